/*
 * Plays the game's opening on an emulated phone: the music question is answered with the left soft
 * key, '#' skips the story, and then the main menu is used. Methods run in name order and share
 * the game started in job1, so each later job acts on the screen the earlier one left.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** Jobs 1 to 3: the music question, the story, the main menu. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

    @Test
    public void job1LeftSoftKeyTurnsMusicOnAndTheStoryRuns() throws Exception {
        Phone.start();
        assertEquals("com.main.GameCanvas", Display.getDisplay(Phone.midlet).getCurrent().getClass().getName());
        Phone.press(Phone.FIRE);
        assertEquals("com.main.GameCanvas", Display.getDisplay(Phone.midlet).getCurrent().getClass().getName());
        MIDletBridge.getMIDletAccess(Phone.midlet).pauseApp(); // the phone pauses the game before the answer
        MIDletBridge.getMIDletAccess(Phone.midlet).startApp();
        Phone.press(Phone.LEFT_SOFT);
        // Pause and resume must not swap the displayable, so the answer lands on the same canvas.
        assertSame(Phone.canvas(), Display.getDisplay(Phone.midlet).getCurrent());
        assertEquals(Boolean.TRUE, Phone.get(Phone.canvas(), "musicEnabled"));
        assertTrue(Phone.nextFrame(5));
        assertEquals("unnamed.StoryScreen", Phone.screenName());
    }

    @Test
    public void job2HashSkipsTheStoryToTheMainMenu() throws Exception {
        Phone.press('#');
        assertTrue(Phone.waitScreen("unnamed.StartScreen", 2));
        // Once the menu shows, the static state field must read 2.
        assertEquals(new Integer(2), Phone.get("unnamed.GameUtil", "state"));
    }

    @Test
    public void job3MenuMovesWrappingAndFirePicksTheEntry() throws Exception {
        Object menu = Phone.screen();
        // Moves wrap over entries 0 to 5: DOWN goes 0 to 1, '2' goes up to 0, UP wraps to 5, '8'
        // wraps down to 0, then UP 5, UP 4, '2' 3.
        int[] keys = {Phone.DOWN, '2', Phone.UP, '8', Phone.UP, Phone.UP, '2'};
        int[] expected = {1, 0, 5, 0, 5, 4, 3};
        for (int i = 0; i < keys.length; i++) {
            Phone.press(keys[i]);
            assertEquals(new Integer(expected[i]), Phone.get(menu, "selectedIndex"));
        }
        // FIRE on entry 3 opens the help screen.
        Phone.press(Phone.FIRE);
        assertTrue(Phone.waitScreen("unnamed.HelpScreen", 10));
    }
}
