/*
 * Widget that holds child widgets in insertion order and forwards drawing, refresh, pause, resume
 * and release to them by walking the Vector. A touch goes to the first child in list order whose
 * absolute rectangle contains the point and that reports it handled; if none does, the container's
 * own Widget handling runs. Focus is tracked as focusIndex into children, and addChild points it
 * at the first focusable child unless the focus chain from that child already reaches the root.
 * show and destroy add this container to GameView's layers and remove it again.
 */
package sandy.king.ui;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.GameView;

public class Container extends Widget  {
	
	/**
	 * Raw Vector of Widget objects, so every read casts its element; each child's index field is
	 * its position at the time it was added.
	 */
	protected Vector children = new Vector();
	protected int focusIndex = 0;
	public boolean horizontal = false;
	public boolean vertical = false;
	
	/**
	 * Returns null instead of throwing for any index outside 0..size-1, which lets callers use a
	 * missing focus as "no child".
	 */
	private Widget getChild(int index) {
		if (index >= 0 && index < children.size()) {
			return (Widget) children.elementAt(index);
		}
		return null;
	}
	
	/**
	 * Starts at offset 0,0 with the full screen size, so by default the container covers the whole
	 * GameView.
	 */
	public Container(int type,boolean horizontal,boolean vertical){
		super(type);
		this.offsetX = 0;
		this.offsetY = 0;
		setWidth(GameView.screenWidth);
		setHeight(GameView.screenHeight);
		this.horizontal = horizontal;
		this.vertical=vertical;
	}
	
	private Widget getFocusedChild() {
		return getChild(focusIndex);
	}
	
	private int layer = 0;
	
	public final int getLayer() {
		return layer;
	}

	public void release() {
		for(int i=0;i<children.size();i++){
			Widget child = (Widget)children.elementAt(i);
			child.release();
		}
	}
	
	public void draw(GL10 g,int x, int y) {
		for(int i=0;i<children.size();i++){
			Widget child = (Widget)children.elementAt(i);
			if(child.isVisible()){
				// Children are positioned relative to the x,y passed in, so a nested container
				// shifts its whole subtree by its own offset.
				child.draw(g,child.offsetX+x, child.offsetY+y);
			}
		}
	}
	
	public final void removeChild(Widget w){
		if(w!=null){
			children.remove(w);
		}
	}
	
	
	/**
	 * Besides appending, recomputes focus. Example: with children [label, button] where only the
	 * button is focusable, the first focusable index is 1, and focus moves there unless every
	 * ancestor already focuses this branch.
	 */
	public final void addChild(Widget w) {
		if (w == null) return;
		children.addElement(w);
		w.parent = this;
		w.index = children.size() - 1;
		Widget first = null;
		int firstFocusIndex = -1;
		for (int i = 0; i < children.size(); i++) {
			Widget c = getChild(i);
			if (c != null && c.isFocusable()) {
				firstFocusIndex = i;
				break;
			}
		}
		first = getChild(firstFocusIndex);
		if (first == null) return;
		Container parent = first.parent;
		Widget child = first;
		boolean isRoot = false;
		// Climbs while each ancestor's focusIndex equals the index of the child on the path;
		// reaching a null parent means the whole chain already focuses this branch.
		while (parent != null) {
			if (parent.focusIndex == child.index) {
				child = parent;
				parent = parent.parent;
			}else {
				break;
			}
		}
		isRoot = parent == null;
		// the focus chain already reaches the root, nothing to change
		if (isRoot) return;
		int focusChildIndex = -1;
		if (first != null) {
			// Scans from the end for the same widget object, so a widget added twice resolves to
			// its last position.
			for (int i = children.size() - 1; i >= 0; i--) {
				if (first == children.elementAt(i)) {
					focusChildIndex = i;
					break;
				}
			}
		}
		Widget oldFocusedChild = getFocusedChild();
		// The newly focused child is notified through onFocus; the previously focused child gets
		// no call.
		focusIndex = focusChildIndex;
		Widget focusedChild = getFocusedChild();
		if (focusedChild != null) {
			focusedChild.onFocus();
		}
	}
	
	public void refresh() {
		for (int i = 0; i < children.size(); i++) {
			Widget w = getChild(i);
			w.refresh();
		}
		super.refresh();
	}
	
	/**
	 * Child resources are released before the container leaves GameView's layer list and is
	 * hidden.
	 */
	public void destroy() {
		release();
		GameView.instance.removeLayer(this);
		setVisible(false);
	}
	
	public final boolean handleTouch(int event) {
		if (!isEnabled() || !isVisible()) {
			return false;
		}
		for (int i = 0; i < children.size(); i++) {
			Widget w = (Widget) children.elementAt(i);
			// Hit testing uses each child's absolute position, so nested offsets count; a child
			// that contains the point but declines lets the scan go on to later children.
			if (w != null && w.contains(GameView.getEventX(event), GameView.getEventY(event))) {
				boolean handled = w.handleTouch(event);
				if (handled) {
					return true;
				}
			}
		}
		return super.handleTouch(event);
	}
	
	/**
	 * Clears the drag origin on this container and every non-null child, so the next drag in the
	 * tree starts fresh.
	 */
	public void resetTouch() {
		super.resetTouch();
		for (int i = 0; i < children.size(); i++) {
			Widget w = (Widget) children.elementAt(i);
			if (w != null) {
				w.resetTouch();
			}
		}
	}
	
	public final void setLayer(int layer) {
		this.layer = layer;
	}
	
	/**
	 * Makes the container visible, registers it as a layer, then passes focus down to the focused
	 * child.
	 */
	public void show() {
		setVisible(true);
		GameView.instance.addLayer(this);
		onFocus();
	}

	public void pause() {
		for (int i = 0; i < children.size(); i++) {
			Widget w = (Widget) children.elementAt(i);
			w.pause();
		}
	}

	@SuppressWarnings("unused")
	public void resume() {
		for (int i = 0; i < children.size(); i++) {
			Widget w = (Widget) children.elementAt(i);
			w.resume();
		}
	}

	public final void onFocus() {
		Widget focusedChild = getFocusedChild();
		if (focusedChild != null) {
			focusedChild.onFocus();
		}
	}
	
}
