package sandy.king.ui.item;

import sandy.king.model.Hero;

/**
 * A hero row that is picked or dropped by tapping it.
 */
public class SelectableItem extends HeroItem {
    public SelectableItem(Hero hero) {
        super(hero);
    }

    public final boolean isSelected() {
        return isFlagged();
    }

    /**
     * A selected row passes HeroItem's troop check whatever the limit.
     */
    public final void setSelected(boolean selected) {
        setFlagged(selected);
    }
}
