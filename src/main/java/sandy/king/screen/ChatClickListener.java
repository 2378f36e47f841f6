package sandy.king.screen;

import sandy.king.callback.ProgressListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model.Equipment;
import sandy.king.model.Hero;
import sandy.king.model2.Packet;
import sandy.king.net2.socket.message.OutgoingMessage;
import sandy.king.ui.ScrollList;
import sandy.king.ui.item.ItemView;

/**
 * Opens the item linked by a tapped chat row; a plain chat row starts a whisper to its sender.
 */
final class ChatClickListener implements ProgressListener {
	final ChatScreen adaptee;

	ChatClickListener(ChatScreen adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public final void onProgress(ScrollList source, int itemIndex) {
		// Relies on each child of the list being an ItemView whose data is a Packet.
		Packet p = (Packet) ((ItemView) source.getChild(itemIndex)).getData();

		// 1 = chat line, 2 = hero link, 3 = equipment link, 4 = battle replay link
		if (p.getType() == 1) {
			adaptee.startWhisper(p.getName());
		} else if (p.getType() == 2) {
			Hero skill = p.getSkill();
			GeneralDetailScreen detailSkillScene = new GeneralDetailScreen(
					skill);
			detailSkillScene.show();
		} else if (p.getType() == 3) {
			Equipment it = p.getGear();
			EquipDetailScreen detailItemScene = new EquipDetailScreen(it);
			detailItemScene.show();
		} else if (p.getType() == 4) {
			// Asks the server for the battle by id with message 10008; nothing opens locally.
			int seed = p.getBattleId();
			OutgoingMessage om1 = new OutgoingMessage(10008);
			om1.writeInt(seed);
			GraphicsUtil.sendMessage(om1);
		}
	}
}
