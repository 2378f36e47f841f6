/*
 * Shows the tavern dialog. Up to four CardExchangeItem tiles are laid out in a 2x2 grid from
 * GameState2.tavernCards, above a footer with the player's four token counts. refresh moves each
 * footer label toward the current resource value, so counts change on screen after a purchase.
 * Back replaces the scene with HomeScene. The constructor also calls
 * MainScene.instance.openMenuSeven, so MainScene.instance must be set beforehand.
 */
package sandy.king.screen;

import sandy.king.GameView;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.GameState2;
import sandy.king.ui.DialogFrame;
import sandy.king.ui.IconSprite;
import sandy.king.ui.MoneyLabel;

public final class CardSelectPanel extends DialogFrame {

    /**
     * Slot origins for two columns (x 0 and 240, matching the 240-wide tiles) and two rows (y 215
     * and 415, 200 apart like the tile height). The array length caps the tile count at four.
     */
    private static final int[][] SLOT_POSITIONS = {new int[]{0, 215}, new int[]{240, 215}, new int[]{0, 415}, new int[]{240, 415}};

    /**
     * The four footer labels are kept so refresh can update them, one per token type.
     */
    MoneyLabel shuTokenLabel = null;

    MoneyLabel weiTokenLabel = null;
    MoneyLabel wuTokenLabel = null;
    MoneyLabel qunTokenLabel = null;

    public CardSelectPanel() {
        super(58, GraphicsUtil.loadSprite("酒馆文字"));
        // Builds min(tavernCards rows, 4) slots. Row i supplies the card id and cost, and i doubles
        // as the nation index, so row order must follow shu, wei, wu, qun.
        for (int i = 0; i < (GameState2.tavernCards.length >= SLOT_POSITIONS.length ? SLOT_POSITIONS.length : GameState2.tavernCards.length); i++) {
            CardExchangeItem cardExchangeItem = new CardExchangeItem(GameState2.tavernCards[i][0], GameState2.tavernCards[i][1], i);
            cardExchangeItem.offsetX = SLOT_POSITIONS[i][0];
            cardExchangeItem.offsetY = SLOT_POSITIONS[i][1];
            addChild(cardExchangeItem);
        }
        // The footer background is centred at y 615. Icons sit in two rows at y 620 and 660 and
        // two columns at x 40 and 250.
        IconSprite iconSprite = new IconSprite(GraphicsUtil.loadSprite("临时对话框"));
        iconSprite.offsetX = GameView.centerX - (iconSprite.getWidth() / 2);
        iconSprite.offsetY = 615;
        addChild(iconSprite);
        IconSprite iconSprite2 = new IconSprite(GraphicsUtil.loadSprite("蜀国兵符图标"));
        iconSprite2.offsetX = 40;
        iconSprite2.offsetY = 620;
        addChild(iconSprite2);
        this.shuTokenLabel = new MoneyLabel(GameState2.resource1);
        this.shuTokenLabel.offsetX = iconSprite2.offsetX + iconSprite2.getWidth() + 5;
        this.shuTokenLabel.offsetY = iconSprite2.offsetY + 8;
        addChild(this.shuTokenLabel);
        IconSprite iconSprite3 = new IconSprite(GraphicsUtil.loadSprite("魏国兵符图标"));
        iconSprite3.offsetX = 250;
        iconSprite3.offsetY = 620;
        addChild(iconSprite3);
        this.weiTokenLabel = new MoneyLabel(GameState2.resource2);
        this.weiTokenLabel.offsetX = iconSprite3.offsetX + iconSprite3.getWidth() + 5;
        this.weiTokenLabel.offsetY = iconSprite3.offsetY + 8;
        addChild(this.weiTokenLabel);
        IconSprite iconSprite4 = new IconSprite(GraphicsUtil.loadSprite("吴国兵符图标"));
        iconSprite4.offsetX = 40;
        iconSprite4.offsetY = 660;
        addChild(iconSprite4);
        this.wuTokenLabel = new MoneyLabel(GameState2.resource3);
        this.wuTokenLabel.offsetX = iconSprite4.offsetX + iconSprite4.getWidth() + 5;
        this.wuTokenLabel.offsetY = iconSprite4.offsetY + 8;
        addChild(this.wuTokenLabel);
        IconSprite iconSprite5 = new IconSprite(GraphicsUtil.loadSprite("群雄兵符图标"));
        iconSprite5.offsetX = 250;
        iconSprite5.offsetY = 660;
        addChild(iconSprite5);
        this.qunTokenLabel = new MoneyLabel(GameState2.resource4);
        this.qunTokenLabel.offsetX = iconSprite5.offsetX + iconSprite5.getWidth() + 5;
        this.qunTokenLabel.offsetY = iconSprite5.offsetY + 8;
        addChild(this.qunTokenLabel);
        MainScene.instance.openMenuSeven();
    }

    @Override
    public final void onBack() {
        GraphicsUtil.replaceScene(new HomeScene());
    }

    @Override
    public final void refresh() {
        // The base refresh runs first, then each label starts moving toward its resource value.
        super.refresh();
        this.shuTokenLabel.animateTo(GameState2.resource1);
        this.weiTokenLabel.animateTo(GameState2.resource2);
        this.wuTokenLabel.animateTo(GameState2.resource3);
        this.qunTokenLabel.animateTo(GameState2.resource4);
    }
}
