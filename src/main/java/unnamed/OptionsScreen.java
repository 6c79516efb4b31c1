package unnamed;

import com.ralraren.games.casino.CasinoMIDlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The Twist Machine: three reels, each showing three rows of symbols, and the three rows are the
 * paylines. Modes as on the other tables: 1 is the start prompt, 0 is betting and spinning, 2 is
 * a win and 3 a loss.
 */
public final class OptionsScreen extends CasinoTableScreen {
    CasinoMIDlet midlet;
    /** What each chip on a payline of three equal symbols pays, by symbol. */
    int[] multipliers = {5, 10, 25, 50, 200};
    /** The symbols round every reel: the rarer a symbol, the more it pays. */
    int[] strip = {0, 1, 0, 2, 0, 1, 3, 0, 2, 1, 0, 4, 0, 1, 2, 3};
    /** The strip index each reel shows in its top row. */
    int[] positions = new int[3];
    /** Steps each reel still turns in a spin. */
    int[] spinsLeft = new int[3];
    /** Chips on each payline. */
    int[] lineBets;
    int activeLine;
    boolean showPayTable;
    public boolean resourcesLoaded = false;
    private SpriteSheet symbolSprite;
    private Timer spinTimer;
    private String savedLabel;

    public OptionsScreen(CasinoMIDlet midlet) {
        super(midlet);
        this.midlet = midlet;
        setState(1);
    }

    public void onActiveChange(boolean active) {
        super.onActiveChange(active);
        if (active) {
            if (!resourcesLoaded) {
                super.loseSound = Audio.player.load("lose.mid", 2);
                super.winSound = Audio.player.load("win.mid", 2);
                Image image = GameMidlet.loadImage("TwistSymbols.png");
                // One frame per symbol, side by side.
                symbolSprite = new SpriteSheet(image, image.getWidth() / multipliers.length, image.getHeight());
                spinTimer = new Timer(100);
                resourcesLoaded = true;
                checkBalance();
                setState(1);
            }
        } else {
            super.quitDialogVisible = false;
            Audio.player.releaseAll();
            symbolSprite = null;
            spinTimer = null;
            savedLabel = null;
            resourcesLoaded = false;
            System.gc();
        }
    }

    protected void setState(int state) {
        super.mode = state;
        switch (super.mode) {
            case 0:
                checkBalance();
                super.selectedSlot = 1;
                super.slotFrames = new int[] {0, 2, 0, 0, 0, 0};
                super.leftLabel = GameText.buttonLabels[super.selectedSlot];
                setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
                pickWinMessage();
                super.winnings = 0;
                pickGameMessage();
                pickLossStreakMessage();
                pickWinStreakMessage();
                super.gameCount++;
                lineBets = new int[3];
                super.highlightPending = false;
                break;
            case 1:
                super.maxBet = 250; // max bet per payline
                resetRound();
                super.gameType = 2;
                super.betFont = midlet.grayMoneyFont;
                super.slotFrames = new int[] {0, 2, 0, 0, 0, 0};
                super.tokenFrames = new int[] {7, 1, 2, 3, 4, 5};
                lineBets = new int[3];
                activeLine = 0;
                showPayTable = false;
                super.leftLabel = "OK";
                setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
                super.firstLine = GameText.twistResultMessages[0];
                break;
            case 2:
                super.winStreak++;
                super.lossStreak = 0;
                super.firstLine = GameText.twistResultMessages[1] + " $" + super.winnings;
                midlet.saveRecord(0);
                super.leftLabel = "OK";
                setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
                playSound(super.winSound);
                break;
            case 3:
                super.lossStreak++;
                super.winStreak = 0;
                super.firstLine = GameText.twistResultMessages[2];
                midlet.saveRecord(0);
                super.leftLabel = "OK";
                setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
                playSound(super.loseSound);
                break;
        }
    }

    /** The symbol that reel shows in that row. */
    int symbolAt(int reel, int row) {
        return strip[(positions[reel] + row) % strip.length];
    }

    /**
     * What payline row pays: its chips times the multiplier of the symbol its three reels show, or
     * nothing when the three differ.
     */
    int linePayout(int row) {
        int symbol = symbolAt(0, row);
        if (symbolAt(1, row) != symbol || symbolAt(2, row) != symbol)
            return 0;
        return lineBets[row] * multipliers[symbol];
    }

