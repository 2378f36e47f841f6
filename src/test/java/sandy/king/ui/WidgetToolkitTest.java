/*
 * Exercises the ui widgets on their own, each driven by packed touch events and repeated refresh
 * calls that take the place of the frame loop. The tests cover text entry through a native Android
 * dialog, a sliding list and a paged grid with their tap listeners, a capped selection group, and
 * labels and bars that count up. Chat rows are also checked to stack by height.
 */
package sandy.king.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import sandy.king.GameView;
import sandy.king.MainActivity;
import sandy.king.callback.ProgressListener;
import sandy.king.callback.StepListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model.Hero;
import sandy.king.model2.Packet;
import sandy.king.ui.item.GeneralSelectItem;
import sandy.king.ui.item.ItemView;
import standin.gl.StandinGL10;

@RunWith(RobolectricTestRunner.class)
public class WidgetToolkitTest {

    @Before
    public void setUp() {
        Robolectric.buildActivity(MainActivity.class).setup();
        GameView.gl = new StandinGL10();
    }

    @Test
    public void typedTextReachesTheFieldThroughTheNativeDialog() {
        TextField field = new TextField("name", 185, 30, false);
        field.setMaxLength(4);
        // Releasing on the field opens the native dialog; it is posted to the main looper, so the
        // looper is idled before the dialog is read.
        field.onRelease(10, 10);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) TextField.dialog;
        assertTrue(dialog.isShowing());
        // Focusing the input view should bring up the soft keyboard, which the shadow reports once
        // the looper has run.
        InputField.instance.requestFocus();
        ShadowLooper.idleMainLooper();
        InputMethodManager keyboard = (InputMethodManager) GameView.instance.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(Shadows.shadowOf(keyboard).isSoftInputVisible());
        InputField.instance.setText("ab中");
        assertEquals("ab中", InputField.instance.getText().toString());
        InputField.instance.append("c");
        // The text reaches the field only after the positive button, a looper idle and a refresh;
        // the assertion expects the text without the appended c.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        field.refresh();
        assertEquals("ab中", field.getText());
    }

    private static void touch(Container layer, int type, int x, int y) {
        // Type 1 is a press, 2 a move and 3 a release; only a release resets the touch state, and
        // thirty refreshes let slides and springs settle.
        layer.handleTouch(GameView.packEvent((byte) type, x, y));
        if (type == 3) {
            layer.resetTouch();
        }
        for (int i = 0; i < 30; i++) {
            layer.refresh();
        }
    }

    private static DetailPanel row(int i) {
        DetailPanel row = new DetailPanel("row" + i);
        // Rows are 100 high, so eight rows make 800 of content.
        row.setWidth(460);
        row.setHeight(100);
        return row;
    }

    @Test
    public void aListSlidesInScrollsAndReportsTheTappedRow() {
        final ArrayList<Integer> taps = new ArrayList<Integer>();
        ScrollList list = new ScrollList(100);
        list.offsetY = 215;
        for (int i = 0; i < 8; i++) {
            list.addItem(row(i));
        }
        list.setListener(new ProgressListener() {
            public void onProgress(ScrollList l, int i) {
                taps.add(i);
            }
        });
        // The first press comes while the list is still sliding in; the list must be idle
        // afterwards before any row can be tapped.
        touch(list, 1, 100, 215);
        assertTrue(list.isIdle());
        // The press at 365 is 150 below the list's top at 215, which falls in the second 100-high
        // row, so index 1 is reported.
        touch(list, 1, 100, 365);
        touch(list, 3, 100, 365);
        // A drag ends the press without reporting a tap; the first row ends at -305, the 800 of
        // content less the 495 shown.
        touch(list, 1, 100, 600);
        touch(list, 2, 100, 550);
        touch(list, 2, 100, 500);
        touch(list, 3, 100, 500);
        assertEquals(Arrays.asList(1), taps);
        assertEquals(-(800 - 495), list.getChild(0).offsetY);
        // pulled past its end and let go, it springs back, and the next drag moves it in full
        touch(list, 1, 100, 600);
        touch(list, 2, 100, 550);
        touch(list, 3, 100, 550);
        assertEquals(-(800 - 495), list.getChild(0).offsetY);
        touch(list, 1, 100, 300);
        touch(list, 2, 100, 340);
        assertEquals(-(800 - 495) + 40, list.getChild(0).offsetY);
    }

    @Test
    public void arrowsTurnTheGridPageAndATapReportsTheItem() {
        final ArrayList<Integer> taps = new ArrayList<Integer>();
        PagedGridView grid = new PagedGridView(495, 100, 20);
        grid.offsetY = 215;
        for (int i = 0; i < 25; i++) {
            grid.addItem(row(i));
        }
        grid.setListener(new StepListener() {
            public void onStep(PagedGridView g, int i) {
                taps.add(i);
            }
        });
        touch(grid, 1, 240, 100);
        assertTrue(grid.isIdle());
        // The grid's second child is the next-page arrow; its centre is computed from its absolute
        // position and size.
        Button2 next = (Button2) grid.children.get(1);
        int x = next.getAbsoluteX() + next.getWidth() / 2, y = next.getAbsoluteY() + next.getHeight() / 2;
        touch(grid, 1, x, y);
        touch(grid, 3, x, y);
        assertTrue(grid.isIdle());
        // Rows are 100 high and the grid's top is at 215, so y 265 hits the first item of the
        // page; after one page turn that is item 20, because the page holds 20 items.
        touch(grid, 1, 100, 265);
        touch(grid, 3, 100, 265);
        assertEquals(Arrays.asList(20), taps);
    }

    @Test
    public void aCappedGroupDisablesTheRestAndHandsBackTheFlaggedOwners() {
        SelectionGroup group = new SelectionGroup(495);
        group.setSelectionLimit(2);
        FlagWidget[] rows = new FlagWidget[3];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new FlagWidget("owner" + i);
            group.addChild(rows[i]);
        }
        rows[0].setFlagged(true);
        // Interactivity is recomputed on refresh, so each flag change is followed by one.
        group.refresh();
        assertTrue(rows[1].isInteractive());
        rows[2].setFlagged(true);
        group.refresh();
        assertEquals(2, group.getFlaggedCount());
        // Once two rows are flagged, the unflagged row is disabled; unflagging one brings it back.
        assertFalse(rows[1].isInteractive());
        assertEquals(Arrays.asList("owner0", "owner2"), group.getFlaggedOwners());
        rows[0].setFlagged(false);
        group.refresh();
        assertTrue(rows[1].isInteractive());
    }

    @Test
    public void aGeneralNeedingMoreTroopsThanLeftCannotBePicked() {
        Hero hero = new Hero("h", 1001, 0, 10, 0, 1, 1, 0, 0, 0);
        GeneralSelectItem item = new GeneralSelectItem(hero);
        SelectionGroup group = new SelectionGroup(495);
        group.setSelectionLimit(4);
        group.addItem(item);
        // One below the hero's defence bonus leaves too few troops, so the item cannot be picked;
        // at exactly the bonus it becomes pickable again with no refresh in between.
        item.setLimit(hero.getDefBonus() - 1);
        group.refresh();
        assertFalse(item.isInteractive());
        item.setLimit(hero.getDefBonus());
        assertTrue(item.isInteractive());
    }

    @Test
    public void numbersAndBarsMoveToTheirTargetsOverFrames() {
        MoneyLabel money = new MoneyLabel(100);
        // 100 to 600 moves 10 a frame: after 49 frames 100 + 490 = 590, and the fiftieth refresh
        // reaches 600.
        money.animateTo(600);
        ProgressBar2 bar = new ProgressBar2(GraphicsUtil.loadSprite("经验条"));
        bar.setMaximum(100);
        bar.setTarget(40);
        for (int i = 0; i < 49; i++) {
            money.refresh();
            bar.refresh();
        }
        assertEquals(590, money.getValue());
        assertTrue(bar.isSettled());
        assertEquals(40, bar.getValue());
        money.refresh();
        assertEquals(600, money.getValue());
        // A gap of 3 is applied at once rather than counted over frames.
        money.animateTo(603);
        assertEquals(603, money.getValue());
    }

    @Test
    public void chatRowsStackByTheirHeights() {
        ItemList list = new ItemList();
        Packet a = new Packet();
        a.setName("甲");
        a.setTag("你好");
        Packet b = new Packet();
        b.setSuccess(true);
        b.setTag("#ffc7fa[乙]#获得了武将");
        list.addItem(new ItemView(a));
        list.addItem(new ItemView(b));
        DetailPanel first = list.getChild(0);
        DetailPanel second = list.getChild(1);
        // Each row's offsetY is the sum of the heights above it, so the second row starts at the
        // first row's height.
        assertEquals(first.getHeight(), second.offsetY);
        assertEquals(a, ((ItemView) first).getData());
        assertEquals(2, list.getItems().size());
    }
}
