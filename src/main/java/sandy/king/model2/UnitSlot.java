/*
 * Places a Hero at a position with a front flag, both fixed by the constructor. It also tracks an
 * index, a selected state and a dead state that callers can change.
 */
package sandy.king.model2;

import sandy.king.model.Hero;

public final class UnitSlot {
    private Hero skill = null;
    /**
     * -1 means no index is assigned yet; the constructor leaves it at -1 and only setIndex changes
     * it.
     */
    private int index = -1;
    private int position = -1;
    private boolean front = false;
    private boolean selected = false;
    private boolean dead = false;

    public UnitSlot(Hero skill, int position, boolean front) {
        this.skill = skill;
        this.position = position;
        this.front = front;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int value) {
        this.index = value;
    }

    public final void setSelected(boolean flag) {
        this.selected = flag;
    }

    public final int getPosition() {
        return this.position;
    }

    public final void setDead(boolean flag) {
        this.dead = flag;
    }

    public final boolean isFront() {
        return this.front;
    }

    public final Hero getSkill() {
        return this.skill;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final boolean isDead() {
        return this.dead;
    }
}
