/*
 * Sends the d payload of a charge order to the remote server through RemoteRequest, with replies
 * going to a ChargeReportHandler that is given this reporter. It also builds a PayResult holding
 * the pay type and the order's c as order id, kept in payInfo.
 */
package com.drararo.game.sdk;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.drararo.game.entity.ApiResponse;
import com.drararo.game.entity.PayResult;

final class ChargeReporter {

	Activity activity;
	
	private ApiResponse payOrder;
	private Handler handler = new ChargeReportHandler(this);
	
	PayResult payInfo;

	/**
	 * order must not be null, since its c is read here and its d later by reportCharge.
	 */
	public ChargeReporter(Activity parent, ApiResponse order, int type) {
		this.activity = parent;
		this.payOrder = order;

		payInfo = new PayResult();
		payInfo.payType = type; 
		payInfo.orderId = order.c;
	}
		
	/**
	 * 透传充值业务数据
	 */
	   public final void reportCharge()         
	    {      
	        // With no network nothing is sent and no message is shown.
	        if (com.drararo.game.util.NetworkUtils.isNetworkAvailable(activity))        
	        {              
	            try        
	            {            
	                com.drararo.game.net.RemoteRequest user_apitask=new com.drararo.game.net.RemoteRequest();
	                 
	                user_apitask.send(payOrder.d, activity,handler);
	               
	            }          
	            catch (Exception e)        
	            {      
	                // Only an exception thrown while building or sending the request reaches this
	                // toast.
	                Toast.makeText(activity, "fail to call remote server", Toast.LENGTH_SHORT).show();
	            }    
	          
	        }   
	       

	    }      
	
}
