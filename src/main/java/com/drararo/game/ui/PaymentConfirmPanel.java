/*
 * Builds a payment confirmation page on top of AbstractPageView. The page has an optional line
 * naming the chosen payment option, a message area filled later through setMessage, and confirm
 * and cancel buttons. When service contact details exist, it also shows a reminder box with the
 * option's description, a phone number and a second service text. The constructor stores the order
 * before calling buildLayout, because each optional part depends on whether orderInfo is null.
 * setBackClickListener passes one listener to the base class and to both buttons, so the caller
 * tells them apart by id: 80001 is confirm and 40002 is cancel.
 */
package com.drararo.game.ui;

import android.app.Activity;
import android.text.Html;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drararo.game.entity.ChargeInfo;
import com.drararo.game.entity.ConfigItem;
import com.drararo.game.sdk.DrararoAppService;
import com.drararo.game.util.DensityUtil;
import com.drararo.game.util.ResourceLoader;
import com.drararo.game.util.ToastUtil;

public final class PaymentConfirmPanel extends AbstractPageView {
    /**
     * The chosen option; when it is null, the page shows no selection line and no reminder box,
     * and adds an extra top gap above the message.
     */
    private ConfigItem orderInfo;
    private TextView messageView;
    private TextView confirmButton;
    private TextView cancelButton;

    public PaymentConfirmPanel(Activity activity, ConfigItem orderInfo) {
        super(activity);
        // Assigned before buildLayout runs, because buildLayout reads it to decide which parts to
        // build.
        this.orderInfo = orderInfo;
        buildLayout(activity);
    }

    /**
     * This page supplies no ChargeInfo; callers always get null.
     */
    @Override
    public final ChargeInfo createContent() {
        return null;
    }

