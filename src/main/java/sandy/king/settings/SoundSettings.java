package sandy.king.settings;

/** Holder of the sound settings panel: the open instance, if any, and its flag that the data behind it changed. */
public final class SoundSettings {
    /**
     * Null while no sound settings panel is open.
     */
    public static SoundSettings instance = null;
    /**
     * Per instance, so each new panel starts unchanged.
     */
    public boolean dirty = false;
}
