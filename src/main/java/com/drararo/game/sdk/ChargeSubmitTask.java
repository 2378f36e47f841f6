/*
 * Sends a trimmed copy of the charge form, plus the device IMSI and a type, to the quick-pay check
 * on a background thread. If the charge dialog is still showing, it then picks the next screen
 * from the JSON reply. A reply with code 0 is applied to GameApiClient, and its e is parsed into
 * smsOption. Its header gives an operate type and the shared config items. Params "0" with a
 * smsOption leads to a confirmation panel or straight to startCharge, depending on confirmFlag.
 * Every other case shows the charge list: filled in state 0 when config items exist, in state 8
 * when not.
 */
package com.drararo.game.sdk;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import org.json.JSONObject;

import com.drararo.game.entity.ApiResponse;
import com.drararo.game.entity.BalanceRequest;
import com.drararo.game.entity.ChargeInfo;
import com.drararo.game.entity.ConfigItem;
import com.drararo.game.entity.RechargeOption;
import com.drararo.game.ui.PaymentConfirmPanel;
import com.drararo.game.util.ChargeManager;
import com.drararo.game.util.DebugLog;
import com.drararo.game.util.GameApiClient;
import com.drararo.game.util.JsonParser;
import com.drararo.game.util.StringUtil;

/**
 * 计费接口异步任务
 *
 */
final class ChargeSubmitTask extends AsyncTask {
	
    final ChargeActivity activity;
    private BalanceRequest payload;
    private ChargeInfo request;
	
	/**
	 * Copies only totalPrice, orderId, productName, itemId and message from the form; other fields
	 * of form are not carried over.
	 */
	public ChargeSubmitTask(ChargeActivity parent, ChargeInfo form,int type) {
		this.request = new ChargeInfo();
		this.activity = parent;
		this.request.totalPrice=form.totalPrice; 
		this.request.orderId=form.orderId;
		this.request.productName=form.productName;
		this.request.itemId=form.itemId;
		this.request.message=form.message;
		
		//取出IMSI
		TelephonyManager tm=(TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// The IMSI is stored on the activity and sent as imsi; unlike ProductListTask, it may
		// stay null here.
		this.activity.imsi=tm.getSubscriberId(); 
		this.request.imsi=this.activity.imsi;
		
		this.payload = new BalanceRequest();
		
		// payload.params carries a JSON object with the IMSI under "a" and the type under "b".
		JSONObject b = new JSONObject();		
		// With a null IMSI, org.json's put removes "a", so params then holds only "b"; a failure
		// inside the try is swallowed and params is built from whatever was added.
		try{
		b.put("a", this.activity.imsi);//验证发短代的IMSI
		b.put("b", type);
		}catch (Exception e){
		}
		this.payload.params = b.toString();
	}

	@Override
	protected Object doInBackground(Object[] args) {
		// Runs off the UI thread; the String it returns arrives as obj in onPostExecute on the UI
		// thread.
		GameApiClient client= GameApiClient.getInstance(this.activity);		
		return client.checkQuickPay(this.request,this.payload);
	}
	
	@Override
	protected void onPostExecute(Object obj) {
		String result = (String) obj;		
		DebugLog.logValue("json String---> "+result);
		// If the charge dialog was closed while the request ran, the reply is not parsed at all
		// and the list is shown in state 8.
		if (ChargeManager.chargeDialog != null
                && ChargeManager.chargeDialog.isShowing()) {
        // An empty result skips parsing and ends on the list in state 8.
        if(StringUtil.isEmpty(result)){
        	ChargeManager.dismissChargeDialog();            				
            ChargeActivity.showChargeList(activity);
            activity.chargeListView.setState(8);
            return;
        }		        	       
        //解析apiresponse
        ApiResponse respone =(ApiResponse)(JsonParser.parseNestedObject(ApiResponse.class, result));
        DebugLog.logValue("result--> "+respone);
        // Any code other than 0 counts as failure.
        if(respone==null||respone.code!=0){
        	ChargeManager.dismissChargeDialog();            				
            ChargeActivity.showChargeList(activity);
            activity.chargeListView.setState(8);
            return;
        }
    		        
        //解析分配值d
        GameApiClient.applyServiceInfo(respone.d);
        //解析extend--->是否可以短代，列表
        GameApiClient.applyPayInfo(respone.e);
        // smsOption comes from the same e passed to applyPayInfo and decides the branch taken when
        // params is "0".
        activity.smsOption=(RechargeOption)(JsonParser.parseObject(RechargeOption.class, respone.e));
        
        //以上解析完正文，现在解析头bean
        final  BalanceRequest operateType=(BalanceRequest)(JsonParser.parseNestedObject(BalanceRequest.class, result));
        // This overwrites the shared DrararoAppService.configItems that the list views are filled
        // from; a failed parse leaves it null.
        DrararoAppService.configItems=(ConfigItem[])(JsonParser.parseNestedArray(ConfigItem.class, result));        
        DebugLog.logValue("operateType---->"+operateType);
        
        // Missing or empty params shows the list, filled in state 0 when config items exist,
        // otherwise in state 8.
        if(operateType==null||StringUtil.isEmpty(operateType.params)){
        	if(DrararoAppService.configItems!=null&&DrararoAppService.configItems.length>0){
        		ChargeManager.dismissChargeDialog();            				
                ChargeActivity.showChargeList(activity);
                activity.chargeListView.setConfigItems(DrararoAppService.configItems);
                activity.chargeListView.setState(0); 
                DebugLog.logValue("sms>null..."+activity.smsOption);
                return;
                
        	}else{
        		ChargeManager.dismissChargeDialog();            				
                ChargeActivity.showChargeList(activity);
                activity.chargeListView.setState(8);          
                return;
        	}
        }else if("0".equals(operateType.params.trim())){
        	// A "0" params without smsOption ends on the list in state 8; a confirmFlag other than
        	// "1" or "0" does nothing, so the charge dialog stays up.
        	if( activity.smsOption!=null){
        		// When confirmFlag is "1", a confirmation panel shows smsOption.confirmText.
        		if("1".equals( activity.smsOption.confirmFlag)){//确定发短代
        			ChargeManager.dismissChargeDialog();            				
                    PaymentConfirmPanel paymentConfirmPanel = new PaymentConfirmPanel(activity, null);
                    paymentConfirmPanel.setMessage(activity.smsOption.confirmText);
                    activity.showPanel(paymentConfirmPanel);                    
        		}else if("0".equals( activity.smsOption.confirmFlag)){//不发短代
        			// Here the dialog is only marked as finishing, not dismissed, and startCharge
        			// carries the charge on.
        			ChargeManager.markDialogFinishing();
        			activity.startCharge();
        		}   			
        	}else{
        		ChargeManager.dismissChargeDialog();            				
                ChargeActivity.showChargeList(activity);
                activity.chargeListView.setState(8);
        	}
        }else if(DrararoAppService.configItems!=null&&DrararoAppService.configItems.length>0){
        	// Any other non-empty params value takes the same list path as the empty case.
        	DebugLog.logValue("attach0 !=0");
			ChargeManager.dismissChargeDialog();            				
            ChargeActivity.showChargeList(activity);	          
            activity.chargeListView.setConfigItems(DrararoAppService.configItems);
            activity.chargeListView.setState(0);           		
        }else{
        		ChargeManager.dismissChargeDialog();            				
                ChargeActivity.showChargeList(activity);
                activity.chargeListView.setState(8);           	
        }
     }else{			
            	ChargeManager.dismissChargeDialog();            				
            	ChargeActivity.showChargeList(activity);
            	activity.chargeListView.setState(8);
      }

	}	
}
