/*
 * Lets the player switch music on and off, then return to whichever screen the program state
 * points to. Painting shows one of two status texts chosen by musicEnabled, plus confirm and
 * return labels in the bottom corners.
 */
package unnamed;

import com.main.Midlet;
import com.main.Screen;

import javax.microedition.lcdui.Graphics;

/**
 * Sound toggle menu.
 */
public final class SoundMenuScreen implements Screen {

    private Midlet midlet;

    public SoundMenuScreen(Midlet midlet) {
        this.midlet = midlet;
    }

    public final void keyReleased(int keyCode) {
    }

    public final void paint(Graphics g) {
        g.setFont(GameUtil.font);
        g.setColor(0);
        g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.canvasHeight);
        g.setColor(0xFFFFFF);

        if (Midlet.musicCanvas.musicEnabled) {
            g.drawString("\u97f3\u4e50\u5f00", GameUtil.screenWidth >> 1, (GameUtil.canvasHeight >> 1) - GameUtil.fontHeight - 5, 17);
        } else {
            g.drawString("\u97f3\u4e50\u5173", GameUtil.screenWidth >> 1, (GameUtil.canvasHeight >> 1) - GameUtil.fontHeight - 5, 17);
        }

        g.drawString("\u786e\u5b9a", 10, GameUtil.canvasHeight - 10, 36);
        g.drawString("\u8fd4\u56de", GameUtil.screenWidth - 10, GameUtil.canvasHeight - 10, 40);
    }

    public final void keyPressed(int keyCode) {
        switch (keyCode) {
            // Keys -6, -5 and '5' toggle. Enabling calls update to start playback at once, even
            // while state is 7, when the run loop would not start it.
            case -6:
            case -5:
            case '5':
                // Toggle sound
                Midlet.musicCanvas.musicEnabled = !Midlet.musicCanvas.musicEnabled;
                if (!Midlet.musicCanvas.musicEnabled) {
                    Midlet.musicCanvas.stopMusic();
                } else {
                    Midlet.musicCanvas.update();
                }
                break;

            case -7:
                // The return target comes from GameUtil.state: 2 restarts to the start screen, 3
                // resumes the board, 7 reopens the pause menu; any other state leaves this screen
                // showing.
                switch (GameUtil.state) {
                    case 2:
                        midlet.restart();
                        break;
                    case 3:
                        midlet.showGame();
                        break;
                    case 7:
                        midlet.showPauseMenu();
                        break;
                }
                break;
        }
    }

    public final void update() {
    }
}
