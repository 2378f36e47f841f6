package sandy.king.panel;

/** Holder of the chapter panel: the open instance, if any, and its flag that the data behind it changed. */
public final class ChapterPanel {
    /**
     * Null while the chapter panel is not open; check it before setting dirty.
     */
    public static ChapterPanel instance = null;
    public boolean dirty = false;
}
