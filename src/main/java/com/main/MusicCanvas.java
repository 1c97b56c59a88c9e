/*
 * Runs the main 40 ms loop. Each tick restarts looping MIDI music when it is enabled and absent,
 * updates the current Screen, counts frames, then repaints and waits for the paint to finish.
 * Painting and key events go to whichever Screen setScreen last installed, so one must be set
 * before the canvas is shown. Hiding the canvas stops the music and, during play, opens the pause
 * menu.
 */
package com.main;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import unnamed.GameUtil;

/**
 * Drives background music and owns the current {@code screen}.
 */
public final class MusicCanvas extends Canvas implements Runnable {

    private Midlet midlet;
    private Screen screen;
    public Thread thread;
    private Player player;
    private InputStream musicStream;

    public boolean musicEnabled = false;
    public int frame = 0;
    private boolean hidden;
    private long lastTime;

    public static boolean running = false;

    public MusicCanvas(Midlet midlet) {
        this.midlet = midlet;
        // Full-screen mode is set first so that getWidth and getHeight report the full-screen size
        // shared through GameUtil.
        setFullScreenMode(true);
        int width = getWidth();
        int height = getHeight();
        GameUtil.screenWidth = width;
        GameUtil.canvasHeight = height;
        GameUtil.screenHeight = height;
        running = true;
        // Created but not started here; its isAlive status is what Midlet and GameCanvas test.
        thread = new Thread(this);
    }

    public final void update() {
        try {
            musicStream = getClass().getResourceAsStream("/music.mid");
            player = Manager.createPlayer(musicStream, "audio/midi");
            player.setLoopCount(-1);
            player.start();
        } catch (Exception e) {
            System.out.println("----------MUSIC----" + e);
            try {
                // Only a stream that never reached a player is closed here; a null stream's close
                // throws, and that is ignored.
                if (player == null) {
                    musicStream.close();
                }
            } catch (Exception ex) {
            }
        }
    }

    public final void stopMusic() {
        if (player != null && musicStream != null) {
            player.close();
            player = null;
            // Nulling player lets run's player == null check start music again later.
            musicStream = null;
            System.gc();
        }
    }

    protected final synchronized void hideNotify() {
        hidden = true;
        stopMusic();

        if (GameUtil.state == 3) {
            if (midlet.board.buffer == null) {
                // Makes sure board has a 240 by 320 buffer holding its background before the pause
                // menu replaces it as the screen.
                midlet.board.buffer = Image.createImage(240, 320);
                Graphics g = midlet.board.buffer.getGraphics();
                midlet.board.drawBackground(g);
            }
            midlet.showPauseMenu();
        }
    }

    public final void showNotify() {
        hidden = false;
    }

    public final void run() {
        while (running) {
            // Resume music when needed
            if (Midlet.musicCanvas.musicEnabled
                    && player == null
                    && GameUtil.state != 7
                    && !hidden) {
                Midlet.musicCanvas.update();
            }

            // Update current screen
            if (screen != null) {
                screen.update();
            }

            lastTime = System.currentTimeMillis();
            System.currentTimeMillis();
            frame++;
            // Frame wraps after passing 10000, so at the end of each tick it lies between 0 and
            // 10000; GameOverScreen reads its parity.
            if (frame > 10000) {
                frame = 0;
            }

            try {
                Thread.sleep(40L);
            } catch (Exception e) {
                System.out.println("------------SLEEP ERROR--" + e);
            }

            repaint();
            // serviceRepaints blocks until paint has run, so each tick paints once before the next
            // update.
            serviceRepaints();
        }
    }

    protected final synchronized void paint(Graphics g) {
        g.setFont(GameUtil.font);
        screen.paint(g);
    }

    public final void keyPressed(int keyCode) {
        screen.keyPressed(keyCode);
    }

    protected final void keyReleased(int keyCode) {
        screen.keyReleased(keyCode);
    }

    public final void setScreen(Screen screen) {
        this.screen = screen;
    }
}
