package com.drararo.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.drararo.game.entity.BalanceRequest;

/**
 * The game's entry to the SDK: starts the SDK service and the online report once, opens the
 * login screen and reports game events.
 */
public final class DrararoSdk {

	public static Context context;
	private static DrararoSdk instance;
	boolean collectionSuccess;

	private DrararoSdk() {
	}

	public static DrararoSdk getInstance(Activity activity) {
		// Only the first call starts the service and posts the collection launcher; later calls
		// ignore their activity.
		if (instance == null) {
			// The application context is kept, not the activity, so this static field holds on to
			// no screen.
			context = activity.getApplicationContext();
			instance = new DrararoSdk();
			context.startService(new Intent(context, DrararoAppService.class));
			new Handler(Looper.getMainLooper()).post(new CollectionLauncher(instance));
		}
		return instance;
	}

	/**
	 * Called each time the game is entered: once signed in, shows the floating icon; otherwise opens
	 * the login screen, whose result goes to the handler of the last login(Handler).
	 */
	public static void login(Activity activity) {
		if (DrararoAppService.isReady) {
			FloatWindowManager.getInstance(activity).restorePosition(activity);
		} else {
			LoginActivity.start(activity, LoginActivity.callbackHandler);
		}
	}

	/** Opens the login screen; its LoginResult goes to handler as message 0. */
	public static void login(Handler handler) {
		// Uses the context kept by getInstance, so getInstance must have run first.
		LoginActivity.start(context, handler);
	}

	/** Reports a game event (1 or 2) to the SDK server. */
	public void sendEvent(int type) {
		BalanceRequest request = new BalanceRequest();
		request.type = type;
		new Thread(new RequestPoster(this, request)).start();
	}
}
