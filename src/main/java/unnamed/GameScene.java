/*
 * Renders and advances the in-game screen. update() scrolls the stage background, easing its speed
 * toward a per-map target, then updates the player and, after the entry animation, midlet.waves.
 * paint() draws the background, waves and player, then picks one of three paths: game over, a fade
 * while the boss dies, or normal drawing. While the player is dead or has asked to quit, it also
 * keeps a still copy of the background in buffer and hands control to the pause menu or the
 * game-over screen.
 */
package unnamed;

import com.main.Midlet;
import com.main.Screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The page logic control [Show the main interface of the game]
 */
public final class GameScene implements Screen{
	private Midlet midlet;
	public Image buffer;
	private int fadeLevel=0;
	private int frameCounter=1;
	public GameScene(Midlet midlet) {
		this.midlet = midlet;
	}
	/**
	 * Two images meet at the seam y=step: currentImage ends there and firstImage starts there, so
	 * raising step scrolls both downward.
	 */
	public final void drawBackground(Graphics graphics) {			
	    graphics.setColor(0);
	    graphics.fillRect(0, 0,GameUtil.screenWidth, GameUtil.screenHeight );
	 
	    Stage level=midlet.stage;
	    graphics.drawImage(level.currentImage,0,level.step,Graphics.BOTTOM|Graphics.LEFT);	      
	    graphics.drawImage(level.firstImage,0,level.step,Graphics.TOP|Graphics.LEFT);
	      
	    // Once firstImage has scrolled fully past, step wraps to 0 and the incoming image becomes
	    // the new first image; mapsPassed counts these wraps for update().
	    if(level.step>=level.firstImage.getHeight()) {  
	    	level.step=0;
		level.mapsPassed++;
		if(level.firstImage!=level.currentImage) {
		   level.firstImage=level.currentImage;
		}
	  }
			
	    midlet.waves.paint(graphics);
		
	    midlet.player.paint(graphics);		
	}
	public final void paint(Graphics g) {
		
		  // Dying on the last life drops lives to 0, which opens the game-over branch below.
		  if(GameUtil.lives==1&&midlet.player.dead) {
			  GameUtil.lives=0;
		  }
		  // Game over waits for the death animation's last frame, then keeps drawing for 40
		  // paints: frameCounter starts at 1 and reaches 40 after 39 increments.
		  if(midlet.player.dead &&GameUtil.lives==0&& midlet.player.deathEffect.getFrame()==midlet.player.deathEffect.getFrameCount()-1){
			 drawBackground(g);			
				if(frameCounter%40==0) {				
					midlet.musicCanvas.setScreen(new GameOverScreen(midlet));	
					frameCounter=0;
				}else {
					frameCounter+=1;
				}
		       }else if(GameUtil.bossDying){
						    	Image sourceImage=Image.createImage(240, 320);
							    Graphics mg=sourceImage.getGraphics();
			    	
								    drawBackground(mg);
								    // The two masks leave 0 in the top byte, so each pixel's new
								    // alpha is just transparentValue; for example, fadeLevel 30
								    // gives alpha 30 of 255 with the colour unchanged.
								    int transparentValue=fadeLevel;
								    Image copyImage=sourceImage;
									int[] imagePixels=new int[copyImage.getWidth()*copyImage.getHeight()];
									copyImage.getRGB(imagePixels, 0, copyImage.getWidth(), 0, 0, copyImage.getWidth(), copyImage.getHeight());
									// replace the alpha of every pixel with the fade level
									for(int i=0;i<imagePixels.length;i++){
										int alpha=imagePixels[i];
										alpha&=0x00ffffff;
										alpha=alpha&0xff000000;
										alpha=alpha>>>24;
										alpha+=transparentValue;
										alpha=alpha<<24;
										alpha|=imagePixels[i]&0x00ffffff;
										imagePixels[i]=alpha;
									}
				                    Image ii= Image.createRGBImage(imagePixels,copyImage.getWidth(), copyImage.getHeight(), true);	                     
								    g.drawImage(ii, 0, 0, 0);
								    
								    if(GameUtil.bossDying) {
										    	 	 // The first fading paint uses fadeLevel 0, which is
										    	 	 // fully transparent; fadeLevel then jumps to 20 and
										    	 	 // rises by 1 per paint (21, 22 and so on) up to a
										    	 	 // cap of 50.
										    	 	 if(fadeLevel==0) {
										    	 		 fadeLevel=20;
										    	 	 }
										    		 if(fadeLevel<50) {
										    			 fadeLevel++;
										    		 }	
										    	 }										    	
			}else {
				drawBackground(g);
				}
		  
		  
		    // buffer holds a still copy of the background: it is captured once per death, captured
		    // again on every quit request, and dropped once the player is neither dead nor
		    // quitting.
		    if( midlet.player.dead) {
		    	if(buffer==null) {
		    		buffer=  Image.createImage(240, 320);
		    		drawBackground(buffer.getGraphics());
		    		
		    	}
		    
		    }else if( midlet.player.quitRequested) {
		    	
		    	 	 buffer=  Image.createImage(240, 320);
		    	 	 drawBackground(buffer.getGraphics());
		    	 	
		    	 if(midlet.player.quitRequested) {
		    	 	 midlet.player.quitRequested=false;
		                 midlet.showPauseMenu();	    		 
		    	 }		   
		     }else {
		    	if(buffer!=null){
		    		buffer=null;
		    	}
		    }	
		
	}
	public final void keyPressed(int keyCode) {				
		midlet.player.keyPressed(keyCode);
		
		
	}
	public final void keyReleased(int keyCode) {
		midlet.player.keyReleased(keyCode);
	}
	public final void update() {
		
		    Stage level=midlet.stage;//look for background image
			
		    // mapChangeAt gives, per level, the wrap count at which each map change happens. At
		    // that count the next image comes from mapOrder and the target speed from mapSpeeds,
		    // and mapIndex stops at the table's last entry.
		    if(level.mapsPassed==level.mapChangeAt[level.levelIndex][level.mapIndex]) {
		    	level.currentImage=level.mapImages[level.mapOrder[level.levelIndex][level.mapIndex]];
		    	level.targetSpeed=level.mapSpeeds[level.levelIndex][level.mapIndex];
		    	if(level.mapIndex<level.mapChangeAt[level.levelIndex].length-1) {
		    		level.mapIndex+=1;
		    	}
		    }
		    	// Speed moves 1 per update toward targetSpeed, so going from 2 to 5 takes three
		    	// updates and the scroll rate never jumps.
		    	if(level.speed>level.targetSpeed) {
		    		level.speed--;
		    	}else if(level.speed<level.targetSpeed) {
		    		level.speed++;
		    	}
		    	level.step+=level.speed;
		
		    	    midlet.player.update();			
				    if(!midlet.player.entering) {				
					     midlet.waves.update();
				    }		
	       }
 
}
