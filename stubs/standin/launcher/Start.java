/*
 * Stand-in for the device that hosts the app (the host's part only): starts the server stand-ins on
 * 127.0.0.1, points the game, the SDK and the bank plug-in at them, plays an online device with a SIM
 * card, free storage and sound that grants the app what its manifest asks (drawing over other apps too),
 * builds sandy.king.MainActivity under Robolectric, calls its renderer each frame with the GL10
 * stand-in, runs the activities and services the app starts (the activity below pauses, and resumes
 * when the top one closes; the top one has window focus), reports each SMS the app sends as sent
 * through the app's own PendingIntent, prints what it starts and the notifications, and plays a plain
 * script, printing after each step the scene, the open layers with their texts, the windows on screen
 * and toasts. Run: mvn -B test -Dtest=standin.launcher.Start -Dscript=FILE
 *
 * Script lines (README, "Starting the app"): frames, tap, drag, click, type, code, swipe, back, extra,
 * start, charge, reply; "#" starts a comment. "player NAME" has the game server create another
 * player; "as NAME ACTION K=V&K=V" has that player send an ally or mail action; "say NAME TEXT" has
 * the chat server relay that player's world chat line.
 */
package standin.launcher;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.internal.policy.DecorView;
import com.drararo.game.sdk.DrararoAppService;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import sandy.king.GameView;
import sandy.king.MainActivity;
import sandy.king.ui.Container;
import sandy.king.ui.Widget;
import standin.gameserver.ChatServer;
import standin.gameserver.GameServer;
import standin.gl.StandinGL10;
import standin.imserver.ImServer;
import standin.sdkserver.SdkServer;
import standin.unionpay.PaymentServer;

@RunWith(RobolectricTestRunner.class)
public class Start {

