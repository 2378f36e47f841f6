/*
 * Shows DetailPanel items as horizontal pages of `columns` items each, stacked vertically within a
 * page at rowSpacing intervals, and animates them through one state field that refresh advances
 * each frame. addItem parks each item off to the right, and the formatting state slides them into
 * place before the view turns idle. Touch handlers record tapped indices, move items directly and
 * choose the next state. refresh then runs the matching step (settle, fling, page forward or back,
 * snap, slide-out) until that step's finishing test passes. Every step moves items by fixed pixel
 * amounts and clamps them at their targets.
 */
package sandy.king.ui;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.callback.StepListener;
import sandy.king.gfx.Feedback;
import sandy.king.gfx.GraphicsUtil;

public class PagedGridView extends Container{
	// Scroll and paging states
	private final static int STATE_FORMATTING = 0;
	/**
	 * STATE_IDLE, STATE_PAGING_BACK and STATE_PAGING_FORWARD, like the state field, have package
	 * access, so other code in this package can read or set them.
	 */
	final static int STATE_IDLE = 1;
	private final static int STATE_SETTLING = 2;
	private final static int STATE_ANIMATING = 3;
	private final static int STATE_FINISHED = 4;
	final static int STATE_PAGING_BACK = 5;
	final static int STATE_PAGING_FORWARD = 6;
	private final static int STATE_PAGING_FINISHED = 7;
	
	/**
	 * The only scroll mode settleItems handles; scrollMode starts at this value and nothing here
	 * changes it.
	 */
	private final static int ORDER_ITEM_ASC = 0;
	
	// Direction for swipe animation
	private final static int DIRECTION_PREVIOUS = 0;
	private final static int DIRECTION_NEXT = 1;
	
	private int scrollMode = 0;
	
	// Direction for swipe animation
	private int swipeDirection = DIRECTION_PREVIOUS;
	
	/**
	 * Horizontal resting offset of the shown page; snapBackToPage rests an item on page p at
	 * originX + (p - pageIndex) * width.
	 */
	private int originX = 0;
	/**
	 * Vertical distance between items of one page; slot s rests at s * rowSpacing before any
	 * scrolling.
	 */
	private int rowSpacing = 0;
	private ArrayList items = new ArrayList();
	int state = STATE_FORMATTING;
	private StepListener listener = null;
	
	/**
	 * Items per page despite the name: item i belongs to page i / columns and sits in vertical
	 * slot i % columns.
	 */
	private int columns = 0;
	/**
	 * Changes only on the frame a page-change animation reaches its target.
	 */
	private int pageIndex = 0;
	private int lastPage = 0;
	private DynamicText pageLabel = null;
	
	/**
	 * Page numbers the label last showed, so refresh rebuilds the text only when pageIndex or
	 * lastPage changes.
	 */
	private int shownPage = 0;
	private int shownLastPage = 0;
	
	private ScrollBar scrollBar = null;
	private Button2 leftArrow = null;
	private Button2 rightArrow = null;
	
	/**
	 * A tap fires only when both indices match; -1 means no item.
	 */
	private int pressedIndex = -1;
	private int releasedIndex = -1;
	
	/**
	 * Set while a drag moves items; shiftItems allows overscroll only while it is set, and
	 * settleToPage does nothing until it is cleared.
	 */
	private boolean dragging = false;
	/**
	 * Set once a vertical drag pushes past an edge; later drag deltas are halved until
	 * settleToPage brings the page back to rest.
	 */
	private boolean overscrolling = false;
	
	// Current scroll speed
	private int flingVelocity = 0;
	
	/**
	 * Lock the gesture to one axis once a drag crosses its threshold, until release or resetTouch
	 * clears them.
	 */
	private boolean horizontalDrag = false;
	private boolean verticalDrag = false;
	
