/*
 * Describes one unit placement in a battle wave: unit id, row, slot position, side, facing, dead
 * and hidden flags, and its skills. findUnit resolves it to a live Monster through
 * Battle.findUnit. For that to work, position and top must match a unit built by initUnits.
 */
package sandy.king.battle;

import java.util.ArrayList;

public final class WaveInfo
{
  private int unitId = 0;
  private int row = 0;             
  private int position = 0;    
  private boolean top = false;
  private boolean flipped = false;
  private boolean dead = false;           
  private boolean hidden = false;           
  /**
   * addSkill skips null skills, and getSkills returns this same list rather than a copy.
   */
  private ArrayList skills = new ArrayList(); 

  public final int getUnitId() { return this.unitId; }
  public final void setUnitId(int r) { this.unitId = r; }
  public final void addSkill(Skill skill) 
  {
    if (skill == null) { 
        return;
    }
    this.skills.add(skill);
  }

  public final void setFlipped(boolean r) { this.flipped = r; }
  /**
   * Returns null when no battle unit matches this position and side.
   */
  public final Monster findUnit() { return Battle.findUnit(this.position, this.top); }
  public final void setRow(int r) { this.row = r; }
  public final void setDead(boolean r) { this.dead = r; }
  public final int getRow() { return this.row; }
  public final void setPosition(int r) { this.position = r; }
  public final void setHidden(boolean r) { this.hidden = r; }
  public final void setTop(boolean r) { this.top = r; }
  public final boolean isDead() { return this.dead; }
  public final boolean isHidden() { return this.hidden; }
  public final ArrayList getSkills() { return this.skills; }
}
