/*
 * Ticker strip that shows queued packet tags one at a time, scrolling each in from the right.
 * refresh renders the head of a shared static queue into a texture with inline colour markup,
 * moves it left one pixel per refresh, and holds it for two seconds once it stops. It then drops
 * that packet and renders the next. draw only blits the texture at the current offset, and a
 * full-size button opens the chat screen through TextCallback.
 */
package sandy.king.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.GameView;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.Texture;
import sandy.king.model2.Packet;

public final class ScrollingText extends Container {

    /**
     * Shared by every instance and filled by enqueue; the head stays queued while it is on screen
     * and is removed only after its hold.
     */
    private static Vector pending = new Vector();
    
	/**
	 * Texture of the current message, or null when nothing is shown; package-visible so
	 * TextCallback can test it.
	 */
	Texture rendered = null;
	
	/**
	 * X of the text inside the strip; starts at the strip width and counts down.
	 */
	private int offset = 0;
	/**
	 * Pixel width of the message without its colour markup.
	 */
	private int textWidth = 0;
	/**
	 * Time the scroll stopped, or 0 while it is still moving.
	 */
	private long holdStart = 0;
	
	public ScrollingText() {
		super(98, true, false);
		width = 400;
        height = 40;
        
        Button2 btn = new Button2(400, 40);
        btn.setListener(new TextCallback(this));
        addChild(btn);
	}

	public static void enqueue(Packet pkt) {
		pending.add(pkt);
	}
	
	
	@Override public final void draw(GL10 gl, int ox, int oy) {
		// Clips drawing to the strip so that text outside it is hidden.
		GraphicsUtil.setOrthoViewport(gl, getAbsoluteX(), getAbsoluteY(), getWidth(), getHeight());
		
		super.draw(gl, ox, oy);
		
        // scroll
		GraphicsUtil.drawTexture(gl, rendered, offset + ox, oy);

        GraphicsUtil.setupProjection(gl);
    }
	
