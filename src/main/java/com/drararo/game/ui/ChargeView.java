/*
 * Builds the charge page for one product: a header naming the product, an amount field with an
 * optional picker button, confirm and cancel buttons, and a tip box with the product description
 * and service contact text. The constructor stores the product, order and fixed-amount flag and
 * picks the confirm button id from the product's channel type. Only then does it build the views,
 * so everything the layout reads is set first. Back, cancel and confirm share one listener set
 * through setBackClickListener. isAmountValid checks the typed amount, and createContent writes it
 * and the product id into the order.
 */
package com.drararo.game.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.InputFilter;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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

public final class ChargeView extends AbstractPageView {
   /**
    * Selected product; its name, description, id and channel type feed the layout and the order,
    * and AmountClickListener reads it to list the allowed amounts.
    */
   ConfigItem product;
   private ChargeInfo order;
   /**
    * Static, so every ChargeView shares it: the id set by the latest constructor is the one
    * buildLayout gives the confirm button.
    */
   protected static int buttonId;
   EditText amountInput;
   /**
    * When true the amount field is disabled and no picker button is created, so the amount taken
    * from the order cannot be changed on this page.
    */
   private boolean amountFixed;
   private ImageButton chargeButton;
   private TextView confirmButton;
   private TextView cancelButton;
   /**
    * Same activity as the constructor argument, package-visible so AmountClickListener can show
    * its toast and dialog on it.
    */
   Activity activity3;
	
	public ChargeView(Activity paramActivity1, ConfigItem paramConfigItem, ChargeInfo paramChargeInfo, boolean paramBoolean) {
		super(paramActivity1);
		this.activity3 = paramActivity1;
		this.product = paramConfigItem;
		this.order = paramChargeInfo;
		this.amountFixed = paramBoolean;
		// The confirm button id depends on the payment type
		switch(this.product.channelType) {
		case 2: 
			ChargeView.buttonId = 20006;
		  break;
		case 3: 
			ChargeView.buttonId = 20007;
			break;
		case 4: 
			ChargeView.buttonId = 20008;
			break;
		// Any other channel type leaves buttonId at whatever the last constructed ChargeView set,
		// or 0 if none has.
		default:
			break;
		}
		// Must come after the fields above are assigned, because the layout reads product, order,
		// amountFixed and buttonId.
		buildLayout(paramActivity1);
	}
	
   /**
    * Trimmed, so leading or trailing spaces reach neither the numeric check nor the parse.
    */
   private String getAmountText() {
	   return this.amountInput.getText().toString().trim();
   }
    
	@Override
	public final ChargeInfo createContent() {
		// Parses as a double and truncates toward zero, so "99.9" is stored as 99; non-numeric
		// text makes parseDouble throw NumberFormatException, which checking isAmountValid first
		// avoids. The order passed to the constructor is modified and returned, not a new one.
		this.order.amount = (int)Double.parseDouble(getAmountText());
		this.order.productId = this.product.id;
		return this.order;
	}
	
