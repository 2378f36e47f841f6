/*
 * Builds, in code, the form for removing a phone binding: a title, a divider, an account line, a
 * tip, the bound phone shown read-only, a six-digit code field with a send-code button, a hint
 * line and two action buttons. Account name, id and phone are read from
 * DrararoAppService.currentAccount once, while the view is built. All three buttons register this
 * view as their click listener. setBindInfo, setHint, setLoading and setCode change the widgets
 * afterwards, so they rely on initViews having run first.
 */
package com.drararo.game.ui;

import android.content.Context;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drararo.game.sdk.DrararoAppService;
import com.drararo.game.util.DensityUtil;
import com.drararo.game.util.DrawableUtils;
import com.drararo.game.util.ResourceLoader;
import com.drararo.game.util.ToastUtil;

public final class UnbindPhoneView extends BindingPhoneBaseView {
	/** 本窗口的宽,高 */
	protected int screenWidth;
	protected int  screenHeight;
	/** 组件 */
	public Button sendCodeButton;

	/**
	 * Sits under the code row; setCode writes into its hint rather than its text, so the message
	 * is drawn in the hint color.
	 */
	public TextView hintView;
	/**
	 * Holds the bound phone number; it is created disabled with no background, so it acts as a
	 * display field until setLoading changes its enabled state.
	 */
	public TextView phoneEdit;

	/**
	 * Filled by the user; capped at six characters, with a numeric input type.
	 */
	public EditText codeEdit;

	/**
	 * Has no text after initViews; only setBindInfo gives it content.
	 */
	public TextView  accountText;
	/*
	 * 用户注册帐号
	 */
	private String accountName;
	/*
	 * 用户注册帐号id
	 */
	private String accountId;

	/*
	 * 用戶绑定手机号
	 */
	private String  phone;
	/**
	 * initViews runs right after the super constructor, so every public widget field is set once
	 * the constructor returns.
	 */
	public UnbindPhoneView(Context context) {
		super(context);
		initViews(context);
	}

