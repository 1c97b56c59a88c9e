/*
 * Shows a full-screen help page. A ScrollableText loaded from "/help.txt" fills the area between
 * the title row and the bottom label, and scroll keys are forwarded to it. Key code -7 leaves to a
 * target chosen by GameUtil.state.
 */
package unnamed;

import com.main.Midlet;
import com.main.Screen;

import javax.microedition.lcdui.Graphics;

public final class HelpScreen implements Screen {
	private Midlet midlet;

	private ScrollableText helpView;

	public HelpScreen(Midlet midlet) {
		this.midlet = midlet;
		// The view starts one font height below the 10 px title margin, and its height leaves room
		// for that title, the bottom label and the margins.
		helpView = new ScrollableText("/help.txt", 10, 10 + GameUtil.fontHeight,
				GameUtil.screenWidth - 20, GameUtil.canvasHeight - 20 - GameUtil.fontHeight - 5);
	}

	public final void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.canvasHeight);
		g.setFont(GameUtil.font);

		g.setColor(0xFFFFFF);
		helpView.paint(g);

		g.setColor( 0xFFFFFF );
		g.drawString( "帮助", GameUtil.screenWidth >> 1, 10, 
				Graphics.HCENTER | Graphics.TOP );
		g.drawString( "返回", GameUtil.screenWidth - 10, GameUtil.canvasHeight - 10,
				Graphics.RIGHT | Graphics.BOTTOM );
	}

	public final void keyPressed(int keyCode) {
		// down/up keys and the 8/2 number keys scroll the help text
		if (keyCode == -2 || keyCode == '8'
				|| keyCode == -1 || keyCode == '2') {
			helpView.keyPressed(keyCode);
		} else if (keyCode == -7)
			switch (GameUtil.state) {
			case 2:
				midlet.restart();
				break;
			case 7:
				midlet.showPauseMenu();
			}
	}

	public final void keyReleased(int keyCode) {
	}

	public final void update() {
	}
}
