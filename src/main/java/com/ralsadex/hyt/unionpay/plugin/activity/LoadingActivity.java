/*
 * Runs the loading screen of a payment flow. onCreate clears the shared PayState, reads the
 * card-mode flag from the intent, starts the progress animation, and loads the config file into
 * ConfigManager. It then checks the trade window and the network type before calling startPayment.
 * startPayment builds a PayInfo, either from PayState or from the intent's "xml" extra, and stores
 * it back in PayState. It then sends an order query through PaymentTask and keeps the worker
 * thread so a back press can interrupt it. The listener objects receive the results, and the two
 * retry helpers resend queries, each with its own counter on the activity instance.
 */
package com.ralsadex.hyt.unionpay.plugin.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralsadex.hyt.unionpay.plugin.crypto.Base64Util;
import com.ralsadex.hyt.unionpay.plugin.core.ConfigManager;
import com.ralsadex.hyt.unionpay.plugin.core.PayInfo;
import com.ralsadex.hyt.unionpay.plugin.core.PaymentCallback;
import com.ralsadex.hyt.unionpay.plugin.core.PaymentSession;
import com.ralsadex.hyt.unionpay.plugin.core.xml.XmlParser;
import com.ralsadex.hyt.unionpay.plugin.core.message.PaymentResponse;
import com.ralsadex.hyt.unionpay.plugin.notice.NetworkUtils;
import com.ralsadex.hyt.unionpay.plugin.notice.PayState;
import com.ralsadex.hyt.unionpay.plugin.notice.PaymentTask;
import com.ralsadex.hyt.unionpay.plugin.ui.dialog.MessageDialog;
import com.ralsadex.hyt.unionpay.plugin.ui.util.DialogFactory;
import com.ralsadex.hyt.unionpay.plugin.ui.util.ViewManager;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import sandy.king.R;

public class LoadingActivity extends Activity 
{
	/**
	 * Static, so it outlives the activity. onCreate sets it to false for "0" and true for "1"; any
	 * other value leaves the previous value in place.
	 */
	public static boolean creditCardMode = false;
	boolean paused = false;

	/**
	 * Counts the queries retryPay has sent for this instance. It starts at 0 and stops at 5.
	 */
	int payRetryCount;

	/**
	 * Counts the queries retryConnect has sent for this instance, with the same limit of 5 as the
	 * pay counter.
	 */
	int connectRetryCount;

	/**
	 * Holds the worker thread of the latest submit or query request, and onBackPressed interrupts
	 * it. The retry helpers do not store their threads here.
	 */
	Thread requestThread;

	// Submits the order described by the pay info and keeps the worker thread so it can be interrupted.
	static void startOrderSubmit(LoadingActivity activity, PayInfo info)
	{
		activity.getCurrentFocus();

		OrderSubmitListener listener = new OrderSubmitListener(activity, activity);

		PaymentTask task = new PaymentTask(activity, listener);
		task.submitOrder(info.getPayData(), info.getMerchantId(), info.getOrderId(), info.getOrderTime(), info.getSign());

		// Replaces any earlier thread reference, so only the newest request can be interrupted.
		activity.requestThread = task.getRequest().send().getWorkerThread();
	}

	/**
	 * Shows a one-button dialog with the given text. MessageDialogListener receives the confirm
	 * action.
	 */
	final void showMessage(String msg)
	{
		MessageDialog dlg = DialogFactory.createMessageDialog( this,
		                                                  1,
		                                                  "确定",
		                                                  null,
		                                                  msg );
		dlg.setConfirmListener(new MessageDialogListener(this));

		dlg.show(); 
	}

	final void startPayment()
	{
		// Registers a new session as the PayState callback before any request is sent, so results
		// have a receiver.
		PaymentSession session = new PaymentSession();
		session.setActivity(this);

		PayState.getInstance().setCallback(session);
		
		PayInfo info = PayState.getInstance().getPayInfo();
		
		// onCreate sets PayInfo to null just before this call, so a fresh launch always takes this
		// branch. The intent must then carry extras with an "xml" string.
		if( info == null )
		{
			Bundle bundle = getIntent( ).getExtras();
			String xml = bundle.getString("xml");

			XmlParser parser = new XmlParser();
			// parse is given the parser as its target and its result is cast back to XmlParser
			// before the getters are read.
			parser = (XmlParser) parser.parse(xml, parser);

			info = new PayInfo();
			info.setMerchantId(parser.getMerchantId());
			info.setOrderId(parser.getOrderId());
			info.setOrderTime(parser.getOrderTime());
			info.setSign(parser.getSign());

			// The activity name is copied only when non-empty. onBackPressed starts another
			// activity only when this name was supplied.
			if (!TextUtils.isEmpty(bundle.getString("ActivityName")))
			{
				info.setActivityName(bundle.getString("ActivityName"));
			}
		}

		// Stored back in PayState so that onBackPressed and later steps read the same object.
		PayState.getInstance().setPayInfo(info);

		this.getCurrentFocus();

		PaymentCheckListener listener = new PaymentCheckListener(this,this);


		PaymentTask pTask = new PaymentTask(this,listener);
		// The query is built from the merchant id alone.
		pTask.queryOrder(info.getMerchantId());

		requestThread = pTask.getRequest().send().getWorkerThread();
	}

