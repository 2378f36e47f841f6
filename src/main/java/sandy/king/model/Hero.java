/*
 * Models a hero whose base numbers come from a HeroData record found by data id, combined with its
 * level, growth values, bond and up to three equipment slots, each of which may be null. The stat
 * totals add the hero's own level-scaled terms to the matching values of whichever slots are
 * filled. Experience is held in the inherited star field; addExp and simulateExpGain walk the
 * shared expTable, stop at level 60 unless bond is nonzero and at level 80 unless bond exceeds 1,
 * and never go past level 100. Roster questions such as deck membership and leader status are
 * passed to GameState2, and many yes/no answers come back as int 0 or 1.
 */
package sandy.king.model;

import java.util.ArrayList;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.GameState2;
import sandy.king.model2.HeroData;
import sandy.king.model2.Skill;

public final class Hero extends UnitBase
{
  private HeroData config = null;
  /** 羁绊*/
  private int bond = 0;
  /** 攻击成长*/
  private int atkGrowth = 0;
  /** 防御成长*/
  private int defGrowth = 0;
  /** 速度基础*/
  private int spdBase = 0;
  /** 子类型；参数无对应技能时取英雄数据的默认值*/
  private int subtype = 0;
  /** 武器*/
  private Equipment weapon = null;
  /** 盔甲*/
  private Equipment armor = null;
  /** 装饰*/
  private Equipment accessory = null;
  /** 英雄title*/
  private String title = null;

  /**
   * Shared tables: expTable is read at level-2 and starCostTable at star-1, so their callers must
   * keep level within 2..101 and star within 1..100.
   */
  public static int[] expTable = new int[100];
  public static int[] starCostTable = new int[100];
  public static int[] skillTable = new int[100];
  public Hero(String name, int dataId, int state, int level, int star, int atkGrowth, int defGrowth, int bond, int spdBase, int subtype) {
    super(1);
    setName(name);
    setQuality(dataId);
    this.config = HeroData.findById(dataId);
    if (this.config == null) {
      new StringBuilder(String.valueOf(dataId)).append("号英雄数据为空！！").toString();

      GraphicsUtil.noOpInit();
      try{
        throw new Exception("adfsdfs");
      }catch(Exception e){
        e.printStackTrace();
      }
    }

    setState(state);
    setLevel(level);
    setStar(star);

    this.atkGrowth = atkGrowth;
    this.defGrowth = defGrowth;
    this.bond = bond;
    this.spdBase = spdBase;

    // The subtype argument is kept only when Skill.findById knows it; otherwise the hero data's
    // default (getLimit) is used.
    if (Skill.findById(subtype) != null)
      this.subtype = subtype;
    else
      this.subtype = this.config.getLimit();
  }

  public static int getLevelExp(int level)
  {
    return expTable[(level - 2)];
  }

  public static int getStarCost(int star) {
    return starCostTable[(star - 1)];
  }

  public final Equipment getWeapon() {
    return this.weapon;
  }

  public final Equipment getArmor() {
    return this.armor;
  }

  public final Equipment getAccessory() {
    return this.accessory;
  }

  public final int getBreakthroughCost() {
    // For example, starLevel 10 at level 10 gives 10 + 5 * 9 = 55.
    return this.config.getStarLevel() + 5 * (getLevel() - 1);
  }

  public final int getHpBonus() {
    return this.config.getSkillPower() + this.spdBase;
  }

  public final int getDefBonus() {
    // level / 10 uses integer division, so level 59 adds 5.
    return this.config.getAttack() + this.bond + getLevel() / 10;
  }

  public final int getEquipPower() {
    // The multiplication comes before the division by 10, so crit 20, defGrowth 3 and level 10
    // give (20 + 30) * 20 / 10 = 100, before the slot powers are added.
    int j = (this.config.getCrit() + this.defGrowth * getLevel()) * this.config.getCrit() / 10;
    if (this.weapon != null) {
      j += this.weapon.getPower();
    }
    if (this.armor != null) {
      j += this.armor.getPower();
    }
    if (this.accessory != null) {
      j += this.accessory.getPower();
    }
    return j;
  }

  public final String getTitle() {
    return this.title;
  }

  public final String getBaseName() {
    return this.config.getName();
  }

