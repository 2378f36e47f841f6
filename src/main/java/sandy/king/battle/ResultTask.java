/*
 * A task that, when its queue starts it, hands its BattleResult to Battle.showResult and marks
 * itself done.
 */
package sandy.king.battle;

public final class ResultTask extends TimedAction 
{
    private BattleResult target = null;

    public ResultTask()
    {
        super(2);
    }

    @Override
    protected final void execute()
    {
        Battle.instance.showResult(target);
        finish();
    }

    public final void setTarget(BattleResult r) {
        target = r;
    }
}
