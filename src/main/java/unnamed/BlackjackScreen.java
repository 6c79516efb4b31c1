/*
 * Plays blackjack on a 176 by 208 canvas, with up to three betting spots against one dealer hand.
 * Each spot feeds one player hand plus a second hand used for splits. setState switches between
 * the start message (1), betting (0), player actions (6) and the results for a win, loss or push
 * (2, 3, 4). onKeyUp routes keys by mode, while onTick runs two timers: one for the opening deal
 * and one for single cards during play. Stakes leave the balance when chips are placed, so the
 * payout gathered in winnings includes returned stakes and is compared with totalBet to choose the
 * result. Mode 1 must run before mode 0, because it builds the arrays and hands that mode 0 only
 * resets.
 */
package unnamed;

import com.ralraren.games.casino.CasinoMIDlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Spots and hands are numbered in opposite directions: spot 2 feeds hands[0], spot 1 feeds
 * hands[2] and spot 0 feeds hands[4]. The odd-numbered hands take split cards and hands[6] is the
 * dealer, so any change to this mapping must be made in the deal code, the double code and the
 * split code together.
 */
public final class BlackjackScreen extends CasinoTableScreen {
    CasinoMIDlet midlet;
    public Deck deck;
    public Image tableBackground;
    SpriteSheet cardBack;
    SpriteSheet handSprite;
    SpriteSheet numberSprite;
    SpriteSheet doubleSprite;
    public boolean initialized = false;
    /**
     * Number of chip positions drawn on each spot; placeChip, paintChips, clearChips and
     * commitBets all loop up to this count, and slotOffsets and slotOrder must have this many
     * entries.
     */
    int chipSlots = 5;
    /**
     * Pixel offsets of the five chip positions from a spot's origin; slot 4 at 5, 10 sits between
     * the other four, which surround it on left, top, right and bottom.
     */
    int[][] slotOffsets = {{0, 10}, {5, 2}, {10, 10}, {5, 17}, {5, 10}};
    /**
     * One permutation of the five slots per spot. Its front holds the slots used least recently;
     * placeChip picks from the front and moves the used slot to the end, and paintChips draws in
     * this order.
     */
    int[][] slotOrder = {{0, 1, 2, 3, 4}, {0, 1, 2, 3, 4}, {0, 1, 2, 3, 4}};
    /**
     * Live chip sprite frame for each spot and slot, with -1 meaning empty; mode 1 allocates it
     * and mode 0 fills it with -1.
     */
    int[][] slotChips;
    /**
     * Snapshot of slotChips taken when bets are committed, drawn while showLiveChips is false so
     * the chips stay visible after clearChips runs at the deal.
     */
    int[][] savedSlotChips;
    /**
     * Stakes of the last dealt round per spot, reused by commitBets as a repeat bet when the
     * player deals with an empty table.
     */
    int[] pendingBets;
    /**
     * Stake on each spot, already taken from the balance; Double adds to it and Split sets it to
     * twice the single bet.
     */
    int[] spotBets;
    /**
     * Frame of each bet box: 0 plain, 1 for the spot remembered while focus is on the chip row, 2
     * for the spot that has focus; the money font turns yellow for 1 and 2.
     */
    int[] spotStates;
    boolean hasBets;
    boolean showLiveChips;
    /**
     * Spot that the chip, clear and select keys act on; clearChips and placeChip use it as the row
     * index into slotChips and slotOrder.
     */
    private int activeSpot;
    /**
     * Set once commitBets finds stakes for this round; cleared at the start of each betting round.
     */
    boolean betsPlaced;
    /**
     * Set when a deal or a hit starts and cleared by onTick when the card lands; a deal key
     * pressed in mode 0 while it is set only clears it.
     */
    boolean dealPending;
    /**
     * Frame of the sprite drawn at 126, 0, where dealt cards come from; the timers set it to 1 and
     * back to 0 around each card.
     */
    int handFrame;
    Hand[] hands = new Hand[7];
    /**
     * Key frame of each action button in the order Hit, Stand, Double, Split; the entry at
     * actionIndex holds 2 and the others 0.
     */
    int[] actionFrames;
    /**
     * Player hand the action keys apply to, chosen by updateActiveHand; when the dealer plays it
     * is 6.
     */
    int currentHand;
    /**
     * Animation step from 0 to 2, shared by dealTimer and playerTimer; only one of them runs at a
     * time, so they don't interleave steps.
     */
    int cyclePhase = 0;
    /**
     * Hand that receives the next card during the opening deal; it walks 0 to 6 twice and is left
     * at 0 afterwards.
     */
    int handCursor = 0;
    /**
     * Highlighted action, 0 Hit, 1 Stand, 2 Double, 3 Split; the player timer reads it to tell a
     * double or split card from a plain hit.
     */
    int actionIndex = 0;
    /**
     * Hand the insurance walk in nextHand is on; it is reset to 0 at each betting round and after
     * a dealer blackjack.
     */
    int insuranceHand = 0;
    /**
     * Scratch values for paintHands, set anew for each hand before its cards are drawn.
     */
    int yOffset = 0;
    int indexOffset = 0;
    boolean insuranceMode;
    /**
     * Key frames of the two insurance choices, No and Yes; 2 marks the entry at insuranceCursor.
     */
    int[] insuranceChoices;
    int insuranceCursor;
    /**
     * Count of player hands in play this round: raised for each hand dealt and each split, lowered
     * for each bust and for each hand paid in settleAll. A value of 0 when the dealer's turn comes
     * means every player hand busted.
     */
    int activeHandCount;
    /**
     * Asks the next paint in mode 0 to draw one card back between the shoe and the receiving hand;
     * the paint clears it so it shows for a single frame.
     */
    boolean flashPending = false;
    /**
     * Payout notes popup; while it is set, key presses are ignored and releases go to onPopupKey.
     */
    boolean popupShown;
    private Timer dealTimer;
    private Timer playerTimer;
    private String pendingText;
    /**
     * Left soft-key label to restore after the popup, the quit dialog or the insurance prompt
     * closes.
     */
    private String savedLabel;

    public BlackjackScreen(CasinoMIDlet midlet) {
        super(midlet);
        this.midlet = midlet;
        // The deck is still null here; onActiveChange calls setState(1) again once the deck
        // exists, which rebuilds every hand around it.
        setState(1);
    }

    /**
     * Assets load only when the screen becomes active with initialized clear; going inactive
     * releases them and clears initialized, so the next activation loads them again.
     */
    public void onActiveChange(boolean active) {
        super.onActiveChange(active);
        if (active) {
            if (!initialized) {
                super.loseSound = Audio.player.load("lose.mid", 2);
                super.winSound = Audio.player.load("win.mid", 2);
                tableBackground = GameMidlet.loadImage("Background.png");
                Image handImg = GameMidlet.loadImage("Blackjackhand.png");
                // The sizes passed split each image into equal frames: two rows for the shoe
                // sprite, three columns of card backs, thirty number glyphs and two double-down
                // cards.
                handSprite = new SpriteSheet(handImg, handImg.getWidth(), handImg.getHeight() / 2);
                Image backImg = GameMidlet.loadImage("blackjackcardback.png");
                cardBack = new SpriteSheet(backImg, backImg.getWidth() / 3, backImg.getHeight());
                Image numImg = GameMidlet.loadImage("blackjacknumber.png");
                numberSprite = new SpriteSheet(numImg, numImg.getWidth() / 30, numImg.getHeight());
                Image doubleImg = GameMidlet.loadImage("carddouble.png");
                doubleSprite = new SpriteSheet(doubleImg, doubleImg.getWidth() / 2, doubleImg.getHeight());
                initialized = true;
                // The deck must exist before setState(1) below, because mode 1 builds the seven
                // hands with a reference to it.
                deck = new Deck(6);
                insuranceChoices = new int[2];
                checkBalance();
                setState(1);
            }
        } else {
            // Leaving the screen stops the music, drops the insurance prompt and quit dialog, and
            // nulls the images and round arrays so System.gc can reclaim them.
            Audio.player.stop();
            insuranceMode = false;
            super.quitDialogVisible = false;
            tableBackground = null;
            handSprite = null;
            cardBack = null;
            numberSprite = null;
            doubleSprite = null;
            bystanderSprite = null;
            deck = null;
            insuranceChoices = null;
            dealTimer = null;
            playerTimer = null;
            pendingText = null;
            savedLabel = null;
            slotChips = null;
            savedSlotChips = null;
            pendingBets = null;
            spotBets = null;
            spotStates = null;
            actionFrames = null;
            // Cleared so the next activation reloads the images and rebuilds the round through
            // setState(1).
            initialized = false;
            System.gc();
        }
    }

