/*
 * Hosts the game's GL surface and drives a numbered scene state machine, where each scene has an
 * enter (1), logic (2), exit (3) and draw (4) phase. drawFrame switches to a new scene whenever
 * the logic phase returns a nonzero code. Touches are packed into ints, queued on a locked list,
 * and consumed one per frame by the logic phase, which first offers each event to the stacked
 * Container layers from the top down. Static helpers post numbered messages to the UI and SDK
 * handlers or enqueue one-byte command tasks. Error flags set elsewhere become dialogs at the end
 * of drawFrame.
 */
package sandy.king;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.task.Task;
import sandy.king.debug.DebugLog;
import sandy.king.debug.OverlayHolder;
import sandy.king.gfx.Feedback;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.net2.GameResponseHandler;
import sandy.king.net2.queue.TaskRunner;
import sandy.king.model2.GameState2;
import sandy.king.model2.Scheduler;
import sandy.king.scene.CombatScene;
import sandy.king.scene.EmptyScene;
import sandy.king.scene.GameScene;
import sandy.king.scene.MenuScene;
import sandy.king.scene.SimpleScene;
import sandy.king.scene.SplashScene;
import sandy.king.screen.dialog.ConfirmDialog;
import sandy.king.ui.Container;
import sandy.king.ui.Widget;

/**
 * 实现了Game surface的视图。
 */
public final class GameView extends GLSurfaceView {

	public static GameView instance;
	public static GL10 gl;

	public static int currentScene = 0;

	private static int[] ringBuffer = new int[1];
	private static int ringIndex = 0;
	/**
	 * Queue of packed touch events; every access locks the list, since onTouchEvent adds to it
	 * while the frame code polls and clears it.
	 */
	private static ArrayList pendingEvents = new ArrayList();
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static int designWidth = 0;
	public static int designHeight = 0;
	public static int centerX = 0;
	public static int centerY = 0;
	static boolean initFlag = false;
	public static boolean sceneStarted = false;
	/**
	 * Ratio of design size to screen size; onTouchEvent divides raw touch coordinates by these.
	 */
	public static float scaleX = 1.0f;
	public static float scaleY = 1.0f;
	public static Handler networkHandler = new SdkMessageHandler();
	public static Handler uiHandler = new UiMessageHandler();

	/**
	 * Set by setDataError and setNetworkError, and cleared by drawFrame once the matching dialog
	 * is shown.
	 */
	public static boolean dataErrorPending = false;
	public static boolean networkErrorPending = false;

	private long lastTouchTime;
	private long touchIntervalMs;
	private int touchDownX;
	private int touchDownY;
	private int touchSlop;
	private SplashScene loadingScene;
	private SimpleScene gameScene;
	private EmptyScene battleScene;
	private CombatScene dialogScene;
	private GameScene specialScene;

	/**
	 * Stack of Container layers, bottom first; the last element is the top layer, which sees
	 * events first and gets focus after a removal.
	 */
	private Vector layers;

	private Context context;

	private MenuScene menuLayer;

	/**
	 * Type goes in bits 24 and up, x in bits 12-22 and y in bits 0-10, so coordinates above 2047
	 * wrap. Example: packEvent(1, 100, 200) = 16777216 + 409600 + 200 = 17187016.
	 */
	public static int packEvent(byte eventType, int x, int y) {
		return (eventType << 24) | ((x & 0x7FF) << 12) | (y & 0x7FF);
	}

	/**
	 * 获取事件类型
	 * 
	 * @param event
	 *            事件值
	 */
	public static int getEventType(int event) {
		return (event >> 24) & 0xFF;
	}

	public GameView(Context context) {
		super(context);
		this.layers = new Vector();
		this.menuLayer = null;
		this.lastTouchTime = 0L;
		this.touchIntervalMs = 15L;
		this.touchSlop = 10;
		this.touchDownX = 0;
		this.touchDownY = 0;
		this.loadingScene = null;
		this.gameScene = null;
		this.battleScene = null;
		this.dialogScene = null;
		this.specialScene = null;
		instance = this;
		setFocusable(true);
		setFocusableInTouchMode(true);
		this.context = context;
		// The static screen and design sizes must be set before construction, because centerX,
		// centerY, scaleX and scaleY are computed from them only here.
		centerX = screenWidth >> 1;
		centerY = screenHeight >> 1;
		currentScene = 2;
		sceneStarted = false;
		scaleX = (float) designWidth / (float) screenWidth;
		scaleY = (float) designHeight / (float) screenHeight;
		Scheduler.loadAll();
	}

