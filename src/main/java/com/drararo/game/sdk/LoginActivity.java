/*
 * Activity that runs the SDK's sign-in screens: a login panel, a registration panel, a quick-login
 * view and a web page, each pushed onto a view stack that Back walks down. start() stores a static
 * Handler, and the outcome goes to it as a Message whose obj is a LoginResult: status 0 after a
 * successful login, or -2 when the user closes the screen. Button taps in onClick check input and
 * start login, register, quick or auto-login tasks. Those tasks report back through onPostLogin.
 * It fills the result from DrararoAppService.currentAccount and may open BindMobilePhoneActivity
 * first. onActivityResult then delivers the result and closes. The saved-account dropdown is built
 * once, on the first window-focus change.
 */
package com.drararo.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.drararo.game.adapter.AccountAdapter;
import com.drararo.game.entity.AccountEntry;
import com.drararo.game.entity.AccountStore;
import com.drararo.game.entity.ApiResponse;
import com.drararo.game.ui.LoginPanel;
import com.drararo.game.ui.Loading;
import com.drararo.game.ui.LoginSuccessView;
import com.drararo.game.ui.RegisterPanel;
import com.drararo.game.ui.WebServicePage;
import com.drararo.game.util.DebugLog;
import com.drararo.game.util.DensityUtil;
import com.drararo.game.util.NetworkUtils;
import com.drararo.game.util.ResourceLoader;
import com.drararo.game.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements OnClickListener,OnItemClickListener
{
  private  WebServicePage webServicePage;
  /**
   * Navigation history for showView and onBackPressed; the bottom entry is the login panel pushed
   * in onCreate, and a stack of one means Back closes the activity.
   */
  private Stack<View> viewStack = new Stack<View>();
  /**
   * Static, so every delivered Message carries the value start() last set, which is 0.
   */
  private static int messageWhat;
  /**
   * Set once the account popup exists; onClick's dropdown case and onWindowFocusChanged both check
   * it so the popup is neither used before it is built nor built twice.
   */
  private boolean initialized=false;
  private   boolean  isAlpha=false;
  public LoginParams bindStatus;
  LoginPanel loginPanel;
  private RegisterPanel registerPanel;
  Loading loading;
  LoginResult loginResult;
  LoginSuccessView quickLoginView;
  
  List<AccountEntry> accountList;
  private ListView accountListView;
  private PopupWindow accountPopup;
  private int anchorWidth;
  private Handler handler = new ResultHandler(this);
  AccountAdapter accountAdapter;
  AccountStore accountStore;
  /**
   * Static, so it outlives the activity and is shared by every instance; it is null until start()
   * runs, and then neither result method sends anything.
   */
  static  Handler callbackHandler ;

  /**
   * Sends the successful result if onPostLogin built one, otherwise falls back to the cancel
   * message so the caller always hears something when the activity closes this way.
   */
  final  void sendLoginResult()
  {
    if ((loginResult == null) || (callbackHandler == null)) {
      sendCancelResult();
      return;
    }
    Message msg = Message.obtain();
    msg.obj = this.loginResult;
    msg.what = messageWhat;
    DebugLog.logValue("lbi---->" + this.loginResult.toString());
    callbackHandler.sendMessage(msg);
	 
  }

  /**
   * Entry point for the host app: records where results go, resets the message code and launches
   * this activity with isAlpha set to true.
   */
  public  static void start(Context paramContext,Handler paramHandler)
  {
    callbackHandler = paramHandler;
    messageWhat=0;
    Intent localIntent = new Intent();
    localIntent.putExtra("isAlpha",true);
    // FLAG_ACTIVITY_NEW_TASK is needed when the context passed in is not an Activity.
    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    localIntent.setClass(paramContext, LoginActivity.class);
    paramContext.startActivity(localIntent);
  }

  /**
   * Called with a server response after a login or registration task. Any missing handler, null
   * response, non-zero code or absent current account makes it return without finishing, so the
   * user stays on the current screen.
   */
  static void onPostLogin(LoginActivity activity, ApiResponse response)
  {
    DebugLog.logValue("onPostLogin ------------------result -> " + response);
    if ((callbackHandler == null) || (response == null) || (response.code != 0) || (DrararoAppService.currentAccount == null))
      return;
    // The result's fields are copied from the account the task left in
    // DrararoAppService.currentAccount, not from the response; only the message comes from the
    // response.
    activity.loginResult = new LoginResult();
    activity.loginResult.statusCode = 0;
    activity.loginResult.message = response.message;
    activity.loginResult.userName = DrararoAppService.currentAccount.username;
    activity.loginResult.timestamp = DrararoAppService.currentAccount.token;
    activity.loginResult.userId = DrararoAppService.currentAccount.userId;
    activity.loginResult.sign = DrararoAppService.currentAccount.sign;
    // the floating icon of the account centre and service shows once the player is signed in
    FloatWindowManager.getInstance(activity).restorePosition(activity);
    DebugLog.logValue("has run send message-------------");
    // A null bind status (no config or malformed JSON) skips the binding check and goes straight
    // to sending the result.
    activity.bindStatus = activity.parseBindStatus(response.bindConfig);
    if (activity.bindStatus != null)
    {
      DebugLog.logValue("openOrCloseBind-->" + activity.bindStatus.toString());
      activity.loginResult.bindMessage = (activity.bindStatus.message == null) ? null : activity.bindStatus.message.trim();
      // without a bound phone, ask for binding once the configured number of days has passed
      if (((DrararoAppService.currentAccount.phone == null) || (DrararoAppService.currentAccount.phone.equals(""))) && (activity.bindStatus.bindPrompt == 1))
      {
        String userKey = "" + DrararoAppService.currentAccount.userId;
        // promptDays counts days: 7 days gives 7*24*60*60*1000 = 604800000 ms. The long cast keeps
        // the product from overflowing int.
        long gapTime = (long) activity.bindStatus.promptDays * 24 * 60 * 60 * 1000;
        long lastTime = ToastUtil.getLastPromptTime(activity, userKey);
        long currentTime = System.currentTimeMillis();
        DebugLog.logValue("currentTime" + currentTime);
        DebugLog.logValue("day" + lastTime);
        DebugLog.logValue("gapTime" + gapTime);
        DebugLog.logValue("result" + (currentTime - lastTime - gapTime));
        // The binding screen opens only when strictly more than gapTime has passed since the
        // recorded time; with the default of 7 days, exactly 604800000 ms after it is not yet
        // enough.
        if (currentTime - lastTime > gapTime)
        {
          Intent intent = new Intent(activity, BindMobilePhoneActivity.class);
          intent.putExtra("type", 1);
          intent.putExtra("day", activity.bindStatus.promptDays);
          // Returning here defers the result: onActivityResult sends it and finishes once the
          // binding screen closes, whatever its outcome.
          activity.startActivityForResult(intent, 1000);
          return;
        }
      }
    }
    activity.sendLoginResult();
    activity.finish();
  }

  static void postToast(LoginActivity activity, String paramString)
  {
    activity.showToast(paramString);
  }
  
  private void showToast(String paramString)
  {
    Toast.makeText(getApplicationContext(), paramString, 0).show();
  }

  /**
   * Reads the bind config JSON. Missing or null keys fall back to status 0, prompt flag 0, 7 days
   * and no message, so "{}" gives a prompt that never fires. A null, empty or unparseable string
   * returns null.
   */
  final  LoginParams parseBindStatus(String paramString)
  {
    if ((paramString != null) && (!"".equals(paramString))) 
    	try {
        JSONObject localJSONObject = new JSONObject(paramString);
        LoginParams status = new LoginParams(this);
        status.status=localJSONObject.isNull("a") ? 0: localJSONObject.getInt("a");
        status.bindPrompt=(localJSONObject.isNull("b") ? 0: localJSONObject.getInt("b"));
        status.promptDays = (localJSONObject.isNull("c") ? 7 : localJSONObject.getInt("c"));
        status.message=(localJSONObject.isNull("d") ? null: localJSONObject.getString("d"));
        return status;
      } catch (JSONException localJSONException) {
        localJSONException.printStackTrace();
      }
    
    return null;
  }
  
  /**
   * Static because it reads only the static handler and code; it sends status -2 with a fixed
   * closing message.
   */
  private static void sendCancelResult()
  {
    DebugLog.logValue("close login-------------");
    if (callbackHandler == null) {
      return;
    }
    LoginResult result = new LoginResult();
    result.statusCode = -2;
    result.message = "用户关闭登录界面";
    Message localMessage = Message.obtain();
    localMessage.obj = result;
    localMessage.what = messageWhat;
    callbackHandler.sendMessage(localMessage);
  }

  /**
   * Clears focus on the current top view before pushing, so only the newly shown view takes input
   * focus.
   */
  public void showView(View paramView)
  {
    if (this.viewStack.size() > 0)
      this.viewStack.peek().clearFocus();
    this.viewStack.push(paramView);
    super.setContentView(paramView);
    paramView.requestFocus();
    this.viewStack.size();
  }

  /**
   * Every returning activity is treated as the end of login, whatever its codes. In this file only
   * BindMobilePhoneActivity is started for a result, with request code 1000.
   */
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    DebugLog.logValue("resultCode--->" + resultCode);
    sendLoginResult();
    finish();
  }


