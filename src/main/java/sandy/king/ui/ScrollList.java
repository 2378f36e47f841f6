/*
 * Vertical list of DetailPanel rows that slides in from the side, scrolls under drag with momentum
 * and rubber-band overscroll, and slides out on request. The input callbacks and the per-frame
 * refresh share the state field and the velocity, dragging and overscrolled values: onDrag moves
 * rows through shiftItems and sets velocity, and refresh then spends that velocity or snaps rows
 * back. Scroll limits come from itemOffset over the items list, which addItem and removeFirstItem
 * keep in step with the children. Callers poll isIdle and isDone, and a tap on a row reports its
 * index to the ProgressListener.
 */
package sandy.king.ui;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.callback.ProgressListener;
import sandy.king.gfx.Feedback;
import sandy.king.gfx.GraphicsUtil;

/**
 * This is a detail list view that supports smooth flinging with momentum
 * Children must be DetailPanels
 *
 */
public class ScrollList extends Container {

	/**
	 * Lifecycle values for state: rows slide in, IDLE handles taps and momentum, SNAPPING eases
	 * overscrolled rows back, TRANSITION_OUT slides rows away, and DONE ends the list.
	 */
	protected static final int STATE_TRANSITION_IN = 0;
	protected static final int STATE_IDLE = 1;
	protected static final int STATE_SNAPPING = 2;
	protected static final int STATE_TRANSITION_OUT = 3;
	protected static final int STATE_DONE = 4;

	/**
	 * Entry side used by addItem: 0 places rows off the right edge and 1 off the left; refresh
	 * then slides them to restPos.
	 */
	private int startSide = 0;
	/**
	 * Exit direction for TRANSITION_OUT: 1 slides rows to -width and 0 slides them to width;
	 * startSlideOut sets 1.
	 */
	private int exitSide = 0;
    /**
     * X that rows settle at after sliding in, and that removeFirstItem resets them to.
     */
    private int restPos = 0;
    /**
     * Fixed row pitch when positive; zero or less makes itemOffset sum the actual row heights.
     */
    private int itemSpacing = 0;

    /**
     * Rows in display order, matched to the DetailPanel children so that an index here is the
     * index passed to itemOffset.
     */
    protected ArrayList items = new ArrayList();
	private int state = STATE_TRANSITION_IN;
	private ProgressListener listener = null;
	
	private ScrollBar scrollBar = null;
	
    /**
     * Row under the current press, or -1; onDrag clears it so a drag never counts as a tap.
     */
    private int pressedIndex = -1;
    private int releasedIndex = -1;
    private boolean dragging = false;
    /**
     * Set once a drag passes a scroll bound; it halves further drag deltas until the snap-back
     * ends.
     */
    private boolean overscrolled = false;
    /**
     * Momentum in pixels per refresh, set from the last drag delta and decayed in refresh.
     */
    private int velocity = 0;

    public ScrollList() {
    	super(7, true, false);

    	width = 480;
        height = 440;
        restPos = 0;
        
        // The bar spans the list height, sits 5 px inside the right edge and stays hidden until
        // refresh finds content taller than the list. It is not added as a child, so draw,
        // release, pause and resume handle it directly.
        scrollBar = new ScrollBar(440);
        scrollBar.offsetX = width - scrollBar.getWidth() - 5;
        scrollBar.offsetY = 0;
        scrollBar.setVisible(false);
    }


    /**
     * Taller variant that also sets a fixed row pitch for itemOffset.
     */
    public ScrollList(int itemSpacing) {
    	super(7, true, false);

    	width = 480;
    	height = 495;
    	restPos = 0;
        this.itemSpacing = itemSpacing;
        
        scrollBar = new ScrollBar(495);
        scrollBar.offsetX = width - scrollBar.getWidth() - 5;
        scrollBar.offsetY = 0;
        scrollBar.setVisible(false);
    }