	// phase: 1 进入, 2 逻辑, 3 退出, 4 绘制
	private int runScenePhase(GL10 gl, int scene, int phase, int event) {
		int result = 0;
		// A nonzero result from the scheduler's pending work is returned at once as the next
		// scene; while queued tasks remain, layer and scene logic are skipped for this frame.
		if (phase == 2) {
			int pendingResult = Scheduler.runPending();
			if (pendingResult != 0) {
				result = pendingResult;
				return result;
			}
			if (!Scheduler.isQueueEmpty()) {
				return result;
			}
			if (!layers.isEmpty()) {
				for (int k = 0;; k++) {
					if (k >= layers.size()) {
						break;
					}
					// Walk from the top layer down; every layer is refreshed, but the event
					// reaches lower layers only while no layer has handled it and none has
					// vertical set.
					Container layer = (Container) layers.elementAt(-1
							+ layers.size() - k);
					boolean handled = false;
					if (layer != null) {
						layer.refresh();
						if (event != 0) {
							handled = layer
									.handleTouch(event);
							// On a release (type 3) the layer's touch state is reset whether or
							// not the layer handled it.
							if (getEventType(event) == 3)
								layer.resetTouch();
						}
					}
					// 未处理且未拦截时，事件继续传给下层
					if ((!handled) && (!layer.vertical)) {
						continue;
					}
					event = 0;
				}
			}
			// Layer handlers may have enqueued commands; if so, the scene's own logic waits until
			// the queue drains.
			if (!Scheduler.isQueueEmpty()) {
				return result;
			}
		}

		switch (scene) {
		case 2:
			switch (phase) {
			case 1:
				this.loadingScene = new SplashScene();
				this.loadingScene.loadLogo();
				break;
			case 2:
				this.loadingScene.update();
				break;
			case 4:
				this.loadingScene.render(gl);
				break;
			case 3:
				this.loadingScene.exit();
				this.loadingScene = null;
				break;
			default:
				break;
			}
			break;
		case 11:
			switch (phase) {
			case 1:
				// Scene 11 keeps its CombatScene across exits: exit only pauses it, and re-entry
				// resumes it and sends feedback 0. In this class it is destroyed only when scene 4
				// is entered.
				if (dialogScene == null) {
					dialogScene = new CombatScene();
					dialogScene.enter();
				} else {
					dialogScene.resume();
					Feedback.send(0, Boolean.valueOf(true));
				}
				break;
			case 3:
				if (dialogScene != null) {
					dialogScene.pause();
				}
				break;
			default:
				break;
			}
			break;
		// Scene 99 quits the app on any phase and returns 99.
		case 99:
			MainActivity.activity.exitApp();
			result = 99;
			break;
		// Scenes 4, 11 and 16 have no logic or draw case, so on those scenes only the layers
		// update and draw.
		case 4:
			switch (phase) {
			case 1:
				if (dialogScene != null) {
					dialogScene.exit();
				}
				dialogScene = null;
				
				gameScene = new SimpleScene();
				gameScene.enter();
				break;
			case 3:
				gameScene.exit();
				gameScene = null;
				break;
			default:
				break;
			}
			break;
		case 20:
			switch (phase) {
			case 1:
				specialScene = new GameScene();
				specialScene.enter();
				Feedback.send(1, Boolean.valueOf(true));
				break;
			case 2:
				specialScene.update();
				break;
			case 4:
				specialScene.render(gl);
				break;
			case 3:
				specialScene.exit();
				specialScene = null;
				break;
			default:
				break;
			}
			break;
		default:
			break;
		case 16:
			switch (phase) {
			case 1:
				this.menuLayer = new MenuScene();
				this.menuLayer.enter();
				break;
			case 3:
				this.menuLayer.exit();
				this.menuLayer = null;
				break;
			default:
				break;
			}
			break;
		case 44:
			switch (phase) {
			case 1:
				// Scene 44 only clears the screen and, on a touch release, queues command 0x04.
				this.battleScene = new EmptyScene();
				break;
			case 2:
				if (event != 0) {
					if (getEventType(event) == 3) {// 抬起
						sendCommand((byte)0x04);
					}
				}
				break;
			case 4:
				GraphicsUtil.clearScreen(gl);
				break;
			case 3:
				this.battleScene = null;
				break;
			default:
				break;
			}
			break;
		}

		return result;
	}

