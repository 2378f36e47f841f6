/*
 * Click handler bound to one Stats object at construction; any click, whatever the source widget,
 * submits that object through RequestSender.sendQuestSubmit.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.model2.Stats;
import sandy.king.net2.RequestSender;
import sandy.king.ui.Widget;

final class ItemDetailListener implements ItemListener {
  final LoginRewardView owner;
  private final Stats item;
  
  ItemDetailListener(LoginRewardView paramTitleRewardView, Stats paramStats) {
    this.owner = paramTitleRewardView;
    this.item = paramStats;
  }

  @Override
  public final void onItem(Widget source) 
  {
	  RequestSender.sendQuestSubmit(this.item);
  }
}
