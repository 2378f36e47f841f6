/*
 * Runs a payment flow inside a ViewFlipper and returns the outcome to the activity that launched
 * it. onCreate stores display metrics in static fields, attaches a ClickHandler to the shared back
 * button, records itself as currentActivity and loads an AuthPayStepView as the base screen. It
 * shows a FastPayStepView on top when a user name is saved and credit card mode is off. The static
 * finishWithResult builds a PaymentResponse from the shared PayState and starts the activity named
 * in the pay info with it as XML. It then finishes this activity and clears PayState and
 * ViewManager.
 */
package com.ralsadex.hyt.unionpay.plugin.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.ralsadex.hyt.unionpay.plugin.core.message.PaymentResponse;
import com.ralsadex.hyt.unionpay.plugin.ui.util.DialogFactory;
import com.ralsadex.hyt.unionpay.plugin.ui.util.ViewManager;
import com.ralsadex.hyt.unionpay.plugin.ui.view.AuthPayStepView;
import com.ralsadex.hyt.unionpay.plugin.ui.view.FastPayStepView;
import com.ralsadex.hyt.unionpay.plugin.ui.view.StepManager;

import sandy.king.R;

public class IndexActivity extends Activity {
    /**
     * Height in dp, computed in onCreate; it stays 0 until then.
     */
    public static int screenHeightDp;
    /**
     * Set to densityDpi in onCreate; getStatusBarHeightDp divides by it, so it must be set first.
     */
    public static int screenDensity;
    /**
     * Static so onBackPressed can call performClick and send every exit through the same
     * ClickHandler.
     */
    public static Button backButton;
    private static int[] screenSize = null;
    private ViewFlipper viewFlipper;
    private StepManager stepManager;
    /**
     * Set in onCreate; finishWithResult dereferences it, so calling that before any onCreate fails
     * with a NullPointerException.
     */
    private static Activity currentActivity;
    public static void finishWithResult() {
        com.ralsadex.hyt.unionpay.plugin.core.PayInfo payInfo = com.ralsadex.hyt.unionpay.plugin.notice.PayState
                .getInstance().getPayInfo();
        // Without pay info or an activity name nothing is launched, but this activity still
        // finishes and the state is still cleared below.
        if (payInfo != null && !TextUtils.isEmpty(payInfo.getActivityName())) {
            try {

                Intent i = new Intent(currentActivity, Class.forName(payInfo
                        .getActivityName()));
                com.ralsadex.hyt.unionpay.plugin.data.PayResult payResult = com.ralsadex.hyt.unionpay.plugin.notice.PayState
                        .getInstance().getPayResult();

                PaymentResponse rsp = new PaymentResponse();
                rsp.setApplication("LanchPay.Rsp");
                // A stored PayResult supplies the outcome; otherwise the order fields come from
                // the pay info, with the fixed code -9999 and a fixed description.
                if (payResult != null) {
                    rsp.setMerchantId(payResult.getMerchantId());
                    rsp.setOrderId(payResult.getMerchantOrderId());
                    rsp.setOrderTime(payResult.getMerchantOrderTime());
                    rsp.setRespCode(payResult.getRespCode());
                    rsp.setRespDesc(payResult.getRespDesc());
                } else {
                    rsp.setMerchantId(payInfo.getMerchantId());
                    rsp.setOrderId(payInfo.getOrderId());
                    rsp.setOrderTime(payInfo.getOrderTime());
                    rsp.setRespCode("-9999");
                    rsp.setRespDesc("支付未完成");
                }
                Bundle mBundle = new Bundle();
                Log.d("xml", rsp.toXml(rsp));
                // The whole response travels as one XML string under the extra key xml.
                mBundle.putString("xml", rsp.toXml(rsp));
                i.putExtras(mBundle);
                currentActivity.startActivity(i);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e.getMessage());
            }
        }

        currentActivity.finish();

        // Runs after finish so the next payment starts with an empty PayState and ViewManager.
        com.ralsadex.hyt.unionpay.plugin.notice.PayState.getInstance().setPayResult(null);
        com.ralsadex.hyt.unionpay.plugin.notice.PayState.getInstance().setPayInfo(
                (com.ralsadex.hyt.unionpay.plugin.core.PayInfo) null);
        com.ralsadex.hyt.unionpay.plugin.notice.PayState.getInstance().reset();
        ViewManager.clear();
    }

    /**
     * Converts the visible frame's top inset from px to dp, e.g. 75px at 480dpi gives 75*160/480 =
     * 25. A screenDensity of 0 throws ArithmeticException.
     */
    public final int getStatusBarHeightDp() {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return (frame.top * 160) / screenDensity;
    }

    @Override
    public void onBackPressed() {
        // These screens leave directly; all others ask before abandoning the payment.
        if (viewFlipper.getCurrentView().getId() != 1314520
                && viewFlipper.getCurrentView().getId() != 1314521) {
            if (viewFlipper.getCurrentView().getId() == 10
                    || viewFlipper.getCurrentView().getId() == 20) {
                backButton.performClick();
            } else {
                DialogFactory.createMessageDialog(this, 2, "确定", "取消", "付款还没有完成，确定放弃?").show();

            }
        } else {
            backButton.performClick();
        }
    }

    /**
     * Created during field initialization, before onCreate runs; onCreate attaches it to the back
     * button.
     */
    private OnClickListener clickListener =new ClickHandler(this);

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.index);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenSize = new int[2];
        screenSize[0] = metric.widthPixels;
        screenSize[1] = metric.heightPixels;
        screenDensity = metric.densityDpi;
        // Integer math truncates, e.g. 1920px at 480dpi gives 1920*160/480 = 640dp.
        screenHeightDp = (screenSize[1] * 160) / screenDensity;
        backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(clickListener);
        currentActivity = this;
        // Discards views from an earlier run before new step views are created.
        ViewManager.clear();
        viewFlipper = findViewById(R.id.viewFlipper);
        // Leaves the flipper empty so the auth step added below becomes its first child.
        viewFlipper.removeAllViews();
        stepManager = new StepManager();
        stepManager.init(this);
        AuthPayStepView authPayStepView = (AuthPayStepView) ViewManager.createStepView(this,
                viewFlipper, "AuthpayStep1View");
        authPayStepView.init(null);
        AuthPayStepView.configure(null, null, false);
        // The auth step is always added, so it stays underneath any fast pay screen.
        viewFlipper.addView(authPayStepView.getView());
        // A saved user name opens the fast pay screen on top.
        if (!LoadingActivity.creditCardMode
                && !getSharedPreferences("SP", 0).getString("USER_NAME", "")
                .equals("")) {
            FastPayStepView fastPayStepView = (FastPayStepView) ViewManager.createStepView(this,
                    viewFlipper, "FastPayStep1View");
            fastPayStepView.init(null);
            FastPayStepView.configure(fastPayStepView, null, false);
            // Shown through the step view's own showView, unlike the auth step, which is added
            // directly with addView.
            fastPayStepView.showView(fastPayStepView.getView());
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the step views when the activity is destroyed.
        viewFlipper.removeAllViews();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
