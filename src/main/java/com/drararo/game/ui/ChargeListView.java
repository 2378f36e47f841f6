/*
 * Builds a scrollable pay-method page inside AbstractPageView's contentLayout: a title, then a
 * pane with the row list and a hidden empty note. setConfigItems rebuilds the rows from scratch on
 * each call, and setState switches between rows and note. The two are independent, so an empty
 * array shows nothing until setState is called with a non-zero state.
 */
package com.drararo.game.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drararo.game.entity.ChargeInfo;
import com.drararo.game.entity.ConfigItem;
import com.drararo.game.util.DensityUtil;
import com.drararo.game.util.ToastUtil;

/**
 * The charge screen's list of pay methods. Each row carries its ConfigItem as tag and is clicked
 * through to the host activity; state 0 shows the rows, 8 the note that none can be had.
 */
public final class ChargeListView extends AbstractPageView {
	private LinearLayout itemLayout;
	private TextView emptyView;

	public ChargeListView(Activity activity) {
		super(activity);
		buildLayout(activity);
	}

	@Override
	public final ChargeInfo createContent() {
		// No content object is made; the page gets its data only through setConfigItems.
		return null;
	}

	@Override
	protected final void buildLayout(Activity activity) {
		// The base layout must exist first, because contentLayout is filled right below.
		super.buildLayout(activity);
		TextView title = new TextView(activity);
		title.setText("请选择支付方式：");
		title.setTextColor(0xff666666);
		title.setTextSize(18);
		int pad = DensityUtil.dip2px(activity, 15);
		title.setPadding(pad, pad, pad, 0);
		contentLayout.addView(title);
		ScrollView scrollView = new ScrollView(activity);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the scroll view fills the space under the
		// title.
		contentLayout.addView(scrollView, new LinearLayout.LayoutParams(-1, -1));
		LinearLayout pane = new LinearLayout(activity);
		pane.setOrientation(VERTICAL);
		pane.setPadding(pad, pad, pad, pad);
		scrollView.addView(pane);
		itemLayout = new LinearLayout(activity);
		itemLayout.setOrientation(VERTICAL);
		pane.addView(itemLayout, new LinearLayout.LayoutParams(-1, -2));
		emptyView = new TextView(activity);
		emptyView.setText("暂时没有可用的支付方式，请稍后再试");
		emptyView.setTextColor(0xff666666);
		emptyView.setTextSize(16);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setVisibility(GONE);
		pane.addView(emptyView, new LinearLayout.LayoutParams(-1, -2));
	}

	public final void setConfigItems(ConfigItem[] items) {
		// Old rows go first, so a null array leaves an empty list rather than stale rows.
		itemLayout.removeAllViews();
		if (items == null)
			return;
		for (ConfigItem item : items) {
			TextView row = new TextView(activity);
			row.setText(item.name);
			row.setTag(item);
			row.setTextSize(18);
			row.setTextColor(0xff007aff);
			row.setGravity(Gravity.CENTER);
			int pad = DensityUtil.dip2px(activity, 10);
			row.setPadding(pad, pad, pad, pad);
			row.setBackgroundDrawable(ToastUtil.createItemBackground());
			// The host activity must implement View.OnClickListener or this cast throws
			// ClassCastException; the tag lets that one listener tell which item was tapped.
			row.setOnClickListener((OnClickListener) activity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
			// The same 10 dp as the padding separates the rows.
			params.bottomMargin = pad;
			itemLayout.addView(row, params);
		}
	}

	/** 0 shows the pay methods; any other state (8) hides them and shows the empty note. */
	public final void setState(int state) {
		itemLayout.setVisibility(state == 0 ? VISIBLE : GONE);
		emptyView.setVisibility(state == 0 ? GONE : VISIBLE);
	}
}
