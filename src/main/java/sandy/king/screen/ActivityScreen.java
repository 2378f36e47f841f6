/*
 * Lists activity events in a scroll list, two events per 480-by-125 row. The constructor clears
 * GameState2's shared event list, loads events 301 and 302 into it, and builds one ActivityItem
 * per pair. The back action returns to ScriptModeScreen.
 */
package sandy.king.screen;

import java.util.Vector;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.BigCarbonData;
import sandy.king.model2.GameState2;
import sandy.king.ui.DialogFrame;
import sandy.king.ui.ScrollList;
import sandy.king.ui.item.ActivityItem;

public final class ActivityScreen extends DialogFrame {
  private ScrollList list = null;
  private Vector activityItems = GameState2.eventList;

  public ActivityScreen() {
    super(48, GraphicsUtil.loadSprite("活动副本文字"));

    // The list is shared static state, so clearing it drops whatever was stored there before this
    // screen opened.
    activityItems.removeAllElements();
    for (int i = 0; i < 2; i++) {
      activityItems.add(BigCarbonData.findById(i + 301));
    }
    list = new ScrollList(125);
    list.offsetX = 0;
    list.offsetY = 215;
    for (int i = 0; i < activityItems.size(); i += 2) {
      final BigCarbonData event1 = (BigCarbonData) activityItems.elementAt(i);
      BigCarbonData event2 = null;
      // An odd count leaves the last row's second event null; with 3 events, row 1 gets event
      // index 2 and null.
      if (i + 1 < activityItems.size()) {
        event2 = (BigCarbonData) activityItems.elementAt(i + 1);
      }

      final int row = i / 2;
      GraphicsUtil.halfRoundUp(activityItems.size());

      final ActivityItem item = new ActivityItem(event1, event2, row);
      item.setWidth(480);
      item.setHeight(125);
      list.addItem(item);
    }
    list.setListener(new ActivityItemListener(this));
    addChild(list);
  }

  @Override
  public final void onBack() {

    GraphicsUtil.replaceScene(new ScriptModeScreen());
  }
}
