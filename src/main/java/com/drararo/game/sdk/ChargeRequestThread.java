/*
 * Background thread that makes one charge request through GameApiClient. It hands the reply to the
 * given Handler as a Message whose what is the given type and whose obj is the reply. This keeps
 * the network call off the handler's thread.
 */
package com.drararo.game.sdk;

import android.os.Handler;
import android.os.Message;

import com.drararo.game.entity.ChargeInfo;
import com.drararo.game.util.GameApiClient;

/**
 * 计费接口请求线程
 *
 */
final class ChargeRequestThread extends Thread {
	
    final ChargeActivity activity;
	private Handler handler;
	private int messageType;
	private ChargeInfo request;
	
	/**
	 * 构造方法
	 * @param parent
	 * @param type
	 * @param form
	 * @param messageHandler
	 */
	public ChargeRequestThread(ChargeActivity parent, int type, ChargeInfo form,
            Handler messageHandler) {
		this.activity = parent;
		this.messageType = type;
		this.request = form;
		this.handler = messageHandler;
	}
	
	@Override
	public void run() {
		Message message = new Message();
		message.what = this.messageType;
		GameApiClient client = GameApiClient.getInstance(this.activity);
		message.obj = client.requestCharge(this.request);        
		this.handler.sendMessage(message);
	}
}
