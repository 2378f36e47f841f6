/*
 * Panel for password recovery by SMS. The constructor builds a column with an empty hint line, an
 * empty tappable send line (id 15), the service phone and the second contact read from
 * DrararoAppService.sdkConfig, and a note on carrier charges. setSmsInfo stores the target number
 * and message body and fills both empty lines with coloured HTML. A tap on the send line opens an
 * SMS composer addressed to the number with the body prefilled. If no activity can be started, a
 * toast tells the user to send the body to the number by hand.
 */
package com.drararo.game.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drararo.game.sdk.DrararoAppService;
import com.drararo.game.util.DebugLog;
import com.drararo.game.util.DensityUtil;
import com.drararo.game.util.StringUtil;

public final class SmsBindHintView extends LinearLayout implements View.OnClickListener {
    private Context context;
    
    /**
     * Reassigned for each section; only the first instance carries the 20dp side margins.
     */
    private LinearLayout.LayoutParams itemParams;
    
    private TextView hintText;
    private TextView sendButton;

    /**
     * Both stay null until setSmsInfo runs, and onClick ignores taps while either one is empty.
     */
    private String targetNumber;
    private String smsBody;

    @SuppressWarnings({ "deprecation" })
    public SmsBindHintView(Context context) {
        super(context);
        this.context = context;
        this.setOrientation(VERTICAL);
        LinearLayout rl = new LinearLayout(context);
        rl.setGravity(Gravity.CENTER_HORIZONTAL);
        rl.setOrientation(LinearLayout.VERTICAL);

        // The outer column spans the width with 20dp on each side.
        itemParams = new LinearLayout.LayoutParams(-1, -2);
        itemParams.rightMargin = DensityUtil.dip2px(this.context, 20);
        itemParams.leftMargin = DensityUtil.dip2px(this.context, 20);
        addView(rl, itemParams);
        
        // 您可以使用绑定手机编辑短信
        LinearLayout tipState = new LinearLayout(context);
        tipState.setOrientation(LinearLayout.HORIZONTAL);
        tipState.setGravity(Gravity.CENTER_HORIZONTAL);
        itemParams = new LinearLayout.LayoutParams(-2, -2);
        itemParams.topMargin = DensityUtil.dip2px(context, 1);
        rl.addView(tipState, itemParams);
        {
            hintText = new TextView(this.context);
            hintText.setTextSize(16);
            tipState.addView(hintText);
        }

        // 发送短信给***
        LinearLayout tipLayout = new LinearLayout(context);
        tipLayout.setOrientation(LinearLayout.HORIZONTAL);
        tipLayout.setPadding(0, DensityUtil.dip2px(this.context, 5), 0, 0);
        itemParams = new LinearLayout.LayoutParams(-2, -2);
        rl.addView(tipLayout, itemParams);
        {
            sendButton = new TextView(context);
            sendButton.setTextSize(16);
            // onClick matches this id to tell the send line apart.
            sendButton.setId(15);
            sendButton.setOnClickListener(this);
            tipLayout.addView(sendButton, itemParams);
        }
        
        // 客服热线和客服QQ
        LinearLayout tipPhoneQQ = new LinearLayout(this.context);
        tipPhoneQQ.setOrientation(LinearLayout.VERTICAL);
        itemParams = new LinearLayout.LayoutParams(-2, -2);
        rl.addView(tipPhoneQQ, itemParams);
        {
            //客服热线
            LinearLayout tipPhone = new LinearLayout(context);
            tipPhone.setOrientation(LinearLayout.HORIZONTAL);
            itemParams = new LinearLayout.LayoutParams(-2, -2);
            tipPhoneQQ.addView(tipPhone, itemParams);
            
            TextView label = new TextView(this.context);
            label.setTextSize(16);
            label.setText("客服热线：");
            label.setPadding(0, DensityUtil.dip2px(context, 15), 0, 0);
            label.setTextColor(0xff525252);
            tipPhone.addView(label);
            
            TextView phoneView = new TextView(context);
            phoneView.setTextSize(16);
            phoneView.setAutoLinkMask(Linkify.PHONE_NUMBERS);
            // Read once at construction, so later changes to sdkConfig are not shown.
            phoneView.setText(DrararoAppService.sdkConfig.servicePhone);
            tipPhone.addView(phoneView);
            
            //客服QQ
            LinearLayout tipQQ = new LinearLayout(context);
            tipQQ.setOrientation(LinearLayout.HORIZONTAL);
            tipPhoneQQ.addView(tipQQ, itemParams);

            TextView labelQQ = new TextView(this.context);
            labelQQ.setTextSize(16);
            labelQQ.setPadding(0, DensityUtil.dip2px(context, 5), 0, 0);
            labelQQ.setText("客服 Q Q：");
            labelQQ.setTextColor(0xff525252);
            tipQQ.addView(labelQQ);

            TextView textView = new TextView(context);
            textView.setTextSize(16);
            textView.setTextColor(Color.BLACK);
            textView.setPadding(0, DensityUtil.dip2px(context, 5), 0, 0);
            // Logs the value before it is shown, which helps when the line appears empty.
            DebugLog.logValue("appQQ"+DrararoAppService.sdkConfig.serviceQq);
            textView.setText(DrararoAppService.sdkConfig.serviceQq);
            textView.setTextColor(0xff5251f7);
            tipQQ.addView(textView);
        }

        LinearLayout rl_1 = new LinearLayout(context);
        rl_1.setOrientation(LinearLayout.HORIZONTAL);
        rl_1.setPadding(0, DensityUtil.dip2px(this.context, 10), 0, 0);
        TextView textView1 = new TextView(context);
        textView1.setTextColor(Color.GRAY);
        textView1.setTextSize(14);
        textView1.setText("发送短信由运营商收取通信费，示例平台不收取任何费用。");
        // The three-argument addView takes width and height directly; here -1 is MATCH_PARENT and
        // -2 is WRAP_CONTENT.
        rl_1.addView(textView1, -1, -2);
        rl.addView(rl_1, -2, -2);
    }

