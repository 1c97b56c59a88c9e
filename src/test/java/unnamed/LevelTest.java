/*
 * Runs through all eight levels by cutting each one short. closingWave makes the ship invincible
 * and sets the wave and last-enemy counters to 1, so that the level's final wave comes next.
 * Writing phase directly skips levels. After phase 4's boss, a tally screen must add 1000 per
 * insurance and 5000 per life to the score. After phase 8's boss, the win screen must lead back to
 * the start screen with phase 0.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Job 12: the level's end, the tally after level 4, the win after level 8. */
public class LevelTest {

    static final String U = "unnamed.GameUtil";

    /** Waits for the level's play, keeps the ship alive and brings its closing wave on (waves count down to 1). */
    static Object closingWave(int phase) throws Exception {
        assertTrue(Phone.waitScreen("unnamed.GameScene", 30));
        assertEquals(phase, Phone.num(Phone.midlet, "phase"));
        // 100000 ticks of invincibility outlast every wait in the test.
        Phone.set(Phone.get(Phone.midlet, "player"), "invincibleTimer", new Integer(100000));
        Object waves = Phone.get(Phone.midlet, "waves");
        Phone.set(waves, "lastEnemyIndex", new Integer(1));
        Phone.set(waves, "waveIndex", new Integer(1));
        return waves;
    }

    /**
     * The checks below expect digits[1] to be 2 after phase 1 and 4 after a skip to phase 3, and
     * the whole number to be {2, 1} after the tally.
     */
    static int[] levelNumber() throws Exception {
        assertTrue(Phone.waitScreen("unnamed.LevelIntroScreen", 30));
        return (int[]) Phone.get(Phone.screen(), "digits");
    }

    @Test
    public void closingWavesLoadTheNextLevelTallyAfterLevel4AndWinAfterLevel8() throws Exception {
        Phone.toMenu(Phone.RIGHT_SOFT);
        Phone.pick(0);
        closingWave(1);
        Object player = Phone.get(Phone.midlet, "player");
        assertTrue(Phone.until(player, "flyingOff", Boolean.TRUE, 15));
        assertEquals(2, levelNumber()[1]);

        Object waves = closingWave(2);
        // With phase forced to 3 while phase 2 plays, the closing wave leads to an intro that
        // shows 4.
        Phone.set(Phone.midlet, "phase", new Byte((byte) 3));
        assertEquals(4, levelNumber()[1]);
        waves = closingWave(4);
        // The boss sits at index 1, where lastEnemyIndex was set. It has type 10 in phase 4 and
        // type 8 in phase 8.
        Object boss = ((Object[]) Phone.get(waves, "enemies"))[1];
        assertEquals(10, Phone.num(boss, "typeId"));
        assertTrue(Phone.until(boss, "visible", Boolean.TRUE, 15));
        // At 1 hp, the ship's next hit kills the boss.
        Phone.set(boss, "hp", new Integer(1));
        assertTrue(Phone.until(U, "bossDying", Boolean.TRUE, 30));
        assertTrue(Phone.waitScreen("unnamed.LevelScreen", 30));
        int score = Phone.num(U, "score");
        // The tally is computed before the screen applies it. For example, 2 insurance and 3 lives
        // give 2000 + 15000 = 17000.
        int tally = Phone.num(U, "insurance") * 1000 + Phone.num(U, "lives") * 5000;
        assertEquals(tally, Phone.num(Phone.screen(), "totalScore"));
        // Two presses of '5' leave the tally screen. The score must then have grown by exactly the
        // tally.
        Phone.press('5');
        Phone.press('5');
        assertEquals(score + tally, Phone.num(U, "score"));
        int[] number = levelNumber();
        assertEquals(2, number[0]);
        assertEquals(1, number[1]);

        closingWave(5);
        Phone.set(Phone.midlet, "phase", new Byte((byte) 7));
        assertEquals(4, levelNumber()[1]);
        waves = closingWave(8);
        boss = ((Object[]) Phone.get(waves, "enemies"))[1];
        assertEquals(8, Phone.num(boss, "typeId"));
        assertTrue(Phone.until(boss, "visible", Boolean.TRUE, 15));
        Object beam = ((Object[]) Phone.get(Phone.get(waves, "shooter"), "bossBullets"))[0];
        boolean fired = false; // the boss part comes down to the ship's row and fires its beam
        // Polls every 50 ms, at most 1200 times (60 seconds), for the first boss bullet to be
        // shown with type 9.
        for (int i = 0; i < 1200 && !fired; i++) {
            Thread.sleep(50);
            fired = Phone.num(beam, "type") == 9 && Boolean.TRUE.equals(Phone.get(beam, "visible"));
        }
        assertTrue(fired);
        // The boss is cut to 1 hp only after its beam has been seen, so the beam attack has run
        // before the win screen is awaited.
        Phone.set(boss, "hp", new Integer(1));
        assertTrue(Phone.waitScreen("unnamed.WinScreen", 45));
        Phone.press('5');
        assertEquals("unnamed.StartScreen", Phone.screenName());
        // The win resets phase to 0, ready for a new game.
        assertEquals(0, Phone.num(Phone.midlet, "phase"));
    }
}
