/*
 * Handles the confirm button of SelectGeneralScreen by building the team to submit. The current
 * leader, deck element 0, goes first, followed by the generals flagged in the screen's list, in
 * list order.
 */
package sandy.king.screen;

import java.util.ArrayList;
import java.util.Vector;

import sandy.king.callback.ItemListener;
import sandy.king.model.Hero;
import sandy.king.model2.GameState2;
import sandy.king.net2.RequestSender;
import sandy.king.ui.Widget;

final class ConfirmSelectListener
implements ItemListener
{
    final SelectGeneralScreen screen;

    ConfirmSelectListener(final SelectGeneralScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onItem(final Widget who) {
        // The elements are cast to Hero below, so the flagged owners are the heroes behind the
        // flagged items.
        final ArrayList selection = this.screen.generalList.getFlaggedOwners();
        final Vector group = new Vector();
        // With an empty deck there is no leader, so the group holds only the flagged generals.
        if (GameState2.deck.size() > 0) {
            group.add((Hero)GameState2.deck.elementAt(0));
        }
        for (int i = 0; i < selection.size(); ++i) {
            group.add((Hero) selection.get(i));
        }
        // When isTeamUnchanged returns true the screen closes without sending; otherwise the new team
        // is sent.
        if (RequestSender.isTeamUnchanged(group)) {
            this.screen.onBack();
        }
        else {
            RequestSender.sendUpdateTeam(group);
        }
    }
}
