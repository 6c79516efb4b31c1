/*
 * Provides the shared table layer for casino games on a 176x208 MIDP canvas. It loads sprite
 * sheets when the screen becomes active and drops them when it goes inactive, paints a row of six
 * bet slots with key hints and the money box, and stacks a message pop-up, a quit dialog and a
 * game-over or millionaire overlay over the table, with the soft-key labels painted last. Key
 * presses go through onKeyDown and onKeyUp, which move the selected slot and set highlightPending
 * so that the next paintSlots draws a one-shot highlight. onOverlayKey, onMessageKey and
 * onQuitDialogKey handle keys inside the pop-ups. The pick*Message methods choose a random text
 * when a streak, game count or winnings value reaches a threshold, and wrapMessage breaks that
 * text into the lines that paintMessageLines draws. onActiveChange(true) must run before any
 * painting or dialog use, because it creates the sprites, arrays and vectors those paths read.
 */
package unnamed;

import com.ralraren.games.casino.CasinoMIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base screen for table games: it owns the slot row, the pop-up flags and the soft-label text, and
 * subclasses drive mode, gameType and the round counters.
 */
public class CasinoTableScreen extends BaseCanvas {

   public int pressedKey = -1;
   /**
    * The owning midlet, used for fonts, money, settings, saving and switching screens.
    */
   protected CasinoMIDlet midlet;
   protected BitmapFont betFont;
   /**
    * Table state read by the key handlers: 0 and 5 are the only values that change labels or react
    * to keys here.
    */
   protected int mode = 0;
   protected Image background;
   protected Image splashImage;
   protected Timer timer;
   protected SpriteSheet leftButton;
   protected SpriteSheet keyButton;
   protected SpriteSheet betBoxButton;
   protected SpriteSheet tokenSprite;
   protected SpriteSheet bystanderSprite;
   protected String leftLabel, rightLabel;
   /**
    * keyButton frame for each of the slotCount slots; the selected slot carries the bet frame and
    * every other slot holds 0.
    */
   protected int[] slotFrames;
   /**
    * tokenSprite frame for each slot; frame 0 is swapped for 6 when the selected slot is
    * highlighted.
    */
   protected int[] tokenFrames;
   protected boolean[] held = new boolean[5];
   protected int[] denominations = {1, 5, 25, 100};
   /**
    * Read in onKeyDown: type 1, or type 3 with slot 0 selected, gives the left soft key the
    * buttonLabels[6] text.
    */
   protected int gameType = 0;
   /**
    * Number of slots painted and indexed; digit keys 0 to 5 select them, so the arrays above need
    * at least this many entries.
    */
   protected int slotCount = 6;
   protected int selectedSlot;
   protected int maxBet;
   protected int overlayMode = 0;
   /**
    * One-shot flag: set on key down, consumed by the next paintSlots and also cleared on key up.
    */
   protected boolean highlightPending;
   protected boolean holdMarked;
   protected boolean overlayVisible;
   protected boolean quitDialogVisible;
   /**
    * Keyboard frame per quit-dialog row: 2 marks the row under quitCursor and 0 marks the other.
    */
   protected int[] quitChoices;
   /**
    * Index (0 or 1) of the highlighted quit-dialog row.
    */
   protected int quitCursor;
   public int credits;
   public int wager;
   public int loseSound;
   public int winSound;
   protected String firstLine;
   protected String secondLine;
   /**
    * The four counters below are the values the pick*Message methods compare against their
    * thresholds.
    */
   protected int winStreak;
   protected int lossStreak;
   protected int gameCount;
   protected int winnings;
   /**
    * Bystander sprite frame (0 or 1) shown in the message panel, chosen along with the message
    * text.
    */
   protected int messageType;
   protected String messageText;
   /**
    * Left soft-label text saved while a message replaces it with "OK", and restored by
    * onMessageKey.
    */
   protected String savedTitle;
   protected boolean messageVisible;
   /**
    * Lines produced by wrapMessage and drawn by paintMessageLines.
    */
   private Vector wrappedLines;
   private String wrappedSource;
   /**
    * Pixel width a message line may take before wrapMessage breaks it; lines are also padded
    * towards it for centering.
    */
   private int textWidth = 161;
   private static int instanceCounter = 0;
   protected boolean exitPending = false;

   /**
    * Only stores the midlet here; every resource is created later in onActiveChange(true).
    */
   public CasinoTableScreen(CasinoMIDlet m) {
      super(m);
      this.midlet = m;
      this.quitDialogVisible = false;
   }

   /**
    * Builds all per-activation objects when active is true and releases them when it is false, so
    * memory is held only while the screen is shown.
    */
   public void onActiveChange(boolean active) {

      if (active) {

         this.quitChoices = new int[2];
         this.messageText = new String();
         this.wrappedLines = new Vector();
         // A 2500 ms timer, recreated on each activation.
         this.timer = new Timer(2500);

         // The splash image is loaded only when the midlet flags fresh assets, and the flag is
         // then cleared, so later activations leave splashImage null.
         if (midlet.assetsLoaded) {
            this.splashImage = GameMidlet.loadImage("mySplash.png");
            midlet.assetsLoaded = false;
         }

         Image leftButtonImage = GameMidlet.loadImage("LeftButton.png");
         // Frame sizes divide the image into frames: leftButton 2 rows (left and right label
         // backgrounds), keyButton 3 rows, bystander 2 rows, betBox 3 rows, token 8 columns.
         this.leftButton = new SpriteSheet(leftButtonImage, leftButtonImage.getWidth(), leftButtonImage.getHeight() / 2);
         Image keyButtonImage = GameMidlet.loadImage("KeyButton.png");
         this.keyButton = new SpriteSheet(keyButtonImage, keyButtonImage.getWidth(), keyButtonImage.getHeight() / 3);
         Image bystanderImage = GameMidlet.loadImage("ByStander.png");
         this.bystanderSprite = new SpriteSheet(bystanderImage, bystanderImage.getWidth(), bystanderImage.getHeight() / 2);
         leftLabel = "OK";
         rightLabel = "Menu";
         // Index 0 is the left soft key and index 1 the right; the same pairing is used for every
         // setLabel call below.
         this.setLabel(0, leftLabel, GameText.leftLabelArea, 5);
         this.setLabel(1, rightLabel, GameText.rightLabelArea, 5);
         this.background = GameMidlet.loadImage("menubackground.png");
         Image betBoxImage = GameMidlet.loadImage("BetBoxButton.png");
         this.betBoxButton = new SpriteSheet(betBoxImage, betBoxImage.getWidth(), betBoxImage.getHeight() / 3);
         Image tokenImage = GameMidlet.loadImage("Token.png");
         this.tokenSprite = new SpriteSheet(tokenImage, tokenImage.getWidth() / 8, tokenImage.getHeight());
      } else {

         // Dropping these references lets the image memory be reclaimed before another screen
         // loads its own assets.
         this.quitChoices = null;
         this.messageText = null;
         this.savedTitle = null;
         this.wrappedLines = null;
         this.wrappedSource = null;
         this.leftLabel = null;
         this.rightLabel = null;
         this.bystanderSprite = null;
         this.background = null;
         this.splashImage = null;
         this.timer = null;
         this.leftButton = null;
         this.betBoxButton = null;
         this.tokenSprite = null;

         // Asks the VM to collect now, so the freed images are released before the next screen's
         // loads.
         System.gc();
      }

   }

