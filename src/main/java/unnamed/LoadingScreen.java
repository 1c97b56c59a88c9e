/*
 * Spreads game setup over successive paint calls while drawing a progress bar. While
 * GameUtil.state is 3, each paint runs one step of a state machine on step. The steps create the
 * GameScene, Stage, PlayerController and Stage2 on the midlet in that order, then hand over to a
 * LevelIntroScreen and reset step to 0. The bar is drawn before the step runs, so it shows the
 * progress of the previous call.
 */
package unnamed;

import com.main.Midlet;
import com.main.Screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoadingScreen implements Screen {
	private Image background;

	private Image loadBorder;

	private Image loadBar;

	private Midlet midlet;

	/**
	 * Current loading step: it runs 0 to 7 and then 10, and the visible bar width is step times
	 * barWidth.
	 */
	private int step;

	private int barWidth;

	/**
	 * Set in step 0 when midlet.phase was 0, so that step 1 builds a fresh GameScene; cleared
	 * again in step 10.
	 */
	private boolean newGame = false;

	public LoadingScreen(Midlet game) {
		this.midlet = game;
		this.background = GameUtil.loadImage("ui/BJ");
		this.loadBorder = GameUtil.loadImage("ui/loadkuang");
		this.loadBar = GameUtil.loadImage("ui/loadtiao");
		this.barWidth = 15;
	}

  	public final void paint(Graphics g) {
    	g.setColor(0);
    	g.setClip(0, 0, GameUtil.screenWidth, GameUtil.canvasHeight);
    	g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.canvasHeight);
    
	    g.drawImage(this.background, GameUtil.screenWidth >> 1, (GameUtil.canvasHeight >> 1) - 30, 3);
	    
		g.drawImage(this.loadBorder, GameUtil.screenWidth >> 1, (GameUtil.canvasHeight >> 1) + (background.getHeight() >> 1) + 5, 17);
		// The clip reveals only the left step*barWidth pixels of the bar. For example, step 3
		// gives 3*15 = 45 px and step 10 gives 150 px. The clip starts 4 px below the border's top
		// so the bar sits inside it.
		g.setClip((GameUtil.screenWidth >> 1) - (this.loadBar.getWidth() >> 1), (GameUtil.canvasHeight >> 1) + (background.getHeight() >> 1) + 9, this.step * this.barWidth, this.loadBar.getHeight());
		g.drawImage(this.loadBar, GameUtil.screenWidth >> 1, (GameUtil.canvasHeight >> 1) + (background.getHeight() >> 1) + 9, 17);
    
		switch (GameUtil.state) {
      		case 3:
      			switch (step) {
      				case 0:
      					// Phase 0 means a new game: phase becomes 1 and lives, insurance, score
      					// and weapon fields get their starting values. Otherwise the next phase is
      					// loaded and an existing board is kept.
      					if (midlet.phase == 0) {
      						midlet.phase = 1;
      						newGame = true;
      						GameUtil.lives = 5;
      						GameUtil.insurance = 3;
      						GameUtil.score = 0;
      						GameUtil.weaponPower = 0;
      						GameUtil.weaponType = 0;
      						GameUtil.missileKind = 0;
      						GameUtil.missileLevel = 0;
      		          		// Dropping the old references before System.gc() lets their memory be
      		          		// reclaimed before the next level's objects are built.
      		          		midlet.player = null;
      		    	  		System.gc();
      		        	} else {
      		          		midlet.phase += 1;
      		          		midlet.player = null;
      		          		midlet.stage = null;
      		          		System.gc();
      		          		if (midlet.board == null) {
      		            		midlet.board = new GameScene(midlet);
      		          		}
     		        	}
      		  	    step = 1;
      		  	    return;

      		    case 1:
      		    	// A continuing game keeps the board left or created in step 0; only a new game
      		    	// replaces it here.
      		    	if (newGame) {
      		    		midlet.board = new GameScene(midlet);
      		    	}
      		    	step = 2;
      		    	return;
        
      		    case 2:
      		    	// Stage takes midlet.phase as its level, so phase must be 1 to 8 by this
      		    	// point.
      		    	midlet.stage = new Stage(midlet, 0, midlet.phase);
      		    	step = 3;
      		    	return;

      		    case 3:
      		    	step = 4;
      		    	return;

      		    case 4:
      		    	System.gc();
      		    	step = 5;
      		    	return;

      		    case 5:
      		    	midlet.player = new PlayerController(midlet);
      		    	step = 6;
      		    	return;

      		    case 6:
      		    	midlet.waves = new Stage2(midlet, midlet.phase);
      		    	step = 7;
      		    	return;

      		    case 7:
      				// Jumping to 10 draws the bar at full width (150 px) for one frame before the
      				// screen switch.
      				step = 10;
      				  return;
      		    case 10:                
      		    	Midlet.musicCanvas.setScreen(new LevelIntroScreen(midlet));
      		    	if (newGame) {
      		    		newGame = false;
      		    	}
      		    	step = 0;
      		    	return;

      	  		default:
      	  			break;
            
      			}
		}
	
	}

  	public final void keyPressed(int key) {
	}

  	public final void keyReleased(int key) {
	}

  	public final void update() {
	}
}
