package sandy.king.net2.socket.message;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import sandy.king.net2.codec.DataReader;

/**
 * A message read from the chat socket (frame: int id, int body length, body), waiting in
 * GameResponseHandler's queue until the frame pump handles it.
 */
public final class QueuedMessage {
    private final int type;
    /**
     * The array passed in is kept as given; it is not copied.
     */
    private final byte[] body;

    public QueuedMessage(int type, byte[] body) {
        this.type = type;
        this.body = body;
    }

    public final int getType() {
        return this.type;
    }

    /** A fresh stream positioned at the start of the body. */
    public final DataInputStream getPayload() {
        // Each call starts again at the body's beginning, so one reader never moves another.
        return new DataInputStream(new ByteArrayInputStream(this.body));
    }

    /** The body as one string; "" when it holds none. */
    public final String getBody() {
        try {
            // Reads one length-prefixed string and ignores any bytes after it. An empty or short
            // body gives "".
            return DataReader.readString(getPayload());
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
