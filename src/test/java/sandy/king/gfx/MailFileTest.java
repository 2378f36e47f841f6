/*
 * Checks that GraphicsUtil.saveMail and loadMail round-trip GameState2.mails for the current
 * GameState2.playerId. Mail saved for player 77 comes back with its read flag, sender, date and
 * content. Loading for player 78 yields nothing.
 */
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
        mail.setRead(true);
        mail.setSenderId(12);
        // The deprecated Date constructor counts years from 1900 and months from zero; the same
        // call builds the value compared after the load.
        mail.setDate(new Date(113, 4, 9));
        mail.setContent("hello");
        GameState2.mails.removeAllElements();
        GameState2.mails.add(mail);
        GraphicsUtil.saveMail();

        // Emptying the list first means anything present after loadMail came from the saved file.
        GameState2.mails.removeAllElements();
        GraphicsUtil.loadMail();
        assertEquals(1, GameState2.mails.size());
        UserProfile read = (UserProfile) GameState2.mails.elementAt(0);
        assertTrue(read.isRead());
        assertEquals(12, read.getSenderId());
        assertEquals(new Date(113, 4, 9), read.getDate());
        assertEquals("hello", read.getContent());

        // another player's file holds none of it
        GameState2.mails.removeAllElements();
        GameState2.playerId = 78;
        GraphicsUtil.loadMail();
        assertEquals(0, GameState2.mails.size());
    }
}
