/*
 * Holds the id and name that the carbon, equipment and hero records read first from their data
 * streams: a big-endian int, then a modified-UTF string.
 */
package sandy.king.model2;

import java.io.DataInputStream;
import java.io.IOException;

public class BaseRecord {
    private int id = 0;
    private String name = null;

    protected final void readBase(DataInputStream stream) throws IOException {
        this.id = stream.readInt();
        this.name = stream.readUTF();
    }

    public final int getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }
}
