package unnamed;

/**
 * One blackjack hand: a player's, or the dealer's. Its cards are kept as the numberSprite frames
 * that draw them and as their blackjack values.
 */
public class Hand {
    /** The longest hand that does not bust: 21 Aces. */
    private static final int MAX_CARDS = 21;
    private Deck deck;
    private boolean dealer;
    public int xPos;
    public int yPos;
    /** Suit frames: suit + 26. */
    public int[] suits = new int[MAX_CARDS];
    /** Rank frames: rank, plus 13 for suits 1 and 3. */
    public int[] ranks = new int[MAX_CARDS];
    /** Blackjack values: 0 for an Ace, 10 for the faces. */
    public int[] values = new int[MAX_CARDS];
    public int cardCount;
    public int bet;
    public int insuranceBet;
    public boolean insured;
    public boolean inPlay;
    public boolean canHit;
    public boolean canStand;
    public boolean canDouble;
    public boolean canSplit;
    public boolean split;
    public boolean doubled;
    public boolean busted;
    public boolean blackjack;
    public boolean isDealer;
    /** Set on the dealer's hand when its face-up card is an Ace: the insurance round. */
    public boolean insuranceOffered;
    /** False while the first card lies face down. */
    public boolean revealed;
    public boolean highlight;
    /** The cardBack frame for the faces: 2 highlighted, 1 plain. */
    public int cardFrame;

    /**
     * Keeps the deck without touching it: BlackjackScreen's constructor builds hands before any
     * deck exists.
     */
    public Hand(Deck deck, boolean dealer) {
        this.deck = deck;
        this.dealer = dealer;
        reset();
    }

    public void setPosition(int x, int y) {
        xPos = x;
        yPos = y;
    }

    /**
     * Empties the hand for a new round. A split hand is never dealt to, so it keeps the actions
     * that reset gives it.
     */
    public void reset() {
        for (int i = 0; i < MAX_CARDS; i++) {
            suits[i] = -1;
            ranks[i] = -1;
            values[i] = -1;
        }
        cardCount = 0;
        insured = false;
        inPlay = false;
        canHit = true;
        canStand = true;
        canDouble = true;
        canSplit = false;
        split = false;
        doubled = false;
        busted = false;
        blackjack = false;
        insuranceOffered = false;
        isDealer = dealer;
        revealed = !dealer;
        setSelected(false);
    }

    /**
     * Opens a player's turn: hit, stand and double, and split on two cards of equal value.
     */
    public void deal() {
        canHit = true;
        canStand = true;
        canDouble = true;
        canSplit = values[0] == values[1];
    }

    /**
     * Takes the next card from the deck into the next slot.
     */
    public void hit() {
        Card card = deck.nextCard();
        int suit = card.getSuit();
        int rank = card.getRank();
        suits[cardCount] = suit + 26;
        ranks[cardCount] = suit == 1 || suit == 3 ? rank + 13 : rank;
        values[cardCount] = rank == 0 ? 0 : Math.min(rank + 1, 10);
        cardCount++;
    }

    /**
     * The best total: each Ace counts 11 where that keeps the total at or under 21, else 1.
     */
    public int score() {
        int total = 0;
        boolean ace = false;
        for (int i = 0; i < cardCount; i++) {
            if (values[i] == 0) {
                ace = true;
                total++;
            } else {
                total += values[i];
            }
        }
        // Only one Ace can count 11 without busting: two would make 22.
        return ace && total + 10 <= 21 ? total + 10 : total;
    }

    /**
     * Looks at the dealer's two cards: blackjack when they make 21, insuranceOffered when the
     * face-up second card is an Ace.
     */
    public void revealHole() {
        blackjack = cardCount == 2 && score() == 21;
        insuranceOffered = values[1] == 0;
    }

    public void setSelected(boolean selected) {
        highlight = selected;
        cardFrame = selected ? 2 : 1;
    }
}
