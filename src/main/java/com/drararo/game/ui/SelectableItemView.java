/*
 * Builds one selectable row: a nine-patch box holding a selection icon and a text label, both
 * centred. Callers fill the row through the public label field.
 */
package com.drararo.game.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drararo.game.util.DensityUtil;
import com.drararo.game.util.ResourceLoader;

final class SelectableItemView extends LinearLayout {
	public TextView label;
	/**
	 * Kept so the label can be created with the owner's activity as its context.
	 */
	final AbstractPageView owner;
	public SelectableItemView(AbstractPageView owner1,Context context) {
		super(context);
		this.owner = owner1;
		this.setOrientation(HORIZONTAL);
		this.setGravity(Gravity.CENTER);
		this.setBackgroundDrawable(ResourceLoader.loadDrawable(context,
				"chargebackgrd.9.png"));
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		LinearLayout firstSection = new LinearLayout(context);
		firstSection.setGravity(Gravity.CENTER_VERTICAL);
		firstSection.setOrientation(HORIZONTAL);
		firstSection.setPadding(0, DensityUtil
				.dip2px(context,8), 0, DensityUtil
				.dip2px(context,8));
		// The inner section fills the row, and its 8dp top and bottom padding sets the row height
		// around the icon and label.
		this.addView(firstSection,layoutParam);

		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER);
		image.setBackgroundDrawable(ResourceLoader.loadDrawable(
				context, "drararo_res/select.png"));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = DensityUtil.dip2px(context,
				10);

		firstSection.addView(image, params);

		// owner.activity is assigned only in AbstractPageView.buildLayout, so the owner must have
		// built its layout before this row is created.
		label = new TextView(owner.activity);
		label.setTextSize(18f);
		label.setTextColor(0xff414141);

		label.setGravity(Gravity.CENTER);
		label.setPadding(
				DensityUtil.dip2px(context,15), 0, DensityUtil
						.dip2px(context,15), 0);
		LinearLayout.LayoutParams layoutParam1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		firstSection.addView(label, layoutParam1);
	}
}
