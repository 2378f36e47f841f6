package sandy.king.gfx;

/**
 * Sound and music switches. The game ships no sound files, so playing only records what would be
 * heard: the music in play (id and looping) and the last sound played.
 */
public final class Feedback {
    private static boolean musicEnabled = true;
    private static boolean soundEnabled = true;
    private static final boolean[] flags = new boolean[8];
    /**
     * -1 means no music is in play, or no sound has been recorded.
     */
    public static int music = -1;
    public static boolean musicLoop = false;
    public static int lastSound = -1;

    /** Starts music track id, looping or not; nothing plays while music is off. */
    public static void send(int id, Boolean loop) {
        // With music off, the request is dropped, not remembered. Turning music back on plays
        // nothing until send is called again.
        music = musicEnabled ? id : -1;
        // A null loop counts as not looping.
        musicLoop = loop != null && loop.booleanValue();
    }

    public static void play(int id) {
        if (soundEnabled) {
            lastSound = id;
        }
    }

    public static void trigger(int id) {
        play(id);
    }

    /** The click of a pressed button. */
    public static void pulse() {
        play(0);
    }

    public static void setFlag(int index, boolean value) {
        // index must be 0 to 7, or this throws ArrayIndexOutOfBoundsException.
        flags[index] = value;
    }

    public static void setMusicEnabled(boolean enabled) {
        musicEnabled = enabled;
        if (!enabled) {
            music = -1;
        }
    }

    public static void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
    }
}