    /**
     * With chips down, picks where each reel stops. While Animation is on the reels turn there
     * under spinTimer, the first stopping first; otherwise they stand there at once.
     */
    void spin() {
        if (lineBets[0] + lineBets[1] + lineBets[2] == 0)
            return;
        for (int reel = 0; reel < 3; reel++) {
            int stop = GameMidlet.randomInRange(0, strip.length - 1);
            spinsLeft[reel] = midlet.animationOn ? (reel + 1) * 6 : 0;
            positions[reel] = (stop - spinsLeft[reel] + strip.length * 2) % strip.length;
        }
        if (midlet.animationOn)
            spinTimer.start(midlet.elapsedTime());
        else
            settle();
        invalidateAll();
    }

    /** Pays every payline into the balance and shows the result. */
    void settle() {
        super.winnings = 0;
        for (int row = 0; row < 3; row++)
            super.winnings += linePayout(row);
        midlet.addMoney(super.winnings);
        if (super.winnings > 0)
            setState(2);
        else
            setState(3);
    }

    public void onTick(long now) {
        if (spinTimer.elapsed(now)) {
            for (int reel = 0; reel < 3; reel++) {
                if (spinsLeft[reel] > 0) {
                    spinsLeft[reel]--;
                    positions[reel] = (positions[reel] + 1) % strip.length;
                }
            }
            // The last reel turns longest, so the spin ends when it stops.
            if (spinsLeft[2] == 0) {
                spinTimer.stop();
                settle();
            }
            invalidateAll();
        }
    }

    /**
     * Adds a chip to the active payline while the balance covers it, capped at maxBet.
     */
    void addChip(int amount) {
        if (midlet.getMoney() - amount >= 0 && lineBets[activeLine] != super.maxBet) {
            if (lineBets[activeLine] + amount > super.maxBet)
                amount = super.maxBet - lineBets[activeLine];
            lineBets[activeLine] += amount;
            midlet.subtractMoney(amount);
        }
    }

    /** Reset: returns the active payline's chips to the balance. */
    void takeBack() {
        midlet.addMoney(lineBets[activeLine]);
        lineBets[activeLine] = 0;
    }

    protected void onKeyDown(int keyCode) {
        if (spinTimer.running || showPayTable)
            return;
        super.onKeyDown(keyCode);
    }

    protected void onKeyUp(int keyCode) {
        if (spinTimer.running)
            return;
        if (showPayTable) {
            if (keyCode == -9997) {
                showPayTable = false;
                super.leftLabel = savedLabel;
                super.rightLabel = "Menu";
                setLabel(1, super.rightLabel, GameText.rightLabelArea, 5);
                setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
                invalidateAll();
            }
            return;
        }
        super.onKeyUp(keyCode);
        if (super.sequenceStep > 0 || super.overlayVisible)
            return;
        if (super.messageVisible) {
            super.onMessageKey(keyCode);
            return;
        }
        if (super.quitDialogVisible) {
            super.onQuitDialogKey(keyCode);
            if (!super.quitDialogVisible) {
                super.leftLabel = savedLabel;
                super.rightLabel = "Menu";
                setLabel(1, super.rightLabel, GameText.rightLabelArea, 5);
                setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
            }
            return;
        }
        if (super.mode != 0) {
            // The prompt and the result: OK goes on to betting, Menu leaves.
            if (keyCode == -9997)
                midlet.setNextScreen(midlet.menuScreen);
            else if (keyCode == -9996)
                setState(0);
            invalidateAll();
            return;
        }
        switch (keyCode) {
            case Canvas.KEY_NUM0:
                spin();
                break;
            case Canvas.KEY_NUM1:
                takeBack();
                break;
            case Canvas.KEY_NUM2:
            case Canvas.KEY_NUM3:
            case Canvas.KEY_NUM4:
            case Canvas.KEY_NUM5:
                addChip(super.denominations[keyCode - Canvas.KEY_NUM2]);
                break;
            case Canvas.KEY_NUM7:
            case Canvas.KEY_NUM8:
            case Canvas.KEY_NUM9:
                activeLine = keyCode - Canvas.KEY_NUM7;
                break;
            case Canvas.KEY_STAR:
                showPayTable = true;
                savedLabel = super.leftLabel;
                super.leftLabel = null;
                super.rightLabel = "Back";
                setLabel(0, "", GameText.leftLabelArea, 1);
                setLabel(1, super.rightLabel, GameText.rightLabelArea, 5);
                break;
            case -9997:
                // With chips down the quit dialog opens instead of leaving.
                if (lineBets[0] + lineBets[1] + lineBets[2] > 0) {
                    savedLabel = super.leftLabel;
                    showQuitDialog();
                } else {
                    midlet.saveRecord(0);
                    midlet.setNextScreen(midlet.menuScreen);
                }
                break;
            case -9996:
                // The slot bar: 0 is the handle, 1 Reset, 2 to 5 the chips.
                if (super.selectedSlot == 0)
                    spin();
                else if (super.selectedSlot == 1)
                    takeBack();
                else
                    addChip(super.denominations[super.selectedSlot - 2]);
                break;
            case Canvas.UP:
            case Canvas.DOWN:
                activeLine = (activeLine + (keyCode == Canvas.UP ? 2 : 1)) % 3;
                break;
            case Canvas.LEFT:
            case Canvas.RIGHT:
                super.slotFrames[super.selectedSlot] = 0;
                super.selectedSlot = (super.selectedSlot + (keyCode == Canvas.LEFT ? super.slotCount - 1 : 1)) % super.slotCount;
                super.slotFrames[super.selectedSlot] = 2;
                super.leftLabel = GameText.buttonLabels[super.selectedSlot];
                setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
                break;
        }
        invalidateAll();
    }

