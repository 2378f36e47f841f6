/*
 * Positive-button listener that copies the dialog's InputField text into the static focused
 * TextField as pending text, which that field renders on its next refresh; focused must be
 * non-null when the button is pressed.
 */
package sandy.king.ui;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
		
		private final InputField input;
		
		ConfirmClickListener(InputField input) {
			this.input = input;
		}

		public final void onClick(DialogInterface dialog, int which) {
			TextField.focused.setPendingText(input.getText().toString());
		}
		
	}
