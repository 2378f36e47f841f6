/*
 * Runs the customer-service chat screen. onCreate builds the chat view from cached records, lowers
 * the music stream volume, starts a SoundDownloadThread, registers a receiver for message and
 * alarm broadcasts, schedules a repeating 8-second alarm, and then asks for the server address.
 * handleMessageIntent dispatches broadcast intents on their byte "type" extra into auth handling,
 * incoming-message display and caching, or a heartbeat flag. Outgoing text, optionally with picked
 * images drawn as ImageSpans over their URI text, is sent over imConnection and recorded with a
 * sent or unsent status. lastMsgTime is shared by both directions, so a time stamp appears only
 * when the gap since the previous message exceeds 2.
 */
package com.drararo.game.sdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

import com.drararo.game.task.TaskExecutor;
import com.drararo.game.download.DownloadUtils;
import com.drararo.game.entity.ChatMessage;
import com.drararo.game.net.ConnectionManager;
import com.drararo.game.net.ImConnection;
import com.drararo.game.net.packet.AuthResult;
import com.drararo.game.net.packet.DownMessage;
import com.drararo.game.net.packet.SessionPacket;
import com.drararo.game.net.packet.TextMessage;
import com.drararo.game.ui.CustomerServiceView;
import com.drararo.game.ui.LoadingDialogs;
import com.drararo.game.util.CacheManager;
import com.drararo.game.util.DateUtils;
import com.drararo.game.util.DebugLog;
import com.drararo.game.util.NetworkUtils;
import com.drararo.game.util.ResourceLoader;
import com.drararo.game.util.StringUtil;
import com.drararo.game.util.ToastUtil;

/***
 * 客服系统主界面
 */
public class ServiceSystemActivity extends Activity implements View.OnClickListener
{
	//消息接收
	private MessageReceiver messageReceiver;
	/**
	 * Filled by parseServerParams; hasServerParams treats it as usable only with a non-empty dns
	 * and a port other than -1.
	 */
	ServerParams serverParams;
	private AlarmManager alarmManager = null;
	private PendingIntent alarmIntent = null;
	/**
	 * Set to true by requestIpAndPort when the address lookup task is queued.
	 */
	boolean requestingAddress = false;
	/**
	 * Set to true whenever a type 4 broadcast arrives.
	 */
	boolean heartbeatReceived = false;
	private StringBuffer inputBuffer;
	public List messages;
	ImConnection imConnection;

	String pkgName;

	public String storeKey;
	boolean inBackground = false;
	CustomerServiceView chatView;
	private InputMethodManager inputMethodManager;
	private ContentResolver contentResolver;
	private SpannableStringBuilder pendingText;
	private Bitmap pendingBitmap = null;//本地图片
	private ImageSpan imageSpan;
	private boolean hasPendingImages;
	/**
	 * Every image URI picked in this session; both onActivityResult and the send path rebuild
	 * image spans from this list.
	 */
	private ArrayList<Uri> pendingUris = new ArrayList<Uri>();
	public TranslateAnimation showAnimation;
	public TranslateAnimation hideAnimation;
	/**
	 * True while the tip overlay is in its hidden position, so the next showStatus(..., true) must
	 * play showAnimation; false once it has slid into view.
	 */
	private boolean statusShown = true;
	int serviceId = 0;
	String serviceTag = "";
	private HttpClient httpClient = null;
	private HttpGet httpGet = null;
	private HttpResponse httpResponse = null;
	public Date lastMsgTime;
	public Date currentTime;

	private SharedPreferences prefs;
	boolean soundOn;
	private SharedPreferences.Editor prefsEditor;
	private Dialog loadingDialog;//加载框
	File soundFile;
	/**
	 * Starts at -1 and becomes 1 only when handleAuthResult sees status 1.
	 */
	byte authState = -1;
	MediaPlayer player;
	/**
	 * Music stream volume captured in onCreate before it is lowered; onPause writes it back.
	 */
	private int originalVolume;

	Handler handler = new ReplyHandler(this);

	/**
	 * Synchronized so concurrent callers queue only one submission at a time; the actual work runs
	 * in AuthCallback on the TaskExecutor.
	 */
	final synchronized void fetchServer()
	{
		TaskExecutor.getInstance().execute(new AuthCallback(this));
	}

	private void applyOrientation(Configuration config)
	{
		if (chatView != null)
		{
			int orientation = config.orientation;
		}
	}

