/*
 * Controls the player ship through its phases: entry animation, normal flight, a pick-up effect,
 * death with optional respawn, and flying off once the boss is defeated. update() turns held-key
 * flags into a sprite action and a 6-pixel move per axis, and it drives the death item drop and
 * the fly-off. paint() advances animation frames and completes several phase changes, such as
 * ending the intro and finishing a respawn, so both methods must run every frame. State is shared
 * through GameUtil statics (lives, insurance, weapon levels, itemPicked, bossDying) and
 * midlet.waves, and the owned BulletManager and HudOverlay are painted alongside the ship.
 */
package unnamed;

import com.main.Midlet;
import com.main.Screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The logic control of primary plane[interface of player-operating ]
 */
public final class PlayerController implements Screen{
	private Midlet midlet;
	private Image playerImage;
	public Sprite deathEffect;
	private BulletManager weapon;
	private HudOverlay overlay;
	Sprite insuranceEffect;
	private Sprite safeEffect;
	/**
	 * True from construction until the intro finishes; while true, movement, waves and the weapon
	 * are held back.
	 */
	public boolean entering=true;
	public Sprite playerSprite;
	private int playerX=GameUtil.screenWidth>>1;//player position x
	private int playerY=GameUtil.screenHeight>>1;//player position y
	private boolean moveUp=false;// move up
	private boolean moveDown=false;//move down
	private boolean moveLeft=false;
	private boolean moveRight=false;
	public boolean dead=false;
	/**
	 * Counts paints after death before the respawn entry animation starts; it resets to 30 after
	 * each respawn.
	 */
	private int respawnDelay=30;//frames to wait before respawning
	/**
	 * 0 or 1 flag so the three drop items are placed only once per death.
	 */
	private int itemsDropped=0;
	/**
	 * Paints left of the shield at the start and after each respawn; invincible is forced true
	 * while this is above 0.
	 */
	private int invincibleTimer=100;
	public boolean invincible=true;
	/**
	 * Set when the fly-off action starts and never cleared here, so it stops key-driven movement
	 * for good.
	 */
	private boolean finishing=false;
	private boolean introDone=false;
	private int introTimer=20;
	public boolean quitRequested=false;
	/**
	 * Added to the 6-pixel climb and increased each fly-off step, so the ship rises 6, 7, 8...
	 * pixels per update.
	 */
	private int flyOffAccel=0;
	private int flyOffDelay=0;
	public boolean flyingOff=false;
	public PlayerController(Midlet midlet) {
		this.midlet = midlet;
		 playerImage=GameUtil.loadImage("NPC/player");
		 playerX=GameUtil.screenWidth>>1;
		 // Overrides the field initialiser and starts the ship 60 pixels above the bottom edge,
		 // playing action 5, the entry animation.
		 playerY=GameUtil.screenHeight-60;
		 playerSprite=new Sprite("/NPC/player.sprite", playerImage);
		 playerSprite.setAction((byte)5);
		 playerSprite.setPosition(playerX, playerY);
		 deathEffect=new Sprite("/bullet/dead.sprite","/bullet/dead.png");
		 deathEffect.setVisible(false);
		 weapon=new BulletManager(midlet);
		 overlay=new HudOverlay(midlet);
		 insuranceEffect=new Sprite("/bullet/baoxian.sprite","/bullet/baoxian.png");
		 insuranceEffect.setVisible(false);
		 safeEffect=new Sprite("/bullet/safe.sprite","/bullet/safe.png");
		 safeEffect.setVisible(false);
		 
	}
	public final void paint(Graphics g) {
		
		playerSprite.setPosition(playerX, playerY);
		
		// The intro ends when the entry animation reaches its last frame; introDone then lets
		// update() count down introTimer.
		if(entering) {
			if(playerSprite.getFrame()==playerSprite.getFrameCount()-1)
			{
			    introDone=true;
			    if(playerSprite.getAction()!=0) {
				  playerSprite.setAction((byte)0);
			    }
			}
		}else if(GameUtil.itemPicked){
	
			// A picked item replays deathEffect with action 1 at the ship. On the last frame the
			// effect is hidden and rewound, and itemPicked is cleared so update() can start it
			// again.
			if( deathEffect.getAction()!=1) {
				deathEffect.setAction((byte)1);
	        }
	
			deathEffect.setPosition(playerX, playerY);
			if(deathEffect.getFrame()==deathEffect.getFrameCount()-1) {
				deathEffect.setVisible(false);
				deathEffect.setFrame((byte)0);
				
				GameUtil.itemPicked=false;
				
			}else {
				deathEffect.nextFrame();
			}
			deathEffect.paint(g);
		}else if(dead) {	
			if( deathEffect.getAction()!=0) {
				deathEffect.setAction((byte)0);
	        }
	
			deathEffect.setPosition(playerX, playerY);
			if(deathEffect.getFrame()==deathEffect.getFrameCount()-1) {
				deathEffect.setVisible(false);
			}else {
				deathEffect.nextFrame();
				// At frame 2 of the death animation the ship disappears and the shield animation
				// rewinds for the next life.
				if(deathEffect.getFrame()==2) {
					playerSprite.setVisible(false);
					safeEffect.setFrame((byte)0);
				}
			}
			deathEffect.paint(g);
		
			// A respawn only happens with more than one life left; otherwise the ship stays dead
			// for the game-over path.
			if(GameUtil.lives>1) {
				if(respawnDelay>0) {
					respawnDelay-=1;
				}else {
						// The first pass after the delay restarts the entry animation at the start
						// position with 3 insurance charges. Once that animation ends, the death
						// is undone, one life is taken and weapons return to level 0.
						if(playerSprite.getAction()!=5) {
							playerSprite.setAction((byte)5);
							playerX=GameUtil.screenWidth>>1;
							playerY=GameUtil.screenHeight-60;
							GameUtil.insurance=3;
							playerSprite.setVisible(true);
						}else {
								if(playerSprite.getFrame()==playerSprite.getFrameCount()-1) {
									if(playerSprite.getAction()!=0) {
										playerSprite.setAction((byte)0);					
									}
								
						                dead=false;
						                deathEffect.setVisible(false);
						                deathEffect.setFrame((byte)0);
						                itemsDropped=0;
						                respawnDelay=30;
						                GameUtil.lives-=1;
						                invincibleTimer=100;
						                invincible=true;
						                GameUtil.weaponPower=0;
						                GameUtil.weaponType=0;
						                GameUtil.missileLevel=0;//init level
								}
				                
						}
				}
				
			}
            	
		}else {
			
			if(safeEffect.isVisible()==true) {
				safeEffect.setPosition(playerX, playerY);
				safeEffect.nextFrame();
				safeEffect.paint(g);
			}
			
			weapon.paint(g);
			if( !midlet.waves.bossDefeated) {
				weapon.player.nextFrame();
			    weapon.player.paint(g);
				
			}
		}	
		
		// While the timer runs, the shield shows and invincible stays true. Afterwards invincible
		// is cleared only when no insurance effect is running, so an active insurance keeps
		// protection.
		if(invincibleTimer>0) {
			
			if(safeEffect.isVisible()==false) {
				safeEffect.setVisible(true);
			}
			
			invincibleTimer-=1;
			if(invincible==false) {
				invincible=true;
			}
		}else {
			if(insuranceEffect.isVisible()==false) {
				invincible=false;
			}

			safeEffect.setVisible(false);
		}

		        	
		    // Action 10, the fly-off pose, holds on its last frame; every other action keeps
		    // advancing each paint.
		    if(playerSprite.getAction()!=10||playerSprite.getFrame()<playerSprite.getFrameCount()-1) {
		    	playerSprite.nextFrame();
		    }
		    playerSprite.paint(g);
		    
		    if(insuranceEffect.isVisible()==true) {
				insuranceEffect.setPosition(playerX, playerY);
				insuranceEffect.nextFrame();
				insuranceEffect.paint(g);
			
			    // When the insurance animation ends it hides and rewinds itself and ends the
			    // invincibility it granted.
			    if(insuranceEffect.getFrame()==insuranceEffect.getFrameCount()-1) {
			    	insuranceEffect.setVisible(false);
			    	insuranceEffect.setFrame((byte)0);
			    	invincible=false;
			    }
			}
		
	    overlay.paint(g);
	}
	public final void keyPressed(int keyCode) {	
		
		    
	        // Digit keys 1, 3, 7 and 9 set two direction flags at once for diagonals; flags stay
	        // set until the matching release.
	        switch (keyCode) {
			case '2':
			case -1:
				moveUp=true;
				break;
			case '4':		
			case -3:
				moveLeft=true;
				break;
			case '6':			
			case -4:		
				moveRight=true;
				break;
			case '8':			
			case -2:
				moveDown=true;
				break;
			case '5':
			case -5:
								
				break;
			case -6:
				// Only raises a flag; the game screen reads it during paint, clears it and opens
				// the pause menu.
				quitRequested=true;
				break;
			
			case '#':
				
				break;
			case '*':
				 
				break;
			case '7':
				moveLeft=true;moveDown=true;
				break;
			case '9':
				moveRight=true;moveDown=true;
				break;
			case '1':
				moveLeft=true;moveUp=true;
				break;
			case '3':
				moveUp=true;moveRight=true;
				break;
		    //insurance
			case '0':
				// Insurance needs no effect already running, a living ship, an undefeated boss and
				// at least one charge. Each use costs one charge, and a respawn restores 3.
				if(insuranceEffect.isVisible()==false&&dead==false&&midlet.waves.bossDefeated==false){				
					if( GameUtil.insurance>0) {
						insuranceEffect.setVisible(true);
						GameUtil.insurance-=1;	
						invincible=true;
					}
				}			
				break;
			}
	       } 
	
