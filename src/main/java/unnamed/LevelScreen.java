/*
 * Tallies the level result in steps driven entirely by paint. The background slides up, the UI
 * animation plays to frame 23, then three rows are wiped in from left to right in turn: insurance
 * times 1000, lives times 5000, and their total. Each wipe is a clip whose width grows by 10 per
 * paint after a short pause. A key press either skips to frame 23 or adds the total to the score
 * and opens the title card.
 */
package unnamed;

import com.main.Midlet;
import com.main.Screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Level result screen that tallies the collected items into a score.
 */
public final class LevelScreen implements Screen {

    private Midlet midlet;
    private Image background;
    private Sprite uiSprite;
    private Sprite[] itemSprites;
    private Image numImage;
    private Image xImage;
    private int totalScore;

    private int slideOffset;
    private int clipX, clipY, revealWidth, revealHeight, revealMax;
    private boolean growing = false;
    private int timer = 0;
    private int stage = 0;

    public LevelScreen(Midlet midlet) {
        this.midlet = midlet;
        background = GameUtil.loadImage("lv/bj");
        // Starting one canvas height down, the background rises 40 px per paint; with a height of
        // 320 it reaches 0 after eight paints.
        slideOffset = GameUtil.canvasHeight;

        uiSprite = new Sprite("/ui/ui.sprite", "/ui/ui.png");
        uiSprite.setPosition(GameUtil.screenWidth >> 1, GameUtil.canvasHeight >> 1);

        itemSprites = new Sprite[2];
        numImage = GameUtil.loadImage("ui/num");
        xImage = GameUtil.loadImage("ui/X");

        for (int i = 0; i < 2; i++) {
            itemSprites[i] = new Sprite("/daoju.sprite", "/daoju.png");
            itemSprites[i].setAction((byte) (i + 8));
        }

        // For insurance 2 and lives 3 this is 2000 + 15000 = 17000.
        totalScore = GameUtil.insurance * 1000 + GameUtil.lives * 5000;
        revealWidth = 0;
    }