   /**
    * Draws a rectangle outline with the four corner pixels cut off, so the box looks rounded; it
    * covers x to x+w and y to y+h, which is w+1 by h+1 pixels.
    */
   protected void drawOutline(Graphics g, int c, int x, int y, int w, int h) {

      g.setColor(c);

      // Top edge, one pixel short of each corner.
      g.drawLine(x + 1, y, x + w - 1, y);

      // Two-pixel steps just inside each top corner.
      g.drawLine(x, y + 1, x + 1, y + 1);
      g.drawLine(x + w - 1, y + 1, x + w, y + 1);

      // Left and right edges, starting two pixels below the top and ending two pixels above the
      // bottom.
      g.drawLine(x, y + 2, x, y + h - 2);
      g.drawLine(x + w, y + 2, x + w, y + h - 2);

      g.drawLine(x, y + h - 1, x + 1, y + h - 1);
      g.drawLine(x + w - 1, y + h - 1, x + w, y + h - 1);

      // Bottom edge, mirroring the top.
      g.drawLine(x + 1, y + h, x + w - 1, y + h);
   }

   /**
    * Fills a raised box from a four-colour palette: colors[3] is the body and right edge,
    * colors[2] the left edge, colors[0] the inner top line and colors[1] the outer top line and
    * corner pixel; the array needs at least four entries.
    */
   protected void drawBevel(Graphics g, int[] colors, int x, int y, int w, int h) {


      g.setColor(colors[3]);
      g.fillRect(x + 1, y + 2, w - 2, h - 2);

      g.drawLine(x + w - 1, y + 2, x + w - 1, y + h - 2);

      g.setColor(colors[2]);
      g.drawLine(x, y + 2, x, y + h - 2);

      g.setColor(colors[0]);
      g.drawLine(x + 1, y + 1, x + w - 1, y + 1);

      g.setColor(colors[1]);
      g.drawLine(x + 1, y, x + w - 2, y);

      g.drawLine(x, y + 1, x, y + 1);


   }

   /**
    * Paints the slot row: outlines, token sprites, an optional highlight of the selected slot,
    * then numbered key buttons, and finally the money and payout boxes.
    */
   protected void paintSlots(Graphics g) {


      // Every outline is 18x37 at y 170 and starts at the slot's x from GameText.slotBoxOffsetsX.
      for (int i = 0; i < this.slotCount; ++i) {
         this.drawOutline(g, GameText.frameColor, GameText.slotBoxOffsetsX[i], 170, 18, 37);
      }


      for (int i = 0; i < this.slotCount; ++i) {

         this.tokenSprite.drawFrame(g, GameText.slotTokenOffsetsX[i], 172, this.tokenFrames[i]);

      }

      // The highlight redraws the selected token 2 pixels lower (174 instead of 172) and then
      // clears the flag, so it shows for one paint only.
      if (this.highlightPending) {
         this.drawOutline(g, GameText.frameColor, GameText.slotBoxOffsetsX[this.selectedSlot], 170, 18, 37);
         int tokenFrame = this.tokenFrames[this.selectedSlot];
         // Frame 0 is replaced by 6 so that an empty slot still shows a visible token while
         // highlighted.
         if (tokenFrame == 0) {
            tokenFrame = 6;
         }

         this.tokenSprite.drawFrame(g, GameText.slotTokenOffsetsX[this.selectedSlot], 174, tokenFrame);
         this.highlightPending = false;
      }

      for (int i = 0; i < this.slotCount; ++i) {
         // slotFrames[i] is the keyButton frame, so values must stay within 0 to 2.
         this.keyButton.drawFrame(g, GameText.slotKeyOffsets[i], 192, this.slotFrames[i]);
         // Each key hint is labelled with the slot index, which matches the digit key that selects
         // it in onKeyDown.
         this.midlet.numberFont.drawString(g, String.valueOf(i), GameText.slotKeyOffsets[i], 192, Graphics.TOP | Graphics.LEFT);
      }

      this.paintPayoutLabels(g);
   }

   /**
    * Draws the money box at payoutBoxOffsetsY[0] with the current money right-aligned to x 54, and
    * below it a '*' key hint followed by "Payouts".
    */
   protected void paintPayoutLabels(Graphics g) {
      this.drawOutline(g, GameText.frameColor, 1, GameText.payoutBoxOffsetsY[0], 59, 18);
      this.midlet.yellowMoneyFont.drawString(g, new StringBuffer().append("$").append(this.midlet.getMoneyText()).toString(), 64 - 10, 174, Graphics.TOP | Graphics.RIGHT);
      this.drawOutline(g, GameText.frameColor, 1, GameText.payoutBoxOffsetsY[1], 59, 18);
      // Frame 0 is the plain key button; the text starts right after the button's width.
      this.keyButton.drawFrame(g, 1 + 1, 192, 0);
      this.midlet.numberFont.drawString(g, "*", 1 + 1, 192, Graphics.TOP | Graphics.LEFT);
      this.midlet.numberFont.drawString(g, "Payouts", 1 + 1 + this.keyButton.getWidth(), 192, Graphics.TOP | Graphics.LEFT);
   }

