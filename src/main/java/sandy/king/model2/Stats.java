/*
 * Carries one quest's id, type, target and progress, its reward amounts, and a card's id, level
 * and star between the code that sets them and the code that reads them.
 */
package sandy.king.model2;

/**
 * Plain holder of a quest's eleven values plus a finished flag; every value starts at zero and
 * setters accept any int, including negatives, without checks.
 */
public final class Stats {
    private int id = 0;
    private int type = 0;
    private int target = 0;
    /**
     * progress and target are never compared here: isFinished reports only the finished flag, so
     * progress 5 with target 5 still reads unfinished until setFinished(true).
     */
    private int progress = 0;
    private int money = 0;
    private int gold = 0;
    private int power = 0;
    private int tokens = 0;
    /**
     * cardId, cardLevel and cardStar are set independently, and nothing here ties them together or
     * checks them against each other.
     */
    private int cardId = 0;
    private int cardLevel = 0;
    private int cardStar = 0;
    /**
     * Starts false, so a fresh Stats reports unfinished until setFinished(true) is called.
     */
    private boolean finished = false;

    public final int getId() {
        return this.id;
    }

    public final void setId(int value) {
        this.id = value;
    }

    /**
     * Accepts false as well, so a finished quest can be marked unfinished again.
     */
    public final void setFinished(boolean flag) {
        this.finished = flag;
    }

    public final int getType() {
        return this.type;
    }

    public final void setType(int value) {
        this.type = value;
    }

    public final int getTarget() {
        return this.target;
    }

    public final void setTarget(int value) {
        this.target = value;
    }

    public final int getProgress() {
        return this.progress;
    }

    public final void setProgress(int value) {
        this.progress = value;
    }

    public final int getMoney() {
        return this.money;
    }

    public final void setMoney(int value) {
        this.money = value;
    }

    public final int getGold() {
        return this.gold;
    }

    public final void setGold(int value) {
        this.gold = value;
    }

    public final int getPower() {
        return this.power;
    }

    public final void setPower(int value) {
        this.power = value;
    }

    public final int getTokens() {
        return this.tokens;
    }

    public final void setTokens(int value) {
        this.tokens = value;
    }

    public final int getCardId() {
        return this.cardId;
    }

    public final void setCardId(int value) {
        this.cardId = value;
    }

    public final int getCardLevel() {
        return this.cardLevel;
    }

    public final void setCardLevel(int value) {
        this.cardLevel = value;
    }

    public final int getCardStar() {
        return this.cardStar;
    }

    public final void setCardStar(int value) {
        this.cardStar = value;
    }

    public final boolean isFinished() {
        return this.finished;
    }
}
