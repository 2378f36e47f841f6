/*
 * Recharge page built on AbstractPageView. The constructor stores the chosen product and the
 * amount options and then calls buildLayout, which fills the inherited contentLayout. It adds a
 * line naming the product, a scrolling area with a prompt, and a grid of amounts fed by
 * RechargeAmountAdapter. When the service phone, serviceTagF and the product are all present, it
 * also adds a reminder box with the product tip and both contact lines. Callers attach handlers
 * afterwards through setOnItemClickListener and setBackClickListener, and createContent returns
 * null on this page.
 */
package com.drararo.game.ui;

import android.app.Activity;
import android.text.Html;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drararo.game.entity.ChargeInfo;
import com.drararo.game.entity.ConfigItem;
import com.drararo.game.entity.RechargeOption;
import com.drararo.game.sdk.DrararoAppService;
import com.drararo.game.util.DensityUtil;
import com.drararo.game.util.ResourceLoader;

/*
 * 充值界面
 */
public final class RechargeView extends AbstractPageView {
    /**
     * The chosen product: its name goes into the header line and its tip into the reminder box.
     */
    private ConfigItem product;

    /**
     * Package-private so RechargeAmountAdapter can read it; its length decides whether the grid
     * has one column or two.
     */
    RechargeOption[] amounts;
    private boolean hasBalance = false;
    /**
     * Assigned during buildLayout and then read by setOnItemClickListener.
     */
    public AmountGridView amountGrid;

    public RechargeView(Activity activity, ConfigItem item, RechargeOption[] options) {
        super(activity);
        this.product = item;
        this.amounts = options;

        // Called only after both fields are set, because buildLayout reads product and amounts.
        buildLayout(activity);
    }

    @Override
    public final ChargeInfo createContent() {
        return null;
    }

