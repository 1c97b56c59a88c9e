/*
 * Asks for confirmation before leaving. The confirm key opens an address built from a fixed prefix
 * plus an optional UTF string in the /u resource, then ends the MIDlet. The return key goes back
 * to the start screen. Painting is a black fill, a background image and four centred or
 * corner-anchored texts.
 */
package unnamed;

import com.main.Midlet;
import com.main.Screen;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Exit confirmation screen.
 */
public final class ExitScreen implements Screen {

    private Midlet midlet;
    private Image background;

    public ExitScreen(Midlet midlet) {
        this.midlet = midlet;
        background = GameUtil.loadImage("back");
    }

    public final void paint(Graphics g) {
        // Black background
        g.setColor(0);
        g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
        g.setColor(0xFFFFFF);
        g.drawImage(background, 0, 0, 0);

        // Text
        g.setFont(GameUtil.font);
        // Anchor 17 is HCENTER|TOP; the two lines sit one font height above and below the vertical
        // middle.
        g.drawString("\u4f60\u786e\u5b9a\u8981\u8bbf\u95ee\u6e38\u620f", GameUtil.screenWidth >> 1, (GameUtil.screenHeight >> 1) - GameUtil.fontHeight, 17);
        g.drawString("\u9891\u9053\u5e76\u9000\u51fa\u6e38\u620f\u5417?", GameUtil.screenWidth >> 1, (GameUtil.screenHeight >> 1) + GameUtil.fontHeight, 17);

        // Confirm and return labels
        g.drawString("\u786e\u5b9a", 0, GameUtil.screenHeight, 36);
        // Anchors 36 and 40 are BOTTOM|LEFT and BOTTOM|RIGHT, pinning the labels to the lower
        // corners.
        g.drawString("\u8fd4\u56de", GameUtil.screenWidth, GameUtil.screenHeight, 40);
    }

    public final void keyPressed(int keyCode) {
        if (keyCode == -6) {
            // Confirm exit – open URL
            try {
                midlet.platformRequest(readUrl());
                // Reached only if platformRequest did not throw; otherwise the stack trace is
                // printed and this screen stays.
                midlet.notifyDestroyed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (keyCode == -7) {
            midlet.restart();
        }
    }

    private String readUrl() {
        String url = "http://games.example";
        DataInputStream dis = null;
        try {
            InputStream is = getClass().getResourceAsStream("/u");
            if (is != null) {
                dis = new DataInputStream(is);
                // readUTF reads a two-byte length, then that many modified UTF-8 bytes; on any
                // failure the prefix alone is returned.
                String part = dis.readUTF();
                url = url + part;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return url;
    }

    public final void keyReleased(int keyCode) {
    }

    public final void update() {
    }
}
