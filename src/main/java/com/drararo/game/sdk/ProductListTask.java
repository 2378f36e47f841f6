/*
 * Fetches the payment list for the form's total price and the device IMSI on a background thread.
 * When done, it finishes the activity if exit was requested, otherwise it shows the charge list.
 * The list is filled from the shared DrararoAppService.configItems in state 0 only when the
 * fetched array and the shared one are both non-empty. Every other case shows it in state 8.
 */
package com.drararo.game.sdk;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import com.drararo.game.entity.ChargeInfo;
import com.drararo.game.entity.ConfigItem;
import com.drararo.game.util.DebugLog;
import com.drararo.game.util.GameApiClient;

/**
 * 计费列表
 *
 */
final class ProductListTask extends AsyncTask {
	
    final ChargeActivity activity;  
    private ChargeInfo request;
    private String imsi;
	
	public ProductListTask(ChargeActivity parent, ChargeInfo form) {
		this.request = new ChargeInfo();
		this.activity = parent;
		
		this.request.totalPrice=form.totalPrice; 
		
		 TelephonyManager tm=(TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		 this.imsi=tm.getSubscriberId();
		 this.activity.imsi=imsi;
		 DebugLog.logValue("imsi1-->"+imsi);
		 // A null IMSI is sent as an empty string, while the activity still stores the null.
		 if(this.imsi==null){
			this.request.imsi="";
		 }else{
			this.request.imsi=this.imsi;
		 }
	}

	@Override
	protected Object doInBackground(Object[] args) {
		DebugLog.logValue("获取列表Task！");
		GameApiClient client = GameApiClient.getInstance(this.activity);		
		return client.getPaymentList(this.request);
	}
	
	@Override
	protected void onPostExecute(Object obj) {
		
		ConfigItem[] result = (ConfigItem[])obj;
									
		// The progress dialog is dismissed on every path, before the activity finishes or the list
		// is shown.
		if(activity.exitRequested){			
			activity.dismissProgress();
			activity.finish();
		}else{			
			if(result==null){//无数据
				activity.dismissProgress();				
				ChargeActivity.showChargeList(activity);
				activity.chargeListView.setState(8);
				
				
			}else if (result.length==0){//空数组
				activity.dismissProgress();				
				ChargeActivity.showChargeList(activity);
				activity.chargeListView.setState(8);
				
			}else{
				//构建listView
				if(DrararoAppService.configItems!=null&&DrararoAppService.configItems.length > 0){					
					DebugLog.logValue("获取列表成功!");
					activity.dismissProgress();					
					ChargeActivity.showChargeList(activity);
					activity.chargeListView.setConfigItems(DrararoAppService.configItems);
					activity.chargeListView.setState(0);
					
				}else{					
					activity.dismissProgress();					
					ChargeActivity.showChargeList(activity);
					activity.chargeListView.setState(8);
					
				}
			}
		}
	}	
}