   /**
    * Draws a gold-and-crimson rounded plaque with a black outline and the "Bonus!" caption.
    */
   protected void drawBonusBox(Graphics g, int x, int y, int w, int h) {

      // rightEdge and bottomEdge are the last pixel columns and rows inside the w by h area.
      int rightEdge = x + w - 1;
      int bottomEdge = y + h - 1;

      g.setColor(229, 198, 90);
      g.fillRect(x + 1 + 1, y + 1, w - 2 - 2, h - 2);
      g.drawLine(x + 1 + 0, y + 4, x + 1 + 0, bottomEdge - 4);
      g.drawLine(rightEdge - 1, y + 4, rightEdge - 1, bottomEdge - 4);

      // Crimson inner fill is inset one pixel more than the gold, which leaves a gold border.
      g.setColor(185, 0, 67);
      g.fillRect(x + 1 + 2, y + 2, w - 3 * 2, h - 4);
      g.drawLine(x + 1 + 1, y + 4, x + 1 + 1, bottomEdge - 4);
      g.drawLine(rightEdge - 2, y + 4, rightEdge - 2, bottomEdge - 4);

      // Black outline with stepped corners, drawn last so it sits over both fills.
      g.setColor(0);
      g.drawLine(x + 1 + 1, y, rightEdge - 2, y);
      g.drawLine(x + 1 + 1, bottomEdge, rightEdge - 2, bottomEdge);
      g.drawLine(x + 1 + 0, y + 1, x + 1 + 1, y + 1);
      g.drawLine(x + 1 + 0, bottomEdge - 1, x + 1 + 1, bottomEdge - 1);
      g.drawLine(rightEdge - 1, y + 1, rightEdge - 2, y + 1);
      g.drawLine(rightEdge - 1, bottomEdge - 1, rightEdge - 2, bottomEdge - 1);

      g.drawLine(x + 1 + 0, y + 1, x + 1 + 0, y + 3);
      g.drawLine(x + 1 + 0, bottomEdge - 1, x + 1 + 0, bottomEdge - 3);
      g.drawLine(rightEdge - 1, y + 1, rightEdge - 1, y + 3);
      g.drawLine(rightEdge - 1, bottomEdge - 1, rightEdge - 1, bottomEdge - 3);
      g.drawLine(x + 1 - 1, y + 3, x + 1 - 1, bottomEdge - 3);
      g.drawLine(rightEdge, y + 3, rightEdge, bottomEdge - 3);
      // The caption is drawn at the fixed point (72, 133) rather than relative to x and y, so the
      // box has to be placed around that point.
      this.midlet.twelveBoldFont.drawString(g, "Bonus!", 80 - 8, 140 - 7, Graphics.TOP | Graphics.LEFT);
   }

   /**
    * Draws a rounded tab: crimson with a gold outline when active, dark blue with a light-blue
    * outline otherwise.
    */
   protected void drawTab(Graphics g, boolean active, int x, int y, int w, int h) {

      int rightEdge = x + w - 1;
      int bottomEdge = y + h - 1;

      if (active) {
         g.setColor(185, 0, 67);
      } else {
         g.setColor(1, 44, 88);
      }

      // The body fill is inset 3 pixels on each side, with two stepped columns per side to round
      // the ends.
      g.fillRect(x + 1 + 2, y + 1, w - 3 * 2, h - 2);
      g.drawLine(x + 1 + 1, y + 2, x + 1 + 1, bottomEdge - 2);
      g.drawLine(rightEdge - 2, y + 2, rightEdge - 2, bottomEdge - 2);
      g.drawLine(x + 1 + 0, y + 4, x + 1 + 0, bottomEdge - 4);
      g.drawLine(rightEdge - 1, y + 4, rightEdge - 1, bottomEdge - 4);

      if (active) {
         g.setColor(221, 204, 74);
      } else {
         g.setColor(134, 155, 199);
      }

      // The outline follows the same stepped-corner pattern as drawBonusBox.
      g.drawLine(x + 1 + 1, y, rightEdge - 2, y);
      g.drawLine(x + 1 + 1, bottomEdge, rightEdge - 2, bottomEdge);
      g.drawLine(x + 1 + 0, y + 1, x + 1 + 1, y + 1);
      g.drawLine(x + 1 + 0, bottomEdge - 1, x + 1 + 1, bottomEdge - 1);
      g.drawLine(rightEdge - 1, y + 1, rightEdge - 2, y + 1);
      g.drawLine(rightEdge - 1, bottomEdge - 1, rightEdge - 2, bottomEdge - 1);
      g.drawLine(x + 1 + 0, y + 1, x + 1 + 0, y + 3);
      g.drawLine(x + 1 + 0, bottomEdge - 1, x + 1 + 0, bottomEdge - 3);
      g.drawLine(rightEdge - 1, y + 1, rightEdge - 1, y + 3);
      g.drawLine(rightEdge - 1, bottomEdge - 1, rightEdge - 1, bottomEdge - 3);
      g.drawLine(x + 1 - 1, y + 3, x + 1 - 1, bottomEdge - 3);
      g.drawLine(rightEdge, y + 3, rightEdge, bottomEdge - 3);
   }

