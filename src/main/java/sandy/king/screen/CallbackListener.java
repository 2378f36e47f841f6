/*
 * Submits a quest from a confirmation dialog. On the item event it sends the held Stats through
 * RequestSender.sendQuestSubmit and then destroys the dialog, so the request goes out before the
 * dialog is torn down. The stored parent is not read here.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.model2.Stats;
import sandy.king.net2.RequestSender;
import sandy.king.screen.dialog.ConfirmDialog;
import sandy.king.ui.Widget;

final class CallbackListener implements ItemListener {
    final RewardClickListener parent;
    private final Stats stats;
    private final ConfirmDialog dialog;

    CallbackListener(RewardClickListener parentListener, Stats questStats, ConfirmDialog confirmDialog) {
        parent = parentListener;
        stats = questStats;
        dialog = confirmDialog;
    }

    @Override
    public final void onItem(Widget widget) {
        RequestSender.sendQuestSubmit(stats);
        dialog.destroy();
    }
}
