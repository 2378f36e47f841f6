/*
 * Carries out UI requests posted by GameView's static helpers on this handler's thread: the text
 * input dialog, a soft keyboard toggle, showing and cancelling the loading dialog, short toasts
 * and the activity's prompt. Unlisted codes are ignored.
 */
package sandy.king;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import sandy.king.ui.TextField;

final class UiMessageHandler extends Handler{
	
	@Override
	public final void handleMessage(Message msg){
		// The message codes match the GameView senders: 1 showInputDialog, 2 toggleKeyboard, 3
		// showPrompt, 4 hideDialog, 7 showToast, 8 exitGame. Code 5 has no sender there.
		switch(msg.what){
		case 1:
			TextField.createDialog().show();
			break;
		case 2:
			 InputMethodManager m = (InputMethodManager)GameView.instance.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
			 // Toggling, not forcing, means the same code both opens and closes the keyboard.
			 m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case 3:
			MainActivity.loadingDialog.show();
			break;
		case 4:
			MainActivity.loadingDialog.cancel();
			break;
		case 5:
			GameView.showMessage("网络连接出错，请检查网络！");
			break;
		case 7:
			// msg.obj must hold the toast text as a String.
			Toast.makeText(MainActivity.activity, (String)msg.obj, Toast.LENGTH_SHORT).show();
			break;
		case 8:
			MainActivity.activity.showPrompt();
			break;
		}
	}
}
