/*
 * Lays out one horizontal row: a fixed 48 dp icon, a text column that takes the remaining width
 * through weight 1, and the arrow at the end. The setters only fill in those views, so they can be
 * called in any order and a row can be refilled for another game.
 */
package com.drararo.game.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drararo.game.util.DensityUtil;
import com.drararo.game.util.ResourceLoader;

/**
 * A game's icon, name, size and download count and star score, with an arrow (actionView) at the
 * right: a row of the game list and the head of the game detail.
 */
public final class GameHeaderView extends LinearLayout {

	/**
	 * Exposed so a caller can reach the arrow view itself.
	 */
	public View actionView;
	private ImageView iconView;
	private TextView nameView;
	private TextView infoView;
	private StarRatingView scoreView;

	public GameHeaderView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int pad = DensityUtil.dip2px(context, 10);
		setPadding(pad, pad, pad, pad);

		iconView = new ImageView(context);
		int size = DensityUtil.dip2px(context, 48);
		addView(iconView, new LayoutParams(size, size));

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		// Width 0 with weight 1 gives the texts what the icon and arrow leave, so a long name
		// cannot push the arrow off the row.
		LayoutParams textsParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		textsParams.weight = 1;
		textsParams.leftMargin = pad;
		addView(texts, textsParams);

		nameView = new TextView(context);
		nameView.setTextSize(16);
		nameView.setTextColor(0xff000000);
		// One line keeps every row the same height; a longer name is cut.
		nameView.setSingleLine(true);
		texts.addView(nameView);
		infoView = new TextView(context);
		infoView.setTextSize(12);
		infoView.setTextColor(0xff7e7e7e);
		texts.addView(infoView);
		scoreView = new StarRatingView(context);
		texts.addView(scoreView);

		ImageView arrow = new ImageView(context);
		arrow.setBackgroundDrawable(ResourceLoader.loadDrawable(context, "drararo_res/right_jt.png"));
		actionView = arrow;
		addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setName(String name) {
		nameView.setText(name);
	}

	public void setInfo(String fileSize, String downloadCount) {
		// For example, setInfo("12M", "300") shows 大小：12M   下载：300次; both values appear as given,
		// with no unit added to the size.
		infoView.setText("大小：" + fileSize + "   下载：" + downloadCount + "次");
	}

	public void setScore(int score) {
		// The score is passed through unchanged, so its range is whatever StarRatingView accepts.
		scoreView.setStars(score);
	}

	public void setIcon(Drawable icon) {
		iconView.setImageDrawable(icon);
	}
}
