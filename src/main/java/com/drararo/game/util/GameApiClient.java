/*
 * Sends the game SDK's account, payment and reporting requests to a remote server and turns the
 * replies into entity objects. Most request methods build a JSON body with buildBaseJson, which
 * merges the shared userSession and deviceInfo entries. Each then picks a numbered requestId for
 * buildUrl and hands URL and body to postWithRetry, which encodes the body with StringCodec, gzips
 * it and POSTs it up to two times. The reply stream goes through gunzipToBytes and
 * decodeBytesToString before JsonParser maps it to ApiResponse or another entity. Login-type calls
 * write the resulting account into DrararoAppService and persist it through saveSession, so later
 * calls send that session; getInstance must run before any call because it sets the static
 * appContext the network helpers use.
 */
package com.drararo.game.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.drararo.codec.StringCodec;
import com.drararo.game.entity.AccountEntry;
import com.drararo.game.entity.AccountStore;
import com.drararo.game.entity.ApiResponse;
import com.drararo.game.entity.ApkInfo;
import com.drararo.game.entity.AppInfoDetail;
import com.drararo.game.entity.BalanceRequest;
import com.drararo.game.entity.BasicData;
import com.drararo.game.entity.ChargeCallback;
import com.drararo.game.entity.ChargeInfo;
import com.drararo.game.entity.ConfigItem;
import com.drararo.game.entity.DeviceInfo;
import com.drararo.game.entity.PayResult;
import com.drararo.game.sdk.DrararoAppService;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Kept as a singleton, but appContext and userSession are static, so every instance method and the
 * static helpers read and replace the same two values.
 */
public final class GameApiClient {
	/**
	 * Set only by the constructor and null until getInstance first runs, so static helpers such as
	 * queryYeepayCommand depend on getInstance having been called.
	 */
	private static Context appContext; 
	private static GameApiClient singleton;
	/**
	 * Account whose key/value pair buildBaseJson sends with most requests; login, register,
	 * quickLogin, modifyPassword, getChannelMessage and requestCharge each replace it, so what a
	 * request sends depends on which of these ran last.
	 */
	private static AccountEntry userSession = null;
	private static HashMap pendingParams = new HashMap();
	/** The SDK server's own address; the system property drararo.sdk.url points it elsewhere. */
	private static final String SDK_URL = "http://game.vendor.example/sdk";
	/** The chat address service; the system property drararo.im.url points it elsewhere. */
	private static final String IM_ADDRESS_URL = "http://im.vendor.example/im!getAddrInfo.ads?a=1";
	/**
	 * Sent with nearly every request; login, register and quickLogin set its loginMode before the
	 * body is built, so that value travels with their request.
	 */
	public DeviceInfo deviceInfo;

	/**
	 * Starts with an empty AccountEntry, so a base body built before any login or register carries
	 * an empty session entry.
	 */
	private GameApiClient(Context paramContext) {
		appContext= paramContext;
		deviceInfo = new DeviceInfo(appContext);
		userSession = new AccountEntry();
	}

	/**
	 * Later calls ignore their argument and return the first instance; only the application
	 * context is kept, so an Activity passed here is not held by the client.
	 */
	public static GameApiClient getInstance(Context paramContext) {
		if (null == singleton)
			singleton = new GameApiClient(paramContext.getApplicationContext());
		return singleton;
	}

	/**
	 * Reads the stream line by line, joining lines with no separator, and decodes the joined text
	 * with StringCodec. Any exception while reading or decoding leaves the result null. Once a
	 * non-null stream is given, the reader and the stream are both closed whatever happens.
	 * getAddressInfo uses this because its reply is read without gunzipping.
	 */
	private static String readDecodedString(InputStream paramInputStream) {
		String _result = null;
		if (null != paramInputStream) {
			StringBuilder _builder = new StringBuilder();
			BufferedReader _br = new BufferedReader(new InputStreamReader(paramInputStream));
			try {
				for (String _line = null; null != (_line = _br.readLine());)
					_builder.append(_line);
				_result = StringCodec.decode(_builder.toString());
				return _result;
			} catch (Exception e) {} finally {
				try {
					_br.close();
				} catch (IOException _exception) {
					_exception.printStackTrace();
				}
				if (null != paramInputStream)
					try {
						paramInputStream.close();
					} catch (IOException _exception) {
						_exception.printStackTrace();
					}
			}
		}
		return _result;
	}

	/**
	 * Adds fixed a=1 and b=1 to the map, then appends every entry as query text after the base
	 * URL, which the drararo.sdk.url system property can replace. Values are appended without URL
	 * encoding and in HashMap iteration order. Example: a map holding requestId 21 yields the base
	 * URL plus a query with a=1, b=1 and requestId=21 in some order.
	 */
	private static String buildUrl(HashMap paramHashMap) {
		paramHashMap.put("a", "1");
		paramHashMap.put("b", "1");
		String _value = null;
		if (null != paramHashMap) {
			StringBuffer _url = null;
			Set keys = paramHashMap.keySet();
			for (String key : (Set<String>)keys) {
				String _v = (String)paramHashMap.get(key);
				if (null == _url) {
					_url = new StringBuffer();
					_url.append("?");
				} else {
					_url.append("&");
				}               
				_url.append(key);
				_url.append("=");
				_url.append(_v);
			}
			_value = System.getProperty("drararo.sdk.url", SDK_URL) + _url.toString();
		} else {
			_value = System.getProperty("drararo.sdk.url", SDK_URL);
		}
		return _value;
	}

