/*
 * Shows a stack of views as this activity's content: the user info list page or a web page at the
 * bottom, with forms, web pages or detail views pushed on top. pushView and popView keep
 * viewStack, currentView and the displayed content in step, and popping the last view finishes the
 * activity. Button ids either open other activities, push a page built from
 * DrararoAppService.serviceLinks, or start a LoadUserInfoTask with a code when the needed link is
 * still empty. onCreate picks the first page from the "type" extra, and server item clicks start a
 * NetworkCallback behind a progress dialog.
 */
package com.drararo.game.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.drararo.game.entity.ApkInfo;
import com.drararo.game.task.TaskExecutor;
import com.drararo.game.ui.GameDetailView;
import com.drararo.game.ui.InputFormView;
import com.drararo.game.ui.LoadingDialogs;
import com.drararo.game.ui.UserInfoPanel;
import com.drararo.game.ui.WebBrowserBar;
import com.drararo.game.util.DebugLog;
import com.drararo.game.util.NetworkUtils;
import com.drararo.game.util.StringUtil;
import com.drararo.game.util.ToastUtil;

import dalvik.system.VMRuntime;

import java.util.Stack;

public class PersonalcenterActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private int pageType;
	private UserInfoPanel listPage;
	private WebBrowserBar webPage;
	/**
	 * Holds the pushed views in order, and the top entry is what setContentView last showed;
	 * entries are cast back to View when read.
	 */
	private Stack viewStack  = new Stack();
	private View currentView;
	ApkInfo selectedItem;
	Handler handler = new MessageHandler(this);
	Dialog dialog;
	GameDetailView subPage;
	
	/**
	 * With two or more views, this pops the top, shows the one below and returns it, so a stack of
	 * [list, web] goes back to the list; with one view or none, it finishes the activity and
	 * returns null.
	 */
	private View popView(){
		View view;
		if(viewStack.size() > 1){
			View popped = (View)viewStack.pop();
			popped.clearFocus();
			if(popped instanceof GameDetailView){
				subPage.removeAllViews();
				subPage = null;
				((GameDetailView)popped).release();
			}
			// The view below stays on the stack and becomes currentView again, so onResume and
			// refreshCurrentView act on it.
			view = (View) viewStack.peek();
			view.invalidate();
			setContentView(view);
			view.requestFocus();
			currentView = view;
			refreshCurrentView();
		}else{
			finish();
			view = null;
		}
		return view;
	}
	
	/**
	 * Hides the profile area in landscape and shows it in any other orientation; this does nothing
	 * until listPage has been built in onCreate.
	 */
	private void applyOrientation(Configuration config){
		if(listPage != null){
			if(config.orientation == Configuration.ORIENTATION_LANDSCAPE){
				DebugLog.logValue("Configuration横屏");
				listPage.profileView.setVisibility(View.GONE);
			}else{
				listPage.profileView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void showToast(String msg){
		// A null or empty message is replaced by a default notice, which is why the web-page cases
		// pass null when building a page fails.
		ToastUtil.showToast(this, (msg == null || "".equals(msg) ? "网站正在升级中，敬请关注..." : msg));
	}
	
	/**
	 * Only the top view is refreshed: a detail view re-reads its state and screenshots, and a user
	 * info panel notifies its server adapter so the list redraws.
	 */
	private void refreshCurrentView(){
		if(currentView != null){
			if(currentView instanceof GameDetailView){
				((GameDetailView)currentView).refreshState();
				((GameDetailView)currentView).refreshScreenshots();
			}
			if(currentView instanceof UserInfoPanel){
				BaseAdapter adapter = ((UserInfoPanel)currentView) .footerView.getServerAdapter();
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	/**
	 * Focus is taken from the old top before the push, so only the newly shown view holds focus.
	 */
	public void pushView(View view) {
		if(viewStack.size() > 0){
			((View)viewStack.peek()).clearFocus();
		}
		viewStack.push(view);
		setContentView(view);
		currentView = view;
		view.requestFocus();
		viewStack.size();
	}
		
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		// Ids 15, 16 and 18 all act like the back key and pop one view.
		case 15:
		case 16:
		case 18:
			popView();
			break;
		// Ids 4, 2, 3 and 1 open BindMobilePhoneActivity with types 4, 3, 2 and 5 respectively;
		// each one needs a logged-in account and otherwise only shows a toast.
		case 4:
			if (DrararoAppService.currentAccount == null) {
				ToastUtil.showToast(PersonalcenterActivity.this, "请先登录游戏");
				break;
			}else
			{
				intent = new Intent(this, BindMobilePhoneActivity.class);
				intent.putExtra("type", 4);
				startActivity(intent);
			}
			break;
		case 2:
			if (DrararoAppService.currentAccount == null) {
				ToastUtil.showToast(PersonalcenterActivity.this, "请先登录游戏");
				break;
			}else
			{
				intent = new Intent(this, BindMobilePhoneActivity.class);
				intent.putExtra("type", 3);
				startActivity(intent);
			}
			break;
		case 3:
			if (DrararoAppService.currentAccount == null) {
				ToastUtil.showToast(PersonalcenterActivity.this, "请先登录游戏");
				break;
			}else
			{
				intent = new Intent(this, BindMobilePhoneActivity.class);
				intent.putExtra("type", 2);
				startActivity(intent);
			}
			break;
		case 1:
			if (DrararoAppService.currentAccount == null) {
				ToastUtil.showToast(PersonalcenterActivity.this, "请先登录游戏");
				break;
			}else
			{
				intent = new Intent(this, BindMobilePhoneActivity.class);
				intent.putExtra("type", 5);
				startActivity(intent);
			}
			break;
		case 5:
			// The form is shown only when both the QQ and the phone contact are non-empty; if
			// either is missing, task code 5 is run instead.
			if(DrararoAppService.serviceLinks != null && !StringUtil.isEmpty(DrararoAppService.serviceLinks.serviceQq)
					&& !StringUtil.isEmpty(DrararoAppService.serviceLinks.servicePhone)){
				try {
					InputFormView form = new InputFormView(this);
					form.setClickListener(this);
					pushView(form);
				} catch (Exception e) {
					showToast("请检查你的网络配置！");
				}
			}else{
				// no URLs known yet: load them first
				LoadUserInfoTask task = new LoadUserInfoTask(PersonalcenterActivity.this, 5);
				task.execute();
			}
			break;
			
		// Cases 7, 8, 9 and 19 pair each link with a task code: forumUrl with 1, guideUrl with 2,
		// siteUrl with 3 and externalUrl with 4.
		case 7:
			if(DrararoAppService.serviceLinks != null && !StringUtil.isEmpty(DrararoAppService.serviceLinks.forumUrl)){
				try {
					// This local webPage shadows the field, so cases 7 and 8 leave the field
					// unchanged, while case 9 assigns it.
					WebBrowserBar webPage = new WebBrowserBar(this, DrararoAppService.serviceLinks.forumUrl.trim());
					webPage.setClickListener(this);
					pushView(webPage);
				} catch (Exception e) {
					showToast(null);
				}
			}else{
				LoadUserInfoTask task = new LoadUserInfoTask(PersonalcenterActivity.this, 1);
				task.execute();
			}
			break;
		case 8:
			if(DrararoAppService.serviceLinks != null && !StringUtil.isEmpty(DrararoAppService.serviceLinks.guideUrl)){
				try {
					WebBrowserBar webPage = new WebBrowserBar(this, DrararoAppService.serviceLinks.guideUrl.trim());
					webPage.setClickListener(this);
					pushView(webPage);
				} catch (Exception e) {
					showToast(null);
				}
			}else{
				LoadUserInfoTask task = new LoadUserInfoTask(PersonalcenterActivity.this, 2);
				task.execute();
			}
			break;
		case 9:
			if(DrararoAppService.serviceLinks != null && !StringUtil.isEmpty(DrararoAppService.serviceLinks.siteUrl)){
				try {
					webPage = new WebBrowserBar(this, DrararoAppService.serviceLinks.siteUrl.trim());
					webPage.setClickListener(this);
					pushView(webPage);
				} catch (Exception e) {
					showToast(null);
				}
			}else{
				LoadUserInfoTask task = new LoadUserInfoTask(PersonalcenterActivity.this, 3);
				task.execute();
			}
			break;
			
		case 19:
			if(DrararoAppService.serviceLinks != null && !StringUtil.isEmpty(DrararoAppService.serviceLinks.externalUrl)){
				try {
					// The external link is handed to another app through ACTION_VIEW; if no app
					// can handle it, the exception is caught and the default toast is shown.
					Intent intent1 = new Intent(Intent.ACTION_VIEW);
					intent1.setData(Uri.parse(DrararoAppService.serviceLinks.externalUrl.trim()));
					startActivity(intent1);
				} catch (Exception e) {
					showToast(null);
				}
			}else{
				LoadUserInfoTask task = new LoadUserInfoTask(PersonalcenterActivity.this, 4);
				task.execute();
			}
			break;
		case 11:
			intent = new Intent(PersonalcenterActivity.this, ServiceSystemActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * Pages are built only on a fresh start with a logged-in account; a restored instance or a
	 * missing account finishes the activity at once. The "type" extra defaults to 1.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null && DrararoAppService.currentAccount != null) {
			Intent intent = getIntent();
			pageType = intent.getIntExtra("type", 1);
			if(pageType == 6){
				// Type 6 shows only an empty full-screen layout under a loading dialog that can't
				// be dismissed by touching outside; the next step is left to DismissListener.
				LinearLayout layout = new LinearLayout(this);
				layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
				setContentView(layout);
				Dialog dialog =  LoadingDialogs.createDialog(this);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setOnDismissListener(new DismissListener(this));
				dialog.show();
			}else if(pageType == 5){
				if(DrararoAppService.currentAccount == null){
					ToastUtil.showToast(PersonalcenterActivity.this, "请先登录游戏");
				}else{
					Intent intent1 = new Intent(this, BindMobilePhoneActivity.class);
					intent1.putExtra("type", 5);
					startActivity(intent1);
				}
			}else if(pageType == 4){
				// Type 4 opens the site page exactly as click id 9 does, including task code 3
				// when siteUrl is empty.
				if(DrararoAppService.serviceLinks != null && !StringUtil.isEmpty(DrararoAppService.serviceLinks.siteUrl)){
					try {
						webPage = new WebBrowserBar(this, DrararoAppService.serviceLinks.siteUrl.trim());
						webPage.setClickListener(this);
						pushView(webPage);
					} catch (Exception e) {
						showToast(null);
					}
				}else{
					LoadUserInfoTask task = new LoadUserInfoTask(PersonalcenterActivity.this, 3);
					task.execute();
				}
			}else{
				// Every other type builds the list page, which becomes the bottom of the stack, so
				// backing out of it finishes the activity.
				VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);
				listPage = new UserInfoPanel(this, pageType);
				pushView(listPage);
				listPage.footerView.setOnServerItemClickListener(this);
				listPage.setClickListener(this);
				// The current orientation is applied here because onConfigurationChanged only
				// reports later changes.
				applyOrientation(getResources().getConfiguration());
			}
		}else
		{
			finish();
		}
	}
	
	protected void onDestroy() {
		DebugLog.logValue("PersonalcenterActivity  onDestroy-->");
		super.onDestroy();
		currentView = null;
	}

	/**
	 * The tapped ApkInfo is kept in selectedItem; a null item does nothing, and with no network
	 * only a toast is shown, otherwise the progress dialog is stored in the dialog field before
	 * the callback is queued.
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		selectedItem = (ApkInfo)parent.getAdapter().getItem(position);
		if(selectedItem != null){
			if(!NetworkUtils.isNetworkAvailable(this)){
				ToastUtil.showToast(this, "网络连接失败，请检查网络设置");
			}else{
				dialog = new ProgressDialog(this);
				dialog.show();
				TaskExecutor.getInstance().execute(new NetworkCallback(this));
			}
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so it pops one view instead of closing the whole activity.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			popView();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		applyOrientation(newConfig);
	}

	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Returning from a started activity, such as phone binding, refreshes both the top view and
	 * the list page so they show current data.
	 */
	protected void onResume() {
		super.onResume();
		refreshCurrentView();
		if(listPage != null){
			listPage.refresh();
		}
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}


}
