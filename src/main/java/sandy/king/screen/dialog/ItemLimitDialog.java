package sandy.king.screen.dialog;

import sandy.king.GameView;

/**
 * Tells the player the equipment bag (100 free items) is full; it centres itself.
 */
public final class ItemLimitDialog extends ConfirmDialog {
    public ItemLimitDialog() {
        super("装备数量已达上限100，请先出售装备！", true, false);
        // Centring reads the size set up by the super call, so it must come after it.
        offsetX = GameView.centerX - getWidth() / 2;
        offsetY = GameView.centerY - getHeight() / 2;
    }
}
