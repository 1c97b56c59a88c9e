/*
 * Checks the exit screen opened from menu entry 1. Its right soft key must return to the start
 * screen, and its left soft key must end the MIDlet and make the emulator report a request to open
 * a URL, which the test reads from a message listener.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/** Job 6: the games channel. */
public class ChannelTest {

    /**
     * Holds the text of each message the emulator shows. It is static so that ExitTest reads the
     * same log through logged.
     */
    static final Vector messages = new Vector();

    /**
     * Each call adds one more listener. Two listeners only append the same text twice, and
     * contains still finds it.
     */
    static void listen() {
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable t) {
                messages.addElement(text);
            }
        });
    }

    /**
     * Polls every 50 ms, at most 100 times (5 seconds), until the emulator's current MIDlet is no
     * longer the one Phone started.
     */
    static boolean ended() throws Exception {
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == Phone.midlet; i++) {
            Thread.sleep(50);
        }
        return MIDletBridge.getCurrentMIDlet() != Phone.midlet;
    }

    /** Waits until the emulator has shown the message, at most 5 seconds. */
    static boolean logged(String text) throws Exception {
        for (int i = 0; i < 100 && !messages.contains(text); i++) {
            Thread.sleep(50);
        }
        return messages.contains(text);
    }

    @Test
    public void rightSoftKeyGoesBackLeftOpensTheChannelAndEnds() throws Exception {
        listen();
        Phone.toMenu(Phone.RIGHT_SOFT);
        Phone.open(1, "unnamed.ExitScreen");
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals("unnamed.StartScreen", Phone.screenName());
        Phone.open(1, "unnamed.ExitScreen");
        Phone.press(Phone.LEFT_SOFT);
        assertTrue(ended());
        assertTrue(logged("MIDlet requests that the device handle the following URL: http://games.example"));
    }
}
