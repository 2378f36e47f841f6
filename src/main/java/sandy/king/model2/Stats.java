package sandy.king.model2;

/**
 * Plain holder of eleven combat values plus an enabled flag; every value starts at zero and
 * setters accept any int, including negatives, without checks.
 */
public final class Stats {
    private int attack = 0;
    private int defense = 0;
    private int speed = 0;
    private int hp = 0;
    private int mana = 0;
    private int crit = 0;
    private int dodge = 0;
    private int hit = 0;
    private int magic = 0;
    private int resist = 0;
    private int luck = 0;
    /**
     * Starts false, so a fresh Stats reports disabled until setEnabled(true) is called.
     */
    private boolean enabled = false;

    public final int getAttack() {
        return this.attack;
    }

    public final void setAttack(int value) {
        this.attack = value;
    }

    public final void setEnabled(boolean flag) {
        this.enabled = flag;
    }

    public final int getDefense() {
        return this.defense;
    }

    public final void setDefense(int value) {
        this.defense = value;
    }

    public final int getSpeed() {
        return this.speed;
    }

    public final void setSpeed(int value) {
        this.speed = value;
    }

    public final int getHp() {
        return this.hp;
    }

    public final void setHp(int value) {
        this.hp = value;
    }

    public final int getMana() {
        return this.mana;
    }

    public final void setMana(int value) {
        this.mana = value;
    }

    public final int getCrit() {
        return this.crit;
    }

    public final void setCrit(int value) {
        this.crit = value;
    }

    public final int getDodge() {
        return this.dodge;
    }

    public final void setDodge(int value) {
        this.dodge = value;
    }

    public final int getHit() {
        return this.hit;
    }

    public final void setHit(int value) {
        this.hit = value;
    }

    public final int getMagic() {
        return this.magic;
    }

    public final void setMagic(int value) {
        this.magic = value;
    }

    public final int getResist() {
        return this.resist;
    }

    public final void setResist(int value) {
        this.resist = value;
    }

    public final int getLuck() {
        return this.luck;
    }

    public final void setLuck(int value) {
        this.luck = value;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }
}
