/*
 * Runs one five-card draw poker table inside a 176 by 208 area. The player stacks chips into a
 * bet, five cards are dealt, chosen cards are held, the rest are replaced, and the final hand is
 * ranked and paid from a table. Key releases in onKeyUp change super.mode through setState, which
 * resets the fields that each mode starts from. onTick drives the card flips through dealTimer and
 * the win flash through blinkTicker, and drawContent paints whatever those fields hold. Cards pass
 * from Deck into three parallel arrays of sprite frame numbers, and evaluateHand reads the hand
 * back from those frames, so the frame layout is also the card encoding.
 */
package unnamed;

import com.ralraren.games.casino.CasinoMIDlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Modes kept in super.mode are 1 for the start message shown on entry, 0 for betting before the
 * deal, 5 for choosing holds after the deal, 2 for a paid hand and 3 for a losing one. Keys in
 * modes 1, 2 and 3 lead to 0, the deal timer moves 0 to 5, and settleHand moves 5 to 2 or 3.
 */
public final class VideoPokerScreen extends CasinoTableScreen {

    // Payout per unit bet, indexed by hand rank from classifyHand()
    private int[] payouts = {0, 0, 1, 2, 3, 4, 5, 8, 25, 50, 250};
    /**
     * suitCount and rankCount size hasCard, suitCounts and rankCounts. The loops in evaluateHand
     * use the literals 4 and 13, so these sizes must stay equal to them.
     */
    int suitCount = 4;
    int rankCount = 13;
    /**
     * Suit index (cardSuit minus 26) that rankValue and payoutMultiplier treat as the bonus suit.
     */
    int heartsSuit = 0;
    /**
     * Positions inside rankGroups. The first pair found in ascending rank order goes to
     * pairLowIndex and a second one to pairHighIndex.
     */
    int pairLowIndex = 0;
    int pairHighIndex = 1;
    int tripsIndex = 2;
    int quadsIndex = 3;
    int groupCount = 4;
    /**
     * Results of evaluateHand, valid only after it runs: the number of different ranks and suits
     * in the hand, and the lowest and highest rank indexes present, each 0 to 12.
     */
    int distinctRanks;
    int distinctSuits;
    int lowestRank;
    int highestRank;
    /**
     * handRank is the classifyHand result (0 to 10) and sideBonus the payoutMultiplier extra. Both
     * are set in settleHand, and handRank also picks the title shown in state 2.
     */
    int handRank;
    int sideBonus;
    /**
     * Rank index of each group, or -1 when the hand has no such group. Every evaluateHand call
     * resets it to -1.
     */
    int[] rankGroups = new int[groupCount];
    /**
     * hasCard[suit][rank] is true when that card is in the hand. rankValue and payoutMultiplier
     * read only the bonus-suit row.
     */
    boolean[][] hasCard = new boolean[suitCount][rankCount];
    int[] suitCounts = new int[suitCount];
    int[] rankCounts = new int[rankCount];
    /**
     * Sheets cut in onActiveChange: cardSprites has 8 frames, numberSprites 30 frames and
     * lightSprites 3 frames, all side by side in one row.
     */
    private SpriteSheet cardSprites;
    private SpriteSheet numberSprites;
    private SpriteSheet lightSprites;
    private Image topImage;
    private Image bottomImage;
    private Image leftImage;
    private Image rightImage;
    private Image logoImage;
    /**
     * Set by placeBet when there is a stake to deal with. It is cleared whenever state 0 starts.
     */
    private boolean betPending;
    /**
     * True while a deal or draw runs on dealTimer. onTick plays the flip animation only while it
     * is set, and clears it when all cards are shown.
     */
    private boolean dealPending;
    /**
     * The stake on the table, already taken from the balance as chips were added.
     */
    private int bet;
    /**
     * Stake of the last deal, offered again by placeBet when no new chips are staked. State 1
     * clears it.
     */
    private int lastBet;
    public Card currentCard = new Card();
    /**
     * cardFace is the face frame in cardSprites. cardSuit (26 to 29) and cardRank (0 to 25) are
     * glyph frames in numberSprites.
     */
    private int[] cardFace = new int[5];
    private int[] cardSuit = new int[5];
    private int[] cardRank = new int[5];
    /**
     * Created on activation and shuffled each time state 0 starts.
     */
    private Deck deck;
    CasinoMIDlet midlet;
    /**
     * Frame of betBoxButton beside the bet: 1 while chips are being added, 0 after a deal or in
     * state 1.
     */
    private int betBoxFrame;
    public boolean resourcesLoaded = false;
    /**
     * Set when the draw is requested in state 5 and cleared in state 0. While it is set, drawCards
     * stops painting the hold overlay.
     */
    boolean drawPressed;
    /**
     * Set by settleHand when sideBonus is above zero, and state 2 then draws the bonus box.
     */
    boolean showBonus;
    /**
     * While true, drawContent paints only the pay table and onKeyUp sends every key to
     * handlePayTableKey.
     */
    boolean showPayTable;
    /**
     * Top-left corner of the chip box, the same point that drawContent uses for the 80 by 30
     * outline.
     */
    int chipOriginX = 81;
    int chipOriginY = 62;
    int chipSlots = 8;
    /**
     * Offsets of the eight chip positions relative to chipOriginX/Y, inside the 80x30 box drawn at
     * the same origin.
     */
    int[][] slotPositions = {{2, 3}, {2, 13}, {18, 3}, {18, 13}, {34, 3}, {34, 13}, {10, 11}, {26, 11}};
    /**
     * A permutation of the slot indexes 0 to 7. placeChip keeps it a permutation by rotating one
     * entry to the end.
     */
    int[] slotOrder = {0, 1, 2, 3, 4, 5, 6, 7};
    /**
     * Chip frame per slot, 2 to 5 from placeChips, or -1 for an empty slot. slotChips is the stack
     * being built and savedSlotChips is the copy placeBet keeps for the deal and for rebets.
     */
    int[] slotChips;
    int[] savedSlotChips;
    /**
     * showChips turns chip painting on, and showLiveChips makes paintChips use slotChips rather
     * than savedSlotChips.
     */
    boolean showChips;
    boolean showLiveChips;
    /**
     * Both are created with an interval of 100. dealTimer paces card flips and blinkTicker paces
     * the win flash, and the running flag of dealTimer blocks all input.
     */
    private Timer dealTimer;
    private Timer blinkTicker;
    /**
     * Frame of cardSprites drawn for each card: 1 before a deal, 2 and 3 during a flip, and the
     * cardFace value once revealed.
     */
    private int[] cardFrame = new int[5];
    private boolean[] cardRevealed = new boolean[5];
    /**
     * Flip step of the card at flipIndex. It rests at 1 between cards.
     */
    private int frameCounter = 1;
    /**
     * Next card, 0 to 4, that the flip animation works on.
     */
    private int flipIndex;
    /**
     * Remaining ticks of the win flash.
     */
    private int blinksLeft;
    /**
     * Offset into handRankNames and payouts for the pay table: 0 shows ranks 1 to 5 and 5 shows
     * ranks 6 to 10.
     */
    private int payPage;
    /**
     * Left soft key label saved when the quit dialog opens, and put back when it closes.
     */
    private String savedSoftKey;

