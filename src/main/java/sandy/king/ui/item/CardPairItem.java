package sandy.king.ui.item;

import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.BigCarbonData;
import sandy.king.model2.GameState2;
import sandy.king.screen.BattleMapScreen;
import sandy.king.ui.Button2;
import sandy.king.ui.DetailPanel;
import sandy.king.ui.Widget;

/**
 * A row of two chapters (the second may be null). Each is a button with the chapter's title that
 * opens its stage map; a chapter whose level (rate) the player has not reached is disabled.
 */
public class CardPairItem extends DetailPanel implements ItemListener {
    private final BigCarbonData first;
    private final BigCarbonData second;
    private Button2 firstButton = null;
    private Button2 secondButton = null;

    public CardPairItem(BigCarbonData first, BigCarbonData second, int row, int rowCount) {
        super(first);
        this.first = first;
        this.second = second;
        firstButton = addChapter(first, 120);
        if (second != null) {
            // secondButton stays null when there is no second chapter.
            secondButton = addChapter(second, 360);
        }
    }

    private Button2 addChapter(BigCarbonData chapter, int centerX) {
        // getValue picks the title set and the last two digits of getId pick the chapter, both
        // counted from 1; e.g. value 2 and id 203 read battleTitleSets[1][2].
        String title = BattleMapScreen.battleTitleSets[chapter.getValue() - 1][chapter.getId() % 100 - 1];
        Button2 button = new Button2(GraphicsUtil.loadSprite(title), GraphicsUtil.loadSprite("按钮1"), GraphicsUtil.loadSprite("按钮2"), GraphicsUtil.loadSprite("按钮3"));
        button.offsetX = centerX - button.getWidth() / 2;
        button.offsetY = 62 - button.getHeight() / 2;
        button.setEnabled(GameState2.level >= chapter.getRate());
        button.setListener(this);
        addChild(button);
        return button;
    }

    @Override
    public final void onItem(Widget w) {
        // Only the two chapter buttons call this, so anything but firstButton opens the second
        // chapter.
        GraphicsUtil.replaceScene(new BattleMapScreen(w == firstButton ? first : second));
    }
}
