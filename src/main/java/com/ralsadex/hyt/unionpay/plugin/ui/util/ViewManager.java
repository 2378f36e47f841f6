package com.ralsadex.hyt.unionpay.plugin.ui.util;

import android.app.Activity;
import android.widget.ViewFlipper;

import com.ralsadex.hyt.unionpay.plugin.ui.view.AuthPayStepView;
import com.ralsadex.hyt.unionpay.plugin.ui.view.FastPayStepView;
import com.ralsadex.hyt.unionpay.plugin.ui.view.StepView;

/** Makes the payment steps by name and keeps the flipper that shows them, the current step on top. */
public class ViewManager {
    private static ViewFlipper flipper;

    public static StepView createStepView(Activity activity, ViewFlipper viewFlipper, String name) {
        // back() works on the last flipper given here.
        flipper = viewFlipper;
        if ("AuthpayStep1View".equals(name)) {
            return new AuthPayStepView(activity, viewFlipper);
        }
        if ("FastPayStep1View".equals(name)) {
            return new FastPayStepView(activity, viewFlipper);
        }
        // Any other name throws IllegalArgumentException.
        throw new IllegalArgumentException(name);
    }

    /** Goes back one step; false on the first step. */
    public static boolean back() {
        if (flipper == null || flipper.getChildCount() < 2) {
            return false;
        }
        int top = flipper.getChildCount() - 1;
        // The step below is shown before the top step is removed, so the displayed child is never
        // the removed view.
        flipper.setDisplayedChild(top - 1);
        flipper.removeViewAt(top);
        return true;
    }

    /** Lets go of the steps when the plug-in closes. */
    public static void clear() {
        // After this, back() returns false until a step is created again.
        flipper = null;
    }
}
