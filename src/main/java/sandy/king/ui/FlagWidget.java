package sandy.king.ui;

/**
 * DetailPanel carrying one boolean flag, which starts off false. A tick box on the right shows it.
 */
public class FlagWidget extends DetailPanel {
    private boolean flagged = false;
    private final CheckBox tick = new CheckBox();

    public FlagWidget(Object data) {
        super(data);
        tick.offsetX = 400;
        tick.offsetY = 29;
        tick.setChecked(true);
        tick.setVisible(false);
        addChild(tick);
    }

    public void setFlagged(boolean value) {
        this.flagged = value;
        tick.setVisible(value);
    }

    public final boolean isFlagged() {
        return this.flagged;
    }
}
