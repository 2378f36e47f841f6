package com.drararo.game.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drararo.game.util.DebugLog;
import com.drararo.game.util.DensityUtil;
import com.drararo.game.util.ResourceLoader;
import com.drararo.game.util.ToastUtil;

/**
 * Base layout for the SDK's full-screen panels.
 * Sets a background and a centered container panel for the content.
 */
public class AbstractLayout extends RelativeLayout {
  protected Context context;
  protected LinearLayout contentLayout;

  /**
   * flag true gives a near-transparent flat background (alpha 0x0a), false loads the login image
   * from assets; the content panel is the same in both cases.
   */
  public AbstractLayout(Activity ac, boolean flag) {
    super(ac);
    context = ac;
    DebugLog.logValue(flag+"AbstractLayout");
    if(flag){
        setBackgroundColor(0x0aefefef);
    }else{
        setBackgroundDrawable(ResourceLoader.loadDrawable(context, "drararo_res/login_bg.png"));
    }

    // Panel width comes from ToastUtil.getPanelWidth, and the height wraps, so the panel grows
    // with its children and is centered by the rule below.
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
    		ToastUtil.getPanelWidth(context), RelativeLayout.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_IN_PARENT);
    contentLayout = new LinearLayout(context);
    contentLayout.setBackgroundDrawable(ToastUtil.createButtonDrawable(Color.WHITE, 0xffe7e7e7));
    addView(contentLayout, params);
    // Left and right padding differ (12dp vs 20dp), and there is no vertical padding; subclasses
    // add content to contentLayout, not to this layout.
    contentLayout.setPadding(DensityUtil.dip2px(context, 12), 0,DensityUtil.dip2px(context, 20), 0);
    contentLayout.setOrientation(LinearLayout.VERTICAL);
    contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
  }

  /** Layout of a full-width row of the content column, topDp below the one before. */
  protected LinearLayout.LayoutParams row(int topDp) {
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
    params.topMargin = DensityUtil.dip2px(context, topDp);
    return params;
  }

  /** A white-text button on a pressed/normal colour background. */
  protected Button button(String text, int id, int pressed, int normal) {
    Button button = new Button(context);
    button.setId(id);
    button.setText(text);
    button.setTextColor(Color.WHITE);
    button.setTextSize(17);
    button.setBackgroundDrawable(ToastUtil.createButtonDrawable(pressed, normal));
    return button;
  }
}
