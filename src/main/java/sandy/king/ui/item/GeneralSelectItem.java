package sandy.king.ui.item;

import sandy.king.model.Hero;

/**
 * A general in the team selection grid.
 */
public final class GeneralSelectItem extends SelectableItem {
    public GeneralSelectItem(Hero hero) {
        // Picked state is SelectableItem's flag, which also exempts the row from the troop limit.
        super(hero);
    }
}
