package com.drararo.game.net.packet;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A chat text the user sends to customer service (frame type 2): the user's tag, then the text.
 */
public class TextMessage {

	public static final byte TYPE = 2;

	public String tag;

	public String content;

	public TextMessage() {
	}

	/**
	 * Either field may be null; toBytes writes null as an empty string.
	 */
	public TextMessage(String tag, String content) {
		this.tag = tag;
		this.content = content;
	}

	public byte[] toBytes() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The type byte comes first, as read() checks it.
		out.writeByte(TYPE);
		out.writeUTF(tag == null ? "" : tag);
		out.writeUTF(content == null ? "" : content);
		return bytes.toByteArray();
	}

	/** Reads one frame as toBytes writes it, type byte included. */
	public void read(InputStream input) throws IOException {
		DataInputStream in = new DataInputStream(input);
		// Any other first byte fails; the caller must leave the type byte in the stream.
		if (in.readByte() != TYPE)
			throw new IOException("not a text message");
		tag = in.readUTF();
		content = in.readUTF();
	}

	@Override
	public String toString() {
		return "TextMessage[" + tag + ": " + content + "]";
	}
}