	/**
	 * Returns null for a null or empty array, so callers test a single value for a failed request;
	 * the bytes become a String in the platform default charset before StringCodec decodes them.
	 */
	private static String decodeBytesToString(byte[] paramArrayOfByte) {
		return (null != paramArrayOfByte && paramArrayOfByte.length > 0) ? StringCodec.decode(new String(paramArrayOfByte)) : null;
	}

	/**
	 * Sends a GET to a payment-command address, overridable by drararo.yeepay.url, with the
	 * argument appended as the raw query string. On status 200 it returns the body as a list of
	 * lines. Any other status, a protocol or I/O error, or a null client returns null rather than
	 * a list. Uses appContext, so getInstance must have run.
	 */
	public static List queryYeepayCommand(String paramString) {
		String url = System.getProperty("drararo.yeepay.url", "https://www.yeepay.com/app-merchant-proxy/command.action") + "?" + paramString;

		HttpResponse _result = null;
		List _messageList = new ArrayList();
		HttpClient _client = NetworkUtils.createHttpClient(appContext);
		if (null != _client) {
			HttpGet _get = new HttpGet(url);
			try {
				_result = _client.execute(_get);
				int status = _result.getStatusLine().getStatusCode();
				
				DebugLog.logValue("status == " + status);
				if (status == 200) {
					BufferedReader reader = new BufferedReader(new InputStreamReader(_result.getEntity().getContent()));
					String line = null;
					while ((line = reader.readLine()) != null) {
						_messageList.add(line);
					}
					reader.close();
					return _messageList;
				}
			} catch (ClientProtocolException e) {
				DebugLog.logValue(e.getMessage());
			} catch (IOException e) {
				DebugLog.logValue(e.getMessage());
			}
		} 
		return null;
	}

	/**
	 * Compresses everything read from the input into the output in 1 KB chunks; finish writes the
	 * gzip trailer, and close also closes the wrapped stream, which for postWithRetry's
	 * ByteArrayOutputStream leaves its bytes readable.
	 */
	private static void gzipCopy(InputStream paramInputStream, OutputStream paramOutputStream) throws IOException {
		GZIPOutputStream _gzipOutputStream = new GZIPOutputStream(paramOutputStream);
		int _r1 = 0;
		byte[] _byteArray = new byte[1024];
		for (; (_r1 = paramInputStream.read(_byteArray, 0, _byteArray.length)) != -1; _r1 = 0)
			_gzipOutputStream.write(_byteArray, 0, _r1);
		_gzipOutputStream.finish();
		_gzipOutputStream.close();
	}

	/**
	 * Copies keys c and b of the service JSON into DrararoAppService.servicePhone and serviceTagF,
	 * trimmed; a missing or null key sets that field to null. Null or empty input returns before
	 * parsing and changes neither field, and malformed JSON fails at construction, so it changes
	 * neither field either.
	 */
	public static void applyServiceInfo(String paramString) {
		if (null == paramString || "".equals(paramString))
			return;
		JSONObject _contact = null;
		try {
			_contact = new JSONObject(paramString);
			DrararoAppService.servicePhone = _contact.isNull("c") ? null : _contact.getString("c").trim();
			DrararoAppService.serviceTagF = _contact.isNull("b") ? null : _contact.getString("b").trim();
		} catch (JSONException e) {}
	}

