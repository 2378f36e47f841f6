/*
 * Reports a pay result and the charge callback data through submitPayResult, retrying on a failed
 * reply and blocking the running thread between tries.
 */
package com.drararo.game.sdk;

import com.drararo.game.entity.ApiResponse;
import com.drararo.game.entity.ChargeCallback;
import com.drararo.game.entity.PayResult;
import com.drararo.game.util.DebugLog;
import com.drararo.game.util.GameApiClient;

/**
 * 轮询透传充值业务数据
 * 自动重发
 * 5 次
 *
 */
final class PayPollingTask implements Runnable {

	final ChargeActivity activity;
	
    private ChargeCallback chargeData;
    private PayResult payInfo;

    /**
     * 构造函数
     * 
     * @param parent
     * @param result
     * @param chargeData
     */
    PayPollingTask(ChargeActivity parent, PayResult result, ChargeCallback chargeData) {
        this.activity = parent;
        this.payInfo = result;
        this.chargeData = chargeData;
    }

    /**
     * Reports the pay result until the server answers with code 0, giving up after 5 failed tries.
     */
    public void run() {

        // Counts failed replies. With a 10 s sleep after each failure, the loop makes at most 5
        // calls and sleeps about 50 s in total before giving up.
        int retry = 0;
        boolean flag = false;
        while (!flag) {
        	DebugLog.logValue("payResult----->" + this.payInfo);
        	DebugLog.logValue("chargeData----->" + this.chargeData);
        	
            GameApiClient apiClient = GameApiClient.getInstance(activity);
            ApiResponse result = apiClient.submitPayResult(this.payInfo,
                    this.chargeData);
            DebugLog.logValue("result---->" + result);
            // A null reply counts as a failure, just like any non-zero code.
            if (result != null
                    && result.code == 0) {               
                flag = true; 
            } else {
                try {
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (++retry == 5) {
                    flag = true;                    
                }
            }
        }
    }
}
