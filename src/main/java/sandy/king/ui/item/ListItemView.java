/*
 * Builds a recharge row over the shared three-image background and keeps the index, boxed, as the
 * row's owner.
 */
package sandy.king.ui.item;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.screen.RechargeScreen;
import sandy.king.ui.DetailPanel;
import sandy.king.ui.ListCell;

/**
 * One recharge amount of RechargeScreen.amounts.
 */
public final class ListItemView extends DetailPanel {
    public ListItemView(int index) {
        super(Integer.valueOf(index));
        setImages(GraphicsUtil.loadSprite("条目底图1"), GraphicsUtil.loadSprite("条目底图2"), GraphicsUtil.loadSprite("条目底图3"));
        // kind 4 is the gold icon
        ListCell cell = new ListCell(4, (byte) 0);
        cell.setEnabled(false);
        addListCell(cell);
        // index must lie within RechargeScreen.amounts, or this throws
        // ArrayIndexOutOfBoundsException; an amount of 30 reads 充值30元.
        addLabel("充值" + RechargeScreen.amounts[index] + "元");
    }
}
