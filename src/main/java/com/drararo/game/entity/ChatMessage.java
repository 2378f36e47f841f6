/*
 * A plain holder for one chat message, with no parsing of its own.
 */
package com.drararo.game.entity;

/**
 * One message of the customer-service chat, as kept in the chat record file.
 */
public class ChatMessage {

	public String userName;

	public String time;

	/**
	 * MessageAdapter shows the failure mark when an own message has 4 here.
	 */
	public int flag;

	/**
	 * MessageAdapter treats 1 as the user's own message and any other value as incoming.
	 */
	private int direction;

	private String content;

	/**
	 * The no-argument form leaves direction and flag at 0, so such a message shows as incoming
	 * until they are set.
	 */
	public ChatMessage() {
	}

	public ChatMessage(int direction, String userName, String time, String content, int flag) {
		this.direction = direction;
		this.userName = userName;
		this.time = time;
		this.content = content;
		this.flag = flag;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
