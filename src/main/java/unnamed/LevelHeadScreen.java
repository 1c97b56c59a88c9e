/*
 * Shows a title animation that advances one frame per paint. update, which runs before each
 * repaint, notices the last frame and moves to the loading screen with the state set to play.
 */
package unnamed;

import com.main.Midlet;
import com.main.Screen;

import javax.microedition.lcdui.Graphics;

/**
 * Level-start title card.
 */
public final class LevelHeadScreen implements Screen {

    private Midlet midlet;
    private Sprite headSprite;

    public LevelHeadScreen(Midlet midlet) {
        this.midlet = midlet;
        headSprite = new Sprite("/lvhead.sprite", "/lvhead.png");
        headSprite.setPosition(0, 0);
        headSprite.setAction((byte) 0);
    }

    public final void keyPressed(int keyCode) {
    }

    public final void keyReleased(int keyCode) {
    }

    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.canvasHeight);
        g.setColor(0xFF0000);

        headSprite.nextFrame();
        headSprite.paint(g);
    }

    public final void update() {
        if (headSprite != null && headSprite.getFrame() == headSprite.getFrameCount() - 1) {
            // Since update runs before the next paint, the last frame has been painted once before
            // the switch.
            GameUtil.state = 3;
            midlet.showLoading();
        }
    }
}