    /**
     * Only sets the start mode. The deck and images do not exist until onActiveChange loads them,
     * and the shown code of state 1 uses neither.
     */
    public VideoPokerScreen(CasinoMIDlet midlet) {
        super(midlet);
        this.midlet = midlet;
        setState(1);
    }

    /**
     * Loads sounds, deck, images, sprite sheets and timers on the first activation after an
     * unload, and clears them all on deactivation. Each return to this screen therefore reloads
     * and starts again in state 1. resourcesLoaded stops a repeated activation from loading twice.
     */
    public void onActiveChange(boolean active) {
        super.onActiveChange(active);
        if (active) {
            if (!resourcesLoaded) {
                super.loseSound = Audio.player.load("lose.mid", 2);
                super.winSound = Audio.player.load("win.mid", 2);
                deck = new Deck(1);
                logoImage = GameMidlet.loadImage("logosmall.png");
                topImage = GameMidlet.loadImage("PokerBkgTop.png");
                leftImage = GameMidlet.loadImage("PokerBkgLeft.png");
                rightImage = GameMidlet.loadImage("PokerBkgRight.png");
                bottomImage = GameMidlet.loadImage("PokerBkgbottom.png");
                Image cardImage = GameMidlet.loadImage("cards.png");
                // Frame width is the image width divided by the frame count, so each strip must
                // hold exactly 8, 30 and 3 equal frames.
                cardSprites = new SpriteSheet(cardImage, cardImage.getWidth() / 8, cardImage.getHeight());
                Image numberImage = GameMidlet.loadImage("Cardsnumber.png");
                numberSprites = new SpriteSheet(numberImage, numberImage.getWidth() / 30, numberImage.getHeight());
                Image lightImage = GameMidlet.loadImage("light.png");
                lightSprites = new SpriteSheet(lightImage, lightImage.getWidth() / 3, lightImage.getHeight());
                resourcesLoaded = true;
                dealTimer = new Timer(100);
                blinkTicker = new Timer(100);
                checkBalance();
                setState(1);
            }
        } else {
            // Leaving the screen drops any open quit dialog, so it is not shown on return.
            super.quitDialogVisible = false;
            unloadResources();
        }
    }

    /**
     * Drops the references to images, sprites, timers, deck and chip arrays, then asks for garbage
     * collection. drawContent, onKeyDown and onTick use these fields, so they must not run again
     * until onActiveChange loads them.
     */
    public void unloadResources() {
        if (resourcesLoaded) {
            Audio.player.releaseAll();
            savedSoftKey = null;
            cardSprites = null;
            numberSprites = null;
            topImage = null;
            bottomImage = null;
            leftImage = null;
            rightImage = null;
            logoImage = null;
            lightSprites = null;
            super.bystanderSprite = null;
            dealTimer = null;
            blinkTicker = null;
            deck = null;
            slotChips = null;
            savedSlotChips = null;
            dealTimer = null;
            blinkTicker = null;
            System.gc();
            resourcesLoaded = false;
        }
    }

    /**
     * Stores the mode first, then resets the fields that mode starts from. Any mode number not
     * listed, such as 4, only changes super.mode.
     */
    protected void setState(int state) {
        super.mode = state;
        switch (super.mode) {
            case 0:
                // Each betting round shuffles the deck before any card is drawn from it.
                deck.shuffle();
                checkBalance();
                // Slot 1 starts selected, so its frame is 2 and the left soft key shows its label.
                super.selectedSlot = 1;
                super.slotFrames[0] = 0;
                super.slotFrames[1] = 2;
                super.slotFrames[2] = 0;
                super.slotFrames[3] = 0;
                super.slotFrames[4] = 0;
                super.slotFrames[5] = 0;
                flipIndex = 0;
                super.leftLabel = GameText.buttonLabels[super.selectedSlot];
                setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
                pickWinMessage();
                super.winnings = 0;
                pickGameMessage();
                pickLossStreakMessage();
                pickWinStreakMessage();
                super.gameCount++;
                showLiveChips = true;
                drawPressed = false;
                showBonus = false;
                // Allows 180 flash ticks. drawFlash switches pattern on each tick, so each of the
                // two patterns is shown 90 times.
                blinksLeft = 180;

                // All five cards go back to frame 1 with no glyphs and no holds, which is what
                // drawNewCard and onTick expect for a new deal.
                for (int i = 0; i < 5; i++) {
                    cardFace[i] = 1;
                    cardSuit[i] = 0;
                    cardRank[i] = 0;
                    cardFrame[i] = 1;
                    cardRevealed[i] = false;
                    super.held[i] = false;
                }

                // A previous stake is kept for rebetting. placeBet then paints savedSlotChips, so
                // slotChips is left as it is here.
                if (lastBet == 0) {
                    slotChips = new int[]{-1, -1, -1, -1, -1, -1, -1, -1};
                }
                flipIndex = 0;
                payPage = 0;
                // bet starts at 0 even when lastBet is set, so placeBet can tell a new stake (bet
                // > 0) from a rebet.
                bet = 0;
                betPending = false;
                dealPending = false;
                super.highlightPending = false;
                break;

            case 1:
                // maxBet caps each stake, and the denomination keys trim the last chip to fit
                // under it.
                super.maxBet = 250;
                resetRound();
                betBoxFrame = 0;
                super.gameType = 3;
                super.betFont = midlet.grayMoneyFont;
                showChips = false;
                showPayTable = false;
                // With lastBet at 0, the first deal after entering needs fresh chips, and state 0
                // will empty slotChips.
                lastBet = 0;
                super.pressedKey = -1;
                // slotFrames covers slot 0 and slots 1 to 5, with slot 1 starting selected at
                // frame 2.
                super.slotFrames = new int[]{0, 2, 0, 0, 0, 0};
                super.tokenFrames = new int[]{7, 1, 2, 3, 4, 5};

                for (int i = 0; i < 5; i++) {
                    cardFace[i] = 1;
                    cardSuit[i] = 0;
                    cardRank[i] = 0;
                    cardFrame[i] = 1;
                    cardRevealed[i] = false;
                    super.held[i] = false;
                }

                // Both chip arrays start empty, so neither live nor saved chips are painted.
                slotChips = new int[]{-1, -1, -1, -1, -1, -1, -1, -1};
                savedSlotChips = new int[]{-1, -1, -1, -1, -1, -1, -1, -1};
                super.leftLabel = "OK";
                setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
                super.firstLine = GameText.startMessages[0];
                break;

            case 2:
                // Each streak is cleared by the other state.
                super.winStreak++;
                super.lossStreak = 0;
                // handRank is set by settleHand before this call. secondLine shows the winnings
                // that settleHand has already added to the balance.
                super.firstLine = GameText.handRankNames[handRank];
                super.secondLine = new StringBuffer().append(GameText.twistResultMessages[1]).append(" $").append(super.winnings).toString();
                super.leftLabel = "OK";
                setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
                // The record is saved after a win and also after a loss in state 3.
                midlet.saveRecord(0);
                playSound(super.winSound);
                // Restarts the border flash. blinksLeft still has the value set in state 0.
                blinkTicker.start(midlet.elapsedTime());
                break;

            case 3:
                super.lossStreak++;
                super.winStreak = 0;
                midlet.saveRecord(0);
                // No second line is set here, so secondLine keeps whatever it last held.
                super.firstLine = GameText.twistResultMessages[2];
                super.leftLabel = "OK";
                setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
                playSound(super.loseSound);
                break;

            case 5:
                super.slotFrames = new int[]{0, 2, 0, 0, 0, 0};
                // The dealt hand stays face up for the hold choice. The held marks were already
                // cleared in state 0.
                cardRevealed[0] = true;
                cardRevealed[1] = true;
                cardRevealed[2] = true;
                cardRevealed[3] = true;
                cardRevealed[4] = true;
                super.highlightPending = false;
                // Slot 1 is selected, which points at card 0. holdMarked is cleared so drawCards
                // works it out again on the next paint.
                super.selectedSlot = 1;
                super.holdMarked = false;
                super.leftLabel = GameText.buttonLabels[7];
                setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
        }
    }

