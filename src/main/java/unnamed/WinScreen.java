/*
 * Shows a fixed victory message and returns to the main menu on any key by restarting the midlet
 * and resetting its phase to 0.
 */
package unnamed;

import com.main.Midlet;
import com.main.Screen;

import javax.microedition.lcdui.Graphics;

public final class WinScreen implements Screen {
    private Midlet midlet;
    
    public WinScreen(Midlet midlet) {
        this.midlet = midlet;
    }

    public final void keyPressed(int keyCode) {
        // The phase is cleared after restart, so restart runs while the phase still holds its last
        // value.
        midlet.restart();
        midlet.phase=0;
    }
    
    public final void update() {
    }

    public final void keyReleased(int keyCode) {
    }

    public final void paint(Graphics g) {
        // The full-screen clip lets the black fill cover the whole screen, whatever clip earlier
        // drawing left behind.
        g.setClip(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
        g.setColor(0);
        g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
        g.setColor(0xFFFFFF);
        // Three centered lines sit 20 pixels apart around half the canvas height.
        g.drawString("游戏胜利", GameUtil.screenWidth>>1, (GameUtil.canvasHeight>>1) - 20, Graphics.TOP | Graphics.HCENTER);
        g.drawString("按任意键", GameUtil.screenWidth>>1, GameUtil.canvasHeight>>1, Graphics.TOP | Graphics.HCENTER);
        g.drawString("回主菜单", GameUtil.screenWidth>>1, (GameUtil.canvasHeight>>1) + 20, Graphics.TOP | Graphics.HCENTER);
    }


}
