package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Job 7: the right soft key on the "more games" page ends the MIDlet. */
public class ExitEndTest {

    @Test
    public void rightSoftKeyOnTheMoreGamesPageEnds() throws Exception {
        Phone.toMenu(Phone.RIGHT_SOFT);
        Phone.open(5, "unnamed.ExitScreen2");
        // The left soft key shows the "more games" page, and its right soft key ends.
        Phone.press(Phone.LEFT_SOFT);
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(ChannelTest.ended());
        // The music canvas must have stopped as well.
        assertEquals(Boolean.FALSE, Phone.get("com.main.MusicCanvas", "running"));
    }
}
