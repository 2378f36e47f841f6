package sandy.king.net2.codec;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes the fields DataReader reads back; a null string goes out as "".
 */
public final class DataWriter {
    public static void writeShort(DataOutputStream out, short value) throws IOException {
        out.writeShort(value);
    }

    public static void writeInt(DataOutputStream out, int value) throws IOException {
        out.writeInt(value);
    }

    public static void writeString(DataOutputStream out, String value) throws IOException {
        // writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes.
        out.writeUTF(value == null ? "" : value);
    }

    /** Raw bytes, no length before them. */
    public static void writeBytes(DataOutputStream out, byte[] bytes) throws IOException {
        // The reader must learn the length some other way.
        out.write(bytes);
    }
}