    /**
     * Stores the mode first and then runs that mode's entry work; a mode with no case here, such
     * as 5, changes only super.mode.
     */
    protected void setState(int state) {
        super.mode = state;
        switch (super.mode) {
            case 0: {
                // A fresh shuffle starts every betting round.
                deck.shuffle();
                insuranceHand = 0;
                super.selectedSlot = 1;
                super.leftLabel = GameText.buttonLabels[super.selectedSlot];
                setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
                checkBalance();
                pickGameMessage();
                pickLossStreakMessage();
                pickWinStreakMessage();
                super.gameCount++;
                // winnings still holds last round's payout, and totalBet still sees last round's
                // hands because the reset loop runs further down. Payout 50 on stakes 20 leaves
                // 30, which picks a win message. Moving the hand reset above this line would make
                // every round look like a win.
                super.winnings -= totalBet();
                if (super.winnings > 0)
                    pickWinMessage();
                super.winnings = 0;
                super.highlightPending = false;
                betsPlaced = false;
                dealPending = false;
                hasBets = false;
                insuranceMode = false;
                // Spot 2 is remembered with state 1 and chip slot 1 is focused with frame 2, so
                // the chip row has focus when betting starts.
                activeSpot = 2;
                activeHandCount = 0;
                // Stakes are already settled, so the spot totals restart at zero without a refund.
                spotBets[0] = 0;
                spotBets[1] = 0;
                spotBets[2] = 0;
                int s;
                for (int h = 0; h < 3; h++)
                    for (s = 0; s < 5; s++)
                        slotChips[h][s] = -1;
                spotStates[0] = 0;
                spotStates[1] = 0;
                spotStates[2] = 1;
                super.slotFrames[0] = 0;
                super.slotFrames[1] = 2;
                super.slotFrames[2] = 0;
                super.slotFrames[3] = 0;
                super.slotFrames[4] = 0;
                super.slotFrames[5] = 0;
                // All seven hands, the dealer's included, start empty with no bet or insurance.
                for (s = 0; s < 7; s++) {
                    hands[s].reset();
                    hands[s].bet = 0;
                    hands[s].insuranceBet = 0;
                }
                super.betFont = midlet.grayMoneyFont;
                break;
            }
            case 1: {
                // The cap on a single spot; the chip keys trim the last chip so spotBets never
                // passes it.
                super.maxBet = 1000; // max bet per hand
                // Frames for the chip-row buttons: slot 1 starts focused with 2.
                super.slotFrames = new int[] {0, 2, 0, 0, 0, 0};
                super.tokenFrames = new int[] {7, 1, 2, 3, 4, 5};
                spotStates = new int[] {0, 0, 1};
                super.betFont = midlet.grayMoneyFont;
                handFrame = 0;
                popupShown = false;
                resetRound();
                super.gameType = 3;
                pendingBets = new int[] {0, 0, 0};
                spotBets = new int[] {0, 0, 0};
                // Live chips start all 0 here, but mode 0 sets every entry to -1 before any paint
                // reads them.
                slotChips = new int[3][5];
                savedSlotChips = new int[][] {{-1, -1, -1, -1, -1}, {-1, -1, -1, -1, -1}, {-1, -1, -1, -1, -1}};
                super.leftLabel = "OK";
                setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
                super.firstLine = GameText.startMessages[0];
                dealTimer = new Timer(250);
                playerTimer = new Timer(250);
                // hands[0..5] = player hands (two per betting spot, the second one for splits), hands[6] = dealer
                hands[0] = new Hand(deck, false);
                hands[0].setPosition(GameText.handOffsetsX[0], GameText.handOffsetsY[0]);
                hands[1] = new Hand(deck, false);
                hands[1].setPosition(GameText.handOffsetsX[0], GameText.handOffsetsY[1]);
                hands[2] = new Hand(deck, false);
                hands[2].setPosition(GameText.handOffsetsX[1], GameText.handOffsetsY[0]);
                hands[3] = new Hand(deck, false);
                hands[3].setPosition(GameText.handOffsetsX[1], GameText.handOffsetsY[1]);
                hands[4] = new Hand(deck, false);
                hands[4].setPosition(GameText.handOffsetsX[2], GameText.handOffsetsY[0]);
                hands[5] = new Hand(deck, false);
                hands[5].setPosition(GameText.handOffsetsX[2], GameText.handOffsetsY[1]);
                hands[6] = new Hand(deck, true);
                hands[6].setPosition(GameText.handOffsetsX[1], GameText.handOffsetsY[2]);
                break;
            }
            case 2: {
                // Mode 2 follows a win, 3 a loss and 4 a push, as chosen in settleHand and
                // nextHand. A push clears both streaks.
                super.winStreak++;
                super.lossStreak = 0;
                // Each result mode saves the record once as it begins.
                midlet.saveRecord(0);
                savedLabel = super.leftLabel;
                super.leftLabel = "OK";
                setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
                // savedLabel keeps the label that was showing so later code can restore it, while
                // the left key reads OK to start the next round.
                playSound(super.winSound);
                break;
            }
            case 3: {
                super.lossStreak++;
                super.winStreak = 0;
                midlet.saveRecord(0);
                savedLabel = super.leftLabel;
                super.leftLabel = "OK";
                setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
                playSound(super.loseSound);
                break;
            }
            case 4: {
                // A push resets both streaks; it plays the win sound.
                super.lossStreak = 0;
                super.winStreak = 0;
                midlet.saveRecord(0);
                savedLabel = super.leftLabel;
                super.leftLabel = "OK";
                setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
                playSound(super.winSound);
                break;
            }
            case 6: {
                // Hit starts highlighted, matching actionIndex 0 that updateActiveHand sets.
                actionFrames = new int[] {2, 0, 0, 0};
                // All bet boxes drop their highlight during play, since spot selection means
                // nothing once cards are out.
                spotStates[0] = 0;
                spotStates[1] = 0;
                spotStates[2] = 0;
                super.betFont = midlet.grayMoneyFont;
                currentHand = 0;
                if (hands[0].inPlay)
                    hands[0].deal();
                if (hands[2].inPlay)
                    hands[2].deal();
                if (hands[4].inPlay)
                    hands[4].deal();
                // updateActiveHand either starts the insurance walk, when the dealer's hand has
                // insuranceOffered set, or picks the lowest player hand in play.
                updateActiveHand();
                break;
            }
        }
    }

