/*
 * One row of the option grid: a centred horizontal line with a name text followed by a fixed "元"
 * unit label. nameView is left package-visible so that OptionListAdapter can set the text of a
 * reused row.
 */
package com.drararo.game.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drararo.game.util.DensityUtil;
import com.drararo.game.util.ToastUtil;

public final class OptionItemView extends LinearLayout {
	
  final OptionListAdapter adapter;
  TextView nameView;
  private TextView unitView;
  
  public OptionItemView(OptionListAdapter adapter, Context ctx) {
    super(ctx);
    this.adapter = adapter;
    // 0 is HORIZONTAL and 17 is CENTER, so the name and the unit sit side by side in the middle of
    // the row.
    setOrientation(0);
    setGravity(17);
    // 5 dp of top and bottom padding sets the row height around the text.
    setPadding(0,DensityUtil.dip2px(ctx, 5),0,DensityUtil.dip2px(ctx, 5));
	setBackgroundDrawable(ToastUtil.createItemBackground());
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
    nameView = new TextView(ctx);
    nameView.setGravity(Gravity.LEFT);
    nameView.setTextSize(14F);
    nameView.setTextColor(0xff4c4c4c);
    addView(nameView,params);
    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-2, -2);
    unitView = new TextView(ctx);
    unitView.setGravity(17);
    unitView.setTextSize(14F);
    unitView.setTextColor(0xff4c4c4c);
    // The unit text never changes, so each option reads as an amount, for example "30" followed by
    // "元".
    unitView.setText("元");
    addView(unitView, params2);
  }
}
