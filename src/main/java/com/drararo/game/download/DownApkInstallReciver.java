/*
 * Cancels the notification of each download job whose package matches a package that has just been
 * installed. onReceive reads the broadcast's data string and gets every job from the shared
 * DownloadManager instance. cancelNotifications then compares each job's package name against that
 * string and cancels matches by job id.
 */
package com.drararo.game.download;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drararo.game.util.DebugLog;

import java.util.List;

/**
 * Cancels the notification of a download job once its package has been installed.
 */

public class DownApkInstallReciver extends BroadcastReceiver {
    
    private NotificationManager notificationManager;
    
    private DownloadManager manager;
    
    private List jobs;
    
    private String packageName;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // Kept in a field because cancelNotifications reads it from there rather than
                // taking it as a parameter.
                packageName = intent.getDataString();
                DebugLog.logValue("packageName" + packageName);
                manager = DownloadManager.getInstance(context);
                jobs = manager.getAllJobs();
                cancelNotifications(jobs);
        }
    }
    
    private void cancelNotifications(List list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            DownloadJob job = (DownloadJob) list.get(i);
            DebugLog.logValue("packagejob:" + job.getPackageName() );
            // The data string of ACTION_PACKAGE_ADDED has the form "package:<name>", so the prefix
            // is added to the job's package name before comparing.
            if (("package:" + job.getPackageName()).equals(packageName)){
                notificationManager.cancel(job.getId());
                DebugLog.logValue("is our package ");
            }else {
                DebugLog.logValue("not our package");
            }
        }
    }

}