	/**
	 * Inflates the whole gzip stream into memory. A null stream, which postWithRetry returns after
	 * failing, yields null. An I/O error, such as a reply that is not gzip data, also yields null
	 * after the stack trace is printed.
	 */
	private static byte[] gunzipToBytes(InputStream paramInputStream) {
		byte[] _value = null;
		if (null != paramInputStream) {
			GZIPInputStream _gzipInputStream = null;
			try {
				_gzipInputStream = new GZIPInputStream(paramInputStream);
				ByteArrayOutputStream _byteArrayOutputStream = new ByteArrayOutputStream();
				byte[] _buf = new byte[1024];
				int _length = 0;
				while ((_length = _gzipInputStream.read(_buf)) > 0)
					_byteArrayOutputStream.write(_buf, 0, _length);
				_gzipInputStream.close();
				_byteArrayOutputStream.close();
				_value = _byteArrayOutputStream.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return _value;
	}

	/**
	 * Posts to paramString1 with paramString2 StringCodec-encoded and gzipped as the body, under a
	 * text/html content type. Up to two attempts are made, and the body stream of the first status
	 * 200 is returned. A non-200 status or a protocol or I/O error waits 2 seconds, including
	 * after the last attempt, so a full failure blocks for about 4 seconds plus request time and
	 * returns null. If encoding throws, the post still goes out with no body. The call blocks, so
	 * Android requires it off the main thread.
	 */
	private static InputStream postWithRetry(String paramString1, String paramString2) {
		HttpPost _post;
		HttpResponse _result = null;
		HttpClient _client = NetworkUtils.createHttpClient(appContext);
		if (null != _client) {
			_post = new HttpPost(paramString1);
			_post.setHeader("content-type", "text/html");
			if (null != paramString2)
				try {
					byte[] _jsonData = StringCodec.encode(paramString2).getBytes();
					ByteArrayInputStream _inputStream = new ByteArrayInputStream(_jsonData);
					ByteArrayOutputStream _outputStream = new ByteArrayOutputStream();
					gzipCopy(_inputStream, _outputStream);
					byte[] _buffer = _outputStream.toByteArray();
					_outputStream.flush();
					_outputStream.close();
					_inputStream.close();
					_post.setEntity(new ByteArrayEntity(_buffer));
				} catch (Exception e) {
					e.printStackTrace();
				}
			// The same HttpPost and its byte entity are sent on both attempts, which works because
			// a ByteArrayEntity can be written more than once.
			for (int i = 0; i < 2; i++) {
				try {
					_result = _client.execute(_post);
					int status = _result.getStatusLine().getStatusCode();
					
					DebugLog.logValue("status == " + status);
					
					if (status == 200)
						return _result.getEntity().getContent();
				} catch (ClientProtocolException e) {
					DebugLog.logValue(e.getMessage());
				} catch (IOException e) {
					DebugLog.logValue(e.getMessage());
				} 
				try {
					Thread.sleep(2000L);
				} catch (InterruptedException e) {}
			} 
		} 
		return null;
	}

	/**
	 * Same pattern as applyServiceInfo, for the pay JSON: key a goes to chargeSmsNumber and key b
	 * to chargeSmsText, with the same handling of null, empty and malformed input.
	 */
	public static void applyPayInfo(String paramString) {
		if (null == paramString || "".equals(paramString))
			return;
		JSONObject _contact = null;
		try {
			_contact = new JSONObject(paramString);
			DrararoAppService.chargeSmsNumber = _contact.isNull("a") ? null : _contact.getString("a").trim();
			DrararoAppService.chargeSmsText = _contact.isNull("b") ? null : _contact.getString("b").trim();
		} catch (JSONException e) {}
	}

	/**
	 * Stores userSession's username and password through ToastUtil, then the whole entry through
	 * AccountStore; the return value reflects only the AccountStore save. Callers set password
	 * before this call where they know it.
	 */
	private static boolean saveSession() {
		AccountStore store = AccountStore.getInstance(appContext);
		ToastUtil.saveCredentials(appContext, userSession.username, userSession.password);
		return store.save(userSession);
	}
	
	/**
	 * A JSONException is printed and the partly filled object is still returned, so callers send
	 * whatever entries were added.
	 */
	private JSONObject buildBaseJson() {
		JSONObject _jsonData = new JSONObject();
		try {
			_jsonData.put(userSession.getKey(), userSession.getValue());
			_jsonData.put(this.deviceInfo.getKey(), this.deviceInfo.getValue());
		} catch (JSONException _exception) {
			_exception.printStackTrace();
		}
		return _jsonData;
	}
	
	/**
	 * Sends request 21 with the given app's entry added to the base body. Returns null unless
	 * ApiResponse and AppInfoDetail both parse from the same reply and code is 0. A server error
	 * therefore never reaches the caller as a partly filled detail.
	 */
	public final AppInfoDetail getAppInfo(ApkInfo paramApkInfo) {
		JSONObject _jsonData = buildBaseJson();
		try {
			_jsonData.put(paramApkInfo.getKey(), paramApkInfo.getValue());
		} catch (JSONException e) {
			return null;
		}
		AppInfoDetail _value = null;
		HashMap _params = new HashMap();
	    _params.put("requestId", "21");
		String _url = buildUrl(_params);
		DebugLog.logValue("getAppInfo --- url -- > " + _url);
		InputStream _inputStream = postWithRetry(_url, _jsonData.toString());
		if (null == _inputStream)
			return null;
		byte[] _bytes = gunzipToBytes(_inputStream);
		String _jsonString = decodeBytesToString(_bytes);
		DebugLog.logValue("AppInfoDetail json -> " + _jsonString);
		if (null == _jsonString)
			return null;
	    ApiResponse _reponse = (ApiResponse) JsonParser.parseNestedObject(ApiResponse.class, _jsonString);
	    _value = (AppInfoDetail) JsonParser.parseNestedObject(AppInfoDetail.class, _jsonString);
		if ((null == _reponse) || (_reponse.code != 0) || (null == _value)) {
			_value = null;
		}
	    return _value;
	}

	/**
	 * With no ready account it returns code -1 and a message asking the player to log in again,
	 * without any network call. Otherwise the request id is the given byte, so 5 becomes
	 * requestId=5. A failed post flows through gunzipToBytes and decodeBytesToString as null, and
	 * the method returns null.
	 */
	public final ApiResponse getChannelMessage(byte paramByte, BalanceRequest paramBalanceRequest) {
		if (null == DrararoAppService.currentAccount || !DrararoAppService.isReady) {
			ApiResponse _response = new ApiResponse();
			_response.code = -1;
			_response.message = "帐号信息已经过时，请重新登录游戏";
			return _response;
		}
		ApiResponse _value = null;
		// Must come before buildBaseJson so the body carries the logged-in account rather than
		// whatever userSession held before.
		userSession = DrararoAppService.currentAccount;
		JSONObject _jsonData = buildBaseJson();
		try {
			_jsonData.put(paramBalanceRequest.getKey(), paramBalanceRequest.getValue());
		} catch (JSONException e) {
			return _value;
		}
		HashMap _params = new HashMap();
		_params.put("requestId", "" + paramByte);
		String _url = buildUrl(_params);
		InputStream _inputStream = postWithRetry(_url, _jsonData.toString());
		byte[] _bytes = gunzipToBytes(_inputStream);
		String _jsonString = decodeBytesToString(_bytes);
		DebugLog.logValue("get channel message json -> " + _jsonString);
		if (null != _jsonString)
			_value = (ApiResponse)JsonParser.parseNestedObject(ApiResponse.class, _jsonString);
		return _value;
	}

	/**
	 * Request 3 with the charge info, behind the same not-ready guard as getChannelMessage, which
	 * returns code -1 before anything is sent. A failed post, an empty reply or a failure to add
	 * the charge entry returns null.
	 */
	public final ApiResponse requestCharge(ChargeInfo paramChargeInfo) {
		ApiResponse _value = null;
		HashMap _params = new HashMap();		
		_params.put("requestId", "3");
		String _url = buildUrl(_params);
		if (null == DrararoAppService.currentAccount || !DrararoAppService.isReady) {
			_value = new ApiResponse();
			_value.code = -1;
			_value.message = "帐号信息已经过时，请重新登录游戏";
			return _value;
		} 
		userSession = DrararoAppService.currentAccount;
		JSONObject _jsonData = buildBaseJson();
		try {
			_jsonData.put(paramChargeInfo.getKey(), paramChargeInfo.getValue());
		} catch (JSONException _exception) {
			_exception.printStackTrace();
			return _value;
		} 
		DebugLog.logValue("charge-->" + paramChargeInfo);
		DebugLog.logValue("charge request json -> " + _jsonData.toString());
		InputStream _inputStream = postWithRetry(_url, _jsonData.toString());
		if (null == _inputStream)
			return null;
		byte[] _bytes = gunzipToBytes(_inputStream);
		String _jsonString = decodeBytesToString(_bytes);
		DebugLog.logValue("charge json -> " + _jsonString);
		if (null == _jsonString)
			return null;
		_value = (ApiResponse)JsonParser.parseNestedObject(ApiResponse.class, _jsonString);
		return _value;
	}
	/**
	 * Request 19 sends only the balance-request and device entries, with no session entry, so its
	 * result does not depend on userSession. Null covers a failed post, a body that cannot be
	 * built and an empty reply.
	 */
	public final ApiResponse loadUser(BalanceRequest paramBalanceRequest) {
		JSONObject _jsonData = new JSONObject();

		try {
			_jsonData.put(paramBalanceRequest.getKey(), paramBalanceRequest.getValue());
			_jsonData.put(this.deviceInfo.getKey(), this.deviceInfo.getValue());
		} catch (JSONException _exception) {
			return null;
		}

		ApiResponse _value = null;
		HashMap _params = new HashMap();
		_params.put("requestId", "19");
		String _url = buildUrl(_params);
		InputStream _inputStream = postWithRetry(_url, _jsonData.toString());
		byte[] _bytes = gunzipToBytes(_inputStream);
		String _jsonString = decodeBytesToString(_bytes);
		if (null == _jsonString)
			return null;
		_value = (ApiResponse) JsonParser.parseNestedObject(ApiResponse.class, _jsonString);
		return _value;
	}

	/**
	 * Rebuilds userSession from DrararoAppService.currentAccount, which must be set because its
	 * fields are read directly. Both the new password and the current one pass through
	 * encryptPassword, and request 9 is sent. The balance-request entry is added only when
	 * paramBoolean is true.
	 */
	public final ApiResponse modifyPassword(BalanceRequest paramBalanceRequest, String paramString, boolean paramBoolean) {
		HashMap _params;
		ApiResponse _value = null;
		userSession = new AccountEntry();
		userSession.username = DrararoAppService.currentAccount.username;
		userSession.userId = DrararoAppService.currentAccount.userId;
		userSession.newPassword = ToastUtil.encryptPassword(paramString);
		userSession.password = ToastUtil.encryptPassword(DrararoAppService.currentAccount.password);
		userSession.loginState = DrararoAppService.currentAccount.loginState;
		userSession.token = DrararoAppService.currentAccount.token;
		userSession.sessionKey = DrararoAppService.currentAccount.sessionKey;

    	_params = new HashMap();
		_params.put("requestId", "9");
		String _url = buildUrl(_params);
		JSONObject _jsonData = buildBaseJson();
		try {
			if (paramBoolean)
				_jsonData.put(paramBalanceRequest.getKey(), paramBalanceRequest.getValue());
		} catch (JSONException _exception) {
			return _value;
		} 
		InputStream _inputStream = postWithRetry(_url, _jsonData.toString());
		if (null == _inputStream)
			return null;
		byte[] _bytes = gunzipToBytes(_inputStream);
		String _jsonString = decodeBytesToString(_bytes);
		DebugLog.logValue("modify password json ----> " + _jsonString);
		if (null == _jsonString)
			return null;
		_value = (ApiResponse)JsonParser.parseNestedObject(ApiResponse.class, _jsonString);
		// Only on code 0 is the new password kept, as the argument itself rather than its
		// encrypted form, in both currentAccount and userSession, and then saved. Otherwise the
		// stored credentials stay as they were, while userSession keeps the encrypted pair built
		// above.
		if (null != _value && _value.code == 0) {
			DrararoAppService.currentAccount.password = paramString;
			userSession.password = paramString;
			saveSession();
		}
		return _value;
	}

	/**
	 * Request 11 puts the pay result under the fixed key h rather than a key from the object; if
	 * adding it throws, the body is still sent without it.
	 */
	public final ApiResponse queryPayResult(PayResult paramPayResult) {
		ApiResponse _value = null;
		HashMap _params = new HashMap();
		_params.put("requestId", "11");
		String _url = buildUrl(_params);
		JSONObject _jsonData = buildBaseJson();
		try {
			_jsonData.put("h", paramPayResult.getValue());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DebugLog.logValue("pay result request json -> " + _jsonData.toString());
		InputStream _inputStream = postWithRetry(_url, _jsonData.toString());
		if (null == _inputStream)
			return null;
		byte[] _bytes = gunzipToBytes(_inputStream);
		String _jsonString = decodeBytesToString(_bytes);
		DebugLog.logValue("payResult json -> " + _jsonString);
		if (null == _jsonString)
			return null;
		_value = (ApiResponse)JsonParser.parseNestedObject(ApiResponse.class, _jsonString);
		return _value;
	}

	/**
	 * Request 34, in which the pay result, again under key h, and the charge callback are each
	 * added only when non-null. A failed post returns null.
	 */
	public final ApiResponse submitPayResult(PayResult paramPayResult, ChargeCallback paramChargeCallback) {
		JSONObject _jsonData = buildBaseJson();
		ApiResponse _value = null;
		try {
			if (null != paramPayResult)
				_jsonData.put("h", paramPayResult.getValue());
			if (null != paramChargeCallback)
				_jsonData.put(paramChargeCallback.getKey(), paramChargeCallback.getValue());
		} catch (JSONException _exception) {
			return _value;
		} 
		HashMap _params = new HashMap();
    	_params.put("requestId", "34");
		String _url = buildUrl(_params);
		InputStream _inputStream = postWithRetry(_url, _jsonData.toString());
		if (null == _inputStream)
			return null;
		byte[] _bytes = gunzipToBytes(_inputStream);
		String _jsonString = decodeBytesToString(_bytes);
		_value = (ApiResponse)JsonParser.parseNestedObject(ApiResponse.class, _jsonString);
		return _value;
	}

	/**
	 * Clears isReady first, so getChannelMessage and requestCharge refuse until a login succeeds.
	 * Sends request 0 with the chosen username and encrypted password in the session entry. On
	 * code 0 with a parsed account, that account becomes userSession and currentAccount, with
	 * loginState 1 and the typed password, and is saved. Otherwise isReady stays false and the
	 * response, if parsed, is still returned.
	 */
	public final ApiResponse register(String paramString1, String paramString2) {
		DrararoAppService.isReady = false;
		userSession = new AccountEntry();
		userSession.username = paramString1;
		userSession.password = ToastUtil.encryptPassword(paramString2);
		Set set = ConfigItem.enabledChannels();
		if (set.contains(Integer.valueOf(6)))
			//支持短信支付（渠道6）时
			deviceInfo.loginMode = 0;
		else 
			deviceInfo.loginMode = 1;
		HashMap _params = new HashMap();
		_params.put("requestId", "0");
		String _url = buildUrl(_params);
		JSONObject _jsonData = buildBaseJson();
		InputStream _inputStream = postWithRetry(_url, _jsonData.toString());
		byte[] _bytes = gunzipToBytes(_inputStream);
		String _jsonString = decodeBytesToString(_bytes);
		DebugLog.logValue("register json -> " + _jsonString);
		if (null == _jsonString)
			return null;
		ApiResponse _value = (ApiResponse)JsonParser.parseNestedObject(ApiResponse.class, _jsonString);
		AccountEntry _entry = (AccountEntry)JsonParser.parseNestedObject(AccountEntry.class, _jsonString);
		if(null == _value) {
			return null;
		}
		DebugLog.logValue("register session -> " + _entry);
		if (null != _entry && _value.code == 0) {
			userSession = _entry;
			userSession.loginState = 1;
			userSession.password = paramString2;
			DrararoAppService.currentAccount = userSession;
			DrararoAppService.isReady = true;
			saveSession();
		}	
		return _value;
	}

	/**
	 * Request 33 needs both the charge info and the callback, since neither is null-checked.
	 * Returns the decoded reply text unparsed, or null when the post or the decoding yields
	 * nothing, leaving interpretation to the caller.
	 */
	public final String createChargeOrder(ChargeInfo paramChargeInfo, ChargeCallback paramChargeCallback) {
		String _value = null;
		JSONObject _jsonData = buildBaseJson();
		try {
			_jsonData.put(paramChargeInfo.getKey(), paramChargeInfo.getValue());
			_jsonData.put(paramChargeCallback.getKey(), paramChargeCallback.getValue());
		} catch (JSONException e) {        
			return _value;
		} 
		
		DebugLog.logValue("charge-->" + paramChargeInfo.toString());
		DebugLog.logValue("chargeData-->" + paramChargeCallback.toString());
		HashMap _params = new HashMap();
		_params.put("requestId", "33");
		
		String _url = buildUrl(_params);
		InputStream _inputStream = postWithRetry(_url, _jsonData.toString());
		if (null == _inputStream)
			return null;
		byte[] _bytes = gunzipToBytes(_inputStream);
		_value = decodeBytesToString(_bytes);
		return _value;
	}
	
	/**
	 * Request 27 with the balance request and the charge info; like createChargeOrder it returns
	 * the decoded text unparsed, or null on a failed post or empty reply.
	 */
	public final String checkQuickPay(ChargeInfo paramChargeInfo, BalanceRequest paramBalanceRequest) {
		String _value = null;
		JSONObject _jsonData = buildBaseJson();
		try {
			_jsonData.put(paramBalanceRequest.getKey(), paramBalanceRequest.getValue());
			_jsonData.put(paramChargeInfo.getKey(), paramChargeInfo.getValue());
		} catch (JSONException e) {        
			return _value;
		} 
		
		DebugLog.logValue("快充检验--->" + paramBalanceRequest.toString());
		HashMap _params = new HashMap();
		_params.put("requestId", "27");
		
		String _url = buildUrl(_params);
		InputStream _inputStream = postWithRetry(_url, _jsonData.toString());
		if (null == _inputStream){
			return null;
		}
		
		byte[] _bytes = gunzipToBytes(_inputStream);
		_value = decodeBytesToString(_bytes);
		return _value;
	}
	
	/**
	 * Request 6 sends only the base body. On code 0 the response's data field, not the whole
	 * reply, is parsed as BasicData. Its extraInfo is saved through ToastUtil and the object
	 * becomes DrararoAppService.sdkConfig. Any failure leaves the previous config in place, and
	 * nothing is returned either way.
	 */
	public final void reportOnline() {
		HashMap _params = new HashMap();
		_params.put("requestId", "6");
		String _url = buildUrl(_params);
		JSONObject _jsonData = buildBaseJson();
		InputStream _inputStream = postWithRetry(_url, _jsonData.toString());
		if (null == _inputStream)
			return;
		byte[] _bytes = gunzipToBytes(_inputStream);
		
		String _jsonString = decodeBytesToString(_bytes);
		
		DebugLog.logValue("online json -> " + _jsonString);
		if (null == _jsonString)
			return;
		ApiResponse _response = (ApiResponse)JsonParser.parseNestedObject(ApiResponse.class, _jsonString);
		if (null == _response)
			return;

		if (_response.code == 0) {
			BasicData _basicDate = (BasicData)JsonParser.parseObject(BasicData.class, _response.data);
			if (_basicDate != null) {
				DebugLog.logValue("basicDate--->" + _basicDate);
				ToastUtil.saveBasicInfo(appContext, _basicDate.extraInfo);
				DrararoAppService.sdkConfig = _basicDate;
			}
		}
	}

	/**
	 * Request 24 with the app and balance entries each added only when non-null; the reply is
	 * decoded only for the log, and the caller gets no result.
	 */
	public final void reportUserAction(ApkInfo paramApkInfo, BalanceRequest paramBalanceRequest) {
		JSONObject _jsonData = buildBaseJson();
		try {
			if (null != paramApkInfo)
				_jsonData.put(paramApkInfo.getKey(), paramApkInfo.getValue());
			if (null != paramBalanceRequest)
				_jsonData.put(paramBalanceRequest.getKey(), paramBalanceRequest.getValue());
		} catch (JSONException _exception) {
			return;
		} 
		HashMap _params = new HashMap();
		_params.put("requestId", "24");
		String _url = buildUrl(_params);
		DebugLog.logValue("用户行为 --- url -- > " + _url);
		InputStream _inputStream = postWithRetry(_url, _jsonData.toString());
		if (null == _inputStream)
			return;
		byte[] _bytes = gunzipToBytes(_inputStream);
		String _jsonString = decodeBytesToString(_bytes);
		DebugLog.logValue("user action json -> " + _jsonString);
	}

	/**
	 * Logs in by device alone: request 10 carries only the device entry, and loginMode is chosen
	 * from channel 6 as in login. On code 0 with a parsed account, that account is installed as in
	 * login, but no password is assigned first, so saveSession stores whatever password the parsed
	 * entry holds. The catch covers only building the body.
	 */
	public final ApiResponse quickLogin() {
		DrararoAppService.isReady = false;

		DebugLog.logValue("quicklogin---------");
		ApiResponse _enity = null;
		HashMap _params = new HashMap();
		_params.put("requestId", "10");

		String _url = buildUrl(_params);
		Set set = ConfigItem.enabledChannels();
		if (set.contains(Integer.valueOf(6)))
			//支持短信支付（渠道6）时
			deviceInfo.loginMode = 0;
		else 
			deviceInfo.loginMode = 1;
		JSONObject _jsonData;
		InputStream _inputStream;
		try {
			_jsonData = new JSONObject();
			_jsonData.put(deviceInfo.getKey(), deviceInfo.getValue());
			_inputStream = postWithRetry(_url, _jsonData.toString());

			if (null == _inputStream)
				return null;
			byte[] _bytes = gunzipToBytes(_inputStream);
	
			String _jsonString = decodeBytesToString(_bytes);
			DebugLog.logValue("quick login json ----> " + _jsonString);
			if (null == _jsonString)
				return null;
			_enity = (ApiResponse)JsonParser.parseNestedObject(ApiResponse.class, _jsonString);
			AccountEntry _entry = (AccountEntry)JsonParser.parseNestedObject(AccountEntry.class, _jsonString);
			if (null != _enity) {
				if (_enity.code == 0 && null != _entry) {
					DrararoAppService.currentAccount = _entry;
					DrararoAppService.isReady = true;
					userSession = _entry;
					userSession.loginState = 1;
					saveSession();
				}
			} 
		} catch (JSONException e1) {
			e1.printStackTrace();
			_enity = null;
		}
		
		return _enity;
	}

	/**
	 * Request 25 with the balance request; the reply is parsed only when StringUtil.isEmpty
	 * returns false for it, and null is returned otherwise or on a failed post.
	 */
	public final ApiResponse checkAccount(BalanceRequest paramBalanceRequest) {
		ApiResponse _value = null;
		JSONObject _jsonData = buildBaseJson();
		try {
			_jsonData.put(paramBalanceRequest.getKey(), paramBalanceRequest.getValue());
		} catch (JSONException e) {
			return _value;
		} 
		HashMap _params = new HashMap();
		_params.put("requestId", "25");
		String _url = buildUrl(_params);
		InputStream _inputStream = postWithRetry(_url, _jsonData.toString());
		if (null == _inputStream)
			return null;
		byte[] _bytes = gunzipToBytes(_inputStream);
		String _jsonString = decodeBytesToString(_bytes);
		if (!StringUtil.isEmpty(_jsonString))
			_value = (ApiResponse)JsonParser.parseNestedObject(ApiResponse.class, _jsonString);
		return _value;
	}

	/**
	 * Same flow as register with request 1: isReady is cleared first, the typed password is sent
	 * encrypted, and on code 0 the returned account is stored with loginState 1 and the typed
	 * password. A null reply or an unparseable response returns null and leaves isReady false.
	 */
	public final ApiResponse login(String paramString1, String paramString2) {
		DrararoAppService.isReady = false;

		userSession = new AccountEntry();
		userSession.username = paramString1;
		userSession.password = ToastUtil.encryptPassword(paramString2);
		HashMap _params = new HashMap();	
		_params.put("requestId", "1");
		Set set = ConfigItem.enabledChannels();
		if (set.contains(Integer.valueOf(6)))
			//支持短信支付（渠道6）时
			deviceInfo.loginMode = 0;
		else 
			deviceInfo.loginMode = 1;
		String _url = buildUrl(_params);
		JSONObject _jsonData = buildBaseJson();
		InputStream _inputStream = postWithRetry(_url, _jsonData.toString());
		byte[] _bytes = gunzipToBytes(_inputStream);
		String _jsonString = decodeBytesToString(_bytes);
		
		DebugLog.logValue("login json -> " + _jsonString);
		if (null == _jsonString){
			return null;
		}
		ApiResponse _response = (ApiResponse)JsonParser.parseNestedObject(ApiResponse.class, _jsonString);
		if(null == _response) {
			return null;
		}
		AccountEntry _entry = (AccountEntry)JsonParser.parseNestedObject(AccountEntry.class, _jsonString);
		if (null != _entry && _response.code == 0) {
			userSession = _entry;
			userSession.loginState = 1;
			userSession.password = paramString2;
			DrararoAppService.currentAccount = userSession;
			DrararoAppService.isReady = true;
			saveSession();
		}	
		return _response;
	}

	/**
	 * Request 8 with the charge info. Returns null unless the response has code 0 and the item
	 * array parses. On success it also applies the service and pay info, then filters the items.
	 * The filtered array, possibly empty but not null, is stored in DrararoAppService.configItems
	 * and returned.
	 */
	public final ConfigItem[] getPaymentList(ChargeInfo paramChargeInfo) {
		ConfigItem[] _value = null;
		HashMap _params = new HashMap();
		_params.put("requestId", "8");
		String _url = buildUrl(_params);
		JSONObject _jsonData = buildBaseJson();
		try {
			_jsonData.put(paramChargeInfo.getKey(), paramChargeInfo.getValue());
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		InputStream _inputStream = postWithRetry(_url, _jsonData.toString());	
		if (null == _inputStream)
			return null;
		byte[] _bytes = gunzipToBytes(_inputStream);
		String _jsonString = decodeBytesToString(_bytes);
		DebugLog.logValue("payment list josn ----> " + _jsonString);
		if (null == _jsonString)
			return null;
		ApiResponse _response = (ApiResponse)JsonParser.parseNestedObject(ApiResponse.class, _jsonString);
		ConfigItem[] _result = (ConfigItem[])JsonParser.parseNestedArray(ConfigItem.class, _jsonString);
		if (null == _response || _response.code != 0 || null == _result)
			return null;
		applyServiceInfo(_response.serviceInfo);
		applyPayInfo(_response.payInfo);
		Set set = ConfigItem.enabledChannels();
		List lst = new ArrayList();
		
		// Becomes true only when channel 6 is enabled and the app holds SEND_SMS; any exception
		// from the permission check leaves it false.
		boolean flag = false;
		if (set.contains(Integer.valueOf(6))) {
			DebugLog.logValue("有短信充值方式");
			//检测短信权限
			try {
				PackageManager pm = appContext.getPackageManager();
				int status = pm.checkPermission(Manifest.permission.SEND_SMS, appContext.getPackageName());
				if (PackageManager.PERMISSION_GRANTED == status)
					flag = true;			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		for (int i = 0, length = _result.length; i < length; i++) {
			ConfigItem _item = _result[i];
			// Example: with channels 1 and 6 enabled and SEND_SMS denied, channel 1 items are
			// kept, channel 6 items are dropped, and items of any other channel fail this set
			// check.
			if (set.contains(_item.channelType)) {
				switch (_item.channelType) {
				case 6:
					if (flag) lst.add(_item);					
					break;
				default:
					lst.add(_item);
					break;
				}
			}
		}
		_value = (ConfigItem[])lst.toArray(new ConfigItem[lst.size()]);
		DrararoAppService.configItems = _value;
		return _value;
	}
	/**
	 * Request 15 carries only the device entry, rebuilding deviceInfo if it is null; it neither
	 * reads nor changes the session.
	 */
	public final ApiResponse fetchBaseInfo() {
		if (null == deviceInfo)
			deviceInfo = new DeviceInfo(appContext);	
		JSONObject _jsonData = new JSONObject();

		try {
			_jsonData.put(deviceInfo.getKey(), deviceInfo.getValue());
			DebugLog.logValue("请求获取基础数据传入的数据-->" + _jsonData.toString());
		} catch (JSONException _exception) {
			return null;
		}

		ApiResponse _value = null;
		HashMap _params = new HashMap();
		_params.put("requestId", "15");
		String _url = buildUrl(_params);
		InputStream _inputStream = postWithRetry(_url, _jsonData.toString());
		byte[] _bytes = gunzipToBytes(_inputStream);
		String _jsonString = decodeBytesToString(_bytes);
		if (null == _jsonString)
			return null;
		_value = (ApiResponse) JsonParser.parseNestedObject(ApiResponse.class, _jsonString);
		return _value;
	}

	/**
	 * Request 32 with the balance request; a parsed result with code 0 is only logged, and nothing
	 * is returned or stored.
	 */
	public final void validateUser(BalanceRequest paramBalanceRequest) {
		ApiResponse _value;
		JSONObject _jsonData = buildBaseJson();
		try {
			_jsonData.put(paramBalanceRequest.getKey(), paramBalanceRequest.getValue());
		} catch (JSONException _exception) {
			return;
		}

		HashMap _params = new HashMap();
		_params.put("requestId", "32");

		String _url = buildUrl(_params);
		InputStream _inputStream = postWithRetry(_url, _jsonData.toString());
		byte[] _bytes = gunzipToBytes(_inputStream);
		String _jsonString = decodeBytesToString(_bytes);
		
		DebugLog.logValue("get ValidatedUser json -> " + _jsonString);
		if ((null != _jsonString)
				&& (null != (_value = (ApiResponse) JsonParser.parseNestedObject(ApiResponse.class, _jsonString)))
				&& (_value.code == 0))
			DebugLog.logValue("有效用户结果-------------->" + _value);
	}

	/**
	 * Request 20 sends the base body. A failed post, an unparsed response, a nonzero code or an
	 * empty array each return null, so a non-null result holds at least one ApkInfo.
	 */
	public final ApkInfo[] getAppList() {
		HashMap _params = new HashMap();
		_params.put("requestId", "20");
		String _url = buildUrl(_params);
		DebugLog.logValue("getAppInfo --- url -- > " + _url);
		InputStream _inputStream = postWithRetry(_url, buildBaseJson().toString());

		if (null == _inputStream)
			return null;
		byte[] _bytes = gunzipToBytes(_inputStream);
		String _jsonString = decodeBytesToString(_bytes);
		DebugLog.logValue("getAppInfo json -> " + _jsonString);
		if (null == _jsonString)
			return null;

		ApiResponse _response = (ApiResponse) JsonParser.parseNestedObject(ApiResponse.class, _jsonString);
		if (null == _response)
	        return null;
		
		ApkInfo[] _value = (ApkInfo[]) JsonParser.parseNestedArray(ApkInfo.class, _jsonString);
        if ((_response.code != 0) || (null == _value) || (_value.length <= 0))
			return null;
		return _value;
	}

	/**
	 * Posts to the chat address service, overridable by drararo.im.url, with a short-key body:
	 * username and state 0 when an account is ready, otherwise state 1. The body also carries the
	 * device id and a fixed version string. With no ready account, putting a null value leaves key
	 * a out of the JSON. The reply goes to readDecodedString without gunzipping, and a failed post
	 * returns null.
	 */
	public final String getAddressInfo() {
		if (null == deviceInfo)
			deviceInfo = new DeviceInfo(appContext);

		String _username = null;
		int _state = 1;
		if (null != DrararoAppService.currentAccount && DrararoAppService.isReady) {
			_username = DrararoAppService.currentAccount.username;
			_state = 0;
		} 
		JSONObject _jsonData = new JSONObject();
		try {
			_jsonData.put("a", _username);
			_jsonData.put("b", _state);
			_jsonData.put("c", deviceInfo.deviceId);
			_jsonData.put("d", "2.1.8");
		} catch (JSONException _exception) {}
		InputStream _inputStream = postWithRetry(System.getProperty("drararo.im.url", IM_ADDRESS_URL), _jsonData.toString());
		return readDecodedString(_inputStream);
	}
}
