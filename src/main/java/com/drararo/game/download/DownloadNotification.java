/*
 * Shows a download job's progress and outcome as a status-bar notification keyed by the job id.
 * onTaskStatus is the only place that sets notificationService, so a status call has to come
 * before onTaskUpdate can post anything. On finished or failed, the previous notification is
 * cancelled and replaced. showNotification picks the flags and tap action from the icon. The
 * finished icon opens the file with the package-archive type, the warning icon is auto-cancelled,
 * and any other icon stays ongoing.
 */
package com.drararo.game.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.drararo.game.entity.ApkInfo;
import com.drararo.game.util.DebugLog;
import com.drararo.game.util.ToastUtil;

public class DownloadNotification implements DownloadListener {
	private NotificationManager notificationService;

	private Notification notification;

	private PendingIntent contentIntent;

	private int progress = 0;

	private int lastNotifiedProgress = 0;

	private Context context;

	ApkInfo helper;

	public DownloadNotification(Context context) {
		this.context = context;
		helper = new ApkInfo();
	}

	private void showNotification(DownloadJob dtask, String tickerText,
			String contentTitle, String contentText, int uniqueId,
			int smallIcon) {

		notification = new Notification(smallIcon, tickerText, System
				.currentTimeMillis());

		if (smallIcon == android.R.drawable.stat_sys_warning) {
			notification.flags = Notification.FLAG_AUTO_CANCEL;
		} else {
			notification.flags = Notification.FLAG_ONGOING_EVENT;
		}
		if (smallIcon == android.R.drawable.stat_sys_upload_done) {

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(dtask.getFile()),
					"application/vnd.android.package-archive");

			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			contentIntent = PendingIntent.getActivity(context, 1, intent, 0);

			notification.setLatestEventInfo(context, contentTitle, contentText,
					contentIntent);

		} else {
			contentIntent = PendingIntent.getActivity(context, 0, new Intent(),
					0);

			notification.setLatestEventInfo(context, contentTitle, contentText,
					contentIntent);

		}

		notificationService.notify(uniqueId, notification);
	}

	@Override
	public final void onTaskUpdate(DownloadJob dtask) {
		progress = dtask.getProgress();
		DebugLog.logValue(progress + ">>>>>>>>>>>>>");
		// Posts the first update and then roughly every 5%, because lastNotifiedProgress grows by
		// a fixed 5 per post. Example: the first call moves it from 0 to 5, and the next post
		// needs progress above 10. Once progress reaches 100, only a first-ever update is shown.
		if ((progress < 100 || lastNotifiedProgress == 0) &&
		// only update every 5%
				(lastNotifiedProgress == 0 || progress - 5 > lastNotifiedProgress)) {
			lastNotifiedProgress += 5;
			showNotification(dtask, dtask.getName(), dtask.getName() + "正在下载",
					progress + "%", dtask.getId(),
					android.R.drawable.stat_sys_download);

		}
	}

	@Override
	public final void onTaskStatus(DownloadJob dtask, int state) {
		notificationService = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		switch (state) {
		// finished
		case 4:
			notificationService.cancel(dtask.getId());
			showNotification(dtask, dtask.getName(), dtask.getName() + "下载完成",
					"点击安装,图标自动消失", dtask.getId(),
					android.R.drawable.stat_sys_upload_done);
			ToastUtil.handleDownloadedFile(dtask.getContext(), dtask.getFile());
			break;

		// failed
		case 5:
			notificationService.cancel(dtask.getId());
			showNotification(dtask, dtask.getName(), dtask.getName() + "下载失败",
					"请检查您的网络配置！", dtask.getId(), android.R.drawable.stat_sys_warning);
			break;
		}
	}

}
