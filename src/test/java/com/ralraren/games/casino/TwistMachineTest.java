/*
 * Plays the Twist Machine through Phone's keypad helpers and checks chip placement, per-line caps
 * and refunds, spins, payouts and leaving. Two methods are also called directly. Reel results are
 * fixed by swapping the static Random on the game's MIDlet superclass and restoring it in finally,
 * because every test shares one running game. linePayout is checked by writing lineBets and
 * positions straight into the machine.
 */
package com.ralraren.games.casino;

import static com.ralraren.games.casino.Phone.*;
import static org.junit.Assert.*;

import java.util.Random;

import org.junit.Test;

public class TwistMachineTest {
    /** Opens the Twist Machine from the main menu and starts betting, with this balance and Animation. */
    private static Object machine(int money, boolean animation) throws Exception {
        menu();
        call(game(), "setMoney", money);
        set(game(), "animationOn", animation);
        key('2');
        Object machine = screen(game());
        assertEquals("Let's Twist!", get(machine, "firstLine"));
        key(FIRE);
        assertEquals(0, get(machine, "mode"));
        return machine;
    }

    /** Makes GameMidlet.randomInRange answer value for every range that holds it. */
    private static Object rig(int value) throws Exception {
        // The random field is static and declared on the MIDlet's superclass, so get and set are
        // passed the Class, and Phone reads it with a null target.
        Class<?> midlet = game().getClass().getSuperclass();
        Object random = get(midlet, "random");
        set(midlet, "random", new Random() {
            public int nextInt() {
                return value;
            }
        });
        return random;
    }

    @Test
    public void spinPaysTheChipsOnALineOfThreeEqualSymbols() throws Exception {
        Object machine = machine(5000, false);
        key('8', '4');
        assertEquals(4975, call(game(), "getMoney"));
        Object random = rig(10);
        try {
            key('0');
        } finally {
            set(game().getClass().getSuperclass(), "random", random);
        }
        assertEquals(2, get(machine, "mode"));
        assertEquals("You Won $5000", get(machine, "firstLine"));
        assertEquals(9975, call(game(), "getMoney"));
        assertEquals(9975, storedInt("0"));
        // The win is paid and saved before FIRE. FIRE then clears the chips on all three lines for
        // the next round.
        key(FIRE);
        assertEquals(0, get(machine, "mode"));
        assertArrayEquals(new int[3], (int[]) get(machine, "lineBets"));
    }

    @Test
    public void randomInRangeAcrossZeroCanGiveItsMinimum() throws Exception {
        Object random = rig(2);
        try {
            // With nextInt rigged to 2, the range -1..1 must be able to return its lower end.
            assertEquals(-1, call(game(), "randomInRange", -1, 1));
        } finally {
            set(game().getClass().getSuperclass(), "random", random);
        }
    }

    @Test
    public void reelsTurnUnderTheTimerWhileAnimationIsOnAndIgnoreKeys() throws Exception {
        Object machine = machine(5000, true);
        key('3', '0');
        assertEquals(true, get(get(machine, "spinTimer"), "running"));
        key('5');
        assertEquals(5, ((int[]) get(machine, "lineBets"))[0]);
        await("the result", () -> (Integer) get(machine, "mode") >= 2);
        assertEquals(false, get(get(machine, "spinTimer"), "running"));
    }

    @Test
    public void linePayoutPaysChipsTimesTheMultiplierOnlyOnEqualLinesWithChips() throws Exception {
        Object machine = get(game(), "twistScreen");
        set(machine, "lineBets", new int[] {0, 2, 3});
        set(machine, "positions", new int[] {10, 10, 10});
        assertEquals(0, call(machine, "linePayout", 0));
        assertEquals(400, call(machine, "linePayout", 1));
        assertEquals(15, call(machine, "linePayout", 2));
        set(machine, "positions", new int[] {10, 11, 10});
        assertEquals(0, call(machine, "linePayout", 1));
        assertEquals(0, call(machine, "linePayout", 2));
    }

    @Test
    public void chipsAreCappedPerLineAndResetTakesTheLineBack() throws Exception {
        Object machine = machine(5000, false);
        key('9', '5', '5', '5', '5', '7', '2');
        assertArrayEquals(new int[] {1, 0, 250}, (int[]) get(machine, "lineBets"));
        assertEquals(4749, call(game(), "getMoney"));
        key('9', '1');
        assertArrayEquals(new int[] {1, 0, 0}, (int[]) get(machine, "lineBets"));
        assertEquals(4999, call(game(), "getMoney"));
        call(game(), "setMoney", 3);
        key('3');
        assertEquals(0, ((int[]) get(machine, "lineBets"))[2]);
    }

    @Test
    public void starShowsThePaysAndMenuAsksFirstWithChipsDown() throws Exception {
        Object machine = machine(5000, false);
        key('*');
        assertEquals(true, get(machine, "showPayTable"));
        key(RIGHT_SOFT);
        assertEquals(false, get(machine, "showPayTable"));
        assertEquals("Reset", get(machine, "leftLabel"));
        // With chips down, the right soft key asks first and 1 dismisses the question. 2 then
        // leaves, and the 5 chips stay taken, so the saved balance is 4995.
        key('3', RIGHT_SOFT);
        assertEquals(true, get(machine, "quitDialogVisible"));
        key('1');
        assertEquals(false, get(machine, "quitDialogVisible"));
        key(RIGHT_SOFT, '2');
        await("the menu", () -> screen(game()) == get(game(), "menuScreen"));
        assertEquals(4995, storedInt("0"));
    }
}
