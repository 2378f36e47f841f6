package sandy.king.model2;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Date;

public final class UserProfile {
    private boolean enabled = false;
    private int rank = 0;
    /**
     * The deprecated Date constructor adds 1900 to the year and counts months from zero, so this
     * default is year 3898, June 2.
     */
    private Date lastLogin = new Date(1998, 5, 2);
    private String nickname = "";

    public final void setRank(int newRank) {
        this.rank = newRank;
    }

    /**
     * Reads must match the writer's order exactly: boolean, int, three ints for the date, then a
     * modified UTF-8 string.
     */
    public final void load(DataInputStream data) throws IOException {
        this.enabled = data.readBoolean();
        this.rank = data.readInt();
        // Fields are read in stream order: year offset from 1900, zero-based month, then day;
        // swapping reads shifts every later field.
        this.lastLogin = new Date(data.readInt(), data.readInt(), data.readInt());
        this.nickname = data.readUTF();
    }

    public final void setNickname(String newNickname) {
        this.nickname = newNickname;
    }

    public final void setLastLogin(Date newLastLogin) {
        this.lastLogin = newLastLogin;
    }

    public final void setEnabled(boolean isEnabled) {
        this.enabled = isEnabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final Date getLastLogin() {
        return this.lastLogin;
    }

    public final int getRank() {
        return this.rank;
    }

    public final String getNickname() {
        return this.nickname;
    }
}
