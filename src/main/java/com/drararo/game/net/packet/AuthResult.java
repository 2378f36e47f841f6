package com.drararo.game.net.packet;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * The chat server's answer to the authentication (frame type 0): status 1 when accepted, the IM
 * account and token the client signs in with, and the id of the customer-service agent assigned.
 */
public class AuthResult implements Serializable {

	public static final byte TYPE = 0;

	public byte status;

	public String mobile;

	public String pwdToken;

	public int id;

	/**
	 * Null strings are written as empty, so a null field reads back as an empty string.
	 */
	public byte[] toBytes() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The type byte comes first, as read() and ImConnection's peek expect.
		out.writeByte(TYPE);
		out.writeByte(status);
		out.writeUTF(mobile == null ? "" : mobile);
		out.writeUTF(pwdToken == null ? "" : pwdToken);
		out.writeInt(id);
		return bytes.toByteArray();
	}

	/** Reads one frame as toBytes writes it, type byte included. */
	public void read(InputStream input) throws IOException {
		DataInputStream in = new DataInputStream(input);
		// Any other first byte fails, since the caller leaves the type byte in the stream.
		if (in.readByte() != TYPE)
			throw new IOException("not an auth result");
		status = in.readByte();
		mobile = in.readUTF();
		pwdToken = in.readUTF();
		id = in.readInt();
	}

	@Override
	public String toString() {
		// pwdToken is left out of the text.
		return "AuthResult[status=" + status + ", mobile=" + mobile + ", id=" + id + "]";
	}
}
