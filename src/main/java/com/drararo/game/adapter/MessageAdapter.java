/*
 * Turns a raw list of ChatMessage objects into chat rows, built fresh on each getView call. A row
 * has an optional centred time line, the sender's name for incoming messages, the text bubble, and
 * a failure mark for the user's own messages. Direction 1 sets both the alignment and the colours,
 * and flag 4 on an own message adds the mark.
 */
package com.drararo.game.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drararo.game.entity.ChatMessage;
import com.drararo.game.util.DensityUtil;

import java.util.List;

/**
 * The chat list: each message with its time line when it has one, the user's own messages on the
 * right (marked when sending failed), customer service's on the left under the sender's name.
 */
public class MessageAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Raw list; every element must be a ChatMessage, or the cast in getView throws
	 * ClassCastException.
	 */
	private final List messages;

	public MessageAdapter(Context context, List messages) {
		this.context = context;
		this.messages = messages;
	}

	public int getCount() {
		// A null list counts as empty.
		return messages == null ? 0 : messages.size();
	}

	public Object getItem(int position) {
		return messages.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMessage message = (ChatMessage) messages.get(position);
		boolean own = message.getDirection() == 1;
		// 5 dp in pixels; the sides use twice that, giving 10 dp left and right and 5 dp top and
		// bottom.
		int pad = DensityUtil.dip2px(context, 5);
		LinearLayout item = new LinearLayout(context);
		item.setOrientation(LinearLayout.VERTICAL);
		item.setGravity(own ? Gravity.RIGHT : Gravity.LEFT);
		item.setPadding(pad * 2, pad, pad * 2, pad);

		// A null or empty time adds no line, so such a message shows only its name and text.
		if (message.time != null && message.time.length() > 0) {
			TextView time = new TextView(context);
			time.setText(message.time);
			time.setTextSize(12);
			time.setTextColor(0xff8a8a8a);
			time.setGravity(Gravity.CENTER);
			item.addView(time, new LinearLayout.LayoutParams(-1, -2));
		}
		// Only incoming messages show a name; the user's own messages never do.
		if (!own && message.userName != null && message.userName.length() > 0) {
			TextView name = new TextView(context);
			name.setText(message.userName);
			name.setTextSize(12);
			name.setTextColor(0xff007aff);
			item.addView(name, -2, -2);
		}
		TextView content = new TextView(context);
		content.setText(message.getContent());
		content.setTextSize(16);
		content.setTextColor(own ? 0xffffffff : 0xff333333);
		content.setBackgroundColor(own ? 0xff0076f6 : 0xffffffff);
		content.setPadding(pad * 2, pad, pad * 2, pad);
		item.addView(content, -2, -2);
		// Only own messages get the failure mark; flag 4 on an incoming message is ignored.
		if (own && message.flag == 4) {
			TextView failed = new TextView(context);
			failed.setText("发送失败");
			failed.setTextSize(12);
			failed.setTextColor(0xffe03030);
			item.addView(failed, -2, -2);
		}
		return item;
	}
}
