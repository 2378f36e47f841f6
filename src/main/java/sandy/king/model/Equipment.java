/*
 * Models an equipment item whose numbers come from an EquipData record looked up by its data id
 * and scale with the item's level. Levels 60 and 80 are tier steps, and getTierBonus, getRankBonus
 * and getDisplayName all use them. An item can be linked to a Hero, and getStatus and getFreeFlag
 * read that link.
 */
package sandy.king.model;

import sandy.king.model2.EquipData;

public final class Equipment extends UnitBase
{
  /**
   * Per-level experience table shared by every item; entry level-2 holds the value for that level,
   * so only levels 2 to 101 index it.
   */
  public static int[] expTable = new int[100];
  public static int[] bonusTable = new int[100];

  private EquipData config = null;

  private Hero hero = null;

  public static int getExpRequired(int level) {
    return expTable[(level - 2)];
  }

  public Equipment(String name, int dataId, int state, int level, int star)
  {
    super(2);
    setName(name);
    setQuality(dataId);
    // When no record matches, only a message is printed and construction goes on; every getter
    // that reads config needs a record to have been found.
    this.config = EquipData.findById(dataId);
    if (this.config == null)
      System.out.println("装备数据为空 ID = " + dataId);
    setState(state);
    setLevel(level);
    setStar(star);
  }
  public final void setHero(Hero hero) {
    this.hero = hero;
  }

  public final EquipData getConfig() {
    return this.config;
  }

  /**
   * Returns 0 at level 100 or more, 1 when the item is at or above its hero's level, 3 when below
   * it, and 2 with no hero; for example, a level 40 item on a level 50 hero gives 3.
   */
  public final int getStatus()
  {
    int i = 0;
    if (getLevel() >= 100) {
      i = 0;
    } else if (this.hero != null) {
      if (getLevel() >= this.hero.getLevel())
        i = 1;
      else
        i = 3;
    }
    else i = 2;
    return i;
  }

  /**
   * Adds the same 0/1/2 tier step as getTierBonus to the config kind, so a level 75 item returns
   * kind + 1.
   */
  public final int getRankBonus() {
    int level = 0;
    if (getLevel() >= 80) {
      level = 2;
    }
    else if (getLevel() >= 60) {
      level = 1;
    }
    return this.config.getKind() + level;
  }

  public final int getTierBonus()
  {
    int bonus = 0;
    if (getLevel() >= 80)
      bonus = 2;
    else if (getLevel() >= 60) {
      bonus = 1;
    }
    return bonus;
  }

  public final int getAttack() {
    return this.config.getAttackBonus() * getLevel();
  }

  public final int getDefense() {
    return this.config.getDefenseBonus() * getLevel();
  }

  public final String getDisplayName() {
    String name = this.config.getName();
    if (getLevel() >= 80) {
      name = new StringBuilder("极*").append(name).toString();
    } else if (getLevel() >= 60) {
      name = new StringBuilder("真*").append(name).toString();
    }
    return name;
  }

  public final int getSpeed() {
    return this.config.getHpBonus() * getLevel();
  }

  public final int getHpValue() {
    // Base value plus maxValue for each level above 1, so at level 1 only the base is returned;
    // the same pattern holds for the three getters below.
    return this.config.getSpeedBonus() + this.config.getMaxValue() * (getLevel() - 1);
  }

  public final int getAtkValue() {
    return this.config.getCritBonus() + this.config.getMaxValue() * (getLevel() - 1);
  }

  public final int getDefValue() {
    return this.config.getDodgeBonus() + this.config.getMaxValue() * (getLevel() - 1);
  }

  public final int getSpdValue() {
    return this.config.getRarity() + this.config.getMaxValue() * (getLevel() - 1);
  }

  /** 基础经验加上已升等级所需经验的一半*/
  public final int getTotalExp() {
    // For a level 4 item the loop adds expTable[0] and expTable[1], and the sum is halved with
    // integer division before count is added; at level 2 or below nothing is summed.
    int i = this.config.getCount();
    int exp = 0;
    for (int j = 2; j < getLevel(); j++) {
      exp += expTable[(j - 2)];
    }
    return exp / 2 + i;
  }

  public final int getPower() {
    // hpBonus squared times level; with hpBonus 3 at level 10 this gives 90, and
    // Hero.getEquipPower sums it over all equipped slots.
    return this.config.getHpBonus() * this.config.getHpBonus() * getLevel();
  }

  public final Hero getHero() {
    return this.hero;
  }

  public final int getFreeFlag() {
    int i = 0;
    if (this.hero == null) {
      i = 1;
    }
    return i;
  }
}
