/*
 * Registration screen with account, password and confirm-password fields plus back and register
 * buttons. The register button validates the fields in order; if all checks pass, it builds a
 * RegisterAccount ApiRequest with the account, password, device id, OS release, device model and
 * an agent tag, and sends it through GraphicsUtil.sendRequest. The static instance stays set from
 * construction until dispose(), so other code can reach showConfirmDialog and rememberAccount,
 * which both read the current field values.
 */
package sandy.king.screen;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import sandy.king.GameView;
import sandy.king.MainActivity;
import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.net.ApiFactory;
import sandy.king.net.ApiRequest;
import sandy.king.screen.dialog.ConfirmDialog;
import sandy.king.ui.Button2;
import sandy.king.ui.IconSprite;
import sandy.king.ui.TextField;
import sandy.king.ui.Widget;

/**
 * 注册界面
 */
public final class RegisterScreen extends Screen implements ItemListener {
  public static RegisterScreen instance = null;
  // 组件：登陆文本框,密码文本框,返回按钮,注册按钮
  TextField accountInput = null, passwordInput = null;
  private TextField confirmInput = null;
  private Button2 backButton = null, registerButton = null;

  public RegisterScreen() {
    super(93);
    instance = this;
    addChild(new IconSprite(GraphicsUtil.createSprite("mainbg.png")));
    // 背景
    IconSprite s_bg = new IconSprite(GraphicsUtil.createSprite("regbg.png"));
    s_bg.offsetY = GameView.centerY - s_bg.getHeight() / 2;
    addChild(s_bg);
    // 文本框-帐号
    accountInput = new TextField("", 185, 30, false);
    accountInput.offsetX = 300 - accountInput.getWidth() / 2;
    accountInput.offsetY = 333 - accountInput.getHeight() / 2;
    // Only the account field gets a 20-character limit and ASCII-only input; the two password
    // fields are only masked.
    accountInput.setMaxLength(20);
    accountInput.setAsciiOnly();
    addChild(accountInput);
    // 文本框-密码
    passwordInput = new TextField("", 185, 30, false);
    passwordInput.offsetX = 300 - passwordInput.getWidth() / 2;
    passwordInput.offsetY = 401 - passwordInput.getHeight() / 2;
    passwordInput.enablePasswordMode();
    addChild(passwordInput);
    // 文本框-确认密码
    confirmInput = new TextField("", 185, 30, false);
    confirmInput.offsetX = 300 - confirmInput.getWidth() / 2;
    confirmInput.offsetY = 465 - confirmInput.getHeight() / 2;
    confirmInput.enablePasswordMode();
    addChild(confirmInput);
    // 返回登陆按钮
    backButton = new Button2(GraphicsUtil.loadSprite("返回登陆文字"),
        GraphicsUtil.loadSprite(""), GraphicsUtil.loadSprite(""));
    backButton.offsetX = GameView.centerX - 90 - backButton.getWidth() / 2;
    backButton.offsetY = 580 - backButton.getHeight() / 2;
    backButton.setListener(this);
    addChild(backButton);
    // 立即注册按钮
    registerButton = new Button2(GraphicsUtil.loadSprite("立即注册文字"),
        GraphicsUtil.loadSprite(""), GraphicsUtil.loadSprite(""));
    registerButton.offsetX = GameView.centerX + 90 - registerButton.getWidth() / 2;
    registerButton.offsetY = 580 - registerButton.getHeight() / 2;
    registerButton.setListener(this);
    addChild(registerButton);
  }

  @Override
  public void dispose() {
    super.dispose();
    instance = null;
  }

  @Override
  public void onItem(Widget w_item) {
    if (backButton == w_item) {// 返回登陆按钮
      // Back destroys this screen before showing a new MainScreen.
      destroy();
      new MainScreen().show();
    } else if (registerButton == w_item) {// 立即注册按钮
      // Checks run in order and stop at the first failure: empty account, then empty password,
      // then a mismatch with the confirm field. An empty confirm field with a non-empty password
      // fails at the mismatch check.
      if (accountInput.getText() == null || "".equals(accountInput.getText())) {
        GameView.showMessage("账号不能为空");
      } else if (passwordInput.getText() == null || "".equals(passwordInput.getText())) {
        GameView.showMessage("密码不能为空");
      } else if (passwordInput.getText().equals(confirmInput.getText()) == false) {
        GameView.showMessage("两次输入密码不一致");
      } else {
        // The outer catch only prints the stack trace, so a failure while building or sending the
        // request shows the user no message.
        try {
          // As at login, the device id stays empty if reading it throws; the request is still sent.
          String imei = "";
          try {
            imei = ((TelephonyManager) MainActivity.instance.getSystemService(
                Context.TELEPHONY_SERVICE)).getDeviceId();
          } catch (Exception e) {
            e.printStackTrace();
          }
          // Build.MODEL and Build.VERSION.RELEASE are the device model and Android release strings
          // sent with the request.
          String model = Build.MODEL;
          String version = Build.VERSION.RELEASE;
          // 发送注册请求
          String account = accountInput.getText(), password = passwordInput.getText();
          // All parameters are strings; imei stays empty if the device-id lookup above threw.
          ApiRequest a_request = ApiFactory.createRequest("RegisterAccount");
          a_request.addParam("Account", account);
          a_request.addParam("Password", password);
          a_request.addParam("UniqueID", imei);
          a_request.addParam("", version);
          a_request.addParam("DeviceName", model);
          a_request.addParam("RegAgent", "DRARARO");
          GraphicsUtil.sendRequest(a_request);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Shows a centered dialog whose listener sends a login with the current field values and then
   * destroys the dialog.
   */
  public void showConfirmDialog() {
    ConfirmDialog c_confirm = new ConfirmDialog("", true, false);
    c_confirm.offsetX = GameView.centerX - c_confirm.getWidth() / 2;
    c_confirm.offsetY = GameView.centerY - c_confirm.getHeight() / 2;
    c_confirm.setListener(new RegisterConfirmListener(this, c_confirm));
    c_confirm.show();
  }

  /**
   * Reads the field text at call time, so it saves whatever the fields hold at that moment.
   */
  public void rememberAccount() {
    GraphicsUtil.saveAccount(accountInput.getText(), passwordInput.getText());
  }
}
