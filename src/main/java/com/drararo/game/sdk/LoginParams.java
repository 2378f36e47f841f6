package com.drararo.game.sdk;

final class LoginParams {
	
	final LoginActivity activity;

	protected int status;
	protected int bindPrompt;
	protected int promptDays;
	protected String message;
	
	LoginParams(LoginActivity activity) {
		this.activity = activity;
		status = 0;
		bindPrompt = 0;
		// The bind prompt waits 7 days by default; status and the prompt flag start at zero.
		promptDays = 7;
		message = null;
	}
	
	

}
