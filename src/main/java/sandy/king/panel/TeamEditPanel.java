package sandy.king.panel;

/** Holder of the team edit panel: the open instance, if any, and its flag that the data behind it changed. */
public final class TeamEditPanel {
    public static TeamEditPanel instance = null;
    public boolean dirty = false;
}
