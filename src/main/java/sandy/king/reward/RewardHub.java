package sandy.king.reward;

/** Holder of the reward hub: the open instance, if any, and its flag that the data behind it changed. */
public final class RewardHub {
    /**
     * Null while no hub is open, so callers must check it before touching pending.
     */
    public static RewardHub instance = null;
    public boolean pending = false;
}
