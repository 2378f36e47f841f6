/*
 * Grid listener for task rewards that ignores unfinished tasks. It submits ordinary rewards
 * straight away, but a power reward first goes through a check and a confirmation dialog.
 */
package sandy.king.screen;

import sandy.king.GameView;
import sandy.king.callback.StepListener;
import sandy.king.model2.GameState2;
import sandy.king.model2.Stats;
import sandy.king.net2.RequestSender;
import sandy.king.screen.dialog.ConfirmDialog;
import sandy.king.ui.PagedGridView;

final class RewardClickListener implements StepListener {

	final TaskRewardScreen parent;

	RewardClickListener(TaskRewardScreen task) {
		this.parent = task;
	}
	
	@Override
	public final void onStep(PagedGridView grid, int index) {
		
		// The tapped item's owner must be a Stats, or the cast throws.
		Stats stats = (Stats) grid.getChild(index).getOwner();
		
		if(!stats.isFinished()) {
			return;
		}
		
		// A reward with a positive power value refills power, so it is refused when power is full
		// and otherwise needs a confirmation.
		if(stats.getPower() > 0) {
			// For example, power 40 with max 40 shows the full message; power 30 with max 40 opens
			// the dialog showing 30/40.
			if(GameState2.power >= GameState2.maxPower) {
				GameView.showMessage("当前行动力已满,暂时无需领取行动力!");
				return;
			}
			ConfirmDialog dialog = new ConfirmDialog("当前行动力为" + GameState2.power + "/" + GameState2.maxPower + ",是否领取行动力奖励？", true, true);
			dialog.offsetX = GameView.centerX - dialog.getWidth() / 2;
			dialog.offsetY = GameView.centerY - dialog.getHeight() / 2;
			// CallbackListener receives the stats and the dialog, so submitting and closing wait
			// on the player's choice.
			dialog.setListener(new CallbackListener(this, stats, dialog));
			dialog.show();
		} else {
			// A reward with no positive power value is submitted without asking.
			RequestSender.sendQuestSubmit(stats);
		}
	}
}
