/*
 * Builds one process-wide list of effect records from the effect.dat asset and finds them by id.
 * loadEffects opens the asset and passes the stream to readEffects. readEffects reads a count,
 * then that many records of one int id and three UTF strings, and appends each record to the
 * shared static list that findById scans. Each getter returns one of the stored strings.
 */
package sandy.king.model2;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import sandy.king.gfx.GraphicsUtil;

public final class Effect {
    /**
     * Every lookup shares this list. Calling loadEffects again appends a second copy of each
     * record, and findById keeps returning the earlier copy.
     */
    private static Vector cards = new Vector();
    private int id = 0;
    private String name = null;
    private String iconId = null;
    private String spriteId = null;

    public static Effect findById(int id) {
        for (int i = 0; i < cards.size(); i++) {
            Effect effect = (Effect) cards.elementAt(i);
            if (effect.id == id) {
                return effect;
            }
        }
        return null;
    }

    public static void loadEffects() {
        InputStream asset = GraphicsUtil.openAsset("effect.dat");
        // When no stream comes back, nothing is loaded and no error is raised. After an
        // IOException, the records read so far stay in the list.
        if (asset != null) {
            DataInputStream data = new DataInputStream(asset);
            try {
                readEffects(data);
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

    private static void readEffects(DataInputStream data) throws IOException {
        int itemCount = data.readInt();
        String sl = "装备数量 = " + itemCount;
        GraphicsUtil.noOpInit();
        for (int i = 0; i < itemCount; i++) {
            Effect effect = new Effect();
            effect.id = data.readInt();
            effect.name = data.readUTF();
            effect.iconId = data.readUTF();
            effect.spriteId = data.readUTF();
            cards.add(effect);
        }
    }

    public final String getName() {
        return this.name;
    }

    public final String getDescription() {
        // Returns the second string of the record, the one stored in iconId.
        return this.iconId;
    }

    public final String getIcon() {
        return this.spriteId;
    }
}
