/*
 * Refresh-driven state machine: state 0 moves to 1 once canStart allows it, start jumps to 2, and
 * in state 2 isComplete sets done. From then on, onDone is called without a null check on every
 * refresh, so a callback must be set first.
 */
package sandy.king.ui;

import sandy.king.callback.DoneListener;

public class TimedAnimation extends Container
{
	private int state;
	private boolean done;
	private DoneListener listener;

	public TimedAnimation(int t) {
		super(t, true, false);

		state = 0;
        done = false;
		listener = null;
	}

	public final void setCallback(DoneListener listener) {
		this.listener = listener;
	}

	public void start() {
        state = 2;
	}

	public boolean canStart()
	{
		return true;
	}

	public boolean isComplete()
	{
		return true;
	}

	@Override public void refresh()
	{
		super.refresh();

		switch (state)
		{
		case 0:
			if (canStart())
				 state=1;
			break;
		case 2:
			if (isComplete())
				done = true;
			break;
		}

		if (done) listener.onDone();
	}
}
