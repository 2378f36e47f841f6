/*
 * Dialog shown while a recharge is in progress, on a transparent window with no title. It holds
 * one padded panel with a message and a confirm button. The message can include
 * DrararoAppService.servicePhone, read once at construction. The button's
 * ChargingDialogClickListener reads the activity field to close both the dialog and the activity.
 */
package com.drararo.game.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drararo.game.sdk.DrararoAppService;
import com.drararo.game.util.DensityUtil;
import com.drararo.game.util.ResourceLoader;
import com.drararo.game.util.ToastUtil;

final class ChargingDialog extends Dialog {

	/**
	 * Package-visible because ChargingDialogClickListener uses it to finish the activity and to
	 * check whether it is a ChargeActivity.
	 */
	Activity activity;
	private LinearLayout contentLayout;
	private StateListDrawable buttonBackground;
	private Drawable background;
	
	public ChargingDialog(Activity activity) {
		super(activity);
		this.activity = activity;
		// 设置背景颜色
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 移除TitleBar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The fields start null in a new instance, so this block and the null check inside it run
		// on every construction.
		if (contentLayout == null) {
			contentLayout = new LinearLayout(activity);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			contentLayout.setGravity(Gravity.CENTER);
			if (background == null)
				background = ResourceLoader.loadDrawable(activity,
						"chargebackgrd.9.png");
			contentLayout.setBackgroundDrawable(background);
			// A padding of 10 dp on every side keeps the text and button off the edges of the
			// nine-patch background.
			contentLayout.setPadding(DensityUtil.dip2px(this.activity, 10),
					DensityUtil.dip2px(this.activity, 10), DensityUtil.dip2px(this.activity,
							10), DensityUtil.dip2px(this.activity, 10));
	        TextView message = new TextView(activity);
	        message.setTextSize(18);
	        message.setTextColor(0xff2a2a2a);
	        // A null servicePhone gives an empty insert; otherwise a Chinese comma follows it so
	        // the message still reads as one sentence.
	        String servicePhone = DrararoAppService.servicePhone;
	        if(null == servicePhone){
	        	servicePhone = "";
	        }else{
	        	servicePhone += "，";
	        }
	        // Message text is built once, so later changes to servicePhone do not show in this
	        // dialog.
	        message.setText("充值正在进行中，请稍后在游戏中查看，一般1-10分钟到账。如未到账，请联系客服，" + servicePhone + "  祝您游戏愉快！");
	        // The message wraps its content, with 15 dp side margins and a 5 dp top margin inside
	        // the already padded panel.
	        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(-2, -2);
	        messageParams.rightMargin = DensityUtil.dip2px(activity, 15);
	        messageParams.leftMargin = DensityUtil.dip2px(activity, 15);
	        messageParams.topMargin = DensityUtil.dip2px(activity, 5);
	        contentLayout.addView(message, messageParams);

	        Button confirmButton = new Button(activity);
	        if (buttonBackground == null) {
	            buttonBackground = ToastUtil.createButtonDrawable(0xffff7e00, 0xffe27000);
	        }
	        confirmButton.setBackgroundDrawable(buttonBackground);
	        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-2, -2);
	        confirmButton.setText("确  定");
	        confirmButton.setTextColor(Color.WHITE);
	        confirmButton.setTextSize(18);
	        // A 25 dp top margin separates the button from the message, and a 10 dp bottom margin
	        // keeps it off the panel's lower edge.
	        buttonParams.topMargin = DensityUtil.dip2px(activity, 25);
	        buttonParams.bottomMargin = DensityUtil.dip2px(this.activity, 10);
	        // The listener gets this dialog, not the activity, so it can cancel the dialog before
	        // finishing the activity.
	        confirmButton.setOnClickListener(new ChargingDialogClickListener(
	                this));
	        // The horizontal padding of 20 dp is larger than the vertical 5 dp, which makes the
	        // wrapped button wider than its label.
	        confirmButton.setPadding(DensityUtil.dip2px(this.activity, 20), DensityUtil.dip2px(this.activity, 5), DensityUtil.dip2px(this.activity, 20), DensityUtil.dip2px(this.activity, 5));
	        contentLayout.addView(confirmButton, buttonParams);
		}
		setContentView(contentLayout);
	}
}
