/*
 * Checks the page opened from menu entry 5. Its right soft key goes back, the first left soft key
 * moves its stage to 1, and the second ends the MIDlet and logs the portal URL request.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Job 7: exit, and the "more games" page's portal. */
public class ExitTest {

    @Test
    public void rightSoftKeyGoesBackLeftShowsMoreGamesWhoseLeftOpensThePortalAndEnds() throws Exception {
        // Registers the message listener before anything runs, so the URL request cannot be
        // missed.
        ChannelTest.listen();
        Phone.toMenu(Phone.RIGHT_SOFT);
        Phone.open(5, "unnamed.ExitScreen2");
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals("unnamed.StartScreen", Phone.screenName());
        Phone.open(5, "unnamed.ExitScreen2");
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(new Integer(1), Phone.get(Phone.screen(), "stage"));
        Phone.press(Phone.LEFT_SOFT);
        assertTrue(ChannelTest.ended());
        assertTrue(ChannelTest.logged(
                "MIDlet requests that the device handle the following URL: http://portal.example/channel.do?url=http://games.example"));
    }
}
