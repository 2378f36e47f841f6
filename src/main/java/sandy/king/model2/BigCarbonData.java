/*
 * Loads the records of the asset bigcarbon.dat into one static list through load() and serves them
 * by id through findById. The file starts with one int record count. Each record follows as an id
 * and name read by readBase, then value and rate as two ints.
 */
package sandy.king.model2;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import sandy.king.gfx.GraphicsUtil;

public final class BigCarbonData extends BaseRecord {
    private static Vector records = new Vector();
    private int value = 0;
    private int rate = 0;
    private int spare = 0;

    /**
     * Scans the list in order and returns the first record with a matching id, so with duplicate
     * ids the earliest one loaded wins; returns null when nothing matches or the list is still
     * empty.
     */
    public static BigCarbonData findById(int id) {
        BigCarbonData found = null;
        for (int i = 0; i < records.size(); i++) {
            BigCarbonData rec = (BigCarbonData) records.elementAt(i);
            if (rec.getId() == id) {
                found = rec;
                break;
            }
        }
        return found;
    }

    private static void readRecords(DataInputStream stream) throws IOException {
        int count = stream.readInt();
        for (int i = 0; i < count; i++) {
            BigCarbonData item = new BigCarbonData();
            item.readBase(stream);
            item.value = stream.readInt();
            item.rate = stream.readInt();
            records.add(item);
        }
    }

    /**
     * Appends to the static list without clearing it, so a second call adds a second copy of every
     * record. A missing asset leaves the list unchanged, and after an IOException the records
     * already added stay.
     */
    public static void load() {
        InputStream raw = GraphicsUtil.openAsset("bigcarbon.dat");
        if (raw != null) {
            DataInputStream dis = new DataInputStream(raw);
            try {
                readRecords(dis);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                GraphicsUtil.closeInputStream(raw);
                GraphicsUtil.closeInputStream(dis);
            }
        }
    }

    public final int getValue() {
        return this.value;
    }

    public final int getRate() {
        return this.rate;
    }
}
