package sandy.king.battle.action;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One key frame of a card motion: int deltaX, int deltaY, float scale, int anchor (0 top-left,
 * 1 top-right, 2 bottom-left, 3 bottom-right, 4 centre: the point it turns about), int angle.
 */
public class ActionFrame {
    private int deltaX;
    private int deltaY;
    /**
     * Starts at 1 so a frame not yet read draws at natural size.
     */
    private float scale = 1.0F;
    private int anchor;
    private int angle;

    /**
     * The field order must match action.dat exactly. A short file throws EOFException partway
     * through a frame.
     */
    void read(DataInputStream in) throws IOException {
        deltaX = in.readInt();
        deltaY = in.readInt();
        scale = in.readFloat();
        anchor = in.readInt();
        angle = in.readInt();
    }

    public int getDeltaX() {
        return deltaX;
    }

    public int getDeltaY() {
        return deltaY;
    }

    public float getScale() {
        return scale;
    }

    public int getAnchor() {
        return anchor;
    }

    public int getAngle() {
        return angle;
    }
}
