/*
 * Drives screens through MainScene the way the frame loop would: it packs touch events, refreshes
 * sixty frames and then reads the background scene. It checks three jobs: whether levelling a card
 * asks for confirmation first, where the formation entry leads and how its stage id moves on a win
 * or a loss, and which team a stage start sends. Each test starts from a new activity and a shown
 * MainScene whose card list holds only the master card. The request worker is built but not
 * started, so a request that went out shows up only as the loading dialog staying visible.
 */
package sandy.king.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import sandy.king.GameView;
import sandy.king.MainActivity;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.Sprite;
import sandy.king.model.Hero;
import sandy.king.model2.GameState2;
import sandy.king.net2.GameResponseHandler;
import sandy.king.net2.HttpRequestThread;
import sandy.king.screen.dialog.ConfirmDialog;
import sandy.king.ui.TimedAnimation;
import standin.gl.StandinGL10;

/** Jobs of the screens A to G as MainScene runs them: levelling a card, the 八阵图 entry, a stage's start. */
@RunWith(RobolectricTestRunner.class)
public class ScreenJobsTest {
    /**
     * The card that is levelled or placed in a battle slot; setUp recreates it so each test starts
     * with it as the only card.
     */
    private Hero master;

    @Before
    public void setUp() {
        // requests wait in the worker's queue, which is not started: a waiting prompt tells one went out
        GameResponseHandler.connection = new HttpRequestThread();
        Robolectric.buildActivity(MainActivity.class).setup();
        GameView.gl = new StandinGL10();
        GameState2.level = 1;
        new MainScene().show();
        // The card list is cleared after the scene is shown, so it holds only the cards each test
        // adds.
        GameState2.getCards().removeAllElements();
        master = card("m", 1001, 0, 0);
        // The upgrade selection is static, so it is cleared here or a previous test's choice would
        // carry over.
        GeneralUpgradeScreen.clearSelection();
    }

    @After
    public void tearDown() {
        // MainScene.instance and the connection are static; releasing both keeps one test's scene
        // and queue out of the next.
        MainScene.instance.release();
        GameResponseHandler.disconnect();
    }

    /**
     * Registers the card in GameState2 so that screens reading the card list find it.
     */
    private static Hero card(String bagId, int dataId, int state, int bond) {
        Hero hero = new Hero(bagId, dataId, state, 1, 1, 0, 0, bond, 0, 0);
        GameState2.addCard(hero);
        return hero;
    }

    private static Object tap(int x, int y) {
        // Event type 1 is the press and 3 the release; resetTouch then clears the touch state as
        // the frame loop does between taps.
        MainScene.instance.handleTouch(GameView.packEvent((byte) 1, x, y));
        MainScene.instance.handleTouch(GameView.packEvent((byte) 3, x, y));
        MainScene.instance.resetTouch();
        return settle();
    }

    private static Object settle() {
        // The tests rely on sixty refreshes being enough for the transitions they start; the
        // returned background is the scene now shown, which tells callers where a tap led.
        for (int i = 0; i < 60; i++) {
            MainScene.instance.refresh();
        }
        return MainScene.instance.getBackground();
    }

    private static void open(TimedAnimation screen) {
        GraphicsUtil.replaceScene(screen);
        settle();
    }

    private static int confirmDialogs() throws Exception {
        // The layers vector is private, so it is read by reflection; hidden dialogs still in it
        // are not counted.
        Field field = GameView.class.getDeclaredField("layers");
        field.setAccessible(true);
        int count = 0;
        for (Object layer : (Vector) field.get(GameView.instance)) {
            if (layer instanceof ConfirmDialog && ((ConfirmDialog) layer).isVisible()) {
                count++;
            }
        }
        return count;
    }

    private static boolean requestWaiting() {
        // The loading dialog is shown through the main looper, so the looper is idled first or
        // isShowing could read false.
        ShadowLooper.idleMainLooper();
        return MainActivity.loadingDialog.isShowing();
    }

    /** The upgrade button: the right one of the pair under the preview. */
    private static Object tapUpgrade() {
        // y is 655 plus half the button sprite's height, so the tap lands half a button below 655.
        return tap(360, 655 + GraphicsUtil.loadSprite("按钮1").getHeight() / 2);
    }

    @Test
    public void upgradeAsksFirstOnlyWhenABlueOrBetterCardIsConsumed() throws Exception {
        Hero plain = card("p", 1002, 0, 0);
        Hero blue = card("b", 1003, 0, 1);
        GeneralUpgradeScreen.selectCard(master);
        ArrayList fodder = new ArrayList();
        fodder.add(plain);
        GeneralUpgradeScreen.setFodderCards(fodder);
        open(new GeneralUpgradeScreen());
        // No request is waiting before the tap, so the waiting prompt seen afterwards comes from
        // the upgrade itself.
        assertFalse(requestWaiting());
        // Plain fodder (bond 0) sends the request at once with no dialog; blue fodder (bond 1)
        // raises one ConfirmDialog instead.
        tapUpgrade();
        assertEquals(0, confirmDialogs());
        assertTrue(requestWaiting());

        fodder = new ArrayList();
        fodder.add(blue);
        GeneralUpgradeScreen.setFodderCards(fodder);
        // The screen is opened again so that it reads the new fodder list.
        open(new GeneralUpgradeScreen());
        tapUpgrade();
        assertEquals(1, confirmDialogs());
    }

    @Test
    public void theEightFormationsRunMovesOnAWinAndStartsOverOnALossOrAfterTheNinthStage() {
        GameState2.level = 29;
        // At level 29 the entry only leads back to HomeScene; at level 30, with chapter and stage
        // zero, it opens KingdomSelectView.
        new EnterListener(MainScene.instance).onItem(null);
        assertTrue(settle() instanceof HomeScene);
        GameState2.level = 30;
        GameState2.chapterC = 0;
        GameState2.stageC = 0;
        new EnterListener(MainScene.instance).onItem(null);
        assertTrue(settle() instanceof KingdomSelectView);

        GameState2.chapterC = 401;
        GameState2.stageC = 4018;
        // Stage 4018 won moves to 4019; 4019 is the ninth, so the next win wraps to 4011; a loss
        // at 4015 also starts over at 4011.
        DungeonEvent.onWin();
        assertEquals(4019, GameState2.stageC);
        DungeonEvent.onWin();
        assertEquals(4011, GameState2.stageC);
        GameState2.stageC = 4015;
        DungeonEvent.onLose();
        assertEquals(4011, GameState2.stageC);
    }

    @Test
    public void aStageStartsWithTheBattleSlotsInTheirOrder() {
        Hero second = card("s", 1002, 1, 0);
        // Every slot is cleared so that only slots 2 and 4 hold cards; the team sent keeps all six
        // positions in slot order, with those cards at indices 2 and 4.
        java.util.Arrays.fill(GameState2.equipped, null);
        GameState2.equipped[2] = master;
        GameState2.equipped[4] = second;
        open(new StageEnterEvent(null, 1011));
        Sprite button = GraphicsUtil.loadSprite("出售按钮1");
        tap(240, 660 + button.getHeight() / 2);
        assertTrue(requestWaiting());
        assertEquals(6, StageEnterEvent.team.size());
        assertTrue(StageEnterEvent.team.get(2) == master && StageEnterEvent.team.get(4) == second);
        assertEquals(1011, StageEnterEvent.dungeonId);
    }
}
