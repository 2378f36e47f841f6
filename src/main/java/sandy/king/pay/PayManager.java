// Stand-in for the 19pay card-payment service the game hands its orders to (an outside billing
// service, not part of this project): it takes the order and reports it unpaid.
package sandy.king.pay;

import sandy.king.GameView;

public final class PayManager {
    /** The order text from the game server's Pay reply. */
    public static void pay(String order) {
        // Every call, whatever the order text, ends in this unpaid message.
        GameView.showMessage("19pay: unpaid");
    }
}
