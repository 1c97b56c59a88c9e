/*
 * Pause screen drawn over a saved still frame. A title sprite plays its opening frames, then four
 * menu entries appear; up and down keys move a wrapping selection, and the select key runs the
 * highlighted entry.
 */
package unnamed;

import com.main.Midlet;
import com.main.Screen;

import javax.microedition.lcdui.Graphics;

public final class PauseMenu implements Screen
{
    private Midlet midlet;
    private Sprite titleSprite;
    private String[] menuItems = {"返回游戏", "返回主菜单", "音乐开关", "游戏帮助" };
    private int selectedIndex;
    public PauseMenu(Midlet midlet)
    {
    	this.midlet = midlet;    	
    	// The title sprite is centred horizontally on the screen width and vertically on the
    	// canvas height.
    	titleSprite = new Sprite("/ui/ui.sprite",  "/ui/ui.png");
		titleSprite.setPosition(GameUtil.screenWidth>>1, GameUtil.canvasHeight>>1);
    }
    
    public final void keyPressed(int keyCode)
    {
        // Each action accepts both a digit character and a negative key code, so '5' and -5
        // select, '2' and -1 move up, '8' and -2 move down.
        switch (keyCode)
        {
        case '5':
        case -5:
        	
            // Index 0 resumes the game, 1 opens a confirmation screen, 2 the sound menu and 3
            // help.
            switch (selectedIndex)
            {
            case 0:
            	midlet.showGame();
            	break;
            case 1:
            	midlet.musicCanvas.setScreen(new ReturnConfirmScreen(midlet));
                break;
            case 2:
            	midlet.showSoundMenu();
                
                break;
            case 3:
            	midlet.showHelp();

                break;
            }

            return;
        // Key code -7 resumes the game whatever entry is selected.
        case -7:
            midlet.showGame();
            return;
        case '2':
        case -1:
            // Moving up from entry 0 wraps to the last entry; moving down from the last entry
            // wraps back to 0.
            if (selectedIndex == 0)
            {
                selectedIndex = menuItems.length - 1;
            }
            else
            {
                selectedIndex--;
            }
            return;
        case '8':
        case -2:
        	if (selectedIndex == menuItems.length - 1)
            {
                selectedIndex = 0;
            }
            else
            {
                selectedIndex++;
            }
            
        }
    }

    public final void keyReleased(int keyCode)
	{
	}
    public final void paint(Graphics g)
    {

    	// The saved frame in midlet.board.buffer is drawn first as the backdrop.
    	g.drawImage(midlet.board.buffer, 0, 0, 0);
    	
    	titleSprite.paint(g);
        // Until the title reaches frame 23, each paint advances it and returns early, so the menu
        // text stays hidden during the intro.
        if(titleSprite.getFrame()<23) {
		    titleSprite.nextFrame();
	        return;
	    }
    	
        for (int idx = 0; idx < menuItems.length; idx++)
        {      
        	
            if (selectedIndex == idx)
            {
                g.setColor(0xFF0000);
            }
            else
            {
                g.setColor(0xFFFF00);
            }

            // Rows are fontHeight+5 apart and start two rows above the canvas centre, so the four
            // entries sit at -2, -1, 0 and +1 rows; the selected entry is red and the rest are
            // yellow.
            g.drawString(menuItems[idx],(GameUtil.screenWidth >>1)-2*GameUtil.chineseCharWidth,
            		(GameUtil.canvasHeight >>1)-2*(GameUtil.fontHeight+5)+idx * (GameUtil.fontHeight+5), Graphics.TOP | Graphics.LEFT);
        }
        
    }
    
    public final void update()
    {
    }
}
