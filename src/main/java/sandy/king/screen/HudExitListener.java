/*
 * Handles the HUD close button: any press sends command 11 to GameView, as BattleScene does
 * without an MVP.
 */
package sandy.king.screen;

import sandy.king.GameView;
import sandy.king.callback.ItemListener;
import sandy.king.ui.Widget;

final class HudExitListener implements ItemListener {
  final BattleHud hud;

  HudExitListener(final BattleHud hud) {
    this.hud = hud;
  }

  @Override
  public final void onItem(final Widget widget) {

    GameView.sendCommand((byte) 11);
  }
}
