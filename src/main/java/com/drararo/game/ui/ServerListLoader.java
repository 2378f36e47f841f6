/*
 * Fetches the app list off the UI thread through GameApiClient. Back on the UI thread it either
 * shows the list in the owner's server list or leaves the loading view up with a retry listener.
 */
package com.drararo.game.ui;

import android.os.AsyncTask;
import android.view.View;

import com.drararo.game.adapter.ServerListAdapter;
import com.drararo.game.entity.ApkInfo;
import com.drararo.game.util.GameApiClient;

/** 服务器列表异步数据加载类. */
final class ServerListLoader extends AsyncTask {
    final AccountCenterView owner;

    ServerListLoader(AccountCenterView ownerView) {
        owner = ownerView;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Object obj =  GameApiClient.getInstance(
                owner.context).getAppList();
        return obj;
    }

    @Override
    protected final void onPostExecute(Object result) {
        ApkInfo[] apps = (ApkInfo[]) result;

        // A null or empty result counts as failure: the loading view stays visible, and a tap on
        // it starts a new load.
        if (apps != null && apps.length > 0) {
            owner.loadingView.setVisibility(View.GONE);
            owner.serverList.setAdapter(new ServerListAdapter(owner.context,apps));
        } else {
            owner.loadingView.setClickListener(new RetryClickListener(this));
        }
    }
}
