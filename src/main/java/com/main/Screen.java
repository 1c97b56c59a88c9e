package com.main;

import javax.microedition.lcdui.Graphics;

/**
 * Every major screen in the game implements this interface.
 */
public interface Screen {

    /**
     * update runs once per MusicCanvas loop, and paint follows each repaint.
     */
    void paint(Graphics g);

    void keyPressed(int keyCode);

    void keyReleased(int keyCode);

    void update();
}
