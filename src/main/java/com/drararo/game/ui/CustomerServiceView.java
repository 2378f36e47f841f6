/*
 * Builds a customer-service chat screen entirely in code. It has a header with a back button and a
 * horn icon, intro text over a dashed rule, a scrolling message list with a hidden tip overlay,
 * and a bottom bar for typing and sending a question. The constructor lays these out inside this
 * RelativeLayout, using sibling ids 1, 5 and 2 so the list sits between the intro and the bottom
 * bar. Every clickable child registers this view as its listener. onClick then forwards the tapped
 * view to the listener stored by setClickListener, so the caller can tell the views apart by id.
 */
package com.drararo.game.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararo.game.adapter.MessageAdapter;
import com.drararo.game.util.DebugLog;
import com.drararo.game.util.DensityUtil;
import com.drararo.game.util.ResourceLoader;
import com.drararo.game.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public final class CustomerServiceView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    /**
     * Built over the list passed to the constructor, so the adapter's data and the messages field
     * refer to the same list object.
     */
    public MessageAdapter adapter;
    public LinearLayout introSection;
    public TextView introText;
    public TextView introBox;
    public ListView messageList;
    public TextView welcomeText;
    public LinearLayout bottomBar;
    public EditText inputField;
    public ImageView hornIcon;
    public TextView tipText;
    public LinearLayout tipOverlay;
    /**
     * The constructor replaces this default with the caller's list before anything reads it.
     */
    public List messages = new ArrayList();
    /**
     * Receives every forwarded click; it stays null until setClickListener is called, and while
     * null, clicks are only logged.
     */
    private OnClickListener clickListener;

    public CustomerServiceView(Context ctx, List list) {
        super(ctx);
        this.context = ctx;
        this.messages = list;
        this.setBackgroundColor(0xffefefef);
        // The adapter is created only after messages is assigned, so it gets the caller's list and
        // not the empty default.
        this.adapter = new MessageAdapter(this.context, this.messages);

        LinearLayout headerInner = new LinearLayout(this.context);
        // Id 1 is what the intro section's BELOW rule points to; -1 and -2 mean MATCH_PARENT width
        // and WRAP_CONTENT height.
        headerInner.setId(1);
        headerInner.setOrientation(LinearLayout.VERTICAL);
        LayoutParams params = new LayoutParams(-1, -2);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(headerInner, params);
        
        RelativeLayout header = new RelativeLayout(this.context);
        header.setId(1);
        header.setBackgroundColor(0xfffcfcfc);
        header.setPadding(0, DensityUtil.dip2px(this.context, 10), 0, DensityUtil.dip2px(this.context, 10));
        // The parent here is a LinearLayout, so the ALIGN_PARENT_TOP rule in the reused params has
        // no effect; only the size applies.
        headerInner.addView(header, params);

        FrameLayout container = new FrameLayout(this.context);
        this.tipOverlay = new LinearLayout(this.context);
        this.tipOverlay.setGravity(Gravity.CENTER);
        // INVISIBLE rather than GONE: the overlay keeps its layout slot but draws nothing until it
        // is shown over the list.
        this.tipOverlay.setVisibility(View.INVISIBLE);
        this.tipOverlay.setBackgroundColor(0x8a000000);
        this.tipText = new TextView(this.context);
        this.tipText.setText("提示");
        this.tipText.setGravity(Gravity.CENTER);
        this.tipText.setTextSize(14);
        this.tipOverlay.addView(this.tipText, -2, -2);

        LinearLayout pane = new LinearLayout(this.context);
        pane.setGravity(Gravity.CENTER);
        pane.setPadding(0, DensityUtil.dip2px(this.context, 5), 0, DensityUtil.dip2px(this.context, 5));

        LinearLayout hpane = new LinearLayout(this.context);
        hpane.setGravity(Gravity.CENTER);
        ImageView logo = new ImageView(this.context);
        Drawable img = ResourceLoader.loadDrawable(this.context, "drararo_res/cmge_logo.png");
        logo.setBackgroundDrawable(img);
        hpane.addView(logo, new LinearLayout.LayoutParams(-2, -2));
        pane.addView(hpane);
        params = new LayoutParams(-2, -2);
        // Rule 13 is CENTER_IN_PARENT, so the logo pane is centred inside the header.
        params.addRule(13);
        params.bottomMargin = DensityUtil.dip2px(this.context, 20);
        header.addView(pane, params);

        ImageView backButton = new ImageView(this.context);
        backButton.setImageDrawable(ToastUtil.getDrawable(this.context, "fanhui2_03.png", "fanhui_03.png"));
        // Id 15 identifies the back button to the forwarded click listener.
        backButton.setId(15);
        backButton.setOnClickListener(this);
        params = new LayoutParams(-2, -2);
        // Rule 15 is CENTER_VERTICAL; with the 15dp left margin, the back button sits at the
        // header's left edge.
        params.addRule(15);
        params.leftMargin = DensityUtil.dip2px(this.context, 15);
        header.addView(backButton, params);

        this.hornIcon = new ImageView(this.context);
        Drawable horn = ResourceLoader.loadDrawable(this.context, "drararo_res/horn.png");
        this.hornIcon.setImageDrawable(horn);
        this.hornIcon.setId(17);
        this.hornIcon.setOnClickListener(this);
        params = new LayoutParams(-2, -2);
        // Rules 11 (ALIGN_PARENT_RIGHT) and 15 (CENTER_VERTICAL) place the horn at the right edge,
        // vertically centred; its id 17 is what the click listener sees.
        params.addRule(11);
        params.addRule(15);
        params.rightMargin = DensityUtil.dip2px(this.context, 15);
        header.addView(this.hornIcon, params);

        TextView divider = new TextView(this.context);
        // With no text and a wrap-content height, maxHeight 1 leaves a 1-pixel strip, so the blue
        // background shows as a thin rule under the header.
        divider.setMaxHeight(1);
        divider.setBackgroundColor(0xff007aff);
        headerInner.addView(divider, new LinearLayout.LayoutParams(-1, -2));

        this.bottomBar = new LinearLayout(this.context);
        this.bottomBar.setOrientation(LinearLayout.VERTICAL);
        // Id 2 is the target of the message list's ABOVE rule, and rule 12 (ALIGN_PARENT_BOTTOM)
        // pins this column to the bottom, so the list never runs under the input bar.
        this.bottomBar.setId(2);
        this.bottomBar.setGravity(Gravity.CENTER);
        params = new LayoutParams(-1, -2);
        params.addRule(12);
        addView(this.bottomBar, params);

        LinearLayout sendBar = new LinearLayout(this.context);
        sendBar.setBackgroundDrawable(ResourceLoader.loadDrawable(this.context, "button_bg4.9.png"));
        sendBar.setGravity(Gravity.CENTER_VERTICAL);
        this.bottomBar.addView(sendBar, -1, -2);
        LinearLayout.LayoutParams parma2 = new LinearLayout.LayoutParams(-2, -2);
        parma2.leftMargin = DensityUtil.dip2px(this.context, 5);
        parma2.rightMargin = DensityUtil.dip2px(this.context, 5);
        ImageView voiceButton = new ImageView(this.context);
        voiceButton.setId(32);
        // GONE rather than INVISIBLE, so the voice button takes no room in the send bar until it
        // is made visible.
        voiceButton.setVisibility(View.GONE);
        voiceButton.setOnClickListener(this);
        Drawable iccc = ToastUtil.getDrawable(context, "voice_hover.png", "voice.png");
        voiceButton.setBackgroundDrawable(iccc);
        sendBar.addView(voiceButton, parma2);

        ImageView helpButton = new ImageView(this.context);
        helpButton.setId(33);
        helpButton.setOnClickListener(this);
        Drawable help = ToastUtil.getDrawable(context, "help_hover.png", "help.png");
        helpButton.setBackgroundDrawable(help);
        helpButton.setFocusable(true);
        // Focusable in touch mode, so tapping help can take focus away from the input field.
        helpButton.setFocusableInTouchMode(true);
        LinearLayout.LayoutParams helpParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(this.context, 35), DensityUtil.dip2px(this.context, 35));
        helpParams.rightMargin = DensityUtil.dip2px(this.context, 5);
        helpParams.leftMargin = DensityUtil.dip2px(this.context, 5);
        sendBar.addView(helpButton, helpParams);

        this.inputField = new EditText(this.context);
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(-2, DensityUtil.dip2px(this.context, 35));
        // Weight 1 gives the input field all the width left between the 35dp help button and the
        // send button; its height is fixed at 35dp to match the help button.
        inputParams.weight = 1.0F;
        inputParams.rightMargin = DensityUtil.dip2px(this.context, 10);
        inputParams.leftMargin = DensityUtil.dip2px(this.context, 10);
        this.inputField.setGravity(Gravity.CENTER_VERTICAL);
        // Caps input at 120 characters; anything typed or pasted beyond that is cut off by the
        // filter.
        this.inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(120)});
        this.inputField.setBackgroundDrawable(ResourceLoader.loadDrawable(this.context, "chargebackgrd.9.png"));
        this.inputField.setHint("请输入您的问题！");
        this.inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(120)});
        sendBar.addView(this.inputField, inputParams);

        Button sendButton = new Button(this.context);
        LinearLayout.LayoutParams sendParams = new LinearLayout.LayoutParams(-2, -2);
        sendParams.rightMargin = DensityUtil.dip2px(this.context, 5);
        sendButton.setBackgroundDrawable(ToastUtil.createButtonDrawable(0xff0163d0, 0xff0076f6));
        sendButton.setText("发送");
        sendButton.setPadding(DensityUtil.dip2px(this.context, 15), DensityUtil.dip2px(this.context, 5),
                DensityUtil.dip2px(this.context, 15), DensityUtil.dip2px(this.context, 5));
        sendButton.setGravity(Gravity.CENTER);
        sendButton.setTextSize(16);
        sendButton.setTextColor(0xffffffff);
        // Id 31 marks send for the forwarded listener; 32 is voice and 33 is help.
        sendButton.setId(31);
        sendButton.setOnClickListener(this);
        sendBar.addView(sendButton, sendParams);

        this.welcomeText = new TextView(this.context);
        this.welcomeText = new TextView(this.context);
        this.welcomeText.setPadding(DensityUtil.dip2px(this.context, 5), DensityUtil.dip2px(this.context, 5),
                DensityUtil.dip2px(this.context, 5), DensityUtil.dip2px(this.context, 5));
        this.welcomeText.setTextSize(16);
        this.welcomeText.setTextColor(-1);
        // Hidden banner stacked below the send bar in the bottom column; showing it makes the
        // bottom bar grow upward, which shrinks the list above it.
        this.welcomeText.setVisibility(View.GONE);
        this.welcomeText.setBackgroundColor(0xdd000000);
        this.welcomeText.setText("  欢迎使用COOGUO谷果游戏在线客服系统，您可以通过本系统提交任何与游戏相关的问题与建议，我们的客服mm将在第一时间给您满意的答复。感谢您的关注与支持，祝您游戏愉快！");
        this.bottomBar.addView(this.welcomeText, -1, -2);

        // the intro view.
        this.introSection = new LinearLayout(this.context);
        this.introSection.setOrientation(LinearLayout.VERTICAL);
        this.introSection.setId(5);

        LayoutParams introParams = new LayoutParams(-1, -2);
        // Rule 3 is BELOW; target id 1 is the top column, so the intro starts just under the
        // header's blue rule.
        introParams.addRule(3, 1);
        addView(introSection, introParams);

        this.introText = new TextView(this.context);
        this.introText.setTextSize(16);
        this.introText.setTextColor(0xff525252);
        this.introText.setText("  欢迎使用COOGUO谷果游戏在线客服系统，您可以通过本系统提交任何与游戏相关的问题与建议，我们的客服mm将在第一时间给您满意的答复。感谢您的关注与支持，祝您游戏愉快！");
        this.introText.setPadding(DensityUtil.dip2px(this.context, 5), DensityUtil.dip2px(this.context, 5),
                DensityUtil.dip2px(this.context, 5), DensityUtil.dip2px(this.context, 5));
        this.introSection.addView(introText);

        this.introBox = new TextView(this.context);
        LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(-1, -2);
        boxParams.rightMargin = DensityUtil.dip2px(this.context, 10);
        boxParams.leftMargin = DensityUtil.dip2px(this.context, 10);

        GradientDrawable bgDrawable = new GradientDrawable();
        // A LINE-shaped GradientDrawable draws only its stroke: 1dp thick, 5dp dashes with 2dp
        // gaps, giving a dashed separator under the intro text.
        bgDrawable.setShape(GradientDrawable.LINE);
        bgDrawable.setStroke(DensityUtil.dip2px(this.context, 1), 0xff8aafd3, DensityUtil.dip2px(this.context, 5), DensityUtil
                .dip2px(this.context, 2));
        this.introBox.setBackgroundDrawable(bgDrawable);
        this.introSection.addView(this.introBox, boxParams);

        // the message list view.
        this.messageList = new ListView(this.context);
        this.messageList.setBackgroundDrawable(null);
        this.messageList.setCacheColorHint(Color.TRANSPARENT);
        this.messageList.setSelector(android.R.color.transparent);
        this.messageList.setDivider(null);
        // ALWAYS_SCROLL makes the list jump to the newest row whenever the adapter reports a data
        // change, as in a chat transcript.
        this.messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        this.messageList.setId(4);
        LayoutParams listParams = new LayoutParams(-1, -2);
        // BELOW id 5 (intro) and ABOVE id 2 (bottom bar) fit the list container into the space
        // between them.
        listParams.addRule(3, 5);
        listParams.addRule(2, 2);
        this.messageList.setAdapter(this.adapter);
        // Requests position messages.size(), one past the last index, so the list opens at its end
        // rather than at the top.
        this.messageList.setSelectionFromTop(messages.size(), 0);
        container.addView(this.messageList, -1, -2);
        // Added after the list, so the FrameLayout draws the tip overlay on top of the messages.
        container.addView(this.tipOverlay, -1, -2);
        addView(container, listParams);
    }

    /**
     * Only one listener is kept: a later call replaces the earlier one, and null stops forwarding.
     */
    public final void setClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public final void onClick(View view) {
        // The view id is passed to DebugLog before forwarding, so clicks are logged even when no
        // listener is set.
        DebugLog.logValue("chattingOnlick" + view.getId());
        if (this.clickListener != null) {
            this.clickListener.onClick(view);
        }
    }
}
