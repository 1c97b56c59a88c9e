/*
 * Holds the game's shared static state (program state, lives, insurance, score and weapon values),
 * the font and its metrics, and the screen sizes filled in by MusicCanvas. It also provides an
 * image loader that returns null on failure, and table-based sine and cosine. The trigonometry
 * uses fixed point with 1 << 20 as 1.0 and one entry per degree, folding each quadrant onto a 0 to
 * 90 table.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Global game constants, font, and utility helpers.
 */
public final class GameUtil {

    // --- Program states ---
    public static int state = 1;
    public static int lives = 0;
    /**
     * Worth 1000 points each in the level tally, against 5000 for each of lives.
     */
    public static int insurance = 0;
    public static int score = 0;
    public static int weaponType;
    public static int missileLevel = 0;
    public static boolean bossDying = false;
    public static boolean itemPicked = false;
    public static int missileKind = 0;

    // --- Font ---
    public static final Font font = Font.getFont(0, 0, 8);
    public static final int fontHeight = font.getHeight();
    public static final int chineseCharWidth = font.charWidth('\u597d');
    /**
     * Zero until the MusicCanvas constructor stores the full-screen size; screenHeight and
     * canvasHeight receive the same value.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int canvasHeight;

    private static Random random = new Random();
    public static int weaponPower = 0;
    // --- Resource loading ---

    /**
     * Loads an image from resources by base filename.
     *
     * @param name base name without path or extension,  e.g. "/" + name + ".png"
     * @return the loaded Image, or null if loading failed
     */
    public static Image loadImage(String name) {
        try {
            // For name "lv/bj" the path is "/lv/bj.png"; any exception is printed and null is
            // returned.
            return Image.createImage(new StringBuffer("/").append(name).
                    append(".png").toString());
        } catch (Exception e) {
            System.out.println((new StringBuffer("----------------")).append(e).toString());
            return null;
        }
    }

    /**
     * Generates a pseudo-random index in [0, 3).
     */
    public static int randomIndex(int low, int high) {
        // The unsigned shift clears the sign bit, so the remainder is 0, 1 or 2 and never
        // negative.
        return ((random.nextInt() >>> 1) % 3);
    }

    // ---- Lookup tables for sin/cos in fixed point (1 << 20 = 1.0), one entry per degree ----
    public static int sin(int angle) {
        int[] values = {
            1, 18290, 36576, 54850, 73107, 91343, 109550, 127724,
            145860, 163950, 181991, 199977, 217902, 235760, 253547, 271257,
            288884, 306423, 323868, 341216, 358459, 375594, 392614, 409514,
            426290, 442937, 459448, 475820, 492047, 508124, 524046, 539810,
            555408, 570838, 586094, 601172, 616067, 630774, 645289, 659609,
            673727, 687640, 701344, 714835, 728108, 741159, 753985, 766582,
            778945, 791072, 802957, 814598, 825992, 837134, 848021, 858650,
            869018, 879121, 888957, 898523, 907814, 916830, 925567, 934022,
            942193, 950077, 957672, 964976, 971986, 978700, 985116, 991233,
            997048, 1002559, 1007766, 1012666, 1017257, 1021540, 1025511, 1029170,
            1032516, 1035548, 1038265, 1040665, 1042750, 1044516, 1045965, 1047096,
            1047908, 1048401, 1048575
        };
        // Angles 0 to 180 give negative results and 181 to 360 positive ones; for example, sin(30)
        // is -values[30] and sin(200) is values[20].
        if (angle >= 0 && angle <= 90) {
            return -values[angle];
        }
        if (angle > 90 && angle <= 180) {
            return -values[180 - angle];
        }
        if (angle > 180 && angle <= 270) {
            return values[angle - 180];
        }
        // Remaining angles take values[360 - angle], so angle must lie in 0 to 360. Anything else
        // indexes outside the 91 entries and throws ArrayIndexOutOfBoundsException.
        return values[360 - angle];
    }

    public static int cos(int angle) {
        int[] values = {
            1048576, 1048416, 1047937, 1047140, 1046024, 1044589, 1042837, 1040767,
            1038381, 1035679, 1032661, 1029330, 1025685, 1021728, 1017460, 1012882,
            1007996, 1002804, 997306, 991505, 985402, 978999, 972299, 965302,
            958012, 950430, 942559, 934401, 925959, 917235, 908232, 898953,
            889400, 879576, 869485, 859129, 848512, 837636, 826506, 815124,
            803494, 791619, 779504, 767151, 754565, 741750, 728709, 715445,
            701965, 688270, 674366, 660257, 645947, 631441, 616742, 601856,
            586786, 571538, 556116, 540525, 524770, 508854, 492784, 476564,
            460199, 443693, 427053, 410283, 393388, 376373, 359244, 342005,
            324663, 307221, 289686, 272063, 254357, 236574, 218719, 200797,
            182814, 164775, 146686, 128553, 110381, 92175, 73940, 55684,
            37410, 19125, 835
        };
        if (angle >= 0 && angle <= 90) {
            return values[angle];
        }
        if (angle > 90 && angle <= 180) {
            // The second and third quadrants are negative: cos(120) is -values[60] and cos(200) is
            // -values[20].
            return -values[180 - angle];
        }
        if (angle >= 180 && angle <= 270) {
            return -values[angle - 180];
        }
        // The fourth quadrant folds back, so cos(300) is values[60]; the same 0 to 360 range
        // applies.
        return values[360 - angle];
    }
}
