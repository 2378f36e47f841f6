package sandy.king.task;

/**
 * One step queued on model2.Scheduler. A new task is a scene command (type -99): once its duration
 * has passed, its result is data[0], the id of the scene to switch to.
 */
public class Task {
    public int id;
    /**
     * Stays -99 until set, so every new task is a scene command.
     */
    public int type = -99;
    public int duration;
    public int elapsed;
    public int status;
    public int result;
    public byte[] data;

    /**
     * Only status 1 means finished; any other value is pending.
     */
    public boolean isFinished() {
        return status == 1;
    }
}
