/*
 * Three tests run in name order in one session. job08 starts a new game with counters left at
 * other values and checks that it resets them. job09 plays in the GameScene that job08 leaves.
 * job11 pauses that same game. Play is judged by the ship's position, bullet visibility and the
 * wave counter; pause is judged by state values 7 and 3, the board's snapshot buffer and the
 * screen shown.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** Jobs 8, 9 and 11: a new game, play, pause. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {

    static final String U = "unnamed.GameUtil";

    @Test
    public void job08NewGameResetsAndOpensLevel1_1() throws Exception {
        Phone.toMenu(Phone.RIGHT_SOFT);
        // Score 1234, weapon type 2 and lives 1 differ from what a new game must set (0, 0 and 5).
        Phone.set(U, "score", new Integer(1234));
        Phone.set(U, "weaponType", new Integer(2));
        Phone.set(U, "lives", new Integer(1));
        Phone.open(0, "unnamed.LevelHeadScreen");
        assertTrue(Phone.waitScreen("unnamed.LoadingScreen", 15));
        assertTrue(Phone.waitScreen("unnamed.LevelIntroScreen", 15));
        int[] digits = (int[]) Phone.get(Phone.screen(), "digits");
        assertEquals(1, digits[0]);
        assertEquals(1, digits[1]);
        // The expected values pair with names by index, so both arrays must keep the same order.
        int[] expected = {5, 3, 0, 0, 0, 0, 0};
        String[] names = {"lives", "insurance", "score", "weaponType", "weaponPower", "missileKind", "missileLevel"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], expected[i], Phone.num(U, names[i]));
        }
        assertTrue(Phone.waitScreen("unnamed.GameScene", 15));
        assertEquals(1, Phone.num(Phone.midlet, "phase"));
    }

    @Test
    public void job09ShipFliesInMovesInsideTheScreenFiresAndEnemiesCome() throws Exception {
        Object player = Phone.get(Phone.midlet, "player");
        // 100000 ticks of invincibility keep the ship alive through this test and job11.
        Phone.set(player, "invincibleTimer", new Integer(100000));
        Object map = Phone.get(Phone.midlet, "stage");
        int step = Phone.num(map, "step");
        assertTrue(Phone.until(player, "entering", Boolean.FALSE, 15));
        // A changed map step shows the stage has scrolled while the ship flew in.
        assertTrue(Phone.num(map, "step") != step);
        // The bound is 240 minus half the ship frame's width. For a frame 30 wide it is 225, so
        // playerX must get past 224.
        int edge = 240 - (((Integer) Phone.call(Phone.get(player, "playerSprite"), "getWidth")).intValue() >> 1);
        Phone.hold(Phone.RIGHT);
        assertTrue(Phone.moves(player, "playerX", edge - 1, 1, 30));
        int right = Phone.num(player, "playerX");
        // Two more game loop passes with RIGHT still held must not move the ship further, which
        // shows it is held at the edge.
        assertTrue(Phone.nextFrame(5) && Phone.nextFrame(5));
        Phone.release(Phone.RIGHT);
        assertEquals(right, Phone.num(player, "playerX"));
        int y = Phone.num(player, "playerY");
        // Holding '1' must raise the ship (y falls) and also move it left away from the edge.
        Phone.hold('1');
        assertTrue(Phone.moves(player, "playerY", y, -1, 5));
        Phone.release('1');
        assertTrue(Phone.num(player, "playerX") < right);
        // No fire key was pressed, yet at least one bullet of group 0 must be visible.
        Object[][] bullets = (Object[][]) Phone.get(Phone.get(player, "weapon"), "bulletGroups");
        boolean firing = false;
        for (int i = 0; i < bullets[0].length; i++) {
            firing |= ((Boolean) Phone.get(bullets[0][i], "visible")).booleanValue();
        }
        assertTrue(firing);
        Object waves = Phone.get(Phone.midlet, "waves");
        int wave = Phone.num(waves, "waveIndex");
        // waveIndex counts down as waves arrive, so a drop within 30 seconds shows enemies are
        // coming.
        assertTrue(Phone.moves(waves, "waveIndex", wave, -1, 30));
    }

    @Test
    public void job11PauseMenuResumesGoesToHelpSoundAndBackToTheMainMenu() throws Exception {
        Phone.press(Phone.LEFT_SOFT);
        assertTrue(Phone.waitScreen("unnamed.PauseMenu", 5));
        // State 7 marks the pause menu, 3 play, and 2 the start screen, as the checks in this test
        // expect.
        assertEquals(7, Phone.num(U, "state"));
        assertNotNull(Phone.get(Phone.get(Phone.midlet, "board"), "buffer"));
        for (int i = 0; i < 20; i++) { // the phone's pause, at times during a paint of the game, still shows the snapshot
            Phone.press(Phone.RIGHT_SOFT);
            assertEquals("unnamed.GameScene", Phone.screenName());
            assertEquals(3, Phone.num(U, "state"));
            // The delay grows from 0 to 57 ms, so the emulator's pauseApp lands at different
            // points of the game loop.
            Thread.sleep(i * 3);
            MIDletBridge.getMIDletAccess(Phone.midlet).pauseApp();
            assertTrue(Phone.waitScreen("unnamed.PauseMenu", 5));
            // One more loop pass must still leave the snapshot buffer in place.
            assertTrue(Phone.nextFrame(5));
            assertNotNull(Phone.get(Phone.get(Phone.midlet, "board"), "buffer"));
        }
        String[] screens = {"unnamed.SoundMenuScreen", "unnamed.HelpScreen"};
        for (int entry = 2; entry <= 3; entry++) {
            // Pressing DOWN entry times expects the pause menu cursor to be back on its first
            // entry each time it is shown.
            for (int i = 0; i < entry; i++) {
                Phone.press(Phone.DOWN);
            }
            Phone.press(Phone.FIRE);
            assertEquals(screens[entry - 2], Phone.screenName());
            Phone.press(Phone.RIGHT_SOFT);
            assertEquals("unnamed.PauseMenu", Phone.screenName());
        }
        Phone.press(Phone.DOWN);
        // '5' on this entry opens the return confirmation, and its right soft key cancels back to
        // the pause menu.
        Phone.press('5');
        assertEquals("unnamed.ReturnConfirmScreen", Phone.screenName());
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals("unnamed.PauseMenu", Phone.screenName());
        // FIRE here resumes play.
        Phone.press(Phone.FIRE);
        assertEquals("unnamed.GameScene", Phone.screenName());
        Phone.press(Phone.LEFT_SOFT);
        assertTrue(Phone.waitScreen("unnamed.PauseMenu", 5));
        Phone.press(Phone.UP);
        Phone.press(Phone.UP);
        Phone.press(Phone.UP);
        // After three UPs and FIRE, the left soft key must land on the start screen with state 2.
        Phone.press(Phone.FIRE);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals("unnamed.StartScreen", Phone.screenName());
        assertEquals(2, Phone.num(U, "state"));
    }
}
