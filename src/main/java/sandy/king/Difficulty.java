/*
 * Keeps the battle speed in one static field, 1 at start and after reset; the Difficulty accessors
 * forward to the Level ones.
 */
package sandy.king;

/**
 * Battle speed: 1 normal, 2 and 3 faster.
 */
public final class Difficulty {
	private static int level = 1;

	public static int getLevel() {
		return level;
	}

	public static void setLevel(int value) {
		// Any int is stored unchecked.
		level = value;
	}

	public static int getDifficulty() {
		return getLevel();
	}

	public static void setDifficulty(int value) {
		setLevel(value);
	}

	public static void reset() {
		level = 1;
	}
}
