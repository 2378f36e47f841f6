/*
 * Declares a single update method for objects that advance their own state.
 */
package sandy.king.battle;

public interface Updatable 
{
    public abstract void update();
}
