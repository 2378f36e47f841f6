/*
 * Posted by PayOrderThread to the activity's handler with the records from the order query. It
 * closes the progress dialog, then shows a loading dialog when the records carry r1_Code 1 and a
 * failure toast otherwise. On every path it then starts a RetryPollThread with the pay result.
 */
package com.drararo.game.sdk;

import java.util.List;

import com.drararo.game.ui.LoadingDialogs;
import com.drararo.game.util.DebugLog;
import com.drararo.game.util.ToastUtil;

/**
 *下单结果
 *
 */
final class PayOrderResultTask implements Runnable {

	final  PayOrderThread orderThread;
	final List records;
	

	/**
	 *  构造方法
	 * @param parent
	 * @param data
	 */
	PayOrderResultTask(PayOrderThread parent, List data) {
		this.orderThread = parent;			
		this.records = data;
	}
	
	/**
	 * 下单回调
	 */
	public void run() {
		if (orderThread.activity.progressDialog != null && orderThread.activity.progressDialog.isShowing()) {
			orderThread.activity.progressDialog.dismiss();
		}				
		if (records != null && records.size() > 0) {
			// The raw record list is kept in payInfo.details so it is reported back even when
			// r1_Code is not "1".
			orderThread.payInfo.details = records.toString();
			// Reads r1_Code from the list's toString text, between "r1_Code=" and the next comma;
			// "[{r1_Code=1, ...}]" yields "1".
			String r1_Code = ToastUtil.substringBetween(records.toString(),	"r1_Code=", ",");
			if ("1".equals(r1_Code)) {
				LoadingDialogs.show(orderThread.activity);
			} else {
				ToastUtil.showToast(orderThread.activity, "提交失败！");								
			}
		}else{
			ToastUtil.showToast(orderThread.activity, "提交失败！");
		}
		DebugLog.logValue("卡类支付后卡类返回给后台的数据--->" + orderThread.payInfo.toString());
		RetryPollThread pollThread = new RetryPollThread(orderThread.activity,		orderThread.payInfo);		
		pollThread.start();
	}

}