   /**
    * Handles key presses for slot selection and for the quit dialog; while the quit dialog is
    * open, no other key does anything here.
    */
   protected void onKeyDown(int key) {


      if (this.quitDialogVisible) {
         // Keys '1' and '2' pick answer 0 or 1. The chosen entry gets keyButton frame 2 and
         // the other gets frame 0.
         if (key == KEY_NUM1 || key == KEY_NUM2) {
            this.quitChoices[this.quitCursor] = 0;
            // Example: pressing '2' with quitCursor 0 sets quitChoices[0] to 0, the cursor to 1
            // and quitChoices[1] to 2.
            this.quitCursor = key - KEY_NUM1;
            this.quitChoices[this.quitCursor] = 2;
            this.invalidateAll();
         }

      } else {
         if (key >= KEY_NUM0 && key <= KEY_NUM9) {
            // Digit keys are ignored while a message or the overlay covers the table.
            if (this.messageVisible || this.overlayVisible) {
               return;
            }

            switch (key) {
               case KEY_NUM0:
               case KEY_NUM1:
               case KEY_NUM2:
               case KEY_NUM3:
               case KEY_NUM4:
               case KEY_NUM5:
                  // Moves the bet frame from the old slot to the new one. Example: slot 2 holding
                  // frame 2 and key '4' gives slot 2 frame 0 and slot 4 frame 2.
                  int bet = this.slotFrames[this.selectedSlot];
                  this.slotFrames[this.selectedSlot] = 0;
                  this.selectedSlot = key - KEY_NUM0;
                  this.slotFrames[this.selectedSlot] = bet;
                  // In mode 0 the left label names the chosen slot's action; in mode 5 it shows
                  // buttonLabels[7], or buttonLabels[6] for slot 0.
                  if (this.mode == 0) {
                     this.leftLabel = GameText.buttonLabels[this.selectedSlot];
                     this.setLabel(0, this.leftLabel, GameText.leftLabelArea, 7);
                     // Both branches set highlightPending; only the else branch, for gameType 1 or
                     // gameType 3 with slot 0, switches the label to buttonLabels[6].
                     if ((this.selectedSlot != 0 || this.gameType != 3) && this.gameType != 1) {
                        this.highlightPending = true;
                     } else {
                        this.leftLabel = GameText.buttonLabels[6];
                        this.setLabel(0, this.leftLabel, GameText.leftLabelArea, 7);
                        this.highlightPending = true;
                     }
                  } else if (this.mode == 5) {
                     this.leftLabel = GameText.buttonLabels[7];
                     this.setLabel(0, this.leftLabel, GameText.leftLabelArea, 7);
                     if (this.selectedSlot == 0) {
                        this.leftLabel = GameText.buttonLabels[6];
                        this.setLabel(0, this.leftLabel, GameText.leftLabelArea, 7);
                        this.highlightPending = true;
                     }
                  }

                  this.invalidateAll();
               // Digits 6 to 9 fall through to here and change nothing.
               default:


            }
         } else {


            switch (key) {
               // The -9996 key highlights the selected slot in mode 0, and in mode 5 only when
               // slot 0 is selected.
               case -9996:
                  if (this.mode == 0) {
                     this.highlightPending = true;
                  } else if (this.mode == 5 && this.selectedSlot == 0) {
                     this.highlightPending = true;
                  }

                  this.invalidateAll();
               default:
            }
         }

      }
   }

   /**
    * Handles key releases: the overlay gets the key first, then in modes 0 and 5 the key either
    * advances the key sequence or clears the pending highlight.
    */
   protected void onKeyUp(int key) {
      if (this.overlayVisible) {
         // There is no return after the overlay handler, so the same key also goes through the
         // mode switch below.
         this.onOverlayKey(key);
      }

      switch (this.mode) {
         case 0:
         case 5:

            // Key sequence #, 8, 0 followed by 7/8/9/0 cycles through the message triggers
            if (key == KEY_POUND && this.sequenceStep == 0) {
               this.sequenceMatched = true;
            } else if (key == KEY_NUM8 && this.sequenceStep == 1) {
               this.sequenceMatched = true;
            } else if (key == KEY_NUM0 && this.sequenceStep == 2) {
               this.sequenceMatched = true;
            } else if (key == KEY_NUM7 && this.sequenceStep == 3) {
               // The trigger value is swapped in only for the pick call and restored afterwards,
               // so the real counter does not change. The message is shown only while pop-ups are
               // on.
               this.savedValue = this.gameCount;
               // gameIndex wraps by streakOptions.length, which stays correct only while that array
               // is the same length as gameCountOptions (3 entries each).
               this.gameIndex = (this.gameIndex + 1) % this.streakOptions.length;
               this.gameCount = this.gameCountOptions[this.gameIndex];
               this.pickGameMessage();
               this.gameCount = this.savedValue;

            } else if (key == KEY_NUM8 && this.sequenceStep == 3) {
               // savedValue is one shared field, used by each of the four triggers to hold the
               // real counter during its pick call.
               this.savedValue = this.winStreak;
               this.winStreakIndex = (this.winStreakIndex + 1) % this.streakOptions.length;
               this.winStreak = this.streakOptions[this.winStreakIndex];
               this.pickWinStreakMessage();
               this.winStreak = this.savedValue;

            } else if (key == KEY_NUM9 && this.sequenceStep == 3) {
               this.savedValue = this.lossStreak;
               this.lossStreakIndex = (this.lossStreakIndex + 1) % this.streakOptions.length;
               this.lossStreak = this.streakOptions[this.lossStreakIndex];
               this.pickLossStreakMessage();
               this.lossStreak = this.savedValue;

            } else if (key == KEY_NUM0 && this.sequenceStep == 3) {
               this.savedValue = this.winnings;
               // payoutOptions has 5 entries and each one falls in a different pickWinMessage
               // range: 1000, 5000, 10000, 50000 and 101000.
               this.winIndex = (this.winIndex + 1) % this.payoutOptions.length;
               this.winnings = this.payoutOptions[this.winIndex];
               this.pickWinMessage();
               this.winnings = this.savedValue;

            }
            // Each matching key advances sequenceStep, and any other key resets it to 0. The step
            // taken at sequenceStep 3 sets no sequenceMatched, so it also resets the count, and the
            // full sequence has to be typed again before the next trigger.
            if (this.sequenceMatched) {
               // A matched key advances the sequence and returns without clearing
               // highlightPending, so '#', '8' and '0' pressed in order leave any highlight in
               // place.
               ++this.sequenceStep;
               this.sequenceMatched = false;
            } else {
               this.sequenceStep = 0;

               // Keys other than digits and '*' clear the highlight only for -9996 and FIRE; among
               // digits, only 0 to 5 clear it, while '*' and 6 to 9 leave it.
               if ((key < KEY_NUM0 || key > KEY_NUM9) && key != KEY_STAR) {
                  switch (key) {
                     case -9996:
                     case FIRE:
                        this.highlightPending = false;
                     default:
                  }
               } else {
                  switch (key) {
                     case KEY_NUM0:
                     case KEY_NUM1:
                     case KEY_NUM2:
                     case KEY_NUM3:
                     case KEY_NUM4:
                     case KEY_NUM5:
                        this.highlightPending = false;
                  }
               }
            }
         default:
      }

   }