/**
 * With more than one view stacked, pops the top and shows the one below it; with one or none left,
 * reports a cancel and closes.
 */
public void onBackPressed()
{
  View backView = null;
  if (this.viewStack.size() > 1)
  {
    this.viewStack.pop().clearFocus();
    backView = this.viewStack.peek();
    super.setContentView(backView);
    backView.requestFocus();
  }
  if (backView == null)
  {
    sendCancelResult();
    finish();
  }
  else
  {
    super.setContentView(backView);
    backView.requestFocus();
  }
}

/**
 * Dispatches by view id; the ids are those the panels assign to their buttons. Login-style cases
 * check in a fixed order: account present, password present, password format, then network, so the
 * first problem found is the one shown.
 */
public void onClick(View paramView)
{
  DebugLog.logValue("loginActivity onClick" + paramView.getId());
  switch (paramView.getId()) {
  case 105: {
    String account = this.loginPanel.getAccount();
    String password = this.loginPanel.getPassword();
    if ((account == null) || (account.length() == 0)) {
      showToast("请输入帐号");
      return;
    }

    if ((password == null) || (password.length() == 0)) {
      showToast("请输入密码");
      return;
    }

    Pair<Boolean, String> localPair2 = ToastUtil.checkPassword(password);
    if (!localPair2.first.booleanValue()) {
      showToast(localPair2.second);
      return;
    }

    if (!NetworkUtils.isNetworkAvailable(this)) {
      ToastUtil.showToast(this, "网络连接失败，请检查网络设置");
      return;
    }
    new LoginTask(this, this, account,password).execute(new Void[0]);
    return;
  }
  case 120:
    // The popup is created in onWindowFocusChanged, so a tap before that does nothing instead of
    // touching a null popup.
    if (!this.initialized) return;
    DebugLog.logValue("popupWindwShowing");
    // Drops the list under the account bar, offset 5 dp right and 3 px up.
    this.accountPopup.showAsDropDown(this.loginPanel.accountBar, DensityUtil.dip2px(this, 5), -3);
    return;
  case 103: {
    String account = this.loginPanel.getAccount();
    String password = this.loginPanel.getPassword();
    // Unlike the other cases, the network is checked before any input here.
    if (!NetworkUtils.isNetworkAvailable(this)) {
      ToastUtil.showToast(this, "网络连接失败，请检查网络设置");
      return;
    }

    // A typed account registers with the typed credentials; an empty account field falls through
    // to a quick login that needs no credentials.
    if ((account != null) && (account.length() > 0)) {
      Pair<Boolean, String> localPair1 = ToastUtil.checkAccount(account);
      if (!localPair1.first.booleanValue()) {
        showToast(localPair1.second);
        return;
      }
      if ((password == null) || (password.length() == 0)) {
        showToast("请输入密码");
        return;
      }
      Pair<Boolean, String> localPair2 = ToastUtil.checkPassword(password);
      if (!localPair2.first.booleanValue()) {
        showToast(localPair2.second);
        return;
      }
      new RegisterTask(this, this, account, password).execute(new Void[0]);
      return;
    }
    new QuickLoginTask(this, this).execute(new Void[0]);
    return;
  }
  case 5:
    if (!NetworkUtils.isNetworkAvailable(this)) {
      ToastUtil.showToast(this, "网络连接失败，请检查网络设置");
      return;
    }
    String registerAccount = this.registerPanel.getAccount();
    String registerPassword = this.registerPanel.getPassword();

    Pair<Boolean, String> localPair = ToastUtil.checkAccount(registerAccount);
    if (!localPair.first.booleanValue()) {
      showToast(localPair.second);
      return;
    }

    // Registration rejects accounts made only of digits, after trimming; for example "12345" is
    // refused but "a12345" passes.
    if (registerAccount.trim().matches("^[0-9]+$")) {
      showToast("帐号不能为纯数字");
      return;
    }

    localPair = ToastUtil.checkPassword(registerPassword);
    if (!localPair.first.booleanValue()) {
      showToast(localPair.second);
      return;
    }

    // The agreement flag defaults to true, so a missing preference counts as accepted.
    if (!this.registerPanel.preferences.getBoolean("isReadWord", true)) {
      showToast("请选择蓝海互动用户服务协议");
      return;
    }
    new RegisterTask(this, this, registerAccount,registerPassword).execute(new Void[0]);
    return;
  case 101: {
    String account = this.loginPanel.getAccount();
    String password = this.loginPanel.getPassword();
    // When an account is already signed in, or the account field is empty, this button only opens
    // the registration panel; otherwise it registers the typed credentials directly.
    if ((DrararoAppService.currentAccount != null) || (account == null) || (account.length() <= 0))
    {
      this.registerPanel = new RegisterPanel(this);
      this.registerPanel.setSubmitClickListener(this);
      this.registerPanel.setBackClickListener(this);
      this.registerPanel.setAgreementClickListener(this);
      showView(this.registerPanel);
      return;
    }

    Pair<Boolean, String> localPair1 = ToastUtil.checkAccount(account);
    if (!localPair1.first.booleanValue()) {
      showToast(localPair1.second);
      return;
    }

    if (account.trim().matches("^[0-9]+$")) {
      showToast("帐号不能为纯数字");
      return;
    }

    if ((password == null) || (password.length() == 0)) {
      showToast("请输入密码");
      return;
    }

    Pair<Boolean, String> localPair2 = ToastUtil.checkPassword(password);
    if (!localPair2.first.booleanValue()) {
      showToast(localPair2.second);
      return;
    }

    if (!NetworkUtils.isNetworkAvailable(this)) {
      ToastUtil.showToast(this, "网络连接失败，请检查网络设置");
      return;
    }
    new RegisterTask(this, this, account,password).execute(new Void[0]);
    return;
  }
  case 25:
  case 8:
	webServicePage= new WebServicePage(this);
    showView(webServicePage);
    return;
  case 109:
	boolean isFillInfo = false;
    // Stored credentials are used only when all four config fields are non-null; with any missing,
    // it needs the network and runs an automatic login instead.
    if (DrararoAppService.sdkConfig != null)
    	 isFillInfo= ((DrararoAppService.sdkConfig.smsContent != null) && (DrararoAppService.sdkConfig.smsNumber != null) && (DrararoAppService.sdkConfig.userName != null) && (DrararoAppService.sdkConfig.password != null));
    if (isFillInfo)
    {
      DebugLog.logValue("基础数据不为空》》》》》》》》》");
      // Shows the stored user name and password in a view whose button also routes back to this
      // onClick.
      this.quickLoginView = new LoginSuccessView(this, DrararoAppService.sdkConfig.userName, DrararoAppService.sdkConfig.password);
      this.quickLoginView.setButtonClickListener(this);
      showView(this.quickLoginView);
      return;
    }
    DebugLog.logValue("基础数据为空");
    if (!NetworkUtils.isNetworkAvailable(this)) {
      ToastUtil.showToast(this, "网络连接失败，请检查网络设置");
      return;
    }
    new AutoLoginTask(this, this).execute(new Void[0]);
    return;
  case 15:
  case 6:
  case 40001:
    onBackPressed();
    return;
  // Clears only the password field of the login panel.
  case 4:
    if (this.loginPanel == null) return;
    this.loginPanel.passwordInput.setText("");
    return;
  case 2:
  case 1: {
    String account = this.loginPanel.getAccount();
    String password = this.loginPanel.getPassword();

    if ((account == null) || (account.length() == 0)) {
      showToast("请输入帐号");
      return;
    }
    if ((password == null) || (password.length() == 0)) {
      showToast("请输入密码");
      return;
    }
    Pair<Boolean, String> localPair2 = ToastUtil.checkPassword(password);
    if (!localPair2.first) {
      showToast(localPair2.second);
      return;
    }
    if (!NetworkUtils.isNetworkAvailable(this)) {
      ToastUtil.showToast(this, "网络连接失败，请检查网络设置");
      return;
    }

    new LoginTask(this, this, account,password).execute(new Void[0]);
  }
  }
}
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    DebugLog.logValue("onCreate");
    this.loginPanel = null;
    // Defaults to true when the extra is absent; start() always passes true.
    isAlpha=this.getIntent().getBooleanExtra("isAlpha", true);

    // With an account already signed in, the panel is built in its second mode and pre-filled with
    // that account's name and password.
    if (DrararoAppService.currentAccount == null )
    {
      this.loginPanel = new LoginPanel(this,false,isAlpha);
    }
    else {
      this.loginPanel = new LoginPanel(this,true,isAlpha);
       this.loginPanel.setAccount(DrararoAppService.currentAccount.username);//用户名
       this.loginPanel.setPassword(DrararoAppService.currentAccount.password);//密码
    }
    this.loginPanel.setLoginClickListener(this);
    this.loginPanel.setClearClickListener(this);
    this.loginPanel.setRegisterClickListener(this);
    this.loginPanel.setQuickRegisterClickListener(this);
    this.loginPanel.setInfoClickListener(this);
    this.loginPanel.setDropDownClickListener(this);
    showView(this.loginPanel);	
  }
  protected void onDestroy()
  {
    super.onDestroy();
    DebugLog.logValue("LoginActivity onDestroy");
  }

  /**
   * Puts the chosen saved account into the inputs and makes it the most recent entry. The stored
   * copy is removed by its encoded name and saved again, and in the list it moves to the front:
   * choosing position 2 of [A, B, C] gives [C, A, B].
   */
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    AccountEntry entry = this.accountList.get(position);
    String account = entry.username;
    String password = entry.password;
    this.loginPanel.accountInput.setText(account);
    this.loginPanel.passwordInput.setText(password);
    AccountStore localAccountStore = AccountStore.getInstance(this);
    localAccountStore.removeAccount(ToastUtil.encode(account));
    localAccountStore.save(entry);
    this.accountList.remove(position);
    this.accountList.add(0, entry);
    this.accountAdapter.notifyDataSetChanged();
    if ((this.accountPopup != null) && (this.accountPopup.isShowing()))
      this.accountPopup.dismiss();
  }

  /**
   * The loop body returns at once when initialized is true, so the setup below runs only on the
   * first focus change. By then the account bar has been laid out and reports its real width,
   * which would still be 0 in onCreate.
   */
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    while (this.initialized) return;
    this.anchorWidth = this.loginPanel.accountBar.getWidth();
    this.accountStore = AccountStore.getInstance(this);
    if (this.accountStore.getAccounts() == null)
      this.accountList = new ArrayList<AccountEntry>();
    else {
      this.accountList = this.accountStore.getAccounts();
      // Reverses the stored order so the end of the stored list appears first, matching
      // onItemClick, which re-saves a picked entry and moves it to index 0.
      Collections.reverse(this.accountList);
    }
    this.accountListView = new ListView(this);
    this.accountListView.setDivider(ResourceLoader.loadDrawable(this, "drararo_res/login_listview_divide.jpg"));
    this.accountListView.setCacheColorHint(0);
    this.accountListView.setSelector(17170445);
    this.accountAdapter = new AccountAdapter(this, this.handler, this.accountList);
    this.accountListView.setAdapter(this.accountAdapter);
    this.accountListView.setOnItemClickListener(this);
    // The popup is 10 dp narrower than the account bar, has a height of -2 (wrap content) and is
    // focusable.
    this.accountPopup = new PopupWindow(this.accountListView, this.anchorWidth - DensityUtil.dip2px(this, 10), -2, true);
    // Without a background drawable, a PopupWindow on older Android versions is not dismissed by
    // touches outside it or by Back.
    this.accountPopup.setBackgroundDrawable(new BitmapDrawable());
    this.initialized = true;
  }


 
}