	private static GameServer gameServer;
	private static ChatServer chatServer;
	private static SdkServer sdkServer;
	private static ImServer im;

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
			im = new ImServer();
			System.setProperty("drararo.im.url", im.start());
			System.setProperty("drararo.im.sound", im.soundUrl());
			System.setProperty("unionpay.server", PaymentServer.start().url());
			try {
				sdkServer.centre.addApp("示例游戏", "com.example.sample", "1.0", "一个示例游戏");
			} catch (Exception e) {
				throw new IOException(e);
			}
		}
		return gameServer;
	}

	public final MainActivity game;
	public final StandinGL10 gl = new StandinGL10();
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	private final Map<Integer, String> notices = new HashMap<>();
	/** The extras of the next start line. */
	private Intent extras = new Intent();
	private int toastsSeen;

	public Start() throws IOException {
		servers();
		Application app = RuntimeEnvironment.getApplication();
		// the device is online over wifi, with a SIM card and storage mounted with free space
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		wifi.setExtraInfo("wifi");
		Shadows.shadowOf(connectivity).setActiveNetworkInfo(wifi);
		Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 65536, 32768, 32768);
		// an app of target SDK 10 holds the permissions its manifest asks for, drawing over other apps too
		Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS);
		ShadowSettings.setCanDrawOverlays(true);
		// it plays any sound file (for 200 ms)
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
		stack.add(main);
		game = main.get();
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
	public void step(String line) throws Exception {
		String[] w = line.split(" ", 3);
		switch (w[0]) {
		case "frames":
			frames(Integer.parseInt(w[1]));
			break;
		case "tap":
			tap(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
			break;
		case "drag":
			String[] to = w[2].split(" ");
			drag(Integer.parseInt(w[1]), Integer.parseInt(to[0]), Integer.parseInt(to[1]), Integer.parseInt(to[2]));
			break;
		case "click":
			click(line.substring(6));
			break;
		case "type":
			type(Integer.parseInt(w[1]), w[2]);
			break;
		case "code":
			type(Integer.parseInt(w[1]), sdkServer.centre.lastSmsCode());
			break;
		case "swipe":
			swipe(w[1].equals("left"));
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
		case "extra":
			extras.putExtra(w[1], w[2]);
			break;
		case "start":
			// another app starts the activity with the extras given before
			RuntimeEnvironment.getApplication().startActivity(extras.setClassName(game, w[1]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			extras = new Intent();
			frames(1);
			break;
		case "charge":
			// the game server's Pay reply for the SDK: its six fields, as the game hands them on
			GameView.startCharge(line.substring(7));
			frames(1);
			break;
		case "reply":
			// the customer-service agent answers the signed-in user
			im.reply(DrararoAppService.currentAccount.username, line.substring(6));
			frames(5);
			break;
		default:
			throw new IllegalArgumentException("unknown step: " + line);
		}
	}

	/**
	 * Runs n frames of the game, letting the UI thread, the network and the device catch up between
	 * them; the device's clock runs with the frames.
	 */
	public void frames(int n) throws InterruptedException {
		ShadowLooper.idleMainLooper();
		for (int i = 0; i < n; i++) {
			game.renderer.onDrawFrame(gl);
			device();
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
	}

	/** Runs frames until the game shows the scene, n of them at the most. */
	public void untilScene(int scene, int n) throws InterruptedException {
		for (int i = 0; i < n && GameView.currentScene != scene; i++) {
			frames(1);
		}
	}

	public void tap(int x, int y) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		// a frame takes each touch, and a button calls its listener four frames after release
		frames(8);
	}

	/** Drags a finger across the game from one point to another, in ten moves a frame apart. */
	public void drag(int x1, int y1, int x2, int y2) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 10; i++) {
			frames(1);
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(8);
	}

	private void touch(int action, int x, int y) {
		game.gameView.onTouchEvent(MotionEvent.obtain(0L, 0L, action, x * GameView.scaleX, y * GameView.scaleY, 0));
	}

	/**
	 * Clicks the view showing TEXT (or of id N for "#N") in the top window that has it, a row of a list
	 * through its list; else taps the middle of the window whose class is named TEXT.
	 */
	public void click(String text) throws InterruptedException {
		for (View window : windows()) {
			View view = find(window, text);
			if (view != null) {
				while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
					view = (View) view.getParent();
				}
				if (!view.isClickable() && view.getParent() instanceof AdapterView) {
					AdapterView<?> list = (AdapterView<?>) view.getParent();
					int position = list.getPositionForView(view);
					list.performItemClick(view, position, list.getItemIdAtPosition(position));
				} else {
					view.performClick();
				}
				frames(1);
				return;
			}
		}
		for (View window : windows()) {
			if (window.getClass().getSimpleName().equals(text)) {
				stroke(window, 0.5f, 0.5f, 0.5f, 0.5f);
				frames(1);
				return;
			}
		}
		throw new IllegalStateException("nothing shows " + text);
	}

	/** Swipes the first pager on screen to its next (left) or previous (right) page. */
	public void swipe(boolean left) throws InterruptedException {
		for (View window : windows()) {
			List<ViewPager> pagers = new ArrayList<>();
			collect(window, ViewPager.class, pagers);
			if (!pagers.isEmpty()) {
				stroke(pagers.get(0), left ? 0.9f : 0.1f, 0.5f, left ? 0.1f : 0.9f, 0.5f);
				frames(1);
				return;
			}
		}
		throw new IllegalStateException("no pager on screen");
	}

	/** A finger's stroke across a view between two points given as fractions of its size, in 100 ms. */
	private static void stroke(View view, float x1, float y1, float x2, float y2) {
		int w = view.getWidth(), h = view.getHeight();
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1 * w, y1 * h, 0));
		for (int i = 1; i <= 10; i++) {
			float x = x1 + (x2 - x1) * i / 10, y = y1 + (y2 - y1) * i / 10;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x * w, y * h, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2 * w, y2 * h, 0));
	}

	/** Types into the N-th text field of the top window that has any. */
	public void type(int index, String text) throws InterruptedException {
		List<EditText> fields = new ArrayList<>();
		for (View window : windows()) {
			collect(window, EditText.class, fields);
			if (!fields.isEmpty()) {
				break;
			}
		}
		fields.get(index).setText(text);
		frames(1);
	}

	/** The activity on top. */
	public Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	/** The device's part between frames: what the app started, activities that finished, a sent SMS, notifications. */
	private void device() {
		ShadowApplication shadow = Shadows.shadowOf(RuntimeEnvironment.getApplication());
		Intent intent;
		try {
			while ((intent = shadow.getNextStartedService()) != null) {
				String name = intent.getComponent().getClassName();
				if (!services.containsKey(name)) {
					System.out.println("[device] starts " + name);
					services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
				}
				services.get(name).withIntent(intent).startCommand(0, 1);
			}
			while ((intent = shadow.getNextStartedActivity()) != null) {
				try {
					Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
					System.out.println("[device] starts " + type.getSimpleName() + (intent.getExtras() == null ? "" : " " + intent.getExtras()));
					stack.get(stack.size() - 1).pause();
					stack.add(Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true));
				} catch (ClassNotFoundException | NullPointerException e) {
					System.out.println("(not started: " + intent + ")");
				}
			}
			Activity top = top();
			for (int i = stack.size() - 1; i > 0; i--) {
				ActivityController<? extends Activity> each = stack.get(i);
				if (each.get().isFinishing()) {
					stack.remove(i);
					(each.get() == top ? each.pause() : each).stop().destroy();
				}
			}
			if (top() != top) {
				stack.get(stack.size() - 1).resume().windowFocusChanged(true);
			}
			ShadowSmsManager sms = Shadows.shadowOf(SmsManager.getDefault());
			ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
			if (sent != null) {
				sms.clearLastSentTextMessageParams();
				System.out.println("[device] SMS to " + sent.getDestinationAddress() + ": " + sent.getText() + " (sent)");
				if (sent.getSentIntent() != null) {
					sent.getSentIntent().send(Activity.RESULT_OK);
				}
			}
		} catch (ClassNotFoundException | PendingIntent.CanceledException e) {
			throw new IllegalStateException(e);
		}
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		for (StatusBarNotification each : Shadows.shadowOf(manager).getActiveNotifications()) {
			Notification notice = each.getNotification();
			String text = notice.extras.getCharSequence(Notification.EXTRA_TITLE) + " " + notice.extras.getCharSequence(Notification.EXTRA_TEXT);
			if (!text.equals(notices.put(each.getId(), text))) {
				System.out.println("[device] notification " + each.getId() + ": " + text);
			}
		}
	}

	/**
	 * The windows on screen, top first: the app's floating windows, then the top activity's and the
	 * dialogs and pop-ups still open, newest first (those of an activity below stay reachable).
	 */
	private List<View> windows() {
		View top = top().getWindow().getDecorView();
		List<View> windows = new ArrayList<>();
		int floating = 0;
		WindowManager manager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		for (View window : ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews()) {
			int type = ((WindowManager.LayoutParams) window.getLayoutParams()).type;
			Context owner = window.getContext();
			while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
				owner = ((ContextWrapper) owner).getBaseContext();
			}
			if (!window.isShown() || type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION && window != top
					|| owner instanceof Activity && ((Activity) owner).isDestroyed()) {
				continue;
			}
			if (type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) {
				windows.add(0, window);
				floating++;
			} else {
				windows.add(floating, window);
			}
		}
		return windows;
	}

	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) || text.equals("#" + view.getId())) {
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
		StringBuilder out = new StringBuilder("scene " + GameView.currentScene + (game.isFinishing() ? ", the game closed\n" : "\n"));
		for (Object layer : new ArrayList<Object>(field(GameView.class, "layers", GameView.instance))) {
			if (((Container) layer).getLayer() != GameView.currentScene) {
				continue;
			}
			out.append("  layer ").append(describe((Widget) layer)).append('\n');
		}
		Activity top = top();
		for (View window : windows()) {
			if (window != top.getWindow().getDecorView()) {
				out.append(window instanceof DecorView ? "  dialog" : "  window " + window.getClass().getSimpleName());
			} else if (top != game) {
				out.append("  activity ").append(top.getClass().getSimpleName());
			} else {
				continue;
			}
			out.append(texts(window)).append('\n');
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
