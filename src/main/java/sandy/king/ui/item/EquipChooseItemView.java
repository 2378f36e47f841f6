package sandy.king.ui.item;

import sandy.king.model.Equipment;
import sandy.king.model.Hero;
import sandy.king.ui.DynamicText;

/**
 * A hero who might wear the item. A hero who cannot is disabled, with the reason Hero.canEquip
 * gives (1 class, 2 bond, 3 level).
 */
public final class EquipChooseItemView extends HeroItem {
    private static final String[] REASONS = {"职业不符", "需要进阶", "等级不足"};

    public EquipChooseItemView(Hero hero, Equipment item) {
        super(hero);
        int fit = hero.canEquip(item);
        // 4 means the hero can wear it; 1 to 3 index REASONS at fit - 1.
        if (fit != 4) {
            setEnabled2(false);
            DynamicText reason = new DynamicText(REASONS[fit - 1], 20, 0xffff0000);
            reason.offsetX = 300;
            reason.offsetY = 18;
            addChild(reason);
        }
    }
}
