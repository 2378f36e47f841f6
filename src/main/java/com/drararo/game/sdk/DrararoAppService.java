/*
 * Runs a sticky service that stays in the foreground and, on creation, picks the current account
 * from AccountStore, creating and saving a default one when the store is empty. Static fields hold
 * state shared across the SDK: the current account, a ready flag, charge SMS fields and the config
 * parsed by parseSdkConfig. Both start callbacks post the same foreground notification.
 */
package com.drararo.game.sdk;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Pair;

import com.drararo.game.entity.AccountEntry;
import com.drararo.game.entity.AccountStore;
import com.drararo.game.entity.BasicData;
import com.drararo.game.entity.ConfigItem;
import com.drararo.game.util.DebugLog;
import com.drararo.game.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DrararoAppService extends Service {
	public static String chargeSmsText;
	public static String chargeSmsNumber;
	public static String serviceTagF;
	public static String servicePhone;
	public static ConfigItem[] configItems;
	public static AccountEntry currentAccount = null;
	public static boolean isReady = false;
	public static BasicData sdkConfig;
	/** The account centre's service addresses, loaded by LoadUserInfoTask. */
	public static com.drararo.game.entity.UserInfo serviceLinks;
	
	@Override
	// onCreate方法
	public void onCreate() {
		super.onCreate();
		loadAccount(this);
	}

	@Override
	// onStartCommand方法是在service开始的时候执行的方法
	public int onStartCommand(Intent intent, int flags, int startId) {
		startForegroundNotice();
		// START_STICKY has the system recreate the service after it is killed, which reruns
		// onCreate and loadAccount.
		return START_STICKY;
	}

	@Override
	// onDestroy方法是在service结束的时候执行的方法
	public void onDestroy() {
		// Passing false leaves the notification posted while the service leaves the foreground
		// state.
		stopForeground(false);
		DebugLog.logValue("CmgeAppService onDestroy");
		super.onDestroy();
	}

	@Override
	// onBind方法
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	// 在开始执行后台Service时同时执行该方法
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		setForeground(true);
		startForegroundNotice();
	}

	/**
	 * Fallback order: the store's current entry, then the first saved entry, then a new default
	 * account from ToastUtil, saved so later calls find it; currentAccount stays null if all three
	 * fail.
	 */
	protected static void loadAccount(Context ctx){
		AccountStore accountStore = AccountStore.getInstance(ctx);
		currentAccount = accountStore.getCurrent();
		if(currentAccount == null){
			AccountEntry[] flist = accountStore.getAll();
			if(flist != null && flist.length > 0){
				currentAccount = flist[0];
			}
			else {
				Pair<String, String> userPair = ToastUtil.createDefaultAccount(ctx);
				if(userPair != null){
					currentAccount = new AccountEntry();
					currentAccount.username = userPair.first;
					currentAccount.password = userPair.second;
					accountStore.save(currentAccount);
				}
			}
		}
	}
	
    private void startForegroundNotice(){
        Notification notification = new Notification(0, "", System.currentTimeMillis());  
         
        notification.setLatestEventInfo(this, "", "", PendingIntent.getActivity(this, 0, new Intent(), 0));  
        // The fixed id 1000 makes repeated starts replace one notification rather than add more.
        this.startForeground(1000, notification);
    }
    
	/**
	 * Null, empty or unparseable input leaves the previous sdkConfig in place, since a new
	 * BasicData is assigned only after JSONObject parses the text.
	 */
	public static void parseSdkConfig(String data){
		if(data != null && !"".equals(data)){
			try{
				JSONObject src = new JSONObject(data);
				sdkConfig = new BasicData();
				sdkConfig.fromJson(src);
			}
			catch(JSONException e){
				
			}
		}
	}
}
