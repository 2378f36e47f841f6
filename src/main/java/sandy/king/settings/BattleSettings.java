package sandy.king.settings;

/** Holder of the battle settings panel: the open instance, if any, and its flag that the data behind it changed. */
public final class BattleSettings {
    /**
     * Null while no battle settings panel is open.
     */
    public static BattleSettings instance = null;
    /**
     * Per instance, so each new panel starts unchanged.
     */
    public boolean dirty = false;
}
