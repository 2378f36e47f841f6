/*
 * Scroll-progress callback for the script list; onProgress has an empty body, so progress events
 * do nothing.
 */
package sandy.king.screen;

import sandy.king.callback.ProgressListener;
import sandy.king.ui.ScrollList;

final class ScriptListListener implements ProgressListener {

	final ScriptModeScreen owner;

	ScriptListListener(ScriptModeScreen scriptmodescreen) {
		owner = scriptmodescreen;
	}

	@Override
	public final void onProgress(ScrollList scrolllist, int i) {
	}
}