    /**
     * Paints the chip stack over the chip box while showChips is set. The array painted is
     * slotChips during betting, and savedSlotChips once a deal or rebet has taken the stake.
     */
    protected void paintChips(Graphics graphics) {
        if (showChips) {
            int[] chips;
            if (showLiveChips) {
                chips = slotChips;
            } else {
                chips = savedSlotChips;
            }

            // Slots are drawn in slotOrder sequence, so later entries cover earlier ones.
            for (int i = 0; i < chipSlots; i++) {
                // -1 marks an empty slot. Any other value is a tokenSprite frame.
                if (chips[slotOrder[i]] != -1) {
                    super.tokenSprite.drawFrame(graphics, chipOriginX + slotPositions[slotOrder[i]][0], chipOriginY + slotPositions[slotOrder[i]][1], chips[slotOrder[i]]);
                }
            }
        }
    }

    /**
     * Empties slotChips only. savedSlotChips keeps the last stake's picture for rebetting.
     */
    protected void clearChips() {
        for (int i = 0; i < chipSlots; i++) {
            slotChips[i] = -1;
        }
    }

    /**
     * Turns an added amount into chips, largest first. Every caller passes at least 1, so at least
     * one chip is placed.
     */
    protected void placeChips(int amount) {
        // Greedy split of the amount into chip frames. For example, 137 becomes 100, 25, 5, 5, 1
        // and 1, which is six placeChip calls with frames 5, 4, 3, 3, 2 and 2.
        while (amount >= 100) {
            placeChip(5);
            amount -= 100;
        }

        while (amount >= 25) {
            placeChip(4);
            amount -= 25;
        }

        while (amount >= 5) {
            placeChip(3);
            amount -= 5;
        }

        while (amount >= 1) {
            placeChip(2);
            amount--;
        }
    }

    /**
     * For example, with slotOrder 0 to 7 and a random position of 2, slot 2 gets the chip and
     * slotOrder becomes 0, 1, 3, 4, 5, 6, 7, 2.
     */
    protected void placeChip(int sprite) {
        // Only the first four entries of slotOrder are candidates. Used slots are moved to the
        // end, so these are the four least recently used slots. A chip already in the chosen slot
        // is overwritten.
        int position = GameMidlet.randomInRange(0, 3);
        int slot = slotOrder[position];
        slotChips[slot] = sprite;

        // Move the used slot to the end so it is drawn on top
        for (int i = position; i < chipSlots - 1; i++) {
            slotOrder[i] = slotOrder[i + 1];
        }

        slotOrder[chipSlots - 1] = slot;
    }

