/*
 * Shows a floating number over a monster after a hit. The number is drawn from one of three digit
 * sprite sets (damage, heal, critical), or as one text sprite when the value is 0. The constructor
 * picks the set and measures the total width so that drawing can center the number on its owner.
 * advance then moves the text at a speed that a per-difficulty gravity slows until it stops.
 */
package sandy.king.battle;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.Difficulty;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.Sprite;

public final class DamageText {

	// 伤害数字(掉血)
	public static Sprite[] breakDigits = new Sprite[] {
			GraphicsUtil.loadSprite("break_hp_0"),
			GraphicsUtil.loadSprite("break_hp_1"),
			GraphicsUtil.loadSprite("break_hp_2"),
			GraphicsUtil.loadSprite("break_hp_3"),
			GraphicsUtil.loadSprite("break_hp_4"),
			GraphicsUtil.loadSprite("break_hp_5"),
			GraphicsUtil.loadSprite("break_hp_6"),
			GraphicsUtil.loadSprite("break_hp_7"),
			GraphicsUtil.loadSprite("break_hp_8"),
			GraphicsUtil.loadSprite("break_hp_9"),
			GraphicsUtil.loadSprite("break_hp_-") };

	// 加血数字
	public static Sprite[] addDigits = new Sprite[] {
			GraphicsUtil.loadSprite("add_hp_0"),
			GraphicsUtil.loadSprite("add_hp_1"),
			GraphicsUtil.loadSprite("add_hp_2"),
			GraphicsUtil.loadSprite("add_hp_3"),
			GraphicsUtil.loadSprite("add_hp_4"),
			GraphicsUtil.loadSprite("add_hp_5"),
			GraphicsUtil.loadSprite("add_hp_6"),
			GraphicsUtil.loadSprite("add_hp_7"),
			GraphicsUtil.loadSprite("add_hp_8"),
			GraphicsUtil.loadSprite("add_hp_9"),
			GraphicsUtil.loadSprite("add_hp_+") };

	// 暴击伤害数字
	public static Sprite[] combDigits = new Sprite[] {
			GraphicsUtil.loadSprite("comb_0"),
			GraphicsUtil.loadSprite("comb_1"),
			GraphicsUtil.loadSprite("comb_2"),
			GraphicsUtil.loadSprite("comb_3"),
			GraphicsUtil.loadSprite("comb_4"),
			GraphicsUtil.loadSprite("comb_5"),
			GraphicsUtil.loadSprite("comb_6"),
			GraphicsUtil.loadSprite("comb_7"),
			GraphicsUtil.loadSprite("comb_8"),
			GraphicsUtil.loadSprite("comb_9"),
			GraphicsUtil.loadSprite("comb")};

	public static Sprite battleText = GraphicsUtil.loadSprite("战斗闪避");

	private int kind = 0;
	private int value = 0;
	private int offsetY = 0;
	private Monster owner = null;

	/**
	 * b forces the critical set for drawing, but the width below is measured with the kind
	 * argument as passed. m is the number shown.
	 */
	public DamageText(final int kind, boolean b, int m, final Monster owner) {
		this.kind = kind;
		if (b) {
			this.kind = 2;
		}
		this.value = m;
		this.owner = owner;
		
		if(m!=0){
			int suffix = suffixWidth(kind) + 0;
			int length = (m + "").length();
			// 单个数字的宽度(减去字间重叠)
			int digitWidth = 0;
			switch (kind) {
			case 0:
				digitWidth = breakDigits[0].getWidth();
				break;
			case 1:
				digitWidth = addDigits[0].getWidth();
				break;
			case 2:
				digitWidth = combDigits[0].getWidth();
				break;
			}
			// Neighbouring digits overlap by 12 pixels. For example, a 40-wide digit sprite and m
			// = 123 give 28 * 3 = 84, plus the sign width.
			digitWidth -= 12;
			width = digitWidth * length + suffix;
		}else
			width = battleText.getWidth();
	

		// For any other level fade stays 0, so the first advance call already returns true.
		if (Difficulty.getLevel() == 1) {
			fade = 18.0F;
		} else if (Difficulty.getLevel() == 2) {
			fade = 10.0F;
		} else if (Difficulty.getLevel() == 3) {
			fade = 9.0F;
		} 
	}

	private static int suffixWidth(final int kind) {
		int width = 0;
		switch (kind) {
		case 0:
			width = breakDigits[10].getWidth();
			break;

		case 1:
			width = addDigits[10].getWidth();
			break;
		case 2:
			width = 0;
		}

		return width;
	}

	private void drawDigits(int kind, final GL10 gl, final Sprite[] digits) {
		final int x = owner.getX() - width / 2;
		final int y = owner.getY() - owner.getReward() + offsetY;

		if (kind != 2) {
			GraphicsUtil.drawSpriteAligned(gl, digits[10], x + 0, y, 6);
		}

		// Digits start after the sign width (0 for kind 2). Each digit advances the pen by its
		// width minus the same 12-pixel overlap, which matches the constructor's measurement.
		int offset = 0 + suffixWidth(kind);
		String s = value + "";
		for (int i = 0; i < s.length(); i++) {
			int v = GraphicsUtil.parseIntSafe(s.substring(i, i + 1));
			
			GraphicsUtil.drawSpriteAligned(gl, digits[v], x + offset, y, 6);

			offset += digits[v].getWidth() - 12;
		}
	}

	public static void prepare() {
		
	}

	public final void stop() {
		this.alive = false;
	}

	private float fade = 0.0F;
	private final float initialVelocity1 = 18.0F;
	private final float initialVelocity2 = 10.0F;
	private final float initialVelocity3 = 9.0F;
	
	private final float gravity1 = 2F;
	private final float gravity2 = 0.5F;
	private final float gravity3 = 0.3F;
	
	private boolean alive = true;
	private int width = 0;

	protected final void draw(final GL10 gl) {
		if (alive) {
			if (value == 0) {
				final int x = owner.getX() - width / 2;
				final int y = owner.getY() - owner.getReward() + offsetY;
				GraphicsUtil.drawSpriteAligned(gl, battleText, x, y, 6);
			} else {
				switch (kind) {
				case 0:
					drawDigits(kind, gl, breakDigits);
					break;

				case 1:
					drawDigits(kind, gl, addDigits);
					break;
				case 2:
					drawDigits(kind, gl, combDigits);
					break;	
				}
			}	
		}
	}

	/**
	 * Moves the text by fade, then lowers fade by the level's gravity. Returns true once fade
	 * reaches 0, where it stays clamped. Level 1 moves 18, 16, ... 2 (90 pixels in all) and
	 * returns true on the ninth call; level 2 takes twenty calls.
	 */
	public final boolean advance() {
		boolean retval = true;
		offsetY = (int) (offsetY - fade);
		if (Difficulty.getLevel() == 1) {
			fade -= gravity1;
		} else if (Difficulty.getLevel() == 2) {
			fade -= gravity2;
		} else if (Difficulty.getLevel() == 3) {
			fade -= gravity3;
		} 

		if (fade <= 0.0F) {
			fade = 0.0F;
		} else {
			retval = false;
		}

		return retval;
	}
}