    /**
     * Breaks an amount into chips greedily, largest first: 137 becomes one 100 chip (sprite 5),
     * one 25 (sprite 4), two 5s (sprite 3) and two 1s (sprite 2). That makes six placeChip calls,
     * which the five slots show as a rotating pile.
     */
    protected void placeChips(int amount) {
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
            --amount;
        }
    }

    /**
     * Puts one chip on a slot picked by randomInRange(0, 2) from the front of the active spot's
     * slotOrder, then moves that slot to the end of the order. paintChips draws in this order, so
     * the newest chip lands on top and the next chip goes to a slot used less recently. With more
     * chips than the five slots, a new chip replaces the sprite already in its slot, so the pile
     * shows the latest chips rather than the total.
     */
    protected void placeChip(int sprite) {
        int idx = GameMidlet.randomInRange(0, 2);
        int pos = slotOrder[activeSpot][idx];
        slotChips[activeSpot][pos] = sprite;
        // Shifts the rest of the order forward so the slot just used goes to the end and the
        // others keep their relative order.
        for (int i = idx; i < chipSlots - 1; i++)
            slotOrder[activeSpot][i] = slotOrder[activeSpot][i + 1];
        slotOrder[activeSpot][chipSlots - 1] = pos;
    }

    /**
     * Draws each spot's chips in slotOrder, so later entries overlap earlier ones. Live bets come
     * from slotChips; otherwise the snapshot in savedSlotChips is shown. Spot h starts at x 22 +
     * 53h, y 112, plus the slot offset: spot 1, slot 3 is drawn at 80, 129.
     */
    protected void paintChips(Graphics g) {
        if (hasBets) {
            int[][] betsSource;
            if (showLiveChips)
                betsSource = slotChips;
            else
                betsSource = savedSlotChips;
            for (int h = 0; h < 3; h++)
                for (int i = 0; i < chipSlots; i++) {
                    int slotIdx = slotOrder[h][i];
                    if (betsSource[h][slotIdx] != -1)
                        super.tokenSprite.drawFrame(g, 22 + h * 53 + slotOffsets[slotIdx][0], 112 + slotOffsets[slotIdx][1], betsSource[h][slotIdx]);
                }
        }
    }

    /**
     * Clears only the chip sprites of the active spot; spotBets keeps the amount.
     */
    protected void clearChips() {
        for (int i = 0; i < chipSlots; i++)
            slotChips[activeSpot][i] = -1;
    }

    /**
     * Fixes the bets for a deal. If any spot has chips, the amounts go to pendingBets and the chip
     * layout to savedSlotChips. If the table is empty, last round's pendingBets are placed again on
     * each spot the balance covers and charged now. A spot the balance can't cover loses its saved
     * chips and stays empty.
     */
    public void commitBets() {
        for (int h = 0; h < 3; h++) {
            // Any spot with a stake marks the round as bet and copies all three spot totals, so a
            // repeat bet is not used when chips are down.
            if (spotBets[h] > 0) {
                betsPlaced = true;
                pendingBets[0] = spotBets[0];
                pendingBets[1] = spotBets[1];
                pendingBets[2] = spotBets[2];
                // Live chips are drawn until the deal clears them.
                showLiveChips = true;
            }
        }
        if (betsPlaced) {
            int total = 0;
            for (int h = 0; h < 3; h++) {
                total += spotBets[h];
                // Snapshot every spot's chips so they stay on screen after the deal clears the
                // active spot.
                for (int i = 0; i < chipSlots; i++)
                    savedSlotChips[h][i] = slotChips[h][i];
            }
        }
        // Repeat bet: with pendingBets {10, 0, 50} and a balance of 30, spot 0 gets 10 and is
        // charged, leaving 20; spot 2 needs 50, so its saved chips are cleared and it stays empty.
        if (!betsPlaced)
            for (int h = 0; h < 3; h++) {
                if (pendingBets[h] > 0) {
                    if (midlet.getMoney() - pendingBets[h] >= 0) {
                        spotBets[h] = pendingBets[h];
                        midlet.subtractMoney(spotBets[h]);
                        pendingBets[h] = 0;
                        betsPlaced = true;
                        hasBets = true;
                        // The saved layout from last round is drawn, since no live chips exist for
                        // a repeated bet.
                        showLiveChips = false;
                        invalidateAll();
                    } else
                        for (int i = 0; i < chipSlots; i++)
                            savedSlotChips[h][i] = -1;
                }
            }
    }

    public void drawContent(Graphics g) {
        // Nothing is drawn while the base class is leaving the screen.
        if (super.exitPending)
            return;
        // Black fill under the background image, which is drawn at the origin.
        g.setColor(0x00000000);
        g.fillRect(0, 0, 176, 208);
        g.drawImage(tableBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
        switch (super.mode) {
            case 0: {
                // Sprite at 126, 0 that cards come from; handFrame switches it while a card is
                // animated.
                handSprite.drawFrame(g, 126, 0, handFrame);
                for (int h = 0; h < 3; h++) {
                    super.betBoxButton.drawFrame(g, GameText.columnOffsets[h], 152, spotStates[h]);
                    // A bet box with state 1 or 2 shows its amount in yellow, any other state in
                    // gray.
                    if (spotStates[h] == 1 || spotStates[h] == 2)
                        super.betFont = midlet.yellowMoneyFont;
                    else
                        super.betFont = midlet.grayMoneyFont;
                    super.betFont.drawString(g, String.valueOf(spotBets[h]), GameText.columnOffsets[h] + 28, 155, Graphics.TOP | Graphics.RIGHT);
                    // The 7, 8 and 9 key hints are hidden while dealTimer.running is set, the same
                    // flag that blocks input during a deal.
                    if (!dealTimer.running) {
                        super.keyButton.drawFrame(g, GameText.spotKeyOffsetsX[h], 154, spotStates[h]);
                        midlet.numberFont.drawString(g, String.valueOf(h + 7), GameText.spotKeyOffsetsX[h], 154, Graphics.TOP | Graphics.LEFT);
                    }
                }
                paintChips(g);
                paintSlots(g);
                paintHands(g);
                // The card back is drawn midway between the shoe and the hand's next free card.
                // With xPos 20 and one card, the next card sits at 31, so x is 20 + (126 - 20 +
                // 11) / 2 = 78, the midpoint of 31 and 126; y is half of yPos. The flag is cleared
                // during the paint, so the card shows for one frame only.
                if (flashPending) {
                    flashPending = false;
                    cardBack.drawFrame(g, hands[handCursor].xPos + (126 - hands[handCursor].xPos + hands[handCursor].cardCount * 11) / 2, hands[handCursor].yPos / 2, 0);
                }
                break;
            }
            case 1:
                // Mode 1 shows only the start message over the table background.
                paintMessageFrame(g, 0);
                break;
            // Results show the settled table with a message frame; the label is forced to OK on
            // every paint so the key always starts the next round.
            case 2:
            case 3:
            case 4: {
                handSprite.drawFrame(g, 126, 0, handFrame);
                for (int h = 0; h < 3; h++) {
                    super.betBoxButton.drawFrame(g, GameText.columnOffsets[h], 152, spotStates[h]);
                    super.betFont.drawString(g, String.valueOf(spotBets[h]), GameText.columnOffsets[h] + 28, 155, Graphics.TOP | Graphics.RIGHT);
                }
                paintChips(g);
                paintHands(g);
                paintMessageFrame(g, 1);
                super.leftLabel = "OK";
                setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
                break;
            }
            case 6: {
                handSprite.drawFrame(g, 126, 0, handFrame);
                for (int h = 0; h < 3; h++) {
                    super.betBoxButton.drawFrame(g, GameText.columnOffsets[h], 152, spotStates[h]);
                    super.betFont.drawString(g, String.valueOf(spotBets[h]), GameText.columnOffsets[h] + 28, 155, Graphics.TOP | Graphics.RIGHT);
                }
                paintChips(g);
                paintHands(g);
                // paintActions draws the four action buttons and also withdraws Double and Split
                // when the balance can't cover another bet.
                paintActions(g);
                break;
            }
        }
        // Overlays come last so they sit over the table; the base class paints its own layers on
        // top of them.
        if (popupShown)
            paintPopup(g);
        if (insuranceMode)
            paintInsurance(g);
        super.drawContent(g);
    }

    /**
     * Two timers drive the card animation. With animationOn each card takes three ticks: phase 0
     * swaps the shoe frame, phase 1 flashes a card back for one paint, and phase 2 deals. With
     * animation off every tick deals at once. Both timers share cyclePhase.
     */
    public void onTick(long now) {
        if (dealTimer.elapsed(now)) {
            // With animation off, every tick goes straight to the dealing step, so each tick lands
            // one card.
            if (!midlet.animationOn)
                cyclePhase = 2;
            // Skips hands without a bet. The handCursor < 6 guard stops at the dealer, who always
            // gets cards, so the loop ends. With bets on hands 0 and 4 the order is 0, 4, 6, 0, 4,
            // 6.
            while (!hands[handCursor].inPlay && handCursor < 6)
                handCursor = (handCursor + 1) % 7;
            switch (cyclePhase) {
                case 0: {
                    handFrame = 1;
                    cyclePhase = (cyclePhase + 1) % 3;
                    break;
                }
                case 1: {
                    flashPending = true;
                    handFrame = 0;
                    cyclePhase = (cyclePhase + 1) % 3;
                    break;
                }
                case 2: {
                    flashPending = false;
                    cyclePhase = (cyclePhase + 1) % 3;
                    hands[handCursor].hit();
                    // After the dealer's first card the cursor wraps to hand 0 for the second
                    // pass.
                    if (handCursor == 6 && hands[handCursor].cardCount == 1) {
                        handCursor = (handCursor + 1) % 7;
                        break;
                    }
                    // The dealer's second card ends the deal: the timer stops and the dealer's
                    // hole card is handled before play starts.
                    if (handCursor == 6 && hands[handCursor].cardCount == 2) {
                        handCursor = 0;
                        dealTimer.stop();
                        dealPending = false;
                        hands[6].revealHole();
                        // A two-card 21 on a hand that wasn't split counts as a blackjack;
                        // settleHand and payHand read this flag later.
                        for (int i = 0; i < 6; i++)
                            if (hands[i].bet > 0 && hands[i].score() == 21 && hands[i].cardCount == 2 && !hands[i].split)
                                hands[i].blackjack = true;
                        // A dealer blackjack with no insurance offer ends the round at once; when
                        // insurance is offered, the check is left to nextHand after each hand has
                        // chosen.
                        if (hands[6].blackjack && !hands[6].insuranceOffered) {
                            hands[6].revealed = true;
                            hands[6].setSelected(true);
                            settleHand(6);
                            return;
                        }
                        // Entering mode 6 picks the first hand to play, or starts the insurance
                        // walk.
                        setState(6);
                        invalidateAll();
                        return;
                    } else {
                        handCursor++;
                        break;
                    }
                }
            }
            invalidateAll();
        }
        // Runs one card for a Hit, Double, Split or the automatic second card of a split hand,
        // using the same three-step animation as the deal.
        if (playerTimer.elapsed(now)) {
            if (!midlet.animationOn)
                cyclePhase = 2;
            switch (cyclePhase) {
                case 0: {
                    handFrame = 1;
                    cyclePhase = (cyclePhase + 1) % 3;
                    break;
                }
                case 1: {
                    flashPending = true;
                    handFrame = 0;
                    cyclePhase = (cyclePhase + 1) % 3;
                    break;
                }
                case 2: {
                    // no further hits once the hand holds more than ten cards
                    if (actionIndex == 0 && hands[currentHand].cardCount > 10)
                        hands[currentHand].canHit = false;
                    flashPending = false;
                    // The card has landed, so the deal key in mode 0 no longer sees a pending
                    // action.
                    dealPending = false;
                    cyclePhase = (cyclePhase + 1) % 3;
                    hands[currentHand].hit();
                    // Marks the card just dealt as the doubled one, so paintHands draws it with
                    // the double sprite.
                    if (actionIndex == 2)
                        hands[currentHand].doubled = true;
                    // After the split card lands, the highlight returns to Hit, since the hand
                    // can't split again.
                    if (actionIndex == 3) {
                        actionFrames[actionIndex] = 0;
                        actionIndex = 0;
                        actionFrames[actionIndex] = 2;
                        super.leftLabel = GameText.blackjackButtons[actionIndex];
                        setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
                    }
                    // The timer stops before settleHand, so a move to the next hand that starts a
                    // new card can restart it.
                    playerTimer.stop();
                    settleHand(currentHand);
                    // settleHand has already taken a busted hand out of play; this picks the next
                    // hand.
                    if (hands[currentHand].busted && !hands[currentHand].isDealer)
                        updateActiveHand();
                    // Double took the hand out of play before its card, so a doubled hand that
                    // didn't bust also ends here, after exactly one card.
                    if (hands[currentHand].doubled && !hands[currentHand].busted) {
                        hands[currentHand].setSelected(false);
                        updateActiveHand();
                    }
                    break;
                }
            }
            invalidateAll();
        }
    }

    protected void onKeyDown(int keyCode) {
        // Presses are ignored while a card is moving or the popup is open.
        if (playerTimer.running || dealTimer.running)
            return;
        if (popupShown)
            return;

        // While insurance is offered, keys 1 and 2 only move the highlight on key press. The
        // decision is made on release through onInsuranceKey, and no other key reaches the base
        // class meanwhile.
        if (insuranceMode) {
            // Key codes 1 and 2 are adjacent, so their difference gives cursor 0 for No and 1 for
            // Yes.
            if (keyCode == Canvas.KEY_NUM1 || keyCode == Canvas.KEY_NUM2) {
                insuranceChoices[insuranceCursor] = 0;
                insuranceCursor = keyCode - Canvas.KEY_NUM1;
                insuranceChoices[insuranceCursor] = 2;
                super.leftLabel = GameText.onOffOptions[insuranceCursor + 2];
                setLabel(0, super.leftLabel, GameText.leftLabelArea, 7);
                invalidateAll();
            }
            return;
        }

        super.onKeyDown(keyCode);
    }

    /**
     * Popup soft keys. -9997 leaves the table only with no chips down and otherwise asks first;
     * -9996 closes the popup and restores the saved label.
     */
    protected void onPopupKey(int keyCode) {
        switch (keyCode) {
            case -9997: {
                popupShown = false;
                for (int h = 0; h < 3; h++)
                    if (spotBets[h] > 0) {
                        showQuitDialog();
                        invalidateAll();
                        return;
                    }
                if (!super.quitDialogVisible)
                    midlet.setNextScreen(midlet.menuScreen);
                break;
            }
            case -9996: {
                popupShown = false;
                super.leftLabel = savedLabel;
                setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
                invalidateAll();
                break;
            }
        }
    }

    /**
     * Insurance input for hands[insuranceHand]. Keys 1 and 2 decide directly: 1 declines, and 2
     * takes insurance at half the bet, rounded down, so a bet of 25 costs 12. The -9996 command
     * applies the option under insuranceCursor, and LEFT and RIGHT toggle the cursor. After a
     * decision the walk continues with nextHand.
     */
    protected void onInsuranceKey(int keyCode) {
        // Number keys decide at once; keys 3 to 9 fall to the default case and return without
        // effect.
        if (keyCode >= Canvas.KEY_NUM1 && keyCode <= Canvas.KEY_NUM9) {
            switch (keyCode) {
                case Canvas.KEY_NUM1: {
                    hands[insuranceHand].insured = false;
                    break;
                }
                case Canvas.KEY_NUM2: {
                    // Taking insurance is refused silently when the balance can't cover half the
                    // bet; the hand is still passed and the walk goes on.
                    if (midlet.getMoney() - hands[insuranceHand].bet / 2 >= 0) {
                        hands[insuranceHand].insured = true;
                        hands[insuranceHand].insuranceBet = hands[insuranceHand].bet / 2;
                        midlet.subtractMoney(hands[insuranceHand].insuranceBet);
                        hands[0].bet = spotBets[2];
                        hands[2].bet = spotBets[1];
                        hands[4].bet = spotBets[0];
                    }
                    break;
                }
                default:
                    return;
            }
            // The decided hand is unselected and the walk moves to the next index; nextHand skips
            // hands without bets.
            hands[insuranceHand].setSelected(false);
            insuranceHand++;
            savedLabel = GameText.blackjackButtons[0];
            nextHand();
            super.leftLabel = savedLabel;
            setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
            invalidateAll();
        } else
            switch (keyCode) {
                // The quit command asks for confirmation while any spot has a stake, as in the
                // other modes.
                case -9997: {
                    for (int h = 0; h < 3; h++)
                        if (spotBets[h] > 0) {
                            savedLabel = super.leftLabel;
                            showQuitDialog();
                            invalidateAll();
                            return;
                        }
                    if (!super.quitDialogVisible)
                        midlet.setNextScreen(midlet.menuScreen);
                    break;
                }
                case -9996: {
                    // The soft key applies the highlighted choice: cursor 0 declines, and cursor 1
                    // buys insurance only if the balance covers half the bet.
                    if (insuranceCursor == 0)
                        hands[insuranceHand].insured = false;
                    if (insuranceCursor == 1 && midlet.getMoney() - hands[insuranceHand].bet / 2 >= 0) {
                        hands[insuranceHand].insured = true;
                        hands[insuranceHand].insuranceBet = hands[insuranceHand].bet / 2;
                        midlet.subtractMoney(hands[insuranceHand].insuranceBet);
                    }
                    hands[insuranceHand].setSelected(false);
                    insuranceHand++;
                    // The label saved when the prompt opened is restored before nextHand, which
                    // may save it again for the next prompt.
                    super.leftLabel = savedLabel;
                    nextHand();
                    setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
                    invalidateAll();
                    break;
                }
                case Canvas.LEFT:
                case Canvas.RIGHT: {
                    insuranceChoices[insuranceCursor] = 0;
                    if (keyCode == Canvas.LEFT)
                        insuranceCursor = (insuranceCursor + 2 - 1) % 2;
                    else
                        insuranceCursor = (insuranceCursor + 1) % 2;
                    insuranceChoices[insuranceCursor] = 2;
                    super.leftLabel = GameText.onOffOptions[insuranceCursor + 2];
                    setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
                    invalidateAll();
                    break;
                }
            }
    }

    /**
     * Keys are routed by priority: running timers, the popup, the key sequence, overlay, message,
     * quit dialog, insurance prompt, the star key, and only then the current mode. Moving a check
     * changes which layer gets the key.
     */
    protected void onKeyUp(int keyCode) {
        if (playerTimer.running || dealTimer.running)
            return;

        if (popupShown) {
            onPopupKey(keyCode);
            return;
        }

        // The base class handles the key first; the checks below let its open layers take over the
        // key.
        super.onKeyUp(keyCode);

        if (super.sequenceStep > 0)
            return;

        if (super.overlayVisible)
            return;

        if (super.messageVisible) {
            super.onMessageKey(keyCode);
            return;
        }

        if (super.quitDialogVisible) {
            super.onQuitDialogKey(keyCode);
            // When the dialog has just closed, both soft-key labels are rebuilt from the saved
            // left label and the fixed Menu label.
            if (!super.quitDialogVisible) {
                super.leftLabel = savedLabel;
                super.rightLabel = "Menu";
                setLabel(1, super.rightLabel, GameText.rightLabelArea, 5);
                setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
            }
            return;
        }

        if (insuranceMode) {
            onInsuranceKey(keyCode);
            return;
        }

        // The star key opens the payout popup. The left label is saved here and restored by the
        // -9996 command in onPopupKey.
        if (keyCode == Canvas.KEY_STAR) {
            popupShown = true;
            savedLabel = super.leftLabel;
            super.leftLabel = "OK";
            setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
            invalidateAll();
            return;
        }

        switch (super.mode)
        {
            case 0:
                if (dealTimer.running)
                    return;
                else if ((keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) || keyCode == Canvas.KEY_STAR)
                    switch (keyCode)
                    {
                        case Canvas.KEY_NUM0:
                            invalidateAll();
                            // A release that ends an ongoing deal only clears the flag, so one
                            // press can't start a second deal.
                            if (dealPending) {
                                dealPending = false;
                                return;
                            }
                            // Stakes are fixed first, then copied into the three first hands
                            // through the reversed mapping; each hand with a bet joins play and
                            // counts in activeHandCount.
                            commitBets();
                            hands[0].bet = spotBets[2];
                            hands[2].bet = spotBets[1];
                            hands[4].bet = spotBets[0];
                            if (hands[0].bet > 0) {
                                hands[0].inPlay = true;
                                activeHandCount++;
                            }
                            if (hands[2].bet > 0) {
                                hands[2].inPlay = true;
                                activeHandCount++;
                            }
                            if (hands[4].bet > 0) {
                                hands[4].inPlay = true;
                                activeHandCount++;
                            }
                            // With no stake and no repeat bet possible, nothing is dealt and the
                            // table stays in betting.
                            if (betsPlaced)
                            {
                                // The stakes are remembered for the repeat bet of the next round.
                                for (int h = 0; h < 3; h++)
                                    pendingBets[h] = spotBets[h];
                                super.betFont = midlet.grayMoneyFont;
                                dealPending = true;
                                // Only the active spot's live chips are cleared; showLiveChips
                                // false switches the drawing to the snapshot for every spot.
                                clearChips();
                                showLiveChips = false;
                                // The dealer joins play before the timer starts, so the deal walk
                                // gives it cards.
                                hands[6].inPlay = true;
                                dealTimer.start(midlet.elapsedTime());
                            }
                            break;
                        case Canvas.KEY_NUM1:
                            // Clear returns the active spot's stake to the balance. hasBets and
                            // showLiveChips stay set only if another spot still holds chips.
                            if (spotBets[activeSpot] > 0)
                            {
                                midlet.addMoney(spotBets[activeSpot]);
                                spotBets[activeSpot] = 0;
                                clearChips();
                                hasBets = false;
                                showLiveChips = false;
                                for (int h = 0; h < 3; h++)
                                    if (spotBets[h] > 0) {
                                        hasBets = true;
                                        showLiveChips = true;
                                        break;
                                    }
                            }
                            invalidateAll();
                            break;
                        case Canvas.KEY_NUM2:
                        case Canvas.KEY_NUM3:
                        case Canvas.KEY_NUM4:
                        case Canvas.KEY_NUM5:
                            // The chip keys map onto denominations[0] to [3]. The balance is
                            // checked against the full chip, then the stake is capped at
                            // maxBet: with 990 on the spot, a 25 chip adds only 10, shown as
                            // two chips of sprite 3.
                            int amount = super.denominations[keyCode - Canvas.KEY_NUM2];
                            // The balance is checked against the full chip before trimming, so a
                            // chip that would be trimmed can still be refused when the full chip
                            // isn't covered.
                            if (!dealTimer.running && midlet.getMoney() - amount >= 0 && spotBets[activeSpot] != super.maxBet)
                            {
                                if (spotBets[activeSpot] + amount > super.maxBet)
                                    amount = super.maxBet - spotBets[activeSpot];
                                spotBets[activeSpot] += amount;
                                midlet.subtractMoney(amount);
                                placeChips(amount);
                                hasBets = true;
                                showLiveChips = true;
                            }
                            invalidateAll();
                            break;
                        case Canvas.KEY_NUM7:
                        case Canvas.KEY_NUM8:
                        case Canvas.KEY_NUM9:
                            // spotStates marks the active spot with 2. Keys 7, 8 and 9 select
                            // spots 0, 1 and 2, matching the numbers drawn beside the boxes.
                            spotStates[activeSpot] = 0;
                            // Focus moves from the chip row to the spots: the chosen slot keeps
                            // frame 1 as the remembered one, and the new spot gets 2.
                            super.slotFrames[super.selectedSlot] = 1;
                            activeSpot = (keyCode - Canvas.KEY_NUM7);
                            spotStates[activeSpot] = 2;
                            invalidateAll();
                            break;
                        case Canvas.KEY_STAR:
                            popupShown = true;
                            super.leftLabel = "Next";
                            setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
                            invalidateAll();
                            break;
                    } else
                        switch (keyCode) {
                            // Leaving the table is possible only with no chips down; otherwise the
                            // quit dialog opens instead.
                            case -9997: {
                                for (int h = 0; h < 3; h++)
                                    if (spotBets[h] > 0) {
                                        savedLabel = super.leftLabel;
                                        showQuitDialog();
                                        invalidateAll();
                                        return;
                                    }
                                if (!super.quitDialogVisible) {
                                    // Leaving with no stakes saves the record first.
                                    midlet.saveRecord(0);
                                    midlet.setNextScreen(midlet.menuScreen);
                                }
                                break;
                            }
                            case -9996: {
                                // The soft key acts on the focused chip-row button: slot 0 deals,
                                // slot 1 clears the active spot, and slots 2 to 5 add
                                // denominations[0] to [3].
                                switch (super.selectedSlot) {
                                    case 0: {
                                        commitBets();
                                        hands[0].bet = spotBets[2];
                                        hands[2].bet = spotBets[1];
                                        hands[4].bet = spotBets[0];
                                        // This path marks hands as in play before looking at
                                        // dealPending, unlike the deal key, which returns before
                                        // committing.
                                        if (hands[0].bet > 0) {
                                            hands[0].inPlay = true;
                                            activeHandCount++;
                                        }
                                        if (hands[2].bet > 0) {
                                            hands[2].inPlay = true;
                                            activeHandCount++;
                                        }
                                        if (hands[4].bet > 0) {
                                            hands[4].inPlay = true;
                                            activeHandCount++;
                                        }
                                        if (dealPending) {
                                            dealPending = false;
                                            return;
                                        }
                                        if (betsPlaced) {
                                            for (int h = 0; h < 3; h++)
                                                pendingBets[h] = spotBets[h];
                                            super.betFont = midlet.grayMoneyFont;
                                            dealPending = true;
                                            clearChips();
                                            showLiveChips = false;
                                            hands[6].inPlay = true;
                                            dealTimer.start(midlet.elapsedTime());
                                        }
                                        break;
                                    }
                                    case 1: {
                                        if (spotBets[activeSpot] > 0) {
                                            midlet.addMoney(spotBets[activeSpot]);
                                            spotBets[activeSpot] = 0;
                                            clearChips();
                                            hasBets = false;
                                            for (int h = 0; h < 3; h++)
                                                if (spotBets[h] > 0) {
                                                    hasBets = true;
                                                    showLiveChips = true;
                                                    break;
                                                }
                                            // After a clear the bet font goes back to gray.
                                            super.betFont = midlet.grayMoneyFont;
                                        }
                                        invalidateAll();
                                        break;
                                    }
                                    case 2:
                                    case 3:
                                    case 4:
                                    case 5: {
                                        invalidateAll();
                                        int amount = super.denominations[super.selectedSlot - 2];
                                        if (!dealTimer.running && midlet.getMoney() - amount >= 0 && spotBets[activeSpot] != super.maxBet) {
                                            if (spotBets[activeSpot] + amount > super.maxBet)
                                                amount = super.maxBet - spotBets[activeSpot];
                                            spotBets[activeSpot] += amount;
                                            midlet.subtractMoney(amount);
                                            placeChips(amount);
                                            hasBets = true;
                                            showLiveChips = true;
                                        }
                                        break;
                                    }
                                }
                                invalidateAll();
                                break;
                            }
                            case Canvas.UP:
                            case Canvas.DOWN: {
                                spotStates[activeSpot] = 0;
                                super.slotFrames[super.selectedSlot] = 1;
                                // The spot focus wraps: UP from spot 0 goes to (0 + 3 - 1) % 3 =
                                // 2, DOWN from 2 goes to 0.
                                if (keyCode == Canvas.UP)
                                    activeSpot = (activeSpot + 3 - 1) % 3;
                                else
                                    activeSpot = (activeSpot + 1) % 3;
                                spotStates[activeSpot] = 2;
                                invalidateAll();
                                break;
                            }
                            case Canvas.LEFT:
                            case Canvas.RIGHT: {
                                // Focus moves back to the chip row: the current spot drops to
                                // state 1 and the chosen slot gets frame 2.
                                spotStates[activeSpot] = 1;
                                super.slotFrames[super.selectedSlot] = 0;
                                if (keyCode == Canvas.LEFT)
                                    super.selectedSlot = (super.selectedSlot + super.slotCount - 1) % super.slotCount;
                                else
                                    super.selectedSlot = (super.selectedSlot + 1) % super.slotCount;
                                super.slotFrames[super.selectedSlot] = 2;
                                super.leftLabel = GameText.buttonLabels[super.selectedSlot];
                                setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
                                // Slot 0, the deal button, shows buttonLabels[6] as its label
                                // instead of buttonLabels[0].
                                if (super.selectedSlot == 0) {
                                    super.leftLabel = GameText.buttonLabels[6];
                                    setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
                                }
                                invalidateAll();
                                break;
                            }
                        }
                break;
            case 1:
                switch (keyCode)
                {
                    case -9997:
                        // From the start message the menu key leaves at once, since no stakes
                        // exist yet.
                        midlet.setNextScreen(midlet.menuScreen);
                        break;
                    case -9996:
                        setState(0);
                        invalidateAll();
                        break;
                }
                break;
            case 2:
            case 3:
            case 4:
                switch (keyCode)
                {
                    // In a result mode every stake is already settled, so the menu key leaves
                    // without the quit dialog.
                    case -9997:
                        midlet.setNextScreen(midlet.menuScreen);
                        break;
                    case -9996:
                        // The last active hand is unselected before mode 0 resets all hands for
                        // the next round.
                        hands[currentHand].setSelected(false);
                        setState(0);
                        invalidateAll();
                        break;
                }
                break;
            case 6:
                // Keys 1, 3, 4 and 5 act directly as Hit, Stand, Double and Split, matching the
                // digits drawn on the action buttons; other digits do nothing.
                if (keyCode >= Canvas.KEY_NUM1 && keyCode <= Canvas.KEY_NUM9)
                {
                    switch (keyCode)
                    {
                        case Canvas.KEY_NUM1: // Hit
                            if (hands[currentHand].canHit)
                            {
                                // After a hit, the hand can no longer double or split.
                                hands[currentHand].canDouble = false;
                                hands[currentHand].canSplit = false;
                                dealPending = true;
                                actionFrames[actionIndex] = 0;
                                actionIndex = 0;
                                playerTimer.start(midlet.elapsedTime());
                            } else
                                return;
                            break;
                        case Canvas.KEY_NUM3: // Stand
                            if (hands[currentHand].canStand)
                            {
                                hands[currentHand].setSelected(false);
                                // Standing takes the hand out of play, so updateActiveHand passes
                                // over it.
                                hands[currentHand].inPlay = false;
                                actionFrames[actionIndex] = 0;
                                actionIndex = 1;
                                updateActiveHand();
                            } else
                                return;
                            break;
                        case Canvas.KEY_NUM4: // Double
                            // Doubling charges the bet again and adds it to the spot that owns the
                            // hand: a bet of 10 on hand 2 costs 10 more, spotBets[1] goes from 10
                            // to 20, and the hand's bet becomes 20. The timer then deals the one
                            // card.
                            if (hands[currentHand].canDouble && midlet.getMoney() - hands[currentHand].bet >= 0)
                            {
                                hands[currentHand].canHit = false;
                                hands[currentHand].inPlay = false;
                                midlet.subtractMoney(hands[currentHand].bet);
                                if (currentHand == 0 || currentHand == 1)
                                    spotBets[2] += hands[currentHand].bet;
                                if (currentHand == 2 || currentHand == 3)
                                    spotBets[1] += hands[currentHand].bet;
                                if (currentHand == 4 || currentHand == 5)
                                    spotBets[0] += hands[currentHand].bet;
                                hands[currentHand].bet = hands[currentHand].bet * 2;
                                actionFrames[actionIndex] = 0;
                                actionIndex = 2;
                                playerTimer.start(midlet.elapsedTime());
                            } else
                                return;
                            break;
                        case Canvas.KEY_NUM5: // Split
                            // Split moves the second card to hands[currentHand + 1] with an equal
                            // bet, and the timer then deals the next card. Only hands 0, 2 and 4
                            // update the spot total, which becomes twice the single bet: 10 on
                            // hand 2 makes spotBets[1] 20.
                            if (hands[currentHand].canSplit && midlet.getMoney() - hands[currentHand].bet >= 0)
                            {
                                hands[currentHand + 1].inPlay = true;
                                hands[currentHand + 1].canSplit = false;
                                hands[currentHand + 1].split = true;
                                hands[currentHand].split = true;
                                hands[currentHand].canSplit = false;
                                activeHandCount++;
                                midlet.subtractMoney(hands[currentHand].bet);
                                hands[currentHand + 1].bet = hands[currentHand].bet;
                                // The second card moves to the new hand's first entry; the split
                                // hand keeps one card and the timer deals its next.
                                hands[currentHand + 1].cardCount++;
                                hands[currentHand].cardCount--;
                                hands[currentHand + 1].suits[0] = hands[currentHand].suits[1];
                                hands[currentHand + 1].ranks[0] = hands[currentHand].ranks[1];
                                hands[currentHand + 1].values[0] = hands[currentHand].values[1];
                                if (currentHand == 0)
                                    spotBets[2] = hands[currentHand].bet * 2;
                                if (currentHand == 2)
                                    spotBets[1] = hands[currentHand].bet * 2;
                                if (currentHand == 4)
                                    spotBets[0] = hands[currentHand].bet * 2;
                                actionFrames[actionIndex] = 0;
                                actionIndex = 3;
                                playerTimer.start(midlet.elapsedTime());
                            } else
                                return;
                            break;
                        default:
                            return;
                    }
                    // After any accepted action the label and the highlighted button follow
                    // actionIndex.
                    super.leftLabel = GameText.blackjackButtons[actionIndex];
                    setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
                    actionFrames[actionIndex] = 2;
                    invalidateAll();
                } else
                    switch (keyCode)
                    {
                        case -9997:
                            for (int h = 0; h < 3; h++)
                                if (spotBets[h] > 0) {
                                    savedLabel = super.leftLabel;
                                    showQuitDialog();
                                    invalidateAll();
                                    return;
                                }
                            if (!super.quitDialogVisible) {
                                midlet.saveRecord(0);
                                midlet.setNextScreen(midlet.menuScreen);
                            }
                            break;
                        case -9996:
                            // The soft key runs the highlighted action with the same checks as the
                            // number keys; actionIndex already names the action, so it isn't set
                            // again.
                            switch (actionIndex)
                            {
                                case 0: // Hit
                                    if (hands[currentHand].canHit)
                                    {
                                        hands[currentHand].canDouble = false;
                                        hands[currentHand].canSplit = false;
                                        dealPending = true;
                                        actionFrames[actionIndex] = 0;
                                        playerTimer.start(midlet.elapsedTime());
                                    } else
                                        return;
                                    break;
                                case 1: // Stand
                                    if (hands[currentHand].canStand)
                                    {
                                        hands[currentHand].setSelected(false);
                                        hands[currentHand].inPlay = false;
                                        updateActiveHand();
                                        actionFrames[actionIndex] = 0;
                                    } else
                                        return;
                                    break;
                                case 2: // Double
                                    if (hands[currentHand].canDouble && midlet.getMoney() - hands[currentHand].bet >= 0)
                                    {
                                        hands[currentHand].canHit = false;
                                        hands[currentHand].inPlay = false;
                                        midlet.subtractMoney(hands[currentHand].bet);
                                        if (currentHand == 0 || currentHand == 1)
                                            spotBets[2] += hands[currentHand].bet;
                                        if (currentHand == 2 || currentHand == 3)
                                            spotBets[1] += hands[currentHand].bet;
                                        if (currentHand == 4 || currentHand == 5)
                                            spotBets[0] += hands[currentHand].bet;
                                        hands[currentHand].bet = hands[currentHand].bet * 2;
                                        actionFrames[actionIndex] = 0;
                                        playerTimer.start(midlet.elapsedTime());
                                    } else
                                        return;
                                    break;
                                case 3: // Split
                                    if (hands[currentHand].canSplit && midlet.getMoney() - hands[currentHand].bet >= 0)
                                    {
                                        hands[currentHand + 1].inPlay = true;
                                        hands[currentHand + 1].canSplit = false;
                                        hands[currentHand + 1].split = true;
                                        hands[currentHand].split = true;
                                        hands[currentHand].canSplit = false;
                                        activeHandCount++;
                                        midlet.subtractMoney(hands[currentHand].bet);
                                        hands[currentHand + 1].bet = hands[currentHand].bet;
                                        hands[currentHand + 1].cardCount++;
                                        hands[currentHand].cardCount--;
                                        hands[currentHand + 1].suits[0] = hands[currentHand].suits[1];
                                        hands[currentHand + 1].ranks[0] = hands[currentHand].ranks[1];
                                        hands[currentHand + 1].values[0] = hands[currentHand].values[1];
                                        if (currentHand == 0)
                                            spotBets[2] = hands[currentHand].bet * 2;
                                        if (currentHand == 2)
                                            spotBets[1] = hands[currentHand].bet * 2;
                                        if (currentHand == 4)
                                            spotBets[0] = hands[currentHand].bet * 2;
                                        actionFrames[actionIndex] = 0;
                                        playerTimer.start(midlet.elapsedTime());
                                    } else
                                        return;
                                    break;
                                default:
                                    return;
                            }
                            super.leftLabel = GameText.blackjackButtons[actionIndex];
                            setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
                            actionFrames[actionIndex] = 2;
                            invalidateAll();
                            break;
                        case Canvas.UP:
                        case Canvas.DOWN:
                            // The four actions form a 2 by 2 grid: Hit 0 and Stand 1 on top,
                            // Double 2 and Split 3 below. UP and DOWN move between rows, and LEFT
                            // and RIGHT move within a row. A move onto an action the hand may not
                            // take is dropped.
                            actionFrames[actionIndex] = 0;
                            // Each move changes only the row, so Hit and Double share a column, as
                            // do Stand and Split.
                            switch (actionIndex)
                            {
                                case 0: // Hit -> Double
                                    if (hands[currentHand].canDouble)
                                        actionIndex = 2;
                                    else
                                        return;
                                    break;
                                case 1: // Stand -> Split
                                    if (hands[currentHand].canSplit)
                                        actionIndex = 3;
                                    else
                                        return;
                                    break;
                                case 2: // Double -> Hit
                                    if (hands[currentHand].canHit)
                                        actionIndex = 0;
                                    else
                                        return;
                                    break;
                                case 3: // Split -> Stand
                                    if (hands[currentHand].canStand)
                                        actionIndex = 1;
                                    else
                                        return;
                                    break;
                                default:
                                    return;
                            }
                            super.leftLabel = GameText.blackjackButtons[actionIndex];
                            setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
                            actionFrames[actionIndex] = 2;
                            invalidateAll();
                            break;
                        case Canvas.LEFT:
                        case Canvas.RIGHT:
                            actionFrames[actionIndex] = 0;
                            // Each move changes only the column within the same row.
                            switch (actionIndex)
                            {
                                case 0: // Hit -> Stand
                                    if (hands[currentHand].canStand)
                                        actionIndex = 1;
                                    else
                                        return;
                                    break;
                                case 1: // Stand -> Hit
                                    if (hands[currentHand].canHit)
                                        actionIndex = 0;
                                    else
                                        return;
                                    break;
                                case 2: // Double -> Split
                                    if (hands[currentHand].canSplit)
                                        actionIndex = 3;
                                    else
                                        return;
                                    break;
                                case 3: // Split -> Double
                                    if (hands[currentHand].canDouble)
                                        actionIndex = 2;
                                    else
                                        return;
                                    break;
                                default:
                                    return;
                            }
                            super.leftLabel = GameText.blackjackButtons[actionIndex];
                            setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
                            actionFrames[actionIndex] = 2;
                            invalidateAll();
                            break;
                    }
                break;
        }
    }

    /**
     * Up to four cards sit in one row 18 pixels down, 11 pixels apart. With five or more, the
     * first five move to the top row and later ones wrap below, so card 6 lands at xPos + 11, y +
     * 18. yOffset and indexOffset are fields, set anew for each hand. A rank of -1 marks an
     * empty slot and is skipped.
     */
    public void paintHands(Graphics g) {
        for (int h = 0; h < 7; h++) {
            indexOffset = 0;
            // Hands with fewer than five cards drop 18 pixels, so short hands sit in the lower
            // row.
            if (hands[h].cardCount < 5)
                yOffset = 18;
            else
                yOffset = 0;
            for (int i = 0; i < hands[h].cardCount; i++) {
                if (hands[h].ranks[i] != -1) {
                    if (i > 4) {
                        yOffset = 18;
                        indexOffset = 5;
                    }
                    // The first card of a hand with revealed clear is drawn face down, with no
                    // suit or rank.
                    if (i == 0 && !hands[h].revealed)
                        cardBack.drawFrame(g, hands[h].xPos + i * 11, hands[h].yPos + yOffset, 0);
                    else if (hands[h].doubled && i == hands[h].cardCount - 1) {
                        doubleSprite.drawFrame(g, hands[h].xPos + i * 11, hands[h].yPos + 7 + yOffset, hands[h].cardFrame - 1);
                        numberSprite.drawFrame(g, hands[h].xPos + i * 11 + 3, hands[h].yPos + 7 + 3 + yOffset, hands[h].suits[i]);
                        numberSprite.drawFrame(g, hands[h].xPos + i * 11 + 12, hands[h].yPos + 7 + 3 + yOffset, hands[h].ranks[i]);
                    } else {
                        cardBack.drawFrame(g, hands[h].xPos + (i - indexOffset) * 11, hands[h].yPos + yOffset, hands[h].cardFrame);
                        numberSprite.drawFrame(g, hands[h].xPos + (i - indexOffset) * 11 + 2, hands[h].yPos + 2 + yOffset, hands[h].suits[i]);
                        numberSprite.drawFrame(g, hands[h].xPos + (i - indexOffset) * 11 + 2, hands[h].yPos + 10 + yOffset, hands[h].ranks[i]);
                    }
                    // The score tab is drawn inside the card loop, so a hand with no cards gets no
                    // tab. A two-card 21 that wasn't split reads BJack; 21 or less shows the
                    // number, and over 21 shows Bust.
                    if (hands[h].score() == 21 && hands[h].cardCount == 2 && !hands[h].split) {
                        drawTab(g, hands[h].highlight, GameText.scoreTabOffsetsX[h], GameText.scoreTabOffsetsY[h], 34, 12);
                        midlet.twelveBoldFont.drawString(g, "BJack", GameText.scoreTabOffsetsX[h] + 16, GameText.scoreTabOffsetsY[h], Graphics.TOP | Graphics.HCENTER);
                    } else if (hands[h].score() < 22)
                    {
                        drawTab(g, hands[h].highlight, GameText.scoreTabOffsetsX[h], GameText.scoreTabOffsetsY[h], 19, 12);
                        midlet.twelveBoldFont.drawString(g, String.valueOf(hands[h].score()), GameText.scoreTabOffsetsX[h] + 17, GameText.scoreTabOffsetsY[h], Graphics.TOP | Graphics.RIGHT);
                    } else if (hands[h].score() > 21)
                    {
                        drawTab(g, hands[h].highlight, GameText.scoreTabOffsetsX[h], GameText.scoreTabOffsetsY[h], 31, 12);
                        midlet.twelveBoldFont.drawString(g, "Bust", GameText.scoreTabOffsetsX[h] + 17, GameText.scoreTabOffsetsY[h], Graphics.TOP | Graphics.HCENTER);
                    }
                }
            }
        }
    }

    public void paintActions(Graphics g) {
        // The four boxes form the 2 by 2 action grid: Hit and Stand on the row at 170, Double and
        // Split on the row at 189.
        paintPayoutLabels(g);
        drawBevel(g, GameText.bevelColors, 61, 170, 56, 18);
        drawBevel(g, GameText.bevelColors, 118, 170, 56, 18);
        drawBevel(g, GameText.bevelColors, 61, 189, 56, 18);
        drawBevel(g, GameText.bevelColors, 118, 189, 56, 18);
        if (hands[currentHand].canHit) {
            super.keyButton.drawFrame(g, 63, 173, actionFrames[0]);
            midlet.numberFont.drawString(g, String.valueOf(1), 63, 173, Graphics.TOP | Graphics.LEFT);
            midlet.numberFont.drawString(g, GameText.blackjackButtons[0], 63 + super.keyButton.getWidth(), 173, Graphics.TOP | Graphics.LEFT);
        }
        if (hands[currentHand].canStand) {
            super.keyButton.drawFrame(g, 120, 173, actionFrames[1]);
            midlet.numberFont.drawString(g, String.valueOf(3), 120, 173, Graphics.TOP | Graphics.LEFT);
            midlet.numberFont.drawString(g, GameText.blackjackButtons[1], 120 + super.keyButton.getWidth(), 173, Graphics.TOP | Graphics.LEFT);
        }
        // Double and Split both cost one more bet, so the flags are cleared here when the balance
        // can't cover it; a later paint won't set them again.
        if (midlet.getMoney() - hands[currentHand].bet < 0) {
            hands[currentHand].canDouble = false;
            hands[currentHand].canSplit = false;
        }
        if (hands[currentHand].canDouble) {
            super.keyButton.drawFrame(g, 63, 192, actionFrames[2]);
            midlet.numberFont.drawString(g, String.valueOf(4), 63, 192, Graphics.TOP | Graphics.LEFT);
            midlet.numberFont.drawString(g, GameText.blackjackButtons[2], 63 + super.keyButton.getWidth(), 192, Graphics.TOP | Graphics.LEFT);
        }
        if (hands[currentHand].canSplit) {
            super.keyButton.drawFrame(g, 120, 192, actionFrames[3]);
            midlet.numberFont.drawString(g, String.valueOf(5), 120, 192, Graphics.TOP | Graphics.LEFT);
            midlet.numberFont.drawString(g, GameText.blackjackButtons[3], 120 + super.keyButton.getWidth(), 192, Graphics.TOP | Graphics.LEFT);
        }
    }

    public void paintPopup(Graphics g) {
        // A filled panel with two gold outlines, two pixels apart, holds two payout notes centred
        // at x 88, the middle of the 176-pixel screen.
        g.setColor(16, 34, 79);
        g.fillRect(17, 49, 146, 38);
        drawOutline(g, 0x00F8D661, 15, 47, 150, 42);
        drawOutline(g, 0x00F8D661, 17, 49, 146, 38);
        midlet.twelveBoldFont.drawString(g, GameText.blackjackPayoutNotes[0], 88, GameText.payoutNoteOffsetsY[0], Graphics.TOP | Graphics.HCENTER);
        midlet.twelveBoldFont.drawString(g, GameText.blackjackPayoutNotes[1], 88, GameText.payoutNoteOffsetsY[1], Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Walks insuranceHand over the hands and offers insurance to one player hand at a time, then
     * checks the dealer. The loop skips hands without a bet and stops at the first hand that has a
     * bet or is the dealer's; it only ends if such a hand exists. The prompt is offered only when
     * the balance covers half the bet; otherwise the hand is passed over by recursion.
     */
    public void nextHand() {
        // Each prompt starts with No highlighted.
        insuranceChoices[0] = 2;
        insuranceChoices[1] = 0;
        insuranceCursor = 0;
        // hands[6] is the dealer, so the loop ends there at the latest.
        while (hands[insuranceHand].bet == 0 && hands[insuranceHand].isDealer == false)
            insuranceHand = (insuranceHand + 1) % 7;
        if (hands[insuranceHand].bet > 0) {
            // A hand is prompted only if the balance covers half its bet; otherwise it is
            // unselected and the walk recurses to the next hand.
            if (midlet.getMoney() - hands[insuranceHand].bet / 2 >= 0) {
                hands[insuranceHand].setSelected(true);
                insuranceMode = true;
                savedLabel = super.leftLabel;
                super.leftLabel = GameText.onOffOptions[2];
                setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
                return;
            }
            hands[insuranceHand].setSelected(false);
            insuranceHand++;
            savedLabel = GameText.blackjackButtons[0];
            nextHand();
            super.leftLabel = savedLabel;
            setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
            invalidateAll();
            return;
        }
        // Reaching the dealer's hand ends the insurance round, and its hole card is turned to check
        // for a dealer blackjack.
        if (hands[insuranceHand].isDealer) {
            hands[insuranceHand].revealHole();
            hands[insuranceHand].insuranceOffered = false;
            insuranceMode = false;
            hands[insuranceHand].setSelected(true);
            // A dealer blackjack found after insurance ends the round. Insured hands get back bet
            // plus insurance, and blackjack hands get back their bet. With hand 0 betting 20 and
            // insured for 10, and hand 2 holding a blackjack on 10, winnings is 30 + 10 = 40
            // against a wager of 40, so the round is a push.
            if (hands[insuranceHand].blackjack && hands[insuranceHand].highlight)
            {
                super.firstLine = GameText.blackjackMessages[1] + " " + GameText.blackjackMessages[4];
                hands[insuranceHand].revealed = true;
                insuranceHand = 0;
                int anyInsured = 0;
                // Only hands 0, 2 and 4 exist before play, so the split hands need no check.
                if (hands[0].insured || hands[2].insured || hands[4].insured)
                    anyInsured = 1;
                if (hands[0].insured)
                    super.winnings += hands[0].bet + hands[0].insuranceBet;
                if (hands[0].blackjack)
                    super.winnings += hands[0].bet;
                if (hands[2].insured)
                    super.winnings += hands[2].bet + hands[2].insuranceBet;
                if (hands[2].blackjack)
                    super.winnings += hands[2].bet;
                if (hands[4].insured)
                    super.winnings += hands[4].bet + hands[4].insuranceBet;
                if (hands[4].blackjack)
                    super.winnings += hands[4].bet;
                int totalWager = totalBet();
                midlet.addMoney(super.winnings);
                if (super.winnings == totalWager)
                {
                    // A break-even result shows message 6 when some hand was insured and message 7
                    // otherwise.
                    if (anyInsured != 0)
                        super.secondLine = GameText.blackjackMessages[6];
                    else
                        super.secondLine = GameText.blackjackMessages[7];
                    setState(4);
                } else if (super.winnings < totalWager)
                {
                    super.secondLine = GameText.blackjackMessages[2] + " $" + (totalWager - super.winnings);
                    setState(3);
                } else if (super.winnings > totalWager)
                {
                    super.secondLine = GameText.blackjackMessages[6];
                    setState(2);
                }
                invalidateAll();
                return;
            } else {
                // Without a dealer blackjack the hole card is hidden again and play starts. Any
                // insurance stays in totalBet and is never paid, so it counts as lost at
                // settlement.
                hands[insuranceHand].setSelected(false);
                hands[insuranceHand].revealed = false;
                updateActiveHand();
                return;
            }
        }
    }

    /**
     * Chooses the next hand to act. When hands[6].insuranceOffered is set, the insurance walk in
     * nextHand runs instead. Otherwise the scan runs from 6 down to 0, so the last match, the
     * lowest-index hand still in play, becomes currentHand. The dealer's hand is picked only once
     * no player hand is in play. If nothing is in play, currentHand keeps its old value.
     */
    public void updateActiveHand() {
        if (hands[6].insuranceOffered) {
            nextHand();
            invalidateAll();
            return;
        }
        // Hands after a split or stand fall out of play, so the next lower in-play index takes
        // over.
        for (int i = 6; i >= 0; i--) {
            if (hands[i].inPlay) {
                if (hands[i].score() == 21 && hands[i].cardCount == 2 && !hands[i].split)
                    hands[i].blackjack = true;
                currentHand = i;
            }
        }
        hands[currentHand].setSelected(true);
        // The dealer's hand is played out in settleHand, which ends the round.
        if (hands[currentHand].isDealer) {
            hands[currentHand].revealed = true;
            settleHand(currentHand);
            return;
        } else if (hands[currentHand].blackjack && !hands[currentHand].isDealer) {
            hands[currentHand].inPlay = false;
            hands[currentHand].setSelected(false);
            updateActiveHand();
            return;
        }
        // The highlight returns to Hit for the new hand.
        if (hands[currentHand].canHit && hands[currentHand].isDealer == false) {
            for (int i = 0; i < 3; i++)
                if (actionFrames[i] == 2)
                    actionFrames[i] = 0;
            actionIndex = 0;
            actionFrames[actionIndex] = 2;
            super.leftLabel = GameText.blackjackButtons[actionIndex];
            setLabel(0, super.leftLabel, GameText.leftLabelArea, 5);
            // The second hand of a split holds one card, so its next card is dealt here without a
            // key press.
            if (hands[currentHand].cardCount < 2 && hands[currentHand].highlight)
                playerTimer.start(midlet.elapsedTime());
        }
    }

    /**
     * The dealer branch plays the hand by the dealer rule and settles the whole table. Otherwise it
     * only checks whether the given player hand busted or reached 21, and moves play on.
     */
    public void settleHand(int handIdx) {
        if (hands[handIdx].isDealer)
        {
            // activeHandCount of 0 means every player hand busted. The dealer draws nothing and
            // the whole wager is shown as lost.
            if (activeHandCount == 0)
            {
                hands[handIdx].revealed = true;
                super.firstLine = GameText.blackjackMessages[0];
                super.secondLine = GameText.blackjackMessages[2] + " $" + totalBet();
                setState(3);
                invalidateAll();
                return;
            } else if (hands[handIdx].blackjack)
            {
                // With a dealer blackjack each hand gets at most its own bet back, so winnings
                // can't pass totalWager and no win case is needed.
                int totalWager = totalBet();
                super.firstLine = GameText.blackjackMessages[1] + " " + GameText.blackjackMessages[4];
                settleAll();
                midlet.addMoney(super.winnings);
                if (super.winnings == totalWager)
                {
                    super.secondLine = GameText.blackjackMessages[7];
                    setState(4);
                } else if (super.winnings < totalWager)
                {
                    super.secondLine = GameText.blackjackMessages[2] + " $" + (totalWager - super.winnings);
                    setState(3);
                }
                invalidateAll();
                return;
            }
            // The dealer draws until score reaches 17 or more, then stands.
            while (hands[handIdx].score() < 17)
                hands[handIdx].hit();
            // A dealer bust pays every hand that didn't bust. Stakes of 10 standing and 20 busted
            // give winnings 20 against a wager of 30, which shows a loss of 10.
            if (hands[handIdx].score() > 21)
            {
                hands[handIdx].busted = true;
                super.firstLine = GameText.blackjackMessages[8] + "" + GameText.blackjackMessages[1] + " " + hands[handIdx].score() + "! " + GameText.blackjackMessages[0];
                settleAll();
                midlet.addMoney(super.winnings);
                int totalWager = totalBet();
                if (super.winnings < totalWager)
                {
                    super.secondLine = GameText.blackjackMessages[8] + "" + GameText.blackjackMessages[2] + " $" + (totalWager - super.winnings) + "!";
                    setState(3);
                } else if (super.winnings == totalWager)
                {
                    super.secondLine = GameText.blackjackMessages[7];
                    setState(4);
                } else if (super.winnings > totalWager)
                {
                    super.secondLine = GameText.blackjackMessages[8] + "" + GameText.blackjackMessages[3] + " $" + (super.winnings - totalWager) + "!";
                    setState(2);
                }
                invalidateAll();
                return;
            }
            // Without a bust each standing hand is compared with the dealer by payHand, and the
            // sum is set against the wager.
            settleAll();
            midlet.addMoney(super.winnings);
            int totalWager = totalBet();
            if (super.winnings < totalWager)
            {
                super.firstLine = GameText.blackjackMessages[8] + "" + GameText.blackjackMessages[2] + " $" + (totalWager - super.winnings) + "!";
                super.secondLine = "";
                setState(3);
            } else if (super.winnings == totalWager)
            {
                super.firstLine = GameText.blackjackMessages[7];
                super.secondLine = "";
                setState(4);
            } else if (super.winnings > totalWager)
            {
                super.firstLine = GameText.blackjackMessages[8] + "" + GameText.blackjackMessages[3] + " $" + (super.winnings - totalWager) + "!";
                super.secondLine = "";
                setState(2);
            }
            invalidateAll();
            return;
        }
        // A player hand over 21 leaves play and lowers activeHandCount; the highlight check keeps
        // this to the selected hand.
        if (hands[handIdx].score() > 21 && hands[handIdx].highlight)
        {
            activeHandCount--;
            hands[handIdx].busted = true;
            hands[handIdx].inPlay = false;
            hands[currentHand].setSelected(false);
        }
        // A hand reaching 21 stands by itself, and play moves to the next hand.
        if (hands[currentHand].score() == 21 || hands[currentHand].blackjack)
        {
            if (!hands[currentHand].isDealer)
            {
                hands[currentHand].inPlay = false;
                hands[currentHand].setSelected(false);
                updateActiveHand();
                invalidateAll();
                return;
            }
        }
        // A split hand whose first value entry is 0 is ended as well, without waiting for a key.
        if (hands[currentHand].split && hands[currentHand].values[0] == 0)
        {
            hands[currentHand].setSelected(false);
            hands[currentHand].inPlay = false;
            updateActiveHand();
            invalidateAll();
            return;
        }
        invalidateAll();
    }

    /**
     * Sums stake plus insurance over the six player hands; the dealer hand is left out. Since
     * stakes were taken when placed, a payout equal to this total means break-even.
     */
    public int totalBet() {
        int bet = 0;
        for (int h = 0; h < 6; h++) {
            if (hands[h].bet > 0)
                bet += hands[h].bet + hands[h].insuranceBet;
        }
        return bet;
    }

    /**
     * Pays each player hand that has a bet and didn't bust. Busted stakes already left the
     * balance, so they need no entry.
     */
    public void settleAll() {
        for (int i = 0; i < 6; i++) {
            if (hands[i].bet > 0 && !hands[i].busted) {
                activeHandCount--;
                payHand(i);
            }
        }
    }

    /**
     * Adds a hand's return, stake included, to winnings. When both sides hold blackjack, the stake
     * comes back; a dealer blackjack alone pays nothing. Against a standing dealer, a tie returns
     * the stake unless the player holds blackjack, a blackjack pays bet plus three halves (bet 10
     * returns 25, bet 5 returns 5 + 7 = 12), a higher score pays double and a lower one nothing.
     * Against a busted dealer, every surviving hand is paid: a blackjack gets its 3:2 amount and
     * any other hand double.
     */
    public void payHand(int handIdx) {
        if (hands[6].blackjack && hands[handIdx].blackjack)
            super.winnings += hands[handIdx].bet;
        else if (hands[6].blackjack)
            return;
        else if (!hands[6].busted)
            if (hands[6].score() == hands[handIdx].score() && !hands[handIdx].blackjack)
                super.winnings += hands[handIdx].bet;
            else if (hands[handIdx].blackjack)
                super.winnings += hands[handIdx].bet + hands[handIdx].bet * 3 / 2;
            else if (hands[6].score() < hands[handIdx].score())
                super.winnings += hands[handIdx].bet * 2;
            else
                return;
        else if (hands[handIdx].blackjack)
            super.winnings += hands[handIdx].bet + hands[handIdx].bet * 3 / 2;
        else
            super.winnings += hands[handIdx].bet * 2;
    }

    /**
     * A wide box holds the insurance question, and two boxes below hold No on key 1 and Yes on key
     * 2. Their key frames come from insuranceChoices, so the highlighted choice shows frame 2.
     */
    public void paintInsurance(Graphics g) {
        drawBevel(g, GameText.bevelColors, 61, 170, 112, 18);
        midlet.twelveBoldFont.drawString(g, GameText.blackjackMessages[5], 63, 172, Graphics.TOP | Graphics.LEFT);
        drawBevel(g, GameText.bevelColors, 61, 189, 56, 18);
        drawBevel(g, GameText.bevelColors, 118, 189, 56, 18);
        for (int i = 0; i < 2; i++) {
            super.keyButton.drawFrame(g, 63 + i * 57, 192, insuranceChoices[i]);
            midlet.numberFont.drawString(g, String.valueOf(i + 1), 63 + i * 57, 192, Graphics.TOP | Graphics.LEFT);
            midlet.numberFont.drawString(g, GameText.onOffOptions[i + 2], 63 + i * 57 + super.keyButton.getWidth(), 192, Graphics.TOP | Graphics.LEFT);
        }
    }
}
