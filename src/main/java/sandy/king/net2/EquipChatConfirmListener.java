/*
 * Item handler for the cost dialog opened by RequestSender.sendEquipShow. It dismisses the dialog,
 * then sends a ChatShow of type 2 whose selection holds only the equipment given at construction.
 */
package sandy.king.net2;

import java.util.Vector;

import sandy.king.callback.ItemListener;
import sandy.king.model.Equipment;
import sandy.king.screen.dialog.ConfirmDialog;
import sandy.king.ui.Widget;

final class EquipChatConfirmListener implements ItemListener { // EquipChatConfirmListener
    private final ConfirmDialog dialog;
    private final Equipment equip;

    EquipChatConfirmListener(ConfirmDialog d, Equipment e) {
        dialog = d;
        equip = e;
    }
    
    @Override
    public final void onItem(Widget component) {
        dialog.dismiss();
        final Vector selected = new Vector();
        // The single equipment is the whole selection and travels as an attachment.
        selected.add(equip);
        RequestSender.sendChatShow(2, selected);
    }
}
