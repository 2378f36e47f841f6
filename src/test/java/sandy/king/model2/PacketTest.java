/*
 * Round-trips a hero through a Packet. encodeSkill writes it into a type-2 packet and toBytes
 * serializes that packet. The DataInputStream constructor parses it back, and getSkill rebuilds
 * the hero. The hero and skill tables are loaded first. The asserts follow the data id, the level,
 * the bond and the constructor's last argument, read back through getSubtype.
 */
package sandy.king.model2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sandy.king.MainActivity;
import sandy.king.model.Hero;

@RunWith(RobolectricTestRunner.class)
public class PacketTest {

    @Test
    public void aHeroSentInChatArrivesWithItsDataLevelAndSkill() {
        MainActivity.instance = Robolectric.buildActivity(Activity.class).setup().get();
        HeroData.load();
        Skill.loadSkills();
        // The constructor's 4th, 8th and last arguments, 3, 6 and 9, are the values checked after
        // the trip.
        Hero hero = new Hero("hero", 1001, 0, 3, 0, 4, 5, 6, 7, 9);
        Packet packet = new Packet();
        packet.setType(2);
        packet.setName("a");
        packet.setText("b");
        packet.setTag("c");
        packet.encodeSkill(hero);

        Hero got = new Packet(new DataInputStream(new ByteArrayInputStream(packet.toBytes()))).getSkill();
        assertEquals(1001, got.getQuality());
        assertEquals(3, got.getLevel());
        assertEquals(6, got.getBond());
        assertEquals(9, got.getSubtype());
    }
}