    @Override
    protected final void buildLayout(Activity activity) {
        super.buildLayout(activity);
        headerLayout = new LinearLayout(activity);

        headerLayout.setOrientation(LinearLayout.VERTICAL);
        // -1 is MATCH_PARENT; the margins are 25dp left, 15dp right and 25dp bottom.
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(-1, -1);
        headerLayoutParams.setMargins(DensityUtil.dip2px(activity, 25), 0,
                DensityUtil.dip2px(activity, 15), DensityUtil.dip2px(activity, 25));

        headerLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(headerLayout, headerLayoutParams);
        {
            SelectableItemView siv = new SelectableItemView(this, activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            params.topMargin = DensityUtil.dip2px(activity, 23);
            // Html.fromHtml shows the product name in quotes and in orange inside the grey
            // sentence.
            siv.label.setText(Html.fromHtml("您已选择 <font color='#f97b00'>\"" + product.name + "\"</font> 支付"));
            headerLayout.addView(siv, params);
        }

        ScrollView scrollView = new ScrollView(activity);
        LinearLayout.LayoutParams scrollViewlayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        headerLayout.addView(scrollView, scrollViewlayoutParams);
        {
            LinearLayout stateLayout = new LinearLayout(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
            stateLayout.setGravity(Gravity.CENTER_HORIZONTAL);/* 水平居中 */
            stateLayout.setOrientation(LinearLayout.VERTICAL);
            stateLayout.setPadding(DensityUtil.dip2px(activity, 10),
                    DensityUtil.dip2px(activity, 10),
                    DensityUtil.dip2px(activity, 10),
                    DensityUtil.dip2px(activity, 10));
            scrollView.addView(stateLayout, params);
            {
                TextView subTitleView = new TextView(activity);
                // hasBalance is false from its declaration, and nothing in this class changes it
                // before this check.
                if (hasBalance) {
                    subTitleView.setText("您的话费余额充足，请选择充值金额：");
                } else {
                    subTitleView.setText("请选择充值金额：");
                }

                subTitleView.setTextColor(0xff666666);
                subTitleView.setTextSize(18);

                LinearLayout.LayoutParams descLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                descLayoutParams.gravity = Gravity.CENTER_HORIZONTAL; /* 水平居中 */
                descLayoutParams.topMargin = DensityUtil.dip2px(activity, 10);
                descLayoutParams.leftMargin = DensityUtil.dip2px(activity, 10);
                stateLayout.addView(subTitleView, descLayoutParams);
                {//添加Gridview
                    LinearLayout linearLayout = new LinearLayout(activity);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    linearLayout.setGravity(Gravity.CENTER);
                    //边距
                    LinearLayout.LayoutParams gridViewLayoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    gridViewLayoutParams.leftMargin = DensityUtil.dip2px(activity, 10);
                    gridViewLayoutParams.rightMargin = DensityUtil.dip2px(activity, 10);
                    linearLayout.setPadding(DensityUtil.dip2px(activity, 20), DensityUtil.dip2px(activity, 5),
                            DensityUtil.dip2px(activity, 10), DensityUtil.dip2px(activity, 5));

                    amountGrid = new AmountGridView(this, activity);
                    amountGrid.setColumnWidth(DensityUtil.dip2px(activity, 10));

                    amountGrid.setVerticalSpacing(DensityUtil.dip2px(activity, 10));
                    amountGrid.setHorizontalSpacing(DensityUtil.dip2px(activity, 10));
                    // A single option gets one column and 80dp side margins, so its button sits
                    // narrow in the middle. Any other count gets two columns with 10dp margins;
                    // for example, 5 options fill 3 rows, and the last row holds one button.
                    if (amounts.length == 1) {
                        gridViewLayoutParams.leftMargin = DensityUtil.dip2px(activity, 80);
                        gridViewLayoutParams.rightMargin = DensityUtil.dip2px(activity, 80);
                        stateLayout.addView(linearLayout, gridViewLayoutParams);
                        amountGrid.setNumColumns(1);
                    } else {
                        stateLayout.addView(linearLayout, gridViewLayoutParams);
                        amountGrid.setNumColumns(2);
                    }
                    amountGrid.setBackgroundDrawable(null);
                    // The adapter reads amounts through this view, so the grid shows the options
                    // passed to the constructor.
                    amountGrid.setAdapter(new RechargeAmountAdapter(this));

                    // A transparent selector hides the grid's own highlight, so only each item's
                    // state drawable shows selection.
                    amountGrid.setSelector(android.R.color.transparent); // 选中时括号框为透明
                    LinearLayout.LayoutParams params_amountGrid = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params_amountGrid.topMargin = DensityUtil.dip2px(activity, 20);
                    params_amountGrid.bottomMargin = DensityUtil.dip2px(activity, 20);
                    params_amountGrid.gravity = Gravity.CENTER_HORIZONTAL;
                    linearLayout.addView(amountGrid, params_amountGrid);
                }

                // If either service contact or the product is null, the page ends after the grid
                // and no reminder box is built.
                if (DrararoAppService.servicePhone == null ||
                        DrararoAppService.serviceTagF == null ||
                        product == null) {
                    return;
                }

                // A RelativeLayout with no position rules puts both children at its top-left, so
                // the "温馨提示" title is drawn over the box added first. The 18dp top margin on the
                // tip text leaves room for it.
                RelativeLayout containerFatherLayout = new RelativeLayout(this.activity);
                {// 提示语气泡
                    LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(-1, -2);
                    containerLayoutParams.topMargin = DensityUtil.dip2px(this.activity, 10);
                    stateLayout.addView(containerFatherLayout, containerLayoutParams);
                }
                {
                    LinearLayout reminderContainer = new LinearLayout(this.activity);
                    reminderContainer.setOrientation(LinearLayout.VERTICAL);
                    reminderContainer.setBackgroundDrawable(ResourceLoader.loadDrawable(activity, "chargebackgrd.9.png"));
                    reminderContainer.setPadding(
                            DensityUtil.dip2px(this.activity, 5),
                            DensityUtil.dip2px(this.activity, 5),
                            DensityUtil.dip2px(this.activity, 10),
                            DensityUtil.dip2px(this.activity, 5));
                    // Added before the title so the title is drawn on top of this background.
                    containerFatherLayout.addView(reminderContainer, new RelativeLayout.LayoutParams(-1, -2));
                    {// “温馨提示”
                        TextView titleTextView = new TextView(activity);
                        titleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
                        titleLayoutParams.leftMargin = DensityUtil.dip2px(activity, 5);
                        titleTextView.setPadding(
                                DensityUtil.dip2px(this.activity, 10),
                                DensityUtil.dip2px(this.activity, 3),
                                DensityUtil.dip2px(this.activity, 8),
                                DensityUtil.dip2px(this.activity, 5));
                        titleTextView.setTextSize(16);
                        titleTextView.setText("温馨提示");
                        titleTextView.setTextColor(0xff272727);
                        containerFatherLayout.addView(titleTextView, titleLayoutParams);
                    }

                    {// 支付方式的提示语
                        TextView askContectTextView = new TextView(activity);
                        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(-2, -2);
                        llParams.topMargin = DensityUtil.dip2px(activity, 18);
                        llParams.leftMargin = DensityUtil.dip2px(activity, 10);
                        // The tip text comes from the product as it is; no HTML is parsed here.
                        askContectTextView.setText(product.tip);
                        askContectTextView.setTextColor(0xff272727);
                        askContectTextView.setTextSize(14);
                        reminderContainer.addView(askContectTextView, llParams);
                    }

                    {// "客服热线","客服QQ"
                        LinearLayout ll = new LinearLayout(activity);
                        ll.setOrientation(LinearLayout.VERTICAL);
                        LinearLayout.LayoutParams removeFormTextParams = new LinearLayout.LayoutParams(-2, -2);
                        removeFormTextParams.leftMargin = DensityUtil.dip2px(activity, 10);
                        reminderContainer.addView(ll, removeFormTextParams);
                        {
                            TextView phoneTextView = new TextView(activity);
                            // Phone-number autolinking turns the number into a link that opens the
                            // dialer.
                            phoneTextView.setAutoLinkMask(Linkify.PHONE_NUMBERS);
                            phoneTextView.setLinkTextColor(0xff272727);
                            phoneTextView.setText(DrararoAppService.servicePhone);
                            phoneTextView.setTextColor(0xff272727);
                            phoneTextView.setTextSize(14);
                            ll.addView(phoneTextView, new LinearLayout.LayoutParams(-2, -2));
                        }
                        {
                            TextView qqTextView = new TextView(activity);
                            qqTextView.setText(DrararoAppService.serviceTagF);
                            qqTextView.setTextColor(0xff272727);
                            qqTextView.setTextSize(14);
                            // Adds 5dp of extra spacing between lines, with a multiplier of 1.0.
                            qqTextView.setLineSpacing(DensityUtil.dip2px(activity, 5), 1.0F);/* 行间距 */
                            ll.addView(qqTextView, new LinearLayout.LayoutParams(-2, -2));
                        }
                    }

                }
            }
        }
    }

    @Override
    public final void setBackClickListener(View.OnClickListener listener) {
        super.setBackClickListener(listener);
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        // amountGrid is created in buildLayout, which the constructor runs, so this can be called
        // as soon as the view exists. The listener receives the position that indexes amounts.
        amountGrid.setOnItemClickListener(onItemClickListener);

    }
}