    @Override
    protected final void buildLayout(Activity activity) {
        // The base layout is built first; headerLayout then fills the inherited contentLayout,
        // with 25dp left and bottom margins and a 15dp right margin.
        super.buildLayout(activity);
        this.headerLayout = new LinearLayout(activity);
        this.headerLayout.setOrientation(1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        params.setMargins(DensityUtil.dip2px(activity, 25), 0, DensityUtil.dip2px(activity, 15), DensityUtil.dip2px(activity, 25));
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(headerLayout, params);

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        {
            // Only with a chosen option: its name is wrapped in quotes and orange font markup,
            // then parsed by Html.fromHtml into the label.
            if (orderInfo != null) {
                SelectableItemView itemView = new SelectableItemView(this, activity);
                String s = "<font color='#f97b00'>\"" + orderInfo.name + "\"</font>";
                itemView.label.setText(Html.fromHtml("您已选择 " + s + " 支付"));
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = DensityUtil.dip2px(activity, 10);
                // The final margins are 10dp on all four sides.
                params.setMargins(DensityUtil.dip2px(activity, 10), DensityUtil.dip2px(activity, 10), DensityUtil.dip2px(activity, 10),
                        DensityUtil.dip2px(activity, 10));

                headerLayout.addView(itemView, params);
            }

            // Everything below the selection line scrolls, so a long message or reminder text
            // stays reachable on short screens.
            ScrollView scrollView = new ScrollView(activity);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            this.headerLayout.addView(scrollView, params);

            LinearLayout pane = new LinearLayout(activity);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            params.setMargins(DensityUtil.dip2px(activity, 10), DensityUtil.dip2px(activity, 10), DensityUtil.dip2px(activity, 10),
                    DensityUtil.dip2px(activity, 10));
            // 30dp side padding plus the message's own 30dp side margins keep the text well inside
            // the pane.
            pane.setPadding(DensityUtil.dip2px(activity, 30), 0, DensityUtil.dip2px(activity, 30), DensityUtil.dip2px(activity, 10));
            pane.setOrientation(LinearLayout.VERTICAL);
            scrollView.addView(pane, params);

            messageView = new TextView(activity);
            messageView.setTextSize(18);
            messageView.setTextColor(0xff92acbc);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // With no selection line above it, a 30dp top margin keeps the message off the top
            // edge.
            if (orderInfo == null) {
                params.topMargin = DensityUtil.dip2px(activity, 30);
            }
            params.leftMargin = DensityUtil.dip2px(activity, 30);
            params.rightMargin = DensityUtil.dip2px(activity, 30);
            pane.addView(messageView, params);

            LinearLayout hpane = new LinearLayout(activity);
            hpane.setOrientation(LinearLayout.HORIZONTAL);
            hpane.setGravity(Gravity.CENTER_HORIZONTAL);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = DensityUtil.dip2px(activity, 30);
            pane.addView(hpane, params);

            confirmButton = new TextView(activity);
            // The shared listener checks these ids: 80001 is confirm and 40002 is cancel.
            confirmButton.setId(80001);
            confirmButton.setText("  确   定  ");
            confirmButton.setTextSize(20);
            confirmButton.setTextColor(0xffffffff);
            confirmButton.setPadding(DensityUtil.dip2px(activity, 10), DensityUtil.dip2px(activity, 5),
                    DensityUtil.dip2px(activity, 10), DensityUtil.dip2px(activity, 5));
            confirmButton.setBackgroundDrawable(ToastUtil.createButtonDrawable(0xff006de4, 0xff0061cb));
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = DensityUtil.dip2px(activity, 20);
            hpane.addView(confirmButton, params);

            cancelButton = new TextView(activity);
            cancelButton.setId(40002);
            cancelButton.setText("  取   消  ");
            cancelButton.setTextSize(20);
            cancelButton.setTextColor(0xffffffff);
            cancelButton.setPadding(DensityUtil.dip2px(activity, 10), DensityUtil.dip2px(activity, 5),
                    DensityUtil.dip2px(activity, 10), DensityUtil.dip2px(activity, 5));
            cancelButton.setBackgroundDrawable(ToastUtil.createButtonDrawable(0xffbebebe, 0xff969696));
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DensityUtil.dip2px(activity, 20);
            hpane.addView(cancelButton, params);

            // The reminder box needs both static service strings and an order; if any of the three
            // is null, the page ends at the buttons.
            if (DrararoAppService.servicePhone != null && DrararoAppService.serviceTagF != null
                    && orderInfo != null) {
                // A RelativeLayout lets the title overlap the bordered box: the box fills the
                // width, and the title, added second, draws over its top-left corner.
                RelativeLayout relativeLayout = new RelativeLayout(activity);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = DensityUtil.dip2px(activity, 10);
                pane.addView(relativeLayout, params);

                LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(1);
                layout.setBackgroundDrawable(ResourceLoader.loadDrawable(activity, "chargebackgrd.9.png"));
                layout.setPadding(DensityUtil.dip2px(activity, 5), DensityUtil.dip2px(activity, 5), DensityUtil.dip2px(activity, 10),
                        DensityUtil.dip2px(activity, 5));

                RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                relativeLayout.addView(layout, params3);

                TextView textView = new TextView(activity);
                textView.setGravity(1);
                params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params3.leftMargin = DensityUtil.dip2px(activity, 5);
                textView.setPadding(DensityUtil.dip2px(activity, 10), DensityUtil.dip2px(activity, 3),
                        DensityUtil.dip2px(activity, 8), DensityUtil.dip2px(activity, 5));
                textView.setTextSize(16);
                textView.setText("温馨提示");
                textView.setTextColor(0xff272727);
                relativeLayout.addView(textView, params3);

                TextView content = new TextView(activity);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // The 18dp top margin leaves room inside the box for the title drawn over it.
                lp.topMargin = DensityUtil.dip2px(activity, 18);
                lp.leftMargin = DensityUtil.dip2px(activity, 10);
                content.setText(orderInfo.description);
                content.setTextColor(0xff272727);
                content.setTextSize(14);
                layout.addView(content, lp);

                LinearLayout pay = new LinearLayout(activity);
                pay.setOrientation(LinearLayout.VERTICAL);
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = DensityUtil.dip2px(activity, 10);
                layout.addView(pay, lp);

                {
                    TextView tipServicePhone = new TextView(activity);
                    // Phone numbers in servicePhone become tappable links, coloured like the
                    // surrounding text so they do not stand out.
                    tipServicePhone.setAutoLinkMask(Linkify.PHONE_NUMBERS);
                    tipServicePhone.setLinkTextColor(0xff272727);
                    tipServicePhone.setText(DrararoAppService.servicePhone);
                    tipServicePhone.setTextColor(0xff272727);
                    tipServicePhone.setTextSize(14);
                    pay.addView(tipServicePhone, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                }
                {
                    TextView tipServiceWorkTime = new TextView(activity);
                    tipServiceWorkTime.setText(DrararoAppService.serviceTagF);
                    tipServiceWorkTime.setTextColor(0xff272727);
                    tipServiceWorkTime.setTextSize(14);
                    // Adds 5dp between lines of the possibly multi-line service text.
                    tipServiceWorkTime.setLineSpacing(DensityUtil.dip2px(activity, 5), 1.0f);
                    pay.addView(tipServiceWorkTime, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        }

    }

    /**
     * The buttons exist only once the constructor's buildLayout call has run, so this is meant to
     * be called after construction; all three targets share the one listener.
     */
    @Override
    public final void setBackClickListener(View.OnClickListener listener) {
        super.setBackClickListener(listener);
        this.confirmButton.setOnClickListener(listener);
        this.cancelButton.setOnClickListener(listener);
    }

    /**
     * A null or empty message is ignored and the previous text stays; otherwise the string is
     * parsed as HTML and any phone numbers in it become yellow links.
     */
    public final void setMessage(String message) {
        if (message != null && !"".equals(message)) {
            messageView.setAutoLinkMask(Linkify.PHONE_NUMBERS);
            messageView.setLinkTextColor(0xffffea00);
            messageView.setText(Html.fromHtml(message));
        }
    }
}
