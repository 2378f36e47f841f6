package com.drararo.game.net.packet;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Ends the user's chat session (frame type 3): the user's tag.
 */
public class SessionPacket {

	public static final byte TYPE = 3;

	public String tag;

	public byte[] toBytes() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(TYPE);
		// A null tag goes out as an empty string.
		out.writeUTF(tag == null ? "" : tag);
		return bytes.toByteArray();
	}

	/** Reads one frame as toBytes writes it, type byte included. */
	public void read(InputStream input) throws IOException {
		DataInputStream in = new DataInputStream(input);
		// The type byte is part of the frame, so the stream must still hold it.
		if (in.readByte() != TYPE)
			throw new IOException("not a session packet");
		tag = in.readUTF();
	}
}