    public final void paint(Graphics g) {
        g.drawImage(background, 0, slideOffset, 0);
        if (slideOffset > 0) {
            slideOffset -= 40;
            return;
        }

        uiSprite.paint(g);

        // Until frame 23, each paint only draws and advances the UI sprite; later frames are
        // clamped back to 23.
        if (uiSprite.getFrame() < 23) {
            uiSprite.nextFrame();
            return;
        }
        if (uiSprite.getFrame() > 23) {
            uiSprite.setFrame((byte) 23);
        }

        // The wipe rectangle comes from uiSprite rect 2, moved left by an item sprite's width and
        // up by its height.
        clipX = uiSprite.getRectX(2) - itemSprites[1].getWidth();
        clipY = uiSprite.getRectY(2) - itemSprites[0].getHeight();
        revealMax = uiSprite.getRectWidth(2);
        revealHeight = uiSprite.getRectHeight(2);

        if (!growing) {
            // Counts eight paints, so the wipe starts on the ninth paint after each stage begins.
            if (timer == 8) {
                growing = true;
                timer = 0;
            } else {
                timer++;
            }
        }

        if (growing) {
            if (revealWidth < revealMax) {
                revealWidth += 10;
            } else if (stage < 2) {
                stage++;
                growing = false;
                revealWidth = 0;
            }
        }

        switch (stage) {
            case 0:
                // Only the part of the row inside the growing clip is visible, which produces the
                // left-to-right wipe.
                g.setClip(clipX, clipY, revealWidth, revealHeight);
                itemSprites[0].nextFrame();
                itemSprites[0].setPosition(uiSprite.getRectX(0), uiSprite.getRectY(0));
                itemSprites[0].paint(g);
                g.setColor(0xFF0000);
                drawNumber(g, 1000, uiSprite.getRectX(1), itemSprites[0].getY(), 10, 10, numImage);
                g.drawImage(xImage, uiSprite.getRectX(1) + 40, itemSprites[0].getY(), 20);
                drawNumber(g, GameUtil.insurance, uiSprite.getRectX(1) + 50, itemSprites[0].getY(), 10, 10, numImage);
                break;

            case 1:
                // Rows already revealed are drawn with the full clip, then the clip is narrowed
                // for the row being wiped, placed 30 px below the one above.
                g.setClip(0, 0, GameUtil.screenWidth, GameUtil.canvasHeight);
                itemSprites[0].nextFrame();
                itemSprites[0].setPosition(uiSprite.getRectX(0), uiSprite.getRectY(0));
                itemSprites[0].paint(g);
                drawNumber(g, 1000, uiSprite.getRectX(1), itemSprites[0].getY(), 10, 10, numImage);
                g.drawImage(xImage, uiSprite.getRectX(1) + 40, itemSprites[0].getY(), 20);
                drawNumber(g, GameUtil.insurance, uiSprite.getRectX(1) + 50, itemSprites[0].getY(), 10, 10, numImage);

                g.setClip(clipX, clipY, revealWidth, revealHeight);
                itemSprites[1].nextFrame();
                itemSprites[1].setPosition(uiSprite.getRectX(0), itemSprites[0].getY() + 20 + 10);
                itemSprites[1].paint(g);
                drawNumber(g, 5000, uiSprite.getRectX(1), itemSprites[1].getY(), 10, 10, numImage);
                g.drawImage(xImage, uiSprite.getRectX(1) + 40, itemSprites[1].getY(), 20);
                drawNumber(g, GameUtil.lives, uiSprite.getRectX(1) + 50, itemSprites[1].getY(), 10, 10, numImage);
                break;

            case 2:
                g.setClip(0, 0, GameUtil.screenWidth, GameUtil.canvasHeight);
                itemSprites[0].nextFrame();
                itemSprites[0].setPosition(uiSprite.getRectX(0), uiSprite.getRectY(0));
                itemSprites[0].paint(g);
                itemSprites[1].nextFrame();
                itemSprites[1].setPosition(uiSprite.getRectX(0), itemSprites[0].getY() + 20 + 10);
                itemSprites[1].paint(g);
                drawNumber(g, 1000, uiSprite.getRectX(1), itemSprites[0].getY(), 10, 10, numImage);
                g.drawImage(xImage, uiSprite.getRectX(1) + 40, itemSprites[0].getY(), 20);
                drawNumber(g, GameUtil.insurance, uiSprite.getRectX(1) + 50, itemSprites[0].getY(), 10, 10, numImage);
                drawNumber(g, 5000, uiSprite.getRectX(1), itemSprites[1].getY(), 10, 10, numImage);
                g.drawImage(xImage, uiSprite.getRectX(1) + 40, itemSprites[1].getY(), 20);
                drawNumber(g, GameUtil.lives, uiSprite.getRectX(1) + 50, itemSprites[1].getY(), 10, 10, numImage);

                g.setClip(clipX, clipY, revealWidth, revealHeight);
                drawNumber(g, totalScore, uiSprite.getRectX(1), itemSprites[1].getY() + 20 + 10, 10, 10, numImage);
                break;
        }
    }

    /**
     * Treats numImg as a column of 10 px tall digit cells: each digit is clipped to a 10 by 10
     * box, and the image is shifted up by digit * 10 so only that cell shows.
     */
    private static void drawNumber(Graphics g, int value, int x, int y, int digitWidth, int digitHeight, Image numImg) {
        String str = String.valueOf(value);
        int savedX = g.getClipX(), savedY = g.getClipY(), savedWidth = g.getClipWidth(), savedHeight = g.getClipHeight();
        for (int i = 0; i < str.length(); i++) {
            // A minus sign would make parseInt throw, so value must not be negative.
            int digit = Integer.parseInt(str.substring(i, i + 1));
            // Digits step about 7 px apart; for 5000 the x offsets are 0, 7, 14 and 21. clipRect
            // intersects with the current wipe clip, and restoring the saved clip keeps the cells
            // from shrinking each other.
            g.clipRect((1 + i * 14) / 2 + x, y, 10, 10);
            g.drawImage(numImg, (1 + i * 14) / 2 + x, y - digit * 10, 0);
            g.setClip(savedX, savedY, savedWidth, savedHeight);
        }
    }

    public final void keyPressed(int keyCode) {
        if (uiSprite.getFrame() < 23) {
            uiSprite.setFrame((byte) 23);
        } else {
            midlet.showLevelHead();
            // The score is added only here; the screen is replaced just before, so later keys go
            // to the title card.
            GameUtil.score += totalScore;
        }
    }

    public final void keyReleased(int keyCode) {
    }

    public final void update() {
    }
}
