/*
 * Shows a splash animation of four groups of rectangles read from the resource "/jd", each fading
 * in from white in its own staggered frame window, plus a progress bar filled to progress percent.
 * The constructor reads the rectangle data and starts a thread running run(), which advances frame
 * every 50 ms while the canvas is shown and requests a repaint. Reaching totalFrames sets fadeDone
 * and rewinds frame so the inner groups fade again. Once another thread has set finishing and a
 * cycle has completed, run sets done, notifies waiters on this object and ends.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas extends Canvas implements Runnable {
   public boolean done = false;
   public int progress = 0;
   private int stage;
   private int frame;
   /**
    * Each row holds four bytes, used as x, y, width and height relative to the origin (30, 110 +
    * splashOffsetY).
    */
   private byte[][] outerRects = new byte[71][4];
   private byte[][] midRects   = new byte[7][4];
   private byte[][] innerRects = new byte[10][4];
   private byte[][] tipRects   = new byte[15][4];
   /**
    * Same four-byte layout as the rectangle rows; width 100 and height 10 set the bar size.
    */
   private byte[] barRect = new byte[]{10, 25, 100, 10};
   boolean finishing = false;
   private boolean fadeDone = false;
   int totalFrames = 100;
   private GameMidlet midlet;
   static Image buffer;

   public SplashCanvas(GameMidlet midlet) {
      this.midlet = midlet;
      this.setFullScreenMode(true);
      this.stage = 1;
      this.frame = 0;
      // The groups must be read in this order because the resource stores them back to back.
      DataInputStream in = new DataInputStream(this.getClass().getResourceAsStream("/jd"));
      this.readRects(this.outerRects, in);
      this.readRects(this.midRects, in);
      this.readRects(this.innerRects, in);
      this.readRects(this.tipRects, in);
      try {
         in.close();
      } catch (IOException e) {
         ;
      }
      if(buffer == null) {
         buffer = Image.createImage(176, 220);
      }

      (new Thread(this)).start();
   }

   /**
    * Fills rows in order; an IOException stops reading silently, leaving the remaining entries
    * zero from allocation.
    */
   private void readRects(byte[][] rects, DataInputStream in) {
      try {
         for(int i = 0; i < rects.length; ++i) {
            for(int j = 0; j < rects[i].length; ++j) {
               rects[i][j] = in.readByte();
            }
         }
      } catch (IOException e) {
         ;
      }

   }

   public void paint(Graphics screen) {
      Graphics g = buffer.getGraphics();
      g.setColor(16777215);
      g.fillRect(0, 0, 176, 220);
      int[] factors = new int[4];
      // Each fade factor rises from 0 to 10 over an 11-frame window; with totalFrames 100,
      // factors[0] is 0 before frame 15, frame-15 through frame 25 (frame 20 gives 5), then 10.
      if(this.frame < this.totalFrames - 85) {
         factors[0] = 0;
      } else if(this.frame <= this.totalFrames - 75) {
         factors[0] = this.frame - (this.totalFrames - 85);
      } else {
         factors[0] = 10;
      }

      // The later windows start at frames 45, 60 and 75 for totalFrames 100.
      if(this.frame < this.totalFrames - 55) {
         factors[1] = 0;
      } else if(this.frame <= this.totalFrames - 45) {
         factors[1] = this.frame - (this.totalFrames - 55);
      } else {
         factors[1] = 10;
      }

      if(this.frame < this.totalFrames - 40) {
         factors[2] = 0;
      } else if(this.frame <= this.totalFrames - 30) {
         factors[2] = this.frame - (this.totalFrames - 40);
      } else {
         factors[2] = 10;
      }

      if(this.frame < this.totalFrames - 25) {
         factors[3] = 0;
      } else if(this.frame <= this.totalFrames - 15) {
         factors[3] = this.frame - (this.totalFrames - 25);
      } else {
         factors[3] = 10;
      }

      this.drawRects(g, this.outerRects, 128, 128, 128, factors[0], 0);
      // The bar outline fades with the outer group.
      int c = this.blend(128, factors[0]);
      g.setColor(c, c, c);
      g.drawRect(30 + this.barRect[0], 110 + this.midlet.splashOffsetY + this.barRect[1], this.barRect[2] - 1, this.barRect[3] - 1);
      g.setColor(this.blend(46, factors[0]), this.blend(2, factors[0]), this.blend(118, factors[0]));
      // Fill width is (100-4)*progress/100, multiplied before dividing; progress 50 gives 48
      // pixels, inset 2 from the outline.
      g.fillRect(30 + this.barRect[0] + 2, 110 + this.midlet.splashOffsetY + this.barRect[1] + 2, (this.barRect[2] - 4) * this.progress / 100, this.barRect[3] - 4);
      // The nesting draws inner groups only after earlier ones have started; the ascending windows
      // give the same order anyway.
      if(factors[1] > 0) {
         this.drawRects(g, this.midRects, 46, 2, 118, factors[1], 1);
         if(factors[2] > 0) {
            this.drawRects(g, this.innerRects, 117, 88, 165, factors[2], 1);
            if(factors[3] > 0) {
               this.drawRects(g, this.tipRects, 192, 176, 224, factors[3], 1);
            }
         }
      }

      g.setColor(0);
      g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
      screen.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
   }

   // Fades a colour component from white (fade 0) to its full value (fade 10).
   private int blend(int base, int fade) {
      // Example: base 128 at fade 5 gives 128 + 127*5/10 = 191.
      return base + (255 - base) * (10 - fade) / 10;
   }

   private void drawRects(Graphics g, byte[][] list, int red, int green, int blue, int fade, int shift) {
      g.setColor(this.blend(red, fade), this.blend(green, fade), this.blend(blue, fade));

      for(int h = 0; h < list.length; ++h) {
         // A shift of 1 moves the group 40 pixels right and 35 up.
         g.fillRect(30 + list[h][0] + 40 * shift, 110 + this.midlet.splashOffsetY + list[h][1] - 35 * shift, list[h][2], list[h][3]);
      }

   }

   public void run() {
      while(true) {
         // While hidden, the loop only sleeps, so the animation does not advance.
         if(this.isShown()) {
            // Exit needs both finishing and at least one full pass to totalFrames.
            if(this.finishing && this.fadeDone) {
               this.done = true;
               synchronized(this) {
                  this.notify();
                  return;
               }
            }

            // Rewinds to totalFrames-56, frame 44 for 100, just before the factors[1] window, so
            // the outer group stays full while the others fade again.
            if(this.frame >= this.totalFrames) {
               this.fadeDone = true;
               this.frame = this.totalFrames - 56;
            }

            this.repaint(0, 0, 176, 220);
            ++this.frame;

            try {
               Thread.sleep(50L);
            } catch (InterruptedException e) {
               ;
            }
         } else {
            try {
               Thread.sleep(50L);
            } catch (InterruptedException e) {
               ;
            }
         }
      }
   }

   protected final void hideNotify() {
      // Pauses only when the midlet has no current screen yet.
      if(this.midlet.currentScreen == null) {
         this.midlet.pauseApp();
      }

   }

   protected final void showNotify() {
      this.midlet.startApp();
   }
}
