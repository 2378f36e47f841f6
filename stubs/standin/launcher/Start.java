/*
 * Stand-in for the device that hosts the app (the host's part only): starts the server stand-ins on
 * 127.0.0.1, points the game and the SDK at them, plays an online device with storage, builds sandy.king.MainActivity under Robolectric,
 * calls its renderer each frame with the GL10 stand-in, starts the activities the app asks for, and
 * plays a plain script, printing after each step the scene, the open layers with their texts, the
 * top window, dialogs and toasts. Run: mvn -B test -Dtest=standin.launcher.Start -Dscript=FILE
 *
 * Script lines: "frames N" runs N frames; "tap X Y" taps the game at game coordinates; "click TEXT"
 * clicks the view showing TEXT in the top dialog or activity; "type N TEXT" types into its N-th text
 * field; "back" presses back; "#" starts a comment. "player NAME" has the game server create another
 * player; "as NAME ACTION K=V&K=V" has that player send an ally or mail action; "say NAME TEXT" has
 * the chat server relay that player's world chat line.
 */
package standin.launcher;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import sandy.king.GameView;
import sandy.king.MainActivity;
import sandy.king.ui.Container;
import sandy.king.ui.Widget;
import standin.gameserver.ChatServer;
import standin.gameserver.GameServer;
import standin.gl.StandinGL10;
import standin.imserver.ImServer;
import standin.sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class Start {

	private static GameServer gameServer;
	private static ChatServer chatServer;
	private static SdkServer sdkServer;

	/** The game server every game run in this JVM talks to: the game builds its client once. */
	public static synchronized GameServer servers() throws IOException {
		if (gameServer == null) {
			gameServer = new GameServer();
			chatServer = new ChatServer();
			sdkServer = new SdkServer();
			System.setProperty("game.server", gameServer.url());
			System.setProperty("game.notice.url", gameServer.noticeUrl());
			System.setProperty("game.chat.port", String.valueOf(chatServer.port()));
			System.setProperty("drararo.sdk.url", sdkServer.start());
			System.setProperty("drararo.yeepay.url", sdkServer.gatewayUrl());
			ImServer im = new ImServer();
			System.setProperty("drararo.im.url", im.start());
			System.setProperty("drararo.im.sound", im.soundUrl());
		}
		return gameServer;
	}

	public final MainActivity game;
	public final StandinGL10 gl = new StandinGL10();
	private final List<Activity> stack = new ArrayList<>();
	private int toastsSeen;

	public Start() throws IOException {
		servers();
		// the device is online over wifi, with storage mounted
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		wifi.setExtraInfo("wifi");
		Shadows.shadowOf(connectivity).setActiveNetworkInfo(wifi);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// an app of target SDK 10 holds the permissions its manifest asks for
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		game = Robolectric.buildActivity(MainActivity.class).setup().get();
		stack.add(game);
		game.renderer.onSurfaceCreated(gl, null);
		game.renderer.onSurfaceChanged(gl, GameView.designWidth, GameView.designHeight);
	}

	@Test
	public void play() throws Exception {
		for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			step(line.trim());
			System.out.println("> " + line.trim());
			System.out.println(report());
		}
	}

	/** Runs one script line. */
	public void step(String line) throws InterruptedException {
		String[] w = line.split(" ", 3);
		switch (w[0]) {
		case "frames":
			frames(Integer.parseInt(w[1]));
			break;
		case "tap":
			tap(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
			break;
		case "click":
			click(line.substring(6));
			break;
		case "type":
			type(Integer.parseInt(w[1]), w[2]);
			break;
		case "back":
			top().onBackPressed();
			frames(1);
			break;
		case "level":
			gameServer.setLevel(Integer.parseInt(w[1]));
			break;
		case "expire":
			gameServer.forgetSessions();
			break;
		case "fatal":
			gameServer.fatalNext();
			break;
		case "player":
			gameServer.social.create(w[1]);
			break;
		case "as":
			gameServer.social.act(w[1], w[2]);
			break;
		case "say":
			chatServer.say(w[1], w[2]);
			frames(5);
			break;
		default:
			throw new IllegalArgumentException("unknown step: " + line);
		}
	}

	/** Runs n frames of the game, letting the UI thread and the network catch up between them. */
	public void frames(int n) throws InterruptedException {
		for (int i = 0; i < n; i++) {
			ShadowLooper.idleMainLooper();
			game.renderer.onDrawFrame(gl);
			startRequestedActivities();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
	}

	public void tap(int x, int y) throws InterruptedException {
		float px = x * GameView.scaleX, py = y * GameView.scaleY;
		game.gameView.onTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_DOWN, px, py, 0));
		game.gameView.onTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_UP, px, py, 0));
		// a frame takes each touch, and a button calls its listener four frames after release
		frames(8);
	}

	public void click(String text) throws InterruptedException {
		View view = find(window(), text);
		if (view == null) {
			throw new IllegalStateException("nothing shows " + text);
		}
		while (!view.isClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
		frames(1);
	}

	public void type(int index, String text) throws InterruptedException {
		List<EditText> fields = new ArrayList<>();
		collect(window(), EditText.class, fields);
		fields.get(index).setText(text);
		frames(1);
	}

	/** The activity on top, after dropping the ones that finished. */
	public Activity top() {
		for (int i = stack.size() - 1; i > 0; i--) {
			if (stack.get(i).isFinishing()) {
				stack.remove(i);
			}
		}
		return stack.get(stack.size() - 1);
	}

	private void startRequestedActivities() {
		Intent intent;
		while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			try {
				Class<?> type = Class.forName(intent.getComponent().getClassName());
				if (Activity.class.isAssignableFrom(type)) {
					stack.add(Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get());
				}
			} catch (ClassNotFoundException | NullPointerException e) {
				System.out.println("(not started: " + intent + ")");
			}
		}
	}

	private View window() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			return dialog.getWindow().getDecorView();
		}
		return top().getWindow().getDecorView();
	}

	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static <T> void collect(View view, Class<T> type, List<T> into) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (type.isInstance(view)) {
			into.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), type, into);
			}
		}
	}

	/** The scene, the game's open layers with their texts, the top window's texts and new toasts. */
	public String report() {
		StringBuilder out = new StringBuilder("scene " + GameView.currentScene + "\n");
		for (Object layer : new ArrayList<Object>(field(GameView.class, "layers", GameView.instance))) {
			if (((Container) layer).getLayer() != GameView.currentScene) {
				continue;
			}
			out.append("  layer ").append(describe((Widget) layer)).append('\n');
		}
		Activity top = top();
		if (top != game) {
			out.append("  activity ").append(top.getClass().getSimpleName()).append(texts(top.getWindow().getDecorView())).append('\n');
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.append("  dialog").append(texts(dialog.getWindow().getDecorView())).append('\n');
		}
		if (ShadowToast.shownToastCount() > toastsSeen) {
			toastsSeen = ShadowToast.shownToastCount();
			out.append("  toast ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		return out.toString();
	}

	private static Vector<?> field(Class<?> owner, String name, Object of) {
		try {
			Field field = owner.getDeclaredField(name);
			field.setAccessible(true);
			return (Vector<?>) field.get(of);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Texts of a window's visible text views. */
	public static String texts(View root) {
		List<TextView> views = new ArrayList<>();
		collect(root, TextView.class, views);
		StringBuilder out = new StringBuilder();
		for (TextView view : views) {
			if (view.getText().length() > 0) {
				out.append(" [").append(view.getText()).append(']');
			}
		}
		return out.toString();
	}

	/** A widget's class, place and texts, with its visible children. */
	public static String describe(Widget widget) {
		StringBuilder out = new StringBuilder(widget.getClass().getSimpleName());
		out.append('@').append(widget.getAbsoluteX()).append(',').append(widget.getAbsoluteY()).append(' ')
				.append(widget.getWidth()).append('x').append(widget.getHeight());
		for (Class<?> c = widget.getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == String.class && !Modifier.isStatic(f.getModifiers())) {
					try {
						f.setAccessible(true);
						Object text = f.get(widget);
						if (text != null && !text.toString().isEmpty()) {
							out.append(" \"").append(text).append('"');
						}
					} catch (ReflectiveOperationException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
		if (widget instanceof Container) {
			StringBuilder children = new StringBuilder();
			for (Object each : new ArrayList<Object>(field(Container.class, "children", widget))) {
				Widget child = (Widget) each;
				if (child.isVisible()) {
					children.append(children.length() == 0 ? " {" : ", ").append(describe(child));
				}
			}
			out.append(children.length() == 0 ? "" : children.append('}'));
		}
		return out.toString();
	}
}