	// Sends the "2" query again, at most five times.
	static void retryPay(LoadingActivity activity)
	{
		// Calls while the counter is 0 through 4 each send one query. For example, the fifth call
		// raises the counter to 5, and the sixth and later calls do nothing.
		if (activity.payRetryCount < 5)
		{
			activity.payRetryCount++;
			activity.getWindow().getDecorView();
			PayRetryListener listener = new PayRetryListener(activity, activity);
			new PaymentTask(activity, listener).sendQuery("2");
		}
	}

	// Sends the "1" query again, at most five times.
	static void retryConnect(LoadingActivity activity)
	{
		if (activity.connectRetryCount < 5)
		{
			activity.connectRetryCount++;
			activity.getWindow().getDecorView();
			ConnectRetryListener listener = new ConnectRetryListener(activity, activity);
			new PaymentTask(activity, listener).sendQuery("1");
		}
	}

	/**
	 * On the first run the private file is missing, so the embedded Base64 text is written into
	 * it. The file is then read whole, Base64-decoded, and passed to ConfigManager.load.
	 */
	protected final void loadConfig() {

	FileInputStream configFileInputStream = null;

	try {
		configFileInputStream = openFileInput("tcl.unionpay.config.cig");
	} catch (FileNotFoundException e1) {
		try {
			FileOutputStream configFileOutputStream = openFileOutput("tcl.unionpay.config.cig",
					MODE_PRIVATE);

			// The text is stored as Base64; decoding happens only when the file is read below.
			InputStream configInputStream = new ByteArrayInputStream(
					"PD94bWwgdmVyc2lvbj0iMS4wIiBlbmNvZGluZz0iVVRGLTgiPz4NCjxjb25maWcgdmVyc2lvbj0iMjAxMTEyMTUuMCI+DQogICAgPGZyb250UHViS2V5IHZlcnNpb249IjIwMTEwODIyLjAiPg0KICAgICAgICA8b25lbGluZT48IVtDREFUQVtNSUdmTUEwR0NTcUdTSWIzRFFFQkFRVUFBNEdOQURDQmlRS0JnUUNvd25OQ29objN3NElKZ0Rsemg2cFp3RVNmQnd3OWtKb0JhS0hvVTFBNEhVRjRxbXRFdEN4TjhlU2gzMW9BWG03dG9MSEs5U3l4SjFWSmkvd1J3Vkx4UjdYVUNCMUdBR1gvZmQ5VGtoZThMN2dZMG1vd01xNG9TZFBQYmJmL05SSFBXY3FrQ21oTWtqaGMzdmdKNlVOQlFSSHJwUllZTHNEZzdVaEFPay9JRFFJREFRQUJdXT48L29uZWxpbmU+DQogICAgICAgIDxuPmE4YzI3MzQyYTIxOWY3YzM4MjA5ODAzOTczODdhYTU5YzA0NDlmMDcwYzNkOTA5YTAxNjhhMWU4NTM1MDM4MWQ0MTc4YWE2YjQ0YjQyYzRkZjFlNGExZGY1YTAwNWU2ZWVkYTBiMWNhZjUyY2IxMjc1NTQ5OGJmYzExYzE1MmYxNDdiNWQ0MDgxZDQ2MDA2NWZmN2RkZjUzOTIxN2JjMmZiODE4ZDI2YTMwMzJhZTI4NDlkM2NmNmRiN2ZmMzUxMWNmNTljYWE0MGE2ODRjOTIzODVjZGVmODA5ZTk0MzQxNDExMWViYTUxNjE4MmVjMGUwZWQ0ODQwM2E0ZmM4MGQ8L24+DQogICAgICAgIDxlPjAxMDAwMTwvZT4NCiAgICAgICAgPC9mcm9udFB1YktleT4NCiAgICA8dXBvcFB1YktleSB2ZXJzaW9uPSIyMDExMDMyNS4wIj4NCiAgICAgICAgPG9uZWxpbmU+PCFbQ0RBVEFbTUlHZk1BMEdDU3FHU0liM0RRRUJBUVVBQTRHTkFEQ0JpUUtCZ1FEUTY0UDNUdmZpZWQranhMVXB4MWRQellIUzVyU2NCQTZkTUhlb3d2Y3E0T0pMS1RyQ1Y4T25CaVBIRVB2VDd1SSt3dktVa01oa3ltUG9vRzlPZ2ZvRlNTeE1QVnhiSGFnNGk5MURVUlRFSnJwUjRrTlo1ZEZZeDE0dGJqNlpKeFM2MEwzM0lWYWQxdElTZlpxZzlKbG14Qzd2QlJISDVQNmVPUDU2TnQzWklRSURBUUFCXV0+PC9vbmVsaW5lPg0KICAgICAgICA8bj5kMGViODNmNzRlZjdlMjc5ZGZhM2M0YjUyOWM3NTc0ZmNkODFkMmU2YjQ5YzA0MGU5ZDMwNzdhOGMyZjcyYWUwZTI0YjI5M2FjMjU3YzNhNzA2MjNjNzEwZmJkM2VlZTIzZWMyZjI5NDkwYzg2NGNhNjNlOGEwNmY0ZTgxZmEwNTQ5MmM0YzNkNWM1YjFkYTgzODhiZGQ0MzUxMTRjNDI2YmE1MWUyNDM1OWU1ZDE1OGM3NWUyZDZlM2U5OTI3MTRiYWQwYmRmNzIxNTY5ZGQ2ZDIxMjdkOWFhMGY0OTk2NmM0MmVlZjA1MTFjN2U0ZmU5ZTM4ZmU3YTM2ZGRkOTIxPC9uPg0KICAgICAgICA8ZT4wMTAwMDE8L2U+DQogICAgPC91cG9wUHViS2V5Pg0KICAgIDxiaW5kQ2FyZENvdW50PjEwPC9iaW5kQ2FyZENvdW50Pg0KICAgIDxhbGxvd1VwZGF0ZT4xPC9hbGxvd1VwZGF0ZT4NCiAgICA8YWxsb3dCYWxhbmNlPjE8L2FsbG93QmFsYW5jZT4NCiAgICA8cGF5bWVudE1ldGhvZD4NCgkgICAgPGl0ZW0+MTwvaXRlbT4NCgkgICAgPGl0ZW0+MjwvaXRlbT4NCgkgICAgPGl0ZW0+MzwvaXRlbT4NCiAgICA8L3BheW1lbnRNZXRob2Q+DQogICAgPHNlcnZlclRpbWVvdXQ+MTIwMDAwPC9zZXJ2ZXJUaW1lb3V0Pg0KICAgIDxub1RyYWRlVGltZT4yMzUwLTAwNTA8L25vVHJhZGVUaW1lPg0KICAgIDxzZWN1cmVRdWVzdGlvbj4NCiAgICAJCTxpdGVtPuaCqOeItuS6sueahOWnk+WQjTwvaXRlbT4NCgkgICAgPGl0ZW0+5oKo54i25Lqy55qE55Sf5pelPC9pdGVtPg0KCQkJPGl0ZW0+5oKo5q+N5Lqy55qE5aeT5ZCNPC9pdGVtPg0KCQkJPGl0ZW0+5oKo5q+N5Lqy55qE55Sf5pelPC9pdGVtPg0KCQkJPGl0ZW0+5oKo6YWN5YG255qE5aeT5ZCNPC9pdGVtPg0KCQkJPGl0ZW0+5oKo6YWN5YG255qE55Sf5pelPC9pdGVtPg0KICAgIDwvc2VjdXJlUXVlc3Rpb24+DQogICA8L2NvbmZpZz4="
							.getBytes());

			// For a ByteArrayInputStream, available() is the full remaining length, so one read
			// copies the whole array.
			int available = configInputStream.available();
			byte[] b = new byte[available];

			configInputStream.read(b);
			configFileOutputStream.write(b);

			configFileOutputStream.close();
		} catch (FileNotFoundException e) {
			showMessage("配置文件读取失败，请重试。");

		} catch (IOException e) {
			showMessage("配置文件读取失败，请重试。");
		}
	}

	// Only the path that just created the file reaches here, so the file is reopened to read what
	// was written.
	if (configFileInputStream == null) {
		try {
			configFileInputStream = openFileInput("tcl.unionpay.config.cig");
		} catch (FileNotFoundException e) {
			showMessage("配置文件读取失败，请重试。");

		}
	}
	try {
		int available = configFileInputStream.available();
		byte[] b = new byte[available];
		configFileInputStream.read(b);

		// The file holds Base64 text, so it is decoded before loading.
		ConfigManager.getInstance().load(Base64Util.decode(b));

		configFileInputStream.close();
	} catch (IOException e) {
		showMessage("配置文件读取失败，请重试。");
		// Deleting the file makes the next loadConfig take the missing-file branch and write it
		// again.
		deleteFile("tcl.unionpay.config.cig");
	}
}

