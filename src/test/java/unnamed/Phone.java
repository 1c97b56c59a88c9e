package unnamed;

import java.lang.reflect.Field;

import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: runs the suite jar in MicroEmulator, headless, in this JVM,
 * presses the phone's keys and reads the game's state by reflection (the
 * game's classes belong to the emulator's MIDlet class loader).
 */
public final class Phone {

    /**
     * Key codes as the emulator passes them to keyPressed; the negative ones are the soft keys,
     * fire and the arrows.
     */
    public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

    /**
     * One MIDlet serves the whole JVM, so tests share its state and depend on the order they run
     * in.
     */
    public static MIDlet midlet;

    public static synchronized MIDlet start() throws Exception {
        if (midlet == null) {
            // Must be set before AWT is first touched.
            System.setProperty("java.awt.headless", "true");
            Thread emulator = new Thread() {
                public void run() {
                    Headless.main(new String[] {"--resizableDevice", "240", "320", "target/shooter.jar"});
                }
            };
            // A daemon thread, so the JVM can exit when the tests end without stopping the
            // emulator.
            emulator.setDaemon(true);
            emulator.start();
            // Polls every 50 ms, 200 times, so it waits at most 10 seconds for the MIDlet to show
            // something.
            for (int i = 0; i < 200 && (MIDletBridge.getCurrentMIDlet() == null
                    || MIDletBridge.getMIDletAccess().getDisplayAccess() == null
                    || MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() == null); i++) {
                Thread.sleep(50);
            }
            midlet = MIDletBridge.getCurrentMIDlet();
        }
        return midlet;
    }

    public static void press(int keyCode) throws Exception {
        DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        display.keyPressed(keyCode);
        // The pauses give the game loop time to see the key down and then up.
        Thread.sleep(50);
        display.keyReleased(keyCode);
        Thread.sleep(50);
    }

    /**
     * Leaves the key down; the caller must call release.
     */
    public static void hold(int keyCode) throws Exception {
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(keyCode);
        Thread.sleep(50);
    }

    public static void release(int keyCode) throws Exception {
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyReleased(keyCode);
        Thread.sleep(50);
    }

    /** Reads a field (public or not) of an object, or a static one when target is a class name. */
    public static Object get(Object target, String name) throws Exception {
        // Game classes must come from the MIDlet's loader; the test loader's copy of a class would
        // have its own statics.
        Class cls = target instanceof String ? midlet.getClass().getClassLoader().loadClass((String) target) : target.getClass();
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        // A null object reads a static field.
        return f.get(target instanceof String ? null : target);
    }

    public static void set(Object target, String name, Object value) throws Exception {
        Class cls = target instanceof String ? midlet.getClass().getClassLoader().loadClass((String) target) : target.getClass();
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target instanceof String ? null : target, value);
    }

    public static Object canvas() throws Exception {
        return get("com.main.Midlet", "musicCanvas");
    }

    /** The screen the game's canvas shows now. */
    public static Object screen() throws Exception {
        return get(canvas(), "screen");
    }

    public static String screenName() throws Exception {
        Object s = screen();
        return s == null ? null : s.getClass().getName();
    }

    /** Waits until the canvas shows a screen of the class named, at most the given seconds. */
    public static boolean waitScreen(String name, int seconds) throws Exception {
        // 20 polls of 50 ms per second.
        for (int i = 0; i < seconds * 20; i++) {
            if (name.equals(screenName())) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    public static int num(Object target, String name) throws Exception {
        return ((Number) get(target, name)).intValue();
    }

    /** Waits until the field holds the value, at most the given seconds. */
    public static boolean until(Object target, String name, Object value, int seconds) throws Exception {
        // Compares with equals, so the value's box must match the field's type, e.g. Byte for a
        // byte field and Integer for an int one.
        for (int i = 0; i < seconds * 20 && !value.equals(get(target, name)); i++) {
            Thread.sleep(50);
        }
        return value.equals(get(target, name));
    }

    /** Waits until the int field has moved from the value, up (direction 1) or down (-1), at most the given seconds. */
    public static boolean moves(Object target, String name, int from, int direction, int seconds) throws Exception {
        // Direction 1 waits for a value strictly above from, -1 for one strictly below.
        for (int i = 0; i < seconds * 20 && (num(target, name) - from) * direction <= 0; i++) {
            Thread.sleep(50);
        }
        return (num(target, name) - from) * direction > 0;
    }

    /** Waits until the game loop has made one more pass, at most the given seconds. */
    public static boolean nextFrame(int seconds) throws Exception {
        return moves(canvas(), "frame", num(canvas(), "frame"), 1, seconds);
    }

    /** Answers the music question with the soft key given and skips the story. */
    public static void toMenu(int softKey) throws Exception {
        start();
        press(softKey);
        press('#');
        // The result is not checked; a later screen check fails instead.
        waitScreen("unnamed.StartScreen", 2);
    }

    /** From the main menu anew (Midlet.restart), moves down to the entry and picks it. */
    public static void pick(int entry) throws Exception {
        // restart puts the menu cursor back on entry 0, so entry counts from the top.
        call(midlet, "restart");
        for (int i = 0; i < entry; i++) {
            press(DOWN);
        }
        press(FIRE);
    }

    /** Picks the menu entry and returns the screen it opens, which must be of the class named. */
    public static Object open(int entry, String name) throws Exception {
        pick(entry);
        if (!waitScreen(name, 3)) {
            throw new AssertionError(name + " did not open: " + screenName());
        }
        return screen();
    }

    public static Object call(Object target, String method) throws Exception {
        // Finds only a no-argument method declared in the object's own class.
        java.lang.reflect.Method m = target.getClass().getDeclaredMethod(method);
        m.setAccessible(true);
        return m.invoke(target);
    }
}
