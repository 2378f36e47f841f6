/*
 * Holds the outcome of one battle: result type, stars, gold, kills, damage, bonus, turns, victory
 * flag, rewards and an MVP hero. It is filled through setters and read by Battle and the result
 * screens. In Battle, result type 1 selects the win_eff images and 0 the lose_eff ones. The star
 * count decides whether those effects play before handleResult.
 */
package sandy.king.battle;

import java.util.ArrayList;
import java.util.Vector;

import sandy.king.model.Hero;
import sandy.king.model2.GameState2;

public final class BattleResult 
{
    private Hero mvpUnit = null;
    private int turns = 0;
    private byte resultType = 0;         
    private int stars = 0;         
    private int gold = 0;           
    private int kills = 0;        
    private int damage = 0;          
    private int bonus = 0;          
    private boolean victory = false;
    private Vector rewards = null;

    public final byte getResultType() { return resultType; }
    public final void setResultType(byte r) { this.resultType = r; }
    public final void setStars(int r) { this.stars = r; }
    /**
     * Scans in order and keeps the last non-null hero that GameState2.isInDeck rejects. If none
     * qualify, mvpUnit keeps its earlier value, null at first.
     */
    public final void chooseMvp(ArrayList units) 
    {
        for (int i = 0; i < units.size(); ++i) 
        {
            Hero unit = (Hero)units.get(i);
            if (unit == null || (GameState2.isInDeck(unit)))
            {
                continue;
            }
            this.mvpUnit = unit;
        }
    }

    public final void setRewards(Vector rewards) { this.rewards = rewards; }
    public final void setVictory(boolean r) { this.victory = r; }
    public final int getStars() { return stars; }
    public final void setGold(int r) { this.gold = r; }
    public final int getGold() { return gold; }
    public final void setKills(int r) { this.kills = r; }
    public final int getKills() {return kills; }
    public final void setDamage(int r) { this.damage = r; }
    public final int getDamage() { return damage; }
    public final void setTurns(int turns) { this.turns = turns; }
    public final Vector getRewards() { return rewards; }
    public final void setBonus(int bonus)
    {
        this.bonus = bonus;
    }
    public final int getTurns() { return turns; }
    public final Hero getMvpUnit() { return mvpUnit; }
    public final int getBonus() { return bonus; }
    public final boolean isVictory() { return victory; }
}
