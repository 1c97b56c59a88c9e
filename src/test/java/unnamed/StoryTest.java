/*
 * Starts a new game, declines music with the right soft key, checks that no player exists, and
 * lets the story turn its own pages until the main menu appears.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Jobs 1 and 2 the other way: no music, and the story left to run to its end. */
public class StoryTest {

    @Test
    public void rightSoftKeyLeavesMusicOffAndTheLastPageOpensTheMenu() throws Exception {
        Phone.start();
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(Boolean.FALSE, Phone.get(Phone.canvas(), "musicEnabled"));
        assertNull(Phone.get(Phone.canvas(), "player"));
        Object story = Phone.screen();
        assertEquals("unnamed.StoryScreen", story.getClass().getName());
        for (int page = 1; page <= 4; page++) {
            // Polls every 50 ms, at most 600 times or about 30 seconds, until stage reaches this
            // page.
            for (int i = 0; i < 600 && ((Byte) Phone.get(story, "stage")).byteValue() < page; i++) {
                Thread.sleep(50);
            }
            // Stage must equal the page exactly, so a skipped page fails.
            assertEquals(new Byte((byte) page), Phone.get(story, "stage"));
            assertEquals("unnamed.StoryScreen", Phone.screenName());
        }
        assertTrue(Phone.waitScreen("unnamed.StartScreen", 30));
    }
}
