/*
 * Holds one battle unit (position, hit points, health bar and body animation) and drives both
 * sides of an attack. As attacker, after begin, update waits for body frame 3, fires a Missile at
 * each unit found in its group list, and calls the callback once every target is done. As target,
 * update advances the incoming missile and shows a DamageText at impact. When both end it applies
 * HUD rewards, damage or healing, and the death sequence, then sets done.
 */
package sandy.king.battle;

import java.util.ArrayList;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.core.SpriteAnimation;
import sandy.king.gfx.Feedback;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.Skill;
import sandy.king.model2.UnitSlot;
import sandy.king.screen.BattleHud;
import sandy.king.ui.IconSprite;
import sandy.king.ui.ProgressBar2;

public final class Monster {

	// 当前 x 坐标
	private int getX = 0;
	// 当前 y 坐标
	private int getY = 0;
	// 怪物种类(类型)
	private int kind = 0;
	// 是否精锐怪
	private boolean elite = false;
	// 当前生命
	private int hp = 0;
	// 最大生命
	private int maxHp = 0;
	// 等级
	private int level = 0;
	// 飘字的纵向偏移
	private int reward = 0;
	// 动画
	private Animator gauge = null;
	// 是否完成
	private boolean done = false;
	private int lane = 0;
	// 攻击队型
	private Vector groups = null;
	/**
	 * This is the group entry describing the incoming hit. It gives the digit kind, the critical
	 * flag, the value, the reward skills and whether death shows the tombstone.
	 */
	private WaveInfo spawnEntry = null;
	// 发射的子弹
	private Missile missile = null;
	// 飘血, 飘 buff
	private DamageText damageText = null;
	// 生命条
	private ProgressBar2 healthBar = null;
	// 怪物配置
	private UnitSlot config = null;
	/**
	 * While dying, progress rises by stepSpeed each update, shrinking the body and fading in the
	 * tombstone. It reaches dead after about ten updates.
	 */
	private float stepSpeed = 0.1F;
	private float progress = 0.0F;
	// 是否接近死亡状态
	private boolean dying = false;
	// 死亡标记(怪物彻底GG时,标为 true,此后将一直显示为 true)
	private boolean dead = false;

	// 墓碑图标标记
	private IconSprite tombstone = null;
	// 掉落特效
	private SpriteAnimation dropEffect = null;

	private Updatable callback;

	public Monster(final UnitSlot config) {
		this.config = config;

		gauge = new Animator(config.getSkill(), config.isSelected());
		getX = Battle.getUnitX(config.getPosition(), config.isFront());
		getY = Battle.getUnitY(config.getPosition(), config.isFront());
		kind = config.getPosition();
		elite = config.isFront();
		// 生命值
		hp = maxHp = config.getIndex();

		if (config.isSelected()) {
			healthBar = new ProgressBar2(GraphicsUtil.loadSprite("boss_hp_1"),
					GraphicsUtil.loadSprite("boss_hp_2"));
		} else {
			healthBar = new ProgressBar2(GraphicsUtil.loadSprite("xuetiao1"),
					GraphicsUtil.loadSprite("xuetiao2"));
		}

		healthBar.setMaximum(maxHp);
		healthBar.setValue(hp);
	}

	public final int getX() {
		return getX;
	}

	/**
	 * Plays body animation 2 once. It stores the skill id, the target list and the callback that
	 * update fires when all targets are done.
	 */
	public final void begin(final int lane, final Vector groups,
			final Updatable callback) {
		gauge.play(2, false);

		this.callback = callback;
		this.lane = lane;
		this.groups = groups;
		done = false;
	}

	public final void draw(final GL10 gl) {
		// Once dead only the tombstone is drawn, and the health bar is hidden.
		if (this.dying) {
			gauge.drawScaled(gl, 1.0F - progress, getX, getY);
			tombstone.drawFaded(gl, progress, getX - tombstone.getWidth() / 2,
					getY - tombstone.getHeight() / 2);
		} else if (dead) {
			tombstone.drawFaded(gl, progress, getX - tombstone.getWidth() / 2,
					getY - tombstone.getHeight() / 2);
		} else {
			gauge.draw(gl, getX, getY);
		}

		if (healthBar != null && !dead) {
			healthBar
					.draw(gl, getX - healthBar.getWidth() / 2,
							getY + gauge.getSpriteHeight() / 2
									- 15);
		}
	}

	public final int getY() {
		return getY;
	}

	public final void drawEffects(final GL10 gl) {
		if (missile != null) {
			missile.draw(gl);
		}

		if (damageText != null) {
			damageText.draw(gl);
		}

		if (dropEffect != null) {
			dropEffect.draw(gl, getX, getY);
		}
	}

	public final int getKind() {
		return kind;
	}

	public final boolean isElite() {
		return elite;
	}