   /**
    * Dismissing the overlay resets the money before returning to the main menu.
    */
   protected void onOverlayKey(int key) {

      // Only -9996 acts; exitPending records that the screen is leaving, after the money is reset
      // and the menu is requested.
      switch (key) {
         case -9996:
            this.overlayVisible = false;
            this.exitPending = true;
            midlet.resetMoney();
            midlet.setNextScreen(midlet.menuScreen);

      }

   }

   /**
    * Closes the message pop-up on -9996 and puts back the soft labels that the pick*Message
    * methods replaced.
    */
   protected void onMessageKey(int key) {

      switch (key) {
         case -9996:
            this.messageVisible = false;
            // savedTitle is the left label captured when the message was shown.
            this.leftLabel = this.savedTitle;
            this.rightLabel = "Menu";
            this.setLabel(1, "Menu", GameText.rightLabelArea, 5);
            this.setLabel(0, this.leftLabel, GameText.leftLabelArea, 5);
            this.invalidateAll();
            break;
      }

   }

   /**
    * Handles quit-dialog keys: '1' closes the dialog, '2' saves record 0 and goes to the menu,
    * -9996 acts on the highlighted row, and UP or DOWN moves the highlight.
    */
   protected void onQuitDialogKey(int key) {

      // Digits 3 to 9 enter this branch but match no case, so they are ignored.
      if (key >= KEY_NUM1 && key <= KEY_NUM9) {
         switch (key) {
            case KEY_NUM1:
               this.quitDialogVisible = false;
               this.invalidateAll();

               break;
            case KEY_NUM2:
               midlet.saveRecord(0);
               midlet.setNextScreen(midlet.menuScreen);
               break;
         }
      } else {
         switch (key) {
            case -9996:
               // Confirm acts on the highlighted entry. Entry 1 saves record 0 and goes to the
               // main menu, and entry 0 just closes the dialog, matching keys '2' and '1'.
               if (this.quitCursor == 1) {
                  midlet.saveRecord(0);
                  midlet.setNextScreen(midlet.menuScreen);
               } else {
                  this.quitDialogVisible = false;
                  this.invalidateAll();
               }
               break;
            case UP:
            case DOWN:
               this.quitChoices[this.quitCursor] = 0;
               if (key == UP) {
                  // Adding 2 before subtracting keeps the value non-negative. Example: cursor 0
                  // gives (0 + 1) % 2 = 1. With two rows, UP and DOWN both toggle the cursor.
                  this.quitCursor = (this.quitCursor + 2 - 1) % 2;
               } else {
                  this.quitCursor = (this.quitCursor + 1) % 2;
               }

               this.quitChoices[this.quitCursor] = 2;
               this.invalidateAll();
            default:
         }
      }
   }

   /**
    * Paints the layers kept by this class; message, quit dialog and overlay can each cover the
    * full screen, so a later layer hides an earlier one.
    */
   public void drawContent(Graphics g) {


      if (this.messageVisible) {
         // messageType picks the bystander frame shown with the message.
         this.paintMessagePanel(g, this.messageType);
         this.paintMessageLines(g);
      }


      if (this.quitDialogVisible) {
         this.paintQuitDialog(g);
      }

      if (this.overlayVisible) {
         this.paintOverlay(g);
      }

      // The soft labels are painted last so they sit on top of the message, dialog and overlay.
      if (this.leftLabel != null) {
         // Both labels use leftButton frames: frame 0 at x 0 for the left key and frame 1 at x 88
         // for the right key, with text left-aligned at 7 or right-aligned at 169.
         this.leftButton.drawFrame(g, 0, 207, 0);
         this.midlet.smallFont.drawString(g, this.leftLabel, 7, 206, Graphics.LEFT);
      }

      if (this.rightLabel != null) {
         this.leftButton.drawFrame(g, 88, 207, 1);
         this.midlet.smallFont.drawString(g, this.rightLabel, 169, 206, Graphics.RIGHT);
      }
   }

