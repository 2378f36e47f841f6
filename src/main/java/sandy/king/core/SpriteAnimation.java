/*
 * Cuts one sprite sheet into a grid of equal frames and steps through them, drawing the current
 * frame rotated and scaled about its own centre. The constructor builds the frame array once.
 * nextFrame advances the index once every frameDelay calls. It wraps forever when loop is set;
 * otherwise it counts down loopsLeft and then parks the index one past the last frame and sets
 * finished. draw clamps that parked index back to the last frame, so a finished animation keeps
 * showing its final frame. release and pause pass through to each non-null frame, and reload
 * rebuilds the frames from the stored name and grid.
 */
package sandy.king.core;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.Sprite;
import sandy.king.gfx.SpriteData;

public final class SpriteAnimation {
    /**
     * Countdown of nextFrame calls left before the index moves again, not the number of frames in
     * the sheet.
     */
    private int frameCount = 0;
    private boolean loop = true;
    private int frameWidth = 0;
    private int frameHeight = 0;
    /**
     * Read only when loop is false; the default of 1 means a single pass before finishing.
     */
    private int loopsLeft = 1;
    private float angle = 0.0f;
    private Sprite[] frames = null;
    private int columns = 0;
    private int frameDelay = 0;
    private int rows = 0;
    private String spriteName = null;
    private boolean visible = true;
    private float scale = 1.0f;
    private int frameIndex = 0;
    private boolean finished = false;

    public SpriteAnimation(String name, int columns, int rows) {
        this.spriteName = name;
        buildFrames(name, columns, rows);
        this.columns = columns;
        this.rows = rows;
        // columns and rows must each be at least 1, because the size is read from frames[0].
        this.frameWidth = frames[0].getWidth();
        this.frameHeight = frames[0].getHeight();
    }

    private void buildFrames(String name, int columns, int rows) {
        int frameCount = columns * rows;
        frames = new Sprite[frameCount];
        Sprite source = GraphicsUtil.createSprite(name);
        // Integer division, so a 256-pixel-wide sheet cut into 3 columns gives 85-pixel frames and
        // leaves the last pixel column unused.
        int frameWidth = source.getWidth() / columns;
        int frameHeight = source.getHeight() / rows;
        for (int i = 0; i < frameCount; i++) {
            // Frames are numbered row by row: with 4 columns, frame 6 starts at column 2, row 1.
            int sx = (i % columns) * frameWidth;
            int sy = (i / columns) * frameHeight;
            SpriteData data = new SpriteData();
            data.setName(String.valueOf(name) + "_" + i);
            data.setX(sx);
            data.setY(sy);
            data.setWidth(frameWidth);
            data.setHeight(frameHeight);
            data.setImageName(name);
            frames[i] = new Sprite(data);
        }
    }

    public final int getFrameWidth() {
        return frameWidth;
    }

    public final void setAngle(double angleDegrees) {
        angle = (float) angleDegrees;
    }

    public final void setScale(float value) {
        scale = value;
    }

    public final void setFrameDelay(int delay) {
        frameDelay = delay;
    }

    public final void draw(GL10 gl10, int x, int y) {
        if (!visible) {
            return;
        }
        int index = frameIndex;
        // Clamps the index that nextFrame parks at columns * rows after the last pass, so the
        // final frame stays on screen.
        if (index >= columns * rows) {
            index = (columns * rows) - 1;
        }
        Sprite frame = frames[index];
        // The pivot is the frame centre, and the same scale is used on both axes.
        GraphicsUtil.drawSprite(gl10, frame, x, y, angle, frameWidth / 2, frameHeight / 2, scale, scale);
    }

    public final void setLoop(boolean value) {
        loop = value;
        // Clears finished so that a stopped animation can run again; the index is not reset here.
        finished = false;
    }

    public final int getFrameHeight() {
        return frameHeight;
    }

    public final void setLoopCount(int loopCount) {
        loopsLeft = loopCount;
        // Each further wrap of a non-looping animation spends one of these, so a count of 2 plays
        // the sheet twice; a count of 0 or less still plays once.
        finished = false;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final void nextFrame() {
        // With frameDelay d the index moves once every d calls, for d of 1 or more, and on every
        // call when d is 0. For d = 2 starting from 0, the first call advances, the second only
        // counts 2 down to 1, and the third advances again.
        if (frameCount > 0) {
            frameCount--;
        }
        if (frameCount <= 0) {
            frameIndex++;
            if (frameIndex >= columns * rows) {
                if (loop) {
                    frameIndex = 0;
                } else {
                    loopsLeft--;
                    if (loopsLeft > 0) {
                        frameIndex = 0;
                    } else {
                        // Parks one past the last frame; later calls go down this branch again and
                        // leave the animation finished.
                        frameIndex = columns * rows;
                        finished = true;
                    }
                }
            }
            frameCount = frameDelay;
        }
    }

    public final int getFrameIndex() {
        return frameIndex;
    }

    public final void rewind() {
        // Resets only the index; finished and loopsLeft keep their values.
        frameIndex = 0;
    }

    public final boolean isFinished() {
        return finished;
    }

    public final void release() {
        if (frames != null) {
            for (int i = 0; i < frames.length; i++) {
                if (frames[i] != null) {
                    frames[i].release();
                }
            }
        }
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void pause() {
        if (frames != null) {
            for (int i = 0; i < frames.length; i++) {
                if (frames[i] != null) {
                    frames[i].pause();
                }
            }
        }
    }

    public final void reload() {
        if (frames != null) {
            // Rebuilds only if frames were built before; frameWidth and frameHeight keep their
            // values from construction.
            buildFrames(spriteName, columns, rows);
        }
    }
}
