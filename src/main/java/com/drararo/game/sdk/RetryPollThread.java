/*
 * Polls the server with a PayResult until a response comes back with code zero, waiting one minute
 * after each failed attempt.
 */
package com.drararo.game.sdk;

import android.content.Context;

import com.drararo.game.entity.ApiResponse;
import com.drararo.game.entity.PayResult;
import com.drararo.game.util.DebugLog;
import com.drararo.game.util.GameApiClient;

final class RetryPollThread extends Thread {
	private Context context;
	private PayResult request;

	public RetryPollThread(Context context, PayResult request) {
		this.request = request;
		this.context = context;
	}

	@Override
	public final void run() {
		int result = 0;
		int i = 0;
		while (true) {

			DebugLog.logValue("充值后返回给服务器的信息---->" + request.toString());
			ApiResponse response = GameApiClient.getInstance(context).queryPayResult(request);
			if (response != null && response.code == 0) {
				result = 1;
			}
			if (result == 1) {
				break;
			}

			try {
				// The wait follows each failed attempt, so a run that never succeeds makes five
				// requests and five waits, including one after the last request; an interrupt only
				// cuts a wait short.
				Thread.sleep(1000 * 60);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// give up after five attempts
			if (++i == 5) {
				break;
			}
		}
	}

}
