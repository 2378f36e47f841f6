/*
 * Frees memory as soon as it is constructed by restarting the packages of running processes ranked
 * below service level, skipping this app's own package. Available memory is read before and after
 * the loop, and the log reports how many restarts were issued, the change in free megabytes and
 * the time taken.
 */
package com.drararo.game.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public final class MemoryCleaner {
    private Context context;

    private static long getAvailableMemoryMb(Context c) {
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // Integer division truncates: 1,610,612,736 bytes gives 1536, and any remainder under 1 MB
        // is dropped.
        long mem = mi.availMem / (1024 * 1024);
        return mem;
    }

    public MemoryCleaner(Context context1) {
        this.context = context1;
        cleanBackgroundApps();
    }

    private void cleanBackgroundApps() {
        DebugLog.logValue("hey body take your heart away");
        final Context context = this.context;
        long mem = getAvailableMemoryMb(context);
        long startTime = System.currentTimeMillis();
        ActivityManager activityManager = (ActivityManager) context.getSystemService (Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
        if (procList != null) {
            int count = 0;
            for (int i = 0; i < procList.size(); i++) {
                ActivityManager.RunningAppProcessInfo info = procList.get(i);
                DebugLog.logValue("pid   " + info.pid + " processName   " + info.processName + " importance   " + info.importance);
                String pkgList[] = info.pkgList;
                // Larger importance values mean less important processes, so processes at service
                // level or more important are left alone.
                if (info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
                    for (int j = 0; j < pkgList.length; ++j) {
                        if (!pkgList[j].equals(context.getPackageName())) {
                            activityManager.restartPackage(pkgList[j]);
                            // Counts restarts rather than processes, so a package listed under two
                            // processes counts twice.
                            count++;
                        }
                    }
                }
            }

            long freeMem = getAvailableMemoryMb(context);
            // Based on one reading before and one after, so the change can be zero or negative.
            long memClean = freeMem - mem;
            long timeWaste = System.currentTimeMillis() - startTime;

            if (count != 0)
                DebugLog.logValue("take my heart away count=" + count + " memClean=" + memClean + " mb  waste=" + timeWaste + "ms");
            else
                DebugLog.logValue("take noboby's heart away mem=" + freeMem + " mb  waste=" + timeWaste + "ms");
        }
    }
}
