package sandy.king.screen.dialog;

import sandy.king.GameView;

/**
 * Tells the player the general bag is full; it centres itself.
 */
public final class CardLimitDialog extends ConfirmDialog {
    public CardLimitDialog() {
        // Modal with 确定 only and no listener, so 确定 simply closes it.
        super("武将数量已达上限，请先出售武将或在商城扩充上限！", true, false);
        offsetX = GameView.centerX - getWidth() / 2;
        offsetY = GameView.centerY - getHeight() / 2;
    }
}