	/**
	 * Width is fixed at 480. Both arrows start hidden and refresh decides their visibility from
	 * pageIndex and lastPage; the scroll bar stays hidden until a page is taller than the view.
	 */
	public PagedGridView(int height, int rowSpacing, int columns) {
		super(20, true, false);
		width = 480;
		this.height = height;
		originX = 0;
		this.rowSpacing = rowSpacing;
		this.columns = columns;
		pageLabel = new DynamicText(String.valueOf((this.shownPage + 1)) + "/" + String.valueOf(this.shownLastPage + 1), 20, -1);
		// Centers the label horizontally and pins it to the bottom edge of the view.
		pageLabel.offsetX = (width - pageLabel.getWidth()) / 2;
		pageLabel.offsetY = this.height - pageLabel.getHeight();
		pageLabel.setSprite(GraphicsUtil.loadSprite("map_page"));
		scrollBar = new ScrollBar(height);
		scrollBar.offsetX = width - scrollBar.getWidth() - 5;
		scrollBar.offsetY = 0;
		scrollBar.setVisible(false);
		leftArrow = new Button2(GraphicsUtil.loadSprite("左方向键"));
		leftArrow.offsetX = 5;
		leftArrow.offsetY = this.height / 2 - leftArrow.getHeight() / 2;
		leftArrow.setListener(new ToFiveListener(this));
		addChild(leftArrow);
		rightArrow = new Button2(GraphicsUtil.loadSprite("右方向键"));
		rightArrow.offsetX = width - 15 - rightArrow.getWidth();
		rightArrow.offsetY = this.height / 2 - rightArrow.getHeight() / 2;
		rightArrow.setListener(new ToSixListener(this));
		addChild(rightArrow);
		this.leftArrow.setVisible(false);
		this.rightArrow.setVisible(false);
		
	}
	/**
	 * Advances the slide-out of the current page: each panel's count is stepped by countDown, and
	 * only panels whose count then reads 0 move 100 px per frame toward -width (next) or width
	 * (previous), clamped there.
	 */
	private void animateSlide() {
		int i = getPageStart();
		int start = getPageStart();
		int end = start + getPageCount();
		for (; i < end; i++) {
			DetailPanel panel = (DetailPanel)items.get(i);
			panel.countDown();
				if (panel.getCount() == 0) {
				if (this.swipeDirection == DIRECTION_NEXT) {
					panel.offsetX -= 100;
					if (panel.offsetX <= -width) {
						panel.offsetX = -width;
					}
				}
				else if (this.swipeDirection == DIRECTION_PREVIOUS) {
					panel.offsetX += 100;
					if (panel.offsetX >= width) {
						panel.offsetX = width;
					}
				}
			}
		}
	}
	/**
	 * Formatting step: slides every item 100 px left per frame until it reaches originX + page *
	 * width. With width 480, the second item of a page starts at 530 and lands on 0 after six
	 * frames, clamped on the last.
	 */
	private void settleItems() {
		if (this.scrollMode == ORDER_ITEM_ASC) {
			for (int i = 0 ; i < items.size() ; ++i) {
				DetailPanel item = ((DetailPanel)items.get(i));
				item.offsetX -= 100;
				if (item.offsetX <= originX + (i / columns) * width) {
					item.offsetX = originX + (i / columns) * width;
				}
			}
		}
	}
	/**
	 * True when every panel on the current page sits at the edge chosen by swipeDirection; an
	 * empty page counts as done.
	 */
	private boolean isSlideDone() {
		int i = getPageStart();
		int start = getPageStart();
		int itemCount = getPageCount();
		int end = start + itemCount;
		boolean finished = true;
		for (; i < end; i++) {
			DetailPanel panel = (DetailPanel)items.get(i);
			if (this.swipeDirection == DIRECTION_NEXT) {
				if (panel.offsetX != -width) {
					return false;
				}
			}
			else if (this.swipeDirection == DIRECTION_PREVIOUS) {
				if (panel.offsetX != width) {
					return false;
				}
			}
		}
		return finished;
	}
	/**
	 * Checks all items, not just the current page, against their formatting targets; any mismatch
	 * keeps the view formatting.
	 */
	private boolean isLayoutSettled() {
		boolean settled = false;
		for (int i = 0 ; i < items.size() ; ++i) {
			DetailPanel panel = (DetailPanel)items.get(i);
			if (panel.offsetX != originX + (i / columns) * width) {
				return settled;
			}
		}
		settled = true;
		return settled;
	}
	private int getPageStart() {
		return this.pageIndex * columns;
	}
	private int getPageCount() {
		return pageSize(this.pageIndex);
	}
	/**
	 * Full pages hold columns items, the last holds the remainder. With 7 items and columns 3,
	 * pages 0 and 1 hold 3 and page 2 holds 7 - 6 = 1; with only 2 items page 0 holds 2.
	 */
	private int pageSize(int pageIndex) {
		int count = 0;
		if ((pageIndex + 1) * columns > items.size()) {
			if (pageIndex > 0) {
				count = items.size() - columns * pageIndex;
			}
			else {
				count = items.size();
			}
		}
		else {
			count = columns;
		}
		return count;
	}
	/**
	 * Moves every item vertically by deltaY and bounds it by the current page's scroll range,
	 * using slot i % columns for each item's base. While dragging, passing either edge switches to
	 * settling and sets overscrolling; without a drag, as in a fling, items stop exactly at the
	 * edges. Returns true if any item crossed or hit a bound.
	 */
	private boolean shiftItems(int deltaY) {
		boolean atBottom = false;
		int pageCount = getPageCount();
		for (int i = 0; i < this.items.size(); ++i) {
			DetailPanel item = (DetailPanel)items.get(i);
			item.offsetY = item.offsetY + deltaY;
			int colIndex = i % columns;
			if (dragging) {
				if (item.offsetY - rowSpacing * colIndex > 0) {
					this.state = STATE_SETTLING;
					overscrolling = true;
					atBottom = true;
				}
				if (item.offsetY - rowSpacing * colIndex + rowSpacing * pageCount - height < 0) {
					overscrolling = true;
					this.state = STATE_SETTLING;
					atBottom = true;
				}
				// Overscroll limit of one rowSpacing each way. With rowSpacing 100, pageCount 6
				// and height 400 the first slot rests between 0 and -200, and a drag may take it
				// to +100 or down to -(7 * 100 - 400) = -300.
				if (item.offsetY - rowSpacing * colIndex >= rowSpacing * 1) {
					item.offsetY = colIndex * rowSpacing + rowSpacing * 1;
					atBottom = true;
				} else if (item.offsetY - rowSpacing * colIndex <= -((pageCount + 1) * rowSpacing - height)) {
					item.offsetY = colIndex * rowSpacing + -((pageCount + 1) * rowSpacing - height);
					atBottom = true;
				}
			}
			else {
				if (item.offsetY - rowSpacing * colIndex >= 0) {
					item.offsetY = rowSpacing * colIndex;
					atBottom = true;
				} else if (item.offsetY + rowSpacing * pageCount - rowSpacing * colIndex - height <= 0) {
					item.offsetY = rowSpacing * colIndex - rowSpacing * pageCount + height;
					atBottom = true;
				}
			}
		}
		return atBottom;
	}
	/**
	 * Returns every item to the top of its scroll range without touching offsetX; used on the
	 * frame a page change completes.
	 */
	private void layoutItems() {
		for (int i = 0; i < this.items.size(); ++i) {
			int col = i % columns;
			DetailPanel item = (DetailPanel)items.get(i);
			item.offsetY = col * rowSpacing;
		}
	}
	/**
	 * Clears touch state in every child, so an item pressed before a drag starts does not react to
	 * it.
	 */
	private void endAllTouches() {
		for (int i = 0; i < this.children.size(); ++i) {
			Widget child = (Widget)children.elementAt(i);
			if (child != null) {
				child.resetTouch();
			}
		}
	}
	/**
	 * Moves each item 100 px per frame toward originX + (page - pageIndex) * width from either
	 * side, clamping on the target. Completion is judged by isAtRest, which looks only at the
	 * current page.
	 */
	private boolean snapBackToPage() {
		boolean done = false;
		int pageCount = getPageCount();
		for (int i = 0 ; i < items.size() ; ++i) {
			DetailPanel item = (DetailPanel)items.get(i);
			int col = i / columns;
			if (item.offsetX < originX + col * width - this.pageIndex * width) {
				item.offsetX += 100;
				if (item.offsetX >= originX + col * width - this.pageIndex * width) {
					item.offsetX = originX + col * width - this.pageIndex * width;
				}
			}
			if (item.offsetX > originX + col * width - this.pageIndex * width) {
				item.offsetX -= 100;
				if (item.offsetX <= originX + col * width - this.pageIndex * width) {
					item.offsetX = originX + col * width - this.pageIndex * width;
				}
			}
		}
		if (isAtRest() == true) {
			done = true;
		}
		return done;
	}
	/**
	 * Slides all items 80 px left per frame until an item reaches its position for the next page.
	 * On that frame the next page's items are parked just past the right edge, staggered 50 px per
	 * slot, and pageIndex advances, leaving snapBackToPage to bring them in. onDrag picks this
	 * state only when a later page exists.
	 */
	private boolean scrollToNextPage() {
		boolean done = false;
		for (int i = 0 ; i < items.size() ; ++i) {
			int col = i / columns;
			DetailPanel item = (DetailPanel)items.get(i);
			item.offsetX -= 80;
			if (item.offsetX <= originX + col * width - (this.pageIndex + 1) * width) {
				item.offsetX = originX + col * width - (this.pageIndex + 1) * width;
				done = true;
			}
		}
		if (done == true) {
			layoutItems();
			int i = (this.pageIndex + 1) * columns;
			int end = i + pageSize(this.pageIndex + 1);
			for (; i < end ; ++i) {
				int offset = i % columns;
				DetailPanel item = (DetailPanel)items.get(i);
				item.offsetX = offset * 50 + originX + width;
			}
			this.pageIndex++;
		}
		return done;
	}
	/**
	 * Mirror of scrollToNextPage: items move 80 px right per frame, then the previous page's items
	 * are parked left of the view at -width - (slot + 1) * 50, so slot 0 starts at -530 with width
	 * 480, and pageIndex drops by one.
	 */
	private boolean scrollToPrevPage() {
		boolean done = false;
		for (int i = 0 ; i < items.size() ; ++i) {
			int col = i / columns;
			DetailPanel item = (DetailPanel)items.get(i);
			item.offsetX += 80;
			if (item.offsetX >= originX + col * width - (this.pageIndex - 1) * width) {
				item.offsetX = originX + col * width - (this.pageIndex - 1) * width;
				done = true;
			}
		}
		if (done == true) {
			layoutItems();
			int i = (this.pageIndex - 1) * columns;
			int end = i + pageSize(this.pageIndex - 1);
			for (; i < end ; ++i) {
				int colIndex = i % columns;
				DetailPanel child = (DetailPanel)items.get(i);
				child.offsetX = -width - (colIndex + 1) * 50;
			}
			this.pageIndex--;
		}
		return done;
	}
	/**
	 * Brings the current page back to rest after a drag: if the page is taller than the view,
	 * items are pulled 80 px per frame back into the scroll range, and each moves 100 px per frame
	 * toward originX. Returns true, clearing overscrolling, once isAtRest agrees; during a drag it
	 * does nothing and returns false.
	 */
	private boolean settleToPage() {
		if (this.dragging == false) {
			// Only update the current page
			int pageCount = getPageCount();
			int i = this.pageIndex * columns;
			int end = i + pageSize(this.pageIndex);
			for (; i < end ; ++i) {
				int col = i % columns;
				DetailPanel panel = (DetailPanel)items.get(i);
				if (rowSpacing * pageCount > height) {
					if (panel.offsetY - (rowSpacing * col) > 0) {
						panel.offsetY -= 80;
						if (panel.offsetY <= rowSpacing * col) {
							panel.offsetY = rowSpacing * col;
						}
					}
					if (panel.offsetY - (rowSpacing * col) < -(rowSpacing * pageCount - height)) {
						panel.offsetY += 80;
						if (panel.offsetY >= rowSpacing * col - (rowSpacing * pageCount - height)) {
							panel.offsetY = col * rowSpacing - (rowSpacing * pageCount - height);
						}
					}
				}
				if (panel.offsetX < originX) {
					panel.offsetX += 100;
					if (panel.offsetX >= originX) {
						panel.offsetX = originX;
					}
				}
				if (panel.offsetX > originX) {
					panel.offsetX -= 100;
					if (panel.offsetX <= originX) {
						panel.offsetX = originX;
					}
				}
				
			}
			if (this.isAtRest() == true) {
				overscrolling  = false;
				return true;
			}
			else {
				return false;
			}
		}
		else {
			return false;
		}
	}
	/**
	 * True when each item of the current page is inside its vertical range (checked only if the
	 * page is taller than the view) and exactly at originX.
	 */
	private boolean isAtRest() {
		int pageCount = getPageCount();
		int i = this.pageIndex * columns;
		int end = i + pageSize(this.pageIndex);
		for (; i < end ; ++i) {
			int col = i % columns;
			DetailPanel panel = (DetailPanel)items.get(i);
			if (rowSpacing * pageCount > height) {
				if (panel.offsetY - col * rowSpacing > 0) {
					return false;
				}
				if (panel.offsetY - col * rowSpacing< -(rowSpacing * pageCount - height)) {
					return false;
				}
			}
			if (panel.offsetX < originX) {
				return false;
			}
			if (panel.offsetX > originX) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Index is into items, not children, which also hold the arrows.
	 */
	public final DetailPanel getChild(int index) {
		return ((DetailPanel)items.get(index));
	}
	@Override
	public final void release() {
		// pageLabel and scrollBar are not added as children, so they are released here explicitly;
		// pause and resume do the same.
		super.release();
		this.pageLabel.release();
		this.scrollBar.release();
	}
	@Override
	public final void draw(GL10 gl, int absX, int absY) {
		// The backdrop is drawn 90 px taller than the view before the viewport call;
		// setupProjection runs after everything is drawn.
		GraphicsUtil.drawFadeQuad(gl, 0.2f, absX, absY, width, height + 90);
		GraphicsUtil.setOrthoViewport(gl, getAbsoluteX(), getAbsoluteY(), width, height);
		// Only the current page is drawn, and a panel is skipped unless at least one of its four
		// corners lies inside the view.
		for (int i = this.getPageStart() ; i < this.getPageStart() + this.getPageCount() ; ++i) {
			DetailPanel panel = (DetailPanel)items.get(i);
			if (GraphicsUtil.inRect(getAbsoluteX(), getAbsoluteY(), width, height, panel.getAbsoluteX(), panel.getAbsoluteY()) ||
					GraphicsUtil.inRect(getAbsoluteX(), getAbsoluteY(), width, height, panel.getAbsoluteX() + panel.getWidth(), panel.getAbsoluteY()) ||
					GraphicsUtil.inRect(getAbsoluteX(), getAbsoluteY(), width, height, panel.getAbsoluteX(), panel.getAbsoluteY() + panel.getHeight()) ||
					GraphicsUtil.inRect(getAbsoluteX(), getAbsoluteY(), width, height, panel.getAbsoluteX() + panel.getWidth(), panel.getAbsoluteY() + panel.getHeight())) {
				panel.draw(gl, panel.offsetX + absX, panel.offsetY + absY);
			}
		}
		pageLabel.draw(gl, pageLabel.offsetX + absX, pageLabel.offsetY + absY);
		if (this.leftArrow.isVisible()) {
			leftArrow.draw(gl, leftArrow.offsetX + absX, leftArrow.offsetY + absY);
		}
		if (this.rightArrow.isVisible()) {
			rightArrow.draw(gl, rightArrow.offsetX + absX, rightArrow.offsetY + absY);
		}
		if (scrollBar.isVisible()) {
			scrollBar.draw(gl, scrollBar.offsetX + absX, scrollBar.offsetY + absY);
		}
		GraphicsUtil.setupProjection(gl);
	}
	public final void setListener(StepListener listener) {
		this.listener = listener;
	}
	public final void addItem(DetailPanel panel) {
		// With columns 3 and width 480, the fourth item (page 1, slot 0) starts at 960 and the
		// second at 530 with offsetY rowSpacing, ready for the formatting slide.
		panel.offsetX = width * (items.size() / columns + 1) + (items.size() % columns) * 50;
		panel.offsetY = (items.size() % columns) * rowSpacing;
		addChild(panel);
    	items.add(panel);
    	// For example, 7 items with columns 3 give lastPage 2.
    	this.lastPage = (items.size() - 1) / columns;
	}
	@Override
	public final boolean onPress(int x, int y) {
		// Records the pressed item only when idle; the event is consumed in every state.
		if (this.state == STATE_IDLE) {
			this.flingVelocity = 0;
			for (int i = 0 ; i < items.size() ; ++i) {
				if (((DetailPanel)items.get(i)).contains(x, y)) {
					this.pressedIndex = i;
					return true;
				}
			}
			return true;
		}
		else {
			return true;
		}
	}
	@Override
	public final boolean onRelease(int x, int y) {
		if (this.state == STATE_IDLE) {
			for (int i = 0 ; i < items.size() ; ++i) {
				if (((DetailPanel)items.get(i)).contains(x, y)) {
					this.releasedIndex = i;
					break;
				}
			}
			// A tap needs press and release on the same interactive item; feedback plays and the
			// listener receives this view and the item index.
			if (this.pressedIndex == this.releasedIndex && this.pressedIndex != -1 && getChild(pressedIndex).isInteractive()) {
				Feedback.play(0);
				if (listener != null) {
					listener.onStep(this, this.releasedIndex);
				}
			}
			dragging = false;
			horizontalDrag = false;
			verticalDrag = false;
			return true;
		}
		else {
			return true;
		}
	}
	@Override
	public final boolean onDrag(int x, int y) {
		if (this.state == STATE_IDLE || this.state == STATE_SETTLING) {
			if (horizontalDrag || verticalDrag) {
				if (verticalDrag){
					horizontalDrag = false;
					x = 0;
				}
				else {
					horizontalDrag = true;
					y = 0;
				}
			}
			else if (Math.abs(x) > 30){
				horizontalDrag = true;
				verticalDrag = false;
				y = 0;
			}
			else if (Math.abs(y) > 10){
				verticalDrag = true;
				horizontalDrag = false;
				x = 0;
			}
			if (verticalDrag) {
				// Vertical scrolling needs the current page to be taller than the view; scrolling
				// cancels any pending tap.
				if (getPageCount() * rowSpacing > height) {
					this.endAllTouches();
					this.pressedIndex = -1;
					dragging = true;
					this.flingVelocity = 0;
					if (this.overscrolling) {
						// Halving the delta makes the page move half as far once it is past an
						// edge.
						y /= 2;
					}
					if (this.shiftItems(y)) {
						this.flingVelocity = 0;
					}
					else {
						// Since velocity was zeroed above, it becomes 80% of this step's delta
						// capped at ±60: a delta of 90 gives 72, clamped to 60.
						int offset = (int)(y * 0.8f);
						if (Math.abs(offset) > Math.abs(flingVelocity)) {
							flingVelocity = offset;
							if (Math.abs(flingVelocity) > 60) {
								if (flingVelocity > 0) {
									flingVelocity = 60;
								}
								else {
									flingVelocity = -60;
								}
							}
						}
					}
				}
			}
			else if (horizontalDrag){
				endAllTouches();
				dragging = true;
				// 1 = go to next page, -1 = go to previous page, 0 = settle on current page
				int state = 0;
				for (int i = 0 ; i < items.size() ; ++i) {
					DetailPanel item = (DetailPanel)items.get(i);
					item.offsetX += x;
					// An item more than a quarter width left of rest asks for the next page if one
					// exists. With 7 items and columns 3, totalPages is 2 plus 1 for the
					// remainder, so pages 0 and 1 may advance.
					if (item.offsetX < i / columns * width - width / 4 - this.pageIndex * width) {
						int currentPage = this.pageIndex;
						int totalPages = items.size() / columns;
						int remainder = items.size() % columns;
						if (totalPages == 0) {
							totalPages = 1;
						}
						else {
							if (remainder != 0) {
								totalPages++;
							}
						}
						if (currentPage < totalPages - 1) {
							state = 1;
						}
					}
					// Items are tested in order, so a later item's result overwrites an earlier
					// one.
					if (item.offsetX > i / columns * width + width / 4 - this.pageIndex * width) {
						if (this.pageIndex > 0) {
							state = -1;
						}
					}
				}
				switch (state) {
				case 0:
					this.state = STATE_SETTLING;
					break;
				case 1:
					this.state = STATE_PAGING_FORWARD;
					break;
				case -1:
					this.state = STATE_PAGING_BACK;
					break;
				}
			}
			return true;
		}
		else {
			this.resetTouch();
			return true;
		}
	}
	@Override
	public void refresh() {
		super.refresh();
		if (this.shownPage != this.pageIndex || this.shownLastPage != this.lastPage) {
			pageLabel.setText(String.valueOf(this.pageIndex + 1) + "/" + String.valueOf(this.lastPage + 1));
			this.shownPage = this.pageIndex;
			this.shownLastPage = this.lastPage;
		}
		if (this.pageIndex > 0) {
			leftArrow.setVisible(true);
		}
		else {
			leftArrow.setVisible(false);
		}
		if (this.pageIndex < this.lastPage) {
			rightArrow.setVisible(true);
		}
		else {
			rightArrow.setVisible(false);
		}
		int pageCount = getPageCount();
		if (rowSpacing * pageCount <= height) {
			scrollBar.setVisible(false);
		}
		else {
			scrollBar.setVisible(true);
			// Percent comes from the page's first item: with scroll range 600 - 400 = 200 and
			// offsetY -100 it gives 50, then is clamped to 0 through 100.
			float pagePercent = ((DetailPanel)items.get(this.pageIndex * this.columns)).offsetY * 100.0f / (rowSpacing * pageCount - height);
			pagePercent = 0 - pagePercent;
			if (pagePercent >= 100) {
				pagePercent = 100;
			}
			if (pagePercent <= 0) {
				pagePercent = 0;
			}
			scrollBar.setPercent(pagePercent);
		}
		switch (this.state) {
		case STATE_FORMATTING:
			this.settleItems();
			if (this.isLayoutSettled()) {
				this.state = STATE_IDLE;
			}
			break;
		case STATE_IDLE:
			// A fling keeps moving items after release, slowing by 1 per frame and stopping at
			// once when it hits an edge.
			if (dragging == false && this.flingVelocity != 0){
				if (this.shiftItems(flingVelocity)) {
					this.flingVelocity = 0;
				}
				if (flingVelocity > 0) {
					flingVelocity--;
					if (flingVelocity <= 0) {
						flingVelocity = 0;
					}
				}
				if (flingVelocity < 0) {
					flingVelocity++;
					if (flingVelocity >= 0) {
						flingVelocity = 0;
					}
				}
			}
			break;
		case STATE_SETTLING:
			if (this.settleToPage()) {
				this.state = STATE_IDLE;
			}
			break;
		// Entered only through startSlide; it ends in STATE_FINISHED, which no case here leaves.
		case STATE_ANIMATING:
			this.animateSlide();
			if (this.isSlideDone()) {
				this.state = STATE_FINISHED;
			}
			break;
		case STATE_PAGING_FORWARD:
			if (this.scrollToNextPage()) {
				this.state = STATE_PAGING_FINISHED;
			}
			break;
		case STATE_PAGING_BACK:
			if (this.scrollToPrevPage()) {
				this.state = STATE_PAGING_FINISHED;
			}
			break;
		// After a page change, snaps items home before the view accepts touches again.
		case STATE_PAGING_FINISHED:
			if (this.snapBackToPage()) {
				this.state = STATE_IDLE;
			}
			break;
		}
	}
	@Override
	public final void resetTouch() {
		super.resetTouch();
		pressedIndex = -1;
		releasedIndex = -1;
		dragging = false;
		horizontalDrag = false;
		verticalDrag = false;
	}
	public final int getItemCount() {
		return this.items.size();
	}
	/**
	 * Starts sliding the current page out to the left. Panels get counts 1, 2, 3 in order, which
	 * animateSlide steps down, so they start moving in turn.
	 */
	public final void startSlide() {
		this.state = STATE_ANIMATING;
		this.swipeDirection = DIRECTION_NEXT;
		int i = this.getPageStart();
		int end = getPageStart() + getPageCount();
		int start = i;
		for (; i < end; i++) {
			DetailPanel panel = (DetailPanel)items.get(i);
			panel.setCount(i - start + 1);
		}
	}
	@Override
	public final void pause() {
		super.pause();
		this.pageLabel.pause();
		this.scrollBar.pause();
	}
	@Override
	public final void resume() {
		super.resume();
		this.pageLabel.resume();
		this.scrollBar.resume();
	}
	public final boolean isIdle() {
		return this.state == STATE_IDLE;
	}
	public final boolean isFinished() {
		return this.state == STATE_FINISHED;
	}
	/**
	 * Returns the list itself, so changes made through it skip addItem's placement and lastPage
	 * update.
	 */
	public final ArrayList getItems() {
		return this.items;
	}
}
