/*
 * Holds tasks run one at a time in insertion order. runNext starts the front task once and removes
 * it when it reports done.
 */
package sandy.king.battle;

import java.util.Vector;

public final class TaskQueue
{
  private Vector tasks = new Vector();
  private TimedAction current = null;

  public final void runNext()
  {
    if (this.tasks.size() == 0) 
    {
      return;
    }
    if (this.current == null) 
    {
      this.current = ((TimedAction)this.tasks.elementAt(0));
      this.current.startOnce();
    }
    // A task that finishes inside its own execute, as ResultTask does, is removed in the same call
    // that started it.
    if (this.current.isDone()) 
    {
        this.tasks.removeElement(this.current);
        this.current = null;
    }
  }

    protected final void enqueue(TimedAction data)
    {
        if (data == null)
            return;
        tasks.addElement(data);
    }

  public final boolean isEmpty()
  {
    return this.tasks.size() == 0;
  }
}
