package sandy.king.ui.item;

import sandy.king.model.Hero;

/**
 * A hero to pick as the new leader.
 */
public final class CommanderSelectItem extends HeroItem {
    public CommanderSelectItem(Hero hero) {
        // Adds nothing to HeroItem; the same row and troop limit apply.
        super(hero);
    }
}