    /**
     * Must run before the panel is useful: it stores the values used by onClick and fills the two
     * empty lines. Calling it again replaces both values and both texts.
     */
    public final void setSmsInfo(String targetNumber, String smsBody) {
        this.targetNumber = targetNumber;
        this.smsBody = smsBody;

        StringBuilder sb = new StringBuilder();
        // The grey instruction ends in a coloured "【发送】" that marks the line as the button.
        sb.append("<font color='#525252'>")
                .append("若您的帐号绑定的是本手机，请直接点击")
                .append("</font>")
                .append("<font color='#05251f7'>")
                .append("【发送】")
                .append("</font>");
        sendButton.setText(Html.fromHtml(sb.toString()));

        sb = new StringBuilder();
        // The result reads grey "您可以使用绑定手机编辑短信", the body in red, grey "发送到", the number in red,
        // then grey "找回密码". Body and number are inserted into the markup unescaped.
        sb.append("<font color='#525252'>")
                .append("您可以使用绑定手机编辑短信")
                .append("</font>")
                .append("<font color='#ff0000'>")
                .append(smsBody)
                .append("</font>")
                .append("<font color='#525252'>")
                .append("发送到")
                .append("</font>")
                .append("<font color='#ff0000'>")
                .append(targetNumber)
                .append("</font>")
                .append("<font color='#525252'>")
                .append("找回密码")
                .append("</font>");
        hintText.setText(Html.fromHtml(sb.toString()));
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case 15:
            // Without both a body and a number there is nothing to send, so the tap does nothing.
            if (StringUtil.isEmpty(smsBody) || StringUtil.isEmpty(targetNumber)) {
                return;
            }
            Context context = this.context;
            String smsBody = this.smsBody;
            String number = this.targetNumber;

            // An "smsto:" URI with ACTION_VIEW opens a messaging app addressed to the number, and
            // the "sms_body" extra prefills the message text.
            Uri uri = Uri.parse("smsto:" + number);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.putExtra("sms_body", smsBody);
            // If no app can handle the intent, the catch shows a toast with the same body and
            // number, so the user can send the message by hand.
            try {
                context.startActivity(it);
            } catch (Exception e) {
                Toast.makeText(context, "请使用绑定帐号的手机编写" + smsBody + "发送到" + number, 2000).show();
            }
            break;

        default:
            break;
        }

    }
}
