/*
 * Runs one attack as a timed action. execute finds the attacking unit and starts it against the
 * queued entries. The unit's callback into update then finishes the action.
 */
package sandy.king.battle;

import java.util.Vector;

import sandy.king.screen.BattleHud;

public final class MonsterSpawner extends TimedAction implements Updatable {

	private Vector spawnList = null;
	private int index = -1;
	private int soundId = 1;

	public MonsterSpawner() {
		super(1);
		spawnList = new Vector();
	}

	@Override
	public final void execute() {
		boolean one = true;

		Monster monster = Battle.findUnit(getDelay(), isFlag());	
		if (monster != null) {
			monster.begin(index, spawnList, this);

			if (BattleHud.instance != null) {
				BattleHud.instance.setBattleCount(soundId);
			}

			one = false;
		}

		// No attacker was found, so the action ends at once.
		if (one) {
			finish();
		}
	}
	
	public final void addEntry(final WaveInfo entry) {
		if (spawnList != null) {
			spawnList.add(entry);
		}
	}

	@Override
	public final void update() {
		finish();
	}

	public final void setIndex(final int index) {
		this.index = index;
	}

	public final void setSoundId(final int soundId) {
		this.soundId = soundId;
	} 
}
