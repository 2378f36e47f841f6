package com.drararo.game.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date text helpers of the SDK.
 */
public final class DateUtils {

	/** Null when the text does not fit the pattern. */
	public static Date parse(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/** Whole minutes from the second date to the first. */
	public static long difference(Date later, Date earlier) {
		return (later.getTime() - earlier.getTime()) / 60000L;
	}

	public static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}
}
