/*
 * Dialog click listener whose constructor and onClick are empty, so clicking runs no code.
 */
package sandy.king.ui;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
		
		CancelClickListener() {
			
		}
		
		public final void onClick(DialogInterface dialog, int which) {
			
		}
		
	}