	/**
	 * Moves every row by velocity pixels and reports whether any row hit a limit. Limits are
	 * measured as each row's displacement from its rest Y, itemOffset(i), and the allowed range
	 * runs from 0 down to -(content height - list height). Example: content 1000 and height 440
	 * give 0 to -560. While dragging, rows may travel 100 px past either end (+100 to -660) and
	 * any overscroll switches to SNAPPING; otherwise rows are clamped at the range itself.
	 */
	private boolean shiftItems(int velocity) {
		boolean clipped = false;

		for (int i = 0; i < items.size(); i++) {
			DetailPanel item = (DetailPanel)items.get(i);
			
			item.offsetY += velocity;

            if (dragging){
                if( (item.offsetY-itemOffset(i)) > 0){
                    state = STATE_SNAPPING;
                    overscrolled = true;
                    clipped = true;
                }
				if( (item.offsetY-itemOffset(i)) < (-(itemOffset(items.size())-height)) ){
                    overscrolled = true;
                    state = STATE_SNAPPING;
                    clipped = true;
                }

				// Hard stop for rubber-banding: rows are pinned 100 px beyond the bound.
				if( (item.offsetY-itemOffset(i)) >= 100){
					item.offsetY = itemOffset(i)+100;
					clipped = true;
				} else if( (item.offsetY-itemOffset(i)) <= -( itemOffset( items.size()) + 100 - height ) ){
					item.offsetY = itemOffset(i)+(-( itemOffset( items.size()) + 100 - height ));
					clipped = true;
				}
			}else{
                if( (item.offsetY-itemOffset(i)) >= 0){
					item.offsetY = itemOffset(i);
					clipped = true;
				} else if( (item.offsetY-itemOffset(i)) <= -( itemOffset( items.size()) - height ) ){
					item.offsetY = itemOffset(i)+(-( itemOffset( items.size()) - height ));
					clipped = true;
				}
            }
		}
		return clipped;
	}
	
    /**
     * Rest Y of a row measured from the list top; called with items.size() it gives the total
     * content height. Example: spacing 120 and index 3 give 360; with no spacing, the heights of
     * rows 0 to 2 are summed.
     */
    private int itemOffset(int index) {
    	if (itemSpacing <= 0) {
	        int pos = 0;
	        for(int i=0; i < index; i++)
	            pos += ((DetailPanel)items.get(i)).getHeight();
	        
	        return pos;
	    } else {
	        return (index * itemSpacing);
	    }
    }


	public final DetailPanel getChild(int index) {
		return (DetailPanel)items.get(index);
	}

	@Override public final void release() {
		super.release();
		scrollBar.release();
	}
	
	@Override public final void draw(GL10 gl, int x, int y) {
		// After the background fill, the viewport is limited to the list so that rows scrolled
		// past its edges are clipped.
		GraphicsUtil.drawFadeQuad(gl, 0.2f, x, y, width, height + 90);
        GraphicsUtil.setOrthoViewport(gl, getAbsoluteX(), getAbsoluteY(), width, height);

        for(int i=0; i < children.size(); i++) {
	        Widget w = (Widget)children.elementAt(i);
	        
	        if(w.isVisible()){
                // A row is drawn only if at least one of its four corners lies inside the list
                // rectangle.
                if ( GraphicsUtil.inRect(getAbsoluteX(), getAbsoluteY(), width, height,
                        w.getAbsoluteX(), w.getAbsoluteY()) ||
                        GraphicsUtil.inRect(getAbsoluteX(), getAbsoluteY(), width, height,
                                w.getAbsoluteX()+w.getWidth(), w.getAbsoluteY()) ||
                        GraphicsUtil.inRect(getAbsoluteX(), getAbsoluteY(), width, height,
                                w.getAbsoluteX(), w.getAbsoluteY()+w.getHeight()) ||
                                GraphicsUtil.inRect(getAbsoluteX(), getAbsoluteY(), width, height,
                                        w.getAbsoluteX()+w.getWidth(), w.getAbsoluteY()+w.getHeight()))
                w.draw(gl,w.offsetX+x, w.offsetY+y);
	        }
	    }
	    
	    if(scrollBar.isVisible())
	    	scrollBar.draw(gl, scrollBar.offsetX + x, scrollBar.offsetY + y);
	    
        GraphicsUtil.setupProjection(gl);
    }
	
	public final void setListener(ProgressListener listener) {
		this.listener = listener;
	}
	
	public final void addItem(DetailPanel item) {
		// Rows start off-screen, each 50 px further out than the last, so at 100 px per refresh
		// they arrive in order. Example: with width 480 the third row starts at X 580.
		if (startSide == 0)
			item.offsetX = width + (items.size() * 50);
		else if (startSide == 1)
			item.offsetX = 0 - width - (items.size() * 50);
		
		// Computed before the add, so the new row sits directly below the existing ones.
		item.offsetY = itemOffset(items.size());
		
		addChild(item);
		
		items.add(item);
	}
	
	@Override public final boolean onPress(int x, int y) {
		// Presses count only while idle; they stop any momentum and remember the touched row. The
		// event is consumed in every state.
		if(state == STATE_IDLE){
            velocity = 0;
			for(int i=0; i < items.size(); i++) {
				DetailPanel item = (DetailPanel)items.get(i);
				if (item.contains(x, y)) {
					pressedIndex = i;
					return true;
				}
			}
			
			return true;
		}
		
		return true;
	}
	
