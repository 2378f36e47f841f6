package sandy.king.ui;

/**
 * DetailPanel carrying one boolean flag, which starts off false.
 */
public class FlagWidget extends DetailPanel {
    private boolean flagged = false;

    public FlagWidget(Object data) {
        super(data);
    }

    public void setFlagged(boolean value) {
        this.flagged = value;
    }

    public final boolean isFlagged() {
        return this.flagged;
    }
}
