package unnamed;

/**
 * A playing card. Suit 0 to 3, 0 being hearts. Rank 0 to 12: 0 the Ace, 1 to 9 the two to the
 * ten, 10 the Jack, 11 the Queen and 12 the King.
 */
public class Card {
    private int suit;
    private int rank;

    /** The Ace of hearts. */
    public Card() {
    }

    Card(int suit, int rank) {
        this.suit = suit;
        this.rank = rank;
    }

    public int getSuit() {
        return suit;
    }

    public int getRank() {
        return rank;
    }
}