	@Override public final boolean onRelease(int x, int y) {

        if(state == STATE_IDLE){
			for(int i=0; i < items.size(); i++) {
				DetailPanel item = (DetailPanel)items.get(i);
				if (item.contains(x, y)) {
					releasedIndex = i;
					break;
				}
			}
		
			// A tap fires only when press and release land on the same interactive row and no drag
			// has cleared pressedIndex in between.
			if (pressedIndex == releasedIndex && pressedIndex != -1 && getChild(pressedIndex).isInteractive()){//not dragging
				Feedback.play(0);
				if (listener != null)listener.onProgress(this, releasedIndex);
			}
			dragging = false;
		}
		return true;
	}

    @Override public final boolean onDrag(int x, int y) {
        if(state == STATE_IDLE || state == STATE_SNAPPING){
            // Dragging scrolls only when the content is taller than the list.
            if(itemOffset( items.size())>height)
            {
                // Clears press state in the child widgets, since this gesture is now a scroll.
                for (int i = 0; i < children.size(); i++) {
                    Widget b = (Widget) children.elementAt(i);
                    if (b != null)
                        b.resetTouch();
                }
                pressedIndex = -1;
                dragging = true;

                if (overscrolled) {
                    // Rubber-band resistance: overscrolled drags move half as far.
                    y = y / 2;
                }
                // A drag that hits a limit leaves no momentum.
                if(shiftItems(y)){
                    velocity = 0;
                    return true;
                }
                // Momentum is 80% of the last delta, capped at 40 either way. Example: delta 60
                // gives 48, capped to 40; delta -30 gives -24.
                velocity = (int)((float)y * 0.8f);
                if(Math.abs(velocity) > 40){
                    if(velocity > 0) {
                        velocity = 40;
                        return true;
                    }
                    velocity = -40;
                }
                return true;
            }else {
                return true;
            }

        }else {
            // During slide-in or slide-out, drags are ignored and touch state is cleared.
            resetTouch();

            return true;
        }

    }

	
	@Override public final void refresh() {
	    super.refresh();
        int numItems = items.size();
        // An empty list has content height 0, so the bar is hidden before items.get(0) is reached.
        if(itemOffset(numItems)<=height){
            scrollBar.setVisible(false);
        }else{
            scrollBar.setVisible(true);
            // Scroll percentage from the first row's upward shift. Example: content 1000, height
            // 440 and first row at -280 give 280*100/560 = 50.
            float scrollPerc = (0-((DetailPanel)items.get(0)).offsetY)*100.0f/(itemOffset( numItems)-height);
            if(scrollPerc >= 100)
                scrollPerc = 100;
            if(scrollPerc <= 0)
                scrollPerc = 0;
            scrollBar.setPercent(scrollPerc);
        }
		boolean finished = false;
		switch(state){
		case STATE_TRANSITION_IN:
			// Each row moves 100 px per refresh toward restPos and is clamped there; the list goes
			// idle once every row has arrived, or at once when it is empty.
			if (startSide == 0) {
                for(int i=0; i < items.size(); i++) {
                	DetailPanel item = (DetailPanel)items.get(i);
                    item.offsetX -= 100;

                    if (item.offsetX <= restPos)
                    	item.offsetX = restPos;
                }
            } else if (startSide == 1) {
                for(int i=0; i < items.size(); i++) {
                	DetailPanel item = (DetailPanel)items.get(i);
                	item.offsetX += 100;

                    if (item.offsetX >= restPos)
                    	item.offsetX = restPos;
                }
            }
            
	        finished = true;
	        
	        for(int i=0; i < items.size(); i++) {
               DetailPanel item = (DetailPanel)items.get(i);
               if (item.offsetX != restPos) {
            	   finished = false;
            	   break;
               }
	        }
	        
	        if (finished)
	        	state = STATE_IDLE;
			break;
		case STATE_IDLE:
            // Momentum applies only after release: each refresh it moves the rows, drops to zero
            // when a bound is hit, and otherwise decays by 2 toward zero. Example: 40 takes 20
            // refreshes to stop.
            if(!dragging && velocity != 0 ){
                if(shiftItems(velocity)){
                    velocity = 0;
                }
                if(velocity > 0){
                    velocity-=2;
                    if(velocity <= 0){
                        velocity = 0;
                    }
                }
                if(velocity < 0){
                    velocity+=2;
                    if(velocity >= 0){
                        velocity = 0;
                    }
                }
            }
            break;
        case STATE_SNAPPING:
            // Rows outside the range move 50 px per refresh back toward the bound they passed;
            // finished becomes true once a row lands exactly on it, which returns the list to idle
            // and clears overscrolled.
            if(!dragging){	//snap-back
                finished = false;
                for(int i=0; i < items.size(); i++) {
                    DetailPanel item = (DetailPanel)items.get(i);
                    if ((item.offsetY-itemOffset(i))> 0){
                        item.offsetY -= 50;
                        if (item.offsetY <= itemOffset(i) ){
                            item.offsetY = itemOffset(i);
                            finished = true;
                        }
                    }
                    if ( (item.offsetY-itemOffset(i)) < (-(itemOffset(items.size())-height)) ){
                        item.offsetY += 50;
                        if (item.offsetY >= itemOffset(i)-(itemOffset(items.size())-height)){
                            item.offsetY = itemOffset(i)-( itemOffset( items.size()) - height );
                            finished = true;
                        }
                    }
                }
                if (finished) {
                    state = STATE_IDLE;
                    overscrolled = false;
                }
            }
            break;
		case STATE_TRANSITION_OUT:
			for(int i=0; i < items.size(); i++) {
                DetailPanel item = (DetailPanel)items.get(i);
                
                // Counts set by startSlideOut hold each row back; a row slides 100 px per refresh
                // toward the exit side only while its count reads 0.
                item.countDown();
                if (item.getCount() == 0) {
	                if (exitSide == 1) {
	                    item.offsetX -= 100;
	
	                    if (item.offsetX <= -width)
	                    	item.offsetX = -width;
	                }else if (exitSide  == 0) {
	                    item.offsetX += 100;
	
	                    if (item.offsetX >= width)
	                    	item.offsetX = width;
	                }
                }
            }
			
			// DONE once every row rests at the exit edge, -width or width.
			finished = true;
	        
	        for(int i=0; i < items.size(); i++) {
	            DetailPanel item = (DetailPanel)items.get(i);
	            if (exitSide == 1) {
	            	if (item.offsetX != -width) {
	            		finished = false;
	            		break;
	            	}
	            } else if (exitSide == 0) {
	            	if (item.offsetX != width) {
	            		finished = false;
	            		break;
	            	}
	            }
	        }
			
	        if (finished)
	        	state = STATE_DONE;
			break;
		}
	}

