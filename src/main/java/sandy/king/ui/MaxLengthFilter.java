package sandy.king.ui;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Limits by countChars of the focused field's maxLength, not by the plain char count passed to
 * super.
 */
final class MaxLengthFilter extends InputFilter.LengthFilter {
	
	MaxLengthFilter(int max) {
		super(max);
	}
	
	/**
	 * Rejects the whole insertion rather than trimming it. Only the part of dest that is kept is
	 * counted, excluding any range being replaced.
	 */
	public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		int destCount = TextField.countChars(dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString());
		int sourceCount = TextField.countChars(source.toString());
		int totalCount = destCount + sourceCount;
		if (totalCount > TextField.focused.getMaxLength()) {
			return "";
		}
		return source;
	}
	
}