   /**
    * Clears the whole 176x208 screen to black and then draws the splash image at the top-left.
    */
   protected void paintBackdrop(Graphics g) {

      g.setColor(0, 0, 0);
      g.fillRect(0, 0, 176, 208);
      g.drawImage(this.splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
   }

   /**
    * Paints the end-of-game overlay and forces the soft keys to "OK" only, so its key handler sees
    * a single confirm action.
    */
   protected void paintOverlay(Graphics g) {


      this.leftLabel = "OK";
      this.rightLabel = null;
      this.setLabel(0, this.leftLabel, GameText.leftLabelArea, 5);
      this.setLabel(1, "", GameText.rightLabelArea, 1);
      g.drawImage(this.background, 0, 0, Graphics.TOP | Graphics.LEFT);

      // Mode 100 is set by checkBalance when money drops below 1; mode 200 is set when money
      // exceeds 999999.
      if (this.overlayMode == 100) {

         for (int i = 0; i < GameText.gameOverMessages.length; ++i) {
            // Lines are centered on x 88 and stacked one font height apart from y 84.
            this.midlet.twelveBoldFont.drawString(g, GameText.gameOverMessages[i], 88, 86 + i * this.midlet.twelveBoldFont.getHeight() - 2, Graphics.TOP | Graphics.HCENTER);
         }
      } else if (this.overlayMode == 200) {

         // Two gold rules frame the millionaire text, and "Game Over" is drawn at
         // welcomeOffsetsY[1] under the welcome lines.
         g.setColor(0xf8d661);
         g.drawLine(22, 126, 154, 126);
         g.drawLine(45, 175, 131, 175);

         for (int i = 0; i < GameText.millionaireMessages.length; ++i) {
            this.midlet.twelveBoldFont.drawString(g, GameText.millionaireMessages[i], 88, 86 + i * this.midlet.twelveBoldFont.getHeight(), Graphics.TOP | Graphics.HCENTER);
         }

         for (int i = 0; i < GameText.welcomeMessages.length; ++i) {
            this.midlet.twelveBoldFont.drawString(g, GameText.welcomeMessages[i], 88, GameText.welcomeOffsetsY[0] + i * this.midlet.twelveBoldFont.getHeight(), Graphics.TOP | Graphics.HCENTER);
         }

         this.midlet.twelveBoldFont.drawString(g, " - Game Over -", 88, GameText.welcomeOffsetsY[1], Graphics.TOP | Graphics.HCENTER);


      }
   }

   /**
    * Draws a double outline, the inner one inset 2 pixels on each side.
    */
   protected void drawBox(Graphics g, int color, int x, int y, int w, int h) {

      this.drawOutline(g, color, x, y, w, h);
      this.drawOutline(g, color, x + 2, y + 2, w - 4, h - 4);
   }

   /**
    * Sets the overlay when money leaves the playable range. Example: money 0 gives mode 100 (game
    * over), and money 1000000 gives mode 200. The two tests cannot both pass.
    */
   protected void checkBalance() {

      if (this.midlet.getMoney() < 1) {
         this.overlayMode = 100;
         this.overlayVisible = true;
      }

      if (this.midlet.getMoney() > 999999) {
         this.overlayMode = 200;
         this.overlayVisible = true;
      }
   }

   /**
    * Paints the quit prompt over the background with two numbered rows; each row's key frame comes
    * from quitChoices, so the highlighted row uses frame 2.
    */
   protected void paintQuitDialog(Graphics g) {

      g.drawImage(this.background, 0, 0, Graphics.TOP | Graphics.LEFT);

      for (int i = 0; i < GameText.quitDialogLines.length; ++i) {
         this.midlet.twelveBoldFont.drawString(g, GameText.quitDialogLines[i], 88, 87 + i * this.midlet.twelveBoldFont.getHeight() - 2, Graphics.TOP | Graphics.HCENTER);
      }

      this.drawBox(g, GameText.frameColor, 25, 79, 126, 112);

      for (int i = 0; i < 2; ++i) {
         this.keyButton.drawFrame(g, 88 - 15, GameText.quitRowOffsetsY[i], this.quitChoices[i]);
         this.midlet.numberFont.drawString(g, String.valueOf(i + 1), 88 - 15, GameText.quitRowOffsetsY[i], Graphics.TOP | Graphics.LEFT);
         // Row i shows key number i + 1 and the text onOffOptions[i + 2], matching keys '1' and
         // '2' in onQuitDialogKey.
         this.midlet.twelveBoldFont.drawString(g, GameText.onOffOptions[i + 2], 88 - 15 + this.keyButton.getWidth() + 2, GameText.quitRowOffsetsY[i], Graphics.LEFT);
      }


   }

   /**
    * Opens the quit dialog with row 0 highlighted and the soft keys reduced to "OK".
    */
   protected void showQuitDialog() {

      this.quitDialogVisible = true;
      // quitChoices exists only while the screen is active, so this must not run after
      // onActiveChange(false).
      this.quitChoices[0] = 2;
      this.quitChoices[1] = 0;
      this.quitCursor = 0;
      this.rightLabel = null;
      this.leftLabel = "OK";
      this.setLabel(0, this.leftLabel, GameText.leftLabelArea, 5);
      this.setLabel(1, "", GameText.rightLabelArea, 1);
   }

   /**
    * Draws a framed text box at y 169 with firstLine, and secondLine too when lines is above 0.
    */
   protected void paintMessageFrame(Graphics g, int lines) {

      this.drawOutline(g, GameText.frameColor, 1, 169, 173, 38);


      this.midlet.twelveBoldFont.drawString(g, this.firstLine, 3, 171, Graphics.TOP | Graphics.LEFT);
      if (lines > 0) {
         this.midlet.twelveBoldFont.drawString(g, this.secondLine, 3, 184, Graphics.TOP | Graphics.LEFT);
      }
   }

   /**
    * Clears the round counters and any message or overlay, so threshold messages can fire again
    * from zero.
    */
   protected void resetRound() {

      this.winStreak = 0;
      this.lossStreak = 0;
      this.gameCount = 0;
      this.winnings = 0;
      this.messageType = 0;
      this.messageText = "";
      this.messageVisible = false;
      this.savedTitle = "";
      this.overlayVisible = false;
   }

   /**
    * Shows a message at a win streak of exactly 5, 10 or 20; any other value returns without
    * changing message state.
    */
   protected void pickWinStreakMessage() {


      int index;

      switch (this.winStreak) {

         case 5:
            this.messageType = 0;
            // Index is drawn from 0 to length - 1, so each message array needs at least one entry.
            index = GameMidlet.randomInRange(0, GameText.streakHintMessages.length - 1);
            this.messageText = GameText.streakHintMessages[index];
            break;
         case 10:
            this.messageType = 1;
            index = GameMidlet.randomInRange(0, GameText.winStreakMessages.length - 1);
            this.messageText = GameText.winStreakMessages[index];
            break;
         case 20:
            this.messageType = 1;
            index = GameMidlet.randomInRange(0, GameText.skillMessages.length - 1);
            this.messageText = GameText.skillMessages[index];
            break;
         default:
            return;
      }

      if (midlet.popupsOn) {
         // messageVisible must be set before wrapMessage, because wrapping pads lines for
         // centering only while a message is visible. savedTitle keeps the current left label so
         // onMessageKey can restore it.
         this.messageVisible = true;
         this.savedTitle = this.leftLabel;
         this.leftLabel = "OK";
         this.rightLabel = null;
         this.setLabel(0, this.leftLabel, GameText.leftLabelArea, 5);
         this.setLabel(1, "", GameText.rightLabelArea, 1);
         this.wrapMessage();
      }
   }

   /**
    * Shows a message at a loss streak of exactly 5, 10 or 20; other values return without changing
    * anything.
    */
   protected void pickLossStreakMessage() {


      int index;

      switch (this.lossStreak) {

         case 5:
            this.messageType = 1;
            index = GameMidlet.randomInRange(0, GameText.setbackMessages.length - 1);
            this.messageText = GameText.setbackMessages[index];
            break;
         case 10:
            this.messageType = 0;
            index = GameMidlet.randomInRange(0, GameText.roughDayMessages.length - 1);
            this.messageText = GameText.roughDayMessages[index];
            break;
         case 20:
            this.messageType = 0;
            index = GameMidlet.randomInRange(0, GameText.badLuckMessages.length - 1);
            this.messageText = GameText.badLuckMessages[index];
            break;
         default:
            return;
      }

      if (midlet.popupsOn) {
         // Same order as in pickWinStreakMessage: make the message visible, save the label, then
         // wrap.
         this.messageVisible = true;
         this.savedTitle = this.leftLabel;
         this.leftLabel = "OK";
         this.rightLabel = null;
         this.setLabel(0, this.leftLabel, GameText.leftLabelArea, 5);
         this.setLabel(1, "", GameText.rightLabelArea, 1);
         this.wrapMessage();
      }
   }

   /**
    * Shows a message when the game count is exactly 50, 100 or 200; other values return without
    * changing anything.
    */
   protected void pickGameMessage() {


      int index;

      switch (this.gameCount) {

         case 50:
            this.messageType = 0;
            index = GameMidlet.randomInRange(0, GameText.fiftyGamesMessages.length - 1);
            this.messageText = GameText.fiftyGamesMessages[index];
            break;
         case 100:
            this.messageType = 1;
            index = GameMidlet.randomInRange(0, GameText.hundredGamesMessages.length - 1);
            this.messageText = GameText.hundredGamesMessages[index];
            break;
         case 200:
            this.messageType = 1;
            // The 200-game message is a fixed text instead of a random pick.
            this.messageText = "Boy you sure have lots of stamina, that's 200 games played!";
            break;
         default:
            return;
      }

      if (midlet.popupsOn) {
         // Same order as in pickWinStreakMessage: make the message visible, save the label, then
         // wrap.
         this.messageVisible = true;
         this.savedTitle = this.leftLabel;
         this.leftLabel = "OK";
         this.rightLabel = null;
         this.setLabel(0, this.leftLabel, GameText.leftLabelArea, 5);
         this.setLabel(1, "", GameText.rightLabelArea, 1);
         this.wrapMessage();

      }
   }

   /**
    * Chooses a message by winnings range: 1000 to 4999, 5000 to 9999, 10000 to 49999, 50000 to
    * 99999, and above 100000. Values below 1000, and exactly 100000, return without a message.
    */
   protected void pickWinMessage() {


      int index;
      // Each range sets messageType and messageText even with pop-ups off, but only pop-ups on
      // makes the message visible.
      if (this.winnings > 999 && this.winnings < 5000) {
         this.messageType = 0;
         index = GameMidlet.randomInRange(0, GameText.dinnerBetMessages.length - 1);
         this.messageText = GameText.dinnerBetMessages[index];
         if (midlet.popupsOn) {
            this.messageVisible = true;
         }
      } else if (this.winnings > 4999 && this.winnings < 10000) {
         this.messageType = 1;
         index = GameMidlet.randomInRange(0, GameText.rabbitFootMessages.length - 1);
         this.messageText = GameText.rabbitFootMessages[index];
         if (midlet.popupsOn) {
            this.messageVisible = true;
         }
      } else if (this.winnings > 9999 && this.winnings < 50000) {
         this.messageType = 0;
         this.messageText = "How about you let others win for a change?";


         if (midlet.popupsOn) {
            this.messageVisible = true;
         }
      } else if (this.winnings > 49999 && this.winnings < 100000) {
         this.messageType = 1;
         index = GameMidlet.randomInRange(0, GameText.horseshoeMessages.length - 1);
         this.messageText = GameText.horseshoeMessages[index];
         if (midlet.popupsOn) {
            this.messageVisible = true;
         }
      } else {
         if (this.winnings <= 100000) {
            return;
         }

         this.messageType = 0;
         this.messageText = "You came, you saw, AND bought the album!";
         if (midlet.popupsOn) {
            this.messageVisible = true;
         }
      }
      // The labels are swapped and the text wrapped only when a message became visible, so
      // wrapping pads the lines for centering.
      if (this.messageVisible) {

         this.savedTitle = this.leftLabel;
         this.leftLabel = "OK";
         this.rightLabel = null;
         this.setLabel(0, this.leftLabel, GameText.leftLabelArea, 5);
         this.setLabel(1, "", GameText.rightLabelArea, 1);
         this.wrapMessage();

      }
   }

   /**
    * Paints the full-screen message panel: a blue background, a white picture panel, a gold double
    * frame and the bystander sprite in the given frame (0 or 1).
    */
   protected void paintMessagePanel(Graphics g, int frame) {

      g.setColor(5, 17, 76);//blue
      g.fillRect(0, 0, 176, 208);//screen
      g.setColor(0xffffff);//white
      g.fillRect(7 + 1, 4 + 1, 160 + 1, 51 + 1);//picture panel
      this.drawBox(g, 0xf8d661, 3 + 1, 1 + 1, 167 + 1, 190 + 1);//text panel
      this.bystanderSprite.drawFrame(g, 7 + 1, 56 + 1, frame);//picture

   }

   /**
    * Draws the wrapped lines one small-font height apart, shifting the origin while a message is
    * visible so the block sits centered.
    */
   protected void paintMessageLines(Graphics g) {

      if (this.messageVisible) {
         // Centers the wrapped block in the 52-pixel picture panel drawn by paintMessagePanel, then
         // lifts it by a quarter line. Example: 3 lines of height 12 give (52 - 36) / 2 - 3 = 5.
         g.translate(0, (52 - this.wrappedLines.size() * this.midlet.smallFont.getHeight()) / 2 - this.midlet.smallFont.getHeight() / 4);
      }

      for (int i = 0; i < this.wrappedLines.size(); ++i) {
         String line = (String) this.wrappedLines.elementAt(i);
         // Each line is moved 5 pixels right and down by its row, and the shift is undone at once
         // so the next line starts from the same origin.
         g.translate(5, i * this.midlet.smallFont.getHeight());
         this.midlet.smallFont.drawString(g, line, 3 + 1, 4 + 1, Graphics.TOP | Graphics.LEFT);
         g.translate(-5, -i * this.midlet.smallFont.getHeight());
      }

      if (this.messageVisible) {
         // Together with the first shift this leaves a net offset of 6 - 2 * (height / 4); for a
         // 12-pixel font that is 6 - 6 = 0, so the origin returns to where it started.
         g.translate(0, -((52 - this.wrappedLines.size() * this.midlet.smallFont.getHeight()) / 2) - this.midlet.smallFont.getHeight() / 4 + 6);
      }

   }

   /**
    * Splits messageText into display lines: on newlines first, then by words for any paragraph
    * wider than textWidth, padding lines with spaces while a message is visible.
    */
   protected void wrapMessage() {

      this.wrappedSource = this.messageText;
      // Clearing first means only the current message's lines are drawn.
      this.wrappedLines.removeAllElements();
      Vector paragraphs = GameMidlet.splitString(this.wrappedSource, "\n");


      for (int i = 0; i < paragraphs.size(); ++i) {
         String paragraph = (String) paragraphs.elementAt(i);
         if (this.midlet.smallFont.stringWidth(paragraph) > this.textWidth) {
            Vector words = GameMidlet.splitString(paragraph, " ");
            String current = "";


            for (int j = 0; j < words.size(); ++j) {
               String word = (String) words.elementAt(j);
               // Greedy fill: a word joins the current line when the line plus the word and a
               // trailing space still fits in 161 pixels; otherwise the current line is emitted
               // and the word starts a new one.
               String candidate = new StringBuffer().append(current).append(word).append(' ').toString();
               if (this.midlet.smallFont.stringWidth(candidate) <= this.textWidth) {
                  current = new StringBuffer().append(current).append(word).append(' ').toString();
               } else {

                  // center the line by padding both sides
                  if (this.messageVisible) {
                     // Adds one space on each side until the line reaches textWidth minus two
                     // spaces minus 4. Example: with 3-pixel spaces the line grows up to 161 - 6 -
                     // 4 = 151 pixels, keeping its text in the middle.
                     while (this.midlet.smallFont.stringWidth(current) < this.textWidth - this.midlet.smallFont.stringWidth("  ") - 4) {
                        current = new StringBuffer().append(" ").append(current).append(" ").toString();
                     }
                  }
                  // If the first word alone is wider than textWidth, the empty current line is
                  // added here before that word starts a line.
                  this.wrappedLines.addElement(current);
                  current = new StringBuffer().append(word).append(' ').toString();
               }
            }

            // The last partial line is padded and added after the loop, because the loop only
            // emits a line when a word overflows it.
            if (this.messageVisible) {
               while (this.midlet.smallFont.stringWidth(current) < this.textWidth - this.midlet.smallFont.stringWidth("  ") - 4) {
                  current = new StringBuffer().append(" ").append(current).append(" ").toString();
               }
            }

            this.wrappedLines.addElement(current);
         } else {
            // A paragraph that fits is kept as one line and padded the same way.
            if (this.messageVisible) {
               while (this.midlet.smallFont.stringWidth(paragraph) < this.textWidth - this.midlet.smallFont.stringWidth("  ") - 4) {
                  paragraph = new StringBuffer().append(" ").append(paragraph).append(" ").toString();
               }
            }
            this.wrappedLines.addElement(paragraph);

         }
      }
      // Repaints so the new lines appear on the next draw.
      this.invalidateAll();
   }

   /**
    * Progress through the '#', '8', '0' key sequence handled in onKeyUp; values 0 to 3.
    */
   public int sequenceStep = 0;
   /**
    * Set by a matching key in onKeyUp and cleared there right after it advances sequenceStep.
    */
   public boolean sequenceMatched = false;
   public int winStreakIndex = 0;
   public int lossStreakIndex = 0;
   /**
    * Streak values cycled by the 8 and 9 triggers; they equal the thresholds in
    * pickWinStreakMessage and pickLossStreakMessage.
    */
   public int[] streakOptions = {5, 10, 20};
   public int gameIndex = 0;
   /**
    * Game counts cycled by the 7 trigger; they equal the thresholds in pickGameMessage.
    */
   public int[] gameCountOptions = {50, 100, 200};
   public int winIndex = 0;
   public int[] payoutOptions = {1000, 5000, 10000, 50000, 101000};
   /**
    * Holds the real counter while a trigger puts an option value in its place.
    */
   public int savedValue = 0;

   /**
    * Called when the midlet resumes with this screen current: paints it whole again.
    */
   public void resume() {
      this.invalidateAll();
   }

   /**
    * Plays the given sound only while the midlet's sound setting is on; otherwise the call does
    * nothing.
    */
   public void playSound(int sound) {
      if (midlet.soundOn) {

         Audio.player.play(sound, 1);
      }
   }
}
