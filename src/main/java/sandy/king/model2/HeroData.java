/*
 * Loads hero.dat into a static list of hero records and serves them by id. Each hero is read by
 * ExtendedRecord.read, after which readExtra takes thirteen ints and four UTF strings. Getters
 * build image file names from the portrait and avatar strings and an icon name from classId and
 * CLASS_NAMES.
 */
package sandy.king.model2;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import sandy.king.gfx.GraphicsUtil;

public final class HeroData extends ExtendedRecord {
    private static Vector heroes = new Vector();
    /**
     * Five entries indexed by classId - 1, so getClassIcon works only for class ids 1 to 5.
     */
    public static final String[] CLASS_NAMES = {"骁将", "斥候", "贤士", "谋士", "乐师"};
    private int tier = 0;
    private int starLevel = 0;
    private int classId = 0;
    private int attack = 0;
    private int defense = 0;
    private int hp = 0;
    private int speed = 0;
    private int crit = 0;
    private int dodge = 0;
    private int skillId = 0;
    private int cost = 0;
    private int skillPower = 0;
    private int limit = 0;
    private String portrait = null;
    private String avatar = null;
    private String title = null;
    private String description = null;

    /**
     * Returns the first hero with this id, so duplicates resolve to the earliest loaded; returns
     * null if none matches or before load().
     */
    public static HeroData findById(int id) {
        HeroData found = null;
        for (int i = 0; i < heroes.size(); i++) {
            HeroData rec = (HeroData) heroes.elementAt(i);
            if (rec.getId() == id) {
                found = rec;
                break;
            }
        }
        return found;
    }

    /**
     * Appends without clearing, so a second call duplicates every hero. A missing asset loads
     * nothing, and an IOException keeps the heroes read before it.
     */
    public static void load() {
        InputStream raw = GraphicsUtil.openAsset("hero.dat");
        if (raw != null) {
            DataInputStream dis = new DataInputStream(raw);
            try {
                readHeroes(dis);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                GraphicsUtil.closeInputStream(raw);
                GraphicsUtil.closeInputStream(dis);
            }
        }
    }

    private static void readHeroes(DataInputStream stream) throws IOException {
        int count = stream.readInt();
        for (int i = 0; i < count; i++) {
            HeroData hero = new HeroData();
            hero.read(stream);
            heroes.add(hero);
        }
    }

    /**
     * File order is tier, star level, class id, attack, defense, hp, speed, crit, dodge, skill id,
     * cost, skill power, limit, then portrait, avatar, title and description. Changing the order
     * misreads every later field and every later hero.
     */
    @Override
    public final void readExtra(DataInputStream stream) throws IOException {
        this.tier = stream.readInt();
        this.starLevel = stream.readInt();
        this.classId = stream.readInt();
        this.attack = stream.readInt();
        this.defense = stream.readInt();
        this.hp = stream.readInt();
        this.speed = stream.readInt();
        this.crit = stream.readInt();
        this.dodge = stream.readInt();
        this.skillId = stream.readInt();
        this.cost = stream.readInt();
        this.skillPower = stream.readInt();
        this.limit = stream.readInt();
        this.portrait = stream.readUTF();
        this.avatar = stream.readUTF();
        this.title = stream.readUTF();
        this.description = stream.readUTF();
    }

    public final int getStarLevel() {
        return this.starLevel;
    }

    public final int getAttack() {
        return this.attack;
    }

    public final int getDefense() {
        return this.defense;
    }

    public final int getCrit() {
        return this.crit;
    }

    public final int getCost() {
        return this.cost;
    }

    public final int getSkillPower() {
        return this.skillPower;
    }

    public final int getLimit() {
        return this.limit;
    }

    public final String getPortraitFile() {
        // String.valueOf turns a null portrait into "null.png", so the result is never null; a
        // portrait of "p1" gives "p1.png".
        return String.valueOf(this.portrait) + ".png";
    }

    public final String getAvatarFile() {
        // Uses the same avatar string that getHeadIconName returns bare, adding only the ".png"
        // suffix.
        return String.valueOf(this.avatar) + ".png";
    }

    /** The head icon's name without extension, "列表头像" and its number in head.png. */
    public final String getHeadIconName() {
        return this.avatar;
    }

    public final int getSkillId() {
        return this.skillId;
    }

    /** The tier picks the promotion image "promotion" + tier + ".png". */
    public final int getPromotionLevel() {
        // Returns the first int of the extra block.
        return this.tier;
    }

    /** 1-based index of the hero's trait word. */
    public final int getTraitId() {
        // Returns the ninth int of the extra block, the value stored in the dodge field; no other
        // getter exposes that field.
        return this.dodge;
    }

    public final String getDescription() {
        return this.description;
    }

    public final int getClassId() {
        return this.classId;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getHp() {
        return this.hp;
    }

    public final int getSpeed() {
        return this.speed;
    }

    // Class ids start at 1
    public final String getClassIcon() {
        // Example: classId 1 gives "icon" followed by CLASS_NAMES[0]. A classId of 0 or above 5
        // throws ArrayIndexOutOfBoundsException.
        return "icon" + CLASS_NAMES[this.classId - 1];
    }
}
