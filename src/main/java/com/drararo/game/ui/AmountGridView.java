/*
 * A GridView for recharge amounts that measures itself against a very large AT_MOST height, so
 * every row is laid out and shown in full inside an outer ScrollView instead of scrolling on its
 * own.
 */
package com.drararo.game.ui;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

//充值金额
public final class AmountGridView extends GridView {
    final RechargeView owner;

	public AmountGridView(RechargeView parent, Context context) {
		super(context);
		owner = parent;
	}

	// 按全部内容高度测量，使其在ScrollView中完整显示
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 keeps the size inside the 30 bits a MeasureSpec can hold, since its top
		// two bits carry the mode.
		super.onMeasure(widthMeasureSpec,
				View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
						View.MeasureSpec.AT_MOST));
	}
}
