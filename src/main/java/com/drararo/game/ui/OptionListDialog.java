/*
 * Dialog with a transparent window and no title that shows a list as a blue-backed grid of at most
 * two columns. It closes on an outside touch. A pick goes through OptionItemClickListener, which
 * sets selectedIndex and writes the text into targetView.
 */
package com.drararo.game.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.drararo.game.util.DensityUtil;

import java.util.List;

final class OptionListDialog extends Dialog{
  Context context;
  /**
   * It starts at 0 until an item is clicked, so an unpicked dialog reports the first position.
   */
  int selectedIndex;
  
  public OptionListDialog(Context ctx, List list, View targetView) {
	super(ctx);
    context = ctx;
    // 1 is Window.FEATURE_NO_TITLE, and it is requested before setContentView as required.
    requestWindowFeature(1);
    getWindow().setBackgroundDrawable(new ColorDrawable(0));
    setCanceledOnTouchOutside(true);
    GridView gridView = new GridView(ctx);
    gridView.setBackgroundColor(0xff007aff);
    
	gridView.setSelector(android.R.color.transparent);
	gridView.setColumnWidth(DensityUtil.dip2px(ctx, 10));
    // The 1-pixel gaps show the blue grid background, which draws thin lines between the cells.
    gridView.setHorizontalSpacing(1);
    gridView.setVerticalSpacing(1);
    int size =list.size();
    // With 0 or 1 items the column count equals the size, and with 2 or more it is 2, so 5 items
    // give 2 columns in 3 rows.
    if(size<2){
    	gridView.setNumColumns(size);
    }else{
    	gridView.setNumColumns(2);
    }
    
    LinearLayout linerLayout = new LinearLayout(ctx);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
    // The 95 dp left padding moves the grid right, and the right side gets 20 dp.
    linerLayout.setPadding(DensityUtil.dip2px(ctx, 95),0, DensityUtil.dip2px(ctx, 20), 0);
    linerLayout.addView(gridView, params);
    setContentView(linerLayout);
    // The adapter gets this dialog so it can build rows with the dialog's context.
    gridView.setAdapter(new OptionListAdapter(this, list));
    gridView.setOnItemClickListener( new OptionItemClickListener(this, targetView));
  }
}
