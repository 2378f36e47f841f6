/*
 * Shows one tavern offer as a 240x200 tile: a card built from cardId, its nation label, the
 * nation's token icon with the cost, and an exchange button. Pressing the button checks the
 * player's token count for the tile's nation (resource1 to resource4 for nationIndex 0 to 3). A
 * shortfall shows a message; otherwise the tile sends a "BuyCard" request. No token count is
 * changed here.
 */
package sandy.king.screen;

import sandy.king.GameView;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model.Hero;
import sandy.king.model2.GameState2;
import sandy.king.net.ApiFactory;
import sandy.king.net.ApiRequest;
import sandy.king.callback.ItemListener;
import sandy.king.ui.Button2;
import sandy.king.ui.CardFrame;
import sandy.king.ui.Container;
import sandy.king.ui.IconSprite;
import sandy.king.ui.MoneyLabel;
import sandy.king.ui.NameLabel;
import sandy.king.ui.Widget;

public final class CardExchangeItem extends Container implements ItemListener {

    private Hero hero = null;

    private Button2 exchangeButton = null;

    /**
     * nationIndex selects from both arrays below and picks the resource checked in onItem. A value
     * outside 0..3 fails with an array index error in the constructor.
     */
    private int cost = 0;
    private int nationIndex = 0;
    /**
     * Parallel tables indexed by nationIndex: token icon sprite and nation label sprite.
     */
    private String[] tokenIcons = {"蜀国兵符图标", "魏国兵符图标", "吴国兵符图标", "群雄兵符图标"};
    private String[] nationNames = {"蜀", "魏", "吴", "群"};

    public CardExchangeItem(int cardId, int cost, int nationIndex) {
        super(-1, true, false);
        this.cost = cost;
        this.nationIndex = nationIndex;
        // The Hero is built from cardId with every other field fixed. It is used to draw the card
        // and name and to read the quality sent when buying.
        this.hero = new Hero("", cardId, 0, 1, 0, 0, 0, 0, 0, 0);
        this.width = 240;
        this.height = 200;
        IconSprite iconSprite = new IconSprite(GraphicsUtil.loadSprite("酒馆英雄名字"));
        iconSprite.offsetX = 45;
        iconSprite.offsetY = 30;
        addChild(iconSprite);
        IconSprite iconSprite2 = new IconSprite(GraphicsUtil.loadSprite(this.nationNames[nationIndex]));
        iconSprite2.offsetX = 43;
        iconSprite2.offsetY = 30;
        addChild(iconSprite2);
        NameLabel nameLabel = new NameLabel(this.hero.getDisplayName());
        nameLabel.offsetX = 53;
        nameLabel.offsetY = 66;
        addChild(nameLabel);
        IconSprite iconSprite3 = new IconSprite(GraphicsUtil.loadSprite(this.tokenIcons[nationIndex]));
        iconSprite3.offsetX = 20;
        iconSprite3.offsetY = 160;
        addChild(iconSprite3);
        MoneyLabel moneyLabel = new MoneyLabel(cost);
        // The cost label sits 5 pixels right of the token icon and 8 pixels lower.
        moneyLabel.offsetX = iconSprite3.offsetX + iconSprite3.getWidth() + 5;
        moneyLabel.offsetY = iconSprite3.offsetY + 8;
        addChild(moneyLabel);
        CardFrame cardFrame = new CardFrame(this.hero, 0);
        cardFrame.setPosition(152, 80);
        addChild(cardFrame);
        this.exchangeButton = new Button2(GraphicsUtil.loadSprite("兑换文字"), GraphicsUtil.loadSprite("出售按钮1"), GraphicsUtil.loadSprite("出售按钮2"));
        this.exchangeButton.offsetX = 110;
        this.exchangeButton.offsetY = 153;
        this.exchangeButton.setLongHold();
        this.exchangeButton.setListener(this);
        addChild(this.exchangeButton);
    }

    @Override
    public final void onItem(Widget widget) {
        if (this.exchangeButton == widget) {
            // Checks run in nation order. For nationIndex 3 with resource4 5 and cost 10, the test
            // below fails and the qun message shows. For nationIndex 1 with resource2 20, the test
            // below passes because nationIndex is not 3, and the request is sent.
            if (this.nationIndex == 0 && GameState2.resource1 < this.cost) {
                GameView.showMessage("蜀国兵符不足!");
            } else if (this.nationIndex == 1 && GameState2.resource2 < this.cost) {
                GameView.showMessage("魏国兵符不足!");
            } else if (this.nationIndex == 2 && GameState2.resource3 < this.cost) {
                GameView.showMessage("吴国兵符不足!");
            } else if (this.nationIndex != 3 || GameState2.resource4 >= this.cost) {
                // Attachments are added as quality then cost. The CardID parameter carries the
                // quality as a decimal string.
                int quality = this.hero.getQuality();
                int i = this.cost;
                ApiRequest createRequest = ApiFactory.createRequest("BuyCard");
                createRequest.addAttachment(Integer.valueOf(quality));
                createRequest.addAttachment(Integer.valueOf(i));
                createRequest.addParam("CardID", new StringBuilder().append(quality).toString());
                GraphicsUtil.sendRequest(createRequest);
            } else {
                GameView.showMessage("群英兵符不足!");
            }
        }
    }
}
