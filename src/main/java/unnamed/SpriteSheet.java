package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image cut into equal frames, numbered row by row: a sheet one frame wide stacks its frames
 * down, a sheet one frame high lines them up side by side.
 */
public class SpriteSheet {
    private Image image;
    private int frameWidth;
    private int frameHeight;
    private int columns;

    public SpriteSheet(Image image, int frameWidth, int frameHeight) {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.columns = image.getWidth() / frameWidth;
    }

    public int getWidth() {
        return frameWidth;
    }

    /**
     * Draws one frame with its top left corner at x, y, through a clip that shows that frame
     * only. The caller's clip is restored afterwards.
     */
    public void drawFrame(Graphics g, int x, int y, int frame) {
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        g.clipRect(x, y, frameWidth, frameHeight);
        g.drawImage(image, x - (frame % columns) * frameWidth, y - (frame / columns) * frameHeight,
                Graphics.TOP | Graphics.LEFT);
        g.setClip(cx, cy, cw, ch);
    }
}
