/*
 * Loads carbon.dat into a static list of records and looks them up by id. Each record on the
 * stream is the base id and name, then seven ints in the order value, rate, capacity, duration,
 * range, power, speed. The cooldown field is not part of the file; it only changes at runtime
 * through setCooldown.
 */
package sandy.king.model2;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import sandy.king.gfx.GraphicsUtil;

public final class CarbonData extends BaseRecord {
    private static Vector records = new Vector();
    private int value = 0;
    private int rate = 0;
    private int capacity = 0;
    private int duration = 0;
    private int range = 0;
    private int power = 0;
    private int speed = 0;
    private int cooldown = 0;

    /**
     * Returns the first loaded record with this id, or null if there is none; every caller
     * receives the same shared object, not a copy made here.
     */
    public static CarbonData findById(int id) {
        CarbonData found = null;
        for (int i = 0; i < records.size(); i++) {
            CarbonData rec = (CarbonData) records.elementAt(i);
            if (rec.getId() == id) {
                found = rec;
                break;
            }
        }
        return found;
    }

    /**
     * Appends without clearing, so calling it twice duplicates every entry. A missing asset loads
     * nothing, and a read error keeps the records parsed before it.
     */
    public static void load() {
        InputStream raw = GraphicsUtil.openAsset("carbon.dat");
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

    /**
     * The count int comes first; each record's readInt calls must stay in file order, because
     * moving one shifts every later field and every later record.
     */
    private static void readRecords(DataInputStream stream) throws IOException {
        int count = stream.readInt();
        for (int i = 0; i < count; i++) {
            CarbonData item = new CarbonData();
            item.readBase(stream);
            item.value = stream.readInt();
            item.rate = stream.readInt();
            item.capacity = stream.readInt();
            item.duration = stream.readInt();
            item.range = stream.readInt();
            item.power = stream.readInt();
            item.speed = stream.readInt();
            records.add(item);
        }
    }

    public final int getValue() {
        return this.value;
    }

    /**
     * Because findById hands out the shared instance, a cooldown set here is visible to every
     * holder of that record; it starts at 0 for each loaded record.
     */
    public final void setCooldown(int cd) {
        this.cooldown = cd;
    }

    public final int getPower() {
        return this.power;
    }

    public final int getCooldown() {
        return this.cooldown;
    }

    public final int getSpeed() {
        return this.speed;
    }

    public final int getRate() {
        return this.rate;
    }

    public final int getCapacity() {
        return this.capacity;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final int getRange() {
        return this.range;
    }
}
