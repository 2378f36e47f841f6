package sandy.king.settings;

/** Holder of the music settings panel: the open instance, if any, and its flag that the data behind it changed. */
public final class MusicSettings {
    /**
     * Null while no music settings panel is open.
     */
    public static MusicSettings instance = null;
    /**
     * Per instance, so each new panel starts unchanged.
     */
    public boolean dirty = false;
}
