/*
 * Handles a pick in SelectCommanderScreen's list by making the picked hero the leader. It rebuilds
 * the team with the chosen card first, followed by the current deck members from index 1 on,
 * skipping the chosen card so it is not listed twice. It then either closes the screen or sends
 * the new team.
 */
package sandy.king.screen;

import java.util.Vector;

import sandy.king.callback.ProgressListener;
import sandy.king.model.Hero;
import sandy.king.model2.GameState2;
import sandy.king.net2.RequestSender;
import sandy.king.ui.ScrollList;

final class SelectCommanderListener
implements ProgressListener
{
    final SelectCommanderScreen screen;

    SelectCommanderListener(final SelectCommanderScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onProgress(final ScrollList who, final int index) {
        final Hero card = (Hero) who.getChild(index).getOwner();
        // Picking the current leader changes nothing, so the event is ignored.
        if (card == GameState2.getLeader()) {
            return;
        }
        final Vector group = new Vector();
        group.add(card);
        // Index 0 is the old leader and is dropped; e.g. a deck of [A, B, C] with C picked gives
        // [C, B].
        for (int i = 1; i < GameState2.deck.size(); ++i) {
            if (GameState2.deck.elementAt(i) != card) {
                group.add((Hero)GameState2.deck.elementAt(i));
            }
        }
        if (RequestSender.isTeamUnchanged(group)) {
            this.screen.onBack();
        }
        else {
            RequestSender.sendUpdateTeam(group);
        }
    }
}
