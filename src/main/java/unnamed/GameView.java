/*
 * A first-start prompt that paints a yes/no question on a black screen and waits for one of two
 * key codes. The answer goes into a static flag; then the display switches to the given music
 * canvas and the given thread is started, so that thread must not have been started before.
 */
package unnamed;

import com.main.Midlet;
import com.main.MusicCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * The question at the first start: turn the music on? The left soft key
 * answers yes, the right soft key no; either then starts the game's canvas.
 */
public final class GameView {

    /**
     * Stays false until an answer arrives, and also stays false after a no.
     */
    public static boolean keyPressedFlag = false;

    private Midlet midlet;
    private MusicCanvas musicCanvas;
    private Thread thread;
    private int yesKey, noKey, width, height;

    public GameView(Midlet midlet, MusicCanvas musicCanvas, Thread thread, int yesKey, int noKey,
            int width, int height, String contentType) {
        this.midlet = midlet;
        this.musicCanvas = musicCanvas;
        this.thread = thread;
        this.yesKey = yesKey;
        this.noKey = noKey;
        this.width = width;
        this.height = height;
    }

    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, width, height);
        g.setColor(0xFFFFFF);
        g.setFont(GameUtil.font);
        // Shifts halve the size, so a 240x320 screen anchors the text top-centre at (120,160).
        g.drawString("\u662f\u5426\u5f00\u542f\u97f3\u4e50?", width >> 1, height >> 1, Graphics.TOP | Graphics.HCENTER);
        // The two labels sit in the bottom corners, left for the yes key and right for the no key.
        g.drawString("\u662f", 0, height, Graphics.BOTTOM | Graphics.LEFT);
        g.drawString("\u5426", width, height, Graphics.BOTTOM | Graphics.RIGHT);
    }

    public final void keyPressed(int keyCode) {
        // Any other key code is ignored.
        if (keyCode == yesKey || keyCode == noKey) {
            keyPressedFlag = keyCode == yesKey;
            Display.getDisplay(midlet).setCurrent(musicCanvas);
            thread.start();
        }
    }
}
