package unnamed;

import com.main.Midlet;

import javax.microedition.lcdui.Image;

/**
 * Collectible item entity with simple life cycle.
 */
public final class Item {

    Midlet midlet;
    int x, y;
    boolean active = false;
    Sprite sprite;
    byte kind;
    boolean pickedUp = false;
    boolean consumed = false;

    int columnFlag;
    int rowFlag;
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
        this.x = x;
        this.y = y;
        sprite.setPosition(x, y);

        switch (type) {
            case 1: {

                sprite.setAction((byte) 0);
                kind = 0;
                columnFlag = 0;
                rowFlag = 0;
                break;
            }
            case 2: {

                sprite.setAction((byte) 5);
                kind = 5;
                columnFlag = 1;
                rowFlag = 0;
                break;
            }
            case 3: {

                sprite.setAction((byte) 3);
                kind = 3;
                columnFlag = 0;
                rowFlag = 1;
                break;
            }
            case 4: {

                sprite.setAction((byte) 4);
                kind = 4;
                columnFlag = 1;
                rowFlag = 1;
            }
        }
        sprite.type = type;
        active = true;
        sprite.setVisible(active);
        frame = 0;
    }
}
