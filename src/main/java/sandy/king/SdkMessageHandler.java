/*
 * Handles SDK messages posted through GameView's network handler. Code 0 turns a successful SDK
 * login into a game login request, and code 1 parses a charge string and opens the payment screen.
 * Code 2 schedules a player info refresh after a successful payment, and codes 3 to 5 start login
 * or send SDK events 1 and 2. Unlisted codes are ignored.
 */
package sandy.king;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.drararo.game.sdk.ChargeActivity;
import com.drararo.game.sdk.DrararoAppService;
import com.drararo.game.sdk.DrararoSdk;
import com.drararo.game.sdk.LoginResult;
import com.drararo.game.sdk.PaymentCallbackInfo;
import com.drararo.game.util.DateUtils;
import com.drararo.game.util.NetworkUtils;
import com.drararo.game.util.ToastUtil;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.GameState2;
import sandy.king.net.ApiRequest;

final class SdkMessageHandler extends Handler{
	
	@Override
	public final void handleMessage(Message m){
				
		switch(m.what){
		case 0:
			LoginResult result = (LoginResult)m.obj;
			String imei = "";
			String mm = "";
			String os = "";
			// If any lookup throws, the remaining device fields stay empty strings.
			try{
				imei = ((TelephonyManager)MainActivity.activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
				
				mm = Build.MODEL;
				os = Build.VERSION.RELEASE;
			}catch(Exception e){
				e.printStackTrace();
			}
			// Only status 0 sends the login request; any other status is dropped.
			if(result.statusCode == 0){
				int id = result.userId;
				String userName = result.userName;
				String timestamp = result.timestamp;
				String sign = result.sign;
				//认证游戏登录
				ApiRequest req = new ApiRequest("LoginDraraRo");
				req.addParam("userID", new StringBuilder(String.valueOf(id)).toString());
				req.addParam("userName", userName);
				req.addParam("timestamp", timestamp);
				req.addParam("sign", sign);
				req.addParam("UniqueID", imei);
				req.addParam("OS", os);
				req.addParam("DeviceName", mm);
				req.addParam("RegAgent","DRARARO");
				req.addParam("Version", new StringBuilder(String.valueOf(1000)).toString());
				
				GraphicsUtil.sendRequest(req);
			}
			break;
		case 1:
			String chargeInfo = (String)m.obj;
			// Expects at least six &-separated key=value pieces in this order: item id, product
			// name, price, order id, message and message length. Each value is the text after the
			// first '=', a piece without '=' is taken whole, and fewer than six pieces throws.
			String[] ss = chargeInfo.split("&");
			int itemId = GraphicsUtil.parseIntSafe(ss[0].substring(ss[0].indexOf("=")+1, ss[0].length()));
			String productName = ss[1].substring(ss[1].indexOf("=")+1, ss[1].length());
			int totalPrice = GraphicsUtil.parseIntSafe(ss[2].substring(ss[2].indexOf("=")+1, ss[2].length()));
			String draraRoOrderId = ss[3].substring(ss[3].indexOf("=")+1, ss[3].length());
			String message = ss[4].substring(ss[4].indexOf("=")+1, ss[4].length());
			int MessageLen = GraphicsUtil.parseIntSafe(ss[5].substring(ss[5].indexOf("=")+1, ss[5].length()));
			
			DrararoSdk.getInstance(MainActivity.activity);
			Handler h = GameView.networkHandler;
			
			// The charge stops with a toast when there is no network or no ready, logged-in
			// account.
			if(!NetworkUtils.isNetworkAvailable(DrararoSdk.context)){
				ToastUtil.showToast(DrararoSdk.context, "网络连接失败，请检查网络设置");
				return;
			}
			
			// 游戏是否已经登录
			if (DrararoAppService.currentAccount == null || !DrararoAppService.isReady) {
				ToastUtil.showToast(DrararoSdk.context, "请先登录游戏！！！");
				return;
			}
			
			// A non-blank message longer than 255 characters drops the charge silently.
			if(!DateUtils.isBlank(message) && message.length()>255)
				return;//返回参数太长
			int msgLen = MessageLen;
			// Lengths above 9999 fall back to 50.
			if(msgLen>9999)
				msgLen = 50;//返回参数最大长度默认为50 
			
			ChargeActivity.start(DrararoSdk.context, 
					itemId,
					productName, 
					totalPrice, 
					draraRoOrderId, 
					message, 
					msgLen, 
					h);
			break;
		case 2:
			PaymentCallbackInfo info = (PaymentCallbackInfo)m.obj;
			// Only status 0 schedules the player info refresh, with 180000 as its argument.
			if(info.statusCode == 0){
				//充值成功
				GameState2.schedulePlayerInfo(180000L);
			}
			break;
		case 3:
			DrararoSdk.getInstance(MainActivity.activity);
			DrararoSdk.login(MainActivity.activity);
			break;
		case 4:
			DrararoSdk.getInstance(MainActivity.activity).sendEvent(1);
			break;
		case 5:
			DrararoSdk.getInstance(MainActivity.activity).sendEvent(2);
			break;
		}
	}
}
