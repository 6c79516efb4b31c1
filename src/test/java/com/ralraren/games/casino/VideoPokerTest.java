/*
 * Plays Video Poker through Phone's keypad helpers and also calls the table's hand logic directly.
 * The round test stacks the deck with Phone.stack, so both the deal and the draw are known in
 * advance. rank() writes five cards into the cardSuit and cardRank arrays and stores
 * classifyHand's result in handRank, so that payoutMultiplier sees the new hand. Each test sets
 * the balance itself because one running game is shared.
 */
package com.ralraren.games.casino;

import static com.ralraren.games.casino.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class VideoPokerTest {
    static final int HEARTS = 0, CLUBS = 1, SPADES = 2, DIAMONDS = 3;
    static final int ACE = 0, TEN = 9, JACK = 10, QUEEN = 11, KING = 12;

    /** Opens the poker table from the main menu and starts betting, with this balance. */
    private static Object table(int money) throws Exception {
        menu();
        call(game(), "setMoney", money);
        key('3', FIRE);
        Object table = screen(game());
        assertEquals(0, get(table, "mode"));
        return table;
    }

    /** Puts five cards in the hand, {suit, rank} each, as drawNewCard codes them, and ranks it. */
    private static int rank(Object poker, int[]... cards) throws Exception {
        int[] suits = (int[]) get(poker, "cardSuit");
        int[] ranks = (int[]) get(poker, "cardRank");
        for (int i = 0; i < 5; i++) {
            // Ranks count from ACE as 0, so rank 1 is a two and TEN is 9. The offsets turn these
            // plain suit and rank pairs into the coding classifyHand reads.
            suits[i] = cards[i][0] + 26;
            ranks[i] = cards[i][1] + (cards[i][0] == CLUBS || cards[i][0] == DIAMONDS ? 13 : 0);
        }
        int rank = (Integer) call(poker, "classifyHand");
        set(poker, "handRank", rank);
        return rank;
    }

    private static int[] c(int suit, int rank) {
        return new int[] {suit, rank};
    }

    @Test
    public void roundDealsHoldsDrawsAndPaysWithTheHeartsBonusThenRebets() throws Exception {
        set(game(), "animationOn", true);
        Object table = table(5000);
        key('3');
        // The five dealt cards are the jacks of spades and clubs plus three diamonds, and the next
        // three are the jack of hearts and two clubs. Holding with 1 and 2 and drawing with 0
        // brings the third jack. The bet of 5 leaves 4995, and the $20 win makes 5015.
        stack(get(table, "deck"), card(SPADES, JACK), card(CLUBS, JACK), card(DIAMONDS, 1), card(DIAMONDS, 4),
                card(DIAMONDS, 8), card(HEARTS, JACK), card(CLUBS, 2), card(CLUBS, 3));
        key('0');
        assertEquals(true, get(get(table, "dealTimer"), "running"));
        await("the hold phase", () -> (Integer) get(table, "mode") == 5);
        key('1', '2', '0');
        await("the result", () -> (Integer) get(table, "mode") == 2);
        assertEquals("THREE OF A KIND", get(table, "firstLine"));
        assertEquals("You Won $20", get(table, "secondLine"));
        assertEquals(true, get(table, "showBonus"));
        assertEquals(5015, call(game(), "getMoney"));
        assertEquals(5015, storedInt("0"));
        // FIRE ends the round, and 0 places the last bet of 5 again, taken from 5015.
        key(FIRE, '0');
        assertEquals(5, get(table, "bet"));
        assertEquals(5010, call(game(), "getMoney"));
    }

    @Test
    public void classifyHandRanksEveryHandWithAcesHighButNotLow() throws Exception {
        Object poker = get(game(), "pokerScreen");
        // Aces count high only: suited 10-J-Q-K-A ranks 10 and the same ranks unsuited rank 5,
        // while A-2-3-4-5 ranks 0.
        assertEquals(10, rank(poker, c(0, TEN), c(0, JACK), c(0, QUEEN), c(0, KING), c(0, ACE)));
        assertEquals(9, rank(poker, c(2, 4), c(2, 5), c(2, 6), c(2, 7), c(2, 8)));
        assertEquals(8, rank(poker, c(0, 6), c(1, 6), c(2, 6), c(3, 6), c(0, KING)));
        assertEquals(7, rank(poker, c(0, 2), c(1, 2), c(2, 2), c(3, KING), c(0, KING)));
        assertEquals(6, rank(poker, c(1, 1), c(1, 4), c(1, 6), c(1, 8), c(1, JACK)));
        assertEquals(5, rank(poker, c(0, TEN), c(1, JACK), c(2, QUEEN), c(3, KING), c(0, ACE)));
        assertEquals(0, rank(poker, c(0, ACE), c(1, 1), c(2, 2), c(3, 3), c(0, 4)));
        assertEquals(4, rank(poker, c(0, 8), c(1, 8), c(2, 8), c(3, 2), c(0, 5)));
        assertEquals(3, rank(poker, c(0, 8), c(1, 8), c(2, 3), c(3, 3), c(0, 5)));
        // A pair of aces ranks 2, the same as a pair of queens, while a pair of tens ranks 1.
        assertEquals(2, rank(poker, c(0, ACE), c(1, ACE), c(2, 3), c(3, 7), c(0, 5)));
        assertEquals(2, rank(poker, c(0, QUEEN), c(1, QUEEN), c(2, 3), c(3, 7), c(0, 5)));
        assertEquals(1, rank(poker, c(0, TEN), c(1, TEN), c(2, 3), c(3, 7), c(0, 5)));
        assertEquals(0, rank(poker, c(0, 1), c(1, 3), c(2, 5), c(3, 7), c(0, 9)));
    }

    @Test
    public void payoutMultiplierAddsTheHeartsBonus() throws Exception {
        Object poker = get(game(), "pokerScreen");
        rank(poker, c(HEARTS, QUEEN), c(SPADES, QUEEN), c(2, 3), c(3, 7), c(1, 5));
        assertEquals(2, call(poker, "payoutMultiplier"));
        rank(poker, c(HEARTS, KING), c(SPADES, KING), c(2, 3), c(3, 7), c(1, 5));
        assertEquals(1, call(poker, "payoutMultiplier"));
        rank(poker, c(CLUBS, KING), c(SPADES, KING), c(HEARTS, 3), c(3, 7), c(1, 5));
        assertEquals(0, call(poker, "payoutMultiplier"));
        rank(poker, c(HEARTS, 4), c(HEARTS, 5), c(HEARTS, 6), c(HEARTS, 7), c(HEARTS, 8));
        assertEquals(25, call(poker, "payoutMultiplier"));
        rank(poker, c(HEARTS, 1), c(HEARTS, 4), c(HEARTS, 6), c(HEARTS, 8), c(HEARTS, QUEEN));
        assertEquals(2, call(poker, "payoutMultiplier"));
        rank(poker, c(HEARTS, 7), c(CLUBS, 8), c(HEARTS, TEN), c(SPADES, JACK), c(SPADES, QUEEN));
        assertEquals(0, call(poker, "payoutMultiplier"));
        rank(poker, c(SPADES, 7), c(CLUBS, 8), c(SPADES, TEN), c(SPADES, JACK), c(HEARTS, QUEEN));
        assertEquals(2, call(poker, "payoutMultiplier"));
    }

    @Test
    public void betIsCappedAt250AndTakenOnlyWhileTheBalanceCoversTheChip() throws Exception {
        Object table = table(5000);
        // Four presses of key 5 stop at the 250 cap, taking 250 from 5000, and 1 returns the bet.
        // With a balance of 3, key 3 leaves both the bet and the balance unchanged.
        key('5', '5', '5', '5');
        assertEquals(250, get(table, "bet"));
        assertEquals(4750, call(game(), "getMoney"));
        key('1');
        assertEquals(0, get(table, "bet"));
        call(game(), "setMoney", 3);
        key('3');
        assertEquals(0, get(table, "bet"));
        assertEquals(3, call(game(), "getMoney"));
    }

    @Test
    public void starShowsTwoPagesOfPaysAndBackRestoresTheLabels() throws Exception {
        Object table = table(5000);
        key('*');
        assertEquals(true, get(table, "showPayTable"));
        // FIRE turns the pay table to its other page.
        key(FIRE);
        assertEquals(5, get(table, "payPage"));
        key(RIGHT_SOFT);
        assertEquals(false, get(table, "showPayTable"));
        assertEquals("Reset", get(table, "leftLabel"));
        assertEquals("Menu", get(table, "rightLabel"));
    }

    @Test
    public void menuWithABetAsksFirstAndWithoutLeavesAtOnce() throws Exception {
        Object table = table(5000);
        key('3', RIGHT_SOFT);
        assertEquals(true, get(table, "quitDialogVisible"));
        key('1');
        assertEquals(false, get(table, "quitDialogVisible"));
        assertEquals(5, get(table, "bet"));
        // After No, the right soft key and 2 leave the table. A fresh table with no bet leaves on
        // the right soft key alone.
        key(RIGHT_SOFT, '2');
        await("the menu", () -> screen(game()) == get(game(), "menuScreen"));
        table(5000);
        key(RIGHT_SOFT);
        await("the menu", () -> screen(game()) == get(game(), "menuScreen"));
    }
}
