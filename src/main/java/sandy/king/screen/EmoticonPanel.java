/*
 * Pops up a frame of six face icons. Tapping one inserts its index into the open ChatScreen and
 * closes the panel, and a touch released outside the frame also closes it.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.ui.Button2;
import sandy.king.ui.Container;
import sandy.king.ui.IconSprite;
import sandy.king.ui.Widget;

public final class EmoticonPanel extends Container implements ItemListener
{
	public static EmoticonPanel instance = null;
	
	private static final String[] FACE_FILES = new String[] { "face0.png",
			"face1.png", "face2.png", "face3.png", "face4.png", "face5.png" };
	
	private IconSprite frame = null;
	private Button2[] items = new Button2[6];
	
	@Override
	public void release()
	{
		super.release();
		instance = null;
	}
	
	public EmoticonPanel()
	{
		super(96, true, true);
		instance = this;
		
		frame = new IconSprite(GraphicsUtil.loadSprite("表情框"));
		frame.offsetX = 20;
		frame.offsetY = 673 - frame.getHeight();
		this.addChild(frame);
		
		this.setWidth(frame.getWidth());
		this.setHeight(frame.getHeight());
		
		// Fills a 3-by-2 grid where index row*3+col picks both the face file and the button, e.g.
		// col 2, row 1 gives index 5, face5.png, at x 128 and 48 pixels below the first row.
		for (int col = 0; col < 3; ++col)
		{
			for (int row = 0; row < 2; ++row)
			{
				IconSprite ic = new IconSprite(
						GraphicsUtil.createSprite(FACE_FILES[row*3+col]));
				ic.offsetX = col * 48 + 32;
				ic.offsetY = frame.offsetY + 12 + row * 48;
				addChild(ic);
				
				// Each 48-by-48 button starts 12 pixels left of and above its icon, so its touch
				// area surrounds the face.
				items[row*3+col] = new Button2(48, 48);
				items[row*3+col].offsetX = ic.offsetX - 12;
				items[row*3+col].offsetY = ic.offsetY - 12;
				items[row*3+col].setListener(this);
				this.addChild(items[row*3+col]);
			}
		}
	}

	@Override
	public void onItem(Widget w)
	{
		for (int i = 0; i < items.length; ++i)
		{
			if (items[i] == w)
			{
				// With no chat screen open the tap is ignored and the panel stays up.
				if (ChatScreen.instance != null)
				{
					ChatScreen.instance.insertEmote(i);
					this.destroy();
				}
			}
		}
	}

	@Override
	public boolean onRelease(int x, int y)
	{
		// a touch outside the frame closes the panel
		if (!GraphicsUtil.inRect(frame.getAbsoluteX(),
				frame.getAbsoluteY(), frame.getWidth(),
				frame.getHeight(), x, y))
		{	
			this.destroy();
			return true;
		}
		
		return super.onRelease(x, y);	
	}
}
