/*
 * Plays the blackjack table through key presses and checks balances, modes, messages and the
 * stored record. table opens it ready for betting with a chosen balance. deal stacks the shoe in
 * the order the round takes cards and presses 0. awaitMode waits for play, which runs on the
 * clock, to reach a mode: 1 the prompt, 0 betting, 6 the player's turn, 2 a win, 3 a loss, 4 a won
 * insurance bet. Two tests set a hand's values and flags directly to check score and payHand.
 */
package com.ralraren.games.casino;

import static com.ralraren.games.casino.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class BlackjackTest {
    /**
     * Rank numbers as Card counts them, with the Ace at 0, so TEN is 9 and KING 12.
     */
    static final int TEN = 9, NINE = 8, EIGHT = 7, SEVEN = 6, SIX = 5, FIVE = 4, ACE = 0, KING = 12;

    /** Opens the table from the main menu and starts betting, with this balance and Animation. */
    private static Object table(int money, boolean animation) throws Exception {
        menu();
        call(game(), "setMoney", money);
        set(game(), "animationOn", animation);
        // Key 1 on the menu opens this table at its prompt, mode 1; FIRE then moves it to betting,
        // mode 0.
        key('1');
        Object table = screen(game());
        assertEquals(1, get(table, "mode"));
        key(FIRE);
        assertEquals(0, get(table, "mode"));
        return table;
    }

    /** Stacks the shoe for one player hand: its two cards, the dealer's hole and up card, then more. */
    private static void deal(Object table, Object p1, Object hole, Object p2, Object up, Object... more) throws Exception {
        // Dealing alternates player and dealer, so the up card lands in the dealer's values[1],
        // where revealHole looks for an Ace.
        Object[] cards = new Object[4 + more.length];
        cards[0] = p1;
        cards[1] = hole;
        cards[2] = p2;
        cards[3] = up;
        System.arraycopy(more, 0, cards, 4, more.length);
        stack(get(table, "deck"), cards);
        key('0');
    }

    private static Object hand(Object table, int i) throws Exception {
        // Index 0 is the first player hand, 1 the hand a split makes, 6 the dealer's.
        return ((Object[]) get(table, "hands"))[i];
    }

    private static void awaitMode(Object table, int mode) throws Exception {
        await("mode " + mode, () -> (Integer) get(table, "mode") == mode);
    }

    /**
     * A 25 stake on 19 against 17. With Animation on the cards come one at a time, so fewer than
     * two are held right after dealing. Standing returns 50, taking 4975 to 5025, which is also
     * stored under record 0. Key 0 next round puts the same 25 down again.
     */
    @Test
    public void roundIsDealtCardByCardPlayedAndPaidThenDealRepeatsTheStake() throws Exception {
        Object table = table(5000, true);
        key('4');
        assertEquals(4975, call(game(), "getMoney"));
        deal(table, card(2, TEN), card(1, TEN), card(2, NINE), card(3, SEVEN));
        assertTrue((Integer) get(hand(table, 0), "cardCount") < 2);
        awaitMode(table, 6);
        assertEquals(19, call(hand(table, 0), "score"));
        key('3');
        awaitMode(table, 2);
        assertEquals("You Win $25!", get(table, "firstLine"));
        assertEquals(5025, call(game(), "getMoney"));
        assertEquals(5025, storedInt("0"));
        key(FIRE);
        assertEquals(0, get(table, "mode"));
        key('0');
        assertEquals(5000, call(game(), "getMoney"));
        assertEquals(25, ((int[]) get(table, "spotBets"))[2]);
    }

    /**
     * Traced through score: {0, 5, 10} makes 16, since counting the Ace as eleven would give 26;
     * {0, 0, 9} makes 11 plus 10, so 21; {0, 0, 0, 0, 7} also reaches 21 with one Ace high.
     */
    @Test
    public void scoreCountsOneAceAsElevenOnlyWhileTheTotalStaysAtOrUnder21() throws Exception {
        Object hand = hand(get(game(), "blackjackScreen"), 0);
        int[][] cases = {{0, 10}, {0, 0}, {0, 5, 10}, {0, 0, 9}, {0, 0, 0, 0, 7}, {10, 10, 5}};
        int[] scores = {21, 12, 16, 21, 21, 25};
        for (int i = 0; i < cases.length; i++) {
            System.arraycopy(cases[i], 0, (int[]) get(hand, "values"), 0, cases[i].length);
            set(hand, "cardCount", cases[i].length);
            assertEquals(scores[i], call(hand, "score"));
        }
    }

    /**
     * A single card slot carries each score, and winnings counts the stake returned: 0 for a loss,
     * 25 for a push, 50 for a win, and 62 for a player blackjack against no dealer blackjack. A
     * dealer blackjack beats 20 but only ties a player blackjack.
     */
    @Test
    public void payHandReturnsStakeAndWinningsAgainstTheDealer() throws Exception {
        Object table = get(game(), "blackjackScreen");
        Object player = hand(table, 0);
        Object dealer = hand(table, 6);
        // player blackjack, player score, dealer blackjack, dealer score, dealer busted -> paid on 25
        Object[][] cases = {
            {true, 21, true, 21, false, 25},
            {false, 20, true, 21, false, 0},
            {true, 21, false, 20, false, 62},
            {false, 20, false, 20, false, 25},
            {false, 20, false, 19, false, 50},
            {false, 18, false, 20, false, 0},
            {false, 12, false, 24, true, 50},
            {true, 21, false, 24, true, 62},
        };
        for (Object[] c : cases) {
            set(player, "blackjack", c[0]);
            ((int[]) get(player, "values"))[0] = (Integer) c[1];
            set(player, "cardCount", 1);
            set(player, "bet", 25);
            set(dealer, "blackjack", c[2]);
            ((int[]) get(dealer, "values"))[0] = (Integer) c[3];
            set(dealer, "cardCount", 1);
            set(dealer, "busted", c[4]);
            set(table, "winnings", 0);
            call(table, "payHand", 0);
            assertEquals(c[5], get(table, "winnings"));
        }
    }

    /**
     * A King hole under an Ace up gives the dealer blackjack. Taking insurance with key 2 ends in
     * mode 4 with the balance back at 5000, the lost 100 covered. Declining with key 1 loses the
     * 100.
     */
    @Test
    public void dealerAceUpOffersInsuranceWhichPaysTwoToOneOnADealerBlackjack() throws Exception {
        Object table = table(5000, false);
        key('5');
        deal(table, card(2, TEN), card(1, KING), card(2, NINE), card(3, ACE));
        await("the insurance offer", () -> (Boolean) get(table, "insuranceMode"));
        key('2');
        awaitMode(table, 4);
        assertEquals("You win insurance!", get(table, "secondLine"));
        assertEquals(5000, call(game(), "getMoney"));

        key(FIRE, '5');
        deal(table, card(2, TEN), card(1, KING), card(2, NINE), card(3, ACE));
        await("the insurance offer", () -> (Boolean) get(table, "insuranceMode"));
        key('1');
        awaitMode(table, 3);
        assertEquals("You Lose $100", get(table, "secondLine"));
        assertEquals(4900, call(game(), "getMoney"));
    }

    /**
     * A pair of eights against 17: key 5 splits and puts a second 25 down, so the spot holds 50.
     * Each hand then draws a ten for 18, and standing on both wins 100 back, 4950 to 5050.
     */
    @Test
    public void splitPlaysTwoHandsEachWithTheStake() throws Exception {
        Object table = table(5000, false);
        key('4');
        deal(table, card(2, EIGHT), card(1, TEN), card(0, EIGHT), card(3, SEVEN), card(2, TEN), card(1, TEN));
        awaitMode(table, 6);
        key('5');
        assertEquals(4950, call(game(), "getMoney"));
        assertEquals(50, ((int[]) get(table, "spotBets"))[2]);
        await("the first hand's second card", () -> (Integer) call(hand(table, 0), "score") == 18);
        key('3');
        await("the second hand's second card", () -> (Integer) call(hand(table, 1), "score") == 18);
        key('3');
        awaitMode(table, 2);
        assertEquals(5050, call(game(), "getMoney"));
    }

    /**
     * Five and six make 11. Key 4 doubles, paying 25 more, and the hand takes exactly one card,
     * the ten. The message gives the 50 won while the balance gets 100, 4950 to 5050.
     */
    @Test
    public void doubleDoublesTheStakeForExactlyOneCard() throws Exception {
        Object table = table(5000, false);
        key('4');
        deal(table, card(2, FIVE), card(1, TEN), card(0, SIX), card(3, SEVEN), card(2, TEN));
        awaitMode(table, 6);
        key('4');
        assertEquals(4950, call(game(), "getMoney"));
        awaitMode(table, 2);
        assertEquals(3, get(hand(table, 0), "cardCount"));
        assertEquals(50, get(hand(table, 0), "bet"));
        assertEquals("You Win $50!", get(table, "firstLine"));
        assertEquals(5050, call(game(), "getMoney"));
    }

    /**
     * Key 3 puts 5 down, so the right soft key opens the quit dialog. There, 1 stays at the table
     * and 2 leaves, storing 4995 with the stake kept. With no chips down the key leaves at once.
     */
    @Test
    public void menuWithChipsDownAsksFirstAndWithoutLeavesAtOnce() throws Exception {
        Object table = table(5000, false);
        key('3', RIGHT_SOFT);
        assertEquals(true, get(table, "quitDialogVisible"));
        key('1');
        assertEquals(false, get(table, "quitDialogVisible"));
        assertEquals(table, screen(game()));
        key(RIGHT_SOFT, '2');
        await("the menu", () -> screen(game()) == get(game(), "menuScreen"));
        assertEquals(4995, storedInt("0"));

        table(5000, false);
        key(RIGHT_SOFT);
        await("the menu", () -> screen(game()) == get(game(), "menuScreen"));
    }

    @Test
    public void starShowsThePayoutsUntilOk() throws Exception {
        // Key * opens the payout table and FIRE closes it.
        Object table = table(5000, false);
        key('*');
        assertEquals(true, get(table, "popupShown"));
        key(FIRE);
        assertEquals(false, get(table, "popupShown"));
    }

    /**
     * Betting the only dollar and losing 16 to 18 leaves nothing: FIRE shows overlay mode 100, and
     * a second FIRE goes to the menu with 5000 restored. A million shows overlay 200 at the next
     * table, which also ends at the menu with 5000.
     */
    @Test
    public void emptyWalletEndsTheGameAndOkRestoresStartMoneyAsDoesAMillion() throws Exception {
        Object table = table(1, false);
        key('2');
        deal(table, card(2, TEN), card(1, TEN), card(2, SIX), card(3, EIGHT));
        awaitMode(table, 6);
        key('3');
        awaitMode(table, 3);
        key(FIRE);
        assertEquals(true, get(table, "overlayVisible"));
        assertEquals(100, get(table, "overlayMode"));
        key(FIRE);
        await("the menu", () -> screen(game()) == get(game(), "menuScreen"));
        assertEquals(5000, call(game(), "getMoney"));

        call(game(), "setMoney", 1000000);
        key('1', FIRE);
        assertEquals(true, get(table, "overlayVisible"));
        assertEquals(200, get(table, "overlayMode"));
        key(FIRE);
        await("the menu", () -> screen(game()) == get(game(), "menuScreen"));
        assertEquals(5000, call(game(), "getMoney"));
    }

    @Test
    public void keySequenceShowsPopUpsOnlyWhileSpecialIsOn() throws Exception {
        // Both sequences begin # 8 0, and only the one pressed while popupsOn is set opens a
        // message, labelled OK and closed by FIRE.
        Object table = table(5000, false);
        set(game(), "popupsOn", false);
        key('#', '8', '0', '7');
        assertEquals(false, get(table, "messageVisible"));
        set(game(), "popupsOn", true);
        key('#', '8', '0', '8');
        assertEquals(true, get(table, "messageVisible"));
        assertEquals("OK", get(table, "leftLabel"));
        key(FIRE);
        assertEquals(false, get(table, "messageVisible"));
        set(game(), "popupsOn", false);
    }
}
