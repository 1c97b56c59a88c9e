/*
 * Plays a two-part effect for the game-over moment, advancing it inside paint on every even
 * music-canvas frame. Action 0 draws the effect over the board's saved buffer, and its last frame
 * switches to action 1. Action 1 draws the game-over images and plays the effect again until it is
 * deactivated. Any key returns to the start screen.
 */
package unnamed;

import com.main.Midlet;
import com.main.Screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game-over screen.
 */
public final class GameOverScreen implements Screen {

    private Midlet midlet;
    private Image gameOverImage;
    private Image overImage;
    private Sprite effect;

    public GameOverScreen(Midlet midlet) {
        this.midlet = midlet;
        gameOverImage = GameUtil.loadImage("gameover");
        overImage = GameUtil.loadImage("over");
        effect = new Sprite("/eff.sprite", "/eff.png");
        effect.setAction((byte) 0);
        effect.setActive(true);
    }

    public final void keyPressed(int keyCode) {
        midlet.restart();
    }

    public final void keyReleased(int keyCode) {
    }

    public final void paint(Graphics g) {
        if (effect.getAction() == 0) {
            // Needs midlet.player and midlet.board.buffer to be set; hideNotify is one place the
            // buffer is created.
            midlet.player.dead = false;
            g.drawImage(midlet.board.buffer, 0, 0, 0);

            if (Midlet.musicCanvas.frame % 2 == 0) {
                effect.nextFrame();
            }

            effect.paint(g);
            if (effect.getFrame() == effect.getFrameCount() - 1) {
                effect.setAction((byte) 1);
            }
        } else {
            g.setColor(0);
            g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.canvasHeight);
            g.drawImage(gameOverImage, 0, 0, 0);
            // Anchor 3 is HCENTER|VCENTER, centring overImage on the canvas.
            g.drawImage(overImage, GameUtil.screenWidth >> 1, GameUtil.canvasHeight >> 1, 3);

            if (Midlet.musicCanvas.frame % 2 == 0) {
                effect.nextFrame();
            }

            effect.paint(g);
            if (effect.getFrame() == effect.getFrameCount() - 1) {
                effect.setActive(false);
            }
        }
    }

    public final void update() {
    }
}
