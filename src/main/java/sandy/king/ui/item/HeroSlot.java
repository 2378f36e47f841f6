package sandy.king.ui.item;

import sandy.king.model.Hero;

/**
 * A hero to pick for training.
 */
public final class HeroSlot extends HeroItem {
    public HeroSlot(Hero hero) {
        // Plain HeroItem row, with its troop limit rule.
        super(hero);
    }
}