	/**
	 * Also drops tap tracking and the dragging flag, so momentum can run again in refresh.
	 */
	@Override public final void resetTouch() {
	    super.resetTouch();
		pressedIndex = -1;
		releasedIndex = -1;
		dragging = false;
	}
	
	/**
	 * Returns the live list rather than a copy, and changing it does not update the children.
	 */
	public final ArrayList getItems() {
		return items;
	}
	
	/**
	 * Releases the first row, then detaches and re-adds every remaining row at restPos with its Y
	 * recomputed from its new index, which also scrolls back to the top. An empty list is left
	 * unchanged.
	 */
	public final void removeFirstItem() {
		if (items.size() > 0) {
			DetailPanel cit = (DetailPanel)items.get(0);
			removeChild(cit);
			cit.release();
			items.remove(0);
			
			for(int i=0; i < items.size(); i++)
				removeChild((DetailPanel)items.get(i));

			for(int i=0; i < items.size(); i++) {
				DetailPanel item = (DetailPanel)items.get(i);
				item.offsetX = restPos;
				item.offsetY = itemOffset(i);
				addChild(item);
			}
		}
	}


	@Override public final void pause() {
		super.pause();
		scrollBar.pause();
	}

	@Override public final void resume() {
		super.resume();
		scrollBar.resume();
	}


	/**
	 * Starts the slide-out to the left and gives row i a count of i+1 for the countdown that gates
	 * it in refresh.
	 */
	public final void startSlideOut() {
		state = STATE_TRANSITION_OUT;
		exitSide = 1;

		for(int i=0; i < items.size(); i++) {
			DetailPanel item = (DetailPanel)items.get(i);
            item.setCount(i+1);
		}
	}
	
	public final boolean isIdle() {
		return state == STATE_IDLE;
	}

	public final boolean isDone() {
		return state == STATE_DONE;
	}
	/**
	 * Scrolls to the end: when the content overflows, each row is placed at its rest Y minus the
	 * full scroll range. Example: content 1000 and height 440 put row 0 at -560.
	 */
	protected final void clampItems() {
	        if(itemOffset( items.size())>height)
	    {
	        for(int i=0; i < items.size(); i++) {
	            DetailPanel item = (DetailPanel)items.get(i);
                item.offsetY = itemOffset( i)-(itemOffset( items.size())-height);
	                    }
	    }
	}

}
