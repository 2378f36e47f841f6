/*
 * Small dialog with a transparent window and no title that shows a progress spinner beside a text
 * message, with the text set through setMessage.
 */
package com.drararo.game.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

final class LoadingDialog extends Dialog{
  private LinearLayout container;
  private TextView messageView;

  public LoadingDialog(Context ctx) {
	  super(ctx);
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    container = new LinearLayout(ctx);
    // One params object serves as the container's own params and as the params of both children,
    // so any later change to it affects all three.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
    container.setLayoutParams(params);
    container.setGravity(Gravity.CENTER);
    container.setOrientation(LinearLayout.HORIZONTAL);
    ProgressBar progressbar = new ProgressBar(ctx);
    progressbar.setInterpolator(ctx, android.R.anim.linear_interpolator);
    container.addView(progressbar, params);
    messageView = new TextView(ctx);
    messageView.setTextColor(Color.BLACK);
    // This 10 is in raw pixels, not dp, and it changes the shared params object that the progress
    // bar already holds.
    params.rightMargin=10;
    container.addView(messageView, params);
    setContentView(container);
  }

  /**
   * The text can be changed while the dialog is showing, and the spinner keeps running.
   */
  final void setMessage(CharSequence charsequence) {
    messageView.setText(charsequence);
  }
}
