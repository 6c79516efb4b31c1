package unnamed;

/**
 * A rectangle: a screen's dirty area, or the fixed boxes of the soft key labels in GameText.
 */
public class ClipRect {
    public int x;
    public int y;
    public int width;
    public int height;

    public ClipRect() {
    }

    public ClipRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Grows this rectangle to the bounding box of itself and the given one.
     */
    public void union(int x, int y, int width, int height) {
        int right = Math.max(this.x + this.width, x + width);
        int bottom = Math.max(this.y + this.height, y + height);
        this.x = Math.min(this.x, x);
        this.y = Math.min(this.y, y);
        this.width = right - this.x;
        this.height = bottom - this.y;
    }
}