  public final int getTotalValue()
  {
    int i = 0;
    // Growth is weighted 13 for attack and 10 for defense, scaled by kind, and the result is then
    // multiplied by level; the slot part is multiplied by 7 at the end, and the accessory uses a
    // fixed 6 where the other slots use effectiveValue.
    int j = this.atkGrowth * this.config.getKind() * 13 + this.defGrowth * this.config.getKind() * 10;
    i = j * getLevel();
    int k = 0;
    if (this.weapon != null) {
      k += this.weapon.getConfig().getKind() * this.weapon.getConfig().getEffectiveValue() * this.weapon.getLevel();
    }
    if (this.armor != null) {
      k += this.armor.getConfig().getKind() * this.armor.getConfig().getEffectiveValue() * this.armor.getLevel();
    }
    if (this.accessory != null) {
      k += this.accessory.getConfig().getKind() * 6 * this.accessory.getLevel();
    }
    return k * 7 + i;
  }

  /**
   * Returns 1 on the first name match in a raw list of Hero objects, including this hero if it is
   * in the list, and 0 otherwise; a null argument is not allowed.
   */
  public final int hasSameName(ArrayList heroes)
  {
    int i = 0;
    for (int j = 0; j < heroes.size(); j++) {
      if (getName().equals(((Hero)heroes.get(j)).getName())) {
        i = 1;
        break;
      }
    }

    return i;
  }

  public final void setTitle(String title) {
    this.title = title;
  }

  public final void equipItem(Equipment equipment) {
    if (equipment != null) {
      equipment.setState(1);
      equipment.setHero(this);

      // kind2 picks the slot (1 weapon, 2 armor, 3 accessory); the item the slot held before,
      // which may be null, is passed to GameState2.removeItem and then replaced.
      switch (equipment.getConfig().getKind2()) {
      case 1:
        GameState2.removeItem(this.weapon);
        this.weapon = equipment;
        break;
      case 2:
        GameState2.removeItem(this.armor);
        this.armor = equipment;
        break;
      case 3:
        GameState2.removeItem(this.accessory);
        this.accessory = equipment;
      }
    }
  }

  public final int canEquip(Equipment equipment)
  {
    int i = 4;
    // && binds the kind2 test around both alternatives: only weapons are class-checked, attack
    // weapons need class 1 or 2 and defense weapons need class 3, 4 or 5. The checks run in order
    // and the first match wins, with 4 meaning no objection; for example, a level 65 item has tier
    // 1, so a hero with bond 0 gets 2.
    if ((equipment.getConfig().getKind2() == 1)
        && (((equipment.getAttack() > 0) && (this.config.getClassId() != 1) && (this.config.getClassId() != 2))
        || ((equipment.getDefense() > 0) && (this.config.getClassId() != 3) && (this.config.getClassId() != 4) && (this.config.getClassId() != 5)))) {
      i = 1;
    }
    else if (equipment.getTierBonus() > this.bond)
      i = 2;
    else if (equipment.getLevel() > getLevel()) {
      i = 3;
    }
    return i;
  }

  public final void setBond(int bond) {
    this.bond = bond;
  }

  public final void setSpdBase(int spdBase) {
    this.spdBase = spdBase;
  }

  public final boolean isOverPowered() {
    // Quality holds the data id, so the ids above 5000 count.
    return getQuality() > 5000;
  }

  public final int getSetBonus() {
    int i = 0;

    // Returns 1 exactly at the level where addExp stops for the current bond: 60 for bond 0, 80
    // for bond 1.
    if (((this.bond == 0) && (getLevel() == 60)) || ((this.bond == 1) && (getLevel() == 80))) {
      i = 1;
    }return i;
  }

  public final void setSubtype(int subtype)
  {
    this.subtype = subtype;
  }

  public final int isBondAboveSpd() {
    int i = 0;
    if (this.bond > this.spdBase) {
      i = 1;
    }return i;
  }

  public final int isRare() {
    int i = 0;
    if (GameState2.isDeckMember(this)) {
      i = 1;
    }return i;
  }

  public final int getTier()
  {
    int i = 1;
    // Leader is checked first, so a leader that is also in the deck still gets 3.
    if (GameState2.isLeader(this))
      i = 3;
    else if (GameState2.isInDeck(this)) {
      i = 2;
    }
    return i;
  }

  /** 计算增加经验后的等级和剩余经验，不修改自身*/
  public final int[] simulateExpGain(int exp) {
    // Same loop as addExp, but on local copies. It starts from the stored experience plus the gain
    // and returns {level, leftover} without changing the hero.
    int i = getLevel();
    int j = getStar() + exp;
    while (true)
    {
      // expTable[i - 1] is the cost of the next level. At level 59 with bond 0, enough experience
      // raises the hero to 60 and stops there, keeping the remainder; reaching 100 clears the
      // remainder to 0.
      if ((j >= expTable[(i + 1 - 2)]) && ((i < 60) || (this.bond != 0)) && ((i < 80) || (this.bond > 1))) {
        if (i < 100) {
          j -= expTable[(i + 1 - 2)];
          i++;
          continue;
        }
        j = 0;
      }
      return new int[] { i, j };
    }
  }

