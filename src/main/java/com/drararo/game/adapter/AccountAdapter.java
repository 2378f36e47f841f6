/*
 * Feeds the login screen's saved-account list from a list the caller owns. Each row is built in
 * code, and a tap on the delete mark goes to the caller's Handler rather than being handled here.
 * The row position travels from getView to onClick through the delete view's tag, and onClick
 * looks the account up again in the list when the tap arrives.
 */
package com.drararo.game.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drararo.game.entity.AccountEntry;
import com.drararo.game.util.DensityUtil;

import java.util.List;

/**
 * The saved-account drop-down of the login screen: one row per account with a delete mark, whose
 * tap sends the handler a message with what = the row and obj = the account.
 */
public class AccountAdapter extends BaseAdapter implements View.OnClickListener {

	private final Context context;
	private final Handler handler;
	private final List<AccountEntry> accounts;

	public AccountAdapter(Context context, Handler handler, List<AccountEntry> accounts) {
		this.context = context;
		this.handler = handler;
		this.accounts = accounts;
	}

	@Override
	public int getCount() {
		return accounts.size();
	}

	@Override
	public Object getItem(int position) {
		return accounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 10 dp converted to pixels for this screen's density, used as padding for both text
		// views.
		int pad = DensityUtil.dip2px(context, 10);
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setBackgroundColor(0xffffffff);
		TextView name = new TextView(context);
		name.setText(accounts.get(position).username);
		name.setTextColor(0xff333333);
		name.setTextSize(16);
		name.setPadding(pad, pad, pad, pad);
		// Width 0 with weight 1 makes the name take all the width the delete mark leaves.
		row.addView(name, new LinearLayout.LayoutParams(0, -2, 1));
		TextView delete = new TextView(context);
		delete.setText("删除");
		delete.setTextColor(0xffff5e66);
		delete.setPadding(pad, pad, pad, pad);
		// Stored boxed so that onClick can cast the tag back to Integer.
		delete.setTag(Integer.valueOf(position));
		delete.setOnClickListener(this);
		row.addView(delete);
		return row;
	}

	@Override
	public void onClick(View v) {
		// The list must still hold this position when the tap arrives, or get throws.
		int position = ((Integer) v.getTag()).intValue();
		Message msg = handler.obtainMessage(position, accounts.get(position));
		handler.sendMessage(msg);
	}
}
