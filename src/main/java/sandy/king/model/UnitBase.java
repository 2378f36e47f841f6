/*
 * Holds the state, level, experience (kept in star) and quality shared by heroes and equipment;
 * both subclasses store their data id in quality. Any nonzero state counts as active, and only
 * state 1, which Hero.equipItem sets, counts as selected.
 */
package sandy.king.model;

public class UnitBase extends NamedBase
{
  /** 状态 */
  private int state = 0;
  /** 等级*/
  private int level = 0;
  /** 经验*/
  private int star = 0;
  /** 数据编号*/
  private int quality = 0;

  public UnitBase(int type) {
    super(type);
  }

  public final int getLevel() {
    return this.level;
  }

  public final void setLevel(int level) {
    this.level = level;
  }

  public final int getStar() {
    return this.star;
  }
  public final void setStar(int star) {
    this.star = star;
  }

  public final int getQuality() {
    return this.quality;
  }

  public final void setQuality(int quality) {
    this.quality = quality;
  }
  public final void setState(int state) {
    this.state = state;
  }

  public final boolean isActive() {
    return this.state != 0;
  }

  public final boolean isSelected() {
    return this.state == 1;
  }
}
