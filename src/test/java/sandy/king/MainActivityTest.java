package sandy.king;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sandy.king.model2.HeroData;
import standin.gl.StandinGL10;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheSplashAndCommandsAndTouchesSwitchTheScene() throws Exception {
        standin.launcher.Start.servers(); // the start screen fetches its notices from the stand-in
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the view's constructor has read the tables
        assertNotNull(HeroData.findById(1001));

        StandinGL10 gl = new StandinGL10();
        activity.renderer.onSurfaceCreated(gl, null);
        activity.renderer.onSurfaceChanged(gl, 480, 800);
        activity.renderer.onDrawFrame(gl);
        assertEquals(2, GameView.currentScene);
        // the logo was uploaded, padded to powers of two, and drawn over the backing quad
        assertEquals(1, gl.textures.size());
        int[] size = gl.textures.values().iterator().next();
        assertEquals(512, size[0]);
        assertEquals(1024, size[1]);
        assertTrue(gl.drawCalls >= 2);

        GameView.sendCommand((byte) 44);
        activity.renderer.onDrawFrame(gl);
        assertEquals(44, GameView.currentScene);

        // in scene 44 a released touch sends the start screen's command
        activity.gameView.onTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_DOWN, 50f, 60f, 0));
        activity.gameView.onTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_UP, 50f, 60f, 0));
        activity.renderer.onDrawFrame(gl);
        activity.renderer.onDrawFrame(gl);
        activity.renderer.onDrawFrame(gl);
        assertEquals(4, GameView.currentScene);
    }
}
