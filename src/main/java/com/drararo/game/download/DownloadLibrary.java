/*
 * Holds the in-memory job list and mirrors background jobs into the SQLite table "download",
 * matching rows by url and file path. The constructor opens the database and loads every row into
 * a DownloadJob. Jobs that were new, queued or downloading are marked failed, so none of them
 * resumes on its own. addJob keeps handler jobs in memory only and writes background jobs by
 * trying an update first and inserting when no row matched. updateRecord and removeJob use the
 * same url-and-file match.
 */
package com.drararo.game.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drararo.game.db.DownloadDatabaseHelper;
import com.drararo.game.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the download jobs and their records in the "download" table.
 */
public final class DownloadLibrary {
	private DownloadManager manager;

	private SQLiteDatabase database;

	private List jobs = new ArrayList();

	public DownloadLibrary(Context context, DownloadManager manager) {
		this.manager = manager;
		DownloadDatabaseHelper helper = new DownloadDatabaseHelper(context);
		database = helper.getWritableDatabase();
		loadJobs(context);
	}

	private void loadJobs(Context context) {
		if (database == null) {
			return;
		}
		DownloadRecordValues keyvalue;
		Cursor cu = database.query("download", null, null,
				null, null, null, null);
		if (cu.moveToFirst()) {
			do {
				keyvalue = new DownloadRecordValues();
				int totalsize = cu
						.getColumnIndex("totalsize");
				int url = cu.getColumnIndex("url");
				int file = cu.getColumnIndex("file");
				int state = cu
						.getColumnIndex("state");
				int downloadedSize = cu
						.getColumnIndex("downloadedsize");
				int mode = cu.getColumnIndex("mode");
				int eTag = cu.getColumnIndex("eTag");
				int id = cu.getColumnIndex("id");
				int name = cu.getColumnIndex("name");
				int img = cu.getColumnIndex("image");
				int jobtype = cu.getColumnIndex("type");
				int attach1 = cu.getColumnIndex("attach1");
				int attach2 = cu.getColumnIndex("attach2");
				int attach3 = cu.getColumnIndex("attach3");
				DownloadRecord record = new DownloadRecord();
				record.url = cu.getString(url);
				record.filePath = cu.getString(file);
				record.state = cu.getInt(state);
				record.downloadedSize = cu.getLong(downloadedSize);
				record.totalSize = cu.getLong(totalsize);
				record.mode = cu.getInt(mode);
				record.eTag = cu.getString(eTag);
				record.id = cu.getInt(id);
				record.name = cu.getString(name);
				record.image = cu.getBlob(img);
				record.type = cu.getInt(jobtype);
				record.attach1 = cu.getString(attach1);
				record.attach2 = cu.getString(attach2);
				record.attach3 = cu.getString(attach3);
			
				DownloadJob job = new DownloadJob(context, manager, record);
				// 将临时状态改为失败,不自动启动
				switch (job.getState()) {
				case 0:
				case 1:
				case 2:
					// The field is assigned directly rather than through setState, so loading
					// neither calls listeners nor writes back to the table.
					job.state = 5;
					break;
				}
				jobs.add(job);
			} while (cu.moveToNext());
		}
		cu.close();
	}

	public final List getJobs() {
		return jobs;
	}

	/**
	 * Returns true when the job was added to the list. For a background job whose url and file
	 * already have a row, the row is updated but result stays false. In that case the job is not
	 * listed, and start() does not queue it. Only a successful insert (row id other than -1) adds
	 * it.
	 */
	public final boolean addJob(DownloadJob dtask) {

		boolean result = false;
		DebugLog.logValue("queueDownload-------------");
		//非后台模式
		if (dtask.getJobType() == 2) {
			jobs.add(dtask);
			result = true;
		} else {

			DownloadRecord record = dtask.toRecord();
			DebugLog.logValue("add to library -> " + record);
			
			// Without a database a background job is rejected and false is returned.
			if (database != null) {
				ContentValues record_values;
				record_values = new DownloadRecordValues().toContentValues(record);
				String whereargs[] = { record.url, record.filePath };
				long row_count = database.update("download",  record_values, "url=? and file=? ",
						whereargs);
				DebugLog.logValue("update row_count -> " + row_count);
				if (row_count == 0) {
					long row_id = database.insert( "download", null, record_values);
					DebugLog.logValue("insert return row_id -> " + row_id);
					if (row_id != -1) {
						result = true;
					} else {
						result = false;
					}
				}
				
			}
			if (result) {
				jobs.add(dtask);
			}
		}
		return result;
	}

	protected final boolean updateRecord(DownloadRecord record) {
		if (database != null) {
			ContentValues keyvalues;
			keyvalues = new DownloadRecordValues().toContentValues(record);
			String whereargs[] = { record.url, record.filePath };
			long row_count = database.update("download",keyvalues, "url=? and file=? ",whereargs);
			// True only when at least one row with that url and file existed.
			if (row_count >= 1) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * With no database the job also stays in the list. The where clause uses getPath(), which
	 * equals the stored getAbsolutePath() only for absolute files.
	 */
	public final void removeJob(DownloadJob dtask) {
		if (database == null) {
			return;
		}
		jobs.remove(dtask);
		String whereargs[] = { dtask.getUrl(), dtask.getFile().getPath() };
		long row_count = database.delete("download",
				"url=? and file=? ", whereargs);
		if (row_count <= 0) {
			
		}
	}

}
