/*
 * Plays a five-stage story sequence: update advances the stage every 72 calls, and paint draws
 * that stage's text, picture and effect animation. Head pictures are loaded lazily in paint after
 * update drops the previous one. Stage 4 ends by restarting the midlet once the head sprite
 * reaches its last frame, and pressing '#' restarts at any time. drawWrappedText lays the story
 * lines out in a 60-pixel band near the bottom of the canvas.
 */
package unnamed;

import com.main.Midlet;
import com.main.Screen;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StoryScreen implements Screen {
    private Midlet midlet;
    private Image headImage;
    private Sprite effectSprite;
    /**
     * Index into storyLines and into the head picture name, from 0 to 4.
     */
    private byte stage = 0;
    private String[] storyLines = {
        "人类$究竟为何存在于这个世界" ,
        "持续的战争，无尽的掠夺" ,
        "人类的文明即将毁于一旦",
        "但是",
        "还有最后一颗希望的流星$在黑暗中闪耀着" 
    };
    /**
     * Counts the frames spent in the current stage; paint also reads it to trigger the effect at
     * frame 63.
     */
    private int frameCounter = 0;
    private Sprite s;

    public StoryScreen(Midlet midlet) {
        this.midlet = midlet;
        s = new Sprite("/head/head4.sprite", "/lvhead.png");
        s.setPosition(0, 0);
        effectSprite = new Sprite("/eff.sprite", "/eff.png");
        effectSprite.setAnimation((byte)1);
        headImage = GameUtil.loadImage("head/head1");
    }

    public final void keyPressed(int keyCode) {
        switch (keyCode) {
            // '#' skips the story
            case '#':
                midlet.restart();
                break;
        }
    }

    public final void keyReleased(int keyCode) {
    }

    public final void update() {
        // Stages 0 to 3 are timed: frameCounter climbs from 0 to 71 and the next call moves on, so
        // each stage lasts 72 calls.
        if (stage != 4) {
            if (frameCounter > 70) {
                stage++;
                frameCounter = 0;
                // Dropping the picture makes paint load the next stage's head image on its next
                // call.
                headImage = null;
            } else {
                frameCounter++;
            }
        } else {
            // Stage 4 has no timer; it waits for the head sprite, which paint advances one frame
            // per paint call.
            if (s.getFrame() == s.getFrameCount() - 1) {
                midlet.restart();
            }
        }
    }

    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.canvasHeight);
        switch (stage) {
            case 0:
                g.setColor(0);
                g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.canvasHeight);
                drawWrappedText(g, storyLines[stage], 5, GameUtil.canvasHeight - 60, GameUtil.screenWidth - 10, 60, -1);
                break;
            case 1:   
                if (headImage == null) {
                    headImage = GameUtil.loadImage("head/head" + stage);
                }
                g.drawImage(headImage, 0, 0, 0);
                drawWrappedText(g, storyLines[stage], 5, GameUtil.canvasHeight - 60, GameUtil.screenWidth - 10, 60, -1);
                // At frame 63 the effect switches once to animation 0 and restarts from frame 0;
                // on other frames it falls back to animation 1.
                if (frameCounter == 63) {
                    if (effectSprite.getAnimation() != 0) {
                        effectSprite.setAnimation((byte)0);
                        effectSprite.setPlaying(true);
                        effectSprite.setFrame((byte)0);
                    }
                } else if (effectSprite.getAnimation() != 1) {
                        effectSprite.setAnimation((byte)1);
                        effectSprite.setPlaying(true);
                }
                // Stopping play at the last frame keeps the effect from looping.
                if (effectSprite.getFrame() == effectSprite.getFrameCount() - 1) {
                    effectSprite.setPlaying(false);
                }
                // The effect advances only on every third canvas frame, so it runs at a third of
                // the frame rate.
                if (Midlet.musicCanvas.frame % 3 == 0) {
                    effectSprite.nextFrame();
                 }
                effectSprite.paint(g);
                break;
            case 2:
                if (headImage == null) {
                    headImage = GameUtil.loadImage("head/head" + stage);
                }
                g.drawImage(headImage, 0, 0, 0);
                drawWrappedText(g, storyLines[stage], 5, GameUtil.canvasHeight - 60, GameUtil.screenWidth - 10, 60, -1);
                if (frameCounter == 63) {
                    if (effectSprite.getAnimation() != 0) {
                        effectSprite.setAnimation((byte)0);
                        effectSprite.setPlaying(true);
                        effectSprite.setFrame((byte)0);
                    }
                } else if (effectSprite.getAnimation() != 1) {
                    effectSprite.setAnimation((byte)1);
                    effectSprite.setPlaying(true);
                }
                if (effectSprite.getFrame() == effectSprite.getFrameCount() - 1) {
                    effectSprite.setPlaying(false);
                }
                if (Midlet.musicCanvas.frame % 3 == 0) {
                    effectSprite.nextFrame();
                }
                effectSprite.paint(g);
                break;
            case 3:
                 g.setColor(0);
                 g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.canvasHeight);
                 drawWrappedText(g, storyLines[stage], 5, GameUtil.canvasHeight - 60, GameUtil.screenWidth - 10, 60, -1);
                 break;
            case 4:
                if (headImage == null) {
                    headImage = GameUtil.loadImage("head/head" + stage);
                }
                g.drawImage(headImage, 0, 0, 0);
                // Advancing the sprite here ties its pace to paint calls, and update relies on
                // that pace to end the story.
                s.nextFrame();
                s.paint(g);
                drawWrappedText(g, storyLines[stage], 5, GameUtil.canvasHeight - 60, GameUtil.screenWidth - 10, 60, -1);
                if (effectSprite.getAnimation() != 1) {
                    effectSprite.setAnimation((byte)1);
                    effectSprite.setPlaying(true);
                }
                if (effectSprite.getFrame() == effectSprite.getFrameCount() - 1) {
                    effectSprite.setPlaying(false);
                }
                if (Midlet.musicCanvas.frame % 3 == 0) {
                    effectSprite.nextFrame();
                }               
                effectSprite.paint(g);
                break;
        }
        // The skip hint is drawn last so it sits on top of every stage.
        g.setColor(0xff0000);
        g.drawString("按#键跳过!", GameUtil.screenWidth >> 1, 0, Graphics.TOP | Graphics.HCENTER);
    }

     private int linesPerPage = 0;
     private int spare = 0;
     // Draws text character by character, wrapping at the width; '$' forces a line break
     private void drawWrappedText(Graphics g, String text, int x, int y, int width, int height, int color) {
        Font font = GameUtil.font;
        g.setColor(0xFFFFFF);
        g.setFont(font);
        int lineHeight = font.getHeight();
        int currentLine = 0;
        // The band height is fixed at 60 here; for example, a 20-pixel font gives three lines, and
        // any text past the third line is dropped.
        linesPerPage = 60 / lineHeight;
        // Every line starts at x 5.
        int currentX = 5;
        for (int i = 0; i < text.length(); i++) {
            int charWidth = font.charWidth(text.charAt(i));
            // A '$' starts a new line and resets x to 5.
            if (text.charAt(i) == '$') {
                currentLine++;
                if (currentLine >= linesPerPage) {
                    return;
                }
                currentX = 5;
            }
            // Wraps when the next character would pass the width, before that character is drawn.
            if (currentX + charWidth > width) {
                currentLine++;
                if (currentLine >= linesPerPage) {
                    return;
                }
                currentX = 5;
            }
            if (currentLine >= 0) {
                if (text.charAt(i) == '$') {
                    // Cancels the addition below so a '$' takes no horizontal space.
                    currentX -= charWidth;
                } else {
                // Anchor 20 is TOP | LEFT.
                g.drawChar(text.charAt(i), currentX, y + currentLine * lineHeight, 20);
                }
            }
            currentX += charWidth;
        }
    }
}
