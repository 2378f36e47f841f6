/*
 * Loads equip.dat into a static list of equipment records served by findById. Each record goes
 * through ExtendedRecord.read: the base id and name, then kind and count, then this class's
 * readExtra block of nine ints and a second UTF string. getEffectiveValue reduces kind2, maxValue
 * and the first three bonuses to one number.
 */
package sandy.king.model2;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import sandy.king.gfx.GraphicsUtil;

public final class EquipData extends ExtendedRecord {
    private static Vector items = new Vector();
    private int kind2 = 0;
    private int maxValue = 0;
    private int attackBonus = 0;
    private int defenseBonus = 0;
    private int hpBonus = 0;
    private int speedBonus = 0;
    private int critBonus = 0;
    private int dodgeBonus = 0;
    private int rarity = 0;
    private String name2 = null;

    /**
     * Returns the first item whose id matches, so duplicates resolve to the earliest loaded;
     * returns null if none matches or nothing is loaded.
     */
    public static EquipData findById(int id) {
        EquipData found = null;
        for (int i = 0; i < items.size(); i++) {
            EquipData rec = (EquipData) items.elementAt(i);
            if (rec.getId() == id) {
                found = rec;
                break;
            }
        }
        return found;
    }

    /**
     * Appends to the static list without clearing it; a missing asset loads nothing, and an
     * IOException keeps the items read before the failure.
     */
    public static void load() {
        InputStream raw = GraphicsUtil.openAsset("equip.dat");
        if (raw != null) {
            DataInputStream dis = new DataInputStream(raw);
            try {
                readItems(dis);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                GraphicsUtil.closeInputStream(raw);
                GraphicsUtil.closeInputStream(dis);
            }
        }
    }

    /**
     * Reads the item count, then builds each item with read, which fills the shared fields before
     * calling this class's readExtra.
     */
    private static void readItems(DataInputStream stream) throws IOException {
        int count = stream.readInt();
        String msg = "装备数量 = " + count;
        GraphicsUtil.noOpInit();
        for (int i = 0; i < count; i++) {
            EquipData item = new EquipData();
            item.read(stream);
            items.add(item);
        }
    }

    /**
     * Runs only from ExtendedRecord.read, after kind and count. The order kind2, maxValue, the six
     * bonuses from attack to dodge, rarity, then name2 is the file layout, and changing it
     * misreads every later item.
     */
    @Override
    public final void readExtra(DataInputStream stream) throws IOException {
        this.kind2 = stream.readInt();
        this.maxValue = stream.readInt();
        this.attackBonus = stream.readInt();
        this.defenseBonus = stream.readInt();
        this.hpBonus = stream.readInt();
        this.speedBonus = stream.readInt();
        this.critBonus = stream.readInt();
        this.dodgeBonus = stream.readInt();
        this.rarity = stream.readInt();
        this.name2 = stream.readUTF();
    }

    public final int getKind2() {
        return this.kind2;
    }

    public final int getAttackBonus() {
        return this.attackBonus;
    }

    public final int getDefenseBonus() {
        return this.defenseBonus;
    }

    public final int getHpBonus() {
        return this.hpBonus;
    }

    public final int getSpeedBonus() {
        return this.speedBonus;
    }

    public final int getCritBonus() {
        return this.critBonus;
    }

    public final int getDodgeBonus() {
        return this.dodgeBonus;
    }

    public final int getRarity() {
        return this.rarity;
    }

    public final String getName2() {
        return this.name2;
    }

    public final int getMaxValue() {
        return this.maxValue;
    }

    // Kind 3 uses the max value; otherwise the first positive bonus wins
    public final int getEffectiveValue() {
        // Examples: kind2 3 with maxValue 50 gives 50 whatever the bonuses are. kind2 1 with
        // attack 0, defense 12 and hp 30 gives 12. Attack, defense and hp all zero or negative
        // give 0. The speed, crit and dodge bonuses never take part.
        return this.kind2 == 3 ? this.maxValue : this.attackBonus > 0 ? this.attackBonus : this.defenseBonus > 0 ? this.defenseBonus : this.hpBonus > 0 ? this.hpBonus : 0;
    }
}
