/*
 * Progress callback for the recharge list: any selected index only shows a message that recharging
 * is not yet open, and no request is sent.
 */
package sandy.king.screen;

import sandy.king.GameView;
import sandy.king.callback.ProgressListener;
import sandy.king.ui.ScrollList;

final class RechargeListener implements ProgressListener {
  final RechargeScreen screen;

  RechargeListener(RechargeScreen rechargeScreen) {
    screen = rechargeScreen;
  }

  @Override
  public void onProgress(ScrollList list, int i_index) {
    GameView.showMessage("充值暂未开启！");
  }
}
