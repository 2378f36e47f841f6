package sandy.king.debug;

import android.util.Log;

/**
 * Debug switches and the new-player funnel events. Events are written to the Android log; touch
 * events pass through unchanged.
 */
public final class DebugLog {
    /**
     * Both switches are off by default. overlayEnabled decides whether OverlayHolder's widget is
     * drawn over the layers.
     */
    public static boolean enabled = false;
    public static boolean overlayEnabled = false;

    /** Called once a frame before the scene's logic. */
    public static void init() {
    }

    public static int format(int event) {
        return event;
    }

    public static void flush() {
        Log.d("DebugLog", "request failed");
    }

    /**
     * Every funnel event goes to the Android log at info level under the tag DebugLog, so a logcat
     * filter on that tag shows them in order.
     */
    private static void event(String name) {
        Log.i("DebugLog", name);
    }

    public static void logLevelOne() {
        event("level one");
    }

    public static void logTwoSpecialCards() {
        event("two special cards");
    }

    public static void logStartingTreasure() {
        event("starting treasure");
    }

    public static void logOneSpecialCard() {
        event("one special card");
    }

    public static void logThreeCardDeck() {
        event("three card deck");
    }

    public static void logLevelTwo() {
        event("level two");
    }
}
