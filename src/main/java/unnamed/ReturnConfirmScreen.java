/*
 * Asks whether to return to the main menu. Key code -6 calls midlet.restart(), key code -7 goes
 * back to the pause menu, and other keys are ignored.
 */
package unnamed;

import com.main.Midlet;
import com.main.Screen;

import javax.microedition.lcdui.Graphics;

public final class ReturnConfirmScreen implements Screen {
  private Midlet midlet;
  
  public ReturnConfirmScreen(Midlet game) {
    this.midlet = game;
  
  }
  
  public final void keyPressed(int key) {
    switch (key) {
      case -6:
        midlet.restart();
        break;
      case -7:
        midlet.showPauseMenu();
        break;
    }
  }
  
  public final void keyReleased(int key) {
  }
  
  public final void paint(Graphics graphics) {
    graphics.setColor(0);
    graphics.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
    
    // -1 has every RGB bit set, so the text is white.
    graphics.setColor(-1);
    // Anchors 1|32 (HCENTER|BOTTOM) and 17 (HCENTER|TOP) put the two halves of the question just
    // above and below the vertical centre.
    graphics.drawString("是否返回", GameUtil.screenWidth >> 1, GameUtil.screenHeight >> 1, 1 | 32);
    graphics.drawString("主菜单", GameUtil.screenWidth >> 1, GameUtil.screenHeight >> 1, 17);
    
    // 8|32 is RIGHT|BOTTOM and 4|32 is LEFT|BOTTOM, pinning the two answers to the bottom corners.
    graphics.drawString("否", GameUtil.screenWidth, GameUtil.screenHeight, 8 | 32);
    graphics.drawString("是", 0, GameUtil.screenHeight, 4 | 32);
  }
  
  	public final void update() {
	}
}
