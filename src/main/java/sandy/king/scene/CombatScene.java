/*
 * On entering, loads the mail graphics, shows the main screen and clears pending view events. It
 * then logs at most one early-level milestone and sends a signed SaveCombat request carrying the
 * deck cost, after which pending tasks are run. initSdk is the last step of enter. exit releases
 * the screen and clears the layers, sprites and textures, while pause and resume forward to the
 * screen.
 */
package sandy.king.scene;

import sandy.king.GameView;
import sandy.king.debug.DebugLog;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.GameState2;
import sandy.king.net.ApiFactory;
import sandy.king.net.ApiRequest;
import sandy.king.net2.RequestSender;
import sandy.king.net2.queue.TaskRunner;
import sandy.king.screen.MainScene;

public final class CombatScene extends Scene {
    private MainScene combatView = null;

    public final void enter() {
        GraphicsUtil.loadMail();
        combatView = new MainScene();
        combatView.show();
        GameView.instance.clearPendingEvents();
        // Below level 3 the branches are tested in order and only the first match is logged. For
        // example, level 2 with two series-6 cards and 600 gems logs only the two-card event, and
        // every level at or below 1 takes the first branch.
        if (GameState2.level < 3) {
            if (GameState2.level <= 1) {
                DebugLog.logLevelOne();
            } else if (GameState2.level == 2 && GameState2.countSeries6Cards() == 2) {
                DebugLog.logTwoSpecialCards();
            } else if (GameState2.level == 2 && GameState2.gems == 600) {
                DebugLog.logStartingTreasure();
            } else if (GameState2.level == 2 && GameState2.countSeries6Cards() == 1) {
                DebugLog.logOneSpecialCard();
            } else if (GameState2.level == 2 && GameState2.deck.size() == 3) {
                DebugLog.logThreeCardDeck();
            } else if (GameState2.level == 2) {
                DebugLog.logLevelTwo();
            }
        }
        ApiRequest request = ApiFactory.createRequest("SaveCombat");
        // The same deck cost goes both as an attachment and as the decimal text of the Combat
        // parameter, so a cost of 120 is sent as "120".
        Integer totalCost = Integer.valueOf(GameState2.getDeckCost());
        request.addAttachment(totalCost);
        request.addParam("Combat", new StringBuilder().append(totalCost).toString());
        request.setSigned();
        GraphicsUtil.sendRequest(request);
        TaskRunner.runPending();
        // From level 3 on, the quest list is requested, the quest refresh time is set to now, and
        // the game is exited.
        if (GameState2.level >= 3) {
            RequestSender.sendQuestList(false, true);
            GameState2.questRefreshTime = System.currentTimeMillis();
            GameView.exitGame();
        }
        GameView.initSdk();
    }

    public final void exit() {
        // combatView is only set in enter, so exit, pause and resume require enter to have run
        // first.
        combatView.release();
        GameView.instance.clearLayers();
        GraphicsUtil.clearSprites();
        GraphicsUtil.clearTextures();
    }

    public final void pause() {
        combatView.pause();
    }

    public final void resume() {
        combatView.resume();
    }
}
