// Stand-in for the Alipay payment screen (an outside payment service, not part of this project):
// it takes the order from the extras "data" and "money", reports it unpaid and closes.
package sandy.king;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class AlipayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing money extra shows as null.
		Toast.makeText(this, "Alipay: unpaid (" + getIntent().getStringExtra("money") + ")", Toast.LENGTH_SHORT).show();
		// It always reports RESULT_CANCELED and closes.
		setResult(RESULT_CANCELED);
		finish();
	}
}
