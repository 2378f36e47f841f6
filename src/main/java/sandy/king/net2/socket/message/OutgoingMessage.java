package sandy.king.net2.socket.message;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sandy.king.net2.codec.DataWriter;

/**
 * A message for the chat socket: an id and a body built with the write methods. On the wire
 * each message, both ways, is a frame of int id, int body length, then the body (big-endian).
 */
public final class OutgoingMessage {
    private final int id;
    /**
     * The body is built in memory so its length is known before the frame header is written.
     */
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(body);

    public OutgoingMessage(int id) {
        this.id = id;
    }

    public final void writeString(String value) {
        // Writes go to memory, so an IOException is logged here rather than thrown.
        try {
            DataWriter.writeString(out, value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void writeShort(short value) {
        try {
            DataWriter.writeShort(out, value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void writeInt(int value) {
        try {
            DataWriter.writeInt(out, value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void writeBytes(byte[] bytes) {
        try {
            DataWriter.writeBytes(out, bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Replaces the body with the given bytes. */
    public final void setPayload(byte[] bytes) {
        // reset drops everything written so far.
        body.reset();
        writeBytes(bytes);
    }

    /** Writes the whole frame. */
    public final void writeTo(DataOutputStream stream) throws IOException {
        // The length counts body bytes only, not the 8 header bytes. For example,
        // writeString("ab") makes a 4-byte body: 2 length bytes plus 2 characters.
        stream.writeInt(id);
        stream.writeInt(body.size());
        body.writeTo(stream);
    }
}