    /**
     * Reels stand in the columns of reelColumnOffsetsX and the rows of reelRowOffsetsY. Each
     * payline has its frame at paylineOffsetsY, its key at paylineKeyOffsetsY, and, with chips on
     * it, a mark across the middle of its symbols at the last three entries of slotKeyOffsets.
     */
    public void drawContent(Graphics g) {
        if (super.exitPending)
            return;
        g.drawImage(super.background, 0, 0, Graphics.TOP | Graphics.LEFT);
        if (showPayTable) {
            drawOutline(g, GameText.frameColor, 30, 8, 116, 164);
            for (int s = 0; s < multipliers.length; s++) {
                symbolSprite.drawFrame(g, GameText.reelColumnOffsetsX[0], 12 + s * 32, s);
                midlet.twelveBoldFont.drawString(g, "x " + multipliers[s], GameText.reelColumnOffsetsX[2], 20 + s * 32, Graphics.TOP | Graphics.LEFT);
            }
            super.drawContent(g);
            return;
        }
        for (int row = 0; row < 3; row++) {
            for (int reel = 0; reel < 3; reel++)
                symbolSprite.drawFrame(g, GameText.reelColumnOffsetsX[reel], GameText.reelRowOffsetsY[row], symbolAt(reel, row));
            // Gold frames the active payline while betting and the paying ones after a win.
            boolean marked = super.mode == 0 ? row == activeLine : super.mode == 2 && linePayout(row) > 0;
            drawOutline(g, marked ? 0xF8D661 : GameText.frameColor, GameText.reelColumnOffsetsX[0] - 2, GameText.paylineOffsetsY[row], 120, 31);
            if (lineBets[row] > 0) {
                g.setColor(0xF8D661);
                g.drawLine(GameText.paylineMarkOffsetsX[0], GameText.slotKeyOffsets[6 + row], GameText.paylineMarkOffsetsX[1], GameText.slotKeyOffsets[6 + row]);
            }
            super.keyButton.drawFrame(g, GameText.paylineMarkOffsetsX[0], GameText.paylineKeyOffsetsY[row], row == activeLine ? 2 : 0);
            midlet.numberFont.drawString(g, String.valueOf(row + 7), GameText.paylineMarkOffsetsX[0], GameText.paylineKeyOffsetsY[row], Graphics.TOP | Graphics.LEFT);
            (row == activeLine ? midlet.yellowMoneyFont : midlet.grayMoneyFont).drawString(g, String.valueOf(lineBets[row]), GameText.paylineMarkOffsetsX[0], GameText.paylineKeyOffsetsY[row] + 15, Graphics.TOP | Graphics.LEFT);
        }
        if (super.mode == 0)
            paintSlots(g);
        else
            paintMessageFrame(g, 0);
        super.drawContent(g);
    }
}