	@Override
	public void onBackPressed()
	{
		// Interrupts the outstanding order request before leaving the screen.
		if( requestThread != null )
			requestThread.interrupt();

		PayInfo payinfo = PayState.getInstance().getPayInfo();
		if( payinfo != null ) 
		{	
			if ( !TextUtils.isEmpty(payinfo.getActivityName()))
			{
				try {	
		  			// Resolves the stored class name; an unknown name ends in a RuntimeException
		  			// carrying the lookup message.
		  			Intent intent = new Intent(this, Class.forName(payinfo.getActivityName()));	
		  			PaymentResponse responseInfo = new PaymentResponse();
		  			responseInfo.setApplication("LanchPay.Rsp");
		  			responseInfo.setMerchantId(payinfo.getMerchantId());
		  			responseInfo.setOrderId(payinfo.getOrderId());
		  			responseInfo.setOrderTime(payinfo.getOrderTime());	  			
		  			responseInfo.setRespCode("-9999");		// 直接返回，未完成支付
		  			responseInfo.setRespDesc("支付未完成");
		  			Bundle bundle = new Bundle();
		  			// toXml takes the response itself as its argument; the same XML is also logged
		  			// under the tag "xml".
		  			bundle.putString("xml", responseInfo.toXml(responseInfo));	
		  			Log.d ("xml", responseInfo.toXml(responseInfo));
		  			intent.putExtras(bundle);	
		  			startActivity(intent);	
				} catch (ClassNotFoundException e) {
					throw new RuntimeException(e.getMessage( ));
				}
			}
			
			
		}
		
		// Shared state is cleared whether or not a result activity was started, so the next launch
		// starts empty.
		PayState.getInstance().setCallback(( PaymentCallback )null);
		PayState.getInstance().setPayInfo(( PayInfo )null);
		PayState.getInstance().reset();

		ViewManager.clear();

		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		// Android requires window features to be requested before setContentView.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView( R.layout.loading );

		
		TextView textView = findViewById(R.id.copyright_text);
		// The year is read in the GMT+8 zone. A clock set before 2013 still shows 2013; a later
		// year is shown as is.
		Time t = new Time("GMT+8");
		t.setToNow();
		int year = t.year <= 2013 ? 2013 : t.year;
		textView.setText("© 2002-" + year );
		
		// Clearing PayState here makes startPayment rebuild PayInfo from the intent.
		PayState.getInstance().setCallback(( PaymentCallback )null);
		PayState.getInstance().setPayInfo(( PayInfo )null);
		PayState.getInstance().reset();

		Bundle bundle = getIntent( ).getExtras();
		// The intent must carry extras with "isCreditCard"; a missing value makes equals throw.
		String isCreditCard = bundle.getString("isCreditCard");

		if (isCreditCard.equals("0"))
		{
			creditCardMode = false;
		}
		else if(isCreditCard.equals("1"))
		{
			creditCardMode = true;
		}

		final SeekBar progressBar = this.findViewById(R.id.loading_progress);
		// The progress thread starts only when the seek bar is enabled.
		if( progressBar.isEnabled())
		{
			new Thread( new ProgressRunnable (this,progressBar) ).start( );
		}

		// The file must be loaded into ConfigManager before initialize runs.
		loadConfig( );
		ConfigManager.getInstance().initialize();

		// Set to true only when the current time is outside the no-trade window. This flag gates
		// startPayment.
		boolean isTimeLimit = false;
		if( NetworkUtils.isNoTradeTime( ) )
		{
			showMessage( "当前时间不可交易(" + NetworkUtils.getNoTradeTime() + ")" );
		}
		else 
		{
			isTimeLimit = true;
		}

		// A dialog does not stop this method, so a no-trade message can be followed by the network
		// checks. A result of 0 means no network; startPayment is reached only for
		// NETWORK_CONNECTED while trading is allowed.
		int res = NetworkUtils.getNetworkType(this);
		if( res == 0 )
		{
			showMessage( "无可用网络" );
		}
		else
		{
			if( NetworkUtils.NETWORK_CMWAP == res )
			{
				MessageDialog dialog = DialogFactory.createMessageDialog( this,
				                                                 1,
				                                                 "确定",
				                                                 null,
				                                                 "当前移动网络接入点为cmwap，客户端网络将不可用，请将接入点修改为cmnet" );

				dialog.setConfirmListener(new CmwapWarningListener(this));
				dialog.show(); 
			}

			if( NetworkUtils.NETWORK_CONNECTED == res )
			{
				if( isTimeLimit )
				{
					startPayment( );
				}
			}
		}
	}
}
