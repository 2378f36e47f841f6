/*
 * Models a message with a header (success flag, type, code, three strings, size) and an optional
 * byte payload. It is built either from a stream or by setters plus an encode method. The stream
 * constructor reads the header and payload, then decodes the payload into a Hero for type 2, an
 * Equipment for type 3 or a battle id for type 4. The encode methods fill the payload through
 * storePayload, and toBytes writes the header and payload in the same order the constructor reads
 * them. Errors are printed, not thrown.
 */
package sandy.king.model2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model.Equipment;
import sandy.king.model.Hero;
import sandy.king.net2.codec.DataReader;
import sandy.king.net2.codec.DataWriter;

public final class Packet {
    private String name = "";
    private String text = "";
    private String tag = "";
    private int size = 0;
    private Hero skill = null;
    private Equipment gear = null;
    private int battleId = 0;
    /**
     * success, type and code have no initializer, so a Packet made with the no-arg constructor
     * starts with false, 0 and 0 until they are set.
     */
    private boolean success;
    private int type;
    private int code;
    /**
     * Stays null until a payload is read or stored; storePayload and the reading constructor keep
     * size and payload in step.
     */
    private byte[] payload;

    public Packet() {
    }

    /**
     * Every failure is printed and swallowed, so a truncated stream yields a packet whose unread
     * fields keep their initial values: empty strings, size 0 and a null payload.
     */
    public Packet(DataInputStream stream) {
        try {
            this.success = DataReader.readBoolean(stream);
            this.type = DataReader.readShort(stream);
            this.code = DataReader.readShort(stream);
            this.name = DataReader.readString(stream);
            this.text = DataReader.readString(stream);
            this.tag = DataReader.readString(stream);
            this.size = DataReader.readInt(stream);
            // A size of 0 or less reads no payload bytes, so payload stays null.
            if (this.size > 0) {
                this.payload = readPayload(stream, this.size);
            }
            // The payload is decoded according to the packet type
            if (this.type == 2) {
                // When a type 2 packet arrives with size 0, payload is null and this constructor
                // throws NullPointerException outside the inner try. The outer catch prints it and
                // skill stays null.
                ByteArrayInputStream bis = new ByteArrayInputStream(this.payload);
                DataInputStream dis = new DataInputStream(bis);
                try {
                    // Java evaluates arguments left to right, so the string and the seven ints are
                    // taken in stream order, the same order encodeSkill writes them. The two
                    // literal zeros are not on the stream.
                    this.skill = new Hero(DataReader.readString(dis), DataReader.readInt(dis), 0, DataReader.readInt(dis), 0, DataReader.readInt(dis), DataReader.readInt(dis), DataReader.readInt(dis), DataReader.readInt(dis), DataReader.readInt(dis));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    GraphicsUtil.closeInputStream(bis);
                    GraphicsUtil.closeInputStream(dis);
                }
            }
            if (this.type == 3) {
                ByteArrayInputStream bis = new ByteArrayInputStream(this.payload);
                DataInputStream dis = new DataInputStream(bis);
                try {
                    // Reads a name then three ints, in the order encodeGear writes name, data id,
                    // level and star.
                    this.gear = new Equipment(DataReader.readString(dis), DataReader.readInt(dis), 0, DataReader.readInt(dis), DataReader.readInt(dis));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    GraphicsUtil.closeInputStream(bis);
                    GraphicsUtil.closeInputStream(dis);
                }
            }
            if (this.type == 4) {
                ByteArrayInputStream bis = new ByteArrayInputStream(this.payload);
                DataInputStream dis = new DataInputStream(bis);
                try {
                    // The type 4 payload is a single int.
                    this.battleId = DataReader.readInt(dis);
                    System.out.println("battleID = " + this.battleId);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    GraphicsUtil.closeInputStream(bis);
                    GraphicsUtil.closeInputStream(dis);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies exactly length bytes in chunks of at most 4096. Example: a length of 10000 reads
     * 4096, then 4096, then 1808 bytes.
     */
    private static byte[] readPayload(DataInputStream stream, int length) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 4096));
        byte[] chunk = new byte[Math.min(length, 4096)];
        int remaining = length;
        while (remaining > 0) {
            int n = Math.min(remaining, chunk.length);
            // The last, shorter pass gets a chunk of exactly n bytes, because readBytes is handed
            // the whole array with no length argument.
            if (n != chunk.length) {
                chunk = new byte[n];
            }
            DataReader.readBytes(stream, chunk);
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    /**
     * The only place a payload is attached outside the reading constructor; it sets size to
     * data.length so toBytes writes a matching length prefix.
     */
    private void storePayload(byte[] data) {
        this.payload = data;
        this.size = data.length;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setName(String value) {
        this.name = value;
    }

    /**
     * Writes the name, quality, level and star as a string and three ints, the layout the type 3
     * branch of the stream constructor reads back. The type is not set here, so callers set it
     * with setType.
     */
    public final void encodeGear(Equipment item) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            DataWriter.writeString(dos, item.getName());
            DataWriter.writeInt(dos, item.getQuality());
            DataWriter.writeInt(dos, item.getLevel());
            DataWriter.writeInt(dos, item.getStar());
            baos.flush();
            storePayload(baos.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            GraphicsUtil.closeOutputStream(baos);
            GraphicsUtil.closeOutputStream(dos);
        }
    }

    /**
     * Writes the name and seven ints, matching the type 2 decoder. storePayload runs only after
     * every write succeeds, so on an exception the previous payload is left as it was.
     */
    public final void encodeSkill(Hero skill) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            DataWriter.writeString(dos, skill.getName());
            DataWriter.writeInt(dos, skill.getQuality());
            DataWriter.writeInt(dos, skill.getLevel());
            DataWriter.writeInt(dos, skill.getAtkGrowth());
            DataWriter.writeInt(dos, skill.getDefGrowth());
            DataWriter.writeInt(dos, skill.getBond());
            DataWriter.writeInt(dos, skill.getSpdBase());
            DataWriter.writeInt(dos, skill.getSubtype());
            baos.flush();
            storePayload(baos.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            GraphicsUtil.closeOutputStream(baos);
            GraphicsUtil.closeOutputStream(dos);
        }
    }

    public final void setSuccess(boolean flag) {
        this.success = flag;
    }

    public final boolean isSuccess() {
        return this.success;
    }

    public final int getType() {
        return this.type;
    }

    public final void setCode(int c) {
        this.code = c;
    }

    public final void setText(String value) {
        this.text = value;
    }

    public final int getCode() {
        return this.code;
    }

    public final void setTag(String value) {
        this.tag = value;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * The payload is one string; no branch of the stream constructor decodes a payload of this
     * layout.
     */
    public final void encodeString(String value) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            DataWriter.writeString(dos, value);
            baos.flush();
            storePayload(baos.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            GraphicsUtil.closeOutputStream(baos);
            GraphicsUtil.closeOutputStream(dos);
        }
    }

    public final String getText() {
        return this.text;
    }

    public final String getTag() {
        return this.tag;
    }

    /**
     * Writes the fields in the stream constructor's read order and returns null if writing fails.
     * type and code are cast to short, so values outside -32768..32767 wrap, for example 70000
     * becomes 4464.
     */
    public final byte[] toBytes() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            // This inner try prints a failure to write the flag and still goes on to write the
            // rest of the header.
            try {
                dos.writeBoolean(this.success);
            } catch (Exception e) {
                e.printStackTrace();
            }
            DataWriter.writeShort(dos, (short) this.type);
            DataWriter.writeShort(dos, (short) this.code);
            DataWriter.writeString(dos, this.name);
            DataWriter.writeString(dos, this.text);
            DataWriter.writeString(dos, this.tag);
            DataWriter.writeInt(dos, this.size);
            // Payload bytes follow only when size is positive, the same check the reading
            // constructor uses.
            if (this.size > 0) {
                DataWriter.writeBytes(dos, this.payload);
            }
            baos.flush();
            return baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            GraphicsUtil.closeOutputStream(baos);
            GraphicsUtil.closeOutputStream(dos);
        }
    }

    public final Hero getSkill() {
        return this.skill;
    }

    public final Equipment getGear() {
        return this.gear;
    }

    public final int getBattleId() {
        return this.battleId;
    }
}