	@Override
	protected final void buildLayout(Activity paramActivity) {
		super.buildLayout(paramActivity);
		this.headerLayout = new LinearLayout(paramActivity);
		this.headerLayout.setOrientation(LinearLayout.VERTICAL);
		// Throughout, -1 and -2 in layout parameters are MATCH_PARENT and WRAP_CONTENT.
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -1);
		localLayoutParams.setMargins(DensityUtil.dip2px(paramActivity, 5), 0, DensityUtil.dip2px(paramActivity, 5), DensityUtil.dip2px(paramActivity, 3));
		this.contentLayout.addView(this.headerLayout, localLayoutParams);
		SelectableItemView localSelectableItemView = new SelectableItemView(this, paramActivity);
		localSelectableItemView.label.setTextSize(16.0F);
		localSelectableItemView.label.setText(Html.fromHtml("您选择了 <font color=\'#f97b00\'>\"" + this.product.name + "\"</font> 支付"));
		localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
		localLayoutParams.leftMargin = DensityUtil.dip2px(paramActivity, 20);
		localLayoutParams.rightMargin = DensityUtil.dip2px(paramActivity, 20);
		localLayoutParams.topMargin = DensityUtil.dip2px(paramActivity, 20);
		this.headerLayout.addView(localSelectableItemView, localLayoutParams);
		// The scroll view holds one vertical container carrying the amount row, the button row and
		// the tip box, so the whole body scrolls when it does not fit.
		ScrollView localScrollView = new ScrollView(paramActivity);
		localLayoutParams = new LinearLayout.LayoutParams(-1, -1);
		this.headerLayout.addView(localScrollView, localLayoutParams);
		LinearLayout localContainer = new LinearLayout(paramActivity);
		localContainer.setOrientation(1);
		localLayoutParams = new LinearLayout.LayoutParams(-1, -1);
		localContainer.setPadding(DensityUtil.dip2px(paramActivity, 10), DensityUtil.dip2px(paramActivity, 10), DensityUtil.dip2px(paramActivity, 10), DensityUtil.dip2px(paramActivity, 10));
		localScrollView.addView(localContainer, localLayoutParams);
		LinearLayout localLinearLayout2 = new LinearLayout(paramActivity);
		localLinearLayout2.setOrientation(LinearLayout.HORIZONTAL);
		localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
		// 16 is Gravity.CENTER_VERTICAL, lining up the label, field and picker button in this row.
		localLinearLayout2.setGravity(16);
		localLayoutParams.topMargin = DensityUtil.dip2px(paramActivity, 20);
		localLayoutParams.leftMargin = DensityUtil.dip2px(paramActivity, 10);
		localLayoutParams.rightMargin = DensityUtil.dip2px(paramActivity, 10);
		localContainer.addView(localLinearLayout2, localLayoutParams);
		TextView localTextView3 = new TextView(paramActivity);
		localTextView3.setGravity(16);
		localLayoutParams = new LinearLayout.LayoutParams(-2, -2);
		localTextView3.setText("充值金额: ");
		localTextView3.setTextColor(-10066330);
		localTextView3.setTextSize(16.0F);
		localTextView3.setId(20001);
		localLinearLayout2.addView(localTextView3, localLayoutParams);
		this.amountInput = new EditText(paramActivity);
		this.amountInput.setHint("请选择充值金额");
		this.amountInput.setTextColor(-13421773);
		// An order amount of 0 shows the default 50; any other value, such as 200, is shown as
		// "200".
		this.amountInput.setText("" + (this.order.amount == 0 ? 50 : this.order.amount));
		this.amountInput.setTextSize(16.0F);
		this.amountInput.setId(20002);
		// At most 6 characters can be typed, so the field alone allows up to 999999; the upper
		// limit of 10000 comes only from isAmountValid.
		this.amountInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
		// 2 is InputType.TYPE_CLASS_NUMBER, which brings up a numeric keyboard.
		this.amountInput.setInputType(2);
		this.amountInput.setBackgroundDrawable(new ColorDrawable(0));
		this.amountInput.setBackgroundDrawable(ResourceLoader.loadDrawable(paramActivity, "chargebackgrd.9.png"));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
		params.gravity = Gravity.CENTER;
		localLayoutParams = new LinearLayout.LayoutParams(-1, DensityUtil.dip2px(activity3, 40));
		// Weight 1 lets the field take whatever row width the label and picker button leave.
		localLayoutParams.weight = 1.0F;
		localLayoutParams.gravity = Gravity.CENTER;
		localLinearLayout2.addView(this.amountInput, localLayoutParams);
		// A fixed amount disables the field and skips the picker button below, so
		// AmountClickListener is attached only when the amount may change.
		if(this.amountFixed) {
			this.amountInput.setEnabled(false);
		}
		if(!this.amountFixed) {
			this.chargeButton = new ImageButton(paramActivity);
			this.chargeButton.setId(20003);
			this.chargeButton.setOnClickListener(new AmountClickListener(this));
			this.chargeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
			this.chargeButton.setBackgroundDrawable(ResourceLoader.loadDrawable(paramActivity, "drararo_res/charge_money.png"));
			localLayoutParams = new LinearLayout.LayoutParams(-2, -2);
			localLayoutParams.leftMargin = DensityUtil.dip2px(paramActivity, 10);
			localLinearLayout2.addView(this.chargeButton, localLayoutParams);
		}
		// Reuses the variable for a new horizontal row (orientation 0) holding the confirm and
		// cancel buttons.
		localLinearLayout2 = new LinearLayout(paramActivity);
		localLinearLayout2.setOrientation(0);
		localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
		localLayoutParams.topMargin = DensityUtil.dip2px(paramActivity, 30);
		localLayoutParams.rightMargin = DensityUtil.dip2px(paramActivity, 20);
		localLayoutParams.leftMargin = DensityUtil.dip2px(paramActivity, 20);
		localContainer.addView(localLinearLayout2, localLayoutParams);
		this.confirmButton = new TextView(paramActivity);
		// Takes the channel-dependent id chosen in the constructor; since confirm and cancel share
		// one listener, their ids (buttonId and 40002) are what differs between the two clicked
		// views.
		this.confirmButton.setId(buttonId);
		this.confirmButton.setText("确 定");
		this.confirmButton.setGravity(17);
		this.confirmButton.setTextSize(20.0F);
		this.confirmButton.setTextColor(-1);
		this.confirmButton.setPadding(DensityUtil.dip2px(paramActivity, 10), DensityUtil.dip2px(paramActivity, 5), DensityUtil.dip2px(paramActivity, 10), DensityUtil.dip2px(paramActivity, 5));
		this.confirmButton.setBackgroundDrawable(ToastUtil.createButtonDrawable(-16749084, -16752181));
		localLayoutParams = new LinearLayout.LayoutParams(-2, -2);
		// Both buttons have weight 1, so they split the row's width equally after their margins.
		localLayoutParams.weight = 1.0F;
		localLayoutParams.rightMargin = DensityUtil.dip2px(paramActivity, 10);
		localLinearLayout2.addView(this.confirmButton, localLayoutParams);
		this.cancelButton = new TextView(paramActivity);
		this.cancelButton.setId(40002);
		this.cancelButton.setText("取 消");
		this.cancelButton.setGravity(17);
		this.cancelButton.setTextSize(20.0F);
		this.cancelButton.setTextColor(-1);
		this.cancelButton.setPadding(DensityUtil.dip2px(paramActivity, 10), DensityUtil.dip2px(paramActivity, 5), DensityUtil.dip2px(paramActivity, 10), DensityUtil.dip2px(paramActivity, 5));
		this.cancelButton.setBackgroundDrawable(ToastUtil.createButtonDrawable(-4276546, -6908266));
		localLayoutParams = new LinearLayout.LayoutParams(-2, -2);
		localLayoutParams.weight = 1.0F;
		localLayoutParams.leftMargin = DensityUtil.dip2px(paramActivity, 10);
		localLinearLayout2.addView(this.cancelButton, localLayoutParams);
		// No child of this RelativeLayout has position rules, so the bordered box and the title
		// both sit at its top-left, and the title, added later, is drawn over the box's top edge.
		RelativeLayout localRelativeLayout = new RelativeLayout(activity3);
		localLayoutParams = new LinearLayout.LayoutParams(-2, -2);
		localLayoutParams.topMargin = DensityUtil.dip2px(activity3, 15);
		localContainer.addView(localRelativeLayout, localLayoutParams);
		LinearLayout localLinearLayout1 = new LinearLayout(activity3);
		localLinearLayout1.setOrientation(LinearLayout.VERTICAL);
		localLinearLayout1.setBackgroundDrawable(ResourceLoader.loadDrawable(activity3, "chargebackgrd.9.png"));
		localLinearLayout1.setPadding(DensityUtil.dip2px(activity3, 5), DensityUtil.dip2px(activity3, 5), DensityUtil.dip2px(activity3, 10), DensityUtil.dip2px(activity3, 5));
		localRelativeLayout.addView(localLinearLayout1, new RelativeLayout.LayoutParams(-1, -2));
		TextView localTextView2 = new TextView(paramActivity);
		localTextView2.setGravity(1);
		RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
		localLayoutParams2.leftMargin = DensityUtil.dip2px(paramActivity, 5);
		localTextView2.setPadding(DensityUtil.dip2px(activity3, 10), DensityUtil.dip2px(activity3, 3), DensityUtil.dip2px(activity3, 8), DensityUtil.dip2px(activity3, 5));
		localTextView2.setTextSize(16.0F);
		localTextView2.setText("温馨提示");
		localTextView2.setTextColor(-14211289);
		localRelativeLayout.addView(localTextView2, localLayoutParams2);
		TextView localTextView1 = new TextView(paramActivity);
		localLayoutParams = new LinearLayout.LayoutParams(-2, -2);
		// The 18dp top margin pushes the description below the title that overlaps the top of the
		// box.
		localLayoutParams.topMargin = DensityUtil.dip2px(paramActivity, 18);
		localLayoutParams.leftMargin = DensityUtil.dip2px(paramActivity, 10);
		localTextView1.setText(this.product.description);
		localTextView1.setTextColor(-14211289);
		localTextView1.setTextSize(14.0F);
		localLinearLayout1.addView(localTextView1, localLayoutParams);
		LinearLayout localLinearLayout4 = new LinearLayout(paramActivity);
		localLinearLayout4.setOrientation(1);
		localLayoutParams = new LinearLayout.LayoutParams(-2, -2);
		localLayoutParams.leftMargin = DensityUtil.dip2px(paramActivity, 10);
		localLinearLayout1.addView(localLinearLayout4, localLayoutParams);
		localTextView1 = new TextView(paramActivity);
		// Phone numbers found in the service text become tappable links, colored like the
		// surrounding text.
		localTextView1.setAutoLinkMask(Linkify.PHONE_NUMBERS);
		localTextView1.setLinkTextColor(-14211289);
		localTextView1.setText(DrararoAppService.servicePhone);
		localTextView1.setTextColor(-14211289);
		localTextView1.setTextSize(14.0F);
		localLinearLayout4.addView(localTextView1, new LinearLayout.LayoutParams(-2, -2));
		TextView localTextView4 = new TextView(paramActivity);
		localTextView4.setText(DrararoAppService.serviceTagF);
		localTextView4.setTextColor(-14211289);
		localTextView4.setTextSize(14.0F);
		localTextView4.setLineSpacing(DensityUtil.dip2px(paramActivity, 5), 1.0F);
		localLinearLayout4.addView(localTextView4, new LinearLayout.LayoutParams(-2, -2));
	}
	
  @Override
  public final void setBackClickListener(View.OnClickListener paramOnClickListener) {
  	// cancelButton and confirmButton are created by the constructor's buildLayout, so they exist
  	// whenever this is called; all three views get the same listener.
  	super.setBackClickListener(paramOnClickListener);
  	this.cancelButton.setOnClickListener(paramOnClickListener);
  	this.confirmButton.setOnClickListener(paramOnClickListener);
  }
  
  public final boolean isAmountValid() {
    // The short-circuit && keeps parseDouble from running on text that fails the numeric check;
    // the value must be below 10000, so "9999" passes and "10000" fails, and createContent later
    // drops any fraction.
    return ToastUtil.isNumeric(getAmountText()) && (Double.parseDouble(getAmountText()) < 10000.0D);
  }
}
