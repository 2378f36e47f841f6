/*
 * Drives ServiceSystemActivity under Robolectric against a local ImServer, covering sign-in,
 * sending, replies with their sound, stored history, heartbeats, reconnecting and closing. setUp
 * resets the state that lives across tests: the network info, the static GameApiClient singleton,
 * the chat cache and sound file on external storage, the system properties that point the activity
 * at the server, and the static signed-in account. Each test opens the activity with open() and
 * then polls with await. The server answers on its own threads, so await idles the main looper
 * between sleeps to let the activity's posted work run.
 */
package com.drararo.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drararo.game.entity.AccountEntry;
import com.drararo.game.entity.ChatMessage;
import com.drararo.game.util.GameApiClient;
import com.drararo.game.util.ToastUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.imserver.ImServer;

/** The customer-service chat as the account centre opens it for a signed-in user, against the chat stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceSystemActivityTest {

	private static final String USER = "chat_user";
	private static final String SOUND = "/drararo/collection/msg.mp3";

	private ImServer server;
	private File sound;

	@Before
	public void setUp() throws Exception {
		// Gives the default active network an extra-info string;
		// messageWithoutConnectionIsRecordedAsFailed replaces that network with null instead.
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network.getActiveNetworkInfo()).setExtraInfo("wifi");
		// Clears the static singleton through reflection, so a client built by an earlier test is
		// not reused against this test's server.
		Field singleton = GameApiClient.class.getDeclaredField("singleton");
		singleton.setAccessible(true);
		singleton.set(null, null);
		// Storage is marked mounted before any path under the external storage directory is used
		// below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the card outlives a test: no chat record is left from another one
		delete(new File(Environment.getExternalStorageDirectory(), "drararo/cache"));
		// the SDK's collection folder, where the chat keeps its sound, is there (the collection download makes it)
		sound = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + SOUND);
		// The file is deleted so that await(sound.length() > 0) only passes once the activity has
		// written it again during this test.
		delete(sound);
		sound.getParentFile().mkdirs();
		// MediaInfo(200, 0) gives the file a 200 ms duration and no preparation delay, so
		// ShadowMediaPlayer can prepare and start it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(200, 0));
		server = new ImServer();
		// start() returns the server's URL; it is set before any activity opens, since the
		// activity is pointed at the server through this property.
		System.setProperty("drararo.im.url", server.start());
		System.setProperty("drararo.im.sound", server.soundUrl());
		AccountEntry account = new AccountEntry();
		account.username = USER;
		account.userId = 20001;
		// These are static, so they outlive a test; each setUp sets them again.
		DrararoAppService.currentAccount = account;
		DrararoAppService.isReady = true;
	}

	@After
	public void tearDown() throws Exception {
		// droppedSessionIsOpenedAgainOnTheAlarm replaces the field with a second server, so this
		// stops whichever server is current.
		server.stop();
		System.clearProperty("drararo.im.url");
		System.clearProperty("drararo.im.sound");
	}

	/**
	 * Deletes depth first because File.delete fails on a non-empty directory; listFiles returns
	 * null for a plain or missing file, which ends the recursion.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		file.delete();
	}

	private ActivityController<ServiceSystemActivity> open() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, ServiceSystemActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// setup() runs the activity through create, start and resume. The controller is returned
		// so tests can later drive pause, stop and destroy.
		return Robolectric.buildActivity(ServiceSystemActivity.class, intent).setup();
	}

	/**
	 * Checks up to 400 times with 25 ms sleeps, about ten seconds, idling the main looper before
	 * each sleep. A last idle and check follow, so the test fails with "timed out" unless the
	 * condition holds at the end.
	 */
	private static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", condition.call());
	}

	private ServiceSystemActivity openSignedIn() throws Exception {
		final ServiceSystemActivity activity = open().get();
		// Waits until both sides agree: the server sees the user online, and the activity's
		// authState has reached 1.
		await(() -> server.isOnline(USER) && activity.authState == 1);
		return activity;
	}

	private static void send(ServiceSystemActivity activity, String text) {
		// Types the text into the chat input and clicks the view with id 31.
		activity.chatView.inputField.setText(text);
		activity.findViewById(31).performClick();
	}

	private static ChatMessage last(ServiceSystemActivity activity) {
		// Throws on an empty list, so callers first await or cause a message.
		return (ChatMessage) activity.messages.get(activity.messages.size() - 1);
	}

	/**
	 * Builds the row for the given position with no view to recycle and joins each child's text
	 * followed by '|', e.g. "a|b|". Every child is cast to TextView.
	 */
	private static String shownText(ServiceSystemActivity activity, int position) {
		ViewGroup item = (ViewGroup) activity.chatView.adapter.getView(position, null, activity.chatView.messageList);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < item.getChildCount(); i++)
			text.append(((TextView) item.getChildAt(i)).getText()).append('|');
		return text.toString();
	}

	@Test
	public void opensAndAuthenticatesWithTheChatServer() throws Exception {
		ServiceSystemActivity activity = openSignedIn();
		assertEquals("1", ToastUtil.getServiceIds(activity));
		assertTrue(activity.imConnection.isConnected());
		// After sign-in, the most recent dialog must no longer be showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void unreachableAddressServiceIsShownOnScreen() throws Exception {
		// The server is stopped before the activity opens, so the first connection attempt fails.
		server.stop();
		final ServiceSystemActivity activity = open().get();
		await(() -> "无法连接到服务器，请稍后重试...".equals(activity.chatView.tipText.getText().toString()));
		// A failed connect leaves imConnection null.
		assertNull(activity.imConnection);
	}

	@Test
	public void sentMessageReachesTheServerAndIsRecordedAsSent() throws Exception {
		ServiceSystemActivity activity = openSignedIn();
		send(activity, "充值没有到账");
		await(() -> server.received(USER).contains("充值没有到账"));
		ChatMessage sent = last(activity);
		// A sent message is recorded with direction 1 and flag 3, and the input is cleared.
		assertEquals(1, sent.getDirection());
		assertEquals(3, sent.flag);
		assertEquals("", activity.chatView.inputField.getText().toString());
		assertFalse(shownText(activity, 0).contains("发送失败"));
	}

	@Test
	public void messageWithoutConnectionIsRecordedAsFailed() {
		// With no active network, there is no await in this test: the failed record, flag 4, must
		// exist as soon as the click returns.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		ServiceSystemActivity activity = open().get();
		send(activity, "在吗");
		assertEquals(4, last(activity).flag);
		assertTrue(shownText(activity, 0).contains("发送失败"));
	}

	@Test
	public void replyIsListedWithTheMessageSound() throws Exception {
		final ServiceSystemActivity activity = openSignedIn();
		// Waits until the sound file has been fetched and written before the reply arrives, so the
		// player has a file to start.
		await(() -> sound.length() > 0);
		server.reply(USER, "您好，请问有什么可以帮您？");
		await(() -> activity.messages.size() == 1);
		ChatMessage reply = last(activity);
		assertEquals(0, reply.getDirection());
		assertEquals("客服1", reply.userName);
		assertEquals("您好，请问有什么可以帮您？", reply.getContent());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.player).getState());
	}

	@Test
	public void soundOffKeepsTheReplySilent() throws Exception {
		final ServiceSystemActivity activity = openSignedIn();
		await(() -> sound.length() > 0);
		// Clicks view 17 before the reply; the player must then stay IDLE.
		activity.findViewById(17).performClick();
		server.reply(USER, "已为您处理");
		await(() -> activity.messages.size() == 1);
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(activity.player).getState());
	}

	@Test
	public void replyKeptWhileAwayComesWithItsOwnTime() throws Exception {
		// The reply is queued before the activity opens, so it is delivered on sign-in with the
		// time it was kept, in two-digit groups such as 12-12 16:00:00.
		server.reply(USER, "您的问题已解决");
		final ServiceSystemActivity activity = open().get();
		await(() -> activity.messages.size() == 1);
		String time = last(activity).time;
		assertTrue(time, time.matches("\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("您的问题已解决", last(activity).getContent());
	}

	@Test
	public void historyIsShownAgainWhenTheScreenReopens() throws Exception {
		ActivityController<ServiceSystemActivity> first = open();
		final ServiceSystemActivity activity = first.get();
		await(() -> server.isOnline(USER) && activity.authState == 1);
		send(activity, "第一条");
		server.reply(USER, "收到");
		await(() -> activity.messages.size() == 2);
		// Destroying the first screen means the second one can only show these two rows from the
		// stored record; setUp cleared records from other tests.
		first.pause().stop().destroy();

		ServiceSystemActivity again = openSignedIn();
		assertEquals(2, again.chatView.adapter.getCount());
		assertTrue(shownText(again, 0).contains("第一条"));
		assertTrue(shownText(again, 1).contains("收到"));
		// the intro is shown on the first visit only
		assertEquals(View.GONE, again.chatView.introSection.getVisibility());
	}

	@Test
	public void emptyMessageIsRefusedAndLongOneCutTo120() throws Exception {
		ServiceSystemActivity activity = openSignedIn();
		// Empty input shows a toast and adds nothing to the list.
		send(activity, "");
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.messages.isEmpty());
		StringBuilder text = new StringBuilder();
		// 13 × 10 = 130 characters, of which only the first 120 reach the server, as its single
		// received message.
		for (int i = 0; i < 13; i++)
			text.append("0123456789");
		send(activity, text.toString());
		await(() -> server.received(USER).size() == 1);
		assertEquals(text.substring(0, 120), server.received(USER).get(0));
	}

	@Test
	public void alarmSendsAHeartbeatThatTheServerAnswers() throws Exception {
		final ServiceSystemActivity activity = openSignedIn();
		// The flag is reset first, so only an answer to this alarm can set it again.
		activity.heartbeatReceived = false;
		// The broadcast carries the alarm action and the activity's own package name as the
		// packageName extra.
		activity.sendBroadcast(new Intent("com.drararo.sdk.im.alarm").putExtra("packageName", activity.getPackageName()));
		await(() -> activity.heartbeatReceived);
	}

	@Test
	public void droppedSessionIsOpenedAgainOnTheAlarm() throws Exception {
		final ServiceSystemActivity activity = openSignedIn();
		server.stop();
		// Waits for the activity to see the drop before the new server starts on a new URL. The
		// alarm's reconnect must then read the updated property.
		await(() -> !activity.imConnection.isConnected());
		server = new ImServer();
		System.setProperty("drararo.im.url", server.start());
		activity.sendBroadcast(new Intent("com.drararo.sdk.im.alarm").putExtra("packageName", activity.getPackageName()));
		await(() -> server.isOnline(USER) && activity.authState == 1);
	}

	@Test
	public void closingEndsTheSession() throws Exception {
		ActivityController<ServiceSystemActivity> controller = open();
		ServiceSystemActivity activity = controller.get();
		await(() -> server.isOnline(USER) && activity.authState == 1);
		controller.pause().stop().destroy();
		// Closing the screen must end the session on the server side and null the connection.
		await(() -> !server.hasSession(USER));
		assertNull(activity.imConnection);
	}
}
