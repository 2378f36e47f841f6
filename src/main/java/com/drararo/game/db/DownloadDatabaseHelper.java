/*
 * Creates the single "download" table on first open. When DB_VERSION rises, it drops and recreates
 * the table, so stored download records do not survive a version change.
 */
package com.drararo.game.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database that holds the "download" table of the download manager.
 */
public class DownloadDatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "download_db";

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases.
	 */
	private static final int DB_VERSION = 1;

	public DownloadDatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id is the row key; id is a separate column with no uniqueness constraint.
		db.execSQL("CREATE TABLE download (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, name TEXT, "
				+ "url TEXT, file TEXT, totalsize LONG, downloadedsize LONG, state INTEGER, mode INTEGER, "
				+ "eTag TEXT, image BLOB, type INTEGER, attach1 TEXT, attach2 TEXT, attach3 TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS download");
		onCreate(db);
	}
}
