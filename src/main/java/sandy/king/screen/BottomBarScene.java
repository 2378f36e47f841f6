/*
 * Bottom bar container that pins a background sprite to the screen's bottom edge and centres
 * buttons on five fixed slots.
 */
package sandy.king.screen;

import sandy.king.GameView;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.ui.Button2;
import sandy.king.ui.Container;
import sandy.king.ui.IconSprite;

public final class BottomBarScene extends Container {
	
	/**
	 * Slot centre points, 96 pixels apart along y 754.
	 */
	public static final int[][] BUTTON_POSITIONS = {
		{ 48, 754 },
		{ 144, 754 },
		{ 240, 754 },
		{ 336, 754 },
		{ 432, 754 }
	};

	public BottomBarScene() {
		super(13, true, false);
		
		IconSprite bg = new IconSprite(GraphicsUtil.loadSprite("底边底图"));
		bg.offsetY = GameView.screenHeight - bg.getHeight();
		addChild(bg);
	}
	
	/**
	 * Only indices 0 to 4 exist, so any other index throws before the button is added.
	 */
	public final void placeButton(Button2 button, int index) {
		button.offsetX = BUTTON_POSITIONS[index][0] - button.getWidth() / 2;
		button.offsetY = BUTTON_POSITIONS[index][1] - button.getHeight() / 2;
		addChild(button);
	}
}
