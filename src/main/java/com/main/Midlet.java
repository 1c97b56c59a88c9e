/*
 * Creates the display and both canvases, then moves the music canvas between screens.
 * GameUtil.state records the program state (2 start, 3 game, 7 pause), and other screens read it
 * to decide where to return. The first startApp shows the game canvas; later starts pick a canvas
 * from the music thread's status.
 */
package com.main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameScene;
import unnamed.GameUtil;
import unnamed.HelpScreen;
import unnamed.LevelHeadScreen;
import unnamed.LoadingScreen;
import unnamed.PauseMenu;
import unnamed.PlayerController;
import unnamed.SoundMenuScreen;
import unnamed.Stage;
import unnamed.Stage2;
import unnamed.StartScreen;
import unnamed.StoryScreen;

/**
 * Application entry point; owns the canvases and switches between screens.
 */
public class Midlet extends MIDlet {

    public static MusicCanvas musicCanvas;
    private Display display;
    private GameCanvas gameCanvas;

    public GameScene board;
    public Stage2 waves;
    public Stage stage;
    public PlayerController player;

    public byte phase = 0;

    private boolean firstStart = false;

    public Midlet() {
        display = Display.getDisplay(this);

        // Must come before GameCanvas, because it sets GameUtil's screen sizes and the static
        // musicCanvas that GameCanvas's constructor reads.
        musicCanvas = new MusicCanvas(this);
        musicCanvas.setScreen(new StoryScreen(this));
        gameCanvas = new GameCanvas(this);
    }

    protected void destroyApp(boolean unconditional) {
    }

    protected void pauseApp() {
        musicCanvas.hideNotify();
    }

    protected void startApp() {
        if (!firstStart) {
            display.setCurrent(gameCanvas);
            firstStart = true;
        } else {
            display.setCurrent(musicCanvas.thread.isAlive() ? musicCanvas : gameCanvas); // the question again while unanswered
        }
    }

    public final void restart() {
        GameUtil.state = 2;
        musicCanvas.setScreen(new StartScreen(this));
        phase = 0;
        // Clearing board and waves drops the finished game, while stage and player are kept.
        board = null;
        waves = null;
    }

    public final void showGame() {
        GameUtil.state = 3;
        // Expects board to be assigned; restart leaves it null.
        musicCanvas.setScreen(board);
    }

    public final void showLoading() {
        musicCanvas.setScreen(new LoadingScreen(this));
    }

    public final void showLevelHead() {
        musicCanvas.setScreen(new LevelHeadScreen(this));
    }

    public final void showPauseMenu() {
        // State 7 keeps MusicCanvas.run from restarting music while paused.
        GameUtil.state = 7;
        musicCanvas.setScreen(new PauseMenu(this));
    }

    public final void showHelp() {
        musicCanvas.setScreen(new HelpScreen(this));
    }

    public final void showSoundMenu() {
        musicCanvas.setScreen(new SoundMenuScreen(this));
    }
}
