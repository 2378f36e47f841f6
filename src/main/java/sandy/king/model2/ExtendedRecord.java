/*
 * Adds kind and count to the base record and fixes the read order for its subclasses. read() takes
 * id and name, then kind, then count, then passes the rest of the record to the subclass's
 * readExtra.
 */
package sandy.king.model2;

import java.io.DataInputStream;
import java.io.IOException;

public abstract class ExtendedRecord extends BaseRecord {
    private int count = 0;
    private int kind = 0;

    public final int getCount() {
        return this.count;
    }

    public final void read(DataInputStream stream) throws IOException {
        super.readBase(stream);
        this.kind = stream.readInt();
        this.count = stream.readInt();
        readExtra(stream);
    }

    public final int getKind() {
        return this.kind;
    }

    public abstract void readExtra(DataInputStream dataInputStream) throws IOException;
}
