/*
 * A 42-by-42 toggle widget that draws one of three sprites loaded when it is constructed. The
 * disabled sprite shows whenever the widget is disabled; otherwise the checked or unchecked sprite
 * shows, chosen by the flag that setChecked stores. The three sprites are handled together in
 * release, pause and resume.
 */
package sandy.king.ui;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.Sprite;

public final class CheckBox extends Widget {
	
	private boolean checked = false;
	private Sprite normalImage = GraphicsUtil.loadSprite("选中按钮1");
	private Sprite checkedImage = GraphicsUtil.loadSprite("选中按钮2");
	private Sprite disabledImage = GraphicsUtil.loadSprite("选中按钮3");
	
	public CheckBox() {
		super(23);
		setWidth(42);
		setHeight(42);
	}
	
	public final void release() {
		disabledImage.release();
		checkedImage.release();
		normalImage.release();
	}
	
	/**
	 * Disabled takes precedence over checked, so a box that is checked but disabled still shows
	 * the disabled sprite.
	 */
	public final void draw(GL10 g, int x, int y) {
		if (!isEnabled()) {
			GraphicsUtil.drawSpriteAligned(g, disabledImage, x, y, 20);
		}else if (checked) {
			GraphicsUtil.drawSpriteAligned(g, checkedImage, x, y, 20);
		}else {
			GraphicsUtil.drawSpriteAligned(g, normalImage, x, y, 20);
		}
	}
	
	public final void setChecked(boolean check) {
		checked = check;
	}

	@Override
	public final void pause() {
		disabledImage.pause();
		checkedImage.pause();
		normalImage.pause();
	}

	@Override
	public final void resume() {
		disabledImage.resume();
		checkedImage.resume();
		normalImage.resume();
	}

}