	@Override public final void refresh() {
		super.refresh();
		
		if (rendered != null) {
			//wait for animation to finish until swimming to next item
			boolean complete = false;
			// Two seconds after the scroll stops, the shown packet is dequeued.
			if (holdStart != 0 && System.currentTimeMillis() - holdStart >= 2000){
				pending.remove(0);
				complete = true;
			}
			
			if (complete) {
				if (rendered != null) {
					rendered.release(GameView.gl);
					rendered = null;
				}

				if (pending.size() > 0) {
					// Same rendering as the branch further down: measure the text, draw it into a
					// bitmap and upload it.
					String msg = ((Packet)pending.elementAt(0)).getTag();
					
					//find length
					int len = 0;
		            boolean flip = false;
		            // Width pass with a 1-based i, so the current character is substring(i-1, i).
		            // A '#' followed by six characters that parseHex accepts opens a colour run
		            // and is skipped along with them; i < length-5 ensures those six characters
		            // exist. The next '#' closes the run and is also skipped, and every other
		            // character adds its width at size 18.
		            for(int i=1; i <= msg.length(); i++) {
		            	if (i > 0 && "#".equals(msg.substring(i-1, i))) {
		            		if (flip) {
			            		flip = false;
			            		continue;
		            		} else
		            			if (i < msg.length() - 5 && -1 != GraphicsUtil.parseHex(msg.substring(i, i+6))) {
		            				i += 6;
		            				flip = true;
		            				continue;
		            			}
		            	}
		            	
		            	len += GraphicsUtil.measureText(msg.substring(i-1, i), 18);
		            }
		            textWidth = len; 
		            //draw that bitch
		            int tex_w = textWidth;
		            int tex_h = GraphicsUtil.textHeight(18);
		            
					// Power-of-two bitmap large enough for the measured width and one line of
					// text.
					Bitmap bmp = Bitmap.createBitmap(GraphicsUtil.nextPowerOfTwo(tex_w), GraphicsUtil.nextPowerOfTwo(tex_h), Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(bmp);
					
		            int xPos = 0;
		            int yPos = 0;
		            int color = 0xFFFFFFFF;
		            flip = false;
		            // Draw pass using the same markup rules; a colour run uses the parsed colour
		            // with full alpha, and closing the run returns to white.
		            for(int i=1; i <= msg.length(); i++) {
		            	String nxt = msg.substring(i-1, i);
		            	
		            	if (i > 0 && "#".equals(msg.substring(i-1, i))) {
		            		if (flip) {
			            		flip = false;
			            		color = 0xFFFFFFFF;
			            		continue;
		            		} else if (i < msg.length() - 5){
		            			String hex = msg.substring(i, i+6);
		            			if (-1 != GraphicsUtil.parseHex(hex)) {
		            				i += 6;
		            				flip = true;
		            				color = 0xFF000000 | GraphicsUtil.parseHex(hex);
		            				continue;
		            			}
		            		}
		            	}
		            	
		            	if (xPos + GraphicsUtil.measureText(nxt, 18) > tex_w) {
		            		xPos = 0;
		            		yPos += GraphicsUtil.textHeight(18);
		            		
		            		GraphicsUtil.drawText(canvas, nxt, 18, color, xPos, yPos);
		            		xPos = GraphicsUtil.measureText(nxt, 18);
		            	} else {
		            		xPos = xPos + GraphicsUtil.measureText(nxt, 18) - GraphicsUtil.measureText(nxt, 18);
		            		GraphicsUtil.drawText(canvas, nxt, 18, color, xPos, yPos);
		            		xPos = xPos + GraphicsUtil.measureText(nxt, 18);
		            	}
		            }
		            
					// The new message enters from the right edge with no hold pending.
					rendered = new Texture(GameView.gl, bmp, null);
					
					offset = getWidth();
					
					holdStart = 0;
				}
				
				// No scrolling happens on the refresh that swaps messages.
				return;
			}
			
			// Scrolls one pixel per refresh. Long text stops when its end meets the right edge;
			// example: width 400 and text 600 stop at -200 after 600 refreshes. Short text stops
			// at 0.
			offset--;
			
			if (textWidth > getWidth()) {
				if (offset < getWidth() - textWidth) {
					offset = (getWidth() - textWidth);
					
					if (holdStart == 0)
						holdStart = System.currentTimeMillis();
				}
			} else {
				if (offset < 0) {
					offset = 0;
					
					if (holdStart == 0)
						holdStart = System.currentTimeMillis();
				}
			}
		} else {
			if (rendered != null) {
				rendered.release(GameView.gl);
				rendered = null;
			}

			// Nothing is shown yet, so the queue head is rendered without being removed.
			if (pending.size() > 0) {
				String msg = ((Packet)pending.elementAt(0)).getTag();
				
				//find length
				int len = 0;
	            boolean flip = false;
	            for(int i=1; i <= msg.length(); i++) {
	            	if (i > 0 && "#".equals(msg.substring(i-1, i))) {
	            		if (flip) {
		            		flip = false;
		            		continue;
	            		} else
	            			if (i < msg.length() - 5 && -1 != GraphicsUtil.parseHex(msg.substring(i, i+6))) {
	            				i += 6;
	            				flip = true;
	            				continue;
	            			}
	            	}
	            	
	            	len += GraphicsUtil.measureText(msg.substring(i-1, i), 18);
	            }
	            textWidth = len; 
	            //draw that bitch
	            int tex_w = textWidth;
	            int tex_h = GraphicsUtil.textHeight(18);
	            
				Bitmap bmp = Bitmap.createBitmap(GraphicsUtil.nextPowerOfTwo(tex_w), GraphicsUtil.nextPowerOfTwo(tex_h), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bmp);
				
	            int xPos = 0;
	            int yPos = 0;
		        int color = 0xFFFFFFFF;
	            flip = false;
	            for(int i=1; i <= msg.length(); i++) {
	            	String nxt = msg.substring(i-1, i);
	            	
	            	if (i > 0 && "#".equals(msg.substring(i-1, i))) {
	            		if (flip) {
		            		flip = false;
		            		color = 0xFFFFFFFF;
		            		continue;
	            		} else if (i < msg.length() - 5){
	            			String hex = msg.substring(i, i+6);
	            			if (-1 != GraphicsUtil.parseHex(hex)) {
	            				i += 6;
	            				flip = true;
	            				color = 0xFF000000 | GraphicsUtil.parseHex(hex);
	            				continue;
	            			}
	            		}
	            	}
	            	
	            	if (xPos + GraphicsUtil.measureText(nxt, 18) > tex_w) {
	            		xPos = 0;
	            		yPos += GraphicsUtil.textHeight(18);
	            		
	            		GraphicsUtil.drawText(canvas, nxt, 18, color, xPos, yPos);
	            		xPos = GraphicsUtil.measureText(nxt, 18);
	            	} else {
	            		xPos = xPos + GraphicsUtil.measureText(nxt, 18) - GraphicsUtil.measureText(nxt, 18);
	            		GraphicsUtil.drawText(canvas, nxt, 18, color, xPos, yPos);
	            		xPos = xPos + GraphicsUtil.measureText(nxt, 18);
	            	}
	            }
	            
				rendered = new Texture(GameView.gl, bmp, null);
				
				offset = getWidth();
				
				holdStart = 0;
			}
		}
	}
}
