/*
 * Supplies the owner's amounts array to the recharge grid as TextView buttons that read
 * "充值<amount>元". Count and items are read straight from owner.amounts on each call, so the array
 * must be set before the grid asks for views. Each view gets its state background and text style
 * once when it is created, and recycled views only receive new text.
 */
package com.drararo.game.ui;

import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drararo.game.util.DensityUtil;
import com.drararo.game.util.DrawableUtils;
import com.drararo.game.util.ResourceLoader;

import java.text.DecimalFormat;

final class RechargeAmountAdapter extends BaseAdapter {
    
    final RechargeView owner;

	RechargeAmountAdapter(RechargeView parent) {
		owner = parent;
	}

	@Override
	public final int getCount() {
		return owner.amounts.length;
	}

	@Override
	public final Object getItem(int position) {
		return owner.amounts[position];
	}

	@Override
	public final long getItemId(int position) {
		// Every item reports id 0, so item ids cannot tell the options apart; callers use the
		// position instead.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = (TextView) convertView;
		// Styling happens only for a fresh view, because a recycled convertView already carries
		// it.
		if (textView == null) {
			textView = new TextView(owner.activity);
			// A StateListDrawable uses the first state that matches, in the order added, so
			// selected or pressed shows grey before the enabled 9-patch background.
			StateListDrawable stateListDrawable = new StateListDrawable();
			stateListDrawable.addState(new int[] { android.R.attr.state_selected },
					DrawableUtils.createRoundedDrawable(0xffd3d3d3, 7));
			stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
					DrawableUtils.createRoundedDrawable(0xffd3d3d3, 7));
			stateListDrawable.addState(new int[] { android.R.attr.state_enabled },
					ResourceLoader.loadDrawable(owner.activity, "chargebackgrd.9.png"));
			textView.setBackgroundDrawable(stateListDrawable);

			textView.setTextColor(0xff007aff);
			textView.setTextSize(18);
			textView.setGravity(Gravity.CENTER);
			/* 上下内边距 */
			textView.setPadding(0, DensityUtil.dip2px(owner.activity, 5), 0,
					DensityUtil.dip2px(owner.activity, 5));
		}
		// Only the numeric amount of the option is shown; other fields of the option are not used
		// here.
		double ca = owner.amounts[position].amount;
		// "##.#" keeps at most one decimal and drops a trailing zero. For example 10.0 gives "10",
		// 9.5 gives "9.5", and 30.25 gives "30.2" under the default half-even rounding.
		String labelAmount = new DecimalFormat("##.#").format(ca);
		textView.setText("充值" + labelAmount + "元");

		return textView;
	}
}
