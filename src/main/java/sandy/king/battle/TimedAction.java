package sandy.king.battle;

/**
 * Base for queued battle steps; execute runs at most once through startOnce, and the action counts
 * as done only after finish is called.
 */
public abstract class TimedAction 
{
    private int delay = 0;
    private boolean flag = false;
    private boolean done = false;
    private boolean started = false;
    private int duration = 0;

    /**
     * Creates a TimedAction with the given duration.
     */
    public TimedAction(int duration) 
    {
        // Duration is stored here but no method shown reads it.
        this.duration = duration;
    }

    /**
     * Abstract method to be implemented by subclasses, containing the action's logic.
     */
    protected abstract void execute();

    /**
     * Sets the delay value.
     * @param delay Delay value.
     */
    public final void setDelay(int delay) 
    {
        this.delay = delay;
    }

    /**
     * Sets the flag.
     * @param flag true or false.
     */
    public final void setFlag(boolean flag) 
    {
        this.flag = flag;
    }

    /**
     * Returns whether the action is finished.
     */
    public final boolean isDone() 
    {
        return done;
    }

    /**
     * Marks the action as complete.
     */
    public final void finish() 
    {
        done = true;
    }

    /**
     * Returns the configured delay.
     */
    public final int getDelay() 
    {
        return delay;
    }

    /**
     * Returns the flag value.
     */
    public final boolean isFlag() 
    {
        return flag;
    }

    /**
     * Runs the action once only.
     */
    protected final void startOnce() 
    {
        // The started guard keeps execute from rerunning when a queue polls the same action every
        // frame.
        if (!started) 
        {
            started = true;
            execute();
        }
    }
}
