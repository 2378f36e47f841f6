/*
 * Single-method callback called with no arguments; implementers supply onDone.
 */
package sandy.king.callback;

public abstract interface DoneListener
{
  public abstract void onDone();
}
