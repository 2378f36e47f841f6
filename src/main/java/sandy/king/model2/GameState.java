/*
 * Mutable holder for one play session's progress counters, pause and finish flags, player name,
 * start time and three equipment slots. There is no logic beyond storing and returning values.
 * Numbers start at 0, references at null and flags at false, and setters accept any value without
 * range checks.
 */
package sandy.king.model2;

import sandy.king.model.Equipment;

public final class GameState {
    private int stage = 0;
    private String playerName = null;
    private int wave = 0;
    private int score = 0;
    private int energy = 0;
    private int lives = 0;
    private long startTime = 0L;
    private int turn = 0;
    private int level = 0;
    private int difficulty = 0;
    /**
     * Once finish() sets this it stays true, since no method here clears it; starting over
     * therefore needs a new GameState.
     */
    private boolean finished = false;
    private boolean paused = false;
    /**
     * The three gear fields keep the Equipment references passed to their setters, so if those
     * objects change elsewhere the getters show it.
     */
    private Equipment primaryGear = null;
    private Equipment secondaryGear = null;
    private Equipment tertiaryGear = null;

    public final int getStage() {
        return this.stage;
    }

    public final void setStage(int value) {
        this.stage = value;
    }

    public final void setStartTime(long value) {
        this.startTime = value;
    }

    public final void setPlayerName(String value) {
        this.playerName = value;
    }

    public final void setPrimaryGear(Equipment item) {
        this.primaryGear = item;
    }

    public final void setPaused(boolean flag) {
        this.paused = flag;
    }

    public final String getPlayerName() {
        return this.playerName;
    }

    public final void setSecondaryGear(Equipment item) {
        this.secondaryGear = item;
    }

    public final void setWave(int value) {
        this.wave = value;
    }

    public final int getWave() {
        return this.wave;
    }

    public final void setTertiaryGear(Equipment item) {
        this.tertiaryGear = item;
    }

    public final void setScore(int value) {
        this.score = value;
    }

    public final int getScore() {
        return this.score;
    }

    public final void setLives(int value) {
        this.lives = value;
    }

    public final int getLives() {
        return this.lives;
    }

    public final void setTurn(int value) {
        this.turn = value;
    }

    public final int getTurn() {
        return this.turn;
    }

    public final void setLevel(int value) {
        this.level = value;
    }

    public final int getLevel() {
        return this.level;
    }

    public final void setEnergy(int value) {
        this.energy = value;
    }

    public final int getEnergy() {
        return this.energy;
    }

    public final void setDifficulty(int value) {
        this.difficulty = value;
    }

    public final boolean isPaused() {
        return this.paused;
    }

    public final int getDifficulty() {
        return this.difficulty;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    /**
     * Calling it again leaves finished true; there is no matching reset.
     */
    public final void finish() {
        this.finished = true;
    }

    public final Equipment getPrimaryGear() {
        return this.primaryGear;
    }

    public final Equipment getSecondaryGear() {
        return this.secondaryGear;
    }

    public final Equipment getTertiaryGear() {
        return this.tertiaryGear;
    }
}
