/*
 * Steps the SeekBar from 1 up to its max, one step every 50 ms, posting each change to the UI
 * thread, so run() has to be called off the main thread. It stops early once the activity is
 * paused or finishing, or when the thread is interrupted. A max of 100 takes about 5 s.
 */
package com.ralsadex.hyt.unionpay.plugin.activity;

import android.widget.SeekBar;

/** Fills the loading bar step by step while the loading screen is open. */
class ProgressRunnable implements Runnable {
    private final LoadingActivity activity;
    private final SeekBar bar;

    ProgressRunnable(LoadingActivity activity, SeekBar bar) {
        this.activity = activity;
        this.bar = bar;
    }

    public void run() {
        for (int i = 1; i <= bar.getMax() && !activity.paused && !activity.isFinishing(); i++) {
            final int progress = i;
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    bar.setProgress(progress);
                }
            });
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
