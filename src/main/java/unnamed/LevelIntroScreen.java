/*
 * Shows a level-number banner for 40 updates, then hands the canvas to the midlet's board screen.
 * The constructor maps the midlet's phase to a two-digit pair, and paint cuts each digit out of a
 * ten-glyph strip image with a clip rectangle, placing the label image between the two digits.
 * Keys are ignored, so the intro cannot be skipped.
 */
package unnamed;

import com.main.Midlet;
import com.main.Screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelIntroScreen implements Screen {
    private Midlet midlet;
    private Image levelNumImage;
    private Image levelLabelImage;
    /**
     * Left and right numbers shown around the label; a phase outside 0 to 8 leaves both at 0.
     */
    private int[] digits = new int[2];
    private int digitWidth;
    private int countdown = 40;

    public LevelIntroScreen(Midlet midlet) {
        levelNumImage = GameUtil.loadImage("lv/lvNum");
        // The strip holds ten equal glyphs side by side, so digit n starts at n * digitWidth.
        digitWidth = levelNumImage.getWidth() / 10;
        levelLabelImage = GameUtil.loadImage("lv/lvA");
        this.midlet = midlet;
        switch (this.midlet.phase) {
            case 0:
                digits[0] = 1; digits[1] = 1;
                break;
            case 1: case 2: case 3: case 4:
                digits[0] = 1; digits[1] = this.midlet.phase;
                break;
            // Phases 5 to 8 give 2-1 to 2-4; for example, phase 6 gives digits 2 and 2.
            case 5: case 6: case 7: case 8:
                digits[0] = 2; digits[1] = this.midlet.phase - 4;
                break;
        }
    }

    public final void keyPressed(int keyCode) {
    }

    public final void keyReleased(int keyCode) {
    }

    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
        g.setColor(0xFFFFFF);
        g.setClip((GameUtil.screenWidth >> 1) - levelLabelImage.getWidth()-5-(digitWidth>>1), GameUtil.screenHeight >> 1, digitWidth, levelNumImage.getHeight());
        // Shifting the strip left by digit * digitWidth brings that glyph under the clip window;
        // with digitWidth 12 and digit 3, the strip starts 36 pixels left of the window.
        g.drawImage(levelNumImage, (GameUtil.screenWidth >> 1) - levelLabelImage.getWidth()-5 - digits[0] * digitWidth-(digitWidth>>1), GameUtil.screenHeight >> 1, Graphics.TOP | Graphics.LEFT);
        // The clip is reset so the label is not cut down to the digit window.
        g.setClip(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
        g.drawImage(levelLabelImage, (GameUtil.screenWidth >> 1)-(digitWidth>>1), (GameUtil.screenHeight >> 1) + (levelNumImage.getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
        g.setClip((GameUtil.screenWidth >> 1) + levelLabelImage.getWidth()+5-(digitWidth>>1), GameUtil.screenHeight >> 1, digitWidth, levelNumImage.getHeight());
        g.drawImage(levelNumImage, (GameUtil.screenWidth >> 1) + levelLabelImage.getWidth() +5- digits[1] * digitWidth-(digitWidth>>1), GameUtil.screenHeight >> 1, Graphics.TOP | Graphics.LEFT);
    }
    
    public final void update() {
        // The switch fires only when the count hits exactly zero, so later calls keep decrementing
        // without switching again.
        countdown--;
        if (countdown == 0) {
            Midlet.musicCanvas.setScreen(midlet.board);
        }
    }
}