	public final void keyReleased(int keyCode) {		
		 
	        switch (keyCode) {
			case '2':		
			case -1:
				moveUp=false;
				break;
			case '4':
			case -3:		
				moveLeft=false;
				break;
			case '6':
			case -4:
				moveRight=false;
				break;
			case '8':
			case -2:			
				moveDown=false;
				break;
			// Releasing a diagonal key clears both of its flags even if a straight key for one of
			// those directions is still held.
			case '7':
				moveLeft=false;moveDown=false;
				break;
			case '9':
				moveRight=false;moveDown=false;
				break;
			case '1':
				moveUp=false;moveLeft=false;
				break;
			case '3':
				moveUp=false;moveRight=false;
				break;
			}		
			
	}
	public final void update() {
		
		     if(entering) {
			        // Before the intro ends action 5 is held. Afterwards the ship idles on action
			        // 0 for introTimer updates, 20 down to 0, and then leaves the entry phase on
			        // the 21st.
			        if(introDone==false) {
		    	          if(playerSprite.getAction()!=5) {
			                   playerSprite.setAction((byte)5);
		    	          }
			        }else{
				         if(playerSprite.getAction()!=0) {
				                  playerSprite.setAction((byte)0);
			              }				
				         if(introTimer>0) {
				        	 introTimer-=1;
				         }else {
				        	 entering=false;
				         }				
			        }
		
		    }else if(dead) {

		         // When the death animation shows its last frame, the last three slots of
		         // midlet.waves.items are placed at the ship with kinds 1, 2 and 3, once per
		         // death.
		         if(deathEffect.getFrame()==deathEffect.getFrameCount()-1) {
			             if(itemsDropped==0) {
				             playerSprite.setVisible(false);
				             itemsDropped=1;
				             midlet.waves.items[midlet.waves.items.length-1].place(playerX,playerY,1);
				             midlet.waves.items[midlet.waves.items.length-2].place(playerX,playerY,2);
				             midlet.waves.items[midlet.waves.items.length-3].place(playerX,playerY,3);
			              }			
		          }else if(deathEffect.isVisible()==false) {
			            deathEffect.setVisible(true);
		         }
		
		    }else if(flyingOff){
                if(playerSprite.getAction()!=10) {
                	playerSprite.setAction((byte)10);
                	finishing=true;
                }
		     
		    } else {

			     if(GameUtil.itemPicked&&deathEffect.isVisible()==false) { 
				       deathEffect.setVisible(true);				
				       if(deathEffect.getAction()!=1) {
					      deathEffect.setAction((byte)1);
				       }
			      }		
	        	 // Straight directions map to actions 1-4 and diagonals to 6-9 (up-left 6,
	        	 // down-left 7, up-right 8, down-right 9). Opposite keys held together match no
	        	 // case, so the action stays as it was; no keys gives action 0.
	        	 if(moveUp||moveDown||moveLeft||moveRight) {
	        		
        		    if(moveUp&&(!moveDown)&&(!moveLeft)&&(!moveRight)) {
        			    if(playerSprite.getAction()!=1) {
        				      playerSprite.setAction((byte)1);
        			        }
        		    }else if(!moveUp&&moveDown&&!moveLeft&&!moveRight) {
        			         if(playerSprite.getAction()!=2) {
        			        	playerSprite.setAction((byte)2);
        		             }
        		   }else if(!moveUp&&!moveDown&&moveLeft&&!moveRight) {
        			     if(playerSprite.getAction()!=3) {
        			 	     playerSprite.setAction((byte)3);
        		          }
        		    }else if((!moveUp&&!moveDown&&!moveLeft&&moveRight)) {
        			    if(playerSprite.getAction()!=4) {
        			    	playerSprite.setAction((byte)4);
        		         }
        		    }else if(moveUp&&!moveDown&&moveLeft&&!moveRight) {
        		    	 if(playerSprite.getAction()!=6) {
        			    	playerSprite.setAction((byte)6);
        		         }
        		    }else if(moveUp&&!moveDown&&!moveLeft&&moveRight){
        		    	
        		    	if(playerSprite.getAction()!=8) {
        			    	playerSprite.setAction((byte)8);
        		         }
        		    }else if(!moveUp&&moveDown&&moveLeft&&!moveRight){
        		    	
        		    	if(playerSprite.getAction()!=7) {
        			    	playerSprite.setAction((byte)7);
        		         }
        		    }else if(!moveUp&&moveDown&&!moveLeft&&moveRight){
        		    	
        		    	if(playerSprite.getAction()!=9) {
        			    	playerSprite.setAction((byte)9);
        		         }
        		    }
			     }else {
			    	    if(playerSprite.getAction()!=0) {
			    		    playerSprite.setAction((byte)0);
	        	        }
	               }       	
		}
		
		      if(!dead&&!entering&&!finishing) {
	             if(moveUp) {
	            	 // Bounds are checked before the 6-pixel step, so the ship can pass an edge by
	            	 // up to 5 pixels. For example, with sprite height 30 and y 34, 34-30=4 is
	            	 // above 0, so y becomes 28.
	            	 if((playerY-playerSprite.getHeight()>0)){
	            		 playerY-=6; 
	            	 }    	 
	             }           	 
	             if(moveDown) {
	            	 if((playerY<GameUtil.screenHeight)){
	            		 playerY+=6; 
	            	 }    	 
	             }  
	             if(moveLeft) {
	            	 if((playerX-(playerSprite.getWidth()>>1)>0)){
	            		 playerX-=6; 
	            	 }
	            	       	 
	             }
	             if(moveRight) {   
	            	 if((playerX+(playerSprite.getWidth()>>1)<GameUtil.screenWidth)){
	            		 playerX+=6; 
	            	 }   	 
	             }
	             
		      }		
		
		      if(!entering) {
		    	  
		    	  // After the boss is defeated and its dying phase is over, 21 updates pass before
		    	  // the ship accelerates upward. Once it is more than 100 pixels above the top,
		    	  // midlet.phase picks the next screen: 4 gives the level screen, 8 the win
		    	  // screen, anything else the loading screen.
		    	  if( midlet.waves.bossDefeated&&GameUtil.bossDying==false) {
		    		  
		    		   if(flyOffDelay>20) {
		    			   flyingOff=true;
		    			   if(playerSprite.getY()>-100-playerSprite.getHeight()) {
		    				     playerY-=6+flyOffAccel;
		    				     flyOffAccel+=1;
		    			   }else {    				  
		    				  flyingOff=false;	    				  
		    				  if(midlet.phase==4) {
		    					 midlet.musicCanvas.setScreen(new LevelScreen(midlet));
		    			      }else if(midlet.phase==8) {
		    			    	 midlet.musicCanvas.setScreen(new WinScreen(midlet));
		    			      }else {
		    			         midlet.showLoading();
		    			      }		    				
		    			   }   			  
		    		   }else {
		    			   flyOffDelay+=1;
		    		   }
		    	  }

		        weapon.update();
		      }			
	}
}
