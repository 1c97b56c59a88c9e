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

	private int step;

	private int barWidth;

	private boolean newGame = false;

	public LoadingScreen(Midlet game) {
		this.midlet = game;
		this.background = GameUtil.loadImage("ui/BJ");
		this.loadBorder = GameUtil.loadImage("ui/loadkuang");
		this.loadBar = GameUtil.loadImage("ui/loadtiao");
		this.barWidth = 15;
	}

  	public final void paint2(Graphics g) {
    	g.setColor(0);
    	g.setClip(0, 0, GameUtil.screenWidth, GameUtil.canvasHeight);
    	g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.canvasHeight);
    
	    g.drawImage(this.background, GameUtil.screenWidth >> 1, (GameUtil.canvasHeight >> 1) - 30, 3);
	    
		g.drawImage(this.loadBorder, GameUtil.screenWidth >> 1, (GameUtil.canvasHeight >> 1) + (background.getHeight() >> 1) + 5, 17);
		g.setClip((GameUtil.screenWidth >> 1) - (this.loadBar.getWidth() >> 1), (GameUtil.canvasHeight >> 1) + (background.getHeight() >> 1) + 9, this.step * this.barWidth, this.loadBar.getHeight());
		g.drawImage(this.loadBar, GameUtil.screenWidth >> 1, (GameUtil.canvasHeight >> 1) + (background.getHeight() >> 1) + 9, 17);
    
		LoadingScreen t = this;
		switch (GameUtil.state) {
      		case 3:
      			switch (t.step) {
      				case 0:
      					if (((Midlet) t.midlet).phase == 0) {
      						((Midlet) t.midlet).phase = 1;
      						t.newGame = true;
      						GameUtil.lives = 5;
      						GameUtil.insurance = 3;
      						GameUtil.score = 0;
      						GameUtil.weaponPower = 0;
      						GameUtil.weaponType = 0;
      						GameUtil.missileKind = 0;
      						GameUtil.missileLevel = 0;
      		          		((Midlet) t.midlet).player = null;
      		    	  		System.gc();
      		        	} else {
      		          		((Midlet) t.midlet).phase += 1;
      		          		((Midlet) t.midlet).player = null;
      		          		((Midlet) t.midlet).stage = null;
      		          		System.gc();
      		          		if (((Midlet) t.midlet).board == null) {
      		            		((Midlet) t.midlet).board = new GameScene(t.midlet);
      		          		}
     		        	}
      		  	    t.step = 1;
      		  	    return;

      		    case 1:
      		    	if (t.newGame) {
      		    		((Midlet) t.midlet).board = new GameScene(t.midlet);
      		    	}
      		    	t.step = 2;
      		    	return;
        
      		    case 2:
      		    	((Midlet) t.midlet).stage = new Stage(t.midlet, 0, ((Midlet) t.midlet).phase);
      		    	t.step = 3;
      		    	return;

      		    case 3:
      		    	t.step = 4;
      		    	return;

      		    case 4:
      		    	System.gc();
      		    	t.step = 5;
      		    	return;

      		    case 5:
      		    	((Midlet) t.midlet).player = new PlayerController(t.midlet);
      		    	t.step = 6;
      		    	return;

      		    case 6:
      		    	((Midlet) t.midlet).waves = new Stage2(t.midlet, ((Midlet) t.midlet).phase);
      		    	t.step = 7;
      		    	return;

      		    case 7:
      				t.step = 10;
      				  return;
      		    case 10:                
      		    	Midlet.musicCanvas.setScreen(new LevelIntroScreen(t.midlet));
      		    	if (t.newGame) {
      		    		t.newGame = false;
      		    	}
      		    	t.step = 0;
      		    	return;

      	  		default:
      	  			break;
            
      			}
		}
	
	}

  	public final void keyPressed2(int key) {
	}

  	public final void keyReleased2(int key) {
	}

  	public final void update() {
	}
}
