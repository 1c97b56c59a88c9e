/*
 * Kills the ship twice by placing a pooled enemy bullet right on it and letting the game's own hit
 * check do the rest. The first death must hide the ship, drop three items with codes 1 to 3 and
 * bring the ship back, invincible, with its counters reset. The second death comes with one life
 * left and must lead to the game-over screen.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Job 10: a hit kills the ship, it drops three items and comes back; the last life ends the game. */
public class DeathTest {

    /**
     * The class whose static fields hold lives, insurance, weapon and score; Phone reads and
     * writes them by class name.
     */
    static final String U = "unnamed.GameUtil";

    /** Puts an enemy bullet on the ship once it can be hit again. */
    static void shoot(Object player) throws Exception {
        // The bullet is placed only once invincibility has ended, because earlier it would touch
        // the ship without killing it.
        assertTrue(Phone.until(player, "invincible", Boolean.FALSE, 30));
        Object shooter = Phone.get(Phone.get(Phone.midlet, "waves"), "shooter");
        Object bullet = ((Object[]) Phone.get(shooter, "enemyBullets"))[0];
        // Zero velocity keeps the bullet 15 pixels above the ship until the next collision check
        // finds it.
        Phone.set(bullet, "type", new Integer(0));
        Phone.set(bullet, "vx", new Integer(0));
        Phone.set(bullet, "vy", new Integer(0));
        Phone.set(bullet, "x", Phone.get(player, "playerX"));
        Phone.set(bullet, "y", new Integer(Phone.num(player, "playerY") - 15));
        Phone.set(bullet, "visible", Boolean.TRUE);
    }

    @Test
    public void hitShipDiesDropsThreeItemsComesBackAndTheLastLifeEndsTheGame() throws Exception {
        Phone.toMenu(Phone.RIGHT_SOFT);
        Phone.pick(0);
        assertTrue(Phone.waitScreen("unnamed.GameScene", 30));
        Object player = Phone.get(Phone.midlet, "player");
        Object[] items = (Object[]) Phone.get(Phone.get(Phone.midlet, "waves"), "items");
        // Insurance 0 and weapon type 1 differ from what a respawn sets, so the checks after it
        // prove both were reset, to 3 and 0.
        Phone.set(U, "insurance", new Integer(0));
        Phone.set(U, "weaponType", new Integer(1));
        shoot(player);
        assertTrue(Phone.until(player, "dead", Boolean.TRUE, 5));
        Object ship = Phone.get(player, "playerSprite");
        assertTrue(Phone.until(ship, "visible", Boolean.FALSE, 10));
        // Items are counted from the end of the array: the last one must carry code 1, the one
        // before it code 2, and the third from the end code 3.
        for (int i = 1; i <= 3; i++) {
            assertTrue(Phone.until(items[items.length - i], "active", Boolean.TRUE, 10));
            assertEquals(i, Phone.num(Phone.get(items[items.length - i], "sprite"), "code"));
        }
        assertTrue(Phone.until(player, "dead", Boolean.FALSE, 30));
        assertEquals(Boolean.TRUE, Phone.get(ship, "visible"));
        assertEquals(Boolean.TRUE, Phone.get(player, "invincible"));
        // One life has been spent out of the 5 that a new game starts with.
        assertEquals(4, Phone.num(U, "lives"));
        assertEquals(3, Phone.num(U, "insurance"));
        assertEquals(0, Phone.num(U, "weaponType"));

        // With one life left, the next hit must reach GameOverScreen and leave lives at 0.
        Phone.set(U, "lives", new Integer(1));
        shoot(player);
        assertTrue(Phone.waitScreen("unnamed.GameOverScreen", 30));
        assertEquals(0, Phone.num(U, "lives"));
        Phone.press('7');
        assertEquals("unnamed.StartScreen", Phone.screenName());
    }
}