  public final int getCombatMode() {
    int i = 2;
    // The starting 2 is always overwritten: 1 at level 80 with bond below 2, 2 at level 60 with
    // bond 0 or less, and 3 in every other case.
    if ((getLevel() == 80) && (this.bond < 2))
      i = 1;
    else if ((getLevel() == 60) && (this.bond <= 0)) {
      i = 2;
    }
    else {
      i = 3;
    }return i;
  }

  public final void addExp(int exp) {
    int i = getStar() + exp;
    // Level is written back one step at a time, so the condition rereads the next level's cost
    // after each increase; the leftover is stored as experience at the end.
    while ((i >= expTable[(getLevel() + 1 - 2)]) && (((getLevel() < 60) || (this.bond != 0)) && ((getLevel() < 80) || (this.bond > 1)))) {
      // At level 100 the exp that would level further is discarded.
      if (getLevel() >= 100) {
        i = 0;
        break;
      }
      i -= expTable[(getLevel() + 1 - 2)];
      setLevel(getLevel() + 1);
    }
    setStar(i);
  }

  public final int getElementA()
  {
    // The thousands digit of the data id picks the value, e.g. 5123 / 1000 = 5 gives 4; digits 1
    // to 4 share one result and anything outside 1 to 7 gives 0, and the two getters below follow
    // the same scheme.
    switch (getQuality() / 1000) {
    case 1:
    case 2:
    case 3:
    case 4:
      return 2;
    case 5:
      return 4;
    case 6:
      return 1;
    case 7:
      return 3;
    }
    return 0;
  }

  public final int getElementB()
  {
    switch (getQuality() / 1000) {
    case 1:
    case 2:
    case 3:
    case 4:
      return 4;
    case 5:
      return 3;
    case 6:
      return 2;
    case 7:
      return 1;
    }
    return 0;
  }

  public final int getElementC()
  {
    switch (getQuality() / 1000) {
    case 1:
    case 2:
    case 3:
    case 4:
      return 2;
    case 5:
      return 1;
    case 6:
      return 4;
    case 7:
      return 3;
    }

    return 0;
  }

  public final HeroData getConfig()
  {
    return this.config;
  }

  public final int getAffinityTotal() {
    return this.bond + this.config.getKind();
  }

  public final int getBond() {
    return this.bond;
  }
  public final int getAtkGrowth() {
    return this.atkGrowth;
  }

  public final int getDefGrowth() {
    return this.defGrowth;
  }
  public final int getSpdBase() {
    return this.spdBase;
  }

  public final int getSubtype() {
    return this.subtype;
  }

  public final int getAtkTotal() {
    int i = 0;
    // The base and per-level growth are added only when the hero data's value is nonzero; the slot
    // attacks are added either way.
    if (this.config.getHp() != 0)
      i += this.config.getHp() + this.atkGrowth * (getLevel() - 1);
    if (this.weapon != null) {
      i += this.weapon.getAttack();
    }
    if (this.armor != null) {
      i += this.armor.getAttack();
    }
    if (this.accessory != null) {
      i += this.accessory.getAttack();
    }
    return i;
  }

  public final int getDefTotal() {
    int i = 0;
    // Same shape as getAtkTotal, using the data's getSpeed as the base and the same atkGrowth per
    // level, plus the slot defenses.
    if (this.config.getSpeed() != 0)
      i += this.config.getSpeed() + this.atkGrowth * (getLevel() - 1);
    if (this.weapon != null) {
      i += this.weapon.getDefense();
    }
    if (this.armor != null) {
      i += this.armor.getDefense();
    }
    if (this.accessory != null) {
      i += this.accessory.getDefense();
    }
    return i;
  }

  public final int getHpTotal() {
    return this.config.getCrit() + (getLevel() - 1) * this.defGrowth;
  }

  public final String getDisplayName() {
    String name = this.config.getName();
    // The prefixes follow bond here, while Equipment picks the same prefixes by level 80 and 60.
    if (this.bond >= 2) {
      name = new StringBuilder("极*").append(name).toString();
    } else if (this.bond > 0) {
      name = new StringBuilder("真*").append(name).toString();
    }
    return name;
  }

  public final int getStatTotal() {
    // Five points per level above 1, plus each filled slot's getTotalExp.
    int i = this.config.getCount() + (getLevel() - 1) * 5;
    if (this.weapon != null) {
      i += this.weapon.getTotalExp();
    }
    if (this.armor != null) {
      i += this.armor.getTotalExp();
    }
    if (this.accessory != null) {
      i += this.accessory.getTotalExp();
    }
    return i;
  }
}
