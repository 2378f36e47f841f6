/*
 * Shows the chosen kingdom chapter and its next stage, and asks the server to start that stage
 * once the enter button's checks pass. The static chapter field and GameState2.chapterC and stageC
 * outlive each dialog: the constructor may reset them, and onWin and onLose move stageC after a
 * battle. The no-argument constructor passes on the static chapter, so it needs an earlier call of
 * the one-argument form.
 */
package sandy.king.screen;

import sandy.king.GameView;
import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.BigCarbonData;
import sandy.king.model2.CarbonData;
import sandy.king.model2.GameState2;
import sandy.king.net2.RequestSender;
import sandy.king.screen.dialog.CardLimitDialog;
import sandy.king.screen.dialog.ConfirmDialog;
import sandy.king.screen.dialog.ItemLimitDialog;
import sandy.king.ui.Button2;
import sandy.king.ui.DialogFrame;
import sandy.king.ui.DynamicText;
import sandy.king.ui.Widget;

/**
 * 八阵图: one kingdom's chapter (BigCarbonData 401-404) played stage by stage. GameState2.chapterC
 * holds the chapter and stageC the next stage id (chapter * 10 + 1..9); a win moves to the next
 * stage, a loss or the last stage ends the run, and the next entry picks a kingdom again. The
 * no-argument form reopens the last chapter.
 */
public final class DungeonEvent extends DialogFrame implements ItemListener {
    /**
     * Kept static so that the no-argument constructor can reopen this chapter after the dialog is
     * gone.
     */
    private static BigCarbonData chapter = null;
    private Button2 enterButton = null;

    public DungeonEvent() {
        this(chapter);
    }

    public DungeonEvent(BigCarbonData data) {
        super(30, GraphicsUtil.loadSprite("八阵图文字"));
        chapter = data;
        // Progress restarts when either counter belongs to another chapter. For example, with
        // chapterC 402 and stageC 4015, 4015 / 10 = 401 differs from 402, so stageC becomes 4021.
        if (GameState2.chapterC != data.getId() || GameState2.stageC / 10 != data.getId()) {
            GameState2.chapterC = data.getId();
            GameState2.stageC = data.getId() * 10 + 1;
        }
        DynamicText chapterLabel = new DynamicText(data.getName(), 20, -1);
        chapterLabel.offsetX = GameView.centerX - chapterLabel.getWidth() / 2;
        chapterLabel.offsetY = 300;
        addChild(chapterLabel);
        CarbonData stage = CarbonData.findById(GameState2.stageC);
        // stageC % 10 is the stage's place in its chapter, so 4013 shows 第3关.
        DynamicText stageLabel = new DynamicText("第" + GameState2.stageC % 10 + "关 " + (stage == null ? "" : stage.getName()), 20, -1);
        stageLabel.offsetX = GameView.centerX - stageLabel.getWidth() / 2;
        stageLabel.offsetY = 350;
        addChild(stageLabel);
        enterButton = new Button2(GraphicsUtil.loadSprite("确定文字"), GraphicsUtil.loadSprite("出售按钮1"), GraphicsUtil.loadSprite("出售按钮2"));
        enterButton.offsetX = GameView.centerX - enterButton.getWidth() / 2;
        enterButton.offsetY = 420;
        enterButton.setListener(this);
        addChild(enterButton);
        MainScene.instance.openMenuThree();
    }

    /**
     * A won stage: the next one, or after the ninth the run is over.
     */
    public static void onWin() {
        // Wrapping at the ninth stage, for example from 4019 back to 4011, keeps stageC out of
        // 4020, which would give a chapter of 402 when divided by 10.
        if (GameState2.stageC % 10 == 9) {
            GameState2.stageC = GameState2.chapterC * 10 + 1;
        } else {
            GameState2.stageC++;
        }
    }

    /**
     * A lost stage ends the run.
     */
    public static void onLose() {
        GameState2.stageC = GameState2.chapterC * 10 + 1;
    }

    @Override
    public final void onItem(Widget widget) {
        if (enterButton != widget) {
            return;
        }
        // The card and item limits come before the costs, so a full bag blocks entry even when
        // every cost is met.
        if (GameState2.getCards().size() >= GameState2.bagMax) {
            new CardLimitDialog().show();
            return;
        }
        if (GameState2.countFreeItems() >= 100) {
            new ItemLimitDialog().show();
            return;
        }
        // A stage id missing from CarbonData skips all cost checks and is still requested.
        // Otherwise only the first shortfall in this order is reported.
        CarbonData cd = CarbonData.findById(GameState2.stageC);
        if (cd != null) {
            if (GameState2.resource1 < cd.getRate()) {
                GameView.showMessage("蜀国兵符不足!");
                return;
            } else if (GameState2.resource2 < cd.getCapacity()) {
                GameView.showMessage("魏国兵符不足!");
                return;
            } else if (GameState2.resource3 < cd.getDuration()) {
                GameView.showMessage("吴国兵符不足!");
                return;
            } else if (GameState2.resource4 < cd.getRange()) {
                GameView.showMessage("群英兵符不足!");
                return;
            } else if (GameState2.power < cd.getValue()) {
                // Only missing power offers a purchase. ClickHandler gets both this dialog and the
                // confirm dialog.
                ConfirmDialog dialog = new ConfirmDialog("行动力不足,是否花费" + GameState2.powerPrice + "金币购买200点行动力？", true, true);
                dialog.offsetX = GameView.centerX - dialog.getWidth() / 2;
                dialog.offsetY = GameView.centerY - dialog.getHeight() / 2;
                dialog.setListener(new ClickHandler(this, dialog));
                dialog.show();
                return;
            }
        }
        // The stage id is sent as its decimal string, for example "4013".
        RequestSender.sendSelectDungeon("" + GameState2.stageC);
    }

    @Override
    public final void onBack() {
        GraphicsUtil.replaceScene(new ScriptModeScreen());
    }
}
