package sandy.king.debug;

import sandy.king.ui.Widget;

/** The debug overlay drawn over every layer while DebugLog.overlayEnabled is on; none by default. */
public final class OverlayHolder {
    /**
     * Static, so one overlay serves every scene. It stays null until something assigns a widget.
     */
    public static Widget instance = null;
}
