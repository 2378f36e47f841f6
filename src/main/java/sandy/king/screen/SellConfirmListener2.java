/*
 * Handles the sell button. It scans the flagged heroes, and if any has an affinity total above 3,
 * it shows a centred confirmation dialog whose confirm action sends the sale. Otherwise it sends
 * the sale request at once.
 */
package sandy.king.screen;

import java.util.ArrayList;

import sandy.king.GameView;
import sandy.king.callback.ItemListener;
import sandy.king.model.Hero;
import sandy.king.net2.RequestSender;
import sandy.king.screen.dialog.ConfirmDialog;
import sandy.king.ui.Widget;

final class SellConfirmListener2 implements ItemListener {
	final SellHeroScreen screen;

	SellConfirmListener2(SellHeroScreen sellHeroScreen) {
		screen = sellHeroScreen;
	}

	@Override
	public final void onItem(Widget widget) {
		SellHeroScreen sellHeroScreen = screen;
		ArrayList selectedItems = screen.cardList.getFlaggedOwners();
		boolean hasColored = false;
		// 所选武将中有蓝色以上才弹出确认对话框
		for (int i = 0; i < selectedItems.size(); i++) {
			Hero hero = (Hero) selectedItems.get(i);
			// The threshold is strict, so a total of exactly 3 does not trigger the dialog. The
			// loop stops at the first match.
			if (hero.getAffinityTotal() > 3) {
				hasColored = true;
				break;
			}
		}

		if (hasColored) {
			ConfirmDialog dialog = new ConfirmDialog(
					"您出售的武将中包含蓝色以上品质武将，是否继续出售？", true, true);
			// Half the dialog's size is subtracted from the screen centre so that the dialog's
			// middle, not its corner, sits on the centre.
			dialog.offsetX = GameView.centerX - dialog.getWidth() / 2; // 向右移，居中
			dialog.offsetY = GameView.centerY - dialog.getHeight() / 2; // 向下移，居中

			// 确认后发送出售请求
			dialog.setListener(new SellAckListener(this, dialog));
			dialog.show();
		} else {
			RequestSender.sendSellCards(screen.cardList.getFlaggedOwners());
		}
	}
}
