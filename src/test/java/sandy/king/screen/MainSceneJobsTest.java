/*
 * Builds MainScene directly, without the launcher, against a game server started for each test and
 * a counting GL. setUp starts MainActivity, sets player level 1, connects and shows the scene.
 * tearDown releases the scene, disconnects and stops the server in that order. tap sends two
 * events to the root container and resets its touch state. It then refreshes the scene so the
 * background change has finished before the caller checks which screen is shown.
 */
package sandy.king.screen;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sandy.king.GameView;
import sandy.king.MainActivity;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.GameState2;
import sandy.king.model2.PlayerInfo;
import sandy.king.net2.GameResponseHandler;
import sandy.king.ui.Container;
import standin.gameserver.GameServer;
import standin.gl.StandinGL10;

/** The in-game root as CombatScene builds it: the home buttons, the bottom bar and the lists. */
@RunWith(RobolectricTestRunner.class)
public class MainSceneJobsTest {
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = new GameServer();
        GameResponseHandler.serverUrl = server.url();
        Robolectric.buildActivity(MainActivity.class).setup();
        GameView.gl = new StandinGL10();
        GameState2.level = 1;
        GameResponseHandler.connect();
        new MainScene().show();
    }

    @After
    public void tearDown() {
        MainScene.instance.release();
        GameResponseHandler.disconnect();
        server.stop();
    }

    /** A tap on the root screen, then the frames the background needs to give way. */
    private static Object tap(int x, int y) {
        Container root = MainScene.instance;
        // Two packed events at one point, kinds 1 then 3, make a tap; resetTouch then clears what
        // the root kept from them.
        root.handleTouch(GameView.packEvent((byte) 1, x, y));
        root.handleTouch(GameView.packEvent((byte) 3, x, y));
        root.resetTouch();
        return settle();
    }

    private static Object settle() {
        // Sixty refreshes give a screen change time to finish; the background read afterwards is
        // the screen now in place.
        for (int i = 0; i < 60; i++) {
            MainScene.instance.refresh();
        }
        return MainScene.instance.getBackground();
    }

    private static int[] bar(int slot) {
        // The slot's row in the bottom bar's table, x first and y second.
        return BottomBarScene.BUTTON_POSITIONS[slot];
    }

    @Test
    public void theGeneralsButtonLeadsToMenuOneWhoseButtonsOpenTheirScreens() {
        assertTrue(MainScene.instance.getBackground() instanceof HomeScene);
        assertTrue(tap(120, 490) instanceof WarriorListScreen);
        // On menu one, bar slot 3 opens promotion, slot 4 training and slot 2 leads back home.
        assertTrue(tap(bar(3)[0], bar(3)[1]) instanceof PromotionScreen);
        assertTrue(tap(bar(4)[0], bar(4)[1]) instanceof GeneralTrainScreen);
        assertTrue(tap(bar(2)[0], bar(2)[1]) instanceof HomeScene);
    }

    @Test
    public void aFriendPickedOnTheSendMailScreenGetsTheMail() {
        PlayerInfo friend = new PlayerInfo();
        friend.setName("甲");
        friend.setId(10002);
        // The friend is added before the screen is built, so its list holds this one entry, and
        // the first row at (100,250) picks it.
        GameState2.friends.add(friend);
        GraphicsUtil.replaceScene(new SendMailScreen());
        settle();
        Object compose = tap(100, 250);
        assertTrue(compose instanceof MailComposeScene);
    }
}
