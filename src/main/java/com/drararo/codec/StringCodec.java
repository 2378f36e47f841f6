package com.drararo.codec;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

/**
 * The SDK's wire codec: request and reply text travels as unwrapped Base64 of its UTF-8 bytes, so
 * that line breaks never occur in it (the IM address reply is read line by line).
 */
public final class StringCodec {

	/**
	 * UTF-8 is a charset every Java platform must support, so getBytes never throws here in
	 * practice.
	 */
	public static String encode(String text) throws UnsupportedEncodingException {
		// NO_WRAP keeps the result on one line; decode must use the same flag to read it back.
		return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
	}

	/** Throws IllegalArgumentException on text that is not in the codec's form. */
	public static String decode(String text) {
		return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
	}
}
