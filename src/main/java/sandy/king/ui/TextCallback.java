/*
 * A tap on the ticker opens a new ChatScreen, but only while a message texture is showing.
 */
package sandy.king.ui;

import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.screen.ChatScreen;

final class TextCallback implements ItemListener
{
	final ScrollingText owner;

	TextCallback(ScrollingText text)
	{
		owner = text;
	}

	@Override public final void onItem(Widget w) {
		if (owner.rendered != null)
			GraphicsUtil.replaceScene(new ChatScreen());
	}
}
