/*
 * Relays SMS send outcomes to the live ChargeActivity: the sender's result code becomes success or
 * failure, tagged 2 for action.send.sms and 1 for action.send.check.
 */
package com.drararo.game.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drararo.game.util.DebugLog;

public class DrararoSdkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		DebugLog.logValue("receiver action -> " + action);
		if("action.send.sms".equals(action)){
			boolean ret = this.getResultCode() == Activity.RESULT_OK;
			// Results arriving while no ChargeActivity instance exists are dropped.
			if(ChargeActivity.instance != null){
				ChargeActivity.instance.onSendResult(ret, 2);
			}
		}
		else if("action.send.check".equals(action)){
			boolean ret = this.getResultCode() == Activity.RESULT_OK;
			if(ChargeActivity.instance != null){
				ChargeActivity.instance.onSendResult(ret, 1);
			}
		}
	}
}
