package com.drararo.game.sdk;

import java.util.List;

import com.drararo.game.entity.ApiResponse;
import com.drararo.game.entity.PayResult;
import com.drararo.game.util.GameApiClient;

/**
 * 下单支付
 *
 */
final class PayOrderThread extends Thread {

	final ChargeActivity activity;

	ApiResponse payRequest;
	PayResult payInfo;

	/**
	 * 构造方法
	 * 
	 * @param api
	 * @param parent
	 * @param type
	 */
	public PayOrderThread(ChargeActivity parent, ApiResponse api, int type) {
		// payInfo takes its payType from the pay type and its orderId from c of the response, so
		// both are set before run.
		this.activity = parent;
		this.payRequest = api;

		payInfo = new PayResult();
		payInfo.payType = type;
		payInfo.orderId = api.c;
	}

	@Override
	public void run() {
		try {
			GameApiClient apiClient = GameApiClient.getInstance(activity);
			// Network call on this worker thread; the result is handed to the UI thread through
			// the activity handler.
			List result = apiClient.queryYeepayCommand(payRequest.d);

			activity.handler.post(new PayOrderResultTask(this, result));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
