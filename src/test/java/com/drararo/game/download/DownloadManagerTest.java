/*
 * Runs DownloadJob under Robolectric against an in-process HTTP server on the loopback address,
 * with mounted storage, an active Wi-Fi network and registered disk space faked through shadows.
 * setUp builds the payload and two endpoints, one serving the payload and one answering 404.
 * download() starts a background job and pumps the main looper until the job reaches state 4 or
 * later. The tests expect state 4, the whole file and an install intent on success, and state 5
 * with no file on failure.
 */
package com.drararo.game.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;


import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

	private HttpServer server;
	/**
	 * Filled with i cast to byte, a pattern repeating every 256 bytes, so a truncated or reordered
	 * copy fails assertArrayEquals.
	 */
	private final byte[] apk = new byte[20000];
	private Context context;

	@Before
	public void setUp() throws Exception {
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) i;
		}
		// Port 0 lets the system pick a free port; download() reads it back through getAddress().
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/game.apk", exchange -> {
			exchange.sendResponseHeaders(200, apk.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(apk);
			}
		});
		server.createContext("/missing.apk", exchange -> {
			// A length of -1 sends the 404 with no body.
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		server.start();
		context = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		wifi.setExtraInfo("wifi");
		Shadows.shadowOf(cm).setActiveNetworkInfo(wifi);
		// StatFs on external storage then reports 1000 blocks total, free and available.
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
		job.start();
		// Runs up to 200 rounds of 50 ms, about 10 seconds, and idles the main looper each round
		// so that whatever the job posts there runs. A job still below state 4 at the end fails
		// the asserts.
		for (int i = 0; i < 200 && job.getState() < 4; i++) {
			ShadowLooper.idleMainLooper();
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
		// the worker hands the APK to the installer on the main thread, then stores the finished record
		DownloadManager manager = DownloadManager.getInstance(context);
		DownloadJob restored = null;
		// Builds a fresh DownloadLibrary each round to reread the stored records. indexOf relies
		// on DownloadJob.equals matching the stored copy, and a missing record makes get(-1)
		// throw.
		for (int i = 0; i < 100 && (restored == null || restored.getState() != 4); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
			List stored = new DownloadLibrary(manager.getContext(), manager).getJobs();
			restored = (DownloadJob) stored.get(stored.indexOf(job));
		}
		Intent install = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(4, restored.getState());
		assertEquals(7, restored.getId());
		assertEquals(100, restored.getProgress());
		assertEquals("com.example.game", restored.getPackageName());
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
