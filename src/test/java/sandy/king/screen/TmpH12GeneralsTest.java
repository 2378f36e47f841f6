package sandy.king.screen;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sandy.king.GameView;
import sandy.king.MainActivity;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model.Hero;
import sandy.king.model2.GameState2;
import sandy.king.net2.GameResponseHandler;
import sandy.king.ui.Container;
import standin.gameserver.GameServer;
import standin.gl.StandinGL10;

@RunWith(RobolectricTestRunner.class)
public class TmpH12GeneralsTest {
    @Test
    public void tabs() throws Exception {
        GameServer server = new GameServer();
        GameResponseHandler.serverUrl = server.url();
        Robolectric.buildActivity(MainActivity.class).setup();
        GameView.gl = new StandinGL10();
        GameState2.level = 1;
        GameResponseHandler.connect();
        new MainScene().show();
        Hero h = new Hero("h", 1001, 0, 10, 0, 1, 1, 0, 0, 0);
        GameState2.addCard(h);
        GameState2.setEquipped(h, 0);
        GraphicsUtil.replaceScene(new GeneralsScreen());
        for (int i = 0; i < 60; i++) MainScene.instance.refresh();
        assertTrue(MainScene.instance.getBackground() instanceof GeneralsScreen);
        for (int s : new int[] {1, 3, 4, 0, 3}) {
            int[] p = BottomBarScene.BUTTON_POSITIONS[s];
            Container root = MainScene.instance;
            root.handleTouch(GameView.packEvent((byte) 1, p[0], p[1]));
            root.handleTouch(GameView.packEvent((byte) 3, p[0], p[1]));
            root.resetTouch();
            for (int i = 0; i < 10; i++) MainScene.instance.refresh();
            MainScene.instance.draw(GameView.gl, 0, 0);
        }
        int[] p = BottomBarScene.BUTTON_POSITIONS[2];
        Container root = MainScene.instance;
        root.handleTouch(GameView.packEvent((byte) 1, p[0], p[1]));
        root.handleTouch(GameView.packEvent((byte) 3, p[0], p[1]));
        root.resetTouch();
        for (int i = 0; i < 60; i++) MainScene.instance.refresh();
        assertTrue("" + MainScene.instance.getBackground(), MainScene.instance.getBackground() instanceof HomeScene);
        assertTrue(GeneralsScreen.instance == null);
        assertTrue(GameState2.equipped[0] == h);
        server.stop();
    }
}
