/*
 * Shows a scrolling text block loaded from the about.txt resource, with a title above it and a
 * back label at the lower right. The up and down keys go to the text view for scrolling, and key
 * -7 returns control through midlet.restart().
 */
package unnamed;

import com.main.Midlet;
import com.main.Screen;

import javax.microedition.lcdui.Graphics;

/**
 * Displays the about screen with introduction text.
 */
public final class AboutScreen implements Screen {
    private Midlet midlet;
    private ScrollableText textView;

    public AboutScreen(Midlet midlet) {
        this.midlet = midlet;
        // The text box is inset 10 px from each side and starts one font height plus 10 px down,
        // which leaves room for the title above it and the back label below it.
        textView = new ScrollableText("/about.txt", 10, GameUtil.fontHeight + 10, GameUtil.screenWidth - 20, GameUtil.canvasHeight - 20 - GameUtil.fontHeight - 5);
    }

    public final void update() {
    }

    /**
     * Renders the text block and static labels.
     */
    public final void paint(Graphics g) {
        g.setColor(0x00000000);
        g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.canvasHeight);
        g.setFont(GameUtil.font);
        g.setColor(0x00FFFFFF);
        textView.paint(g);
        g.setColor(0x00FFFFFF);
        // Anchor 17 is HCENTER|TOP, which centres the title. Anchor 40 is RIGHT|BOTTOM, which pins
        // the back label to the corner.
        g.drawString("关于", GameUtil.screenWidth >> 1, 10, 17);
        g.drawString("返回", GameUtil.screenWidth - 10, GameUtil.canvasHeight - 10, 40);
    }

    public final void keyPressed(int key) {
        if (key != -2 && key != '8' && key != -1 && key != '2') {//方向键上下键盘按键
            if (key == -7) {

                midlet.restart();
            }
        } else {
            textView.keyPressed(key);
        }
    }

    public final void keyReleased(int key) {
    }
}
