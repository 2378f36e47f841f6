package com.drararo.codec;

import java.io.UnsupportedEncodingException;

/**
 * The SDK's wire codec: request and reply text travels as unwrapped Base64 of its UTF-8 bytes, so
 * that line breaks never occur in it (the IM address reply is read line by line).
 */
public final class StringCodec {

	private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	public static String encode(String text) throws UnsupportedEncodingException {
		byte[] in = text.getBytes("UTF-8");
		StringBuilder out = new StringBuilder((in.length + 2) / 3 * 4);
		for (int i = 0; i < in.length; i += 3) {
			int n = (in[i] & 0xff) << 16;
			if (i + 1 < in.length) n |= (in[i + 1] & 0xff) << 8;
			if (i + 2 < in.length) n |= in[i + 2] & 0xff;
			out.append(ALPHABET[n >> 18 & 63]).append(ALPHABET[n >> 12 & 63]);
			out.append(i + 1 < in.length ? ALPHABET[n >> 6 & 63] : '=');
			out.append(i + 2 < in.length ? ALPHABET[n & 63] : '=');
		}
		return out.toString();
	}

	/** Throws IllegalArgumentException on text that is not in the codec's form. */
	public static String decode(String text) {
		String s = text.trim();
		if (s.length() % 4 != 0)
			throw new IllegalArgumentException("bad length");
		int pad = s.endsWith("==") ? 2 : s.endsWith("=") ? 1 : 0;
		byte[] out = new byte[s.length() / 4 * 3 - pad];
		int o = 0;
		for (int i = 0; i < s.length(); i += 4) {
			int n = 0;
			for (int j = 0; j < 4; j++) {
				char c = s.charAt(i + j);
				int v = c == '=' ? 0 : indexOf(c);
				n = n << 6 | v;
			}
			for (int j = 2; j >= 0 && o < out.length; j--)
				out[o++] = (byte) (n >> (j * 8));
		}
		try {
			return new String(out, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static int indexOf(char c) {
		if (c >= 'A' && c <= 'Z') return c - 'A';
		if (c >= 'a' && c <= 'z') return c - 'a' + 26;
		if (c >= '0' && c <= '9') return c - '0' + 52;
		if (c == '+') return 62;
		if (c == '/') return 63;
		throw new IllegalArgumentException("bad character " + c);
	}
}