	@Override
	protected final void initViews(Context context) {
		// The base setup runs first; every row below is added to contentLayout, which this method
		// does not create itself.
		super.initViews(context);
		// 获得屏幕的宽高
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		int crtWidth = screenWidth;
			// crtWidth ends up as the shorter screen side, e.g. 1920x1080 in landscape gives 1080,
			// and 1080x1920 in portrait also gives 1080, so the form column below keeps one width
			// across rotations.
			if (screenWidth > screenHeight) {
		crtWidth = screenHeight;
	    } else
		crtWidth = screenWidth;
	    setBackgroundColor(0xffe1e2dd);
		LinearLayout panelLayout = new LinearLayout(context);
		LinearLayout.LayoutParams panelLp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		panelLayout.setOrientation(LinearLayout.HORIZONTAL);
		panelLayout.setGravity(Gravity.CENTER);
		panelLp.topMargin=DensityUtil.dip2px(context, 10);
		contentLayout.addView(panelLayout, panelLp);
		// With no current account the name and id fall back to empty strings and phone stays null,
		// so the disabled phone field shows no text; a toast asks the user to log in again.
		if (DrararoAppService.currentAccount == null) {
			accountName="";
			accountId="";
			Toast.makeText(context, "请重新登录",2000).show();
		} else {
			accountName = DrararoAppService.currentAccount.username;
			// Concatenating with an empty string turns userId into its string form.
			accountId = "" + DrararoAppService.currentAccount.userId;
			phone = DrararoAppService.currentAccount.phone;
		}
		// Blue 20sp title, indented 10dp inside the centered panel row.
		TextView tvPanel = new TextView(context);
		tvPanel.setTextSize(20);
		tvPanel.setTextColor(0xff009cff);
		tvPanel.setText("解除手机绑定");
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		 params.leftMargin=DensityUtil.dip2px(context, 10);
		panelLayout.addView(tvPanel, params);
		
		// 初始化分隔线
				ImageView img7 = new ImageView(context);
				// Nine-patch divider stretched across the full content width, 7dp below the title
				// row.
				img7.setBackgroundDrawable(ResourceLoader.loadDrawable(context,
						"drararo_res/gap_line.9.png"));
				LinearLayout.LayoutParams lineLp4 = new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lineLp4.topMargin=DensityUtil.dip2px(context, 7);
				contentLayout.addView(img7, lineLp4);

		// The account line and the tip each get their own full-width row with centered content and
		// 20dp side margins, so long text wraps inside the panel.
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams  linearLayoutParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		contentLayout.addView(linearLayout, linearLayoutParams);
		accountText = new TextView(context);
	    accountText.setTextSize(16);
		LinearLayout.LayoutParams accountLp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		accountLp.leftMargin=DensityUtil.dip2px(context, 20);
		accountLp.rightMargin=DensityUtil.dip2px(context, 20);
		linearLayout.addView(accountText, accountLp);    

		LinearLayout linearLayout1 = new LinearLayout(context);
		linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout1.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams  linearLayoutParams1 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		contentLayout.addView(linearLayout1, linearLayoutParams1);
		TextView  tipInfor=new TextView(context);
		tipInfor.setText("绑定手机保障帐号安全，享受更多贴心服务");
		tipInfor.setTextSize(16);
		LinearLayout.LayoutParams  infoParam = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		infoParam.leftMargin=DensityUtil.dip2px(context, 20);
		infoParam.rightMargin=DensityUtil.dip2px(context, 20);
		linearLayout1.addView(tipInfor, infoParam);


		 
		// Vertical column holding the phone row, the code row, the hint and the buttons; its width
		// is crtWidth and it is padded 25dp left and right, 10dp top and bottom.
		LinearLayout phoneLayout = new LinearLayout(context);
		phoneLayout.setOrientation(LinearLayout.VERTICAL);
		phoneLayout.setPadding(DensityUtil.dip2px(context, 25),DensityUtil.dip2px(context, 10),DensityUtil.dip2px(context, 25), DensityUtil.dip2px(context, 10));
		LinearLayout.LayoutParams  phoneParams = new LinearLayout.LayoutParams(crtWidth,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		contentLayout.addView(phoneLayout, phoneParams);
		 
		LinearLayout phoneEmailLayout = new LinearLayout(context);
		phoneEmailLayout.setOrientation(LinearLayout.HORIZONTAL);
		phoneEmailLayout.setGravity(Gravity.CENTER_VERTICAL);
		phoneEmailLayout.setBackgroundDrawable(ResourceLoader.loadDrawable(context, "chargebackgrd.9.png"));
		// -1 equals MATCH_PARENT, so the phone row spans the column's inner width.
		LinearLayout.LayoutParams  phoneEmailParams = new LinearLayout.LayoutParams(-1,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		ImageView emailImageView = new ImageView(context);
		// This view holds the phone icon, whatever its variable name says.
		emailImageView.setBackgroundDrawable(ResourceLoader.loadDrawable(context,"drararo_res/moblie_ico.png"));
		phoneEmailParams.topMargin=DensityUtil.dip2px(context, 3);
		phoneEmailLayout.setPadding(DensityUtil.dip2px(context, 10),0,0, 0);
		phoneLayout.addView(phoneEmailLayout, phoneEmailParams);
		
		phoneEmailLayout.addView(emailImageView, new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		phoneEdit = new EditText(context);
		// With no background and the field disabled, the number reads as plain, uneditable text on
		// the row's nine-patch.
		phoneEdit.setBackgroundDrawable(null);
		phoneEdit.setText(phone);
		phoneEdit.setEnabled(false);
		LinearLayout.LayoutParams phoneEmailEditParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		phoneEdit.setSingleLine();
		phoneEmailLayout.addView(phoneEdit, phoneEmailEditParams);
		
		LinearLayout  secondLayout = new LinearLayout(context);
		secondLayout.setOrientation(LinearLayout.HORIZONTAL);
		secondLayout.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams  secondLayoutParams = new LinearLayout.LayoutParams(-1,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		secondLayoutParams.topMargin=DensityUtil.dip2px(context, 10);
		phoneLayout.addView(secondLayout, secondLayoutParams);

		LinearLayout codeEmailLayout = new LinearLayout(context);
		codeEmailLayout.setOrientation(LinearLayout.HORIZONTAL);
		codeEmailLayout.setGravity(Gravity.CENTER_VERTICAL);
		codeEmailLayout.setBackgroundDrawable(ResourceLoader.loadDrawable(context, "chargebackgrd.9.png"));
		LinearLayout.LayoutParams  codeEmailParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		codeEmailLayout.setPadding(DensityUtil.dip2px(context, 10),0,0, 0);
		// MATCH_PARENT with weight 1 next to a WRAP_CONTENT button makes LinearLayout give this
		// box the width left over: on a 600px row where the button plus its 5dp margin takes
		// 150px, the box gets 450px.
		codeEmailParams.weight=1;
		secondLayout.addView(codeEmailLayout, codeEmailParams);
		ImageView codeImageView = new ImageView(context);
		codeImageView.setBackgroundDrawable(ResourceLoader.loadDrawable(context,"drararo_res/auth_ode_ico.png"));
		codeEmailLayout.addView(codeImageView, new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		codeEdit = new EditText(context);
		codeEdit.setHint("请输入验证码");
		codeEdit.setGravity(Gravity.LEFT);
		codeEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		// The numeric input type brings up the number keyboard; combined with the length filter
		// the field takes at most six digits.
		codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeEdit.setBackgroundDrawable(null);
		codeEdit.requestFocus();
		LinearLayout.LayoutParams codeEmailEditParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		codeEmailLayout.addView(codeEdit, codeEmailEditParams);
	
		// Starts green; setLoading replaces this background later, and setHint replaces its
		// caption.
		sendCodeButton = new Button(context);
		sendCodeButton.setOnClickListener(this);
		sendCodeButton.setGravity(Gravity.CENTER);
		sendCodeButton.setPadding(DensityUtil.dip2px(context, 5),DensityUtil.dip2px(context, 8),DensityUtil.dip2px(context, 5),DensityUtil.dip2px(context, 8));		
		sendCodeButton.setText("获取验证码");
		sendCodeButton.setTextSize(16);
		sendCodeButton.setTextColor(0xffffffff);
		sendCodeButton.setBackgroundDrawable(ToastUtil.createButtonDrawable(0xff2cbf00, 0xff249c00));
		// All three buttons register this view as click listener, so these ids (50001 to 50003)
		// are what tell them apart.
		sendCodeButton.setId(50003);
		LinearLayout.LayoutParams loginButtonLp1 = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		loginButtonLp1.leftMargin=DensityUtil.dip2px(context, 5);
		secondLayout.addView(sendCodeButton, loginButtonLp1);
		
		// Placed under the code row with a 10dp left margin; it has no text or hint until setCode
		// is called.
		hintView = new TextView(context);
		LinearLayout.LayoutParams  hintLp1 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		hintLp1.leftMargin=DensityUtil.dip2px(context, 10);
		phoneLayout.addView(hintView,hintLp1);
		
		// Two children each with MATCH_PARENT and weight 1 split the row evenly: on a 600px row
		// the excess is 600 - 1200 = -600, each gets 600 - 300 = 300px.
		LinearLayout  thirdLayout = new LinearLayout(context);
		thirdLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams  thirdLayoutParams = new LinearLayout.LayoutParams(-1,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		phoneLayout.addView(thirdLayout, thirdLayoutParams);
		
		LinearLayout phoneLayout1 = new LinearLayout(context);
		phoneLayout1.setOrientation(LinearLayout.HORIZONTAL);
		phoneLayout1.setGravity(Gravity.CENTER);
		// Its cell is added to thirdLayout first, so this "not now" button sits in the left half.
		Button rightButton=new Button(context);
		rightButton.setId(50002);
		rightButton.setSingleLine(true);
		rightButton.setGravity(Gravity.CENTER);
		rightButton.setTextColor(0xffffffff);
		rightButton.setText("暂不解除");
		rightButton.setTextSize(18);
		rightButton.setPadding(DensityUtil.dip2px(context, 15),DensityUtil.dip2px(context, 8),DensityUtil.dip2px(context, 15),DensityUtil.dip2px(context, 8));
		rightButton.setOnClickListener(this);
		phoneLayout1.addView(rightButton,new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		LinearLayout.LayoutParams  loginButtonLayoutParams1 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		loginButtonLayoutParams1.weight=1;
		thirdLayout.addView(phoneLayout1, loginButtonLayoutParams1);
		// Blue background; it is applied after the button is placed, which does not affect the
		// result.
		rightButton.setBackgroundDrawable(ToastUtil.createButtonDrawable(0xff006de4, 0xff0061cb));
		
		LinearLayout loginLayout1 = new LinearLayout(context);
		loginLayout1.setGravity(Gravity.CENTER);
		// Grey "unbind" button; its cell is added second, so it takes the right half of
		// thirdLayout.
		Button leftButton=new Button(context);
		leftButton.setText("解除绑定");
		leftButton.setPadding(DensityUtil.dip2px(context, 15),DensityUtil.dip2px(context, 8),DensityUtil.dip2px(context, 15),DensityUtil.dip2px(context, 8));
		leftButton.setGravity(Gravity.CENTER);
		leftButton.setTextSize(18);
		leftButton.setTextColor(0xffffffff);
		leftButton.setOnClickListener(this);
		leftButton.setId(50001);
		leftButton.setBackgroundDrawable(ToastUtil.createButtonDrawable(0xff858585,0xffadadad));
		
		loginLayout1.addView(leftButton,new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		LinearLayout.LayoutParams  loginButtonLayoutParams2 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		loginButtonLayoutParams2.weight=1;
		thirdLayout.addView(loginLayout1, loginButtonLayoutParams2);
	}
	@Override
	public final void setHint(String hintText) {
		// The text replaces the send-code caption and the size drops from the initial 16 to 15.
		sendCodeButton.setText(hintText);
		sendCodeButton.setTextSize(15);
	}
	public final void setBindInfo(String accountName,String phone){
		// Account name and phone are placed in red spans between grey labels, then run through
		// ToastUtil.formatHtml and Html.fromHtml before being set as styled text.
		accountText.setText(Html.fromHtml(ToastUtil.formatHtml("<font color='#525252'>您的帐号</font><font color='#FF5E66'>"+accountName+"</font><font color='#525252'>绑定手机为 </font><font color='#FF5E66'>"+phone+" </font>")));
	}
	@Override
	public final void  setLoading(boolean enabled){
		// Sets the phone field and the send-code button to the same enabled state and swaps the
		// button background: enabled gets a two-color button drawable, disabled gets a flat grey
		// rounded one.
		phoneEdit.setEnabled(enabled);
		sendCodeButton.setEnabled(enabled);
		if(enabled){
			sendCodeButton.setBackgroundDrawable(ToastUtil.createButtonDrawable(0xffa9a9a9, 0xff5ea6e8));
		}else{
		    sendCodeButton.setBackgroundDrawable(DrawableUtils.createRoundedDrawable(0xffa9a9a9, 7));
		}
	}

	@Override
	public final void setCode(String code) {
		// Goes into the hint, so any text set on hintView would hide it.
		hintView.setHint(code);
	}
}
