/*
 * An abstract full-screen canvas, fixed at 176x220, that collects invalidated areas into one dirty
 * rectangle and repaints only that area into a shared off-screen image before copying the image to
 * the screen. Subclasses supply drawContent. Key presses and releases are translated through
 * getGameAction and queued on the midlet rather than handled here. Painting is skipped while the
 * midlet is switching, and the pending dirty area is kept for a later paint.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BaseCanvas extends Canvas {
   /**
    * texts and values hold one label and its pressable flag per area index 0 or 1; setLabel
    * compares against them to avoid redundant repaints.
    */
   public String[] texts = new String[2];
   public int[] values = new int[2];
   protected GameMidlet midlet;
   /**
    * Dirty rectangle is the union of all invalidations since the last paint and is meaningful only
    * while pending is true.
    */
   ClipRect dirty = new ClipRect();
   boolean pending = false;
   private int[] softKeys = new int[2];
   /**
    * Static, so every canvas instance shares one off-screen image, created by the first
    * constructor call.
    */
   static Image buffer;

   protected BaseCanvas(GameMidlet midlet) {
      this.midlet = midlet;
      this.setFullScreenMode(true);
      this.softKeys[0] = -6;
      this.softKeys[1] = -7;
      if(buffer == null) {
         buffer = Image.createImage(176, 220);
      }

   }

   protected final void hideNotify() {
      // Pauses only when this canvas is the midlet's current screen, so hiding any other canvas
      // has no effect.
      if(this.midlet.currentScreen == this) {
         this.midlet.pauseApp();
      }

   }

   protected final void showNotify() {
      this.midlet.startApp();
   }

   protected void onActiveChange(boolean active) {
   }

   public final int getWidth() {
      return 176;
   }

   public final int getHeight() {
      return 220;
   }

   // Digits, '#' and '*' pass through; soft keys map to -9996 / -9997.
   public final int getGameAction(int keyCode) {
      if(keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9 || keyCode == KEY_POUND || keyCode == KEY_STAR) {
         return keyCode;
      } else if(keyCode == this.softKeys[0]) {
         return -9996;
      } else if(keyCode == this.softKeys[1]) {
         return -9997;
      } else {
         int action = super.getGameAction(keyCode);
         // FIRE is folded into the same code as the first soft key, so the queue cannot tell the
         // two apart.
         if(action == FIRE) {
            action = -9996;
         }

         return action;
      }
   }

   protected void onKeyDown(int keyCode) {
   }

   protected void onKeyUp(int keyCode) {
   }

   protected void onTick(long now) {
   }

   public void setLabel(int area, String label, ClipRect bounds, int pressable) {
      // A null stored label always updates; otherwise repaint happens only if the text or
      // pressable flag changed.
      if(this.texts[area] == null || !this.texts[area].equals(label) || this.values[area] != pressable) {
         this.texts[area] = label;
         this.values[area] = pressable;
         if(!this.midlet.switching) {
            this.invalidate(bounds);
         }
      }

   }

   public void invalidateAll() {
      this.invalidateRect(0, 0, 176, 220);
   }

   public void invalidate(ClipRect bounds) {
      this.invalidateRect(bounds.x, bounds.y, bounds.width, bounds.height);
   }

   public void invalidateRect(int x, int y, int w, int h) {
      // Rejects rectangles wholly off-screen, for example x=-10,w=5 gives x+w=-5, but keeps partly
      // visible ones unclipped.
      if(x + w > 0 && y + h > 0 && x < 176 && y < 220) {
         if(this.pending) {
            this.dirty.union(x, y, w, h);
         } else {
            this.dirty.x = x;
            this.dirty.y = y;
            this.dirty.width = w;
            this.dirty.height = h;
            this.pending = true;
         }

      }
   }

   protected final void keyPressed(int keyCode) {
      this.midlet.enqueueKey(this.getGameAction(keyCode), 0);
   }

   protected final void keyReleased(int keyCode) {
      this.midlet.enqueueKey(this.getGameAction(keyCode), 1);
   }

   protected final void keyRepeated(int keyCode) {
   }

   protected final void paint(Graphics screen) {
      // If the midlet is switching, pending stays true and dirty is preserved, so the next paint
      // still draws it.
      if(this.pending && !this.midlet.switching) {
         this.pending = false;
         Graphics g = buffer.getGraphics();
         // Clipping to the dirty area limits both drawContent and midlet.drawFrame to it, yet the
         // whole buffer is copied.
         g.setClip(this.dirty.x, this.dirty.y, this.dirty.width, this.dirty.height);
         this.drawContent(g);
         this.midlet.drawFrame(g);
         screen.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
      }
   }

   protected abstract void drawContent(Graphics graphics);
}
