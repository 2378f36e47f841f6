/*
 * Record of one skill's id and stats, filled by setters. getTier derives a rank from the id and,
 * for id 1, from damage.
 */
package sandy.king.battle;

public final class Skill 
{
    private int skillId = 0;
    private String name = null;
    private int damage = 0;   
    /**
     * Level starts at 1, while every other stat starts at 0.
     */
    private int level = 1;
    private int speed = 0;
    private int range = 0;           
    private int cooldown = 0;       
    private int charges = 0;            
    private int priority = 0;       

    public Skill(int skillId) {
        this.skillId = skillId;
    }

  public final int getSkillId() {
      return this.skillId;
  }

  public final void setSpeed(int r) {
      this.speed = r;
  }

  public final void setName(String r) {
      this.name = r;
  }

  public final int getSpeed() {
      return this.speed;
  }

  public final void setDamage(int r) {
      this.damage = r;
  }

  public final int getDamage() {
      return this.damage;
  }

  public final void setRange(int r) {
      this.range = r;
  }

  public final int getRange() {
      return this.range;
  }

  public final void setCooldown(int r) {
      this.cooldown = r;
  }

  public final int getCooldown() {
      return this.cooldown;
  }

  public final void setCharges(int r) {
      this.charges = r;
  }

  public final int getCharges() {
      return this.charges;
  }

  public final void setPriority(int r) {
      this.priority = r;
  }

  public final int getPriority() {
      return this.priority;
  }

  public final void setLevel(int r) {
      this.level = r;
  }

  public final String getName() {
      return this.name;
  }

  public final int getLevel() {
      return this.level;
  }

  /**
   * Id 1 returns 4 above 7000 damage and 3 below. Exactly 7000 falls through to the switch, which
   * gives id 1 a 0. Id 2 gives 2, id 3 gives 1, and any other id gives 0. For example, id 1 with
   * 7500 damage returns 4.
   */
  public final int getTier() {
    if (this.skillId == 1) {
      if (this.damage > 7000)
        return 4;
      if (this.damage < 7000)
        return 3;
    }
    int i = 0;
    switch (skillId) {
    case 2:
        i = 2;
        break;
    case 3:
        i = 1;
    }

    return i;
  }
}
