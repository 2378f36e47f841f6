package sandy.king.audio;

/** Holder of the music panel: the open instance, if any, and its flag that the data behind it changed. */
public final class Music {
    /**
     * Null while no music panel is open; check it before setting changed.
     */
    public static Music instance = null;
    public boolean changed = false;
}
