/*
 * Runs task queues strictly in order, giving the front queue one step per processQueues call and
 * dropping it once it is empty.
 */
package sandy.king.battle;

import java.util.Vector;

public final class TaskManager
{
  private Vector queues = new Vector();

  public final void processQueues()
  {
    if (this.queues.size() == 0) return;

    TaskQueue queue = (TaskQueue)this.queues.elementAt(0);

    if (!queue.isEmpty()) 
    {
        queue.runNext();
        return; 
    }
        // An emptied queue is dropped on the call after its last task finishes, so the next queue
        // starts one call later.
        this.queues.removeElement(queue);
    }
  

  public final void enqueue(TimedAction data)
  {
    TaskQueue temp = new TaskQueue();
    temp.enqueue(data);
    this.queues.addElement(temp);
  }
}
