/*
 * Checks how ConfirmDialog's buttons route to its two listeners, tapping at fixed offsets from the
 * dialog's origin after centring it on GameView.
 */
package sandy.king.screen.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import sandy.king.GameView;
import sandy.king.MainActivity;
import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.ui.Container;
import sandy.king.ui.Widget;
import standin.gl.StandinGL10;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {
    /**
     * Listener names are recorded in order, so one assertion checks both which listeners ran and
     * in what sequence.
     */
    private final ArrayList<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        Robolectric.buildActivity(MainActivity.class).setup();
        GameView.gl = new StandinGL10();
    }

    private ItemListener record(final String name) {
        return new ItemListener() {
            public void onItem(Widget w) {
                calls.add(name);
            }
        };
    }

    /** A tap as GameView's frame loop delivers it: press, release, reset, then a few frames. */
    static void tap(Container layer, int x, int y) {
        layer.handleTouch(GameView.packEvent((byte) 1, x, y));
        layer.handleTouch(GameView.packEvent((byte) 3, x, y));
        layer.resetTouch();
        // The few refreshes after the release let the dialog finish handling the tap before the
        // test reads the result.
        for (int i = 0; i < 5; i++) {
            layer.refresh();
        }
    }

    /**
     * With withCancel false the dialog has a single button; offsets are set before show so the
     * button positions follow from the centred origin.
     */
    private ConfirmDialog shown(boolean withCancel) {
        ConfirmDialog dialog = new ConfirmDialog("text", true, withCancel);
        dialog.offsetX = GameView.centerX - dialog.getWidth() / 2;
        dialog.offsetY = GameView.centerY - dialog.getHeight() / 2;
        dialog.show();
        return dialog;
    }

    private int buttonY(ConfirmDialog dialog) {
        // The button row is at 220 below the dialog's top; subtracting half the button sprite's
        // height gives the y used for every tap.
        return dialog.offsetY + 220 - GraphicsUtil.loadSprite("按钮1").getHeight() / 2;
    }

    @Test
    public void okRunsTheListenerAndCancelRunsTheCloseListener() {
        ConfirmDialog dialog = shown(true);
        dialog.setListener(record("ok"));
        dialog.setCloseListener(record("close"));
        // x 110 is the left (OK) button and 290 the right (cancel) button of the two-button
        // layout; 200 is the single button of the notice.
        tap(dialog, dialog.offsetX + 110, buttonY(dialog));
        tap(dialog, dialog.offsetX + 290, buttonY(dialog));
        assertEquals("[ok, close]", calls.toString());
        // With a close listener set, cancel only runs that listener and the dialog stays visible.
        assertTrue(dialog.isVisible());
    }

    @Test
    public void okWithoutListenerRunsTheCloseListenerAndCancelAloneDestroys() {
        ConfirmDialog notice = shown(false);
        notice.setCloseListener(record("close"));
        tap(notice, notice.offsetX + 200, buttonY(notice));
        assertEquals("[close]", calls.toString());

        ConfirmDialog dialog = shown(true);
        tap(dialog, dialog.offsetX + 290, buttonY(dialog));
        // With no close listener, cancel removes the dialog itself, so it is no longer visible.
        assertFalse(dialog.isVisible());
    }
}
