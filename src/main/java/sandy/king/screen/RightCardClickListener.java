/*
 * Click handler for the three right fodder frames. With a card chosen, it refuses when the card
 * has reached its grade's level cap (60, 80 or 100 for bond 0, 1 or 2) and otherwise opens
 * SwallowScreen with the shared selection. With no card chosen, it does nothing.
 */
package sandy.king.screen;

import sandy.king.GameView;
import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.ui.Widget;

final class RightCardClickListener implements ItemListener {
   final GeneralUpgradeScreen outer;

   RightCardClickListener(GeneralUpgradeScreen outer) {
      this.outer = outer;
   }

   @Override
   public final void onItem(Widget widget) {
      if(GeneralUpgradeScreen.selectedCard != null) {
         // each grade has its own level cap
         if(GeneralUpgradeScreen.selectedCard.getBond() == 0 && GeneralUpgradeScreen.selectedCard.getLevel() >= 60) {
            GameView.showMessage("武将已达到该品质最高等级！");
         } else if(GeneralUpgradeScreen.selectedCard.getBond() == 1 && GeneralUpgradeScreen.selectedCard.getLevel() >= 80) {
            GameView.showMessage("武将已达到该品质最高等级！");
         } else if(GeneralUpgradeScreen.selectedCard.getBond() == 2 && GeneralUpgradeScreen.selectedCard.getLevel() >= 100) {
            GameView.showMessage("武将已达到该品质最高等级！");
         } else {
            // Bond values other than 0, 1 and 2 skip the cap check and always reach here.
            GraphicsUtil.replaceScene(new SwallowScreen(GeneralUpgradeScreen.selectedCard, GeneralUpgradeScreen.fodderCards));
         }
      }

   }
}
