/*
 * Wait dialog shown during login, made of two stacked panels. The top panel is blue and holds a
 * countdown text that LoginCountdownTimer updates from the moment of construction. The lower panel
 * is lighter and holds a Loading view and a cancel button. The cancel button and the back key both
 * go to the owning LoginPanel's onClick with the same button, so cancelling is handled in one
 * place. showLoggingInState later replaces the countdown with a logging-in message.
 */
package com.drararo.game.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drararo.game.util.DensityUtil;
import com.drararo.game.util.DrawableUtils;
import com.drararo.game.util.ToastUtil;

/**
 * The dialog that displays when the login is being processed.
 * Contains a view that indicates that the waiting is happening,
 * a countdown until the automatic login,
 * and a cancel button to stop the login attempt.
 */
public final class LoginWaitDialog extends Dialog {
  /**
   * The owning panel receives the cancel clicks, and its context is used for the dp conversions.
   */
  final LoginPanel owner;
  Context context;
  /**
   * Package-visible so that LoginCountdownTimer can write the remaining seconds into it.
   */
  TextView countdownText;
  /**
   * Set to 3 here and not read in this class.
   */
  int retryCount;
  private LinearLayout rootLayout;
  private LinearLayout contentLayout;
  private Button cancelButton;
  private Drawable background;

  public LoginWaitDialog(LoginPanel loginpanel, Context ctx) {
    super(ctx);
    retryCount = 3;
    owner = loginpanel;
    context = ctx;
    
    // FEATURE_NO_TITLE must be requested before setContentView, which is called at the end.
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // rootLayout is always null in a fresh instance, so the whole layout is built on each
    // construction.
    if (rootLayout == null) {
      contentLayout = new LinearLayout(context);
      contentLayout.setOrientation(LinearLayout.VERTICAL);
      contentLayout.setGravity(Gravity.CENTER);
      contentLayout.setPadding(DensityUtil.dip2px(loginpanel.context, 20), DensityUtil.dip2px(loginpanel.context, 10), DensityUtil.dip2px(loginpanel.context, 20), DensityUtil.dip2px(loginpanel.context, 10));
      if (background == null)
        background = DrawableUtils.createRoundedDrawable(0xff007aff, 1);
      contentLayout.setBackgroundDrawable(background);
      
      countdownText = new TextView(context);
      countdownText.setGravity(Gravity.CENTER_HORIZONTAL);
      countdownText.setTextColor(0xfff8f8f8);
      // The timer starts when the dialog is built, not when it is shown, so any delay before
      // show() uses up part of the 4 seconds.
      CountDownTimer countdowntimer = new LoginCountdownTimer(this, loginpanel);
      countdowntimer.start();
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
      countdownText.setTextSize(18F);
      contentLayout.addView(countdownText, params);
      
      LinearLayout buttonPanel = new LinearLayout(context);
      buttonPanel.setOrientation(LinearLayout.VERTICAL);
      buttonPanel.setGravity(Gravity.CENTER);
      buttonPanel.setPadding(DensityUtil.dip2px(loginpanel.context, 20), DensityUtil.dip2px(loginpanel.context, 15), DensityUtil.dip2px(loginpanel.context, 20), DensityUtil.dip2px(loginpanel.context, 15));
      // background was set just above, so this branch always runs, and the button panel gets a
      // light rounded drawable while the top panel keeps the blue one.
      if ( background!=null) {
    	background = DrawableUtils.createRoundedDrawable(0xfff8f8f8, 2);
      }
      buttonPanel.setBackgroundDrawable(background);
      
      Loading loadingView = new Loading(context);
      
      cancelButton = new Button(context);
      // The fixed id 110 is what LoginPanel.onClick receives for both a button press and the back
      // key.
      cancelButton.setId(110);
      cancelButton.setText("  取  消   ");
      cancelButton.setTextColor(Color.WHITE);
      cancelButton.setTextSize(18F);
      cancelButton.setBackgroundDrawable(ToastUtil.createButtonDrawable(0xff858585, 0xffadadad));
      // The click goes straight to LoginPanel, which also implements OnClickListener.
      cancelButton.setOnClickListener(loginpanel);
      
      LinearLayout.LayoutParams loadingParams = new LinearLayout.LayoutParams(-2, -2);
      loadingParams.topMargin= (DensityUtil.dip2px(loginpanel.context, 13));
      buttonPanel.addView(loadingView, loadingParams);
      
      LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(-2, -2);
      cancelParams.topMargin= (DensityUtil.dip2px(loginpanel.context, 10));
      buttonPanel.addView(cancelButton, cancelParams);
      
      rootLayout = new LinearLayout(context);
      rootLayout.setOrientation(LinearLayout.VERTICAL);
      // The blue panel is added first, so it sits above the panel with the spinner and cancel
      // button.
      rootLayout.addView(contentLayout);
      rootLayout.addView(buttonPanel);
    }
    setContentView(rootLayout);
  }

  /**
   * Called once the automatic login begins. The wider 45 dp side padding keeps the panel wide
   * after the countdown text is replaced by a shorter message.
   */
  protected final void showLoggingInState() {
    countdownText.setText("正在登录游戏...");
    contentLayout.setPadding(DensityUtil.dip2px(owner.context, 45), DensityUtil.dip2px(owner.context, 10), DensityUtil.dip2px(owner.context, 45), DensityUtil.dip2px(owner.context, 10));
  }

  @Override
  public final void onBackPressed() {
    // Back does not simply dismiss the dialog: it runs the same handling as tapping cancel.
    owner.onClick(cancelButton);
  }
}
