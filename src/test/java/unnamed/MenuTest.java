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

    private static int offset(Object text) throws Exception {
        return ((Integer) Phone.get(text, "scrollOffset")).intValue();
    }

    @Test
    public void helpShowsTheTextScrollsAndGoesBack() throws Exception {
        Phone.pick(3);
        assertTrue(Phone.waitScreen("unnamed.HelpScreen", 3));
        Object text = Phone.get(Phone.screen(), "helpView");
        String[] lines = (String[]) Phone.get(text, "lines");
        assertEquals("【主菜单】", lines[0]);
        Thread.sleep(200);
        assertEquals(Boolean.TRUE, Phone.get(text, "scrollable"));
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
        Phone.pick(4);
        assertTrue(Phone.waitScreen("unnamed.AboutScreen", 3));
        Object text = Phone.get(Phone.screen(), "textView");
        String[] lines = (String[]) Phone.get(text, "lines");
        assertEquals("纵版射击游戏", lines[0]);
        Thread.sleep(200);
        assertTrue(((Integer) Phone.get(text, "totalLines")).intValue() > lines.length);
        Phone.press(Phone.DOWN);
        assertEquals(0, offset(text));
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals("unnamed.StartScreen", Phone.screenName());
    }

    @Test
    public void soundTurnsTheMusicOnAndOffAndGoesBack() throws Exception {
        Phone.pick(2);
        assertTrue(Phone.waitScreen("unnamed.SoundMenuScreen", 3));
        Object canvas = Phone.canvas();
        int[] keys = {Phone.LEFT_SOFT, Phone.FIRE, '5', '5'};
        for (int i = 0; i < keys.length; i++) {
            Phone.press(keys[i]);
            boolean on = i % 2 == 0;
            for (int wait = 0; wait < 40 && on != (Phone.get(canvas, "player") != null); wait++) {
                Thread.sleep(50); // the first player takes a while to make
            }
            assertEquals(Boolean.valueOf(on), Phone.get(canvas, "musicEnabled"));
            assertEquals("key " + i, on, Phone.get(canvas, "player") != null);
        }
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals("unnamed.StartScreen", Phone.screenName());
    }
}
