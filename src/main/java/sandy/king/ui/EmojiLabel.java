/*
 * Label that lays text out into a wrapped, 380-pixel-wide texture, mixing characters with face
 * bitmaps and inline colour runs. The constructor first runs a measuring pass with the same token
 * rules as renderText to find the height, then renders once into cachedImage. A backslash followed
 * by one of the two-character emojiCodes entries becomes the matching faceImages bitmap, 24 pixels
 * wide; a '#' followed by six hex digits switches colour, and the next '#' restores it. draw and
 * resume rebuild the texture from the stored text, width and height when the old one can no longer
 * be used.
 */
package sandy.king.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.GameView;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.Texture;

public final class EmojiLabel extends Widget{

	private String text = null;
	private Texture cachedImage = null;
	/**
	 * Index-aligned with emojiCodes: code k draws faceImages[k]. The bitmaps are decoded once,
	 * when the class is initialised.
	 */
	public static Bitmap[] faceImages = {
	GraphicsUtil.decodeDatBitmap("face0.png"),GraphicsUtil.decodeDatBitmap("face1.png"),GraphicsUtil.decodeDatBitmap("face2.png"),GraphicsUtil.decodeDatBitmap("face3.png"),GraphicsUtil.decodeDatBitmap("face4.png"),GraphicsUtil.decodeDatBitmap("face5.png"),};
	/**
	 * Each entry is compared as a two-character string that follows a backslash in the text.
	 */
	private String [] emojiCodes = {"\u6124\u6012","\u518d\u89c1","\u7591\u95ee","\u63e1\u624b","\u5fae\u7b11","\u54ed\u557c",};

	private int color = -16777216;
	private int fontSize = 18;