    /**
     * Paints from back to front: background, frame images, chip box, card outlines, slot buttons,
     * chips, cards, then the mode's text and overlays, and last the base class layer. While the
     * pay table is shown, it replaces all of this.
     */
    public void drawContent(Graphics graphics) {
        if (super.exitPending) {
            return;
        }

        if (showPayTable) {
            drawPayTable(graphics);
            super.drawContent(graphics);
            return;
        }

        graphics.setColor(661305);
        graphics.fillRect(0, 0, 176, 208);
        // The bet below is right-aligned at x 160.
        graphics.drawImage(topImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(leftImage, 0, 55, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(rightImage, 166, 55, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(bottomImage, 0, 151, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(logoImage, 16, 58, Graphics.TOP | Graphics.LEFT);
        // Outline of the chip box where paintChips stacks the chips.
        drawOutline(graphics, GameText.bevelColors[1], 81, 62, 80, 30);
        super.betBoxButton.drawFrame(graphics, 132, 58, betBoxFrame);

        // Five card frames 31 pixels apart. drawCards places each card one pixel inside its frame,
        // at 11 + i * 31 and 97.
        for (int i = 0; i < 5; i++) {
            drawOutline(graphics, 1521286, 10 + i * 31, 96, 29, 42);
        }

        // Slot buttons are painted only in the modes where bets or holds can be chosen.
        if (super.mode == 0 || super.mode == 5) {
            paintSlots(graphics);
        }

        paintChips(graphics);
        drawCards(graphics, cardRevealed);
        switch (super.mode) {
            case 0:
                super.betFont.drawString(graphics, String.valueOf(bet), 160, 61, Graphics.TOP | Graphics.RIGHT);
                break;

            case 1:
                paintMessageFrame(graphics, 0);
                break;

            case 2:
                super.betFont.drawString(graphics, String.valueOf(bet), 160, 61, Graphics.TOP | Graphics.RIGHT);
                paintMessageFrame(graphics, 1);
                drawFlash(graphics);
                if (showBonus) {
                    drawBonusBox(graphics, 65, 132, 47, 17);
                }
                break;

            case 3:
                super.betFont.drawString(graphics, String.valueOf(bet), 160, 61, Graphics.TOP | Graphics.RIGHT);
                paintMessageFrame(graphics, 0);
                break;

            case 5:
                super.betFont.drawString(graphics, String.valueOf(bet), 160, 61, Graphics.TOP | Graphics.RIGHT);

                // selectedSlot 1 to 5 points at cards 0 to 4. Slot 0 is the deal button, and no
                // card outline is drawn for it.
                if (super.selectedSlot != 0) {
                    drawOutline(graphics, 16745472, 10 + (super.selectedSlot - 1) * 31, 96, 29, 42);
                }

                // Each card gets a numbered key button under it, numbered from 1 to slotCount - 1,
                // and slotFrames shows which one is selected.
                for (int i = 1; i < super.slotCount; i++) {
                    super.keyButton.drawFrame(graphics, 19 + (i - 1) * 31, 137, super.slotFrames[i]);
                    midlet.numberFont.drawString(graphics, String.valueOf(i), 19 + (i - 1) * 31, 137, Graphics.TOP | Graphics.LEFT);
                }

                // drawCards has already run above, so the holdMarked value that drawBottomBar
                // reads is current for this frame.
                drawBottomBar(graphics);
                break;
        }

        super.drawContent(graphics);
    }

    /**
     * Key presses are ignored while cards are flipping or the pay table is open. Otherwise the
     * base class handles them.
     */
    protected void onKeyDown(int keyCode) {
        if (dealTimer.running) {
            return;
        }

        if (showPayTable) {
            return;
        }
        super.onKeyDown(keyCode);
    }

    /**
     * Handles key releases in this order: a running deal blocks all input, the pay table takes
     * every key, and then the base class sees the key. Any key sequence, overlay, message or quit
     * dialog it has open comes before the game keys.
     */
    protected void onKeyUp(int keyCode) {
        if (dealTimer.running) {
            return;
        }

        if (showPayTable) {
            handlePayTableKey(keyCode);
            return;
        }

        super.onKeyUp(keyCode);
        // Keys that continue the key sequence are taken by the base class and do nothing here.
        if (super.sequenceStep > 0) {
            return;
        }

        if (super.overlayVisible) {
            return;
        }

        if (super.messageVisible) {
            super.onMessageKey(keyCode);
            return;
        }

        if (super.quitDialogVisible) {
            super.onQuitDialogKey(keyCode);
            // When the quit dialog closes, the soft key saved before it opened is restored.
            if (!super.quitDialogVisible) {
                super.leftLabel = savedSoftKey;
                super.rightLabel = "Menu";
                setLabel(1, super.rightLabel, GameText.rightLabelArea, 5);
                setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
                invalidateAll();
            }
            return;
        }

        // Game keys depend on the mode. Digit keys act directly, -9996 acts on the selected slot
        // so that slot n does what digit n does, and LEFT and RIGHT move the selection.
        switch (super.mode) {
            case 0:
                // Digit keys and '*' are handled here. Every other code falls
                // through to the soft key and navigation switch below.
                if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9 || keyCode == KEY_STAR) {
                    switch (keyCode) {
                        case KEY_STAR:
                            showPayTable = true;
                            super.leftLabel = "Next";
                            super.rightLabel = "Back";
                            setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
                            setLabel(1, super.rightLabel, GameText.rightLabelArea, 5);
                            invalidateAll();
                            return;

                        case KEY_NUM0:
                            invalidateAll();
                            // If a deal is still flagged, this press only clears the flag and does
                            // not deal again.
                            if (dealPending) {
                                dealPending = false;
                                return;
                            }

                            // placeBet decides whether there is a stake: the chips on the table,
                            // or a rebet of lastBet if the balance covers it. With neither,
                            // betPending stays false and nothing is dealt.
                            placeBet();
                            if (betPending) {
                                lastBet = bet;
                                betBoxFrame = 0;
                                super.betFont = midlet.grayMoneyFont;
                                dealPending = true;
                                // placeBet has already copied the chips into savedSlotChips.
                                // Clearing slotChips and painting savedSlotChips keeps the stack
                                // visible while slotChips is emptied.
                                clearChips();
                                showLiveChips = false;

                                // held is all false in state 0, so every card is drawn now, and
                                // the flip in onTick only reveals them.
                                for (int i = 0; i < 5; i++) {
                                    drawNewCard(i);
                                }

                                super.pressedKey = 1;
                                // Keys stay blocked while dealTimer runs. onTick moves to state 5
                                // when the last card is shown.
                                dealTimer.start(midlet.elapsedTime());
                            }
                            break;

                        case KEY_NUM1:
                            // Key 1 takes the stake back: the whole bet returns to the balance and
                            // the chips disappear.
                            if (bet > 0) {
                                midlet.addMoney(bet);
                                bet = 0;
                                clearChips();
                                showChips = false;
                                showLiveChips = false;
                                super.betFont = midlet.grayMoneyFont;
                            }
                            invalidateAll();
                            break;

                        case KEY_NUM2:

                        case KEY_NUM3:

                        case KEY_NUM4:

                        case KEY_NUM5: {
                            int amount;
                            // Keys 2 to 5 map to denominations[0] to denominations[3] of the base
                            // class.
                            amount = super.denominations[keyCode - KEY_NUM2];
                            // Nothing is added when the balance is short of the denomination or
                            // the bet already equals maxBet.
                            if (midlet.getMoney() - amount >= 0 && bet != super.maxBet) {
                                // The bet is capped at maxBet (250 from state 1). For
                                // example, a bet of 240 plus a 25 chip is trimmed to 10. The
                                // balance must still cover the full denomination before trimming.
                                if (bet + amount > super.maxBet) {
                                    amount = super.maxBet - bet;
                                }

                                bet += amount;
                                midlet.subtractMoney(amount);
                                // Only the added amount becomes chips, on top of those already
                                // placed.
                                placeChips(amount);
                                betBoxFrame = 1;
                                showChips = true;
                                showLiveChips = true;
                                super.betFont = midlet.yellowMoneyFont;
                            }
                            invalidateAll();
                            return;
                        }
                    }
                    // Keys 6 to 9 match no case above and do nothing in this mode.
                    return;
                }

                switch (keyCode) {
                    case -9997:
                        // With chips on the table this key opens the quit dialog instead of leaving
                        // the screen.
                        if (bet > 0) {
                            savedSoftKey = super.leftLabel;
                            showQuitDialog();
                            invalidateAll();
                        } else if (!super.quitDialogVisible) {
                            // With no stake on the table, the record is saved and the menu screen
                            // is requested.
                            midlet.saveRecord(0);
                            midlet.setNextScreen(midlet.menuScreen);
                        }
                        break;

                    case -9996: {
                        int i = 0;
                        switch (super.selectedSlot) {
                            case 0:
                                invalidateAll();
                                if (dealPending) {
                                    dealPending = false;
                                    return;
                                }

                                placeBet();
                                if (betPending) {
                                    lastBet = bet;
                                    betBoxFrame = 0;
                                    super.betFont = midlet.grayMoneyFont;
                                    dealPending = true;
                                    clearChips();
                                    showLiveChips = false;

                                    for (i = 0; i < 5; i++) {
                                        drawNewCard(i);
                                    }

                                    super.pressedKey = 1;
                                    dealTimer.start(midlet.elapsedTime());
                                }
                                break;

                            case 1:
                                if (bet > 0) {
                                    midlet.addMoney(bet);
                                    bet = 0;
                                    clearChips();
                                    showChips = false;
                                    showLiveChips = false;
                                    super.betFont = midlet.grayMoneyFont;
                                }
                                break;

                            case 2:

                            case 3:

                            case 4:

                            case 5: {
                                int amount;
                                invalidateAll();
                                // Slots 2 to 5 map to denominations[0] to denominations[3], the
                                // same as keys 2 to 5.
                                amount = super.denominations[super.selectedSlot - 2];
                                if (midlet.getMoney() - amount >= 0 && bet != super.maxBet) {
                                    if (bet + amount > super.maxBet) {
                                        amount = super.maxBet - bet;
                                    }

                                    bet += amount;
                                    midlet.subtractMoney(amount);
                                    placeChips(amount);
                                    betBoxFrame = 1;
                                    showChips = true;
                                    showLiveChips = true;
                                    super.betFont = midlet.yellowMoneyFont;
                                }
                                break;
                            }
                        }
                        invalidateAll();
                        break;
                    }

                    case LEFT:

                    case RIGHT:
                        // The old selection goes back to frame 0 before the index moves.
                        super.slotFrames[super.selectedSlot] = 0;
                        if (keyCode == LEFT) {
                            // Adding slotCount before subtracting keeps the index from going
                            // negative. If slotCount were 6, LEFT from 0 gives (0 + 6 - 1) % 6 =
                            // 5, and RIGHT from 5 gives 0.
                            super.selectedSlot = (super.selectedSlot + super.slotCount - 1) % super.slotCount;
                        } else {
                            super.selectedSlot = (super.selectedSlot + 1) % super.slotCount;
                        }
                        // A slotFrames entry of 2 marks the selected button frame. All other
                        // entries are 0.
                        super.slotFrames[super.selectedSlot] = 2;
                        super.leftLabel = GameText.buttonLabels[super.selectedSlot];
                        setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
                        // Slot 0 uses buttonLabels[6] for the left key, which handlePayTableKey
                        // also uses when it restores labels.
                        if (super.selectedSlot == 0) {
                            super.leftLabel = GameText.buttonLabels[6];
                            setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
                        }
                        invalidateAll();
                        break;
                }
                break;

            // In the start state, -9996 begins the first betting round and -9997 leaves for the
            // menu.
            case 1:
                switch (keyCode) {
                    case -9997:
                        midlet.setNextScreen(midlet.menuScreen);
                        return;

                    case -9996:
                        setState(0);
                        invalidateAll();
                        return;
                }
                break;

            // After a result, -9996 starts the next betting round. That round can rebet lastBet.
            case 2:

            case 3:
                switch (keyCode) {
                    case -9997:
                        midlet.setNextScreen(midlet.menuScreen);
                        break;

                    case -9996:
                        setState(0);
                        invalidateAll();
                        break;
                }
                break;

            case 5:
                // In the hold phase, digits 1 to 5 toggle holds on cards 0 to 4, and 0 draws.
                if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9 || keyCode == KEY_STAR) {
                    switch (keyCode) {
                        case KEY_STAR:
                            showPayTable = true;
                            super.leftLabel = "Next";
                            super.rightLabel = "Back";
                            setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
                            setLabel(1, super.rightLabel, GameText.rightLabelArea, 5);
                            invalidateAll();
                            return;

                        case KEY_NUM0:
                            // drawPressed hides the hold overlays from now until the next betting
                            // round.
                            drawPressed = true;
                            if (dealPending) {
                                dealPending = false;
                                return;
                            }

                            // Unlike the first deal, no card is drawn here. onTick replaces each
                            // unheld card as its flip ends.
                            dealPending = true;
                            super.pressedKey = 1;
                            dealTimer.start(midlet.elapsedTime());
                            return;

                        case KEY_NUM1:

                        case KEY_NUM2:

                        case KEY_NUM3:

                        case KEY_NUM4:

                        case KEY_NUM5:
                            // holdMarked is cleared so drawCards works out again whether any card
                            // is held on the next paint.
                            super.holdMarked = false;
                            super.held[keyCode - KEY_NUM1] = !super.held[keyCode - KEY_NUM1];
                            invalidateAll();
                            return;

                        default:
                            return;
                    }
                }

                switch (keyCode) {
                    case -9997:
                        // Same quit rule as in state 0: with a stake on the table the quit dialog
                        // opens instead of leaving.
                        if (bet > 0) {
                            savedSoftKey = super.leftLabel;
                            showQuitDialog();
                            invalidateAll();
                        } else if (!super.quitDialogVisible) {
                            midlet.saveRecord(0);
                            midlet.setNextScreen(midlet.menuScreen);
                        }
                        break;

                    case -9996:
                        switch (super.selectedSlot) {
                            case 0:
                                drawPressed = true;
                                if (dealPending) {
                                    dealPending = false;
                                    return;
                                }

                                dealPending = true;
                                super.pressedKey = 1;
                                dealTimer.start(midlet.elapsedTime());
                                break;

                            case 1:

                            case 2:

                            case 3:

                            case 4:

                            case 5:
                                super.holdMarked = false;
                                // selectedSlot n toggles card n - 1, as digit n does.
                                super.held[super.selectedSlot - 1] = !super.held[super.selectedSlot - 1];
                                invalidateAll();
                                break;

                            default:
                                return;
                        }
                        break;

                    case LEFT:

                    case RIGHT:
                        super.slotFrames[super.selectedSlot] = 0;
                        if (keyCode == LEFT) {
                            super.selectedSlot = (super.selectedSlot + super.slotCount - 1) % super.slotCount;
                        } else {
                            super.selectedSlot = (super.selectedSlot + 1) % super.slotCount;
                        }
                        super.slotFrames[super.selectedSlot] = 2;
                        // Unlike state 0, every card slot shows buttonLabels[7], and slot 0
                        // switches to buttonLabels[6].
                        super.leftLabel = GameText.buttonLabels[7];
                        setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
                        if (super.selectedSlot == 0) {
                            super.leftLabel = GameText.buttonLabels[6];
                            setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
                        }
                        invalidateAll();
                        break;
                }
                break;
        }
    }

    /**
     * Called with the current time. The deal part either reveals all remaining cards at once or
     * advances one flip step per timer tick. The blink part counts down the win flash.
     */
    public void onTick(long now) {
        if (dealTimer.elapsed(now)) {
            // The card-by-card flip plays only while a deal is flagged and animation is on.
            // Otherwise the remaining cards are revealed within this tick.
            if (!dealPending || !midlet.animationOn) {
                // Skip the flip animation and reveal all remaining cards at once
                for (int i = flipIndex; i < 5; i++) {
                    // In state 5, unheld cards get their replacement here. In state 0 they were
                    // already drawn when the deal was made, and held cards keep their card.
                    if (super.mode == 5 && !super.held[i]) {
                        drawNewCard(i);
                    }

                    cardFrame[i] = cardFace[i];
                    cardRevealed[i] = true;
                }

                dealTimer.stop();
                dealPending = false;
                flipIndex = 0;
                frameCounter = 1;
                // The first deal leads to the hold phase, and the draw in state 5 leads to
                // settling the hand.
                if (super.mode == 0) {
                    setState(5);
                } else {
                    settleHand();
                }

                invalidateAll();
                return;
            } else {

                if (flipIndex < 5) {
                    if (!super.held[flipIndex]) {
                        // Each unheld card takes three ticks: frameCounter steps from 1 to 2, 3
                        // and 0. The face frame from cardFace is shown on 0.
                        frameCounter = (frameCounter + 1) % 4;
                        cardFrame[flipIndex] = frameCounter;
                        // While a card is flipping, cardRevealed is false, so drawCards hides its
                        // rank and suit glyphs.
                        cardRevealed[flipIndex] = false;
                        if (frameCounter == 0) {
                            frameCounter = 1;
                            cardRevealed[flipIndex] = true;
                            // Only the draw replaces the card. On the first deal it was drawn
                            // before the timer started.
                            if (super.mode == 5) {
                                drawNewCard(flipIndex);
                            }

                            cardFrame[flipIndex] = cardFace[flipIndex];
                            flipIndex++;
                        }

                        invalidateAll();
                    } else {
                        // A held card is passed over in a single tick, with no flip and no
                        // repaint.
                        flipIndex++;
                    }

                    // After card 4 the animation ends with the same mode change as the quick path
                    // above.
                    if (flipIndex > 4) {
                        flipIndex = 0;
                        frameCounter = 1;
                        dealTimer.stop();
                        dealPending = false;
                        if (super.mode == 0) {
                            setState(5);
                            invalidateAll();
                        } else {
                            settleHand();
                        }

                        return;
                    }
                }
            }
        }

        if (blinkTicker.elapsed(now)) {
            blinksLeft--;
            // The win flash lasts at most blinksLeft ticks (180 from state 0). It stops after one
            // tick when animation is off.
            if (blinksLeft == 0 || !midlet.animationOn) {
                blinkTicker.stop();
            }

            invalidateAll();
        }
    }

    /**
     * revealed is cardRevealed, which onTick sets once a card's face is revealed. Glyphs are drawn
     * only for revealed cards.
     */
    public void drawCards(Graphics graphics, boolean revealed[]) {
        for (int i = 0; i < 5; i++) {
            // The card frame is drawn first and the glyphs on top of it. For a flipping card only
            // the frame shows.
            cardSprites.drawFrame(graphics, 11 + i * 31, 97, cardFrame[i]);
            if (revealed[i]) {
                numberSprites.drawFrame(graphics, 12 + i * 31, 99, cardRank[i]);
                numberSprites.drawFrame(graphics, 24 + i * 31, 99, cardSuit[i]);
                // Only cards with cardFace 0 get the extra glyph pair in the lower corner. Frames
                // 5 to 7 are drawn without it.
                if (cardFace[i] == 0) {
                    numberSprites.drawFrame(graphics, 13 + i * 31, 123, cardSuit[i]);
                    numberSprites.drawFrame(graphics, 27 + i * 31, 123, cardRank[i]);
                }

                // This draw call also sets holdMarked, which drawBottomBar reads to choose its
                // label. Pressing draw sets drawPressed, which removes the hold overlay frame 4
                // during the redraw.
                if (super.held[i] && !drawPressed) {
                    super.holdMarked = true;
                    cardSprites.drawFrame(graphics, 11 + i * 31, 97, 4);
                }
            }
        }

    }

    /**
     * Commits the stake for a deal and sets betPending when there is one. A fresh stake is already
     * off the balance, so only its chip picture is saved. A rebet subtracts lastBet again. For
     * example, with bet 0, lastBet 30 and a balance of 20, nothing changes and no deal follows.
     */
    public void placeBet() {
        if (bet > 0) {
            betPending = true;
            lastBet = bet;
            showLiveChips = true;

            // This copy is what paintChips shows after the deal, and what a later rebet shows
            // again.
            for (int i = 0; i < chipSlots; i++) {
                savedSlotChips[i] = slotChips[i];
            }
        } else if (lastBet > 0) {
            if (midlet.getMoney() - lastBet < 0) {
                return;
            }

            // Rebet: the previous stake is taken again only if the balance covers it. The chip
            // picture comes from savedSlotChips saved in the last round.
            bet = lastBet;
            midlet.subtractMoney(bet);
            betPending = true;
            showChips = true;
            // A rebet shows the saved chip picture instead of the empty slotChips.
            showLiveChips = false;
            invalidateAll();
        }
    }

    /**
     * Takes the next deck card into position i unless that card is held, and turns it into frames:
     * suit index + 26 for the suit glyph, rank index + 0 or + 13 for the rank glyph, and a face
     * frame. For example, suit 1 and rank 11 give frames 27, 24 and 6, while suit 0 and rank 4
     * give 26, 4 and 0.
     */
    public void drawNewCard(int i) {
        if (!super.held[i]) {
            currentCard = deck.nextCard();
            cardSuit[i] = currentCard.getSuit() + 26;
            int j;
            // Suits 27 and 29 use the second row of rank glyphs
            if (cardSuit[i] != 27 && cardSuit[i] != 29) {
                j = 0;
            } else {
                j = 13;
            }

            cardRank[i] = currentCard.getRank() + j;
            // Rank indexes 10, 11 and 12, in either glyph row, get their own face frames 5, 6 and
            // 7. All other ranks use frame 0, which drawCards gives corner glyphs.
            switch (cardRank[i]) {
                case 10:

                case 23:
                    cardFace[i] = 5;
                    break;

                case 11:

                case 24:
                    cardFace[i] = 6;
                    break;

                case 12:

                case 25:
                    cardFace[i] = 7;
                    break;

                default:
                    cardFace[i] = 0;
                    break;
            }
        }
    }

    // Counts ranks and suits of the hand and records pairs, trips and quads
    public void evaluateHand() {
        // All tables are cleared first, so each call reflects only the current five cards.
        for (int i = 0; i < 4; i++) {
            rankGroups[i] = -1;
            suitCounts[i] = 0;
            for (int j = 0; j < 13; j++) {
                hasCard[i][j] = false;
            }

        }

        for (int i = 0; i < 13; i++) {
            rankCounts[i] = 0;
        }

        distinctRanks = 0;
        distinctSuits = 0;
        lowestRank = 0;
        highestRank = 12;
        for (int i = 0; i < 5; i++) {
            // The frame numbers are turned back into indexes: suit frame minus 26, and rank frame
            // reduced below 13. For example, frames 27 and 24 give suit 1 and rank 11.
            int suit = cardSuit[i] - 26;
            int rank = cardRank[i];
            if (rank >= 13) {
                rank -= 13;
            }
            hasCard[suit][rank] = true;
            // The post-increment test counts a rank or suit as distinct the first time it appears.
            if (rankCounts[rank]++ == 0) {
                distinctRanks++;
            }
            if (suitCounts[suit]++ == 0) {
                distinctSuits++;
            }
        }

        // Ranks are scanned in ascending order, so with two pair pairLowIndex holds the lower
        // rank. A pair together with trips makes a full house.
        for (int i = 0; i < 13; i++) {
            switch (rankCounts[i]) {
                case 2:
                    if (rankGroups[pairLowIndex] == -1) {
                        rankGroups[pairLowIndex] = i;
                    } else {
                        rankGroups[pairHighIndex] = i;
                    }
                    break;

                case 3:
                    rankGroups[tripsIndex] = i;
                    break;

                case 4:
                    rankGroups[quadsIndex] = i;
                    break;
            }
        }

        // Both scans stop, because five cards always leave at least one nonzero count. lowestRank
        // starts at 0 and highestRank at 12.
        for (; rankCounts[lowestRank] == 0; lowestRank++) {}
        for (; rankCounts[highestRank] == 0; highestRank--) {}
    }

    // Returns the hand rank used as index into payouts
    public int classifyHand() {
        // evaluateHand rebuilds all tables from cardRank and cardSuit, so this must run after the
        // final cards are drawn.
        evaluateHand();
        // tenToAce tests only ranks (9, 10, 11, 12 and 0, one of each), not suits; the suit test
        // happens through singleSuit below.
        int tenToAce = rankCounts[9] == 1 && rankCounts[10] == 1 && rankCounts[11] == 1 && rankCounts[12] == 1 && rankCounts[0] == 1 ? 1 : 0;
        // A straight is five distinct ranks spanning exactly four steps and not starting at rank
        // 0, or else the tenToAce set. For example, ranks 3 to 7 give 7 - 3 = 4 with five distinct
        // ranks, while ranks 0 to 4 fail the lowestRank != 0 test.
        int standardStraight = (highestRank - lowestRank == 4 && distinctRanks == 5 && lowestRank != 0 || tenToAce != 0) ? 1 : 0;
        int singleSuit = distinctSuits == 1 ? 1 : 0;
        // Checks run from the highest result down and the first match returns: 10 for a tenToAce
        // flush, 9 for another straight flush, 8 quads, 7 full house, 6 flush, 5 straight and 4
        // trips.
        if (singleSuit != 0 && standardStraight != 0) {
            if (tenToAce != 0) {
                return 10;
            } else {
                return 9;
            }
        }
        if (rankGroups[quadsIndex] != -1) {
            return 8;
        }
        if (rankGroups[tripsIndex] != -1 && (rankGroups[pairLowIndex] != -1 || rankGroups[pairHighIndex] != -1)) {
            return 7;
        }
        if (singleSuit != 0) {
            return 6;
        }
        if (standardStraight != 0) {
            return 5;
        }
        if (rankGroups[tripsIndex] != -1) {
            return 4;
        }
        // Three distinct ranks without trips or quads, both tested above, can only be two pair.
        if (distinctRanks == 3) {
            return 3;
        }
        // Four distinct ranks means exactly one pair. A pair of rank 0, 10, 11 or 12 returns 2,
        // which pays, and any other pair returns 1, which does not.
        if (distinctRanks == 4) {
            if (rankCounts[0] != 2 && rankCounts[10] != 2 && rankCounts[11] != 2 && rankCounts[12] != 2) {
                return 1;
            } else {
                return 2;
            }
        }

        // Five distinct ranks with no straight and no flush.
        return 0;
    }

    /**
     * Reads hasCard as left by the last evaluateHand call.
     */
    public int rankValue(int rank) {
        if (hasCard[heartsSuit][rank]) {
            // A grouped rank is worth a bonus only if the heart of that rank is in the hand. Rank
            // 11 is worth 2 and every other rank is worth 1.
            return rank != 11 ? 1 : 2;
        } else {
            return 0;
        }
    }

    /**
     * Returns the larger rankValue of two groups. For a full house of rank 11 trips holding the
     * heartsSuit card and a pair of rank 3 without it, the result is the larger of 2 and 0, which
     * is 2.
     */
    public int bestRankValue(int a, int b) {
        int a_value = rankValue(a);
        int b_value = rankValue(b);
        return a_value <= b_value ? b_value : a_value;
    }

    /**
     * Extra units per bet on top of payouts[handRank]. They depend on the hearts in the hand.
     * rankValue is only called for groups that the given hand rank guarantees to exist, so it never
     * receives -1.
     */
    public int payoutMultiplier() {
        switch (handRank) {
            case 0:
                return 0;

            case 1:
                return 0;

            case 2:
                return rankValue(rankGroups[pairLowIndex]);

            case 3:
                return bestRankValue(rankGroups[pairLowIndex], rankGroups[pairHighIndex]);

            case 4:
                return rankValue(rankGroups[tripsIndex]);

            case 5:
                // A straight earns 2 extra units only when it holds the heartsSuit card of rank
                // 11.
                return hasCard[heartsSuit][11] ? 2 : 0;

            case 6:
                // One unit for a flush entirely in hearts, plus one unit if it holds rank 11. A
                // hearts flush with rank 11 pays payouts[6] + 2 = 6 per unit.
                return (suitCounts[heartsSuit] == 5 ? 1 : 0) + (hasCard[heartsSuit][11] ? 1 : 0);

            case 7:
                // For a full house, pairLowIndex holds the pair and tripsIndex the three of a
                // kind.
                return bestRankValue(rankGroups[pairLowIndex], rankGroups[tripsIndex]);

            case 8:
                return rankValue(rankGroups[quadsIndex]);

            case 9:

            case 10:
                // A straight or royal flush in hearts adds 25. A royal in hearts pays 250 + 25 =
                // 275 per unit.
                return suitCounts[heartsSuit] != 5 ? 0 : 25;
        }
        return 0;
    }

    /**
     * Classifies the final hand, works out the winnings from the pay table plus the bonus, credits
     * the balance, and moves to state 2 or 3. handRank 0 and 1 both lose. The stake was already
     * taken when it was placed, so a loss needs no change to the balance.
     */
    public void settleHand() {
        handRank = classifyHand();
        sideBonus = payoutMultiplier();
        if (handRank > 1) {
            // For example, a bet of 10 on trips of rank 11 that include the heart gives (3 + 2) *
            // 10 = 50.
            super.winnings = (payouts[handRank] + sideBonus) * bet;
            midlet.addMoney(super.winnings);
            // Only a nonzero bonus shows the bonus box. showBonus is cleared again in state 0.
            if (sideBonus > 0) {
                showBonus = true;
            }
            setState(2);
        } else {
            setState(3);
        }
        invalidateAll();
    }

    /**
     * Picks one of the two light patterns by the parity of blinksLeft, which onTick lowers on each
     * blinkTicker tick. Nothing is drawn once the ticker stops.
     */
    public void drawFlash(Graphics graphics) {
        if (blinkTicker.running) {
            if (blinksLeft % 2 == 0) {
                drawBorderLights(graphics);
            } else {
                drawBorderLightsAlt(graphics);
            }
        }
    }

    /**
     * Every light uses frame 2: nine across the top, three on each side of the message row at y
     * 42, and two down each side.
     */
    public void drawBorderLights(Graphics graphics) {
        int i = 0;
        for (i = 0; i < 9; i++) {
            lightSprites.drawFrame(graphics, 15 + i * 17, 4, 2);
        }

        for (i = 0; i < 3; i++) {
            lightSprites.drawFrame(graphics, GameText.lightOffsets[0] + i * 17, 42, 2);
            lightSprites.drawFrame(graphics, GameText.lightOffsets[1] + i * 17, 42, 2);
        }

        for (i = 0; i < 2; i++) {
            lightSprites.drawFrame(graphics, 9, 15 + i * 16, 2);
            lightSprites.drawFrame(graphics, 158, 15 + i * 16, 2);
        }

    }

    /**
     * The second pattern uses frames 0 and 1 alternating from light to light: eight across the
     * top, three down each side and three on each side at y 42. The top-row counter carries on
     * into one side of the y 42 row, and the right-side counter into the other.
     */
    public void drawBorderLightsAlt(Graphics graphics) {
        int i = 0;
        int rightFrame = 0;
        int leftFrame = 1;
        int topFrame = 0;
        for (i = 0; i < 8; i++) {
            topFrame = (topFrame + 1) % 2;
            lightSprites.drawFrame(graphics, 23 + i * 17, 4, topFrame);
        }

        for (i = 0; i < 3; i++) {
            rightFrame = (rightFrame + 1) % 2;
            lightSprites.drawFrame(graphics, 158, 7 + i * 16, rightFrame);
        }

        for (i = 0; i < 3; i++) {
            topFrame = (topFrame + 1) % 2;
            rightFrame = (rightFrame + 1) % 2;
            lightSprites.drawFrame(graphics, GameText.altLightOffsets[0] + i * 17, 42, topFrame);
            lightSprites.drawFrame(graphics, GameText.altLightOffsets[1] + i * 17, 42, rightFrame);
        }

        for (i = 0; i < 3; i++) {
            leftFrame = (leftFrame + 1) % 2;
            lightSprites.drawFrame(graphics, 9, 7 + i * 16, leftFrame);
        }

    }

    /**
     * Shows five hand names, each with its base payout as n : 1, in rows 16 pixels apart. With
     * payPage 0 the rows are ranks 1 to 5 (payouts 0, 1, 2, 3, 4). With payPage 5 they are ranks 6
     * to 10 (5, 8, 25, 50, 250). The sideBonus extras are not listed.
     */
    public void drawPayTable(Graphics graphics) {
        graphics.drawImage(super.background, 0, 0, Graphics.TOP | Graphics.LEFT);
        drawOutline(graphics, 16307809, 13, 80, 149, 110);
        drawOutline(graphics, 16307809, 15, 82, 145, 106);
        for (int i = 1; i < 6; i++) {
            midlet.twelveBoldFont.drawString(graphics, GameText.handRankNames[i + payPage], 19, 83 + i * 16, Graphics.TOP | Graphics.LEFT);
            midlet.twelveBoldFont.drawString(graphics, new StringBuffer().append(String.valueOf(payouts[i + payPage])).append(" : 1").toString(), 154, 83 + i * 16, Graphics.TOP | Graphics.RIGHT);
        }

        super.drawContent(graphics);
    }

    /**
     * -9997 closes the table and rebuilds the soft keys for the current mode and selection. -9996
     * flips between the two pages. LEFT only goes to page 0 and RIGHT only to page 5.
     */
    protected void handlePayTableKey(int keyCode) {
        switch (keyCode) {
            case -9997:
                showPayTable = false;
                payPage = 0;
                // The left label follows the same rules the LEFT and RIGHT handlers use, so the
                // soft keys match the selection again after closing.
                if (super.mode == 5) {
                    if (super.selectedSlot > 0) {
                        super.leftLabel = GameText.buttonLabels[7];
                    } else {
                        super.leftLabel = GameText.buttonLabels[6];
                    }
                } else if (super.mode == 0 && super.selectedSlot == 0) {
                    super.leftLabel = GameText.buttonLabels[6];
                } else {
                    super.leftLabel = GameText.buttonLabels[super.selectedSlot];
                }
                super.rightLabel = "Menu";
                setLabel(1, super.rightLabel, GameText.rightLabelArea, 5);
                setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
                break;

            case -9996:
                if (payPage == 0) {
                    payPage = 5;
                    super.leftLabel = "Previous";
                    setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
                } else {
                    payPage = 0;
                    super.leftLabel = "Next";
                    setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
                }
                break;

            // LEFT only goes back to page 0 and RIGHT only goes forward to page 5. Neither wraps.
            case LEFT:
                if (payPage == 5) {
                    payPage = 0;
                    super.leftLabel = "Next";
                    setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
                }
                break;

            case RIGHT:
                if (payPage == 0) {
                    payPage = 5;
                    super.leftLabel = "Previous";
                    setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
                }
                break;
        }
        invalidateAll();
    }

    /**
     * Paints the state 5 hold panel: a numbered key button for every slot, line segments for the
     * five cards, the segments of held cards redrawn in the highlight color, and a label chosen by
     * holdMarked.
     */
    protected void drawBottomBar(Graphics graphics) {
        int i = 0;
        drawBevel(graphics, GameText.bevelColors, 61, 170, 94, 37);
        for (i = 0; i < super.slotCount; i++) {
            super.keyButton.drawFrame(graphics, GameText.slotKeyOffsets[i], 192, super.slotFrames[i]);
            midlet.numberFont.drawString(graphics, String.valueOf(i), GameText.slotKeyOffsets[i], 192, Graphics.TOP | Graphics.LEFT);
        }

        graphics.setColor(12243176);
        for (i = 1; i < 6; i++) {
            graphics.fillRect(69, 178, 2, 12);
            graphics.fillRect(69, 178, 24, 2);
            graphics.fillRect(88, 178, 2, 12);
            graphics.fillRect(88, 178, 5, 2);
            graphics.fillRect(107, 184, 2, 6);
            graphics.fillRect(123, 178, 5, 2);
            graphics.fillRect(126, 178, 2, 12);
            graphics.fillRect(123, 178, 24, 2);
            graphics.fillRect(145, 178, 2, 12);
        }

        // Segments of held cards are painted over the base segments in the same color as the
        // selected card outline.
        for (i = 1; i < 6; i++) {
            if (super.held[i - 1]) {
                graphics.setColor(16745472);
                switch (i) {
                    case 1:
                        graphics.fillRect(69, 178, 2, 12);
                        graphics.fillRect(69, 178, 24, 2);
                        break;

                    case 2:
                        graphics.fillRect(88, 178, 2, 12);
                        graphics.fillRect(88, 178, 5, 2);
                        break;

                    case 3:
                        graphics.fillRect(107, 184, 2, 6);
                        break;

                    case 4:
                        graphics.fillRect(123, 178, 5, 2);
                        graphics.fillRect(126, 178, 2, 12);
                        break;

                    case 5:
                        graphics.fillRect(123, 178, 24, 2);
                        graphics.fillRect(145, 178, 2, 12);
                        break;
                }
            }

            // holdMarked picks buttonLabels[8] when some card shows the hold overlay, and
            // buttonLabels[7] otherwise.
            if (super.holdMarked) {
                midlet.numberFont.drawString(graphics, GameText.buttonLabels[8], 97, 171, Graphics.TOP | Graphics.LEFT);
            } else {
                midlet.numberFont.drawString(graphics, GameText.buttonLabels[7], 97, 171, Graphics.TOP | Graphics.LEFT);
            }
        }

    }
}
