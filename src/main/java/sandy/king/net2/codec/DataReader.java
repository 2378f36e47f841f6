package sandy.king.net2.codec;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the socket's big-endian fields; strings are in the modified UTF-8 form that the game's
 * own data files use (a short length, then the bytes).
 */
public final class DataReader {
    public static boolean readBoolean(DataInputStream in) throws IOException {
        return in.readBoolean();
    }

    public static short readShort(DataInputStream in) throws IOException {
        return in.readShort();
    }

    public static int readInt(DataInputStream in) throws IOException {
        return in.readInt();
    }

    public static String readString(DataInputStream in) throws IOException {
        // A two-byte unsigned length comes first, so a string holds at most 65535 encoded bytes. A
        // truncated stream throws EOFException.
        return in.readUTF();
    }

    /** Fills the whole array. */
    public static void readBytes(DataInputStream in, byte[] bytes) throws IOException {
        // Blocks until the array is full or throws EOFException; it never returns a short read.
        in.readFully(bytes);
    }
}
