/*
 * Opens help (entry 3), about (entry 4) and sound (entry 2) from the main menu, which is reached
 * once for the whole class. Each screen's state is read by reflection, and its right soft key must
 * return to the start screen.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 4 and 5 from the main menu: help, about, sound. */
public class MenuTest {

    @BeforeClass
    public static void toMenu() throws Exception {
        Phone.toMenu(Phone.RIGHT_SOFT);
    }

    /**
     * scrollOffset is the index of the first text line shown.
     */
    private static int offset(Object text) throws Exception {
        return ((Integer) Phone.get(text, "scrollOffset")).intValue();
    }

    @Test
    public void helpShowsTheTextScrollsAndGoesBack() throws Exception {
        Object text = Phone.get(Phone.open(3, "unnamed.HelpScreen"), "helpView");
        String[] lines = (String[]) Phone.get(text, "lines");
        assertEquals("【主菜单】", lines[0]);
        // The help view must first report itself as scrollable before the key presses are sent.
        assertTrue(Phone.until(text, "scrollable", Boolean.TRUE, 5));
        // DOWN and '8' each scroll one line down; UP and '2' each scroll one line up. The last UP,
        // already at 0, must stay there, which gives offsets 1, 2, 1, 0, 0.
        int[] keys = {Phone.DOWN, '8', Phone.UP, '2', Phone.UP};
        int[] expected = {1, 2, 1, 0, 0};
        for (int i = 0; i < keys.length; i++) {
            Phone.press(keys[i]);
            assertEquals(expected[i], offset(text));
        }
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals("unnamed.StartScreen", Phone.screenName());
    }

    @Test
    public void aboutWrapsItsTextAndGoesBack() throws Exception {
        Object text = Phone.get(Phone.open(4, "unnamed.AboutScreen"), "textView");
        String[] lines = (String[]) Phone.get(text, "lines"); // about.txt has LF line ends, help.txt CRLF
        assertEquals("纵版射击游戏", lines[0]);
        // totalLines must rise above the number of source lines, which shows that long lines were
        // wrapped into extra rows.
        assertTrue(Phone.moves(text, "totalLines", lines.length, 1, 5));
        Phone.press(Phone.DOWN);
        // Unlike help, the about text here does not scroll: DOWN leaves the offset at 0.
        assertEquals(0, offset(text));
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals("unnamed.StartScreen", Phone.screenName());
    }

    @Test
    public void soundTurnsTheMusicOnAndOffAndGoesBack() throws Exception {
        Phone.open(2, "unnamed.SoundMenuScreen");
        Object canvas = Phone.canvas();
        // The four keys alternate the music: on (left soft), off (FIRE), on ('5'), off ('5'),
        // matching even and odd indices.
        int[] keys = {Phone.LEFT_SOFT, Phone.FIRE, '5', '5'};
        for (int i = 0; i < keys.length; i++) {
            Phone.press(keys[i]);
            boolean on = i % 2 == 0;
            // Waits up to 5 seconds for the canvas player to exist exactly when the music is on.
            for (int wait = 0; wait < 100 && on != (Phone.get(canvas, "player") != null); wait++) {
                Thread.sleep(50); // the first player takes a while to make
            }
            assertEquals(Boolean.valueOf(on), Phone.get(canvas, "musicEnabled"));
            assertEquals("key " + i, on, Phone.get(canvas, "player") != null);
        }
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals("unnamed.StartScreen", Phone.screenName());
    }
}
