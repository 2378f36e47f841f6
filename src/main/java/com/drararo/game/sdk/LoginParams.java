package com.drararo.game.sdk;

final class LoginParams {
	
	final LoginActivity activity;

	protected int status;
	protected int retryCount;
	protected int timeoutSeconds;
	protected String message;
	
	LoginParams(LoginActivity activity) {
		this.activity = activity;
		status = 0;
		retryCount = 0;
		// Default timeout is 7 seconds; status and retry count start at zero.
		timeoutSeconds = 7;
		message = null;
	}
	
	

}
