package sandy.king;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import sandy.king.gfx.GraphicsUtil;

/**
 * The game's start: builds the GameView on a 480x800 logical screen and drives it from the GL
 * thread through its renderer.
 */
public class MainActivity extends Activity {
	/**
	 * Static handles let code without a Context, such as the GL thread, reach the activity. Each
	 * onCreate overwrites them with the newest instance.
	 */
	public static Activity instance;
	public static MainActivity activity;
	public static Context context;
	/** Shown while a request waits for the server. */
	public static Dialog loadingDialog;

	public GameView gameView;
	public Renderer renderer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		activity = this;
		context = this;
		// Must come before setContentView, or requestWindowFeature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The game draws on a 480x800 logical screen, scaled to the real pixels.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		GameView.screenWidth = 480;
		GameView.screenHeight = 800;
		GameView.designWidth = metrics.widthPixels;
		GameView.designHeight = metrics.heightPixels;
		// GLSurfaceView takes setRenderer only once, and only before it is attached. Its onPause
		// and onResume need the renderer already set.
		gameView = new GameView(this);
		renderer = new Renderer(gameView);
		gameView.setRenderer(renderer);
		setContentView(gameView);
		// This dialog is built here but not shown. It cannot be cancelled, so the back key cannot
		// dismiss it while a request is pending.
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("\u8bf7\u7a0d\u5019...");
		dialog.setCancelable(false);
		loadingDialog = dialog;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// GLSurfaceView must hear of pause and resume to stop and restart its GL thread. The
		// context may be lost in between, which onSurfaceCreated handles.
		gameView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		gameView.onResume();
	}

	/** Called from the GL thread; the activity is closed on the UI thread. */
	public void exitApp() {
		runOnUiThread(new Runnable() {
			public void run() {
				finish();
			}
		});
	}

	/** Asks whether to leave the game. */
	public void showPrompt() {
		new AlertDialog.Builder(this)
			.setMessage("\u786e\u5b9a\u9000\u51fa\u6e38\u620f\uff1f")
			.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					exitApp();
				}
			})
			.setNegativeButton("\u53d6\u6d88", null)
			.show();
	}

	/** Runs the game on the GL thread: pumps the network queues, then runs and draws a frame. */
	public static class Renderer implements GLSurfaceView.Renderer {
		private final GameView view;

		public Renderer(GameView view) {
			this.view = view;
		}

		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			if (GameView.gl != null) {
				// A new context holds none of the old textures: they are read again when drawn.
				GraphicsUtil.clearTextures();
			}
			GameView.gl = gl;
			// 2D drawing only: no depth test, and textures are alpha-blended. Texture.quad
			// supplies fresh vertex and texture-coordinate arrays on every draw.
			gl.glDisable(GL10.GL_DEPTH_TEST);
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		}

		public void onSurfaceChanged(GL10 gl, int width, int height) {
			GraphicsUtil.setupProjection(gl);
		}

		public void onDrawFrame(GL10 gl) {
			// Only the colour buffer is cleared, since depth testing is off. initResources runs on
			// every frame, before the scene draws.
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
			GameView.initResources();
			view.drawFrame(gl);
			// With no depth test, later draws paint over earlier ones, so layers come out on top
			// of the frame.
			view.drawLayers(gl);
		}
	}
}
