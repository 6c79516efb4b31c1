package unnamed;

/**
 * A shoe of one or more 52-card decks, dealt from the top.
 */
public class Deck {
    private Card[] cards;
    private int next;

    public Deck(int decks) {
        cards = new Card[decks * 52];
        for (int i = 0; i < cards.length; i++) {
            cards[i] = new Card(i / 13 % 4, i % 13);
        }
    }

    /**
     * Gathers every card back into the shoe and shuffles it.
     */
    public void shuffle() {
        for (int i = cards.length - 1; i > 0; i--) {
            int j = GameMidlet.randomInRange(0, i);
            Card card = cards[i];
            cards[i] = cards[j];
            cards[j] = card;
        }
        next = 0;
    }

    /**
     * Deals the next card, shuffling the shoe first once it is empty.
     */
    public Card nextCard() {
        if (next == cards.length) {
            shuffle();
        }
        return cards[next++];
    }
}
