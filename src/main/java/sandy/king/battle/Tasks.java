/*
 * Posts a task to the battle's shared task manager, ignoring null.
 */
package sandy.king.battle;

public final class Tasks
{
  public static void post(TimedAction task)
  {
    if (task == null) return;
    Battle.addTask(task);
  }
}