	public EmojiLabel(String text) {
		super(9);
		fontSize=18;
		this.text = text;
		this.width = 380;
		// color ends up -1, the same value passed to the first renderText, so rebuilds in draw and
		// resume use the same default colour.
		color = -1;
		int curWidth = 0, curHeight = 0;
		boolean colored = false;
		for (int i = 1; i <= text.length(); i++) {
			// i is one past the character being examined. With a backslash at index 0 and a code
			// at 1..2, i is 1 here; i += 2 plus the loop increment makes index 3 the next
			// character examined.
			if (i > 0 && "\\".equals(text.substring(i - 1, i)) && i < text.length() - 1 && isEmoji(text.substring(i, i + 2))) {
				curWidth += 24;
				i += 2;
				// A face that overflows starts the next line with its 24 pixels already counted,
				// matching renderText, which draws it at x 0 and then adds 24.
				if (curWidth > getWidth()) {
					curWidth = 24;
					curHeight += GraphicsUtil.textHeight(fontSize);
				}
				continue;
			}
			if (i > 0 && "#".equals(text.substring(i - 1, i))) {
				if (colored) {
					colored = false;
					continue;
				}else if (i < text.length() - 5 && GraphicsUtil.parseHex(text.substring(i, i + 6)) != -1) {
					i += 6;
					colored = true;
					continue;
				}
			}
			// Width grows one character at a time. Example: at 370 of 380 pixels, an 18-pixel
			// character gives 388, so that character starts a new line, curWidth becomes 18 and
			// the height grows by one line.
			curWidth += GraphicsUtil.measureText(text.substring(i - 1, i), fontSize);
			if (curWidth > getWidth()) {
				curWidth = GraphicsUtil.measureText(text.substring(i - 1, i), fontSize);
				curHeight += GraphicsUtil.textHeight(fontSize);
			}
		}
		// A partly filled last line still adds one line of height; empty text leaves the height at
		// 0.
		if (curWidth > 0) {
			curHeight += GraphicsUtil.textHeight(fontSize);
		}
		cachedImage = renderText(text, fontSize, -1, getWidth(), curHeight);
		this.height = curHeight;
	}
	/**
	 * Drawing pass. preHeight is rounded up by nextPowerOfTwo, so the bitmap may be larger than the
	 * label. A "#" colour code replaces textColor until the closing "#".
	 */
	private Texture renderText(String text, int fontSize, int textColor, int width, int preHeight) {
        // Both sides are rounded up, so the label's 380-pixel width gives a 512-pixel-wide bitmap.
        Bitmap txt = Bitmap.createBitmap(GraphicsUtil.nextPowerOfTwo(width), GraphicsUtil.nextPowerOfTwo(preHeight), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(txt);
		int curWidth = 0, curHeight = 0;
		boolean colored = false;
		int color = textColor;
		for (int i = 1; i <= text.length(); i++) {
			String s = text.substring(i - 1, i);
			if (i > 0 && "\\".equals(s) && i < text.length() - 1 && isEmoji(text.substring(i, i + 2))) {
				// An overflowing face moves down one line and is drawn at x 0; the increment below
				// then leaves curWidth at 24.
				if (curWidth + 24 > width) {
					curHeight += GraphicsUtil.textHeight(fontSize);
					drawEmoji(c, text.substring(i, i + 2), 0, curHeight, GraphicsUtil.textPaint);
					curWidth = 0;
				}else {
					drawEmoji(c, text.substring(i, i + 2), curWidth, curHeight, GraphicsUtil.textPaint);
				}
				curWidth += 24;
				i += 2;
				continue;
			}
			if (i > 0 && "#".equals(text.substring(i - 1, i))) {
				if (colored) {
					color = textColor;
					colored = false;
					continue;
				}else if (i < text.length() - 5 && GraphicsUtil.parseHex(text.substring(i, i + 6)) != -1) {
					String bgColorHex = text.substring(i, i + 6);
					i += 6;
					// (255 << 24) sets the top byte, so a parsed value v is drawn as v |
					// 0xFF000000, fully opaque in ARGB.
					color = (255 << 24) | GraphicsUtil.parseHex(bgColorHex);
					colored = true;
					continue;
				}
			}
			int lineWidth = curWidth + GraphicsUtil.measureText(s, fontSize);
			// An overflowing character goes to x 0 on the next line, and curWidth becomes its own
			// width.
			if (lineWidth > width) {
				curHeight += GraphicsUtil.textHeight(fontSize);
				GraphicsUtil.drawText(c, s, fontSize, color, 0, curHeight);
				curWidth = GraphicsUtil.measureText(s, fontSize);
			}else {
				// startx equals the previous curWidth, so each character is drawn directly after
				// the one before it on the current row.
				int startx = lineWidth - GraphicsUtil.measureText(s, fontSize);
				GraphicsUtil.drawText(c, s, fontSize, color, startx, curHeight);
				curWidth = startx + GraphicsUtil.measureText(s, fontSize);
			}
		}
		return new Texture(GameView.gl, txt, null);
	}
	/**
	 * Draws the face for every matching code, which is at most one because the codes differ; an
	 * unknown code draws nothing.
	 */
	private void drawEmoji(Canvas c, String txt, int x, int y, Paint p) {
		if (txt != null) {
			for (int i = 0; i < emojiCodes.length; i++) {
				if (txt.equals(emojiCodes[i])) {
					c.drawBitmap(faceImages[i], x, y, p);
				}
			}
		}
	}
	private boolean isEmoji(String txt) {
		if (txt != null) {
			for (int i = 0; i < emojiCodes.length; i++) {
				if (txt.equals(emojiCodes[i])) {
					return true;
				}
			}
		}
		return false;
	}
	public final void release() {
		if (cachedImage != null) {
			cachedImage.release(GameView.gl);
		}
	}

	public final void draw(GL10 g,int x, int y) {
		if(cachedImage!=null){
			// Rebuilds use the stored label width and height rather than measuring again.
			if(cachedImage.needsReload()){
				cachedImage = renderText(text,fontSize,color,getWidth(),getHeight());
			}
			GraphicsUtil.drawTexture(g, cachedImage, x, y);
		}
	}

	public final void pause() {
		if (cachedImage != null) {
			cachedImage.pause(GameView.gl);
		}
	}

	/**
	 * The old texture is released and a new one rendered, rather than the old texture being
	 * resumed.
	 */
	public final void resume() {
		if (cachedImage != null) {
			cachedImage.release(GameView.gl);
			cachedImage = renderText(text, fontSize, color, getWidth(), getHeight());
		}
	}

}
