/*
 * Tappable text widget that is edited in a platform dialog. onRelease stores the field in the
 * static focused slot and asks GameView to open the input dialog; createDialog builds an
 * AlertDialog around an InputField preset from focused; and the confirm listener stores the typed
 * text as pendingText. refresh then takes pendingText, trims it and renders it into textImage as
 * padded wrapped text, masked password text or a single line. While no text texture exists, draw
 * shows the hint texture instead. focused, title and dialog are static and shared, so only one
 * field is edited at a time.
 */
package sandy.king.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.InputFilter;
import android.text.InputType;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.GameView;
import sandy.king.MainActivity;
import sandy.king.gfx.Feedback;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.Sprite;
import sandy.king.gfx.Texture;

public final class TextField extends Widget {
	
	public static Dialog dialog;
	public static boolean editing = false;
	private static String title = "";
	
	
	/**
	 * Set by onRelease. createDialog, ConfirmClickListener and MaxLengthFilter dereference it, so
	 * it must be non-null before the dialog is built or used.
	 */
	public static TextField focused = null;
	
	
	/**
	 * A value of 1 makes refresh render asterisks instead of the text, outside padded mode.
	 */
	private byte passwordMode = 0;
	private String text = "";
	/**
	 * Counts each char once, plus once more when a round trip through byte changes it. Example:
	 * "ab" gives 2, and two CJK characters give 4.
	 */
	public static int countChars(String text) {
		if (text == null || "".equals(text)) {
			return 0;
		}
		int count = text.length();
		char[] a = text.toCharArray();
		int cc = 0;
		for (int i = 0; i < a.length; i++) {
			// The byte cast keeps the low 8 bits and the char cast sign-extends them, so only
			// values 0 to 127 and 0xFF80 to 0xFFFF survive unchanged and count once.
			byte b = (byte) a[i];
			char c0 = (char)b;
			if (c0 != a[i]) cc++;
		}
		count += cc;
		return count;
	}
	
	private String caption = "";
	private String maskedText = null;
	private int textColor = -1;
	private int fontSize = 18;
	private Sprite backgroundImage = null;

	private Texture textImage = null;
	private String pendingText = "";
	private int textWidth = 0;
	private int textHeight = 0;
	/**
	 * A value of 0 or less leaves the dialog without a length filter or a generated hint.
	 */
	private int maxLength = -1;
	
	
	private boolean padded = false;
	private boolean alignLeft = false;
	private boolean numericOnly = false;
	private boolean asciiOnly = false;
	private Texture hintImage = null;
	
	private String hint = "";
	
	/**
	 * Fixed at 375 by 320 and padded, so refresh draws wrapped text that fills the whole field.
	 */
	public TextField(String caption) {
		super(6);
		this.caption = caption;
		TextField.editing = false;
		setWidth(375);
		setHeight(320);
		padded = true;
	}
	
