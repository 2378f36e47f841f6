/*
 * Loads the hero, equipment and skill tables, then checks the codes Hero.canEquip returns for a
 * weapon. Going by the asserts, 4 lets the hero wear it and 1 marks a class mismatch. 3 marks the
 * heavier sword, which differs from the first only in its fourth argument, 9 against 3, on a
 * level-5 hero.
 */
package sandy.king.model;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sandy.king.MainActivity;
import sandy.king.model2.EquipData;
import sandy.king.model2.HeroData;
import sandy.king.model2.Skill;

@RunWith(RobolectricTestRunner.class)
public class HeroTest {

    @Test
    public void equippingChecksClassThenLevel() {
        MainActivity.instance = Robolectric.buildActivity(Activity.class).setup().get();
        HeroData.load();
        EquipData.load();
        Skill.loadSkills();
        // the table's weapon (kind 1) gives attack; hero 1001 is class 1, hero 2001 class 4
        Hero fighter = new Hero("a", 1001, 0, 5, 0, 1, 1, 0, 1, 6);
        Hero scholar = new Hero("b", 2001, 0, 5, 0, 1, 1, 0, 1, 6);
        Equipment sword = new Equipment("s", 1, 0, 3, 0);
        Equipment heavySword = new Equipment("t", 1, 0, 9, 0);
        assertEquals(1, sword.getConfig().getKind2());
        assertEquals(4, fighter.canEquip(sword));
        assertEquals(1, scholar.canEquip(sword));
        assertEquals(3, fighter.canEquip(heavySword));
    }
}
