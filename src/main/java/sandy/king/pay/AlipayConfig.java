// Stand-in for the Alipay bridge's settings (an outside payment service, not part of this
// project): the amount of the order under way and the pay panel to close once Alipay is opened.
package sandy.king.pay;

import sandy.king.ui.Container;

public final class AlipayConfig {
    /**
     * Static, so only one order's amount is held at a time.
     */
    public static int money = 0;
    public static Container payInstance = null;
}
