/*
 * Holds one ranking entry, an id, a name and a score, through plain setters and getters that check
 * no values.
 */
package sandy.king.model2;

public final class Rank {
    private int rankId = 0;
    private String rankName = null;
    private int rankScore = 0;

    public final int getRankId() {
        return this.rankId;
    }

    public final void setRankId(int newRankId) {
        this.rankId = newRankId;
    }

    public final void setRankName(String newRankName) {
        this.rankName = newRankName;
    }

    public final String getRankName() {
        return this.rankName;
    }

    public final void setRankScore(int newRankScore) {
        this.rankScore = newRankScore;
    }

    public final int getRankScore() {
        return this.rankScore;
    }
}
