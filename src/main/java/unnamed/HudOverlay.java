/*
 * Draws the in-game status overlay from GameUtil values on every paint. The lives and insurance
 * counts sit beside their icons at the bottom-left, and the score sits at the top-left. All digits
 * are cut from one strip image by drawNumber. The overlay ignores keys and has no update logic.
 */
package unnamed;

import com.main.Midlet;
import com.main.Screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * HUD overlay.
 */
public final class HudOverlay implements Screen {
    private Image flyIcon = GameUtil.loadImage("ui/fly");
    private Image numberIcon = GameUtil.loadImage("ui/num");
    private Image baoxianIcon = GameUtil.loadImage("ui/baoxian");
    private Image xIcon = GameUtil.loadImage("ui/X");

    public HudOverlay(Midlet midlet) {
    }

    public final void keyPressed(int key) {
    }

    public final void keyReleased(int key) {
    }

    public final void paint(Graphics g) {
        // Anchor 36 is LEFT|BOTTOM. The lives row rests 5 px above the insurance icon's height,
        // and the insurance row rests 5 px above the canvas bottom.
        g.drawImage(flyIcon, 10, GameUtil.canvasHeight - 5 - baoxianIcon.getHeight() - 5, 36);
        g.drawImage(xIcon, 10 + flyIcon.getWidth() + 2, GameUtil.canvasHeight - 5 - baoxianIcon.getHeight() - 5, 36);
        drawNumber(g, GameUtil.lives, 10 + flyIcon.getWidth() + 2 + xIcon.getWidth() + 2, GameUtil.canvasHeight - 5 - baoxianIcon.getHeight() - 5 - 10, 10, 10, numberIcon);
        g.drawImage(baoxianIcon, 10, GameUtil.canvasHeight - 5, 36);
        g.drawImage(xIcon, 10 + baoxianIcon.getWidth() + 2, GameUtil.canvasHeight - 5, 36);
        drawNumber(g, GameUtil.insurance, 10 + flyIcon.getWidth() + 2 + xIcon.getWidth() + 2, GameUtil.canvasHeight - 5 - 10, 10, 10, numberIcon);
        drawNumber(g, GameUtil.score, 10, 10, 10, 10, numberIcon);
    }

    /**
    * Draws an integer using a sprite.
    *
    * @param g            graphics context
    * @param number       value to draw
    * @param x            x position
    * @param y            y position
    * @param numberWidth  glyph width
    * @param numberHeight glyph height
    * @param numberImage  source image
    */
    private static void drawNumber(Graphics g, int number, int x, int y, int numberWidth, int numberHeight, Image numberImage) {
        // Each decimal character becomes an index into a vertical strip of digit glyphs. The clip
        // is set to one glyph cell and the strip is shifted up by digit × numberHeight, so digit 3
        // with height 10 draws the strip at y - 30. Successive glyphs are placed at (1 + i*14)/2,
        // giving offsets of 0, 7 and 14 px.
        String str = String.valueOf(number);
        for (int i = 0; i < str.length(); i++) {
            String ch = str.substring(i, i + 1);
            int num = Integer.parseInt(ch);

            g.setClip(x + (1 + i * 14) / 2, y, numberWidth, numberHeight);

            g.drawImage(numberImage, x + (1 + i * 14) / 2, y - num * numberHeight, 0);

            // Restores the full-canvas clip so that later drawing is not cut to the last glyph
            // cell.
            g.setClip(0, 0, GameUtil.screenWidth, GameUtil.canvasHeight);
        }
    }

    public final void update() {
    }
}
