/*
 * Shows a message with a confirm button and, for type 2 only, a cancel button. Either button
 * closes the dialog, and only confirm goes on to the listener set through setConfirmListener.
 */
package com.ralsadex.hyt.unionpay.plugin.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A message with a confirm button and, for type 2, a cancel button. Either button closes it. */
public class MessageDialog extends Dialog implements View.OnClickListener {
    private final Button confirm;
    private View.OnClickListener confirmListener;

    public MessageDialog(Context context, int type, String okText, String cancelText, String msg) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside touches do not close it, so the user must press a button.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText(msg);
        layout.addView(text);
        LinearLayout buttons = new LinearLayout(context);
        confirm = new Button(context);
        confirm.setText(okText);
        confirm.setOnClickListener(this);
        buttons.addView(confirm);
        // Any type other than 2 gives the single confirm button; cancelText is then unused and may
        // be null.
        if (type == 2) {
            Button cancel = new Button(context);
            cancel.setText(cancelText);
            cancel.setOnClickListener(this);
            buttons.addView(cancel);
        }
        layout.addView(buttons);
        setContentView(layout);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    public void onClick(View v) {
        // The dialog closes first, so the confirm listener can open another dialog or finish the
        // screen. The cancel button does nothing more.
        dismiss();
        if (v == confirm && confirmListener != null) {
            confirmListener.onClick(v);
        }
    }
}
