package rentavex.balabozz;

/**
 * A settings button's hit box, from (x1, y1) to (x2, y2) in view pixels.
 */
public class GameObject {
    int x1, y1, x2, y2;

    public GameObject(int x1, int y1, int x2, int y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    public boolean inside(float x, float y) {
        return x > x1 && x < x2 && y > y1 && y < y2;
    }
}
