package sandy.king.battle.action;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One card motion from "action.dat": int action id, int frame count, then each frame as
 * ActionFrame reads it.
 */
public class ActionTemplate {
    private int actionId;
    private ActionFrame[] frames = new ActionFrame[0];

    public void read(DataInputStream in) throws IOException {
        actionId = in.readInt();
        // A negative count throws NegativeArraySizeException. Zero leaves an empty array.
        frames = new ActionFrame[in.readInt()];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = new ActionFrame();
            frames[i].read(in);
        }
    }

    public int getActionId() {
        return actionId;
    }

    /** Past the end, the last frame holds. */
    public ActionFrame getFrame(int index) {
        // Needs at least one frame and a non-negative index. For example, index 7 of 5 frames
        // returns frame 4.
        return frames[Math.min(index, frames.length - 1)];
    }

    public int getFrameCount() {
        return frames.length;
    }
}
