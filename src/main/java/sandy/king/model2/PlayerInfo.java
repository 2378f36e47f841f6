/*
 * Mutable profile of a player: identity, online state, rank, currencies, stamina, experience, a
 * VIP flag and three equipment slots. Almost every method stores or returns a field. setLastActive
 * also derives the newDay flag by comparing the calendar day of the given time with
 * GameState2.playTime, and isActiveToday combines that flag with the online state.
 */
package sandy.king.model2;

import java.util.Date;
import sandy.king.model.Equipment;

public final class PlayerInfo {
    private String name = null;
    private int id = 0;
    private String signature = null;
    private boolean online = false;
    private int rank = 0;
    private long loginTime = 0L;
    private long lastActive = 0L;
    private int coins = 0;
    private int gems = 0;
    private int stamina = 0;
    private int maxStamina = 0;
    private int exp = 0;
    private int maxExp = 0;
    private boolean vip = false;
    /**
     * Starts true, so until setLastActive is called isActiveToday depends only on online.
     */
    private boolean newDay = true;
    /**
     * The equipment fields keep the references passed to their setters.
     */
    private Equipment weapon = null;
    private Equipment armor = null;
    private Equipment accessory = null;

    public final String getSignature() {
        return this.signature;
    }

    public final void setId(int value) {
        this.id = value;
    }

    public final void setLoginTime(long value) {
        this.loginTime = value;
    }

    public final void setSignature(String value) {
        this.signature = value;
    }

    public final void setWeapon(Equipment item) {
        this.weapon = item;
    }

    public final void setOnline(boolean flag) {
        this.online = flag;
    }

    public final long getLoginTime() {
        return this.loginTime;
    }

    public final void setRank(int value) {
        this.rank = value;
    }

    /**
     * Reads GameState2.playTime at the moment of the call, so that value should be current first;
     * a later change to playTime does not recompute newDay. Both dates use the default time zone.
     */
    public final void setLastActive(long value) {
        this.lastActive = value;
        // newDay is cleared when the last activity falls on the current day
        Date lastActiveDate = new Date(value);
        Date currentDate = new Date(GameState2.playTime);
        // Compares year, month and day of month using the deprecated Date getters. Their offsets
        // (years from 1900, months from 0) are the same on both sides, so only the calendar day
        // matters. Example: 23:59 and 00:01 the next day give newDay true, while 00:01 and 23:59
        // on the same day give false.
        if (lastActiveDate.getYear() == currentDate.getYear() && lastActiveDate.getMonth() == currentDate.getMonth() && lastActiveDate.getDate() == currentDate.getDate()) {
            this.newDay = false;
        } else {
            this.newDay = true;
        }
    }

    public final void setName(String value) {
        this.name = value;
    }

    public final void setArmor(Equipment item) {
        this.armor = item;
    }

    public final void setVip(boolean flag) {
        this.vip = flag;
    }

    public final int getId() {
        return this.id;
    }

    public final void setCoins(int value) {
        this.coins = value;
    }

    public final void setAccessory(Equipment item) {
        this.accessory = item;
    }

    public final void setStamina(int value) {
        this.stamina = value;
    }

    public final boolean isOnline() {
        return this.online;
    }

    public final int getRank() {
        return this.rank;
    }

    public final void setMaxStamina(int value) {
        this.maxStamina = value;
    }

    public final void setExp(int value) {
        this.exp = value;
    }

    public final boolean isActiveToday() {
        // True only when the player is online and, as of the last setLastActive, the last activity
        // fell on a different calendar day than GameState2.playTime, or setLastActive was never
        // called.
        return this.newDay && this.online;
    }

    public final String getName() {
        return this.name;
    }

    public final void setMaxExp(int value) {
        this.maxExp = value;
    }

    public final int getCoins() {
        return this.coins;
    }

    public final void setGems(int value) {
        this.gems = value;
    }

    public final int getStamina() {
        return this.stamina;
    }

    public final int getMaxStamina() {
        return this.maxStamina;
    }

    public final int getExp() {
        return this.exp;
    }

    public final int getMaxExp() {
        return this.maxExp;
    }

    public final boolean isVip() {
        return this.vip;
    }

    public final int getGems() {
        return this.gems;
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
}
