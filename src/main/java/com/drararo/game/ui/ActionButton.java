package com.drararo.game.ui;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drararo.game.util.DensityUtil;
import com.drararo.game.util.ResourceLoader;

/**
 * The game detail's main button: a download mark and a state text ("免费下载", "点击安装",
 * "开始游戏"), both handed to the owner.
 */
final class ActionButton extends LinearLayout {

	ActionButton(GameDetailView owner, Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		// The fields are set on the owner while building, so GameDetailView can change the mark
		// and the text later.
		owner.installIcon = new ImageView(context);
		owner.installIcon.setImageDrawable(ResourceLoader.loadDrawable(context, "drararo_res/select.png"));
		addView(owner.installIcon);
		owner.statusText = new android.widget.TextView(context);
		owner.statusText.setTextColor(Color.WHITE);
		owner.statusText.setTextSize(18);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = DensityUtil.dip2px(context, 5);
		addView(owner.statusText, params);
	}
}
