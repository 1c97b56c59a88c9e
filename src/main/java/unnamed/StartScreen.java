/*
 * Runs the main menu as a three-state machine driven by paint and update. In state 0, six icons
 * slide in from the right, and the up and down keys move a selection that wraps around. A select
 * key switches to state 1: the chosen icon jumps to the top centre while the others slide back
 * out. Once they are off screen, the state becomes 2, and update opens the screen that matches
 * selectedIndex.
 */
package unnamed;

import com.main.Midlet;
import com.main.Screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main menu and entrance animation screen.
 */
public final class StartScreen implements Screen {

    private Image background, menuIcons[], menuSelectedIcons[];
    private Midlet midlet;
    private int iconX[], iconY[], iconHeight, iconWidth, selectedIndex, startY, gap;
    private int state = 0;

    public StartScreen(Midlet midlet) {
        this.midlet = midlet;
        background = GameUtil.loadImage("Menu/menuBJ");
        menuIcons = new Image[6];
        menuSelectedIcons = new Image[6];
        iconY = new int[menuIcons.length];
        iconX = new int[menuIcons.length];
        for (int i = 0; i < menuIcons.length; i++) {
            menuIcons[i] = GameUtil.loadImage("Menu/menu" + i);
            menuSelectedIcons[i] = GameUtil.loadImage("Menu/menu" + i + "1");
        }

        iconWidth = menuIcons[0].getWidth();
        iconHeight = menuIcons[0].getHeight();

        // Both spacings scale with the canvas height from a 320 px base, so a 320 px canvas gives
        // 20 px each.
        startY = 20 * GameUtil.canvasHeight / 320;
        gap = 20 * GameUtil.canvasHeight / 320;

        for (int i = 0; i < menuIcons.length; i++) {
            // Every icon starts 70 px past the right edge and slides in during paint.
            iconX[i] = GameUtil.screenWidth + 70;
            // This uses integer division. For example, canvasHeight 320, iconHeight 30 and gap 20
            // give 320/300 = 1, so the rows fall at y 21, 71, 121 and so on.
            iconY[i] = startY + GameUtil.canvasHeight / (6 * (iconHeight + gap)) + i * (iconHeight + gap);
        }

    }


    /* (non-Javadoc)
    * @see com.main.Screen#keyPressed(int)
    */
    public final void keyPressed(int key) {
        // Keys are ignored once the exit animation has begun, so the selection can no longer
        // change.
        if (state == 0) {
            switch (key) {
                case -5:
                case -6:
                case '5': {
                    state = 1;
                    break;
                }
                case '8':
                case -2: {
                    // The selection wraps around the six entries, 0 to 5.
                    if (selectedIndex == 5) {
                        selectedIndex = 0;
                    } else {
                        selectedIndex++;
                    }
                    break;
                }
                case -1:
                case '2': {
                    if (selectedIndex == 0) {
                        selectedIndex = 5;
                    } else {
                        selectedIndex--;
                    }
                    break;
                }
            }
        }
    }

    /* (non-Javadoc)
     * @see com.main.Screen#keyReleased(int)
     */
    public final void keyReleased(int key) {
    }

    /* (non-Javadoc)
      * @see com.main.Screen#paint(javax.microedition.lcdui.Graphics)
      */
    public final void paint(Graphics g) {
        g.setClip(0, 0, GameUtil.screenWidth, GameUtil.canvasHeight);
        g.setColor(0x00000000);
        g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.canvasHeight);
        g.drawImage(background, 0, 0, 0);

        if (state == 0) {
            for (int i = 0; i < menuIcons.length; i++) {
                g.drawImage(menuIcons[i], iconX[i] - menuIcons[i].getWidth() + 10, iconY[i], 20);


                if (i == selectedIndex) {
                    g.drawImage(menuSelectedIcons[i], iconX[i] - menuIcons[i].getWidth() + 10, iconY[i], 20);
                }
                // The animation advances once per paint call. An icon starts at screenWidth + 70
                // and moves 20 px per frame, so after four frames it reaches the resting x of
                // screenWidth - 10 and stops. The equality test relies on that 80 px gap being a
                // multiple of 20.
                if (iconX[i] != GameUtil.screenWidth - 10) {
                    iconX[i] -= 20;
                }

            }
        } else if (state == 1) {


            for (int i = 0; i < iconY.length; i++) {
                if (selectedIndex == i) {
                    iconX[i] = (GameUtil.screenWidth >> 1) + (iconWidth >> 1);
                    iconY[i] = 20;

                } else if (selectedIndex != i) {
                    // Unselected icons move back 20 px per frame. The first one found at or past
                    // its start position sets state 2.
                    if (iconX[i] < GameUtil.screenWidth + 70) {
                        iconX[i] += 20;
                    } else {
                        state = 2;
                    }

                }

                g.drawImage(menuIcons[i], iconX[i] - menuIcons[i].getWidth(), iconY[i], 20);

            }

        }
    }

    /* (non-Javadoc)
      * @see com.main.Screen#update()
      */
    public final void update() {
        // Acts only after the exit animation finishes. The case numbers follow the icon order
        // loaded as menu0 to menu5.
        if (state == 2) {
            switch (selectedIndex) {
                case 0: {
                    midlet.showLevelHead();
                    break;
                }
                case 1: {

                    Midlet.musicCanvas.setScreen(new ExitScreen(midlet));

                    break;
                }
                case 2: {
                    midlet.showSoundMenu();
                    break;
                }
                case 3: {
                    midlet.showHelp();
                    break;
                }
                case 4: {

                    Midlet.musicCanvas.setScreen(new AboutScreen(midlet));
                    break;
                }
                case 5: {
                    Midlet.musicCanvas.setScreen(new ExitScreen2(midlet));
                    break;
                }
            }
        }
    }
}
