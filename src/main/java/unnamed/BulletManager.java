/*
 * Runs the player's shots using pre-built sprites instead of new objects per shot: three pools of
 * 30 bullets, one pool per weapon type, and six missile slots. Every sprite starts inactive, and
 * firing just reactivates a free one. update is the per-frame step. It fires on a cadence read
 * from Midlet.musicCanvas.frame, resolves hits against midlet.waves enemies and boss bullets,
 * launches missile salvos, then moves and frees sprites. paint places the muzzle sprite on the
 * player and draws the current weapon's active bullets and the missile slots. Weapon, power,
 * missile choice, score and screen bounds are static GameUtil state shared with the rest of the
 * game.
 */
package unnamed;

import com.main.Midlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BulletManager {
  /**
   * Owner object that supplies the player (its dead flag and playerSprite) and waves (enemies,
   * hitEffects, shooter); update and paint read these every frame.
   */
  private Midlet midlet;
  /**
   * Slots 0 to 2 hold the images for the three bullet pools, and slot 3 holds the one image shared
   * by every missile sprite.
   */
  private Image[] bulletImages;
  /**
   * bulletGroups[t] is the pool for GameUtil.weaponType t, so weaponType has to stay within 0..2
   * or the indexing in paint and update throws.
   */
  private Sprite[][] bulletGroups;
  /**
   * Muzzle sprite. Its anchor 0 is where each new bullet starts, and its y is the base height for
   * missile launches. Its sequence follows weaponType.
   */
  public Sprite player;
  /**
   * missileLevel 1, 2 and 3 use the first 2, the first 4 and all 6 of these slots.
   */
  private Sprite[] missiles;
  
  /**
   * Damage per missile hit, indexed [GameUtil.missileKind][GameUtil.missileLevel]. Every entry is
   * 10, so kind and level change only the salvo pattern, not the per-hit damage.
   */
  private int[][] missileDamage = {
    {10, 10, 10, 10},
    {10, 10, 10, 10},
    {10, 10, 10, 10}};
  
  /**
   * Damage per bullet hit, indexed [weaponType][weaponPower]. For example, weapon 1 at power 2
   * removes 20 hp per hit, and weapon 0 removes 10 at any power.
   */
  private int[][] bulletDamage = {
    {10, 10, 10},
    {15, 20, 10},
    {10, 10, 15}};
  
  /**
   * Builds every sprite up front, so firing later only toggles active flags. Each pool sprite
   * shares its type's Image, and every slot starts inactive so fireBullets and the missile
   * launcher treat it as free.
   */
  public BulletManager(Midlet midlet) {
    this.midlet = midlet;
    this.bulletImages = new Image[4];
    // Thirty slots per pool cap how many bullets of one weapon can be in flight at once; when all
    // are busy, fireBullets simply places nothing.
    this.bulletGroups = new Sprite[3][30];
    this.missiles = new Sprite[6];
    
    this.bulletImages[0] = GameUtil.loadImage("bullet/sandan");
    this.bulletImages[1] = GameUtil.loadImage("bullet/dianliu");
    this.bulletImages[2] = GameUtil.loadImage("bullet/jiguang");
    this.bulletImages[3] = GameUtil.loadImage("bullet/daodan");
    
    for (int i = 0; i < this.bulletGroups[0].length; i++) {
      this.bulletGroups[0][i] = new Sprite("/bullet/sandan.sprite", this.bulletImages[0]);
      this.bulletGroups[0][i].setActive(false);
    }
    
    for (int i = 0; i < this.bulletGroups[1].length; i++) {
      this.bulletGroups[1][i] = new Sprite("/bullet/dianliu.sprite", this.bulletImages[1]);
      this.bulletGroups[1][i].setActive(false);
    }
    
    for (int i = 0; i < this.bulletGroups[2].length; i++) {
      this.bulletGroups[2][i] = new Sprite("/bullet/jiguang.sprite", this.bulletImages[2]);
      this.bulletGroups[2][i].setActive(false);
    }
    
    this.player = new Sprite("/bullet/fire.sprite", "/bullet/fire.png");
    this.player.setSequence((byte)1);
    // The second call leaves the muzzle on the current weaponType's sequence; paint re-syncs it
    // whenever the weapon changes.
    this.player.setSequence((byte)GameUtil.weaponType);
    
    // All six missile sprites share bulletImages[3] and start inactive, so update's launch code
    // sees every slot as free.
    for (int i = 0; i < this.missiles.length; i++) {
      this.missiles[i] = new Sprite("/bullet/daodan.sprite", this.bulletImages[3]);
      this.missiles[i].setActive(false);
    }
  }
  
  /**
   * Spawns shots for the current weaponType and weaponPower at the muzzle's anchor 0. Weapon 0
   * fires a fan from pool 0: powers 0, 1 and 2 give 3, 5 and 7 bullets at 10-degree steps centred
   * on 90 (80..100, 70..110, 60..120). Weapons 1 and 2 fire a single bullet at angle 90 and
   * return. At power 0, weapons 1 and 2 fire nothing.
   */
  private void fireBullets() {
    switch (GameUtil.weaponType) {
      case 0: 
        switch (GameUtil.weaponPower) {
          case 0: 
            for (int i = 80; i < 110; i += 10) {
              for (int j = 0; j < this.bulletGroups[0].length; j++) {
                // The frame % 3 test sits inside the slot search, so on other frames no bullet is
                // placed. Combined with update's frame % 5 != 0 guard, weapon 0 fires on frames 3,
                // 6, 9 and 12 of each 15 but not on frame 15 itself.
                if (!this.bulletGroups[0][j].isActive() && Midlet.musicCanvas.frame % 3 == 0) {
                  // Each angle has its own sequence: 60→6, 70→5, 80→4, 90→0, 100→1, 110→2, 120→3,
                  // the same at every power. Sequence 7 is kept for the hit animation set in
                  // update.
                  switch (i) {
                    case 80: 
                      this.bulletGroups[0][j].setSequence((byte)4);
                      break;
                    case 90: 
                      this.bulletGroups[0][j].setSequence((byte)0);
                      break;
                    case 100: 
                      this.bulletGroups[0][j].setSequence((byte)1);
                      break;
                  }
                  
                  this.bulletGroups[0][j].angle = i;
                  this.bulletGroups[0][j].setPosition(this.player.getAnchorX(0), this.player.getAnchorY(0));
                  this.bulletGroups[0][j].setActive(true);
                  // Leaving the slot search here gives each angle exactly one slot; if all 30 are
                  // busy, that angle is skipped for this volley.
                  break;
                }
              }
            }
            
            return;
          
          case 1: 
            for (int i = 70; i < 120; i += 10) {
              for (int j = 0; j < this.bulletGroups[0].length; j++) {
                if (!this.bulletGroups[0][j].isActive() && Midlet.musicCanvas.frame % 3 == 0) {
                  switch (i) {
                    case 70: 
                      this.bulletGroups[0][j].setSequence((byte)5);
                      break;
                    case 80: 
                      this.bulletGroups[0][j].setSequence((byte)4);
                      break;
                    case 90: 
                      this.bulletGroups[0][j].setSequence((byte)0);
                      break;
                    case 100: 
                      this.bulletGroups[0][j].setSequence((byte)1);
                      break;
                    case 110: 
                      this.bulletGroups[0][j].setSequence((byte)2);
                      break;
                  }
                  
                  this.bulletGroups[0][j].angle = i;
                  this.bulletGroups[0][j].setPosition(this.player.getAnchorX(0), this.player.getAnchorY(0));
                  this.bulletGroups[0][j].setActive(true);
                  break;
                }
              }
            }
            
            return;
          
          case 2: 
            for (int i = 60; i < 130; i += 10) {
              for (int j = 0; j < this.bulletGroups[0].length; j++) {
                if (!this.bulletGroups[0][j].isActive() && Midlet.musicCanvas.frame % 3 == 0) {
                  switch (i) {
                    case 60: 
                      this.bulletGroups[0][j].setSequence((byte)6);
                      break;
                    case 70: 
                      this.bulletGroups[0][j].setSequence((byte)5);
                      break;
                    case 80: 
                      this.bulletGroups[0][j].setSequence((byte)4);
                      break;
                    case 90: 
                      this.bulletGroups[0][j].setSequence((byte)0);
                      break;
                    case 100: 
                      this.bulletGroups[0][j].setSequence((byte)1);
                      break;
                    case 110: 
                      this.bulletGroups[0][j].setSequence((byte)2);
                      break;
                    case 120: 
                      this.bulletGroups[0][j].setSequence((byte)3);
                      break;
                  }
                  
                  this.bulletGroups[0][j].angle = i;
                  this.bulletGroups[0][j].setPosition(this.player.getAnchorX(0), this.player.getAnchorY(0));
                  this.bulletGroups[0][j].setActive(true);
                  break;
                }
              }
            }
        }
        
        break;
      
      case 1: 
        switch (GameUtil.weaponPower) {
          case 1: 
          case 2: 
            // Searches the pool from its top index downward and takes the first inactive bullet.
            // Power 1 uses sequence 0 and power 2 uses sequence 1, each starting on a random
            // frame.
            for (int i = this.bulletGroups[1].length - 1; i > 0; i--) {
              if (!this.bulletGroups[1][i].isActive()) {
                this.bulletGroups[1][i].setSequence((byte)(GameUtil.weaponPower - 1));
                this.bulletGroups[1][i].setFrame((byte)GameUtil.randomIndex(0, 2));
                this.bulletGroups[1][i].angle = 90;
                this.bulletGroups[1][i].setPosition(this.player.getAnchorX(0), this.player.getAnchorY(0));
                this.bulletGroups[1][i].setActive(true);
                return;
              }
            }
        }
        
        return;
      
      case 2: 
        switch (GameUtil.weaponPower) {
          case 1: 
            // Same single-shot search as weapon 1, with the sequence fixed at 0 for power 1.
            for (int i = this.bulletGroups[2].length - 1; i > 0; i--) {
              if (!this.bulletGroups[2][i].isActive()) {
                this.bulletGroups[2][i].setSequence((byte)0);
                this.bulletGroups[2][i].setFrame((byte)GameUtil.randomIndex(0, 2));
                this.bulletGroups[2][i].angle = 90;
                this.bulletGroups[2][i].setPosition(this.player.getAnchorX(0), this.player.getAnchorY(0));
                this.bulletGroups[2][i].setActive(true);
                return;
              }
            }
            break;
          
          // Power 2 differs only in using sequence 1; sequence 2 is the hit state that update sets
          // and then watches for removal.
          case 2: 
            for (int i = this.bulletGroups[2].length - 1; i > 0; i--) {
              if (!this.bulletGroups[2][i].isActive()) {
                this.bulletGroups[2][i].setSequence((byte)1);
                this.bulletGroups[2][i].setFrame((byte)GameUtil.randomIndex(0, 2));
                this.bulletGroups[2][i].angle = 90;
                this.bulletGroups[2][i].setPosition(this.player.getAnchorX(0), this.player.getAnchorY(0));
                this.bulletGroups[2][i].setActive(true);
                return;
              }
            }
        }
        
        return;
    }
  }
  
  /**
   * Draws nothing while the player is dead. Only the current weaponType's pool is drawn. Each
   * active bullet's animation advances here, and that frame counter is what update's
   * end-of-animation checks read.
   */
  public final void paint(Graphics g) {
    if (!midlet.player.dead) {
      // Re-anchors the muzzle to the player sprite's anchor 1 every frame, so bullet spawn points
      // follow the player.
      this.player.setPosition(midlet.player.playerSprite.getAnchorX(1), midlet.player.playerSprite.getAnchorY(1));
      
      if (this.player.getSequence() != (byte)GameUtil.weaponType) {
        this.player.setSequence((byte)GameUtil.weaponType);
      }
      
      // Bullets in the other two pools are neither drawn nor advanced here, though update still
      // moves them until they leave the screen.
      for (int i = 0; i < this.bulletGroups[GameUtil.weaponType].length; i++) {
        if (this.bulletGroups[GameUtil.weaponType][i].isActive()) {
          this.bulletGroups[GameUtil.weaponType][i].nextFrame();
          this.bulletGroups[GameUtil.weaponType][i].paint(g);
        }
      }
      
      // Every missile slot is advanced and painted in this loop; no isActive test is made here.
      for (int i = 0; i < this.missiles.length; i++) {
        this.missiles[i].nextFrame();
        this.missiles[i].paint(g);
      }
    }
  }
  
  /**
   * One game tick. Firing, hit checks and missile launches run only while the player is alive and
   * GameUtil.bossDying is false. The movement and removal passes after that block run every tick,
   * so shots already in flight keep travelling and expiring.
   */
  public final void update() {
    if (!midlet.player.dead && !GameUtil.bossDying) {
      // Fire cadence: weapon 0 on frames not divisible by 5 (further gated to multiples of 3 in
      // fireBullets). Weapon 1 fires every 8th frame at power 1 and every 4th at power 2, and
      // weapon 2 every 2nd frame. Weapon 1 at power 0 never calls fireBullets.
      switch (GameUtil.weaponType) {
        case 0: 
          if (Midlet.musicCanvas.frame % 5 != 0) {
            fireBullets();
          }
          break;
        case 1: 
          switch (GameUtil.weaponPower) {
            case 1: 
              if (Midlet.musicCanvas.frame % 8 == 0) {
                fireBullets();
              }
              break;
            case 2: 
              if (Midlet.musicCanvas.frame % 4 == 0) {
                fireBullets();
              }
              break;
          }
          
          break;
        case 2: 
          if (Midlet.musicCanvas.frame % 2 == 0) {
            fireBullets();
          }
          break;
      }
      
      // Only the current weapon's pool is tested against enemies and boss bullets; the other pools
      // cannot hit anything.
      for (int i = 0; i < this.bulletGroups[GameUtil.weaponType].length; i++) {
        if (this.bulletGroups[GameUtil.weaponType][i].isActive()) {
          for (int j = 0; j < this.midlet.waves.enemies.length; j++) {
            // Inactive enemies and any sprite with no collision boxes are skipped. Each box k of
            // the bullet is then tested against box 0 of the enemy.
            if ((this.bulletGroups[GameUtil.weaponType][i].getCollisionSize() > 0) && (this.midlet.waves.enemies[j].getCollisionSize() > 0) && (this.midlet.waves.enemies[j].isActive())) {
              for (int k = 0; k < this.bulletGroups[GameUtil.weaponType][i].getCollisionSize(); k++) {
                // A bullet already in its hit sequence (7 for weapon 0, 2 otherwise) deals no
                // damage. The hit below switches it to that sequence at once, so each bullet
                // damages one enemy once, even if several boxes or enemies overlap it in the same
                // tick.
                if (Sprite.collides(this.bulletGroups[GameUtil.weaponType][i], (byte)k, this.midlet.waves.enemies[j], (byte)0) && (this.bulletGroups[GameUtil.weaponType][i].getSequence() != (GameUtil.weaponType == 0 ? 7 : 2))) {
                  // The enemy's hit effect starts only for typeId other than 0, and is not
                  // restarted while it is still running.
                  if ((this.midlet.waves.enemies[j].typeId != 0) && (!this.midlet.waves.hitEffects[j].isActive())) {
                    this.midlet.waves.hitEffects[j].setActive(true);
                  }
                  switch (GameUtil.weaponType) {
                    case 0: 
                      if (this.bulletGroups[GameUtil.weaponType][i].getSequence() != 7) {
                        this.bulletGroups[GameUtil.weaponType][i].setSequence((byte)7);
                      }
                      break;
                    default: 
                      if (this.bulletGroups[GameUtil.weaponType][i].getSequence() != 2) {
                        this.bulletGroups[GameUtil.weaponType][i].setSequence((byte)2);
                      }
                      break;
                  }
                  // Example: weapon 2 at power 2 subtracts bulletDamage[2][2] = 15 hp per hit.
                  this.midlet.waves.enemies[j].hp -= this.bulletDamage[GameUtil.weaponType][GameUtil.weaponPower];
                  
                  // The rewarded flag makes the score award happen once per enemy, however far
                  // later hits push hp below zero. The points come from column 1 of that enemy
                  // type's unitStats row.
                  if ((this.midlet.waves.enemies[j].hp <= 0) && (!this.midlet.waves.enemies[j].rewarded)) {
                    GameUtil.score += LevelData.unitStats[this.midlet.waves.enemies[j].typeId][1];
                    this.midlet.waves.enemies[j].rewarded = true;
                  }
                }
              }
            }
          }
          
          // bossBullets may be null. When present, an active boss bullet in sequence 1 that
          // overlaps box 0 of this bullet is switched to sequence 4, and the player's bullet
          // itself is left unchanged and keeps flying.
          if (this.midlet.waves.shooter.bossBullets != null) {
            for (int j = 0; j < this.midlet.waves.shooter.bossBullets.length; j++) {
              if ((this.midlet.waves.shooter.bossBullets[j].isActive()) && (this.midlet.waves.shooter.bossBullets[j].getSequence() == 1) && (this.bulletGroups[GameUtil.weaponType][i].getCollisionSize() > 0) && (this.midlet.waves.shooter.bossBullets[j].getCollisionSize() > 0) && 
                (Sprite.collides(this.bulletGroups[GameUtil.weaponType][i], (byte)0, this.midlet.waves.shooter.bossBullets[j], (byte)0)) && 
                (this.midlet.waves.shooter.bossBullets[j].getSequence() != 4)) { this.midlet.waves.shooter.bossBullets[j].setSequence((byte)4);
              }
            }
          }
        }
      }
      
      // Missiles follow the same hit rule with sequence 7 as the hit state and damage from
      // missileDamage[missileKind][missileLevel]. All six slots are checked whatever the weapon
      // type.
      for (int i = 0; i < this.missiles.length; i++) {
        if (this.missiles[i].isActive()) {
          for (int j = 0; j < this.midlet.waves.enemies.length; j++) {
            if ((this.missiles[i].getCollisionSize() > 0) && (this.midlet.waves.enemies[j].getCollisionSize() > 0) && (this.midlet.waves.enemies[j].isActive())) {
              for (int k = 0; k < this.missiles[i].getCollisionSize(); k++) {
                if (Sprite.collides(this.missiles[i], (byte)k, this.midlet.waves.enemies[j], (byte)0) && (this.missiles[i].getSequence() != 7)) {
                  if (this.missiles[i].getSequence() != 7) {
                    this.missiles[i].setSequence((byte)7);
                  }
                  this.midlet.waves.enemies[j].hp -= this.missileDamage[GameUtil.missileKind][GameUtil.missileLevel];
                  
                  if ((this.midlet.waves.enemies[j].hp <= 0) && (!this.midlet.waves.enemies[j].rewarded)) {
                    GameUtil.score += LevelData.unitStats[this.midlet.waves.enemies[j].typeId][1];
                    this.midlet.waves.enemies[j].rewarded = true;
                  }
                }
              }
            }
          }
        }
      }
      
      // A salvo starts only when every slot used by the current level is inactive. The next launch
      // therefore waits until the whole previous salvo has hit and finished or left the screen.
      if (GameUtil.missileLevel > 0) {
        switch (GameUtil.missileKind) {
          // Kind 0 stores the slot index in angle; the movement pass reads only its parity,
          // sending even slots left and odd slots right. Even slot i starts i*4 px left of the
          // player's centre and odd slot i starts (i-1)*4 px right of it. Both sit one missile
          // height plus 10 px per pair below the muzzle's y.
          case 0: 
            switch (GameUtil.missileLevel) {
              case 1: 
                if ((!this.missiles[0].isActive()) && (!this.missiles[1].isActive())) {
                  for (int i = 0; i < 2; i++) {
                    if (!this.missiles[i].isActive()) {
                      this.missiles[i].setSequence((byte)0);
                      this.missiles[i].angle = i;
                      this.missiles[i].kind = GameUtil.missileKind;
                      
                      if (i % 2 == 0) {
                        this.missiles[i].setPosition(this.midlet.player.playerSprite.getCenterX() - (i << 2), this.player.getY() + this.missiles[i].getHeight() + i * 10);
                        // leftStop is the x where sideways travel ends: the player's left edge,
                        // minus half a missile width, minus 8. With centre 100, player width 30
                        // and missile width 10, that is 100 - 15 - 5 - 8 = 72; rightStop mirrors
                        // it.
                        this.missiles[i].leftStop = (this.midlet.player.playerSprite.getCenterX() - (this.midlet.player.playerSprite.getWidth() >> 1) - (this.missiles[i].getWidth() >> 1) - 8);
                      } else {
                        this.missiles[i].setPosition(this.midlet.player.playerSprite.getCenterX() + (i - 1 << 2), this.player.getY() + this.missiles[i].getHeight() + (i - 1) * 10);
                        this.missiles[i].rightStop = (this.midlet.player.playerSprite.getCenterX() + (this.midlet.player.playerSprite.getWidth() >> 1) + (this.missiles[i].getWidth() >> 1) + 8);
                      }
                      
                      this.missiles[i].fallCount = 0;
                      this.missiles[i].setActive(true);
                    }
                  }
                }
                break;
              case 2: 
                if ((!this.missiles[0].isActive()) && (!this.missiles[1].isActive()) && (!this.missiles[2].isActive()) && (!this.missiles[3].isActive())) {
                  for (int i = 0; i < 4; i++) {
                    if (!this.missiles[i].isActive()) {
                      this.missiles[i].setSequence((byte)0);
                      this.missiles[i].angle = i;
                      this.missiles[i].kind = GameUtil.missileKind;
                      
                      if (i % 2 == 0) {
                        this.missiles[i].setPosition(this.midlet.player.playerSprite.getCenterX() - (i << 2), this.player.getY() + this.missiles[i].getHeight() + i * 10);
                        // From level 2 the extra gap is i*8 for even slots and (i-1)*8 for odd
                        // ones, so outer pairs spread wider. Slot 2, with the numbers above, stops
                        // at 100 - 15 - 5 - 16 = 64, while slots 0 and 1 get no extra gap.
                        this.missiles[i].leftStop = (this.midlet.player.playerSprite.getCenterX() - (this.midlet.player.playerSprite.getWidth() >> 1) - (this.missiles[i].getWidth() >> 1) - (i << 3));
                      } else {
                        this.missiles[i].setPosition(this.midlet.player.playerSprite.getCenterX() + (i - 1 << 2), this.player.getY() + this.missiles[i].getHeight() + (i - 1) * 10);
                        this.missiles[i].rightStop = (this.midlet.player.playerSprite.getCenterX() + (this.midlet.player.playerSprite.getWidth() >> 1) + (this.missiles[i].getWidth() >> 1) + (i - 1 << 3));
                      }
                      
                      this.missiles[i].fallCount = 0;
                      this.missiles[i].setActive(true);
                    }
                  }
                }
                break;
              case 3: 
                if ((!this.missiles[0].isActive()) && (!this.missiles[1].isActive()) && (!this.missiles[2].isActive()) && (!this.missiles[3].isActive()) && (!this.missiles[4].isActive()) && (!this.missiles[5].isActive())) {
                  for (int i = 0; i < this.missiles.length; i++) {
                    if (!this.missiles[i].isActive()) {
                      this.missiles[i].setSequence((byte)0);
                      this.missiles[i].angle = i;
                      this.missiles[i].kind = GameUtil.missileKind;
                      
                      if (i % 2 == 0) {
                        this.missiles[i].setPosition(this.midlet.player.playerSprite.getCenterX() - (i << 2), this.player.getY() + this.missiles[i].getHeight() + i * 10);
                        this.missiles[i].leftStop = (this.midlet.player.playerSprite.getCenterX() - (this.midlet.player.playerSprite.getWidth() >> 1) - (this.missiles[i].getWidth() >> 1) - (i << 3));
                      } else {
                        this.missiles[i].setPosition(this.midlet.player.playerSprite.getCenterX() + (i - 1 << 2), this.player.getY() + this.missiles[i].getHeight() + (i - 1) * 10);
                        this.missiles[i].rightStop = (this.midlet.player.playerSprite.getCenterX() + (this.midlet.player.playerSprite.getWidth() >> 1) + (this.missiles[i].getWidth() >> 1) + (i - 1 << 3));
                      }
                      
                      this.missiles[i].fallCount = 0;
                      this.missiles[i].setActive(true);
                    }
                  }
                }
                
                break;
                
              
            }
            
            break;
                
          // Kind 1 flies each slot along a fixed straight line from the player's centre, pairing
          // angle and sequence: 105/1, 120/2 and 135/3 on one side, 75/4, 60/5 and 45/6 on the
          // other. Higher levels add the wider angles.
          case 1: 
            switch (GameUtil.missileLevel) {
              case 1: 
                if ((!this.missiles[0].isActive()) && (!this.missiles[1].isActive())) {
                  for (int i = 0; i < 2; i++) {
                    if (!this.missiles[i].isActive()) {
                      // At level 1 only the two innermost angles, 105 and 75, are used.
                      if (i == 0) {
                        this.missiles[i].angle = 105;
                        this.missiles[i].setSequence((byte)1);
                      } else {
                        this.missiles[i].angle = 75;
                        this.missiles[i].setSequence((byte)4);
                      }
                      this.missiles[i].kind = GameUtil.missileKind;
                      this.missiles[i].setPosition(this.midlet.player.playerSprite.getCenterX(), this.player.getY() + this.missiles[i].getHeight());
                      
                      this.missiles[i].setActive(true);
                    }
                  }
                }
                break;
              case 2: 
                if ((!this.missiles[0].isActive()) && (!this.missiles[1].isActive()) && (!this.missiles[2].isActive()) && (!this.missiles[3].isActive())) {
                  for (int i = 0; i < 4; i++) {
                    if (!this.missiles[i].isActive()) {
                      switch (i) {
                        case 0: 
                          this.missiles[i].angle = 105;
                          this.missiles[i].setSequence((byte)1);
                          break;
                        case 1: 
                          this.missiles[i].angle = 120;
                          this.missiles[i].setSequence((byte)2);
                          break;
                        case 2: 
                          this.missiles[i].angle = 75;
                          this.missiles[i].setSequence((byte)4);
                          break;
                        case 3: 
                          this.missiles[i].angle = 60;
                          this.missiles[i].setSequence((byte)5);
                          break;
                      }
                      this.missiles[i].kind = GameUtil.missileKind;
                      this.missiles[i].setPosition(this.midlet.player.playerSprite.getCenterX(), this.player.getY() + this.missiles[i].getHeight());
                      
                      this.missiles[i].setActive(true);
                    }
                  }
                }

                
                break;
                
              case 3: 
                if ((!this.missiles[0].isActive()) && (!this.missiles[1].isActive()) && (!this.missiles[2].isActive()) && (!this.missiles[3].isActive()) && (!this.missiles[4].isActive()) && (!this.missiles[5].isActive())) {
                  for (int i = 0; i < this.missiles.length; i++) {
                    if (!this.missiles[i].isActive()) {
                      switch (i) {
                        case 0: 
                          this.missiles[i].angle = 105;
                          this.missiles[i].setSequence((byte)1);
                          break;
                        case 1: 
                          this.missiles[i].angle = 120;
                          this.missiles[i].setSequence((byte)2);
                          break;
                        case 2: 
                          this.missiles[i].angle = 135;
                          this.missiles[i].setSequence((byte)3);
                          break;
                        case 3: 
                          this.missiles[i].angle = 75;
                          this.missiles[i].setSequence((byte)4);
                          break;
                        case 4: 
                          this.missiles[i].angle = 60;
                          this.missiles[i].setSequence((byte)5);
                          break;
                        case 5: 
                          this.missiles[i].angle = 45;
                          this.missiles[i].setSequence((byte)6);
                          break;
                      }
                      this.missiles[i].kind = GameUtil.missileKind;
                      this.missiles[i].setPosition(this.midlet.player.playerSprite.getCenterX(), this.player.getY() + this.missiles[i].getHeight());
                      
                      // Only level 3 of kind 1 also sets stop limits, growing 10 px per slot index
                      // (slot 2 gets 30 px beyond the half widths). The kind-1 movement pass reads
                      // only angle.
                      this.missiles[i].leftStop = (this.midlet.player.playerSprite.getCenterX() - (this.midlet.player.playerSprite.getWidth() >> 1) - (this.missiles[i].getWidth() >> 1) - (i + 1) * 10);
                      this.missiles[i].rightStop = (this.midlet.player.playerSprite.getCenterX() + (this.midlet.player.playerSprite.getWidth() >> 1) + (this.missiles[i].getWidth() >> 1) + (i + 1) * 10);
                      
                      this.missiles[i].fallCount = 0;
                      this.missiles[i].setActive(true);
                    }
                  }
                }

                
                break;
                
              
            }
            
            break;
                
          // Kind 2 is a targeted salvo. Even slots start (i+1)*5 px left of the player's centre
          // and odd slots (i+1)*5 px right.
          case 2: 
            switch (GameUtil.missileLevel) {
              case 1: 
                if ((!this.missiles[0].isActive()) && (!this.missiles[1].isActive())) {
                  for (int i = 0; i < 2; i++) {
                    if (!this.missiles[i].isActive()) {
                      this.missiles[i].setSequence((byte)0);
                      this.missiles[i].angle = i;
                      this.missiles[i].kind = GameUtil.missileKind;
                      
                      if (i % 2 == 0) {
                        this.missiles[i].setPosition(this.midlet.player.playerSprite.getCenterX() - (i + 1) * 5, this.player.getY() + this.missiles[i].getHeight() + i * 10);
                      } else {
                        this.missiles[i].setPosition(this.midlet.player.playerSprite.getCenterX() + (i + 1) * 5, this.player.getY() + this.missiles[i].getHeight() + (i - 1) * 10);
                      }
                      // The target is chosen once, at launch, for each slot; the movement pass
                      // treats a result of -1 as having no target.
                      this.missiles[i].targetIndex = this.midlet.waves.findVisibleEnemy();
                      this.missiles[i].fallCount = 0;
                      this.missiles[i].setActive(true);
                    }
                  }
                }
                break;
              case 2: 
                if ((!this.missiles[0].isActive()) && (!this.missiles[1].isActive()) && (!this.missiles[2].isActive()) && (!this.missiles[3].isActive())) {
                  for (int i = 0; i < 4; i++) {
                    if (!this.missiles[i].isActive()) {
                      this.missiles[i].setSequence((byte)0);
                      this.missiles[i].angle = i;
                      this.missiles[i].kind = GameUtil.missileKind;
                      
                      if (i % 2 == 0) {
                        this.missiles[i].setPosition(this.midlet.player.playerSprite.getCenterX() - (i + 1) * 5, this.player.getY() + this.missiles[i].getHeight() + i * 10);
                      } else {
                        this.missiles[i].setPosition(this.midlet.player.playerSprite.getCenterX() + (i + 1) * 5, this.player.getY() + this.missiles[i].getHeight() + (i - 1) * 10);
                      }
                      this.missiles[i].targetIndex = this.midlet.waves.findVisibleEnemy();
                      this.missiles[i].fallCount = 0;
                      this.missiles[i].setActive(true);
                    }
                  }
                }
                break;
              case 3: 
                if ((!this.missiles[0].isActive()) && (!this.missiles[1].isActive()) && (!this.missiles[2].isActive()) && (!this.missiles[3].isActive()) && (!this.missiles[4].isActive()) && (!this.missiles[5].isActive())) {
                  for (int i = 0; i < this.missiles.length; i++) {
                    if (!this.missiles[i].isActive()) {
                      this.missiles[i].setSequence((byte)0);
                      this.missiles[i].angle = i;
                      this.missiles[i].kind = GameUtil.missileKind;
                      
                      if (i % 2 == 0) {
                        this.missiles[i].setPosition(this.midlet.player.playerSprite.getCenterX() - (i + 1) * 5, this.player.getY() + this.missiles[i].getHeight() + i * 10);
                      } else {
                        this.missiles[i].setPosition(this.midlet.player.playerSprite.getCenterX() + (i + 1) * 5, this.player.getY() + this.missiles[i].getHeight() + (i - 1) * 10);
                      }
                      this.missiles[i].targetIndex = this.midlet.waves.findVisibleEnemy();
                      this.missiles[i].fallCount = 0;
                      this.missiles[i].setActive(true);
                    }
                  }
                }
                
                break;
                
              
            }
            
            break;
                
              
        }
      }
    }
    
    // cos/sin return fixed-point values; the shift by 20 scales them back down
    for (int i = 0; i < this.bulletGroups[0].length; i++) {
      // One index covers all three pools because each holds 30 sprites. A bullet stops moving once
      // it shows its hit sequence (7 in pool 0, 2 in pool 2, 2 or 3 in pool 1), so the impact
      // animation plays in place.
      if (this.bulletGroups[0][i].getSequence() != 7) {
        if (this.bulletGroups[0][i].isActive()) {
          // Pool 0 steps 20 px per tick along its angle. For an angle whose cosine is one half in
          // this 1<<20 scale, the x step is 20/2 = 10.
          this.bulletGroups[0][i].move(GameUtil.cos(this.bulletGroups[0][i].angle) * 20 >> 20, GameUtil.sin(this.bulletGroups[0][i].angle) * 20 >> 20);
        }
      }
      
      if (this.bulletGroups[2][i].getSequence() != 2) {
        if (this.bulletGroups[2][i].isActive()) {
          // Pool 2 moves faster, 30 px per tick along its angle.
          this.bulletGroups[2][i].move(GameUtil.cos(this.bulletGroups[2][i].angle) * 30 >> 20, GameUtil.sin(this.bulletGroups[2][i].angle) * 30 >> 20);
        }
      }
      
      if ((this.bulletGroups[1][i].getSequence() != 2) && (this.bulletGroups[1][i].getSequence() != 3)) {
        if ((this.bulletGroups[1][i].isActive()) && (this.bulletGroups[1][i].isActive())) {
          // Pool 1 moves at the same 20 px per tick as pool 0.
          this.bulletGroups[1][i].move(GameUtil.cos(this.bulletGroups[1][i].angle) * 20 >> 20, GameUtil.sin(this.bulletGroups[1][i].angle) * 20 >> 20);
        }
      }
    }
    
    // Missile movement runs every tick for active missiles whose sequence is not the hit state 7.
    for (int i = 0; i < this.missiles.length; i++) {
      if (this.missiles[i].isActive()) {
        if (this.missiles[i].getSequence() != 7) {
          switch (this.missiles[i].kind) {
            case 0: 
              // Kind 0 slides 4 px per tick toward its stop x, then moves vertically by -5 -
              // fallCount. fallCount grows by 1 per tick after the turn, giving steps of -5, -6,
              // -7 and so on, so the missile speeds up.
              if (this.missiles[i].angle % 2 == 0) {
                if (this.missiles[i].getX() > this.missiles[i].leftStop) {
                  this.missiles[i].move(-4, 0);
                } else {
                  this.missiles[i].move(0, -5 - this.missiles[i].fallCount);
                  this.missiles[i].fallCount += 1;
                }
              } else if (this.missiles[i].getX() < this.missiles[i].rightStop) {
                this.missiles[i].move(4, 0);
              } else {
                this.missiles[i].move(0, -5 - this.missiles[i].fallCount);
                this.missiles[i].fallCount += 1;
              }
              
              break;
            case 1: 
              // Kind 1 moves 10 px per tick along its fixed angle.
              this.missiles[i].move(GameUtil.cos(this.missiles[i].angle) * 10 >> 20, GameUtil.sin(this.missiles[i].angle) * 10 >> 20);
              break;
            case 2: 
              // Kind 2 steps 5 px per tick toward a point 5 px left of the target's x,
              // overshooting back and forth around it, with the same growing vertical step. With
              // no target it moves only vertically. Here fallCount rises every tick, not just
              // after a turn.
              if (this.missiles[i].targetIndex != -1) {
                if (this.missiles[i].getX() > this.midlet.waves.enemies[this.missiles[i].targetIndex].getX() - 5) {
                  this.missiles[i].move(-5, -5 - this.missiles[i].fallCount);
                } else {
                  this.missiles[i].move(5, -5 - this.missiles[i].fallCount);
                }
              } else {
                this.missiles[i].move(0, -5 - this.missiles[i].fallCount);
              }
              this.missiles[i].fallCount += 1;
              break;
          }
        } else if (this.missiles[i].getFrame() == this.missiles[i].getFrameCount() - 1) {
          this.missiles[i].setActive(false);
        }
      }
    }
    
    for (int i = 0; i < this.bulletGroups.length; i++) {
      for (int j = 0; j < this.bulletGroups[i].length; j++) {
        // Any bullet on or past a screen edge is freed; this pass covers all three pools.
        if ((this.bulletGroups[i][j].getY() <= 0) || (this.bulletGroups[i][j].getX() <= 0) || (this.bulletGroups[i][j].getX() >= GameUtil.screenWidth) || (this.bulletGroups[i][j].getY() >= GameUtil.screenHeight)) {
          this.bulletGroups[i][j].setActive(false);
        }
        // Bullets in their hit sequence are freed on its last frame: sequence 7 in pool 0, 2 or 3
        // in pool 1, and 2 in pool 2. The frame itself is advanced in paint.
        switch (i) {
          case 0: 
            if ((this.bulletGroups[i][j].getSequence() == 7) && (this.bulletGroups[i][j].getFrame() == this.bulletGroups[i][j].getFrameCount() - 1)) {
              this.bulletGroups[i][j].setActive(false);
            }
            break;
          case 1: 
            if (((this.bulletGroups[1][j].getSequence() != 2) && (this.bulletGroups[1][j].getSequence() != 3)) || (this.bulletGroups[i][j].getFrame() != this.bulletGroups[i][j].getFrameCount() - 1))
              break;
            this.bulletGroups[i][j].setActive(false);
            
            break;
          
          
          case 2: 
            if ((this.bulletGroups[i][j].getSequence() == 2) && (this.bulletGroups[i][j].getFrame() == this.bulletGroups[i][j].getFrameCount() - 1)) {
              this.bulletGroups[i][j].setActive(false);
            }
            break;
        }
        
      }
      
    }
    // Missiles are freed only once wholly off screen, judged by their own size, with canvasHeight
    // as the bottom bound. For example, a 10 px tall missile is freed once y < -10.
    for (int i = 0; i < this.missiles.length; i++) {
      if ((this.missiles[i].isActive()) && (
        (this.missiles[i].getX() > GameUtil.screenWidth + this.missiles[i].getWidth()) || (this.missiles[i].getX() < 0 - this.missiles[i].getWidth()) || (this.missiles[i].getY() > GameUtil.canvasHeight + this.missiles[i].getHeight()) || (this.missiles[i].getY() < 0 - this.missiles[i].getHeight())))
      {
        this.missiles[i].setActive(false);
      }
    }
  }
}
