package sandy.king.gfx;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Where a named sprite sits: image file and rectangle. The atlas table is the asset "sprite.dat":
 * int count, then per row UTF name, UTF image name ("x.png", read from "x.dat"), ints x, y, width,
 * height.
 */
public class SpriteData {
    /**
     * Keyed by sprite name; a later row with the same name replaces the earlier one. Every lookup
     * returns the same stored object.
     */
    private static final Hashtable table = new Hashtable();

    private String name;
    private String imageName;
    private int x;
    private int y;
    private int width;
    private int height;

    /**
     * A missing asset leaves the table empty. A truncated file keeps the rows read before the
     * error. Calling again puts rows over the existing ones.
     */
    public static void load() {
        InputStream asset = GraphicsUtil.openAsset("sprite.dat");
        if (asset == null) {
            return;
        }
        try {
            DataInputStream dis = new DataInputStream(asset);
            int count = dis.readInt();
            for (int i = 0; i < count; i++) {
                SpriteData data = new SpriteData();
                data.name = dis.readUTF();
                data.imageName = dis.readUTF();
                data.x = dis.readInt();
                data.y = dis.readInt();
                data.width = dis.readInt();
                data.height = dis.readInt();
                table.put(data.name, data);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on error alike.
            GraphicsUtil.closeInputStream(asset);
        }
    }

    /** The atlas row of that name, or null when the table has none. */
    public static SpriteData load(String name) {
        return name == null ? null : (SpriteData) table.get(name);
    }

    public String getName() {
        return name;
    }

    /**
     * Renaming does not move the row in the table; it stays under its old key. Other setters
     * change the shared object seen by every later lookup.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    /**
     * Same as setImageName.
     */
    public void setTextureFile(String imageName) {
        setImageName(imageName);
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
