package unnamed;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Animated sprite: an image cut into frames, grouped into actions, each frame
 * with its rectangles (collision boxes and reference points).
 *
 * The .sprite file is plain text, one line per run of frames:
 *
 *   action count sx sy w h dx dy [rx ry rw rh]...
 *
 * adds count frames to the action: the part (sx, sy, w, h) of the image,
 * drawn with its top-left corner at the position plus (dx, dy), with the
 * rectangles (rx, ry, rw, rh), also relative to the position. Frames keep
 * the order of the file. Text after '#' is a comment; blank lines are skipped.
 */
public final class Sprite {

    /**
     * Frame tables are cached by sprite path and never dropped, so every Sprite made from one path
     * shares the same arrays and the file is read once.
     */
    private static Hashtable loaded = new Hashtable();

    private Image image;
    private int[][][] actions;
    private int action;
    private int frame;
    private boolean playing = true;
    private boolean visible = true;
    private int x, y;
    private int speed;

    public int angle, bob, code, delay, fallCount, hp, itemType, kind, leftStop, rightStop, level, mode,
            moveCount, moveState, shotCount, source, spawnType, startY, subTimer, targetIndex, triggerY,
            type, typeId, vx, vy;
    public boolean enraged, rewarded, shootPending, turning;

    public Sprite(String spritePath, Image image) {
        this.image = image;
        // A failed or partial read is cached as well, so a later Sprite of the same path never
        // retries the file.
        actions = (int[][][]) loaded.get(spritePath);
        if (actions == null) {
            actions = read(spritePath);
            loaded.put(spritePath, actions);
        }
    }

    public Sprite(String spritePath, String imagePath) {
        // Drops the first character and the last four, e.g. "/ship.png" becomes "ship".
        this(spritePath, GameUtil.loadImage(imagePath.substring(1, imagePath.length() - 4)));
    }

    private static int[][][] read(String path) {
        Vector runs = new Vector();
        try {
            // getResourceAsStream returns null for a missing resource; the read then throws, and
            // the catch below leaves the table empty.
            InputStream in = Sprite.class.getResourceAsStream(path);
            StringBuffer text = new StringBuffer();
            int c;
            while ((c = in.read()) != -1) {
                // Each byte becomes one char, so only single-byte (ASCII) text reads as written.
                text.append((char) c);
            }
            in.close();
            // The added '\n' lets the last line be parsed even when the file does not end with
            // one.
            String s = text.append('\n').toString();
            for (int start = 0, end = s.indexOf('\n'); end >= 0; start = end + 1, end = s.indexOf('\n', start)) {
                String line = s.substring(start, end);
                if (line.indexOf('#') >= 0) {
                    line = line.substring(0, line.indexOf('#'));
                }
                Vector words = new Vector();
                for (int i = 0, j; i < line.length(); i = j + 1) {
                    // Any char up to ' ' ends a word, so tabs and the '\r' of CRLF line ends act
                    // as spaces.
                    for (j = i; j < line.length() && line.charAt(j) > ' '; j++) {
                    }
                    if (j > i) {
                        words.addElement(line.substring(i, j));
                    }
                }
                if (words.size() == 0) {
                    continue;
                }
                int[] run = new int[words.size()];
                for (int i = 0; i < run.length; i++) {
                    // A word that is not a number throws and stops the whole file; actions read
                    // before it are kept.
                    run[i] = Integer.parseInt((String) words.elementAt(i));
                }
                // Grows the list up to the action number, so actions the file skips end up with no
                // frames; a negative action throws.
                while (runs.size() <= run[0]) {
                    runs.addElement(new Vector());
                }
                // Frame layout: [sx, sy, w, h, dx, dy, then rx, ry, rw, rh per rectangle]. A line
                // with one word throws here.
                int[] frameData = new int[run.length - 2];
                System.arraycopy(run, 2, frameData, 0, frameData.length);
                // All count frames share the same array, and a count of 0 or less adds none.
                for (int i = 0; i < run[1]; i++) {
                    ((Vector) runs.elementAt(run[0])).addElement(frameData);
                }
            }
        } catch (Exception e) {
            System.out.println("----------SPRITE " + path + "----" + e);
        }
        int[][][] result = new int[runs.size()][][];
        for (int a = 0; a < result.length; a++) {
            Vector frames = (Vector) runs.elementAt(a);
            result[a] = new int[frames.size()][];
            frames.copyInto(result[a]);
        }
        return result;
    }

