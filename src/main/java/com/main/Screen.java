package com.main;

import javax.microedition.lcdui.Graphics;

/**
 * Every major screen in the game implements this interface.
 */
public interface Screen {

    void paint2(Graphics g);

    void keyPressed2(int keyCode);

    void keyReleased2(int keyCode);

    void update();
}
