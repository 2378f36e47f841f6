package com.drararo.game.sdk;

/**
 * What the login screen hands to the game's handler: statusCode 0 with the user's id, name,
 * timestamp (the session token) and sign, or -2 when the user closed the screen.
 */
public class LoginResult {

	public int statusCode;
	public String message;
	public String userName;
	public String timestamp;
	public int userId;
	public String sign;
	public String bindMessage;

	@Override
	public String toString() {
		// Includes every field, the session token and the sign among them.
		return "LoginResult[statusCode=" + statusCode + ", message=" + message + ", userName=" + userName
				+ ", userId=" + userId + ", timestamp=" + timestamp + ", sign=" + sign + ", bindMessage=" + bindMessage + "]";
	}
}