	/**
	 * Appends to the list the chat view renders and notifies its adapter, so this must run on the
	 * UI thread.
	 */
	private void addMessage(ChatMessage chatMessages)
	{
		chatView.messages.add(chatMessages);
		chatView.adapter.notifyDataSetChanged();
	}


	/**
	 * On status 1, hides the status tip, starts AuthThread with the returned credentials, and
	 * updates the stored comma-separated ID list. That list keeps at most four earlier IDs other
	 * than result.id, then appends result.id last. Example: "3,7,9,12,15,20" with id 9 becomes
	 * "3,7,12,15,9". Any other status shows the connection-failure tip.
	 */
	private void handleAuthResult(AuthResult result)
	{
		DebugLog.logValue("----进入验证处理---");
		//把接收到的客服ID缓存在本地
		if (result.status == 1)
		{
			authState = 1;
			showStatus("", false);
			new AuthThread(this, result.mobile, result.pwdToken).start();
			// Falls back to the persisted list when the in-memory field is empty.
			if (StringUtil.isEmpty(serviceIds))
			{
				serviceIds = ToastUtil.getServiceIds(this);
			}
			if (!StringUtil.isEmpty(serviceIds))
			{
				String serIds = serviceIds;

				String[] idsArr = serIds.split(",");

				StringBuffer sb = null;
				int index = 0;
				for (String s : idsArr)
				{
					// Drops the current ID from the old list so it is not repeated when it is
					// appended at the end.
					if (("" + result.id).equals(s.trim()))
					{
						continue;
					}

					if (null == sb)
					{
						sb = new StringBuffer();
						sb.append(s);
					}
					else
					{
						sb.append(",").append(s);
					}
					++index;
					// Caps the earlier IDs at four, so the saved list holds at most five.
					if (index == 4)
						break;
				}

				if (null == sb)
				{
					sb = new StringBuffer();
					sb.append(result.id);
				}
				else
				{
					sb.append(",").append(result.id);
				}
				serviceIds = sb.toString();
			}
			else
			{
				serviceIds = result.id + "";
			}
			DebugLog.logValue("保存客服ID------>" + serviceIds);
			ToastUtil.saveServiceIds(this, serviceIds);
		}
		else
		{
			DebugLog.logValue("验证失败--->");
			showStatus("无法连接到服务器，请稍后重试...", true);
		}
	}

