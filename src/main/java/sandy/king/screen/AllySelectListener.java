package sandy.king.screen;

import sandy.king.callback.ProgressListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.GameState;
import sandy.king.ui.ScrollList;

/**
 * Taps on the ally rows of SelectAllyScreen: the tapped ally helps in the stage whose id the screen
 * keeps in dungeonId.
 */
final class AllySelectListener implements ProgressListener {
    final SelectAllyScreen screen;

    AllySelectListener(SelectAllyScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onProgress(ScrollList list, int index) {
        // The row's owner must be a GameState, or the cast throws ClassCastException.
        GameState ally = (GameState) list.getChild(index).getOwner();
        // dungeonId is static on the screen, so it must be set before any row is tapped.
        GraphicsUtil.replaceScene(new StageEnterEvent(ally, SelectAllyScreen.dungeonId));
    }
}