	/**
	 * Exceptions from response processing or the task runner are printed and swallowed.
	 */
	public static void initResources() {
		try {
			GameResponseHandler.processMessages();
			TaskRunner.run();
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 把一条命令加入发送队列。
	 * 
	 * @param command
	 *            命令。
	 */
	public static void sendCommand(byte command) {
		// Command 0 is ignored; any other value becomes a one-byte Task, and while it is queued
		// the logic phase skips layer and scene work.
		if (command != 0) {
			Task task = new Task();
			task.data = new byte[1];
			task.data[0] = command;
			Scheduler.enqueue(task);
		}
	}

	public static void showMessage(String message) {
		showDialog(message, false);
	}

	public static void showDialog(String message, boolean flag) {
		ConfirmDialog dialog = new ConfirmDialog(message, flag, false);
		dialog.offsetX = centerX - dialog.getWidth() / 2;
		dialog.offsetY = centerY - dialog.getHeight() / 2;
		dialog.show();
	}

	public static int getEventX(int param) {
		return (param >> 12) & 0x7ff;
	}

	public static int getEventY(int param) {
		return param & 0x7ff;
	}
	
	public static void showToast(String message){
		Message m = uiHandler.obtainMessage(7);
		m.obj = message;
		uiHandler.sendMessage(m);
	}
	
	public static void showInputDialog(){
		Message m = uiHandler.obtainMessage(1);
		uiHandler.sendMessage(m);
	}
	
	public static void hideDialog(){
		Message m = uiHandler.obtainMessage(4);
		uiHandler.sendMessage(m);
	}
	
	public static void sendSdkAction(int action){
		// Action 1 posts SDK code 4 and action 2 posts code 5; any other value does nothing.
		if(action==1){
			Message m = networkHandler.obtainMessage(4);
			networkHandler.sendMessage(m);
		}else if(action==2){
			Message m = networkHandler.obtainMessage(5);
			networkHandler.sendMessage(m);
		}
	}
	
	public static void exitGame(){
		Message m = uiHandler.obtainMessage(8);
		uiHandler.sendMessage(m);
	}
	
	/**
	 * Only sets a flag; the dialog appears at the end of the next drawFrame.
	 */
	public static void setNetworkError(){
		networkErrorPending = true;
	}
	
	public static void setDataError(){
		dataErrorPending = true;
	}
	
	public static void initSdk(){
		Message m = networkHandler.obtainMessage(3);
		networkHandler.sendMessage(m);
	}
	
	public static void clearPendingEvents(){
		synchronized(pendingEvents){
			pendingEvents.clear();
		}
	}
	
	/**
	 * Returns the oldest queued event, or 0 when the queue is empty, which the logic phase treats
	 * as no event.
	 */
	private static int pollPendingEvent(){
		int result = 0;
		synchronized(pendingEvents){
			if(pendingEvents.size()!=0){
				result = ((Integer)(pendingEvents.remove(0))).intValue();				
			}
		}
		return result;
	}
	
	final public void drawFrame(GL10 gl) {
		GameState2.tick();
		// The current scene's enter phase runs once, on the first frame after construction.
		if (sceneStarted == false) {
			runScenePhase(gl, currentScene, 1, 0);
			sceneStarted = true;
		}

		// With a one-slot buffer the index always returns to 0.
		ringBuffer[ringIndex] = 0;
		ringIndex = (1 + ringIndex) % ringBuffer.length;

		// Only one queued touch is consumed per frame; the rest wait for later frames.
		int event = pollPendingEvent();
		DebugLog.init();
		int result = runScenePhase(gl, currentScene, 2, event);
		// Scene switch: queued touches are dropped, the old scene exits, and the low byte of the
		// result becomes the new scene, which is entered at once. Example: a result of 0x104
		// enters scene 4.
		if (result != 0) {
			System.out.println("场景切换！！！！！！！！！");
			clearPendingEvents();
			runScenePhase(gl, currentScene, 3, event);
			currentScene = 0xFF & result;
			runScenePhase(gl, currentScene, 1, event);
		}
		
		if(networkErrorPending){
			showDialog("网络连接出错，请检查网络！", false);
			networkErrorPending = false;
		}
		
		if(dataErrorPending){
			ConfirmDialog cd = new ConfirmDialog("游戏数据出错,请重新登陆!", true, false);
			cd.offsetX = centerX - cd.getWidth()/2;
			cd.offsetY = centerY - cd.getHeight()/2;
			// The listener closes this dialog and queues command 0x04 when its item fires.
			cd.setListener(new DialogResultListener(this, cd));
			cd.show();
			dataErrorPending = false;
		}
	}

	public final void removeLayer(Widget layer) {
		synchronized (this.layers) {
			Container top = null;
			if (layer != null) {
				// After a removal the new top layer gets focus; a null layer does nothing.
				this.layers.removeElement(layer);
				if (this.layers.isEmpty()) {
					top = null;
				} else {
					top = (Container) this.layers
							.elementAt(-1 + this.layers.size());
				}
				if (top != null)
					top.onFocus();
			}
			return;
		}
	}

	public final void addLayer(Container layer) {
		if (layer != null) {
			// Tags the layer with the current scene so drawLayers draws it only there. If the top
			// layer has type 80, the new one goes just below it, so [A, T80] plus B gives [A, B,
			// T80].
			layer.setLayer(currentScene);
			if ((this.layers.size() > 0)
					&& (((Container) this.layers.get(-1 + this.layers.size()))
							.type == 80)) {
				this.layers.insertElementAt(layer,
						-1 + this.layers.size());
			} else {
				this.layers.addElement(layer);
			}
		}
	}

	public final void clearLayers() {
		synchronized (this.layers) {
			int i = 0;

			while (i < this.layers.size()) {
				((Container) this.layers.elementAt(i)).destroy();
				i++;
			}
			this.layers.removeAllElements();
			return;
		}
	}

	/**
	 * Scans from the top for the highest layer that exactly covers the screen and is not
	 * horizontal; returns its index, or -1 if there is none.
	 */
	private int findTopLayerIndex() {
		int size = this.layers.size();
		int result = -1;
		if (size > 0) {
			Container layer = null;
			for (int i = size - 1;; i--) {
				if (i < 0)
					break;
				layer = (Container) this.layers.elementAt(i);
				if ((layer.getWidth() == screenWidth)
						&& (layer.getHeight() == screenHeight)) {
					if (layer.horizontal)
						continue;
					result = i;
					break;
				}
			}
		}
		return result;
	}

	public final void drawLayers(GL10 gl) {
		if (gl == null)
			return;
		int i = 0;
		// The scene itself draws only when no full-screen layer covers it.
		if (findTopLayerIndex() < 0)
			runScenePhase(gl, currentScene, 4, 0);
		synchronized (this.layers) {
			int j = this.layers.size();
			int k = findTopLayerIndex();
			// Drawing starts at the covering layer, skipping every layer beneath it.
			if (k >= 0)
				i = k;
			for (; i < j; i++) {
				Container layer = (Container) this.layers.elementAt(i);
				if (layer == null) {
					continue;
				}
				// Layers tagged with another scene, and type-80 layers, are not drawn.
				if ((layer.getLayer() == currentScene)
						&& (layer.type != 80))
					layer.draw(gl, layer.offsetX,
							layer.offsetY);
				// When enabled, the debug overlay is drawn inside the loop, after each visited
				// layer.
				if ((OverlayHolder.instance != null) && (DebugLog.overlayEnabled)) {
					OverlayHolder.instance.draw(gl,
							OverlayHolder.instance.offsetX,
							OverlayHolder.instance.offsetY);
				}
			}
		}

	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		int touchX = (int) (event.getX() / scaleX);
		int touchY = (int) (event.getY() / scaleY);
		switch (event.getAction()) {
		// Down (0): record the anchor point and time, and queue type 1.
		case 0:
			this.touchDownX = touchX;
			this.touchDownY = touchY;
			addPendingEvent(DebugLog
					.format(packEvent((byte) 1, touchX, touchY)));
			this.lastTouchTime = System.currentTimeMillis();
			break;
		// Up (1): queue type 3 and reset the anchor and time.
		case 1:
			addPendingEvent(DebugLog
					.format(packEvent((byte) 3, touchX, touchY)));
			this.touchDownX = (this.touchDownY = 0);
			this.lastTouchTime = 0L;
			break;
		case 2:
			// A move is queued as type 2 only if it went beyond touchSlop on some axis and more
			// than touchIntervalMs have passed since the last queued touch. Example: down at
			// (100,100), then a move to (105,112) 20 ms later gives dy 12 > 10 and 20 > 15, so it
			// is queued and becomes the new anchor.
			if (((Math.abs(touchX - this.touchDownX) > this.touchSlop) || (Math
					.abs(touchY - this.touchDownY) > this.touchSlop))
					&& (System.currentTimeMillis() - this.lastTouchTime > this.touchIntervalMs)) {
				addPendingEvent(DebugLog.format(packEvent((byte) 2, touchX,
						touchY)));
				this.touchDownX = touchX;
				this.touchDownY = touchY;
				this.lastTouchTime = System.currentTimeMillis();
			}
		}
		return true;
	}
	
	public static void addPendingEvent(int event){
		synchronized(pendingEvents){
			pendingEvents.add(Integer.valueOf(event));
		}
	}

	public static void startCharge(String s){
		// Code 1 carries the charge string to the SDK handler, which parses its &-separated
		// fields.
		Message m = networkHandler.obtainMessage(1);
		m.obj = s;
		networkHandler.sendMessage(m);
	}
	
	public static void showPrompt(){
		Message m = uiHandler.obtainMessage(3);
		uiHandler.sendMessage(m);
	}
	
	public static void toggleKeyboard() { 
        Message m = uiHandler.obtainMessage(2); 
        uiHandler.sendMessage(m); 
} 
}
