/*
 * Handles an account-removal message: it removes entry msg.what from the activity's account list.
 * If the removed AccountEntry in msg.obj matches the typed account, ignoring surrounding spaces,
 * both inputs are cleared. The account is then deleted from the store under its encoded name, and
 * the list is refreshed.
 */
package com.drararo.game.sdk;

import android.os.Handler;
import android.os.Message;

import com.drararo.game.entity.AccountEntry;
import com.drararo.game.util.ToastUtil;

final class ResultHandler extends Handler {

	final LoginActivity activity;
	ResultHandler(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		activity.accountList.remove(msg.what);
		AccountEntry ae = (AccountEntry)msg.obj;
		if(ae.username.trim().equals(activity.loginPanel.accountInput.getText().toString().trim())){
			activity.loginPanel.accountInput.setText("");
			activity.loginPanel.passwordInput.setText("");
		}
		activity.accountStore.removeAccount(ToastUtil.encode(ae.username));
		activity.accountAdapter.notifyDataSetChanged();
	}
	
}