	public final void update() {
		if (healthBar != null) {
			healthBar.setValue(hp);
		}

		if (gauge != null) {
			gauge.advance();
		}

		// A pending missile means this unit is a target, so the attacker branch below is skipped
		// until the missile is gone.
		if (missile != null) {
			missile.advance();

			// At impact frame 1 the hit animation plays. The number is built with unit id as digit
			// kind, isDead as the critical flag and row as value.
			if (missile.getState() == Missile.IMPACT
					&& missile.getFrame() == 1) {
				gauge.play(4, false);
				damageText = new DamageText(
						spawnEntry.getUnitId(),
						spawnEntry.isDead(),
						spawnEntry.getRow(), this);
				done = false;
			}

			if (damageText != null) {
				if (damageText.advance()) {
					if (missile.isFinished()) {
						damageText.stop();
						DamageText.prepare();
						missile.releaseEffects();
						missile = null;
						
						WaveInfo entry = spawnEntry;
						final BattleHud battleHud = BattleHud.instance;
						if (battleHud != null && entry != null) {
							ArrayList skills = entry.getSkills();
							if (skills != null && skills.size() != 0) {
								// Skill id 1 adds a card, 2 adds equipment, and 3 adds soldiers at
								// the skill's priority index.
								for (int i = 0; i < skills.size(); i++) {
									sandy.king.battle.Skill skill=(sandy.king.battle.Skill)skills.get(i);
									if(skill.getSkillId()==1){
										battleHud.addCard();
										
									}else if(skill.getSkillId()==2){
										battleHud.addEquip();
									}else if(skill.getSkillId()==3){
										int index=skill.getPriority();
										battleHud.addSoldiers(index);
									}
								}
							}
							
						}

						done = true;

						// Unit id 1 heals, capped at maxHp; any other id deals damage floored at
						// 0. For example, hp 50 and row 80 leave 0.
						if(entry.getUnitId()!=1){
							hp = hp - entry.getRow();
							if (hp <= 0) {
								hp = 0;
							}
						}else{
							hp=hp+entry.getRow();
							if(hp >= maxHp){
								hp = maxHp;
							}
						}

						if (hp <= 0) {
							// Only entries flagged hidden start the tombstone. Each skill with id
							// 1 to 3 builds the same drop animation, and the last one is kept.
							if (entry.isHidden()) {
								this.dying = true;
								this.tombstone = new IconSprite(
										GraphicsUtil
												.createSprite("tombstone.png"));

								for (int j = 0; j < spawnEntry.getSkills()
										.size(); j++) {
									sandy.king.battle.Skill s = (sandy.king.battle.Skill) spawnEntry.getSkills().get(j);
									if (s.getSkillId() == 2
											|| s.getSkillId() == 1) {
										this.dropEffect = new SpriteAnimation(
												"eff_drop.png", 3, 2);
										this.dropEffect.setFrameDelay(5);
										this.dropEffect.setLoop(false);

									} else if (s.getSkillId() == 3) {
										this.dropEffect = new SpriteAnimation(
												"eff_drop.png", 3, 2);
										this.dropEffect.setFrameDelay(5);
										this.dropEffect.setLoop(false);

									}
								}

							}
						}

					}
				}
			}

		} else if (callback != null) {
			if (gauge.isFinished()) {
				gauge.play(0, true);
			}

			// Frame 3 releases the attack. Each found target receives the entry and, if the lane's
			// skill exists, a missile from here to it. Targets with no skill are marked done at
			// once.
			if (gauge.getFrame() == 3) {
				for (int i = 0; i < groups.size(); i++) {
					WaveInfo entry = (WaveInfo) groups
							.elementAt(i);
					Monster e = entry.findUnit();
					if (e == null) {
						continue;
					}
					e.spawnEntry = entry;
					final Skill skill = Skill.findById(lane);
					if (skill != null) {
						Feedback.trigger(skill.getCost());
						e.missile = new Missile(skill);
						e.missile.setStart(this.getX, this.getY);
						e.missile.setEnd(e.getX, e.getY);
						e.missile.updatePath();
						e.done = false;
					} else {
						e.done = true;
					}
				}
			}

			Vector sl = groups;
			// All found targets must be done. Entries with no unit are ignored, so an unresolved
			// list fires the callback on the first poll.
			boolean flag = true;
			for (int i = 0; i < sl.size(); i++) {
				Monster unit = ((WaveInfo) sl.elementAt(i))
						.findUnit();
				
				if (unit == null) {
					continue;
				}

				if (!unit.done) {
					flag = false;
				}
			}

			// Clearing the callback makes it run once, and the done flags are reset for the next
			// attack.
			if (flag) {
				callback.update();
				callback = null;
				final Vector list = groups;
				for (int i = 0; i < list.size(); i++) {
					final WaveInfo entry = (WaveInfo) list
							.elementAt(i);
					Monster e = entry.findUnit();
					if (e != null) {
						e.done = false;
					}
				}
			}
		}

		if (dying) {
			progress = progress + stepSpeed;
			if (progress >= 1.0F) {
				dying = false;
				dead = true;
			}
		}

		if (dropEffect != null) {
			dropEffect.nextFrame();
			if (dropEffect.isFinished()) {
				dropEffect.release();
				this.dropEffect = null;
			}
		}

	}

	public final boolean isDead() {
		return dead;
	}

	public final int getReward() {
		return reward;
	}

	public final void release() {
		if (gauge != null) {
			gauge.releaseSprite();
		}

		if (missile != null) {
			missile.releaseEffects();
		}

		if (damageText != null) {
			DamageText.prepare();
		}

		if (tombstone != null) {
			tombstone.release();
		}

		if (healthBar != null) {
			healthBar.release();
		}
	}

	public final UnitSlot getConfig() {
		return config;
	}

}
