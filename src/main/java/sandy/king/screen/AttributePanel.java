package sandy.king.screen;

import java.util.Vector;

import sandy.king.GameView;
import sandy.king.battle.Skill;
import sandy.king.model2.EquipData;
import sandy.king.model2.HeroData;
import sandy.king.ui.Container;
import sandy.king.ui.DynamicText;

/**
 * The drops of a won stage on its result screen, one line each: a card (type 1: data id in
 * damage, level), an item (type 2: data id in damage) or kingdom tokens (type 3: amount in
 * priority, kingdom 1-4 in charges).
 */
public final class AttributePanel extends Container {
    /**
     * Indexed by kingdom minus one: charges 1 maps to index 0.
     */
    private static final String[] KINGDOMS = { "蜀国", "魏国", "吴国", "群英" };

    public AttributePanel(Vector rewards) {
        super(75, true, false);
        for (int i = 0; i < rewards.size(); i++) {
            Skill drop = (Skill) rewards.elementAt(i);
            // Unknown types and kingdoms outside 1-4 still get a line, left empty, so later rows
            // keep their places.
            String text = "";
            if (drop.getSkillId() == 1) {
                HeroData hero = HeroData.findById(drop.getDamage());
                // A data id that is not found still shows the level, with an empty name.
                text = "获得武将 " + (hero == null ? "" : hero.getName()) + " Lv" + drop.getLevel();
            } else if (drop.getSkillId() == 2) {
                EquipData item = EquipData.findById(drop.getDamage());
                text = "获得装备 " + (item == null ? "" : item.getName());
            } else if (drop.getSkillId() == 3 && drop.getCharges() >= 1 && drop.getCharges() <= 4) {
                text = "获得" + KINGDOMS[drop.getCharges() - 1] + "兵符 " + drop.getPriority();
            }
            DynamicText line = new DynamicText(text, 20, -1);
            line.offsetX = GameView.centerX - line.getWidth() / 2;
            // Rows are 26 pixels apart, so the third drop sits at 52.
            line.offsetY = i * 26;
            addChild(line);
        }
    }
}
