package com.ralsadex.hyt.unionpay.plugin.ui.view;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralsadex.hyt.unionpay.plugin.activity.IndexActivity;

/** A payment step: a title, one input per field the payment sends, and a pay button. */
public abstract class StepView implements View.OnClickListener {
    protected final Activity activity;
    private final ViewFlipper flipper;
    /**
     * This becomes the id of the step's view.
     */
    private final int id;
    private final String title;
    private final String[] names;
    private final String[] hints;
    private EditText[] inputs;
    private LinearLayout view;

    protected StepView(Activity activity, ViewFlipper flipper, int id, String title, String[] names, String[] hints) {
        this.activity = activity;
        this.flipper = flipper;
        this.id = id;
        this.title = title;
        // names and hints run in parallel: hints[i] labels the input sent as names[i], so hints
        // must be at least as long as names.
        this.names = names;
        this.hints = hints;
    }

    /** Builds the step; the account, when given, fills the first input. */
    public void init(String account) {
        view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setId(id);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        view.addView(titleView);
        inputs = new EditText[names.length];
        for (int i = 0; i < names.length; i++) {
            inputs[i] = new EditText(activity);
            inputs[i].setHint(hints[i]);
            // Only the field named "password" is masked.
            if ("password".equals(names[i])) {
                inputs[i].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            view.addView(inputs[i]);
        }
        if (account != null) {
            // This needs at least one field, and the first input takes the account.
            inputs[0].setText(account);
        }
        Button pay = new Button(activity);
        pay.setText("确认支付");
        pay.setOnClickListener(this);
        view.addView(pay);
    }

    public View getView() {
        return view;
    }

    /** Puts the view on top of the steps and shows it. */
    public void showView(View v) {
        // A view is added only once. Showing it again only switches to it.
        if (flipper.indexOfChild(v) < 0) {
            flipper.addView(v);
        }
        flipper.setDisplayedChild(flipper.indexOfChild(v));
    }

    /** Sets up the screen around a step: the back button is hidden when asked, the step's title replaced when given. */
    public static void configure(StepView step, String title, boolean hideBack) {
        // IndexActivity.backButton must exist before this runs.
        IndexActivity.backButton.setVisibility(hideBack ? View.INVISIBLE : View.VISIBLE);
        if (step != null && title != null) {
            ((TextView) step.view.getChildAt(0)).setText(title);
        }
    }

    /** The pay button: sends each input under its field name. */
    public void onClick(View v) {
        // The fields are name/value pairs, so userName and password give {"userName", u,
        // "password", p}.
        String[] fields = new String[names.length * 2];
        for (int i = 0; i < names.length; i++) {
            fields[2 * i] = names[i];
            fields[2 * i + 1] = inputs[i].getText().toString();
        }
        // This sends through the latest StepManager and its activity.
        StepManager.pay(fields);
    }
}
