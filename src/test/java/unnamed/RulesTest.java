/*
 * Checks the rules of play inside one game started before the tests, which run in name order on
 * shared player, wave, enemy and item objects. stopAbove and pickUp set up a situation by writing
 * fields or calling place by reflection, then wait for the game loop to settle it. Expected wave
 * contents and kill scores are read from LevelData tables rather than written as fixed numbers.
 * The shield and HUD tests write the counters directly, and the last test sets up its own hits on
 * a single enemy.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The rules play rests on: waves, hits and score, items, the shield, the HUD. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RulesTest {

    static final String U = "unnamed.GameUtil";
    /**
     * Fetched once in play and used by every test.
     */
    static Object player, waves;
    static Object[] enemies, items;

    @BeforeClass
    public static void play() throws Exception {
        Phone.toMenu(Phone.RIGHT_SOFT);
        Phone.pick(0);
        assertTrue(Phone.waitScreen("unnamed.GameScene", 30));
        player = Phone.get(Phone.midlet, "player");
        waves = Phone.get(Phone.midlet, "waves");
        enemies = (Object[]) Phone.get(waves, "enemies");
        items = (Object[]) Phone.get(waves, "items");
        // 100000 ticks of invincibility keep stray enemy fire from ending the game during the
        // tests.
        Phone.set(player, "invincibleTimer", new Integer(100000));
        assertTrue(Phone.until(player, "entering", Boolean.FALSE, 15));
    }

    static boolean on(Object sprite) throws Exception {
        return ((Boolean) Phone.get(sprite, "visible")).booleanValue();
    }

    /** Stops enemy i (its speed plus bob made 0) and shows it at the given distance above the ship (below when negative). */
    static Object stopAbove(int i, int distance) throws Exception {
        Object enemy = enemies[i];
        // bob is set to minus speed, so speed plus bob is 0 and the enemy stays put. For example,
        // speed 3 with bob -3 gives 0.
        Phone.set(enemy, "bob", new Integer(-Phone.num(enemy, "speed")));
        Phone.set(enemy, "x", Phone.get(player, "playerX"));
        Phone.set(enemy, "y", new Integer(Phone.num(player, "playerY") - distance));
        Phone.set(enemy, "visible", Boolean.TRUE);
        return enemy;
    }

    @Test
    public void a_wavesCountDownAndBringTheirEnemies() throws Exception {
        int wave = Phone.num(waves, "waveIndex");
        // waveTimer 0 brings the next wave at once, and waveIndex then drops by one.
        Phone.set(waves, "waveTimer", new Integer(0));
        assertTrue(Phone.until(waves, "waveIndex", new Integer(wave - 1), 5));
        // row[1] is the enemy type and row[2] the count. These enemies sit at indices last,
        // last-1, and so on; with row[2] = 3 and last = 7 they are 7, 6 and 5.
        int[] row = LevelData.levelWaves[0][wave - 1];
        int last = Phone.num(waves, "lastEnemyIndex");
        assertTrue(Phone.nextFrame(5));
        for (int i = 0; i < row[2]; i++) {
            assertEquals(row[1], Phone.num(enemies[last - i], "typeId"));
            // An enemy counts if it is shown, or if it is already dead, since the ship's guns may
            // have killed it.
            assertTrue(on(enemies[last - i]) || Phone.num(enemies[last - i], "hp") <= 0);
        }
    }

    @Test
    public void b_shotsCostHpAndAKillAddsItsScoreAndDropsItsItem() throws Exception {
        int target = 0;
        // Takes the first enemy of type 3, which must start with 100 hp.
        while (Phone.num(enemies[target], "typeId") != 3) {
            target++;
        }
        // Records which enemies were already rewarded, so any kill made during the wait is counted
        // exactly once.
        boolean[] rewarded = new boolean[enemies.length];
        for (int i = 0; i < enemies.length; i++) {
            rewarded[i] = ((Boolean) Phone.get(enemies[i], "rewarded")).booleanValue();
        }
        int score = Phone.num(U, "score");
        Object enemy = stopAbove(target, 100);
        assertEquals(100, Phone.num(enemy, "hp"));
        // Polls every 50 ms, at most 300 times (15 seconds), while the ship's bullets wear the
        // enemy down.
        for (int i = 0; i < 300 && Phone.num(enemy, "hp") > 0; i++) {
            Thread.sleep(50);
        }
        assertTrue(Phone.num(enemy, "hp") <= 0);
        assertEquals(Boolean.TRUE, Phone.get(enemy, "rewarded"));
        assertTrue(Phone.until(enemy, "visible", Boolean.FALSE, 5));
        int added = 0;
        for (int i = 0; i < enemies.length; i++) {
            if (!rewarded[i] && ((Boolean) Phone.get(enemies[i], "rewarded")).booleanValue()) {
                // unitStats[type][1] is the score for one kill, summed over every enemy newly
                // rewarded. For example, two kills worth 50 each add 100.
                added += LevelData.unitStats[Phone.num(enemies[i], "typeId")][1];
            }
        }
        assertEquals(score + added, Phone.num(U, "score"));
        // The item at the enemy's own index is the one dropped, and it must carry code 1.
        assertEquals(1, Phone.num(Phone.get(items[target], "sprite"), "code"));
    }

    /** Drops an item of the type on the ship, and waits until it is picked up. */
    static Object pickUp(int type) throws Exception {
        // Reuses items[0] each time. place takes x, y and type, and puts the item 15 pixels above
        // the ship.
        Object item = items[0];
        Method place = item.getClass().getMethod("place", new Class[] {int.class, int.class, int.class});
        place.invoke(item, new Object[] {Phone.get(player, "playerX"), new Integer(Phone.num(player, "playerY") - 15), new Integer(type)});
        // The item turns inactive once the ship picks it up.
        assertTrue(Phone.until(item, "active", Boolean.FALSE, 5));
        return item;
    }

    @Test
    public void c_itemsChangeWeaponAndMissilesAndAddInsuranceAndLives() throws Exception {
        // From power 0, a type 1 item sets the weapon type to the item's frame and raises the
        // power to 1.
        Phone.set(U, "weaponPower", new Integer(0));
        Object item = pickUp(1);
        assertEquals(Phone.num(item, "frame"), Phone.num(U, "weaponType"));
        assertEquals(1, Phone.num(U, "weaponPower"));
        // At power 2, another type 1 item leaves the power at 2.
        Phone.set(U, "weaponPower", new Integer(2));
        pickUp(1);
        assertEquals(2, Phone.num(U, "weaponPower"));
        // A type 2 item sets missileKind to its frame minus 5, raises missileLevel from 0 to 1,
        // and a missile must then appear.
        Phone.set(U, "missileLevel", new Integer(0));
        item = pickUp(2);
        assertEquals(Phone.num(item, "frame") - 5, Phone.num(U, "missileKind"));
        assertTrue(Phone.num(U, "missileKind") >= 0);
        assertEquals(1, Phone.num(U, "missileLevel"));
        Object missile = ((Object[]) Phone.get(Phone.get(player, "weapon"), "missiles"))[0];
        assertTrue(Phone.until(missile, "visible", Boolean.TRUE, 5));
        int insurance = Phone.num(U, "insurance");
        // Type 3 adds one insurance and type 4 adds one life.
        pickUp(3);
        assertEquals(insurance + 1, Phone.num(U, "insurance"));
        int lives = Phone.num(U, "lives");
        pickUp(4);
        assertEquals(lives + 1, Phone.num(U, "lives"));
    }

    @Test
    public void d_itemsBounceOffTheEdges() throws Exception {
        Object item = items[1];
        Method place = item.getClass().getMethod("place", new Class[] {int.class, int.class, int.class});
        // A type 3 item placed at x 226, y 40 must reach flipX true with bounces at 4, then move
        // left.
        place.invoke(item, new Object[] {new Integer(226), new Integer(40), new Integer(3)});
        assertTrue(Phone.until(item, "flipX", Boolean.TRUE, 5));
        assertEquals(4, Phone.num(item, "bounces"));
        assertTrue(Phone.moves(item, "posX", Phone.num(item, "posX"), -1, 5));
    }

    @Test
    public void e_zeroSpendsInsuranceForAShieldThatHurtsEnemiesAndRemovesBullets() throws Exception {
        // Invincibility is removed, so only the shield keeps the ship alive.
        Phone.set(player, "invincibleTimer", new Integer(0));
        Phone.set(U, "insurance", new Integer(1));
        Object enemy = stopAbove(2, -30); // below the ship: out of its guns' way
        Phone.set(enemy, "hp", new Integer(100000));
        Object bullet = ((Object[]) Phone.get(Phone.get(waves, "shooter"), "enemyBullets"))[0];
        // '0' spends the only insurance.
        Phone.press('0');
        Phone.set(bullet, "type", new Integer(0));
        Phone.set(bullet, "x", Phone.get(player, "playerX"));
        // The bullet is placed 60 pixels above the ship after the shield is up. It must disappear
        // without killing the ship, while the enemy below loses hp.
        Phone.set(bullet, "y", new Integer(Phone.num(player, "playerY") - 60));
        Phone.set(bullet, "delay", new Integer(1000));
        Phone.set(bullet, "visible", Boolean.TRUE);
        assertEquals(Boolean.TRUE, Phone.get(Phone.get(player, "insuranceEffect"), "visible"));
        assertEquals(0, Phone.num(U, "insurance"));
        assertTrue(Phone.until(bullet, "visible", Boolean.FALSE, 5));
        assertTrue(Phone.num(enemy, "hp") < 100000);
        assertEquals(Boolean.FALSE, Phone.get(player, "dead"));
        // The shield must expire within 15 seconds. With no insurance left, '0' must not bring it
        // back.
        assertTrue(Phone.until(Phone.get(player, "insuranceEffect"), "visible", Boolean.FALSE, 15));
        Phone.press('0');
        assertEquals(Boolean.FALSE, Phone.get(Phone.get(player, "insuranceEffect"), "visible"));
        // hp 0 ends this enemy, whose hp was raised to 100000.
        Phone.set(enemy, "hp", new Integer(0));
    }

    @Test
    public void f_hudDrawsLivesInsuranceAndScore() throws Exception {
        Phone.set(U, "lives", new Integer(12));
        Phone.set(U, "insurance", new Integer(3));
        Phone.set(U, "score", new Integer(5));
        // The HUD is drawn on a black 240 by 320 image with lives 12, insurance 3 and score 5.
        // Each probed point is then expected lit or dark.
        Image image = Image.createImage(240, 320);
        Graphics g = image.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        Object hud = Phone.get(player, "overlay");
        hud.getClass().getMethod("paint", new Class[] {Graphics.class}).invoke(hud, new Object[] {g});
        int[][] points = {{15, 15}, {45, 289}, {55, 289}, {45, 310}, {55, 310}, {25, 15}};
        boolean[] lit = {true, true, true, true, false, false};
        int[] rgb = new int[1];
        for (int i = 0; i < points.length; i++) {
            image.getRGB(rgb, 0, 1, points[i][0], points[i][1], 1, 1);
            // Masking with 0xFFFFFF drops alpha, so a point counts as lit only when its colour is
            // exactly 0xFAFAFA.
            assertEquals("point " + i, lit[i], (rgb[0] & 0xFFFFFF) == 0xFAFAFA);
        }
    }

    /** Puts the shot on the enemy and waits until its hit animation has ended. */
    static void hit(Object shot, Object enemy) throws Exception {
        // Moves the shot onto the enemy, restarts its animation at action 0 and frame 0, shows it,
        // and waits until the game hides it.
        Phone.set(shot, "x", Phone.get(enemy, "x"));
        Phone.set(shot, "y", Phone.get(enemy, "y"));
        Phone.set(shot, "action", new Integer(0));
        Phone.set(shot, "frame", new Integer(0));
        Phone.set(shot, "visible", Boolean.TRUE);
        assertTrue(Phone.until(shot, "visible", Boolean.FALSE, 5));
    }

    @Test
    public void g_aShotOrMissileCostsItsDamageOnceThoughItStaysOnTheEnemyWhileItExplodes() throws Exception {
        Phone.set(U, "missileLevel", new Integer(0)); // no missiles fired
        Phone.set(U, "weaponPower", new Integer(0)); // laser at power 0 fires nothing
        Phone.set(U, "weaponType", new Integer(2));
        Object weapon = Phone.get(player, "weapon");
        // Group 2 holds the lasers. Hiding every laser and missile first leaves only the shot
        // placed by hit to touch the enemy.
        Object[] lasers = ((Object[][]) Phone.get(weapon, "bulletGroups"))[2];
        Object[] missiles = (Object[]) Phone.get(weapon, "missiles");
        for (int i = 0; i < lasers.length; i++) {
            Phone.set(lasers[i], "visible", Boolean.FALSE);
        }
        for (int i = 0; i < missiles.length; i++) {
            Phone.set(missiles[i], "visible", Boolean.FALSE);
        }
        // 100000 hp keeps the enemy alive, so exact losses can be read.
        Phone.set(enemies[3], "hp", new Integer(100000));
        Object enemy = stopAbove(3, 100);
        hit(lasers[0], enemy);
        // The laser costs 10 once, though it stays on the enemy while its animation plays.
        assertEquals(100000 - 10, Phone.num(enemy, "hp"));
        // A kind 1 missile costs another 10 once, for 20 in total.
        Phone.set(missiles[0], "kind", new Integer(1));
        hit(missiles[0], enemy);
        assertEquals(100000 - 20, Phone.num(enemy, "hp"));
        Phone.set(enemy, "hp", new Integer(0));
    }
}
