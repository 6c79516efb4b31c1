/*
 * Drives the game's main menu inside the emulator through Phone. Each test brings the menu to its
 * main state, sends key codes to the current canvas, and reads the game's fields and methods by
 * reflection. All tests share one running game. Quit and launch keep the record stores, so several
 * tests check that a balance or option survives a restart, and some put changed values back before
 * ending.
 */
package com.ralraren.games.casino;

import static com.ralraren.games.casino.Phone.*;
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MainMenuTest {
    @Test
    public void firstStartShowsSplashThenPictureThenMenuWithStartMoney() throws Exception {
        // Quit first, then delete both stores, so the launch that follows finds no saved data and
        // takes the first-start path.
        quit();
        RecordStore.deleteRecordStore("0");
        RecordStore.deleteRecordStore("1");
        launch();
        // The splash stays until its fade has played, after loading ends at 100%, when ready is set.
        await("the splash, loaded", () -> {
            MIDlet midlet = MIDletBridge.getCurrentMIDlet();
            return midlet.getClass().getName().equals(MIDLET) && (Boolean) get(midlet, "ready")
                    && get(midlet.getClass().getClassLoader().loadClass("unnamed.SplashCanvas"), "buffer") != null
                    && screen(midlet) == null;
        });
        await("the picture", () -> {
            Object screen = screen(MIDletBridge.getCurrentMIDlet());
            return screen != null && (Integer) get(screen, "state") == 6;
        });
        // The menu must take at least 2400 ms to appear after picture state 6 is first seen, and
        // then shows the start balance of 5000.
        long pictureShown = System.currentTimeMillis();
        Object game = awaitMenu();
        assertTrue(System.currentTimeMillis() - pictureShown >= 2400);
        assertEquals("5000", call(game, "getMoneyText"));
    }

    @Test
    public void arrowsMoveTheHighlightAndOkOpensTheRow() throws Exception {
        Object menu = menu();
        // Three down and four up give 5, and four more down from 5 give 3, so the highlight wraps
        // at both ends over six rows counted from 0.
        key(DOWN, DOWN, DOWN, UP, UP, UP, UP);
        assertEquals(5, get(menu, "selectedIndex"));
        key(DOWN, DOWN, DOWN, DOWN);
        assertEquals(3, get(menu, "selectedIndex"));
        key(FIRE);
        assertEquals(1, get(menu, "state"));
    }

    @Test
    public void quitSavesTheBalanceAndTheNextStartReadsIt() throws Exception {
        // setMoney changes the balance directly. Quit must write it to store "0", read back as a
        // 4-byte big-endian int, and the next start must load it.
        call(game(), "setMoney", 1234);
        quit();
        assertEquals(1234, storedInt("0"));
        launch();
        assertEquals(1234, call(awaitMenu(), "getMoney"));
    }

    @Test
    public void optionsChangeWithLeftRightAndMenuSavesThemForTheNextStart() throws Exception {
        Object menu = menu();
        // Key 4 opens the options. RIGHT, DOWN RIGHT and DOWN LEFT each flip one of the three
        // settings, and the right soft key returns to the menu and saves them.
        key('4', RIGHT, DOWN, RIGHT, DOWN, LEFT, RIGHT_SOFT);
        assertEquals(0, get(menu, "state"));
        quit();
        launch();
        Object game = awaitMenu();
        assertEquals(false, get(game, "soundOn"));
        assertEquals(true, get(game, "popupsOn"));
        assertEquals(false, get(game, "animationOn"));
        // The mirror sequence flips each setting again, showing that LEFT and RIGHT both toggle,
        // and leaves the shared game with the values it had before this test.
        key('4', RIGHT, DOWN, LEFT, DOWN, RIGHT, RIGHT_SOFT);
        assertEquals(true, get(game, "soundOn"));
        assertEquals(false, get(game, "popupsOn"));
        assertEquals(true, get(game, "animationOn"));
    }

    @Test
    public void resetWalletYesRestoresStartMoneyAndNoLeavesIt() throws Exception {
        Object menu = menu();
        call(game(), "setMoney", 42);
        // Inside the options, 1 answers No and 2 answers Yes. Only Yes restores 5000, and it saves
        // at once without any quit.
        key('4', '4', '1');
        assertEquals(1, get(menu, "state"));
        assertEquals(42, call(game(), "getMoney"));
        key('4', '2');
        assertEquals(5000, call(game(), "getMoney"));
        assertEquals(5000, storedInt("0"));
        key(RIGHT_SOFT);
    }

    @Test
    public void helpPagesThroughTheChosenGameAndGoesBack() throws Exception {
        Object menu = menu();
        key('5', '2');
        assertEquals(3, get(menu, "state"));
        assertEquals(3, get(menu, "pageTotal"));
        // Pages stop at the last one: of three pages, three RIGHTs from 0 end on 2 and LEFT gives
        // 1. Wrapping would have given 2.
        key(RIGHT, RIGHT, RIGHT, LEFT);
        assertEquals(1, get(menu, "pageIndex"));
        assertEquals("HOW TO PLAY:", ((Vector<?>) get(menu, "wrappedLines")).elementAt(0));
        key(RIGHT_SOFT);
        assertEquals(2, get(menu, "state"));
        key(RIGHT_SOFT);
        assertEquals(0, get(menu, "state"));
    }

    @Test
    public void aboutPagesThroughTheCredits() throws Exception {
        Object menu = menu();
        key('6', RIGHT, RIGHT, LEFT);
        assertEquals(4, get(menu, "state"));
        assertEquals(1, get(menu, "pageIndex"));
        assertEquals("\u00A9 Examplesoft Games Ltd. ", ((Vector<?>) get(menu, "wrappedLines")).elementAt(0));
        key(RIGHT_SOFT);
        assertEquals(0, get(menu, "state"));
    }

    @Test
    public void keys8088SetTheBalanceTo999999() throws Exception {
        menu();
        call(game(), "setMoney", 5000);
        // The balance goes back to 5000 afterwards because every test shares the game.
        key('8', '0', '8', '8');
        assertEquals(999999, call(game(), "getMoney"));
        call(game(), "setMoney", 5000);
    }

    @Test
    public void soundPlaysWhileOnStopsWhenOffAndOnPauseAndTheMenuResumesIt() throws Exception {
        Object menu = menu();
        show(get(game(), "twistScreen"));
        menu();
        int intro = (Integer) get(menu, "introSound");
        int confirm = (Integer) get(menu, "confirmSoundId");
        assertEquals(Player.STARTED, soundState(intro));
        key('4', RIGHT);
        assertNotEquals(Player.STARTED, soundState(intro));
        key(RIGHT);
        assertEquals(Player.STARTED, soundState(confirm));
        key(RIGHT_SOFT);
        // pauseApp must stop every playing sound. startApp must restart the intro, since the menu
        // is still the current screen.
        MIDletBridge.getMIDletAccess((MIDlet) game()).pauseApp();
        assertNotEquals(Player.STARTED, soundState(intro));
        assertNotEquals(Player.STARTED, soundState(confirm));
        MIDletBridge.getMIDletAccess((MIDlet) game()).startApp();
        assertEquals(Player.STARTED, soundState(intro));
    }
}
