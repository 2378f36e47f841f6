package com.drararo.game.net.packet;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * A message from customer service (frame type 1). timeFlag 1: the message carries the time it was
 * written ("MM-dd HH:mm:ss"), as for one kept while the user was away; storeFlag 1: the client keeps
 * it out of the chat record.
 */
public class DownMessage implements Serializable {

	public static final byte TYPE = 1;

	public int timeFlag;

	public String time;

	public String sender;

	public String content;

	public int storeFlag;

	public byte[] toBytes() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(TYPE);
		// writeByte keeps only the low 8 bits and read() reads them signed; for example, a flag of
		// 200 comes back as -56.
		out.writeByte(timeFlag);
		// Null strings are written as empty, so a null field reads back as an empty string.
		out.writeUTF(time == null ? "" : time);
		out.writeUTF(sender == null ? "" : sender);
		out.writeUTF(content == null ? "" : content);
		out.writeByte(storeFlag);
		return bytes.toByteArray();
	}

	/** Reads one frame as toBytes writes it, type byte included. */
	public void read(InputStream input) throws IOException {
		DataInputStream in = new DataInputStream(input);
		// The caller leaves the type byte in the stream; any other value fails.
		if (in.readByte() != TYPE)
			throw new IOException("not a down message");
		timeFlag = in.readByte();
		time = in.readUTF();
		sender = in.readUTF();
		content = in.readUTF();
		storeFlag = in.readByte();
	}

	@Override
	public String toString() {
		return "DownMessage[" + sender + " " + time + ": " + content + "]";
	}
}
