package com.drararo.game.ui;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * The spinner of the SDK's wait dialogs.
 */
public class Loading extends ProgressBar {

	public Loading(Context context) {
		super(context);
		setIndeterminate(true);
	}
}
