/*
 * Builds a title-less dialog whose transparent window holds a rounded light panel. The panel
 * stacks a status text, a Loading view and a cancel button, centred. As a side effect,
 * construction stores the Loading view in the activity's loading field. The button cancels the
 * dialog, so the cancel listener a task sets is what marks that task cancelled. setMessage swaps
 * the status text after construction.
 */
package com.drararo.game.sdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drararo.game.ui.Loading;
import com.drararo.game.util.DensityUtil;
import com.drararo.game.util.DrawableUtils;
import com.drararo.game.util.ToastUtil;

final class LoadingDialog extends Dialog {

	final LoginActivity activity;
	Context context;
	private LinearLayout ll;
	TextView org;
	Dialog dl;
	private Button btn;
	
	
	private Drawable bgd;
	private StateListDrawable bd;

	public LoadingDialog(LoginActivity activity, Context ctx) {
		super(ctx);
		this.activity = activity;
		this.context = ctx;
		dl = this;
		// FEATURE_NO_TITLE must be requested before setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// ll is still null in a new instance, so the panel is built on every construction; the
		// same holds for bgd and bd below.
		if (ll == null) {
			ll = new LinearLayout(context);
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setGravity(Gravity.CENTER);
			// Padding is 70 dp on the left and right and 20 dp on the top and bottom, converted to
			// pixels for the screen density.
			ll.setPadding(DensityUtil.dip2px(context, 70), DensityUtil.dip2px(context, 20), DensityUtil.dip2px(context, 70), DensityUtil.dip2px(context, 20));
			
			if(bgd == null){
			bgd = DrawableUtils.createRoundedDrawable(0xFFF8F8F8, 7);
			}
			ll.setBackgroundDrawable(bgd);
			
			org = new TextView(context);
			org.setGravity(Gravity.CENTER_HORIZONTAL);
			org.setTextColor(0xFF007AFF);
			org.setText("正在登录...");
			org.setTextSize(18);
			LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ll.addView(org, rl);
			// Assigning activity.loading here replaces any Loading view the activity held before.
			activity.loading = new Loading(this.context);
			rl = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			rl.topMargin = DensityUtil.dip2px(activity, 10);
			ll.addView(activity.loading, rl);
			
			btn = new Button(context);
			btn.setId(110); // set button id
			btn.setText(" 取  消 ");
			btn.setTextColor(Color.WHITE);
			btn.setTextSize(18);
			
			if(bd == null){
				bd = ToastUtil.createButtonDrawable(0xFF858585, 0xFFADADAD);
			}
			btn.setBackgroundDrawable(bd);
			
			btn.setOnClickListener(new CancelClickListener(this, activity));
			rl = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			rl.topMargin = DensityUtil.dip2px(activity, 10);
			ll.addView(btn, rl);
		}
		setContentView(ll);
		// Touches outside the panel do not cancel the dialog; the cancel button still does.
		setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Replaces the status text, which starts as the logging-in message; RegisterTask uses this to
	 * show its registering text.
	 */
	protected final void setMessage(String text) {
		org.setText(text);
	}

}