    private int[] current() {
        // Throws if the action has no frames or the frame is out of range; setFrame does not
        // check.
        return actions[action][frame];
    }

    // --- action (animation) and frame ---

    public final void setAction(byte action) {
        this.action = action;
        frame = 0;
    }

    public final int getAction() {
        return action;
    }

    public final void setAnimation(byte action) {
        setAction(action);
    }

    public final int getAnimation() {
        return action;
    }

    public final void setAnim(byte action) {
        setAction(action);
    }

    public final int getAnim() {
        return action;
    }

    public final void setSequence(byte action) {
        setAction(action);
    }

    public final int getSequence() {
        return action;
    }

    public final void setFrame(byte frame) {
        this.frame = frame;
    }

    public final int getFrame() {
        return frame;
    }

    public final int getFrameCount() {
        return actions[action].length;
    }

    /** Steps one frame, back to the first after the last, unless stopped. */
    public final void nextFrame() {
        // While stopped, the short-circuit keeps the frame from being incremented.
        if (playing && ++frame >= actions[action].length) {
            frame = 0;
        }
    }

    public final void update() {
        nextFrame();
    }

    public final void setPlaying(boolean playing) {
        this.playing = playing;
    }

    // --- shown ---

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setActive(boolean active) {
        visible = active;
    }

    public final boolean isActive() {
        return visible;
    }

    public final void paint(Graphics g) {
        if (visible) {
            int[] f = current();
            // Transform 0 draws the region unrotated and unmirrored.
            g.drawRegion(image, f[0], f[1], f[2], f[3], 0, x + f[4], y + f[5], Graphics.TOP | Graphics.LEFT);
        }
    }

    public final void draw(Graphics g) {
        paint(g);
    }

    // --- position and size ---

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final void setPos(int x, int y) {
        setPosition(x, y);
    }

    public final void move(int dx, int dy) {
        x += dx;
        y += dy;
    }

    public final void moveBy(int dx, int dy) {
        move(dx, dy);
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final int getWidth() {
        return current()[2];
    }

    public final int getHeight() {
        return current()[3];
    }

    public final int getFrameWidth(int i) {
        return actions[action][i][2];
    }

    /** The middle of the current frame. */
    public final int getCenterX() {
        // E.g. x 100, dx -8, w 16: 100 - 8 + 8 = 100.
        return x + current()[4] + (current()[2] >> 1);
    }

    // --- rectangles of the current frame ---

    public final int getRectX(int i) {
        // Rectangle i starts at index 6 + 4 * i of the frame array.
        return x + current()[6 + 4 * i];
    }

    public final int getRectY(int i) {
        return y + current()[7 + 4 * i];
    }

    public final int getRectWidth(int i) {
        return current()[8 + 4 * i];
    }

    public final int getRectHeight(int i) {
        return current()[9 + 4 * i];
    }

    /** Reference point i: the middle of rectangle i. */
    public final int getAnchorX(int i) {
        return getRectX(i) + (getRectWidth(i) >> 1);
    }

    public final int getAnchorY(int i) {
        return getRectY(i) + (getRectHeight(i) >> 1);
    }

    public final int getCollisionSize() {
        // E.g. a frame array of 14 ints holds (14 - 6) / 4 = 2 rectangles.
        return (current().length - 6) / 4;
    }

    /** Whether rectangle ra of a overlaps rectangle rb of b. */
    public static boolean collides(Sprite a, byte ra, Sprite b, byte rb) {
        // The comparisons are strict, so rectangles that only touch at an edge, or one of zero
        // width, never collide.
        return a.getRectX(ra) < b.getRectX(rb) + b.getRectWidth(rb)
                && b.getRectX(rb) < a.getRectX(ra) + a.getRectWidth(ra)
                && a.getRectY(ra) < b.getRectY(rb) + b.getRectHeight(rb)
                && b.getRectY(rb) < a.getRectY(ra) + a.getRectHeight(ra);
    }

    // --- speed ---

    public final void setSpeed(int speed) {
        this.speed = speed;
    }

    /** The speed set, plus bob (lowered to brake, raised to leave). */
    public final int getSpeed() {
        return speed + bob;
    }
}
