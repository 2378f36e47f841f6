package com.drararo.game.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

final class LoadingDialog extends Dialog{
  private LinearLayout container;
  private TextView messageView;

  public LoadingDialog(Context ctx) {
	  super(ctx);
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // 1 is FEATURE_NO_TITLE; 17 below is CENTER, orientation 0 is horizontal, and -16777216 is
    // opaque black.
    requestWindowFeature(1);
    container = new LinearLayout(ctx);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
    container.setLayoutParams(params);
    container.setGravity(17);
    container.setOrientation(0);
    ProgressBar progressbar = new ProgressBar(ctx);
    progressbar.setInterpolator(ctx, android.R.anim.linear_interpolator);
    container.addView(progressbar, params);
    messageView = new TextView(ctx);
    messageView.setTextColor(-16777216);
    // params is shared, so this right margin is set only after the progress bar is added and
    // applies only to the message.
    params.rightMargin=10;
    container.addView(messageView, params);
    setContentView(container);
  }

  final void setMessage(CharSequence charsequence) {
    messageView.setText(charsequence);
  }
}
