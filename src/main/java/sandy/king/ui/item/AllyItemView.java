package sandy.king.ui.item;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.PlayerInfo;
import sandy.king.ui.FlagWidget;
import sandy.king.ui.ListCell;

/**
 * An ally's list row: the off-line mark when off line, and the nickname.
 */
public class AllyItemView extends FlagWidget {
    public AllyItemView(PlayerInfo player) {
        super(player);
        setImages(GraphicsUtil.loadSprite("条目底图1"), GraphicsUtil.loadSprite("条目底图2"), GraphicsUtil.loadSprite("条目底图3"));
        // kind 7 is the off-line icon, kind 0 an empty frame
        ListCell cell = new ListCell(player.isOnline() ? 0 : 7, (byte) 0);
        // The icon only shows online status; taps go to the row.
        cell.setEnabled(false);
        addListCell(cell);
        // The row text is the player's signature.
        addLabel(player.getSignature());
    }

    /**
     * Checked state is the FlagWidget flag that subclasses share.
     */
    public final boolean isChecked() {
        return isFlagged();
    }

    public final void setChecked(boolean checked) {
        setFlagged(checked);
    }
}
