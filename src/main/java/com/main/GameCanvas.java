/*
 * Keeps the first screen repainted every 40 ms and passes its painting and key presses to a
 * GameView built from both canvases and the music thread. A key press ends the repaint loop once
 * the music canvas's thread is alive. It can also switch background music on through
 * GameView.keyPressedFlag.
 */
package com.main;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.GameUtil;
import unnamed.GameView;

/**
 * Canvas shown at first start; forwards painting and keys to the game view.
 */
public final class GameCanvas extends Canvas implements Runnable {

    private GameView gameView;
    private Thread thread;
    private boolean running = true;

    public GameCanvas(Midlet midlet) {
        gameView = new GameView(
                midlet, Midlet.musicCanvas, Midlet.musicCanvas.thread,
                -6, -7,
                GameUtil.screenWidth, GameUtil.screenHeight,
                "audio/midi"
        );

        setFullScreenMode(true);
        thread = new Thread(this);
        thread.start();
    }

    protected final void paint(Graphics g) {
        gameView.paint(g);
    }

    public final void keyPressed(int keyCode) {
        gameView.keyPressed(keyCode);
        // Stays true until the music canvas's thread has been started; after that, run's next
        // check ends the loop.
        running = !Midlet.musicCanvas.thread.isAlive(); // answered: the game's canvas has taken over
        if (GameView.keyPressedFlag) {
            Midlet.musicCanvas.musicEnabled = true;
        }
    }

    public final void run() {
        while (running) {
            try {
                Thread.sleep(40L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            repaint();
        }
    }
}
