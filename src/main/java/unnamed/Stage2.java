/*
 * Drives one level's enemy waves for a vertical shooter. The constructor turns LevelData wave rows
 * (spawn pattern, unit type, count, delay, speed) and per-type unit stats into pooled, inactive
 * sprites, and placeEnemies stacks each wave above or beside the screen. Each update call starts
 * waves from the last row and works backward, moves and fires every living enemy by its spawn
 * pattern, then handles deaths, item drops, body contact, the player's insurance effect and the
 * phase-8 boss. paint reads the moveState and active flags that update leaves behind to pick
 * animations, and it also moves dropped items and applies their pickups to GameUtil's static
 * counters. Enemies, death sprites, flame sprites and hit effects share one slot index, and
 * Midlet.musicCanvas.frame is the clock for timed shots and item animation.
 */
package unnamed;

import com.main.Midlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Stage2
{

    //
    // Links
    //
    
    private Midlet midlet;
    
    
    //
    // Members
    //
    

    // Level data
    private int levelIndex;

    // Characters
    public Sprite[] enemies;
    /**
     * Fires bullets for the enemy slot index passed to spawnBullet, with -1 used for the boss;
     * update removes its bullets when they touch the insurance effect.
     */
    public BulletManager2 shooter;
    public Sprite[] bosses;
    /**
     * Same length and slot indexing as enemies; update switches an entry on when the insurance
     * effect hits that slot, and paint switches it off after its last frame.
     */
    public Sprite[] hitEffects; // effects shown when enemies are hit
    /**
     * Set when the enemy in slot 1 is destroyed.
     */
    public boolean bossDefeated = false;

    // level management
    private int lastEnemyIndex;
    /**
     * Frames left before the next earlier wave row is started; it is reloaded from column 3 of
     * that row.
     */
    private int waveTimer = 0;
    /**
     * Row of levelWaves whose members are being switched on; it starts at the last row, counts
     * down, and stops moving once it reaches 1.
     */
    private int waveIndex = 0;

    // dynamic resources
 
    private Image[] enemyImages;
    /**
     * Shared image for every death sprite; enemyImages above is indexed by typeId and filled only
     * for the types this level uses.
     */
    private Image deadImage;
    private Image yanImage;
    private Image itemImage;
    private Image hitImage;
    /**
     * One per enemy slot, drawn at the dead enemy's last coordinates on each paint call.
     */
    private Sprite[] deadSprites; // death animations
    /**
     * One per enemy slot, shown over an enraged enemy once its hp falls to half its stat maximum.
     */
    private Sprite[] yanSprites; // strengthened animation of some enemies
    /**
     * Three more entries than enemies; the constructor fills every entry, and update places a drop
     * in the slot of the enemy that dropped it.
     */
    Item[] items;
    /**
     * First slot of the wave that placeEnemies is currently laying out.
     */
    private int spawnOffset = 0;

    
    //
    // Constructors
    //
    
    public Stage2(Midlet parent, int level)
    {
        midlet = parent;
        // LevelData rows are zero-based, while level arrives one-based.
        levelIndex = level - 1;
        shooter = new BulletManager2(midlet);

        // Prepare all units
        enemyImages = new Image[LevelData.unitStats.length];
        // Column 2 of each wave row is its enemy count, and the sum sizes every per-slot array;
        // counts 2, 3 and 4 give nine slots.
        int totalEnemies = 0;
        for (int i = 0; i < LevelData.levelWaves[levelIndex].length; i++)
            totalEnemies += LevelData.levelWaves[levelIndex][i][2];
        enemies = new Sprite[totalEnemies];
        deadSprites = new Sprite[totalEnemies];
        deadImage  = GameUtil.loadImage("bullet/dead");
        for (int i = 0; i < deadSprites.length; i++)
        {
            // Every death sprite starts inactive; update switches one on when its slot dies.
            deadSprites[i] = new Sprite("/bullet/enemydead.sprite", deadImage);
            deadSprites[i].setActive(false);
        }

        for (int i = 0; i < LevelData.levelWaves[levelIndex].length; i++)
        {
            // Images are cached by typeId, so a type that appears in several waves is loaded once.
            if (enemyImages[LevelData.levelWaves[levelIndex][i][1]] == null)
                enemyImages[LevelData.levelWaves[levelIndex][i][1]] =
                    GameUtil.loadImage("NPC/enemy" + LevelData.levelWaves[levelIndex][i][1]);
            for (int j = 0; j < LevelData.levelWaves[levelIndex][i][2]; j++)
            {
                // Slots of wave i start at lastEnemyIndex, which holds the running total of
                // earlier wave counts; with counts 2, 3 and 4 the waves occupy slots 0-1, 2-4 and
                // 5-8.
                enemies[j + lastEnemyIndex] = new Sprite("/NPC/enemy" + LevelData.levelWaves[levelIndex][i][1] + ".sprite", enemyImages[LevelData.levelWaves[levelIndex][i][1]]);

                enemies[j+lastEnemyIndex].spawnType = LevelData.levelWaves[levelIndex][i][0];
                enemies[j+lastEnemyIndex].typeId = LevelData.levelWaves[levelIndex][i][1];
                // Column 5 of unitStats marks a type that gets a flame at half health; column 4 is
                // its drop, column 0 its starting hp and column 3 its shot budget.
                if (LevelData.unitStats[enemies[j+lastEnemyIndex].typeId][5] == 1)
                {
                    enemies[j+lastEnemyIndex].enraged = true;
                }
                enemies[j+lastEnemyIndex].itemType = LevelData.unitStats[enemies[j+lastEnemyIndex].typeId][4];
                enemies[j+lastEnemyIndex].hp = LevelData.unitStats[enemies[j+lastEnemyIndex].typeId][0];
                enemies[j+lastEnemyIndex].moveCount = 0;
                enemies[j+lastEnemyIndex].turning = false;
                enemies[j+lastEnemyIndex].setAnim((byte)0);
                enemies[j+lastEnemyIndex].setSpeed(LevelData.levelWaves[levelIndex][i][4]);
                enemies[j+lastEnemyIndex].setActive(false);
                // triggerY is the triangular number of the speed plus 50; speed 4 gives 4+3+2+1 =
                // 10, so 60.
                enemies[j+lastEnemyIndex].triggerY = sumTo((enemies[j+lastEnemyIndex].getSpeed()))+50;
                enemies[j+lastEnemyIndex].shotCount = LevelData.unitStats[enemies[j+lastEnemyIndex].typeId][3];
                // code is the pause counter for patterns 11, 14 and 15. Once their shots run out,
                // it counts down from 40 before mode switches to 1.
                enemies[j+lastEnemyIndex].code = 40;
            }

            lastEnemyIndex += LevelData.levelWaves[levelIndex][i][2];
        }
        // After the loop lastEnemyIndex equals the slot count, so the decrement leaves it on the
        // final slot (8 in the nine-slot example), which is the end of the last wave's block that
        // update walks backward from.
        lastEnemyIndex--;

        yanImage = GameUtil.loadImage("NPC/yan");
        yanSprites = new Sprite[enemies.length];
        // This loop fills the first enemies.length entries, and the loop further down fills the
        // three extra ones.
        items = new Item[enemies.length + 3];
        itemImage = GameUtil.loadImage("daoju");
        for (int i = 0; i < yanSprites.length; i++)
        {
            yanSprites[i] = new Sprite("/NPC/yan.sprite", yanImage);
            yanSprites[i].setActive(false);
            items[i] = new Item(midlet, itemImage);
        }
        hitEffects = new Sprite[enemies.length];
        hitImage = GameUtil.loadImage("bullet/hit");
        for (int i = 0; i < hitEffects.length; i++)
        {
            hitEffects[i] = new Sprite("/bullet/hit.sprite", hitImage);
            hitEffects[i].setActive(false);
        }
        // Fills the three item entries beyond the enemy count.
        for (int i = yanSprites.length; i < yanSprites.length + 3; i++)
        {
          items[i] = new Item(midlet, itemImage);
        }
    
        // Boss
        bosses = new Sprite[1];
        // The single boss is built from its own files rather than from a wave row, and stays
        // inactive until an enemy of type 8 becomes active.
        bosses[0] = new Sprite("/NPC/enemy9.sprite", "/NPC/enemy9.png");
        bosses[0].spawnType = 13;
        bosses[0].typeId = 9;
        bosses[0].shotCount = 30;
        bosses[0].shootPending = true;
        bosses[0].setAnim((byte)0);
        bosses[0].setSpeed(4);
        bosses[0].setActive(false);
        // placeEnemies needs the filled enemies array, since it reads each spawnType and sprite
        // size.
        placeEnemies();
        // Waves are released from the last row backward, so the first row is the final one and its
        // column 3 sets the first delay.
        waveIndex = LevelData.levelWaves[levelIndex].length - 1;
        waveTimer = LevelData.levelWaves[levelIndex][waveIndex][3];
    }
    
    
    //
    // Actions
    //

    private void placeEnemies()
    {
        // Reset so that each call lays out the waves from slot 0.
        spawnOffset = 0;
        for (int i = 0; i < LevelData.levelWaves[levelIndex].length; i++)
        {
            // j - spawnOffset is the position inside the wave, used to stack members one sprite
            // apart off-screen. For spawnType 0 with 20-pixel sprites, the first three start at y
            // -10, -30 and -50 on the centre column.
            for (int j = spawnOffset; j < LevelData.levelWaves[levelIndex][i][2] + spawnOffset; j++)
            {
                switch (enemies[j].spawnType)
                {
                    case 0:
                    case 11:
                        enemies[j].setPos((GameUtil.screenWidth >> 1),
                                          -10 - ((j-spawnOffset) * enemies[j].getHeight()));
                        break;

                    // Patterns 1 and 3 line up left of the screen and 2 and 4 to its right; 3 and
                    // 4 also stagger upward so they enter diagonally.
                    case 1:
                        enemies[j].setPos(-10 - ((j-spawnOffset) * enemies[j].getWidth()),
                                          -10);
                        break;

                    case 2:
                        enemies[j].setPos(GameUtil.screenWidth + ((j-spawnOffset) * enemies[j].getWidth()),
                                          -10);
                        break;

                    case 3:
                        enemies[j].setPos(-10 - ((j-spawnOffset) * enemies[j].getWidth()),
                                          -10 - ((j-spawnOffset) * enemies[j].getHeight()));
                        break;

                    case 4:
                        enemies[j].setPos(GameUtil.screenWidth + ((j-spawnOffset) * enemies[j].getWidth()),
                                          -10 - ((j-spawnOffset) * enemies[j].getHeight()));
                        break;

                    case 5:
                        enemies[j].setPos((GameUtil.screenWidth >> 1),
                                          -10 - ((j-spawnOffset) * enemies[j].getHeight()));
                        break;

                    case 6:
                        enemies[j].setPos((GameUtil.screenWidth >> 1),
                                          -10 - ((j-spawnOffset) * enemies[j].getHeight()));
                        break;

                    case 7:
                        enemies[j].setPos((GameUtil.screenWidth >> 1),
                                          -10 - ((j-spawnOffset) * enemies[j].getHeight()));
                        break;

                    case 8:
                        // Quarter-width column for patterns 8 and 14; patterns 10 and 15 use three
                        // quarters, built as screenWidth/2 + screenWidth/4.
                        enemies[j].setPos((GameUtil.screenWidth >> 2),
                                          -10 - ((j-spawnOffset) * enemies[j].getHeight()));
                        break;

                    case 9:
                        enemies[j].setPos((GameUtil.screenWidth >> 1),
                                          -10 - ((j-spawnOffset) * enemies[j].getHeight()));
                        break;

                    case 10:
                        enemies[j].setPos(((GameUtil.screenWidth >> 1) + (GameUtil.screenWidth >> 2)),
                                          -10 - ((j-spawnOffset) * enemies[j].getHeight()));
                        break;

                    // Patterns 12 and 16 put every member of the wave on the same spot, one sprite
                    // height plus 10 above the top edge.
                    case 12:
                    case 16:
                        enemies[j].setPos((GameUtil.screenWidth >> 1),
                                          -enemies[j].getHeight() - 10);
                        break;

                    case 14:
                        enemies[j].setPos((GameUtil.screenWidth >> 2),
                                          -10 - ((j-spawnOffset) * enemies[j].getHeight()));
                        break;

                    case 15:
                        enemies[j].setPos(((GameUtil.screenWidth >> 1) + (GameUtil.screenWidth >> 2)),
                                          -10 - ((j-spawnOffset) * enemies[j].getHeight()));
                        break;
                        
                    // Starts higher than the others, at -50, stacked by sprite height.
                    case 17 :
                        enemies[j].setPos(GameUtil.screenWidth >> 1, -50 - ((j-spawnOffset) * enemies[j].getHeight()));

                    // Types with no case here, such as 13, keep whatever position the Sprite
                    // constructor gave them.
                    default:
                        break;
                }
            }
            spawnOffset += LevelData.levelWaves[levelIndex][i][2];
        }
        // The boss is positioned only in phase 8, the only phase in which update moves it and
        // paint draws it.
        if (midlet.phase == 8)
            bosses[0].setPos(GameUtil.screenWidth >> 1,
                             -30);
    }
    
    
    //
    // Events
    //
    
    public final void update()
    {
		// update the waves
	    if (waveIndex > 1)
        {
            // The delay drops by one per call, and the call after it hits 0 moves to the previous
            // row; a delay of 30 starts the next wave on the 31st call.
            if (waveTimer > 0) waveTimer--;
            else
            {
                // Moving lastEnemyIndex back by the current wave's count points it at the last
                // slot of the previous wave's block.
                lastEnemyIndex -= LevelData.levelWaves[levelIndex][waveIndex][2];
                waveIndex--;
                waveTimer = LevelData.levelWaves[levelIndex][waveIndex][3];
            }
        }
		// Update units of the waves
        for (int i = 0; i < LevelData.levelWaves[levelIndex][waveIndex][2]; i++)
        {
            
            // New wave check
            
            if (!enemies[lastEnemyIndex - i].isActive() && enemies[lastEnemyIndex - i].hp > 0)
                enemies[lastEnemyIndex - i].setActive(true);
        }

        // The activation loop above rechecks the current wave on every call and switches on any
        // member that is inactive with hp above 0, so destroyed members are never revived. Here
        // each active enemy with hp above 0 is moved by its spawnType; the others wait for the
        // destroy pass below.
        for (int i = 0; i < enemies.length; i++)
        {
            if (enemies[i].isActive())
			{
				int spawnType = enemies[i].spawnType;
				int index2 = i;

				if (enemies[index2].hp > 0) {
				   switch (spawnType) {
					   case 0 : {
						   // bob counts down once the enemy is past triggerY in mode 0. When speed
						   // reads 1 the enemy fires and enters mode 1, where bob climbs back to
						   // at most 10. A shot is fired on every call in which speed is 1.
						   if (enemies[index2].getY() >= enemies[index2].triggerY
								   && enemies[index2].mode == 0 && enemies[index2].getSpeed() > 1)
							   enemies[index2].bob--;
						   if (enemies[index2].getSpeed() == 1)
						   {
							   shooter.spawnBullet(index2);

							   enemies[index2].mode = 1;
						   }
						   if (enemies[index2].mode == 1 && enemies[index2].bob < 10) enemies[index2].bob++;
						   enemies[index2].moveBy(0, enemies[index2].getSpeed());
						   break;
					   }
					   case 1 : {
						   // Descends to a quarter of the canvas height, then turns right. It
						   // fires only on a call where x equals exactly half the screen width, so
						   // a step that jumps over that column skips the shot.
						   if (enemies[index2].getY() < GameUtil.canvasHeight / 4) {
							   enemies[index2].moveState = 0;
							   enemies[index2].moveBy(0, enemies[index2].getSpeed());
						   } else {
							   if (enemies[index2].getX() == GameUtil.screenWidth / 2)
								   shooter.spawnBullet(index2);
							   // The rightward step is speed - x/speed while that is positive,
							   // which eases the enemy in. With speed 4 the step is 4 at x 0, 2 at
							   // x 8 and 1 at x 12, and at x 16 the else branch takes over. A
							   // speed of 0 throws ArithmeticException.
							   if (enemies[index2].getSpeed() > enemies[index2].getX() / enemies[index2].getSpeed()) {
								   enemies[index2].moveBy(enemies[index2].getSpeed() -
										   enemies[index2].getX() / enemies[index2].getSpeed(), 0);
							   }else {
								   // After the ease, mode grows by one on every fourth frame until
								   // it reaches speed, and it is used as the step, so the enemy
								   // speeds back up.
								   if (enemies[index2].mode < enemies[index2].getSpeed()
										   && Midlet.musicCanvas.frame % 4 == 0) enemies[index2].mode++;
								   enemies[index2].moveBy(enemies[index2].mode, 0);
							   }
							   enemies[index2].moveState = 3;
						   }
						   break;
					   }
					   case 2 : {
						   if (enemies[index2].getY() < GameUtil.canvasHeight / 4) {
							   enemies[index2].moveState = 0;
							   enemies[index2].moveBy(0, enemies[index2].getSpeed());
						   } else {
							   // Same descent as pattern 1, then a constant leftward run at full
							   // speed with the same exact-centre shot.
							   if (enemies[index2].getX() == GameUtil.screenWidth / 2)
								   shooter.spawnBullet(index2);
							   enemies[index2].moveState = 2;
							   enemies[index2].moveBy(-enemies[index2].getSpeed(), 0);
						   }
						   break;
					   }
					   case 3 : {
						   enemies[index2].moveState = 5;
						   enemies[index2].moveBy(enemies[index2].getSpeed(),
								   enemies[index2].getSpeed());
						   // Fires on every call while x and y are each within one sprite size of
						   // the canvas centre, so a slow enemy fires several times on its way
						   // through.
						   if (enemies[index2].getY() > (GameUtil.canvasHeight >> 1) - enemies[index2].getHeight() &&
								   enemies[index2].getX() > (GameUtil.screenWidth >> 1) - enemies[index2].getWidth() &&
								   enemies[index2].getY() < (GameUtil.canvasHeight >> 1) + enemies[index2].getHeight() &&
								   enemies[index2].getX() < (GameUtil.screenWidth >> 1) + enemies[index2].getWidth()) {
							   shooter.spawnBullet(index2);
						   }
						   break;
					   }
					   case 4 : {
						   enemies[index2].moveState = 4;
						   enemies[index2].moveBy(-enemies[index2].getSpeed(),
								   enemies[index2].getSpeed());
						   if (enemies[index2].getY() > (GameUtil.canvasHeight >> 1) - enemies[index2].getHeight() &&
								   enemies[index2].getX() > (GameUtil.screenWidth >> 1) - enemies[index2].getWidth() &&
								   enemies[index2].getY() < (GameUtil.canvasHeight >> 1) + enemies[index2].getHeight() &&
								   enemies[index2].getX() < (GameUtil.screenWidth >> 1) + enemies[index2].getWidth())
							   shooter.spawnBullet(index2);
						   break;
					   }
					   case 5 : {
						   // After descending, the enemy sweeps between x 0 and screenWidth - 10
						   // at half speed. Each reversal bumps moveCount, and the third one sends
						   // it back up the screen. With speed 1 the half step is 0, so it never
						   // reaches an edge.
						   if (enemies[index2].moveCount == 3) {
							   enemies[index2].moveState = 1;
							   enemies[index2].moveBy(0, -enemies[index2].getSpeed());
						   } else if (enemies[index2].getY() < GameUtil.canvasHeight / 4) {
							   enemies[index2].moveState = 0;
							   enemies[index2].moveBy(0, enemies[index2].getSpeed());
						   } else if (!enemies[index2].turning) {
							   if (enemies[index2].getX() < GameUtil.screenWidth - 10) {
								   enemies[index2].moveState = 3;
								   enemies[index2].moveBy(enemies[index2].getSpeed() >> 1, 0);
								   if (enemies[index2].getX() == GameUtil.screenWidth / 2) {
									   shooter.spawnBullet(index2);
								   }
							   } else if (enemies[index2].getX() >= GameUtil.screenWidth - 10) {
								   enemies[index2].moveCount++;
								   enemies[index2].turning = true;
							   }
						   } else {
							   if (enemies[index2].getX() > 0) {
								   enemies[index2].moveState = 2;
								   // Unary minus applies before the shift, so the leftward step is
								   // (-speed) >> 1; for speed 3 that is -2, while the rightward
								   // step is 1.
								   enemies[index2].moveBy(-enemies[index2].getSpeed() >> 1, 0);
								   if (enemies[index2].getX() == GameUtil.screenWidth / 2) {
									   shooter.spawnBullet(index2);
								   }
							   } else if (enemies[index2].getX() <= 0) {
								   enemies[index2].moveCount++;
								   enemies[index2].turning = false;
							   }
							}
						   break;
					   }
					   case 6 : {
						   // Always moves down by speed. turning marks the phase after it has
						   // fired, where moveState 1 selects the upward animation and bob falls
						   // to no less than -10.
						   enemies[index2].moveBy(0, enemies[index2].getSpeed());
						   if (enemies[index2].turning) {
							   enemies[index2].moveState = 1;
							   if (enemies[index2].mode  == 1 && enemies[index2].bob > -10)
								   enemies[index2].bob--;
						   }else {
							   enemies[index2].moveState = 0;
							   if (enemies[index2].getY() >= enemies[index2].triggerY
									   && enemies[index2].mode == 0 && enemies[index2].getSpeed() > 0)
								   enemies[index2].bob--;
						   }
						   // Fires and switches to the turned phase on every call in which speed
						   // reads 0.
						   if (enemies[index2].getSpeed() == 0)
						   {
							   shooter.spawnBullet(index2);
							   enemies[index2].mode = 1;
							   enemies[index2].turning = true;
						   }
						   break;
					   }
					   case 7 : {
						   // Patrols between a quarter and three quarters of the screen width,
						   // firing at each reversal, and leaves downward after three reversals.
						   // screenWidth / 4 * 3 divides first, so a 250-pixel width gives 62 * 3
						   // = 186.
						   if (enemies[index2].moveCount == 3) {
							   enemies[index2].moveState = 0;
							   enemies[index2].moveBy(0, enemies[index2].getSpeed());
						   } else if (enemies[index2].getY() < GameUtil.canvasHeight / 4) {
							   enemies[index2].moveState = 0;
							   enemies[index2].moveBy(0, enemies[index2].getSpeed());
						   } else if (!enemies[index2].turning) {
							   if (enemies[index2].getX() < GameUtil.screenWidth / 4 * 3) {
								   enemies[index2].moveState = 3;
								   enemies[index2].moveBy(enemies[index2].getSpeed() >> 1, 0);
							   } else if (enemies[index2].getX() >= GameUtil.screenWidth / 4 * 3) {
								   enemies[index2].moveCount++;
								   enemies[index2].turning = true;
								   shooter.spawnBullet(index2);
							   }
						   } else {
							   if (enemies[index2].getX() > GameUtil.screenWidth / 4) {
								   enemies[index2].moveState = 2;
								   enemies[index2].moveBy(-enemies[index2].getSpeed() >> 1, 0);
							   } else if (enemies[index2].getX() <= GameUtil.screenWidth / 4) {
								   enemies[index2].moveCount++;
								   enemies[index2].turning = false;
								   shooter.spawnBullet(index2);
							   }
						   }
						   break;
					   }
					   case 8 :
					   case 9 :
					   case 10 : {
						   // These patterns ignore their own speed and drift with
						   // midlet.stage.speed, firing on every 30th frame of the shared clock.
						   if (Midlet.musicCanvas.frame % 30 == 0) {
							   shooter.spawnBullet(index2);
						   }
						   enemies[index2].moveState = 0;
						   enemies[index2].moveBy(0, midlet.stage.speed);
						   break;
					   }
					   case 11 :
					   case 14:
					   case 15:
					   {
						   // Like pattern 0, but a stop is detected at speed 0. While stopped, the
						   // enemy fires every 20th frame until shotCount is spent, then counts
						   // code down from 40, and only then sets mode 1 so bob rises toward 10.
						   // A budget of 5 shots gives about 100 frames of firing and 40 of
						   // waiting.
						   if (enemies[index2].getY() >= enemies[index2].triggerY
								   && enemies[index2].mode == 0 && enemies[index2].getSpeed() > 0)
							   enemies[index2].bob--;
						   if (enemies[index2].getSpeed() == 0) {
							   if (enemies[index2].shotCount > 0) {
								   if (Midlet.musicCanvas.frame % 20 == 0) {
									   shooter.spawnBullet(index2);
									   enemies[index2].shotCount--;
								   }
							   } else {
								   if (enemies[index2].code == 0) {
									   enemies[index2].mode = 1;
								   }else {
									   enemies[index2].code--;
								   }
							   }
						   }

						   if (enemies[index2].mode == 1 && enemies[index2].bob < 10) enemies[index2].bob++;
						   enemies[index2].moveBy(0, enemies[index2].getSpeed());
						   break;
					   }
					   case 12 : {
						   // Moves in until y reaches 0, then runs a shot cycle keyed on
						   // shotCount, which counts down and is refilled from column 3 of
						   // unitStats when it reaches 0.
						   if (enemies[index2].getY() < 0) {
							   enemies[index2].moveBy(0, enemies[index2].getSpeed());
						   } else {
							  // Values 1 to 10 fire every 10th frame; 15 fires at once and jumps
							  // to 10; 16 fires every 8th frame and adds 10 to subTimer, dropping
							  // to 15 when subTimer reaches 60. From 16 with subTimer at 0, that
							  // is six shots, one immediate shot, then ten slower ones before the
							  // refill. Values 11 to 14 and above 16 match no case, so the count
							  // never changes.
							  switch (enemies[index2].shotCount) {
								  case 0 : {
									  enemies[index2].shotCount = LevelData.unitStats[enemies[index2].typeId][3];
									  break;
								  }

								  case 1:
								  case 2:
								  case 3:
								  case 4: {
								  		if (Midlet.musicCanvas.frame % 10 == 0){
											shooter.spawnBullet(index2);
											enemies[index2].shotCount--;
										}
								  		break;
								  }

									  case 5:
									  case 6:
									  case 7:
									  case 8:
									  case 9:
									  case 10: {
										  if (Midlet.musicCanvas.frame % 10 == 0){
											  shooter.spawnBullet(index2);
											  enemies[index2].shotCount--;
										  }
										  break;
									  }

									  case 15: {
										  shooter.spawnBullet(index2);
										  enemies[index2].shotCount = 10;
										  break;
									  }

									  case 16: {
										  	
										  	if (Midlet.musicCanvas.frame % 8 == 0) {
										  		shooter.spawnBullet(index2);
										  		enemies[index2].subTimer += 10;
										  		if (enemies[index2].subTimer == 60) {
										  			enemies[index2].subTimer = 0;
										  			enemies[index2].shotCount -= 1;
												}
											}

										  	break;
									  }

							  }
						   }
						
						   break;
					   }
					   case 16 : {
						   if (enemies[index2].getY() < 0){
						   		enemies[index2].moveBy(0, enemies[index2].getSpeed());
						   } else {
									// Moves in until y reaches 0, then fires every 5th frame while
									// shotCount is above 17 and every 15th frame otherwise. At 0
									// the count restarts at 27, giving 10 fast shots then 17 slow
									// shots per cycle.
									if (enemies[index2].shotCount > 17){
										if(Midlet.musicCanvas.frame % 5 == 0){
											shooter.spawnBullet(index2);
											enemies[index2].shotCount--;
										}
									
									} else {
										if(Midlet.musicCanvas.frame % 15 == 0){
											shooter.spawnBullet(index2);
											enemies[index2].shotCount--;
										}
									}
								
									if (enemies[index2].shotCount == 0){
										enemies[index2].shotCount = 27;
									}
								
								
						   
							   }
							break;
					   }
					   case 17 : {
					   	// Pattern 17 loses 100 hp on each call, so the destroy pass removes it
					   	// within a few frames of activation.
					   	enemies[index2].hp -= 100;
					   	break;
					   }

				   }
					
				}
				// This check is outside the hp test, so any active type-8 enemy, alive or not,
				// switches the boss on.
				if (enemies[i].typeId == 8 && !bosses[0].isActive())
				{
                    bosses[0].setActive(true);
				}
            }
        }

// destroy enemies with health <= 0
        for (int i = 0; i < enemies.length; i++)
        {
            if (enemies[i].isActive() && enemies[i].hp <= 0)
            {
                // Column 2 of unitStats selects the death animation; any value other than 0, 1 or
                // 2 leaves the enemy active with hp at or below 0.
                switch (LevelData.unitStats[enemies[i].typeId][2])
                {
                case 0:
                    deadSprites[i].setAnim((byte)0);
                    deadSprites[i].setActive(true);
                    // Switching the enemy off while its hp is at or below 0 keeps the wave
                    // activation loop from reviving it. Its position stays readable for the death
                    // sprite and the dropped item.
                    enemies[i].setActive(false);
					//Item spawn
                    if (enemies[i].itemType != 0) items[i].place(enemies[i].getX(), enemies[i].getY(), enemies[i].itemType);
                    if (yanSprites[i].isActive()) yanSprites[i].setActive(false);
                    break;

                case 1:
                    deadSprites[i].setAnim((byte)1);
                    enemies[i].setActive(false);
                    deadSprites[i].setActive(true);
                    if (yanSprites[i].isActive()) yanSprites[i].setActive(false);
                if (enemies[i].itemType != 0) items[i].place(enemies[i].getX(), enemies[i].getY(), enemies[i].itemType);
                    if (yanSprites[i].isActive()) yanSprites[i].setActive(false);
                    break;

                case 2:
                    deadSprites[i].setAnim((byte)2);
                    enemies[i].setActive(false);
                    deadSprites[i].setActive(true);
                    if (yanSprites[i].isActive()) yanSprites[i].setActive(false);
                    if (enemies[i].itemType != 0) items[i].place(enemies[i].getX(), enemies[i].getY(), enemies[i].itemType);
                    // Death style 2 sets bossDying, which paint clears when this death animation
                    // reaches its last frame.
                    GameUtil.bossDying = true;
                    break;

                }
                // The death of slot 1, whatever its death style, sets bossDefeated and hides the
                // boss sprite.
                if (i == 1)
                {
                    bossDefeated = true;
                    if (bosses[0] != null) bosses[0].setActive(false);
                }
            }
        }
        
        // player collision CHECK
        for (int i = 0; i < enemies.length; i++)
        {
            // Body contact kills the player only when both sides have a collision box and the
            // player is neither dead nor invincible; types 1 and 7 never kill by contact.
            if (enemies[i].isActive() && // the unit is active
                enemies[i].typeId != 1 &&
                enemies[i].typeId != 7 &&
                enemies[i].getCollisionSize() > 0 &&
                midlet.player.playerSprite.getCollisionSize() > 0 && // the player has a collision box
                Sprite.collides(enemies[i], (byte)0,
                                midlet.player.playerSprite, (byte)0) && // the player is hit
                !midlet.player.dead &&
                !midlet.player.invincible) // the player isn't invincible
            {
                midlet.player.dead = true;
            }
        }

        // Bullets are updated after the contact checks and before the flame and insurance passes.
        shooter.update();
        
        // flame on enraged enemies at half health
        for (int i = 0; i < enemies.length; i++)
        {
            // Half health uses integer division of the stat maximum; 25 hp gives a threshold of
            // 12.
            if (enemies[i].isActive() && enemies[i].enraged &&
                enemies[i].hp <= LevelData.unitStats[enemies[i].typeId][0] / 2 &&
                !yanSprites[i].isActive())
                yanSprites[i].setActive(true);
        }

		// Player insurance effect
        if (midlet.player.insuranceEffect.isActive())
        {
            // insurance hit enemies?
            for (int i = 0; i < enemies.length; i++)
            {
                // Damage is 10 hp per call of overlap, so a 50 hp enemy inside the effect for five
                // frames is removed by the next call's destroy pass. Type 0 shows no hit effect.
                if (midlet.player.insuranceEffect.getCollisionSize() > 0 &&
                    enemies[i].getCollisionSize() > 0 &&
                    enemies[i].isActive() &&
                    Sprite.collides(midlet.player.insuranceEffect, (byte)0, enemies[i], (byte)0))
                {
                    enemies[i].hp -= 10;
                    if (enemies[i].typeId != 0 &&
                        !hitEffects[i].isActive())
                        hitEffects[i].setActive(true);
                }
            }
            // insurance hit bullets?
            for (int i = 0; i < midlet.waves.shooter.enemyBullets.length; i++)
                if (midlet.player.insuranceEffect.getCollisionSize() > 0 &&
                    shooter.enemyBullets[i].isActive() &&
                    Sprite.collides(midlet.player.insuranceEffect, (byte)0,
                                    shooter.enemyBullets[i], (byte)0))
                {
                    // Overlapping bullets are switched off rather than damaged.
                    shooter.enemyBullets[i].setActive(false);
                }
            // insurance hit big bullets?
            if (midlet.waves.shooter.bossBullets != null)
                for (int i = 0; i < shooter.bossBullets.length; i++)
                    if (midlet.player.insuranceEffect.getCollisionSize() > 0 &&
                        shooter.bossBullets[i].isActive() &&
                        shooter.bossBullets[i].getCollisionSize() > 0 &&
                        Sprite.collides(midlet.player.insuranceEffect, (byte)0,
                                        shooter.bossBullets[i], (byte)0))
                    {
                        shooter.bossBullets[i].setActive(false);
                    }
        }

		// SPECIAL UPDATE FOR BOSS
        if (midlet.phase == 8)
        {
            // While the boss's box 1 overlaps the player's box 0 and a shot is pending, shotCount
            // falls by one per call. At 0 the boss fires with index -1, clears the pending flag
            // and resets the count to 30.
            if (bosses[0].isActive() && midlet.player.playerSprite.getCollisionSize() > 0)
            {
                if (Sprite.collides(bosses[0], (byte)1, midlet.player.playerSprite, (byte)0))
                {
                    if (bosses[0].shootPending)
                    {
                        if (bosses[0].shotCount == 0)
                        {
                            shooter.spawnBullet(-1);
                            bosses[0].shootPending = false;
                            bosses[0].shotCount = 30;
                        }
                        else bosses[0].shotCount--;
                    }
                }
                else if (bosses[0].shootPending)
                {
                    // Without overlap, a pending shot makes the boss step vertically toward the
                    // player's anchor Y by its speed, stopping when within 3 pixels either way.
                    if (bosses[0].getY() > midlet.player.playerSprite.getAnchorY(0) + 3)
                    {
                        bosses[0].moveBy(0, -bosses[0].getSpeed());
                    }
                    else if (bosses[0].getY() < midlet.player.playerSprite.getAnchorY(0) - 3)
                    {
                        bosses[0].moveBy(0, bosses[0].getSpeed());
                    }
                }
            }
        }
    }

    /**
     * Returns speed + (speed-1) + ... + 1 recursively, so 3 gives 6 and 0 gives 0; a negative
     * speed never reaches the base case.
     */
    private int sumTo(int speed)
    {
        if (speed == 0) return 0;
        else return speed + sumTo(speed - 1);
    }

    /**
     * Returns the highest slot holding a living, active enemy strictly inside the screen bounds
     * (measured with screenHeight), or -1 if none qualifies.
     */
    public final int findVisibleEnemy()
    {
        int index = -1;
        for (int i = 0; i < enemies.length; i++)
        {
            if (enemies[i].hp > 0 && enemies[i].isActive() &&
                enemies[i].getX() > 0 &&
                enemies[i].getX() < GameUtil.screenWidth &&
                enemies[i].getY() > 0 &&
                enemies[i].getY() < GameUtil.screenHeight)
                index = i;
        }
        return index;
    }
    
    //
    // Public
    //

    public final void paint(Graphics g)
    {
        // Walks from the last slot down to slot 1, so lower slots are drawn over higher ones.
        for (int i = enemies.length-1; i > 0; i--) // main enemies
        {
            if (enemies[i].isActive())
            {
                // moveState from update picks the animation: 0 (down) uses 2, 1 (up) uses 1, the
                // left-moving states 2 and 4 use 3, and the right-moving states 3 and 5 use 4.
                // setAnim is called only when the animation differs.
                if (enemies[i].typeId != 8 &&
                    enemies[i].typeId != 10)
                {
                    switch (enemies[i].moveState)
                    {
                    case 0: // down
                        if (enemies[i].getAnim() != 2)
                            enemies[i].setAnim((byte)2);
                        break;

                    case 1: // up
                        if (enemies[i].getAnim() != 1)
                            enemies[i].setAnim((byte)1);
                        break;

                    case 2: // left
                        if (enemies[i].getAnim() != 3)
                            enemies[i].setAnim((byte)3);
                        break;

                    case 3: // right
                        if (enemies[i].getAnim() != 4)
                            enemies[i].setAnim((byte)4);
                        break;
                    case 4: // diagonal down-left
                        if (enemies[i].getAnim() != 3)
                            enemies[i].setAnim((byte)3);
                        break;

                    case 5: // diagonal down-right
                        if (enemies[i].getAnim() != 4)
                            enemies[i].setAnim((byte)4);
                        break;
                    }
                }
                else // these types only have one direction
                {
                    // Types 8 and 10 use only animation 0.
                    if (enemies[i].getAnim() != 0)
                        enemies[i].setAnim((byte)0);
                }

                int enemyType = enemies[i].typeId;
                enemies[i].nextFrame();
                enemies[i].draw(g);
                // draw hit effects
                if ((enemies[i].typeId != 8 &&
                     enemies[i].typeId != 10) ||
                    !hitEffects[i].isActive())
                {
                    // For ordinary types, or when no hit is showing, the hit effect tracks 20
                    // pixels above the enemy in animation 0. An active hit on type 8 or 10 instead
                    // sits 30 pixels below, in animation 1.
                    if (hitEffects[i].getAnim() != 0)
                    {
                        hitEffects[i].setPos(enemies[i].getX(),
                                             enemies[i].getY() - 20);
                        hitEffects[i].setAnim((byte)0);
                    }
                    hitEffects[i].setPos(enemies[i].getX(),
                                         enemies[i].getY() - 20);
                }
                else
                {
                    hitEffects[i].setPos(enemies[i].getX(),
                                         enemies[i].getY() + 30);
                    if (hitEffects[i].getAnim() != 1)
                        hitEffects[i].setAnim((byte)1);
                }
                hitEffects[i].nextFrame();
                hitEffects[i].draw(g);
                // Each hit effect plays once and switches off on its last frame, so a later
                // insurance hit can start it again.
                if (hitEffects[i].getFrame() == hitEffects[i].getFrameCount()-1)
                    hitEffects[i].setActive(false);
            }
        }

        for (int i = 0; i < deadSprites.length; i++) // death animation
        {
            if (deadSprites[i].isActive())
            {
                // The death sprite follows the switched-off enemy's last position.
                deadSprites[i].setPos(enemies[i].getX(),
                                      enemies[i].getY());
                deadSprites[i].nextFrame();
                deadSprites[i].draw(g);
                if (deadSprites[i].getFrame() == deadSprites[i].getFrameCount()-1)
                {
                    // Animation 2 is started only by death style 2, which is also what set
                    // bossDying.
                    if (deadSprites[i].getAnim() == 2) // the death that paused the game
                        GameUtil.bossDying = false;
                    deadSprites[i].setActive(false);
                }
            }
        }

        /*****************
         * BOSS RELATED *
         *****************/
        if (midlet.phase == 8 &&
            bosses[0].isActive())
        {
            bosses[0].nextFrame();
            bosses[0].draw(g);
        }

        shooter.paint(g); // unit bullets

        // Flames follow their enemy's position on each frame; the destroy pass in update switches
        // them off.
        for (int i = 0; i < yanSprites.length; i++) // flame on enraged enemies
        {
            if (yanSprites[i].isActive())
            {
                yanSprites[i].nextFrame();
                yanSprites[i].setPos(enemies[i].getX(),
                                     enemies[i].getY());
                yanSprites[i].draw(g);
            }
        }

		//items displaying
		for (int i = 0; i < items.length; i++)
		{
			Item item = items[i];
			if (item.active)
			{
				// Weapon items (code 1) cycle through frames 0 to 2 and missile items (code 2)
				// through 5 to 7, advancing once every 40 frames; the frame at the moment of
				// pickup chooses the reward.
				switch (item.sprite.code)
				{
					case 1:
					{
						if (Midlet.musicCanvas.frame % 40 == 0)
						{
							if (item.frame < 2) item.frame++;
							else item.frame = 0;
						}
						break;
					}

					case 2:
					{
						if (Midlet.musicCanvas.frame % 40 == 0)
						{
							if (item.frame < 7) item.frame++;
							else item.frame = 5;
						}
						break;
					}
				}

				if (item.sprite.getAnim() != item.frame)
					item.sprite.setSpeed(item.frame);

				// Bouncing off walls
				if (item.posX >= GameUtil.screenWidth - (item.sprite.getFrameWidth(0) >>
						1) + 4)
				{
					// Each frame past an edge flips that axis and counts a bounce, until 9
					// bounces. The right edge is screenWidth minus half a frame width plus 4, the
					// top is -4 and the bottom is canvasHeight + 4.
					if (item.bounces < 9)
					{
						item.bounces++;
						item.flipX = !item.flipX;
					}
				} else if (item.posX <= (item.sprite.getAnchorX(0) >> 1) - 4 +
						(item.sprite.getFrameWidth(0) >> 1))
				{
					if (item.bounces < 9)
					{
						item.bounces++;
						item.flipX = !item.flipX;
					}
				}
				if (item.posY >= GameUtil.canvasHeight + 4)
				{
					if (item.bounces < 9)
					{
						item.bounces++;
						item.flipY = !item.flipY;
					}
				} else if (item.posY <= -4)
				{
					if (item.bounces < 9)
					{
						item.bounces++;
						item.flipY = !item.flipY;
					}
				}
				// dirX and flipX together set the direction: with flipX false, dirX 0 moves right
				// by 4 and any other dirX moves left, and a side bounce reverses that. dirY and
				// flipY work the same way vertically.
				if (!item.flipX)
				{
					if (item.dirX != 0)
					{
						item.posX -= 4;
					} else item.posX += 4;
				} else
				{
					if (item.dirX == 0)
					{
						item.posX -= 4;
					} else item.posX += 4;
				}
				if (!item.flipY)
				{
					if (item.dirY != 0)
					{
						item.posY -= 4;
					} else item.posY += 4;
				} else
				{
					if (item.dirY == 0)
					{
						item.posY -= 4;
					} else item.posY += 4;
				}

				// On the ninth bounce the item and its sprite are switched off.
				if (item.bounces == 9)
				{
					item.active = false;
					item.sprite.setActive(false);
				}
				item.sprite.setPos(item.posX, item.posY);
				item.sprite.nextFrame();
				item.sprite.draw(g);

				// CHECK Player getting Items
				if (item.midlet.player.playerSprite.getCollisionSize() > 0 &&
						!item.midlet.player.dead &&
						Sprite.collides(item.midlet.player.playerSprite, (byte) 0,
								item.sprite, (byte) 0))
				{
					// Code 1 sets the weapon from frame (0 to 2) and raises power to at most 2.
					// Code 2 sets missileKind to frame - 5 (0 to 2) and raises the level to at
					// most 3. Codes 3 and 4 add one insurance or one life, up to 99.
					switch (item.sprite.code)
					{
						case 1:
							GameUtil.weaponType = item.frame;
							if (GameUtil.weaponPower == 2) GameUtil.weaponPower = 2;
							else GameUtil.weaponPower++;
							break;

						case 2:
							GameUtil.missileKind = item.frame - 5;
							if (GameUtil.missileLevel == 3) GameUtil.missileLevel = 3;
							else GameUtil.missileLevel++;
							break;

						case 3:
							if (GameUtil.insurance < 99) GameUtil.insurance++;
							break;

						case 4:
							if (GameUtil.lives < 99) GameUtil.lives++;
							break;
					}

					// Any pickup, including a code with no case, removes the item and raises
					// itemPicked.
					item.active = false;
					item.sprite.setActive(false);
					GameUtil.itemPicked = true;
				}
			}
		}
    }
}
