/*
 * Pools, spawns, moves, draws and collision-tests the bullets fired by regular enemies and by
 * bosses. The constructor fills fixed pools of sprites once. spawnBullet picks a pattern from the
 * shooter's typeId and shotCount, reuses the first inactive sprites, and writes type, level,
 * angle, velocity and delay into them. update then culls off-screen bullets, checks hits against
 * the player sprite and moves each bullet by its stored type and level. paint counts down each
 * bullet's delay and animates and draws only bullets whose delay has reached zero. The boss pool
 * exists only in phases 4 and 8, and its slot 0 carries a single boss shot whose end sets the
 * boss's shootPending flag.
 */
package unnamed;

import com.main.Midlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BulletManager2
{

    /**
     * Source of shared game state: the current phase, the wave's enemies and bosses, and the
     * player sprite with its dead and invincible flags.
     */
    private Midlet midlet;
    /**
     * Regular enemy bullet pool, where a slot is free when its sprite is inactive. It holds 50
     * sprites, or a single one in boss phases 4 and 8.
     */
    public Sprite enemyBullets[];
    /**
     * Boss bullet pool of 80 sprites, and null outside phases 4 and 8, so paint and update check
     * it for null before use. Slot 0 holds the type 9 shot, and the type 8 patterns search from
     * slot 1.
     */
    public Sprite bossBullets[];
    /**
     * One image loaded once and shared by every boss bullet sprite.
     */
    private Image bossBulletImage;
    /**
     * One image loaded once and shared by every enemy bullet sprite.
     */
    private Image bulletImage;

	/**
	 * Allocates every sprite up front so spawning creates no objects. The pool sizes fixed here
	 * cap how many bullets can be alive, and bullets of a pattern that find no free slot are
	 * skipped.
	 */
	public BulletManager2(Midlet midlet)
	{
		this.midlet = midlet;
        // Type 8, 9 and 10 patterns write into the boss pool, so they need a phase that built it.
        if(this.midlet.phase == 4 || this.midlet.phase == 8)
        {
            // Boss sprites start inactive so every slot is free for spawnBullet's first-inactive
            // search.
            bossBullets = new Sprite[80];
            bossBulletImage = GameUtil.loadImage("bullet/boss1bullet");
            for(int i = 0; i < bossBullets.length; i++)
            {
                bossBullets[i] = new Sprite("/bullet/boss1bullet.sprite", bossBulletImage);
                bossBullets[i].setActive(false);
            }
            // Boss phases keep only a single regular enemy bullet
            enemyBullets = new Sprite[1];
        } else
            enemyBullets = new Sprite[50];
        if(bulletImage == null)
            bulletImage = GameUtil.loadImage("bullet/enemybullet");
        // Every enemy bullet shares the same sprite definition, and the animation chosen at spawn
        // time tells the patterns apart.
        for(int i = 0; i < enemyBullets.length; i++)
            enemyBullets[i] = new Sprite("/bullet/enemybullet.sprite", bulletImage);
	}

    /**
     * Maps a shooter to a pattern. Slot -1 stands for the boss's own shot and yields 9. Any other
     * slot yields that enemy's typeId, so slot must index midlet.waves.enemies.
     */
    private int getBulletType(int slot)
    {
        if(slot == -1)
            return 9;
        return midlet.waves.enemies[slot].typeId;
    }

    /**
     * Fires one pattern for the shooter in slot. Each bullet takes the first inactive sprite of
     * its pool. Patterns that end with return fire a single bullet, while loops whose inner search
     * ends with break fire one bullet per outer step. The type, level, angle, vx, vy and delay
     * written here are read back by update to choose how each bullet moves.
     */
    public final void spawnBullet(int slot)
    {
        switch(getBulletType(slot))
        {
        case 0: // '\0'
            // Type 0: one bullet from anchor 1 of the enemy, aimed at the player at speed 1.
            for(int i = 0; i < enemyBullets.length; i++)
            {
                if(enemyBullets[i].isActive())
                    continue;
                enemyBullets[i].setAnim((byte)0);
                enemyBullets[i].setPosition(midlet.waves.enemies[slot].getAnchorX(1), midlet.waves.enemies[slot].getAnchorY(1));
                enemyBullets[i].type = getBulletType(slot);
                // Aiming reads the position just set, so setPosition must come before aimBullet.
                aimBullet(i, 1);
                enemyBullets[i].setActive(true);
                return;
            }

            break;

        // Type 1: like type 0 with animation 1, also storing shotCount as level and clearing any
        // delay left from the sprite's previous use.
        case 1: // '\001'
            for(int i = 0; i < enemyBullets.length; i++)
            {
                if(enemyBullets[i].isActive())
                    continue;
                enemyBullets[i].setAnim((byte)1);
                enemyBullets[i].setPosition(midlet.waves.enemies[slot].getAnchorX(1), midlet.waves.enemies[slot].getAnchorY(1));
                enemyBullets[i].type = getBulletType(slot);
                enemyBullets[i].level = midlet.waves.enemies[slot].shotCount;
                enemyBullets[i].delay = 0;
                aimBullet(i, 1);
                enemyBullets[i].setActive(true);
                return;
            }

            break;

        case 2: // '\002'
            // Type 2: a fan of 7 bullets at angles 225, 240, ... 315, moved by angle in update
            // rather than aimed.
            for(int angle = 225; angle < 330; angle += 15)
            {
                for(int j = 0; j < enemyBullets.length; j++)
                {
                    if(enemyBullets[j].isActive())
                        continue;
                    enemyBullets[j].setAnim((byte)1);
                    enemyBullets[j].setPosition(midlet.waves.enemies[slot].getAnchorX(1), midlet.waves.enemies[slot].getAnchorY(1));
                    enemyBullets[j].type = getBulletType(slot);
                    enemyBullets[j].level = midlet.waves.enemies[slot].shotCount;
                    enemyBullets[j].angle = angle;
                    enemyBullets[j].setActive(true);
                    break;
                }

            }
            break;

        // Type 3 has two forms chosen by shotCount: 2 gives a fan, and any other value gives a
        // stream of aimed bullets.
        case 3: // '\003'
            if(midlet.waves.enemies[slot].shotCount == 2)
            {
                // Angles 240 to 300 in steps of 15, so 5 bullets; update moves level 2 bullets by
                // angle.
                for(int angle = 240; angle < 315; angle += 15)
                {
                    for(int j1 = 0; j1 < enemyBullets.length; j1++)
                    {
                        if(enemyBullets[j1].isActive())
                            continue;
                        enemyBullets[j1].setAnim((byte)1);
                        enemyBullets[j1].setPosition(midlet.waves.enemies[slot].getAnchorX(1), midlet.waves.enemies[slot].getAnchorY(1));
                        enemyBullets[j1].type = getBulletType(slot);
                        enemyBullets[j1].level = midlet.waves.enemies[slot].shotCount;
                        enemyBullets[j1].angle = angle;
                        enemyBullets[j1].setActive(true);
                        break;
                    }

                }
            } else
            {
                // Eight bullets aimed along the same vector from the same point. Delays 2 through
                // 9 make paint hold each one back one call longer than the previous one, so they
                // leave as a stream.
                for(int j = 0; j < 8; j++)
                {
                    for(int i =0; i < enemyBullets.length; i++)
                    {
                        if(enemyBullets[i].isActive())
                            continue;
                        enemyBullets[i].setAnim((byte)1);
                        enemyBullets[i].setPosition(midlet.waves.enemies[slot].getAnchorX(1), midlet.waves.enemies[slot].getAnchorY(1));
                        enemyBullets[i].type = getBulletType(slot);
                        enemyBullets[i].level = midlet.waves.enemies[slot].shotCount;
                        enemyBullets[i].delay = 2 + j;
                        aimBullet(i, 1);
                        enemyBullets[i].setActive(true);
                        break;
                    }

                }

            }
            break;

        case 4: // '\004'
        {
            // shotCount turns the direction in steps of 30 from 210: shotCount 1 gives 210 and 3
            // gives 270. Five bullets share that angle and are released one after another by
            // delays 2 to 6.
            int angle = 210 + (midlet.waves.enemies[slot].shotCount - 1) * 30;
            for(int k1 = 0; k1 < 5; k1++)
            {
                for(int i =0; i < enemyBullets.length; i++)
                {
                    if(enemyBullets[i].isActive())
                        continue;
                    enemyBullets[i].setAnim((byte)3);
                    enemyBullets[i].setPosition(midlet.waves.enemies[slot].getAnchorX(1), midlet.waves.enemies[slot].getAnchorY(1));
                    enemyBullets[i].type = getBulletType(slot);
                    enemyBullets[i].level = midlet.waves.enemies[slot].shotCount;
                    enemyBullets[i].angle = angle;
                    enemyBullets[i].delay = 2 + k1;
                    enemyBullets[i].setActive(true);
                    break;
                }

            }

            break;
        }

        // Type 5: a single aimed bullet at double speed.
        case 5: // '\005'
            for(int i = 0; i < enemyBullets.length; i++)
            {
                if(enemyBullets[i].isActive())
                    continue;
                enemyBullets[i].setAnim((byte)4);
                enemyBullets[i].setPosition(midlet.waves.enemies[slot].getAnchorX(1), midlet.waves.enemies[slot].getAnchorY(1));
                enemyBullets[i].type = getBulletType(slot);
                enemyBullets[i].level = midlet.waves.enemies[slot].shotCount;
                enemyBullets[i].delay = 0;
                // Speed 2 doubles both components, so the long axis moves 14 per update instead of
                // 7.
                aimBullet(i, 2);
                enemyBullets[i].setActive(true);
                return;
            }

            break;

        // Type 6: shotCount 1 to 5 fires six aimed bullets as a stream, 6 fires a five-bullet fan,
        // and any other value fires nothing.
        case 6: // '\006'
            switch(midlet.waves.enemies[slot].shotCount)
            {
            default:
                break;

            case 1: // '\001'
            case 2: // '\002'
            case 3: // '\003'
            case 4: // '\004'
            case 5: // '\005'
                for(int k1 = 0; k1 < 6; k1++)
                {
                    for(int i =0; i < enemyBullets.length; i++)
                    {
                        if(enemyBullets[i].isActive())
                            continue;
                        enemyBullets[i].setAnim((byte)5);
                        enemyBullets[i].setPosition(midlet.waves.enemies[slot].getAnchorX(1), midlet.waves.enemies[slot].getAnchorY(1));
                        enemyBullets[i].type = getBulletType(slot);
                        enemyBullets[i].level = midlet.waves.enemies[slot].shotCount;
                        enemyBullets[i].delay = 2 + k1;
                        aimBullet(i, 1);
                        enemyBullets[i].setActive(true);
                        break;
                    }

                }

                break;

            case 6: // '\006'
                // Angles 210, 240, 270, 300 and 330, so 5 bullets; update moves level 6 bullets by
                // angle.
                for(int k1 = 210; k1 < 360; k1 += 30)
                {
                    for(int i = 0; i < enemyBullets.length; i++)
                    {
                        if(enemyBullets[i].isActive())
                            continue;
                        enemyBullets[i].setAnim((byte)5);
                        enemyBullets[i].setPosition(midlet.waves.enemies[slot].getAnchorX(1), midlet.waves.enemies[slot].getAnchorY(1));
                        enemyBullets[i].type = getBulletType(slot);
                        enemyBullets[i].level = midlet.waves.enemies[slot].shotCount;
                        enemyBullets[i].angle = k1;
                        enemyBullets[i].setActive(true);
                        break;
                    }

                }

                break;
            }
            break;

        // Type 7: six aimed bullets released by delays 2 to 7, like the type 6 stream but with
        // animation 6.
        case 7: // '\007'
            for(int k1 = 0; k1 < 6; k1++)
            {
                for(int i =0; i < enemyBullets.length; i++)
                {
                    if(enemyBullets[i].isActive())
                        continue;
                    enemyBullets[i].setAnim((byte)6);
                    enemyBullets[i].setPosition(midlet.waves.enemies[slot].getAnchorX(1), midlet.waves.enemies[slot].getAnchorY(1));
                    enemyBullets[i].type = getBulletType(slot);
                    enemyBullets[i].level = midlet.waves.enemies[slot].shotCount;
                    enemyBullets[i].delay = 2 + k1;
                    enemyBullets[i].source = slot;
                    aimBullet(i, 1);
                    enemyBullets[i].setActive(true);
                    break;
                }

            }

            break;

        // Type 8 boss patterns, chosen by shotCount. Every search starts at slot 1, so slot 0
        // stays free for the type 9 shot.
        case 8: // '\b'
            switch(midlet.waves.enemies[slot].shotCount)
            {
            default:
                break;

            case 1: // '\001'
                // shotCount 1 to 4 each place one stationary bullet with animation 2, from anchors
                // 6, 5, 4 and 3 in turn. update removes it once its animation reaches the last
                // frame.
                for(int j = 1; j < bossBullets.length; j++)
                {
                    if(bossBullets[j].isActive())
                        continue;
                    bossBullets[j].setAnim((byte)2);
                    // The frame is reset so the last-frame check in update sees a fresh animation,
                    // not one left from the sprite's previous use.
                    bossBullets[j].setFrame((byte)0);
                    bossBullets[j].setPosition(midlet.waves.enemies[slot].getAnchorX(6), midlet.waves.enemies[slot].getAnchorY(6));
                    bossBullets[j].type = getBulletType(slot);
                    bossBullets[j].level = midlet.waves.enemies[slot].shotCount;
                    bossBullets[j].delay = 0;
                    bossBullets[j].setActive(true);
                    return;
                }

                break;

            case 2: // '\002'
                for(int i =1; i < bossBullets.length; i++)
                {
                    if(bossBullets[i].isActive())
                        continue;
                    bossBullets[i].setAnim((byte)2);
                    bossBullets[i].setFrame((byte)0);
                    bossBullets[i].setPosition(midlet.waves.enemies[slot].getAnchorX(5), midlet.waves.enemies[slot].getAnchorY(5));
                    bossBullets[i].type = getBulletType(slot);
                    bossBullets[i].level = midlet.waves.enemies[slot].shotCount;
                    bossBullets[i].delay = 0;
                    bossBullets[i].setActive(true);
                    return;
                }

                break;

            case 3: // '\003'
                for(int i = 1; i < bossBullets.length; i++)
                {
                    if(bossBullets[i].isActive())
                        continue;
                    bossBullets[i].setAnim((byte)2);
                    bossBullets[i].setFrame((byte)0);
                    bossBullets[i].setPosition(midlet.waves.enemies[slot].getAnchorX(4), midlet.waves.enemies[slot].getAnchorY(4));
                    bossBullets[i].type = getBulletType(slot);
                    bossBullets[i].level = midlet.waves.enemies[slot].shotCount;
                    bossBullets[i].delay = 0;
                    bossBullets[i].setActive(true);
                    return;
                }

                break;

            case 4: // '\004'
                for(int i = 1; i < bossBullets.length; i++)
                {
                    if(bossBullets[i].isActive())
                        continue;
                    bossBullets[i].setAnim((byte)2);
                    bossBullets[i].setFrame((byte)0);
                    bossBullets[i].setPosition(midlet.waves.enemies[slot].getAnchorX(3), midlet.waves.enemies[slot].getAnchorY(3));
                    bossBullets[i].type = getBulletType(slot);
                    bossBullets[i].level = midlet.waves.enemies[slot].shotCount;
                    bossBullets[i].delay = 0;
                    bossBullets[i].setActive(true);
                    return;
                }

                break;

            case 5: // '\005'
            case 6: // '\006'
            case 7: // '\007'
            case 8: // '\b'
            case 9: // '\t'
            case 10: // '\n'
            case 11: // '\013'
            case 12: // '\f'
            case 13: // '\r'
            case 14: // '\016'
                // shotCount 5 to 14 fire one bullet from anchor 2, aimed at the player and then
                // moved by its fixed vx and vy.
                for(int i = 1; i < bossBullets.length; i++)
                {
                    if(bossBullets[i].isActive())
                        continue;
                    bossBullets[i].setAnim((byte)0);
                    bossBullets[i].setPosition(midlet.waves.enemies[slot].getAnchorX(2), midlet.waves.enemies[slot].getAnchorY(2));
                    bossBullets[i].type = getBulletType(slot);
                    bossBullets[i].level = midlet.waves.enemies[slot].shotCount;
                    bossBullets[i].delay = 0;
                    aimBossBullet(i, 1);
                    bossBullets[i].setActive(true);
                    return;
                }

                break;

            case 15: // '\017'
                // shotCount 15: six bullets from each of anchors 3, 4, 5 and 6, 24 in all, each
                // aimed at the player when spawned.
                for(int k1 = 3; k1 < 7; k1++)
                {
                    for(int i =0; i < 6; i++)
                    {
                        for(int j = 1; j < bossBullets.length; j++)
                        {
                            if(bossBullets[j].isActive())
                                continue;
                            bossBullets[j].setAnim((byte)1);
                            bossBullets[j].setPosition(midlet.waves.enemies[slot].getAnchorX(k1), midlet.waves.enemies[slot].getAnchorY(k1));
                            bossBullets[j].type = getBulletType(slot);
                            bossBullets[j].level = midlet.waves.enemies[slot].shotCount;
                            // Delay is 2 + 2i, so 2, 4, ... 12. Each anchor's six bullets leave
                            // every second paint call along one vector, and the four anchors
                            // release theirs together.
                            bossBullets[j].delay = 2 + i + i;
                            aimBossBullet(j, 1);
                            bossBullets[j].setActive(true);
                            break;
                        }

                    }

                }

                break;

            case 16: // '\020'
                // shotCount 16: a ring moved by angle, starting at the enemy's subTimer and
                // stepping 60 while below 370. A subTimer of 10 gives angles 10, 70, ... 310,
                // which is six bullets, while a subTimer of 0 gives seven.
                for(int k1 = midlet.waves.enemies[slot].subTimer; k1 < 370; k1 += 60)
                {
                    for(int i =1; i < bossBullets.length; i++)
                    {
                        if(bossBullets[i].isActive())
                            continue;
                        bossBullets[i].setAnim((byte)0);
                        bossBullets[i].setPosition(midlet.waves.enemies[slot].getAnchorX(1), midlet.waves.enemies[slot].getAnchorY(1));
                        bossBullets[i].type = getBulletType(slot);
                        bossBullets[i].level = midlet.waves.enemies[slot].shotCount;
                        bossBullets[i].angle = k1;
                        bossBullets[i].setActive(true);
                        break;
                    }

                }

                break;
            }
            break;

        case 9: // '\t'
            // Type 9: the boss's own shot, placed in slot 0 of the boss pool and only when that
            // slot is free, so at most one exists at a time.
            if(!bossBullets[0].isActive())
            {
                bossBullets[0].setAnim((byte)3);
                bossBullets[0].setFrame((byte)0);
                // Centred horizontally on the screen, 20 above anchor 0 of the first boss.
                bossBullets[0].setPosition(GameUtil.screenWidth >> 1, midlet.waves.bosses[0].getAnchorY(0) - 20);
                // Type and level are set directly because this path is reached with slot -1, which
                // must not index the enemy array.
                bossBullets[0].type = 9;
                bossBullets[0].level = 1;
                bossBullets[0].delay = 0;
                bossBullets[0].setActive(true);
                return;
            }
            break;

        case 10: // '\n'
            // Type 10 boss patterns, chosen by shotCount bands tested from the highest down: above
            // 17, 13 to 17, 12, 7 to 11, and 6 or less. The same bands pick the movement in update
            // through level.
            if(midlet.waves.enemies[slot].shotCount > 17)
            {
                // The direction swings by 30 per step away from 22: shotCount 20 and 24 both give
                // 270, and 22 gives 210.
                int angle = 210;
                if(midlet.waves.enemies[slot].shotCount > 22)
                    angle += (midlet.waves.enemies[slot].shotCount - 22) * 30;
                else
                if(midlet.waves.enemies[slot].shotCount < 22 && midlet.waves.enemies[slot].shotCount > 17)
                    angle += (22 - midlet.waves.enemies[slot].shotCount) * 30;
                for(int k1 = 0; k1 < 5; k1++)
                {
                    for(int i =0; i < bossBullets.length; i++)
                    {
                        if(bossBullets[i].isActive())
                            continue;
                        bossBullets[i].setAnim((byte)0);
                        bossBullets[i].setPosition(midlet.waves.enemies[slot].getAnchorX(1), midlet.waves.enemies[slot].getAnchorY(1));
                        bossBullets[i].type = getBulletType(slot);
                        bossBullets[i].level = midlet.waves.enemies[slot].shotCount;
                        bossBullets[i].angle = angle;
                        // Delays 2, 4, 6, 8 and 10 space the five bullets two paint calls apart
                        // along one line.
                        bossBullets[i].delay = 2 + (k1 << 1);
                        bossBullets[i].setActive(true);
                        break;
                    }

                }

                return;
            }
            if(midlet.waves.enemies[slot].shotCount > 12)
            {
                // Two fans of five bullets at angles 240 to 300, one from anchor 2 and one from
                // anchor 3.
                for(int i = 240; i < 315; i += 15)
                    for(int k1 = 0; k1 < bossBullets.length; k1++)
                    {
                        if(bossBullets[k1].isActive())
                            continue;
                        bossBullets[k1].setAnim((byte)1);
                        bossBullets[k1].setPosition(midlet.waves.enemies[slot].getAnchorX(2), midlet.waves.enemies[slot].getAnchorY(2));
                        bossBullets[k1].type = getBulletType(slot);
                        bossBullets[k1].level = midlet.waves.enemies[slot].shotCount;
                        bossBullets[k1].angle = i;
                        bossBullets[k1].delay = 0;
                        bossBullets[k1].setActive(true);
                        break;
                    }

                for(int i = 240; i < 315; i += 15)
                    for(int k1 = 0; k1 < bossBullets.length; k1++)
                    {
                        if(bossBullets[k1].isActive())
                            continue;
                        bossBullets[k1].setAnim((byte)1);
                        bossBullets[k1].setPosition(midlet.waves.enemies[slot].getAnchorX(3), midlet.waves.enemies[slot].getAnchorY(3));
                        bossBullets[k1].type = getBulletType(slot);
                        bossBullets[k1].level = midlet.waves.enemies[slot].shotCount;
                        bossBullets[k1].angle = i;
                        bossBullets[k1].delay = 0;
                        bossBullets[k1].setActive(true);
                        break;
                    }

                return;
            }
            // shotCount 12: one falling bullet from each of anchors 2 and 3, which update drops
            // and then bursts into a ring.
            if(midlet.waves.enemies[slot].shotCount > 11)
            {
                for(int i = 2; i < 4; i++)
                {
                    for(int k1 = 0; k1 < bossBullets.length; k1++)
                    {
                        if(bossBullets[k1].isActive())
                            continue;
                        bossBullets[k1].setAnim((byte)6);
                        bossBullets[k1].setPosition(midlet.waves.enemies[slot].getAnchorX(i), midlet.waves.enemies[slot].getAnchorY(i));
                        bossBullets[k1].type = getBulletType(slot);
                        bossBullets[k1].level = midlet.waves.enemies[slot].shotCount;
                        bossBullets[k1].angle = 275;
                        bossBullets[k1].delay = 0;
                        // startY records the launch height, which update reads back to decide when
                        // the bullet has fallen far enough to burst.
                        bossBullets[k1].startY = bossBullets[k1].getY();
                        bossBullets[k1].setActive(true);
                        break;
                    }

                }

                return;
            }
            // shotCount 7 to 11: one aimed bullet each from anchors 4 and 5.
            if(midlet.waves.enemies[slot].shotCount > 6)
            {
                for(int i = 4; i < 6; i++)
                {
                    for(int k1 = 0; k1 < bossBullets.length; k1++)
                    {
                        if(bossBullets[k1].isActive())
                            continue;
                        bossBullets[k1].setAnim((byte)0);
                        bossBullets[k1].setPosition(midlet.waves.enemies[slot].getAnchorX(i), midlet.waves.enemies[slot].getAnchorY(i));
                        bossBullets[k1].type = getBulletType(slot);
                        bossBullets[k1].level = midlet.waves.enemies[slot].shotCount;
                        aimBossBullet(k1, 1);
                        bossBullets[k1].delay = 0;
                        bossBullets[k1].setActive(true);
                        break;
                    }

                }

                return;
            }
            // shotCount 6 or less: one bullet that update moves straight down, fired from anchor 2
            // on an even shotCount and from anchor 3 on an odd one.
            for(int i = 0; i < bossBullets.length; i++)
            {
                if(bossBullets[i].isActive())
                    continue;
                bossBullets[i].setAnim((byte)5);
                if(midlet.waves.enemies[slot].shotCount % 2 == 0)
                    bossBullets[i].setPosition(midlet.waves.enemies[slot].getAnchorX(2), midlet.waves.enemies[slot].getAnchorY(2));
                else
                    bossBullets[i].setPosition(midlet.waves.enemies[slot].getAnchorX(3), midlet.waves.enemies[slot].getAnchorY(3));
                bossBullets[i].type = getBulletType(slot);
                bossBullets[i].level = midlet.waves.enemies[slot].shotCount;
                bossBullets[i].delay = 0;
                bossBullets[i].setActive(true);
                return;
            }

            break;
        }
    }

    /**
     * Sets the bullet's vx and vy toward where the player sprite is at this moment. The bullet
     * keeps that velocity afterward and does not follow the player.
     */
    private void aimBullet(int index, int speed)
    {
        Object o = null;
        int s[] = computeVelocity(enemyBullets[index].getX(), enemyBullets[index].getY(), midlet.player.playerSprite.getX(), midlet.player.playerSprite.getY(), speed);
        enemyBullets[index].vx = s[0];
        enemyBullets[index].vy = s[1];
    }

    /**
     * Boss-pool counterpart of aimBullet, which always computes the velocity at a scale of 1.
     */
    private void aimBossBullet(int index, int speed)
    {
        Object o = null;
        int s[] = computeVelocity(bossBullets[index].getX(), bossBullets[index].getY(), midlet.player.playerSprite.getX(), midlet.player.playerSprite.getY(), 1);
        bossBullets[index].vx = s[0];
        bossBullets[index].vy = s[1];
    }

    // Velocity toward (x2, y2): 7 along the longer axis, proportionally less on the other, scaled by speed
    private static int[] computeVelocity(int x1, int y1, int x2, int y2, int speed)
    {
        // Example: from (0, 0) toward (30, 10), x dominates, so vx is 7 and vy is 10 * 7 / 30 = 2
        // after integer division; with speed 2 this becomes (14, 4).
        int vx = 0;
        int vy = 0;
        int k = 7;
        // The two dividing branches need one distance strictly larger than the other, so the
        // divisor is at least 1 and never zero.
        if(Math.abs(x1 - x2) > Math.abs(y1 - y2))
        {
            if(x2 < x1)
                vx = -k;
            else
                vx = k;
            // Integer division truncates, so a small offset on the short axis rounds to 0 and the
            // bullet moves straight along the long axis.
            if(y2 < y1)
                vy = -(Math.abs(y1 - y2) * k / Math.abs(x1 - x2));
            else
                vy = Math.abs(y1 - y2) * k / Math.abs(x1 - x2);
        } else
        if(Math.abs(x1 - x2) < Math.abs(y1 - y2))
        {
            if(y2 < y1)
                vy = -k;
            else
                vy = k;
            if(x2 < x1)
                vx = -(Math.abs(x1 - x2) * k / Math.abs(y1 - y2));
            else
                vx = Math.abs(x1 - x2) * k / Math.abs(y1 - y2);
        } else
        {
            // Equal distances give a diagonal of 7 on both axes. When the two points coincide,
            // this branch also runs and yields (7, 7), because neither coordinate is smaller.
            if(y2 < y1)
                vy = -k;
            else
                vy = k;
            if(x2 < x1)
                vx = -k;
            else
                vx = k;
        }
        return new int[] {
            vx * speed, vy * speed
        };
    }

    /**
     * Sets the player's dead flag. Both callers test dead first, so a later bullet in the same
     * update does not call it again.
     */
    private void markPlayerHit()
    {
        if(!midlet.player.dead)
            midlet.player.dead = true;
    }

    /**
     * Draws bullets and counts down their delay by one per call. A bullet with a delay above zero
     * is neither animated nor drawn, so it stays hidden at its spawn point until the count reaches
     * zero.
     */
    public final void paint(Graphics g)
    {
        for(int i = 0; i < enemyBullets.length; i++)
            if(enemyBullets[i].isActive())
            {
                if(enemyBullets[i].delay == 0)
                {
                    // Animation advances only here, so the last-frame checks in update depend on
                    // paint being called.
                    enemyBullets[i].update();
                    enemyBullets[i].draw(g);
                } else
                {
                    enemyBullets[i].delay--;
                }
            }

        // Null outside phases 4 and 8, where no boss pool was built.
        if(bossBullets != null)
        {
            for(int i = 0; i < bossBullets.length; i++)
                if(bossBullets[i].isActive())
                {
                    if(bossBullets[i].delay == 0)
                    {
                        bossBullets[i].update();
                        bossBullets[i].draw(g);
                    } else
                    {
                        bossBullets[i].delay--;
                    }
                }

        }
    }

	/**
	 * Per-tick bullet logic in three passes: cull and collide enemy bullets, cull and collide boss
	 * bullets, then move both pools by stored type and level. Because movement comes last, hits
	 * are tested at the position each bullet had before this tick's move.
	 */
	public final void update()
	{
        // While the boss is defeated or dying, every bullet is switched off, and the later passes
        // then skip them all.
        if(midlet.waves.bossDefeated || GameUtil.bossDying)
        {
            for(int i = 0; i < enemyBullets.length; i++)
                enemyBullets[i].setActive(false);

            if(bossBullets != null)
            {
                for(int i = 0; i < bossBullets.length; i++)
                    bossBullets[i].setActive(false);

            }
        }
        for(int i = 0; i < enemyBullets.length; i++)
        {
            if(!enemyBullets[i].isActive())
                continue;
            // A bullet touching or beyond any screen edge is freed, and a coordinate of 0 already
            // counts as off-screen.
            if(enemyBullets[i].getY() <= 0 || enemyBullets[i].getX() <= 0 || enemyBullets[i].getX() >= GameUtil.screenWidth || enemyBullets[i].getY() >= GameUtil.screenHeight)
            {
                enemyBullets[i].setActive(false);
                continue;
            }
            // Each of the bullet's collision boxes is tested against box 0 of the player sprite,
            // and dead or invincible players are skipped. Bullets still waiting out a delay at
            // their spawn point are tested too.
            for(int j = 0; j < enemyBullets[i].getCollisionSize(); j++)
                if(!midlet.player.dead && !midlet.player.invincible && Sprite.collides(enemyBullets[i], (byte)j, midlet.player.playerSprite, (byte)0))
                {
                    markPlayerHit();
                    enemyBullets[i].setActive(false);
                }

        }

        if(bossBullets != null)
        {
            for(int i = 0; i < bossBullets.length; i++)
            {
                if(!bossBullets[i].isActive())
                {
                    // When slot 0 is inactive but still marked type 9, its shot has just ended.
                    // The boss's shootPending flag is raised, and the type becomes 100, which
                    // matches no spawn or move case, so this runs once per shot.
                    if(!bossBullets[0].isActive() && bossBullets[0].type == 9)
                    {
                        midlet.waves.bosses[0].shootPending = true;
                        bossBullets[0].type = 100;
                    }
                    continue;
                }
                // Same screen-edge cull as the enemy pool.
                if(bossBullets[i].getY() <= 0 || bossBullets[i].getX() <= 0 || bossBullets[i].getX() >= GameUtil.screenWidth || bossBullets[i].getY() >= GameUtil.screenHeight)
                    bossBullets[i].setActive(false);
                else
                {
                    for(int j = 0; j < bossBullets[i].getCollisionSize(); j++)
                    {
                        if(!midlet.player.dead && !midlet.player.invincible && Sprite.collides(bossBullets[i], (byte)j, midlet.player.playerSprite, (byte)0))
                        {
                            markPlayerHit();
                            // The bullet that hit is removed only in phase 1 and only when its
                            // animation is neither 2 nor 3; otherwise it stays active after the
                            // hit.
                            switch(midlet.phase)
                            {
                            case 1: // '\001'
                                if(bossBullets[i].getAnim() != 3 && bossBullets[i].getAnim() != 2)
                                    bossBullets[i].setActive(false);
                                break;
                            }
                        }
                    }

                }
                // Animation 4 bullets last for one run of their animation and are freed on its
                // last frame.
                if(bossBullets[i].getAnim() == 4 && bossBullets[i].getFrame() == bossBullets[i].getFrameCount() - 1)
                    bossBullets[i].setActive(false);
            }
        }
        // Enemy movement: aimed types add vx and vy each tick, and angle types step by GameUtil
        // cos and sin of angle times 10, shifted right 20 bits. Types spawned with a delay wait
        // until paint has counted it down to zero.
        for(int i = 0; i < enemyBullets.length; i++)
        {
            if(!enemyBullets[i].isActive())
                continue;
            switch(enemyBullets[i].type)
            {
            case 0: // '\0'
                enemyBullets[i].moveBy(enemyBullets[i].vx, enemyBullets[i].vy);
                break;

            case 1: // '\001'
                enemyBullets[i].moveBy(enemyBullets[i].vx, enemyBullets[i].vy);
                break;

            case 2: // '\002'
                enemyBullets[i].moveBy(GameUtil.cos(enemyBullets[i].angle) * 10 >> 20, GameUtil.sin(enemyBullets[i].angle) * 10 >> 20);
                break;

            // Level here is the shotCount at spawn: level 2 was a fan and moves by angle, and any
            // other level was a delayed aimed stream.
            case 3: // '\003'
                if(enemyBullets[i].level == 2)
                {
                    enemyBullets[i].moveBy(GameUtil.cos(enemyBullets[i].angle) * 10 >> 20, GameUtil.sin(enemyBullets[i].angle) * 10 >> 20);
                    break;
                }
                if(enemyBullets[i].delay == 0)
                    enemyBullets[i].moveBy(enemyBullets[i].vx, enemyBullets[i].vy);
                break;

            case 4: // '\004'
                if(enemyBullets[i].delay == 0)
                    enemyBullets[i].moveBy(GameUtil.cos(enemyBullets[i].angle) * 10 >> 20, GameUtil.sin(enemyBullets[i].angle) * 10 >> 20);
                break;

            case 5: // '\005'
                enemyBullets[i].moveBy(enemyBullets[i].vx, enemyBullets[i].vy);
                break;

            // Levels 0 to 5 are stream bullets and level 6 is the fan, while other levels do not
            // move.
            case 6: // '\006'
                switch(enemyBullets[i].level)
                {
                case 0: // '\0'
                case 1: // '\001'
                case 2: // '\002'
                case 3: // '\003'
                case 4: // '\004'
                case 5: // '\005'
                    if(enemyBullets[i].delay == 0)
                        enemyBullets[i].moveBy(enemyBullets[i].vx, enemyBullets[i].vy);
                    break;

                case 6: // '\006'
                    enemyBullets[i].moveBy(GameUtil.cos(enemyBullets[i].angle) * 10 >> 20, GameUtil.sin(enemyBullets[i].angle) * 10 >> 20);
                    break;
                }
                break;

            case 7: // '\007'
                if(enemyBullets[i].delay == 0)
                    enemyBullets[i].moveBy(enemyBullets[i].vx, enemyBullets[i].vy);
                break;
            }
        }

        // Boss movement and lifetime, by the type and level set in spawnBullet.
        if(bossBullets != null)
        {
            for(int i = 0; i < bossBullets.length; i++)
            {
                if(!bossBullets[i].isActive())
                    continue;
                switch(bossBullets[i].type)
                {
                // The type 9 shot lasts for one run of its animation. Freeing it here lets the
                // slot 0 check above raise shootPending on the next update.
                case 9: // '\t'
                    if(bossBullets[i].getFrame() == bossBullets[i].getFrameCount() - 1)
                        bossBullets[i].setActive(false);
                    break;

                case 8: // '\b'
                    switch(bossBullets[i].level)
                    {
                    default:
                        break;

                    // Stationary bullets are freed on the last frame of their animation.
                    case 1: // '\001'
                    case 2: // '\002'
                    case 3: // '\003'
                    case 4: // '\004'
                        if(bossBullets[i].getFrame() == bossBullets[i].getFrameCount() - 1)
                            bossBullets[i].setActive(false);
                        break;

                    case 5: // '\005'
                    case 6: // '\006'
                    case 7: // '\007'
                    case 8: // '\b'
                    case 9: // '\t'
                    case 10: // '\n'
                    case 11: // '\013'
                    case 12: // '\f'
                    case 13: // '\r'
                    case 14: // '\016'
                        bossBullets[i].moveBy(bossBullets[i].vx, bossBullets[i].vy);
                        break;

                    case 15: // '\017'
                        if(bossBullets[i].delay == 0)
                            bossBullets[i].moveBy(bossBullets[i].vx, bossBullets[i].vy);
                        break;

                    // Factor 5 instead of 10 makes this ring move half the step of the
                    // angle-driven enemy bullets.
                    case 16: // '\020'
                        bossBullets[i].moveBy(GameUtil.cos(bossBullets[i].angle) * 5 >> 20, GameUtil.sin(bossBullets[i].angle) * 5 >> 20);
                        break;
                    }
                    break;

                // Level bands match the shotCount bands of spawn case 10.
                case 10: // '\n'
                    if(bossBullets[i].level > 17)
                    {
                        if(bossBullets[i].delay == 0)
                            bossBullets[i].moveBy(GameUtil.cos(bossBullets[i].angle) * 10 >> 20, GameUtil.sin(bossBullets[i].angle) * 10 >> 20);
                        break;
                    }
                    if(bossBullets[i].level > 12)
                    {
                        // Shifting left by 3 multiplies by 8 before the shift right by 20, so
                        // these fans move a little slower than factor 10.
                        bossBullets[i].moveBy(GameUtil.cos(bossBullets[i].angle) << 3 >> 20, GameUtil.sin(bossBullets[i].angle) << 3 >> 20);
                        break;
                    }
                    // Level 12 is the falling bullet from spawn case 10.
                    if(bossBullets[i].level > 11)
                    {
                        bossBullets[i].moveBy(0, 4);
                        // It falls 4 per tick and bursts only after dropping more than 60 below
                        // startY, which means on the 16th tick.
                        if(bossBullets[i].getY() - bossBullets[i].startY <= 60)
                            break;
                        // Burst into a ring of bullets once it has dropped far enough
                        int j = i;
                        // Angles 0 to 336 in steps of 24 give 15 ring bullets of type 200, taken
                        // from the first free slots. Ring bullets in slots after i move later in
                        // this same pass, and those before i move only on the next update.
                        for(int k = 0; k < 360; k += 24)
                        {
                            for(int m = 0; m < bossBullets.length; m++)
                            {
                                if(bossBullets[m].isActive())
                                    continue;
                                bossBullets[m].setAnim((byte)1);
                                bossBullets[m].setPosition(bossBullets[j].getX(), bossBullets[j].getY());
                                bossBullets[m].angle = k;
                                bossBullets[m].type = 200;
                                bossBullets[m].setActive(true);
                                break;
                            }

                        }

                        // The falling bullet is freed only after the ring has copied its position,
                        // so its own slot is not reused for a ring bullet.
                        bossBullets[i].setActive(false);
                        break;
                    }
                    // Levels 7 to 11 use the aimed velocity, and level 6 and below fall straight
                    // down 4 per tick.
                    if(bossBullets[i].level > 6)
                    {
                        bossBullets[i].moveBy(bossBullets[i].vx, bossBullets[i].vy);
                        break;
                    } else
                    {
                        bossBullets[i].moveBy(0, 4);
                        break;
                    }

                // Type 200 is the burst ring, stepping by angle at factor 5.
                case 200: 
                    bossBullets[i].moveBy(GameUtil.cos(bossBullets[i].angle) * 5 >> 20, GameUtil.sin(bossBullets[i].angle) * 5 >> 20);
                    break;
                }
            }

        }
    }
}
