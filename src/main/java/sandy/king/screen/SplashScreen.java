/*
 * Start screen with the background, a text sprite, a start button and the app version read from
 * the package manager. The constructor also starts a NoticeLoader thread to fill notices, loads
 * settings, sets Feedback flag 0, and calls GameResponseHandler.disconnect then connect. Tapping
 * start gets the SDK instance for the activity and begins its login, passing
 * GameView.networkHandler.
 */
package sandy.king.screen;

import com.drararo.game.sdk.DrararoSdk;

import sandy.king.GameView;
import sandy.king.MainActivity;
import sandy.king.callback.ItemListener;
import sandy.king.gfx.Feedback;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.net2.GameResponseHandler;
import sandy.king.ui.Button2;
import sandy.king.ui.DynamicText;
import sandy.king.ui.IconSprite;
import sandy.king.ui.Widget;

/**
 * 启动界面
 */
public final class SplashScreen extends Screen implements ItemListener {
  private Button2 startButton = null;
  /**
   * Package-private so NoticeLoader can assign the split lines. It stays null until that thread
   * finishes, and also if the fetch returns null or decoding throws.
   */
  String[] notices = null;

  public SplashScreen() {
    super(92);
    addChild(new IconSprite(GraphicsUtil.createSprite("mainbg.png")));
    IconSprite s_text = new IconSprite(GraphicsUtil.loadSprite(""));
    s_text.offsetX = GameView.centerX - s_text.getWidth() / 2;
    s_text.offsetY = 295;
    addChild(s_text);
    // 开始游戏按钮
    startButton = new Button2(GraphicsUtil.loadSprite(""));
    startButton.offsetX = GameView.centerX - startButton.getWidth() / 2;
    startButton.offsetY = 685;
    startButton.setListener(this);
    addChild(startButton);
    // 游戏版本
    try {
      // If the version lookup throws, only the version label is skipped and the rest of the screen
      // still builds.
      String version = MainActivity.instance.getPackageManager().getPackageInfo(MainActivity.instance.getPackageName(), 0).versionName;
      DynamicText dt_version = new DynamicText(version + "", 24, 0xFFFFFFFF);
      dt_version.offsetX = 417;
      dt_version.offsetY = 287;
      addChild(dt_version);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // 加载公告信息
    new Thread(new NoticeLoader(this)).start();
    GraphicsUtil.loadSettings();
    Feedback.setFlag(0, true);
    // 重新连接
    GameResponseHandler.disconnect();
    GameResponseHandler.connect();
  }

  @Override
  public void onItem(Widget w_item) {
    if (startButton == w_item) {// 开始游戏按钮被点击
      DrararoSdk.getInstance(MainActivity.instance);
      DrararoSdk.login(GameView.networkHandler);
    }
  }
}
