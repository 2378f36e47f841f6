/*
 * Sends one BalanceRequest through the client's validateUser call on whichever thread runs it; the
 * reply is not kept.
 */
package com.drararo.game.sdk;

import com.drararo.game.entity.BalanceRequest;
import com.drararo.game.util.GameApiClient;

final class RequestPoster implements Runnable {

	final DrararoSdk session;
	final BalanceRequest request;
	
	RequestPoster(DrararoSdk session, BalanceRequest request) {
		this.session = session;
		this.request = request;
	}
	
	@Override
	public final void run() {
		GameApiClient client = GameApiClient.getInstance(DrararoSdk.context);
		client.validateUser(request);
	}

}
