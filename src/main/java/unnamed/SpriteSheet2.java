/*
 * Holds one image plus per-frame placement data parsed from a byte array, and draws a single frame
 * by clipping. load reads a short count, then six shorts per frame: offset x and y, width, height,
 * anchor x and y. drawFrame shifts the draw point by the offset and clips to the frame size there.
 * It then draws the whole image moved back by the anchor so only that frame lands inside the clip,
 * and restores the caller's clip afterwards.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpriteSheet2 {
   private short[] xOffsets;
   private short[] yOffsets;
   private short[] widths;
   private short[] heights;
   private short[] anchorX;
   private short[] anchorY;
   private Image image;

   public SpriteSheet2(Image img, byte[] data) {
      this.load(img, data);
   }

   public void load(Image img, byte[] data) {
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));

      try {
         this.image = img;
         // Shorts are read big-endian; truncated data ends the loop through the caught
         // IOException, leaving later entries zero.
         short count = in.readShort();
         this.xOffsets = new short[count];
         this.yOffsets = new short[count];
         this.widths = new short[count];
         this.heights = new short[count];
         this.anchorX = new short[count];
         this.anchorY = new short[count];

         for(int i = 0; i < count; ++i) {
            this.xOffsets[i] = in.readShort();
            this.yOffsets[i] = in.readShort();
            this.widths[i] = in.readShort();
            this.heights[i] = in.readShort();
            this.anchorX[i] = in.readShort();
            this.anchorY[i] = in.readShort();
         }
      } catch (IOException e) {
         ;
      }

   }

   public int getFrameCount() {
      return this.xOffsets.length;
   }

   public int getWidth(int index) {
      return this.widths[index];
   }

   public void drawFrame(Graphics g, int x, int y, int index) {
      // With one frame or fewer, the image is drawn whole at x,y with no clipping.
      if(this.anchorX.length > 1) {
         int cx = g.getClipX();
         int cy = g.getClipY();
         int width = g.getClipWidth();
         int height = g.getClipHeight();
         x += this.xOffsets[index];
         y += this.yOffsets[index];
         // Clip to the frame and shift the sheet so only that frame shows.
         g.clipRect(x, y, this.widths[index], this.heights[index]);
         // Example: at (10,10) with offset (2,3) and anchor (32,0), the clip starts at (12,13) and
         // the image at (-20,13), so image column 32 shows at x 12.
         g.drawImage(this.image, x - this.anchorX[index], y - this.anchorY[index], Graphics.TOP | Graphics.LEFT);
         // Restoring the saved clip keeps later drawing from being limited to this frame.
         g.setClip(cx, cy, width, height);
      } else {
         g.drawImage(this.image, x, y, Graphics.TOP | Graphics.LEFT);
      }

   }
}
