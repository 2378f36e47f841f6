/*
 * Loads skill records from the skill.dat asset into one static list and finds them by id. Each
 * record starts with the fields that BaseRecord.readBase reads. Then come an icon int, a value
 * int, a UTF name and a cost int, and the record is appended as soon as it is read.
 */
package sandy.king.model2;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import sandy.king.gfx.GraphicsUtil;

public final class Skill extends BaseRecord {
    /**
     * Loading again appends duplicates. findById returns the first skill with a matching id, or
     * null.
     */
    private static Vector cards = new Vector();
    private String name = null;
    private int icon = -1;
    private int value = -1;
    private int cost = 0;

    public static Skill findById(int id) {
        for (int i = 0; i < cards.size(); i++) {
            Skill skill = (Skill) cards.elementAt(i);
            if (skill.getId() == id) {
                return skill;
            }
        }
        return null;
    }

    public static void loadSkills() {
        InputStream asset = GraphicsUtil.openAsset("skill.dat");
        // Without a stream nothing is loaded. After an IOException, the records already read stay
        // in the list.
        if (asset != null) {
            DataInputStream data = new DataInputStream(asset);
            try {
                readSkills(data);
                GraphicsUtil.closeInputStream(asset);
                GraphicsUtil.closeInputStream(data);
            } catch (IOException e) {
                e.printStackTrace();
                GraphicsUtil.closeInputStream(asset);
                GraphicsUtil.closeInputStream(data);
            } catch (Throwable th) {
                GraphicsUtil.closeInputStream(asset);
                GraphicsUtil.closeInputStream(data);
                throw th;
            }
        }
    }

    private static void readSkills(DataInputStream dataStream) throws IOException {
        int count = dataStream.readInt();
        for (int i = 0; i < count; i++) {
            Skill skill = new Skill();
            skill.readBase(dataStream);
            skill.icon = dataStream.readInt();
            skill.value = dataStream.readInt();
            skill.name = dataStream.readUTF();
            skill.cost = dataStream.readInt();
            cards.add(skill);
        }
    }

    public final String getName3() {
        return this.name;
    }

    public final int getType() {
        // Returns the value field read from the stream.
        return this.value;
    }

    public final int getCost() {
        return this.cost;
    }
}