	//处理广播：0 验证结果，1 收到的消息，4 心跳包
	void handleMessageIntent(Intent intent)
	{
		// Defaults to -1 when the extra is missing, which falls through to default and does
		// nothing.
		switch (intent.getByteExtra("type", (byte) -1))
		{
		case 0:
		{
			AuthResult result = (AuthResult) intent.getSerializableExtra("message");
			DebugLog.logValue("authState-->" + result.toString());
			handleAuthResult(result);
			// The auth result ends the wait started in onCreate, so the loading dialog is
			// dismissed here whether auth succeeded or failed.
			hideLoading();
			break;
		}
		case 1:
		{
			DownMessage msgDown = (DownMessage) intent.getSerializableExtra("message");
			if (msgDown != null)
			{
				DebugLog.logValue("msgDown-------->" + msgDown.toString());
				// With timeFlag 1 the server time string is parsed with a month-day pattern;
				// otherwise the local clock is used.
				if (1 == msgDown.timeFlag)
				{
					currentTime = DateUtils.parse(msgDown.time, "MM-dd HH:mm:ss");
				}
				else
				{
					currentTime = new Date();
				}
				ChatMessage chatMsg;
				// A time label is attached only when more than 2 units have passed since the last
				// shown message; otherwise the label is empty.
				if (DateUtils.difference(currentTime, lastMsgTime) > 2)
				{
					chatMsg = new ChatMessage(0, msgDown.sender,
							DateUtils.format(currentTime, "MM-dd HH:mm:ss"), msgDown.content, 3);
				}
				else
				{
					chatMsg = new ChatMessage(0, msgDown.sender, "", msgDown.content, 3);
				}
				lastMsgTime = currentTime;
				addMessage(chatMsg);
				// Messages with storeFlag 1 are displayed but not written to the local cache.
				if (msgDown.storeFlag != 1)
				{
					CacheManager.saveRecord(chatMsg, storeKey);
				}
				if (soundOn && soundFile.exists() && soundOn)
				{
					try
					{
						// reset returns the player to its idle state, which setDataSource requires
						// even after a previous playback.
						player.reset();
						// The same external-storage path that downloadSoundFile writes, so
						// playback needs that download to have finished.
						player.setDataSource(Environment.getExternalStorageDirectory().getAbsolutePath()
								+ "/drararo/collection/msg.mp3");
						player.prepare();
						player.start();
					}
					catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					}
					catch (IllegalStateException e)
					{
						e.printStackTrace();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
			break;
		}
		case 4:
			DebugLog.logValue("接受心跳包---");
			heartbeatReceived = true;
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true only for a parsed address with non-empty dns and a port other than the -1
	 * placeholder used by parseServerParams.
	 */
	boolean hasServerParams()
	{
		if (serverParams != null && !StringUtil.isEmpty(serverParams.dns) && serverParams.port != -1)
		{
			DebugLog.logValue("parameters.dns-->" + serverParams.dns + ", parameters.port-->" + serverParams.port);
			return true;
		}
		return false;
	}

	String serviceIds;

	/**
	 * Safe to call when no dialog was ever created, such as in the no-network branch of onCreate.
	 */
	final void hideLoading()
	{
		if (loadingDialog != null && loadingDialog.isShowing())
		{
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//先建立播放器
		player = new MediaPlayer();
		//再获取当前音量，并调到最大值的三分之一
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int vol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int curVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		originalVolume = curVol;
		// Integer math sets one third of the maximum; for example, a maximum of 15 gives 5.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol * 1 / 3, 0);
		pkgName = this.getPackageName();
		// When the app service is ready, the account's user ID keys the chat record store;
		// otherwise the store is keyed by "-1".
		if (DrararoAppService.isReady)
		{
			serviceId = DrararoAppService.currentAccount.userId;
			serviceTag = DrararoAppService.currentAccount.username;
			storeKey = CacheManager.createRecordPath(serviceId + "", this);
		}
		else
		{
			storeKey = CacheManager.createRecordPath(-1 + "", this);
		}

		// the system property drararo.im.sound points the sound's host elsewhere
		new SoundDownloadThread(ServiceSystemActivity.this, System.getProperty("drararo.im.sound", "http://im.chat-sdk.example/zxkf/music/msg.mp3")).start();

		inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		// History is loaded before the view is built, because the view is constructed around this
		// list.
		messages = CacheManager.loadRecords(serviceId, storeKey, this);
		chatView = new CustomerServiceView(this, messages);
		chatView.setClickListener(ServiceSystemActivity.this);
		prefs = getSharedPreferences("SaveSetting", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		//初始化声音设置状态
		int isShowGuide = prefs.getInt("a", 0);
		soundOn = prefs.getBoolean("isOnClick", true);
		if (!soundOn)
		{
			chatView.hornIcon.setImageDrawable(ToastUtil.getDrawable(this,
					"horn_stop.png", "horn_stop.png"));
		}
		else chatView.hornIcon.setImageDrawable(ToastUtil.getDrawable(this,
				"horn.png", "horn.png"));


		// Shows the intro section only on the first launch: the "a" preference is flipped to 1
		// right away, and HintRunnable is posted to run 15 seconds later.
		if (isShowGuide == 0)
		{
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putInt("a", 1);
			prefsEditor.commit();
			chatView.introSection.setVisibility(View.VISIBLE);
			chatView.introSection.postDelayed(new HintRunnable(this), 15000);
		}
		else
		{
			chatView.introSection.setVisibility(View.GONE);
		}
		setContentView(chatView);
		// The deprecated constructor counts years from 1900, so this is February 1, 1900, a very
		// old baseline for the first message's time gap check.
		lastMsgTime = new Date(0, 1, 1, 0, 0, 0);
		DebugLog.logValue("theFrontTime-->" + lastMsgTime);
		contentResolver = getContentResolver();
		applyOrientation(getResources().getConfiguration());

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.drararo.sdk.im.msg");
		intentFilter.addAction("com.drararo.sdk.im.alarm");

		messageReceiver = new MessageReceiver(this);  //创建广播消息接收器
		// Registered with ImConnection.PERMISSION, so only broadcasters holding that permission
		// reach the receiver; it must be unregistered in onDestroy.
		registerReceiver(messageReceiver, intentFilter, ImConnection.PERMISSION, null); //注册广播消息接收器

		// Slides the tip overlay from one full height above its place down to its place; fillAfter
		// keeps it there after the 300 ms run.
		showAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		showAnimation.setDuration(300);
		showAnimation.setFillAfter(true);
		showAnimation.setInterpolator(new LinearInterpolator());

		// The reverse slide, moving the overlay up by its own height and leaving it hidden.
		hideAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		hideAnimation.setDuration(300);
		hideAnimation.setFillAfter(true);
		hideAnimation.setInterpolator(new LinearInterpolator());

		if (!NetworkUtils.isNetworkAvailable(this))
		{//没有网络
			ToastUtil.showToast(this,
					"网络连接失败，请检查网络设置");
			showStatus("网络连接不可用，稍后重试...", true);
		}
		else
		{
			loadingDialog = LoadingDialogs.show(
					ServiceSystemActivity.this, "寻找客服mm中...", true);
			requestIpAndPort();//初始化客服连接
		}


		// The alarm action is also in the receiver's filter, so each 8000 ms tick comes back to
		// this activity carrying the package name. ELAPSED_REALTIME does not wake the device, and
		// the first tick fires immediately.
		Intent intent = new Intent("com.drararo.sdk.im.alarm");
		intent.putExtra("packageName", pkgName);
		alarmIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
				SystemClock.elapsedRealtime(), 8000, alarmIntent);
	}

	/**
	 * Marks the lookup as in progress and hands it to IpCallback on the shared executor.
	 */
	final void requestIpAndPort()
	{
		requestingAddress = true;
		DebugLog.logValue("请求IP和端口号.....");
		TaskExecutor.getInstance().execute(new IpCallback(ServiceSystemActivity.this));
	}

	/**
	 * Reads keys "a", "b" and "c" as dns, port and extra; missing or null keys give null, -1 and
	 * null. Empty input or malformed JSON returns null. Example: {"a":"h","b":80} yields dns "h",
	 * port 80, extra null.
	 */
	public final ServerParams parseServerParams(String str)
	{
		ServerParams sp = null;
		if (!StringUtil.isEmpty(str))
		{
			try
			{
				ServerParams parsed = new ServerParams(this);
				JSONObject obj = new JSONObject(str);
				parsed.dns = (obj.isNull("a") ? null : obj.getString("a"));
				parsed.port = (obj.isNull("b") ? -1 : obj.getInt("b"));
				parsed.extra = (obj.isNull("c") ? null : obj.getString("c"));
				sp = parsed;
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return sp;

	}

	/**
	 * With toShow, plays the slide-in only if the overlay is hidden, but always updates the text.
	 * Without toShow, plays the slide-out only if the overlay is showing. The string is ignored
	 * when hiding.
	 */
	public final void showStatus(String string, final boolean toShow)
	{
		if (chatView == null)
			return;
		if (toShow)
		{
			if (statusShown)
			{
				chatView.tipOverlay.startAnimation(showAnimation);
				statusShown = false;
			}
			chatView.tipText.setText(string);
		}
		else
		{
			if (!statusShown)
			{
				chatView.tipOverlay.startAnimation(hideAnimation);
				statusShown = true;
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		DebugLog.logValue("ServiceSystemActivity onDestroy");
		// Teardown order: stop the alarm first, then the receiver, so no tick or message reaches
		// the activity after the player and connection are gone.
		if (alarmManager != null && alarmIntent != null)
		{
			alarmManager.cancel(alarmIntent);
			alarmManager = null;
			alarmIntent = null;
		}

		if (messageReceiver != null)
		{
			unregisterReceiver(messageReceiver);
			messageReceiver = null;
		}

		if (imConnection != null)
		{
			if (imConnection.isConnected())
			{
				SessionPacket packet = new SessionPacket();
				packet.tag = serviceTag;
				try
				{
					// Sends a session packet tagged with the account name, then pauses 100 ms
					// before closing so the write can go out. Any failure is ignored and the close
					// still runs.
					imConnection.send(packet.toBytes());
					Thread.sleep(100);
				}
				catch (Exception e)
				{
				}
				imConnection.close();
			}
			imConnection = null;
		}

		try
		{
			ConnectionManager.getInstance().shutdown();
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}

		// Released last, after the receiver is unregistered, so no incoming message can try to
		// play on a released player.
		player.release();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
		}
		else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)
		{
			DebugLog.logValue("KEYCODE_VOLUME>>>>>>>>>");
		}
		else
			return super.onKeyDown(keyCode, event);
		return true;
	}


	@Override
	protected void onPause()
	{
		super.onPause();
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		//恢复原状
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		inBackground = false;
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		inBackground = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 comes from the image picker in onClick case 30. The URI text is appended
		// to the input, and every matching occurrence of each picked URI is covered by an
		// ImageSpan of the decoded bitmap.
		if (resultCode == RESULT_OK && requestCode == 2)
		{
			String originalText = chatView.inputField.getText().toString();
			inputBuffer = new StringBuffer(originalText);
			Uri uri = data.getData();
			inputBuffer.append(uri.toString());
			pendingUris.add(uri);
			DebugLog.logValue(uri + "路径名字");
			pendingText = new SpannableStringBuilder(inputBuffer);
			hasPendingImages = true;
			for (int i = 0; i < pendingUris.size(); i++)
			{
				// The URI string is compiled as a regex and matched against the combined text to
				// find where the image span goes.
				Matcher m = Pattern.compile(pendingUris.get(i).toString()).matcher(inputBuffer);
				while (m.find())
				{
					DebugLog.logValue(m.start() + "结束" + m.end());
					try
					{
						pendingBitmap = BitmapFactory.decodeStream(contentResolver
								.openInputStream(pendingUris.get(i)));
						imageSpan = new ImageSpan(pendingBitmap,
								ImageSpan.ALIGN_BASELINE);

						pendingText.setSpan(imageSpan, m.start(), m.end(),
								Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						chatView.inputField.setText(pendingText);
					}
					catch (FileNotFoundException e)
					{
					}
				}
			}
		}
	}

	/**
	 * Returns true if the file already exists or was downloaded, and false if storage is not
	 * mounted, no client is available, the status is not 2xx, or an exception occurs. Data is
	 * streamed to a ".tmp" file that is then renamed to the final name.
	 */
	protected final Boolean downloadSoundFile(String anUrl)
	{
		Boolean ret = false;
		InputStream in = null;
		FileOutputStream out = null;
		soundFile = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() +
				"/drararo/collection/msg.mp3");
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			DebugLog.logValue("读取内存卡失败");
			ret = false;
		}
		else
		{
			if (soundFile.exists())
			{
				ret = true;
			}
			else
			{
				try
				{
					httpGet = new HttpGet(anUrl);
					httpClient = DownloadUtils.createHttpClient(ServiceSystemActivity.this);
					// Returning here still runs the finally block, which aborts the request.
					if (httpClient == null)
						return ret;
					File tempFile = new File(soundFile.getPath() + ".tmp");
					if (!tempFile.exists())
					{
						if (!tempFile.createNewFile())
						{
							DebugLog.logValue("创建文件失败");
						}
					}
					out = new FileOutputStream(tempFile);
					httpResponse = httpClient.execute(httpGet);
					// The status code as text must start with "2": 200 passes, while 404 aborts
					// and returns false.
					if (!("" + httpResponse
							.getStatusLine().getStatusCode()).startsWith("2"))
					{// 请求服务器失败
						httpGet.abort();
						ret = false;
					}
					else
					{
						Header[] allHeader = httpResponse.getAllHeaders();
						Map<String, String> headers = new HashMap<String, String>();
						for (Header header : allHeader)
						{
							headers.put(header.getName(), header.getValue());
						}
						in = httpResponse.getEntity().getContent();
						byte[] buf = new byte[1024];
						int ch = -1;
						while ((ch = in.read(buf)) != -1)
						{
							out.write(buf, 0, ch);
						}
						tempFile.renameTo(soundFile);
						out.flush();
						ret = true;
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					// Closes both streams, aborts the request and shuts down the client's
					// connection manager on every path, including success.
					if (in != null)
					{
						try
						{
							in.close();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
					}
					if (out != null)
						try
						{
							out.close();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
					if (httpGet != null)
					{
						httpGet.abort();
					}
					if (httpClient != null)
					{
						httpClient.getConnectionManager().shutdown();
					}
				}
			}

		}
		return ret;
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		// Shows the bottom bar, toggles the soft keyboard and focuses the input field.
		case 35:
		{
			chatView.bottomBar.setVisibility(View.VISIBLE);
			inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			chatView.inputField.requestFocus();
			break;
		}
		case 33:
		{
			// Toggles the welcome text and always hides the keyboard.
			if (chatView.welcomeText.getVisibility() == View.GONE)
			{
				chatView.welcomeText.setVisibility(View.VISIBLE);
			}
			else
			{
				chatView.welcomeText.setVisibility(View.GONE);
			}
			inputMethodManager.hideSoftInputFromWindow(chatView.inputField.getWindowToken(), 0);
			break;
		}
		case 15:
		{
			finish();
			break;
		}
		case 31://发送按纽
		{
			String text = chatView.inputField.getText().toString();
			if (text.equals("") || text.length() <= 0)
			{
				ToastUtil.showToast(this, "请输入内容");
				break;
			}
			// If the input changed since the spans were built, spans are rebuilt from pendingUris
			// over the current text. Without pending images, the text is sent as plain text.
			if (hasPendingImages)
			{
				if (!text.equals(pendingText.toString()))
				{
					pendingText = new SpannableStringBuilder(text);
					for (int i = 0; i < pendingUris.size(); i++)
					{
						DebugLog.logValue("循环中》》");
						Matcher m = Pattern.compile(pendingUris.get(i).toString()).matcher(text);
						while (m.find())
						{
							DebugLog.logValue(m.start() + "结束" + m.end());
							try
							{
								pendingBitmap = BitmapFactory.decodeStream(contentResolver
										.openInputStream(pendingUris.get(i)));
								imageSpan = new ImageSpan(pendingBitmap,
										ImageSpan.ALIGN_BASELINE);

								pendingText.setSpan(imageSpan, m.start(), m.end(),
										Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
							}
							catch (FileNotFoundException e)
							{
								DebugLog.logValue("Exceptione.getMessage()");
							}
						}

					}
				}
			}
			else
			{
				pendingText = new SpannableStringBuilder(text);
			}
			// The limit counts the raw URI text as well; for example, 30 typed characters plus a
			// 100-character URI give 130 and are refused.
			if (pendingText.length() > 120)
			{
				ToastUtil.showToast(this, "发送内容的字数在120个字之内....");
				break;
			}

			chatView.inputField.setText("");
			boolean imSent = true;
			try
			{
				if (imConnection != null)
				{
					TextMessage textMsg = new TextMessage(serviceTag, pendingText.toString());
					byte myData[] = textMsg.toBytes();
					// Decodes the encoded bytes back into a second TextMessage only to log it; the
					// original bytes are what is sent.
					TextMessage mm = new TextMessage();
					ByteArrayInputStream input = new ByteArrayInputStream(myData);
					mm.read(input);
					DebugLog.logValue("TextMessage-->" + mm.toString());
					imConnection.send(textMsg.toBytes());
				}
				else
				{
					// A missing connection, like a send exception, still records and shows the
					// message, but with status 4 instead of 3.
					imSent = false;
				}
			}
			catch (Exception localException)
			{
				localException.printStackTrace();
				imSent = false;
			}
			currentTime = new Date();
			ChatMessage chatMsg;
			// Same time-label rule as incoming messages, sharing lastMsgTime. The first
			// constructor argument is 1 here, versus 0 for received messages.
			if (DateUtils.difference(currentTime, lastMsgTime) > 2)
			{
				String currentDate = DateUtils.format(currentTime, "MM-dd HH:mm:ss");
				if (imSent)
				{
					chatMsg = new ChatMessage(1, serviceTag, currentDate,
							pendingText.toString(), 3);
				}
				else
				{
					chatMsg = new ChatMessage(1, serviceTag, currentDate,
							pendingText.toString(), 4);
				}
			}
			else
			{
				if (imSent)
				{
					chatMsg = new ChatMessage(1, serviceTag, "",
							pendingText.toString(), 3);
				}
				else
				{
					chatMsg = new ChatMessage(1, serviceTag, "",
							pendingText.toString(), 4);
				}
			}
			lastMsgTime = currentTime;
			// Sent messages are always cached, unlike received ones, which honour storeFlag.
			CacheManager.saveRecord(chatMsg, storeKey);
			addMessage(chatMsg);
			// Clears the pending image state. pendingUris itself is kept for later sends.
			pendingText = null;
			hasPendingImages = false;
			pendingBitmap = null;
			break;
		}
		case 30://选图片
		{
			if (chatView != null)
			{
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				// Request code 2 links the result to onActivityResult.
				startActivityForResult(intent, 2);
			}
			break;
		}
		case 17://扬声器打开与关闭
		{
			//修改使用的资源
			if (soundOn)
			{
				chatView.hornIcon.setImageDrawable(ResourceLoader.loadDrawable(this, "drararo_res/horn_stop.png"));
				if (player.isPlaying())
				{
					player.stop();
				}
				soundOn = false;
				prefsEditor.putBoolean("isOnClick", false);
				prefsEditor.commit();
			}
			else
			{
				chatView.hornIcon.setImageDrawable(ResourceLoader.loadDrawable(this, "drararo_res/horn.png"));
				soundOn = true;
				prefsEditor.putBoolean("isOnClick", true);
				prefsEditor.commit();
			}
			break;
		}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration configuration)
	{
		super.onConfigurationChanged(configuration);
		applyOrientation(configuration);
	}
}
