package sandy.king.ui.item;

import sandy.king.model.Hero;

/**
 * A row of the general list.
 */
public final class WarriorItem extends HeroItem {
    public WarriorItem(Hero hero) {
        // Plain HeroItem row, with its troop limit rule.
        super(hero);
    }
}
