/*
 * Runs a two-step exit flow: stage 0 asks whether to quit, and stage 1 shows a promotional page
 * over the back image. keyPressed moves stage from 0 to 1 or returns to the game through
 * midlet.restart(). In stage 1 it either opens a page built by buildUrl() and then destroys the
 * MIDlet, or it stops MusicCanvas and quits. paint reads the same stage field, so each key change
 * shows on the next repaint.
 */
package unnamed;

import com.main.Midlet;
import com.main.MusicCanvas;
import com.main.Screen;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ExitScreen2 implements Screen {
  private Midlet midlet;
  
  private Image backImage;
  
  /**
   * 0 shows the confirmation prompt and 1 shows the promotional page; only keyPressed changes it,
   * and nothing sets it back to 0.
   */
  private int stage = 0;
  
  public ExitScreen2(Midlet midlet) {
    this.midlet = midlet;
  
    this.backImage = GameUtil.loadImage("back");
  }

	public final void paint( Graphics g ) {
		g.setColor( 0x0 );
		g.fillRect( 0, 0, GameUtil.screenWidth, GameUtil.screenHeight );

		g.setColor( 0xFFFFFF );
		g.setFont(GameUtil.font);

		if (stage == 0) {
			g.drawString("是否退出", GameUtil.screenWidth >> 1, GameUtil.screenHeight >> 1,
					Graphics.TOP | Graphics.HCENTER);

			g.drawString("是", 0, GameUtil.screenHeight, Graphics.BOTTOM
					| Graphics.LEFT);
			g.drawString("否", GameUtil.screenWidth, GameUtil.screenHeight,
					Graphics.BOTTOM | Graphics.RIGHT);
		} else {
			// Anchor 0 is treated as TOP|LEFT in MIDP, so the image is pinned to the top-left
			// screen corner.
			g.drawImage(backImage, 0, 0, 0);
			// Three lines are stacked around the vertical centre: the middle one starts at half
			// height, and the others are offset by one font height plus 2 px.
			g.drawString("更多精彩游戏", GameUtil.screenWidth >> 1,
					(GameUtil.screenHeight >> 1) - GameUtil.fontHeight - 2,
					Graphics.TOP | Graphics.HCENTER);
			g.drawString("尽在游戏频道", GameUtil.screenWidth >> 1,
					GameUtil.screenHeight >> 1, Graphics.TOP
							| Graphics.HCENTER);
			g.drawString("wap.games.example", GameUtil.screenWidth >> 1,
					(GameUtil.screenHeight >> 1) + GameUtil.fontHeight + 2,
					Graphics.TOP | Graphics.HCENTER);

			g.drawString("确定", 0, GameUtil.screenHeight, Graphics.BOTTOM
					| Graphics.LEFT);
			g.drawString("退出", GameUtil.screenWidth, GameUtil.screenHeight,
					Graphics.BOTTOM | Graphics.RIGHT);
		}
	}

  public final void keyPressed(int keyCode) {
    if (stage == 0) {
      if (keyCode == -6) {
        stage = 1;
      }
      if (keyCode == -7) {
        midlet.restart();
        return;
      }
    } else {

      if (keyCode == -6) {
        try {
          // notifyDestroyed is reached only if platformRequest returns normally; on an exception
          // the trace is printed and the screen stays on stage 1.
          midlet.platformRequest(buildUrl());
          midlet.notifyDestroyed();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      if (keyCode == -7) {
        // Clears the static MusicCanvas.running flag before ending the MIDlet; this branch opens
        // no URL.
        MusicCanvas.running = false;
        midlet.notifyDestroyed();
      }
    }
  }

	/**
	 * Appends the UTF string stored in the "/u" resource to a fixed base URL. If the resource is
	 * absent or readUTF throws, the base URL is returned unchanged, because the append happens
	 * only after a successful read.
	 */
	private String buildUrl() {
		String url = "http://portal.example/channel.do?url=http://games.example";

		DataInputStream dis = null;
		try {
			InputStream is = getClass().getResourceAsStream("/u");
			if (is != null) {
				dis = new DataInputStream(is);
				String r = dis.readUTF();
				url += r;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (dis != null)
				try {
					dis.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
		}
		return url;
	}

  public final void keyReleased(int keyCode) {
  }
  
  public final void update() {
  }
}
