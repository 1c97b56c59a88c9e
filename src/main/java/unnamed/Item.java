/*
 * Holds one collectible whose sprite is loaded from a resource and hidden at construction. Calling
 * place positions the item, picks its animation action, bounce count and direction from the type,
 * then makes the sprite visible and seeds frame from the bounce count.
 */
package unnamed;

import com.main.Midlet;

import javax.microedition.lcdui.Image;

/**
 * Collectible item entity with simple life cycle.
 */
public final class Item {

    Midlet midlet;
    int posX, posY;
    boolean active = false;
    Sprite sprite;
    byte bounces;
    boolean flipX = false;
    boolean flipY = false;

    int dirX;
    int dirY;
    public int frame;

    public Item(Midlet midlet, Image image) {
        this.midlet = midlet;
        sprite = new Sprite("/daoju.sprite", image);

        sprite.setVisible(false);

    }

    /**
    * Places the item at the given coordinates and variant.
    *
    * @param x    position x
    * @param y    position y
    * @param type variant
    */
    public final void place(int x, int y, int type) {
        this.posX = x;
        this.posY = y;
        sprite.setPosition(x, y);

        // Types 1 to 4 each set the action, bounces and direction; any other type leaves those
        // values as they were from the previous placement.
        switch (type) {
            case 1: {

                sprite.setAction((byte) 0);
                bounces = 0;
                dirX = 0;
                dirY = 0;
                break;
            }
            case 2: {

                sprite.setAction((byte) 5);
                bounces = 5;
                dirX = 1;
                dirY = 0;
                break;
            }
            case 3: {

                sprite.setAction((byte) 3);
                bounces = 3;
                dirX = 0;
                dirY = 1;
                break;
            }
            case 4: {

                // Type 4 moves diagonally, with both dirX and dirY set to 1.
                sprite.setAction((byte) 4);
                bounces = 4;
                dirX = 1;
                dirY = 1;
            }
        }
        sprite.code = type;
        active = true;
        sprite.setVisible(active);
        // frame starts at the bounce count, so type 2 gives 5 and type 1 gives 0.
        frame = bounces;
    }
}
