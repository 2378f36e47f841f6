/*
 * Reads or assigns one mail's read flag, sender id, date and text. load reads them from a stream
 * in that order, with the date stored as three ints.
 */
package sandy.king.model2;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Date;

/**
 * A received mail: whether it has been read, the sender's player id, the date sent and the text.
 */
public final class UserProfile {
    private boolean read = false;
    private int senderId = 0;
    private Date date = new Date(1998, 5, 2);
    private String content = "";

    public final void setSenderId(int newSenderId) {
        this.senderId = newSenderId;
    }

    public final void load(DataInputStream data) throws IOException {
        this.read = data.readBoolean();
        this.senderId = data.readInt();
        // The deprecated Date(int, int, int) constructor takes years since 1900 and a zero-based
        // month, so the stream must store the date in that form.
        this.date = new Date(data.readInt(), data.readInt(), data.readInt());
        this.content = data.readUTF();
    }

    public final void setContent(String newContent) {
        this.content = newContent;
    }

    public final void setDate(Date newDate) {
        this.date = newDate;
    }

    public final void setRead(boolean isRead) {
        this.read = isRead;
    }

    public final boolean isRead() {
        return this.read;
    }

    public final Date getDate() {
        return this.date;
    }

    public final int getSenderId() {
        return this.senderId;
    }

    public final String getContent() {
        return this.content;
    }
}
