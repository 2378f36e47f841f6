/*
 * Receives the reply of a charge request as the message object. It closes the progress dialog,
 * stores the reply on the activity, and then does one of two things. It shows a recharge panel
 * built from the parsed options, or it falls back to the charge list filled from the shared
 * DrararoAppService.configItems. Both fallbacks put the list in state 0.
 */
package com.drararo.game.sdk;

import android.os.Handler;
import android.os.Message;

import com.drararo.game.entity.ApiResponse;
import com.drararo.game.entity.RechargeOption;
import com.drararo.game.ui.RechargeView;
import com.drararo.game.util.JsonParser;

final class ChargeMessageHandler extends Handler {
    final ChargeActivity activity;

    ChargeMessageHandler(ChargeActivity chargeActivity) {
        this.activity = chargeActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        // The progress dialog is closed before any check, so it is gone on every path, a null
        // reply included.
        activity.dismissProgress();
        activity.chargeResponse = (ApiResponse) message.obj;
        ApiResponse apiresponse = activity.chargeResponse;
        // Success needs code 0, c equal to "0" and a non-null e; any other reply, or a null one,
        // goes to the list fallback.
        if (apiresponse != null && apiresponse.code == 0 && apiresponse.c.equals("0") && apiresponse.e != null) {
            // e is parsed as an array of recharge options; a null or empty array takes the same
            // list fallback as a failed reply.
            activity.rechargeOptions = (RechargeOption[]) JsonParser.parseObjectArray(RechargeOption.class, apiresponse.e);
            if (activity.rechargeOptions != null && activity.rechargeOptions.length > 0) {
                RechargeView rechargeView = new RechargeView(activity, activity.selectedChannel, activity.rechargeOptions);
                activity.showPanel(rechargeView);
                rechargeView.setBackClickListener(activity.backClickListener);
            } else {
                ChargeActivity.showChargeList(activity);
                activity.chargeListView.setConfigItems(DrararoAppService.configItems);
                activity.chargeListView.setState(0);
            }
        } else {
            ChargeActivity.showChargeList(activity);
            activity.chargeListView.setConfigItems(DrararoAppService.configItems);
            activity.chargeListView.setState(0);
        }
    }
}