	public static Dialog createDialog() {
		InputField input = InputField.create();
		input.setText(focused.text);
		input.setSingleLine();
		if (focused.numericOnly) {
			input.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		if (focused.hint != null && !"".equals(focused.hint)) {
			input.setHint(focused.hint);
		}else if (focused.maxLength > 0) {
			if (focused.asciiOnly) {
				input.setHint("最大长度为"+focused.maxLength+"个字符，不能包含中文");
			}else {
				input.setHint("最大长度为"+focused.maxLength+"个字符或"+(focused.maxLength/2)+"个汉字");
			}
		}
		// The filter rejects any edit whose countChars total would exceed maxLength, using the
		// same weighting as the hint.
		if (focused.maxLength > 0) {
			InputFilter[] filter = new InputFilter[1];
			filter[0] = new MaxLengthFilter(focused.maxLength);
			input.setFilters(filter);
		}
		dialog = new AlertDialog.Builder(MainActivity.instance)
    	.setTitle(title)
    	.setView(input)
    	.setPositiveButton("确定", new ConfirmClickListener(input))
    	.setNegativeButton("取消", new CancelClickListener()).create();
		
		return dialog;
	}
	
	/**
	 * Not padded, so refresh renders a single line measured to its text width; useInputBox adds a
	 * background sprite stretched to the field size.
	 */
	public TextField(String caption,int width,int height, boolean useInputBox) {
		super(6);
		this.caption = caption;
		TextField.editing = false;
		setWidth(width);
		setHeight(height);
		if (useInputBox) {
			backgroundImage = GraphicsUtil.loadSprite("输入框");
		}
	}
	
	public final void release(){
		if (backgroundImage != null) {
			backgroundImage.release();
		}
		if (textImage != null) {
			textImage.release(GameView.gl);
		}
		if (hintImage != null) {
			hintImage.release(GameView.gl);
		}
	}
	
	
	public final void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
	
	public final void setPendingText(String text) {
		if (text != null) {
			this.pendingText = text;
		}
	}
	
	public final void draw(GL10 g,int x,int y) {
		if (backgroundImage != null) {
			// Stretches the sprite to fill the field: a 100-pixel-wide sprite in a 375-wide field
			// gets scaleX 3.75, and it is placed at the field's centre.
			float scaleX = (float) getWidth() / backgroundImage.getWidth();
			float scaleY = (float) getHeight() / backgroundImage.getHeight();
			GraphicsUtil.drawSprite(g,backgroundImage, x + getWidth() / 2, y + getHeight() / 2, 0.0F, 0, 0, scaleX, scaleY);
		}
		// Sets a viewport over the field's absolute rectangle while the text draws;
		// setupProjection restores the projection afterwards for other widgets.
		GraphicsUtil.setOrthoViewport(g, getAbsoluteX(), getAbsoluteY(), getWidth(), getHeight());
		if (textImage != null) {
			if (alignLeft) {
				GraphicsUtil.drawTexture(g, textImage, x, y + (getHeight() - textHeight) / 2);
			}else {
				// Centres horizontally: in a 375-wide field, a 100-pixel text starts at x + 137.
				GraphicsUtil.drawTexture(g, textImage, x + (getWidth() - textWidth) / 2, y + (getHeight() - textHeight) / 2);
			}
		}else if (hintImage != null) {
			GraphicsUtil.drawTexture(g, hintImage,x, y + (getHeight() - textHeight) / 2);
		}
		GraphicsUtil.setupProjection(g);
	}
	
	/**
	 * Only records which field and caption to edit; the dialog itself is opened elsewhere after
	 * showInputDialog.
	 */
	public final boolean onRelease(int x, int y) {
		Feedback.trigger(0);
		title = caption;
		TextField.focused = this;
		GameView.showInputDialog();
		return true;
	}
	
	
	public final String getText() {
		return text;
	}
	
	/**
	 * Replaces any earlier hint texture; a null or empty hint leaves none. textHeight is set so
	 * that draw can centre the hint vertically.
	 */
	public final void setHint(String hint) {
		this.hint = hint;
		if (hintImage != null) {
			hintImage.release(GameView.gl);
			hintImage = null;
		}
		if (this.hint != null && !"".equals(this.hint)) {
			hintImage = GraphicsUtil.createTextTexture(this.hint, fontSize, -1711276033, getWidth(), getHeight());
			textHeight = GraphicsUtil.textHeight(fontSize);
		}
	}
	
	public final void refresh() {
		super.refresh();
		if (pendingText != null && !"".equals(pendingText) && !pendingText.equals(text)) {
			String text = pendingText;
			if (text != null) {
				this.text = text.trim();
				if (passwordMode == 1) {
					String s = "";
					for (int i = 0; i < text.length(); i++) {
						s += "*";
					}
					maskedText = s;
				}
				if (textImage != null) {
					textImage.release(GameView.gl);
				}
				// Padded mode is tested first, so it draws the unmasked text prefixed with eight
				// spaces, wrapped to the field width at size 18. textWidth and textHeight are set
				// to the full field, so draw places the texture at the field's origin.
				if (padded) {
					textWidth = getWidth();
					textHeight = getHeight();
					text = "        " + text;
					Bitmap bitmap = Bitmap.createBitmap(GraphicsUtil.nextPowerOfTwo(getWidth()), GraphicsUtil.nextPowerOfTwo(getHeight()), Bitmap.Config.ARGB_8888);
					GraphicsUtil.drawWrappedText(new Canvas(bitmap), text, 18, textColor, getWidth());
					textImage = new Texture(GameView.gl, bitmap, null);
				}else if (passwordMode == 1) {
					textWidth = GraphicsUtil.measureText(maskedText, fontSize);
					textHeight = GraphicsUtil.textHeight(fontSize);
					textImage = GraphicsUtil.createTextTexture(maskedText, fontSize, textColor, getWidth(), getHeight());
				}else {
					textWidth = GraphicsUtil.measureText(text, fontSize);
					textHeight = GraphicsUtil.textHeight(fontSize);
					textImage = GraphicsUtil.createTextTexture(text, fontSize, textColor, getWidth(), getHeight());
				}
				// Once text is rendered the hint texture is dropped, so from then on draw shows
				// the text.
				if (hintImage != null) {
					hintImage.release(GameView.gl);
					hintImage = null;
				}
			}
		}
	}
	
	public final void setTextColorBlack() {
		this.textColor = -16777216;
	}
	
	public final void enablePasswordMode() {
		this.passwordMode = 1;
	}
	
	public final void setNumericOnly() {
		numericOnly = true;
	}

	public final int getMaxLength() {
		return maxLength;
	}
	
	public final void setAsciiOnly() {
		this.asciiOnly = true;
	}
	
	public final void setAlignLeft() {
		this.alignLeft = true;
	}
	
	/**
	 * Text, pendingText and hint are reset only when a text texture exists; with only a hint, just
	 * the hint texture is freed.
	 */
	public final void clear() {
		if (hintImage != null) {
			hintImage.release(GameView.gl);
			hintImage = null;
		}
		if (textImage != null) {
			textImage.release(GameView.gl);
			textImage = null;
			text = "";
			pendingText = "";
			hint = "";
		}
	}

	@Override
	public final void pause() {
		if (backgroundImage != null) {
			backgroundImage.pause();
		}
		if (textImage != null) {
			textImage.pause(GameView.gl);
		}
	}

	@Override
	public final void resume() {
		if (backgroundImage != null) {
			backgroundImage.resume();
		}
		if (textImage != null) {
			textImage.resume(GameView.gl);
		}
	}
	
}
