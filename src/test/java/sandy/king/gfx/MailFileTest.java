package sandy.king.gfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sandy.king.MainActivity;
import sandy.king.model2.GameState2;
import sandy.king.model2.UserProfile;

@RunWith(RobolectricTestRunner.class)
public class MailFileTest {

    @Test
    public void savedMailIsReadBackForTheSamePlayer() {
        MainActivity.context = RuntimeEnvironment.getApplication();
        GameState2.playerId = 77;
        UserProfile mail = new UserProfile();
        mail.setEnabled(true);
        mail.setRank(12);
        mail.setLastLogin(new Date(113, 4, 9));
        mail.setNickname("hello");
        GameState2.tasks.removeAllElements();
        GameState2.tasks.add(mail);
        GraphicsUtil.saveMail();

        GameState2.tasks.removeAllElements();
        GraphicsUtil.loadMail();
        assertEquals(1, GameState2.tasks.size());
        UserProfile read = (UserProfile) GameState2.tasks.elementAt(0);
        assertTrue(read.isEnabled());
        assertEquals(12, read.getRank());
        assertEquals(new Date(113, 4, 9), read.getLastLogin());
        assertEquals("hello", read.getNickname());

        // another player's file holds none of it
        GameState2.tasks.removeAllElements();
        GameState2.playerId = 78;
        GraphicsUtil.loadMail();
        assertEquals(0, GameState2.tasks.size());
    }
}
