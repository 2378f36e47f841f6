/*
 * Base class for UI elements. It holds position as offsets from the parent Container, along with
 * size, enabled and visible flags, and the last touch point. handleTouch decodes a packed event
 * through GameView into press, drag or release and dispatches it to onPress, onDrag or onRelease.
 * Subclasses override those; the defaults return false, so the event stays unhandled. Absolute
 * coordinates add up offsets along the parent chain and feed contains, which Container uses for
 * hit testing.
 */
package sandy.king.ui;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.GameView;
import sandy.king.gfx.GraphicsUtil;

public abstract class Widget {
	
	public String name = null;
	
	
	
	private boolean focusable = true;
	
	public final boolean isFocusable() {
		return focusable;
	}
	
	public int index = -1;
	public Container parent = null;
	public int type = -1;
	/**
	 * Offsets are relative to the parent container, not the screen.
	 */
	public int offsetY = 0, offsetX = 0;
	
	protected int width = 0, height = 0;
	
	private boolean enabled = true;
	private boolean visible = true;
	public int lastX = 0, lastY = 0;
	protected Object[] userData = null;
	
	public Widget(int type) {
		this.type = type;
	}
	
	public abstract void release();
	
	public abstract void draw(GL10 g,int x, int y);
	
	public boolean onPress(int x, int y) {
		return false;
	}
	
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public boolean onRelease(int x,int y){
		return false;
	}
	public final void setWidth(int width){
		this.width = width;
	}
	public final void setVisible(boolean visible){
		this.visible = visible;
	}
	public boolean onDrag(int offsetX, int offsetY) {
		return false;
	}
	
	public void refresh() {
		
	}
	
	public final void setHeight(int height) {
		this.height = height;
	}
	
	public boolean handleTouch(int event) {
		// Disabled or hidden widgets report false, so an enclosing Container keeps looking for
		// another handler.
		if (!this.enabled || !this.visible) {
			return false;
		}
		int actionType = GameView.getEventType(event);
		int eventX = GameView.getEventX(event);
		int eventY = GameView.getEventY(event);
		boolean handled = false;
		switch(actionType){
		// 1: press
		case 1:
			lastX = eventX;
			lastY = eventY;
			handled = onPress(eventX, eventY);
			break;
		// 2: drag
		case 2:
			// A drag with no recorded press starts from the current point, giving a first offset
			// of 0,0; a press at exactly 0,0 is treated the same way. Example: last point (10,20)
			// and event (15,18) give onDrag(5,-2).
			if (lastX == 0 && lastY == 0) {
				lastX = eventX;
				lastY = eventY;
			}
			int offsetX = eventX - lastX;
			int offsetY = eventY - lastY;
			lastX = eventX;
			lastY = eventY;
			handled = onDrag(offsetX, offsetY);
			break;
		// 3: release
		case 3:
			// Release clears the origin, so a later drag without a press starts fresh.
			lastX = lastY = 0;
			handled = onRelease(eventX, eventY);
			break;
		}
		return handled;
	}
	
	public final boolean contains(int eventX, int eventY) {
		return GraphicsUtil.inRect(getAbsoluteX(), getAbsoluteY(), width, height, eventX, eventY);
	}
	
	public void resetTouch() {
		lastX = lastY = 0;
	}
	
	public abstract void pause();
	
	public abstract void resume();

	public void onFocus() {
		
	}
	
	
	public final int getWidth() {
		return width;
	}
	
	public final int getHeight() {
		return height;
	}
	
	public final boolean isEnabled() {
		return enabled;
	}
	
	
	/**
	 * Sums offsets up the parent chain: offsetX 10 inside a container at 30, which sits in a root
	 * at 0, gives 40.
	 */
	public final int getAbsoluteX() {
		int x = offsetX;
		Container a = parent;
		while (a != null) {
			x += a.offsetX;
			a = a.parent;
		}
		return x;
	}
	
	

	public final int getAbsoluteY() {
		int y = offsetY;
		Container a = parent;
		while (a != null) {
			y += a.offsetY;
			a = a.parent;
		}
		return y;
	}
	
	public final boolean isVisible() {
		return visible;
	}

	
	
}
