package com.drararo.game.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Environment;


import com.drararo.game.db.DownloadDatabaseHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

	private HttpServer server;
	private final byte[] apk = new byte[20000];
	private Context context;

	@Before
	public void setUp() throws Exception {
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) i;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/game.apk", exchange -> {
			exchange.sendResponseHeaders(200, apk.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(apk);
			}
		});
		server.createContext("/missing.apk", exchange -> {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		server.start();
		org.robolectric.shadows.ShadowLog.stream = System.out;
		context = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		System.out.println("NET "+cm.getActiveNetworkInfo());
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private DownloadJob download(String path, File file) throws InterruptedException {
		DownloadJob job = new DownloadJob(context, "http://127.0.0.1:" + server.getAddress().getPort() + path, file, 1);
		job.setId(7);
		job.setName("game");
		job.useBackgroundMode();
		job.setPackageName("com.example.game");
		job.addListener(new DownloadListener(){public void onTaskUpdate(DownloadJob j){} public void onTaskStatus(DownloadJob j,int s){System.out.println("STATUS "+s+" "+Thread.currentThread()); if(s==5) new Exception().printStackTrace(System.out);}});
		job.start();
		for (int i = 0; i < 200 && job.getState() < 4; i++) {
			Thread.sleep(50);
		}
		return job;
	}

	@Test
	public void backgroundJobDownloadsTheFileAndStoresItsRecord() throws Exception {
		File file = new File(context.getCacheDir(), "apk/game.apk");
		DownloadJob job = download("/game.apk", file);

		assertEquals(4, job.getState());
		assertEquals(100, job.getProgress());
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		assertFalse(new File(file.getPath() + ".tmp").exists());
		Cursor row = new DownloadDatabaseHelper(context).getReadableDatabase().query("download",
				new String[] { "id", "state", "totalsize", "attach2" }, "file=?", new String[] { file.getAbsolutePath() },
				null, null, null);
		row.moveToFirst();
		assertEquals(7, row.getInt(0));
		assertEquals(4, row.getInt(1));
		assertEquals(apk.length, row.getLong(2));
		assertEquals("com.example.game", row.getString(3));
		row.close();
	}

	@Test
	public void aFailingUrlEndsTheJobFailedWithoutAFile() throws Exception {
		File file = new File(context.getCacheDir(), "apk/missing.apk");
		DownloadJob job = download("/missing.apk", file);

		assertEquals(5, job.getState());
		assertFalse(file.exists());
		assertEquals(job, DownloadManager.getInstance(context).findJob(job));
	}
}
