/*
 * On tap, shows the owner's loading view again and starts a fresh ServerListLoader, because an
 * AsyncTask instance can run only once.
 */
package com.drararo.game.ui;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final ServerListLoader task;

    RetryClickListener(ServerListLoader loader) {
        task = loader;
    }

    @Override
    public final void onClick(View source) {
        task.owner.loadingView.showLoading();
        new ServerListLoader(task.owner).execute();
    }
}
