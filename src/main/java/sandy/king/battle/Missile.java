/*
 * Plays a skill effect as three animations in turn: launch at the start point, a looping flight
 * moved toward the end point, then impact at the end point. Callers set start and end, call
 * updatePath once, then call advance and draw each frame. State goes IDLE, FLIGHT, IMPACT, and
 * isFinished turns true after the impact animation ends. Launch and impact are released as soon as
 * they finish; releaseEffects frees whatever remains.
 */
package sandy.king.battle;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.core.SpriteAnimation;
import sandy.king.model2.Effect;
import sandy.king.model2.Skill;

public final class Missile {

	// 开场动画
	private SpriteAnimation launchEffect = null;
	// 飞行动画
	private SpriteAnimation flightEffect = null;
	// 命中动画
	private SpriteAnimation impactEffect = null;

	private float curX = 0;
	private float curY = 0;
	private float stepX = 0;
	private float stepY = 0;
	// 开始,结束 坐标
	private float startX = 0;
	private float startY = 0;
	private float endX = 0;
	private float endY = 0;
	private float flightStartX = 0;
	private float flightStartY = 0;
	private float flightEndX = 0;
	private float flightEndY = 0;

	private int state = IDLE;
	private float scale = 1.5F;
	private double angle;
	private boolean reachedX = false;
	private boolean reachedY = false;
	private boolean finished = false;

	private static final byte IDLE = 0;
	private static final byte FLIGHT = 1;
	public static final byte IMPACT = 2;

	public Missile(final Skill skill) {
		// The effect's name, description and icon give the three file names. The flight animation
		// is built only when the description part is non-empty; otherwise flight passes straight
		// to impact.
		final Effect effect = Effect.findById(skill.getType());

		final String s1 = effect.getName() + ".png";
		final String s2 = effect.getDescription() + ".png";
		final String s3 = effect.getIcon() + ".png";

		launchEffect = new SpriteAnimation(s1, 3, 3);
		launchEffect.setLoop(false);
		launchEffect.setScale(scale);

		if (s2 != null && !".png".equals(s2)) {
			flightEffect = new SpriteAnimation(s2, 1, 1);
			flightEffect.setLoop(true);
			flightEffect.setScale(scale);
		}

		impactEffect = new SpriteAnimation(s3, 3, 3);
		impactEffect.setLoop(false);
		impactEffect.setScale(scale);
	}

	// 计算飞行方向
	public final void updatePath() {
		if (flightEffect != null) {
			// Each advance call covers a fifth of the full distance.
			stepX = (endX - startX) / 5;
			stepY = (endY - startY) / 5;

			// The flight path is pulled in from both ends by half the launch frame height scaled
			// by stepY. When stepY is 0 the path is not pulled in.
			final float pull = stepY != 0 ? Math.abs(launchEffect.getFrameHeight() / 2 / stepY) : 0;
			// Example: start (0,0), end (100,200) and frame height 80 give step (20,40) and pull
			// 1, so flight runs from (10,20) to (90,180).
			flightStartX = startX + pull * stepX / 2;
			flightStartY = startY + pull * stepY / 2;
			flightEndX = endX - pull * stepX / 2;
			flightEndY = endY - pull * stepY / 2;

			curX = flightStartX;
			curY = flightStartY;

			// Sets the flight sprite angle. With no x change, endY above startY gives 180 and endY
			// below gives 0. Otherwise it is atan of the slope plus 90 to the right or minus 90 to
			// the left, so (100,100) gives 135 and (-100,100) gives -135. When endY equals startY
			// no branch runs and angle keeps its prior value.
			if ((endX - startX) == 0) {
				if (endY > startY) {
					angle = 180;
				} else if (endY < startY) {
					angle = 0;
				}
			} else if (endX > startX) {
				if (endY > startY) {
					angle = Math.toDegrees(Math.atan((endY - startY)
							/ (endX - startX)))
							+ 90;
				} else if (endY < startY) {
					angle = Math.toDegrees(Math.atan((endY - startY)
							/ (endX - startX)))
							+ 90;
				}
			} else if (endX < startX) {
				if (endY > startY) {
					angle = Math.toDegrees(Math.atan((endY - startY)
							/ (endX - startX)))
							- 90;
				} else if (endY < startY) {
					angle = Math.toDegrees(Math.atan((endY - startY)
							/ (endX - startX)))
							- 90;
				}
			}
			flightEffect.setAngle(angle);
		}
		if (launchEffect == null) {
			state = FLIGHT;
		}
	}

	public final void setStart(final int x, final int y) {
		this.startX = x;
		this.startY = y;
	}

	public final void setEnd(final int x, final int y) {
		this.endX = x;
		this.endY = y;
	}

	public final void draw(final GL10 gl) {
		switch (state) {
		case IDLE: {
			if (launchEffect != null) {
				launchEffect.draw(gl, (int) startX, (int) startY);
			}
			break;
		}
		case FLIGHT: {
			if (flightEffect != null) {
				flightEffect.draw(gl, (int) curX, (int) curY);
			}
			break;
		}
		case IMPACT: {
			if (impactEffect != null) {
				impactEffect.draw(gl, (int) endX, (int) endY);
			}
		}
		}
	}

	public final void advance() {
		switch (state) {
		case IDLE:
			if (launchEffect != null) {
				launchEffect.nextFrame();

				if (launchEffect.isFinished()) {
					launchEffect.release();
					launchEffect = null;
					state = FLIGHT;
				}
			} else {
				state = FLIGHT;
			}
			break;
		case FLIGHT:
			if (flightEffect != null) {
				flightEffect.nextFrame();
				curX += stepX;
				curY += stepY;

				// Each axis is clamped to the flight end in its direction of travel. A zero step
				// counts as reached at once, because start and end coincide on that axis.
				if (stepX >= 0) {
					if (curX >= flightEndX) {
						curX = flightEndX;
						reachedX = true;
					}
				} else {
					if (curX <= flightEndX) {
						curX = flightEndX;
						reachedX = true;
					}
				}

				if (stepY >= 0) {
					if (curY >= flightEndY) {
						curY = flightEndY;
						reachedY = true;
					}
				} else {
					if (curY <= flightEndY) {
						curY = flightEndY;
						reachedY = true;
					}
				}

				if (reachedX && reachedY) {
					state = IMPACT;
				}
			} else {
				state = IMPACT;
			}
			break;
		case IMPACT:
			if (impactEffect != null) {
				impactEffect.nextFrame();
				if (impactEffect.isFinished()) {
					impactEffect.release();
					impactEffect = null;
					finished = true;
				}
			} else {
				finished = true;
			}
			break;
		}
	}

	public final boolean isFinished() {
		return finished;
	}

	/**
	 * Does not null the fields. Launch and impact animations already released in advance were
	 * nulled there, so they are not released twice.
	 */
	public final void releaseEffects() {
		if (launchEffect != null) {
			launchEffect.release();
		}

		if (flightEffect != null) {
			flightEffect.release();
		}

		if (impactEffect != null) {
			impactEffect.release();
		}
	}

	public final int getState() {
		return state;
	}

	public final int getFrame() {
		// Returns -1 once the impact animation has been released.
		return impactEffect != null ? impactEffect.getFrameIndex() : -1;
	}
}
