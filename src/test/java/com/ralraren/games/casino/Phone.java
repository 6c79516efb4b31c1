package com.ralraren.games.casino;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * The phone for the tests: MicroEmulator, headless, hosting the game from target/classes in its
 * MIDlet class loader. The game's classes live in that loader, so the tests reach them by
 * reflection; the MIDP classes are shared. One game serves every test.
 */
final class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    static final String MIDLET = "com.ralraren.games.casino.CasinoMIDlet";
    private static Object game;

    private Phone() {
    }

    /** The running game. The first call starts the emulator and waits for the main menu. */
    static synchronized Object game() throws Exception {
        if (game == null) {
            Headless.main(new String[] {"--appclasspath", "target/classes", MIDLET});
            awaitMenu();
        }
        return game;
    }

    /** Quits the game from the main menu, as its right soft key does. */
    static void quit() throws Exception {
        menu();
        key(RIGHT_SOFT);
        await("the game to end", () -> (Boolean) get(game, "destroyed"));
    }

    /** Starts the game again in the same emulator, whose record stores stay. */
    static void launch() {
        game = null;
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
    }

    /** Waits for the game launched last to show its main menu. */
    static Object awaitMenu() throws Exception {
        await("the main menu", () -> {
            MIDlet midlet = MIDletBridge.getCurrentMIDlet();
            return midlet != null && midlet.getClass().getName().equals(MIDLET)
                    && screen(midlet) != null && screen(midlet) == get(midlet, "menuScreen")
                    && (Integer) get(screen(midlet), "state") == 0;
        });
        game = MIDletBridge.getCurrentMIDlet();
        return game;
    }

    /** The main menu in its main state, whatever the game showed before. */
    static Object menu() throws Exception {
        Object menu = show(get(game(), "menuScreen"));
        while ((Integer) get(menu, "state") != 0) {
            key(RIGHT_SOFT);
        }
        return menu;
    }

    /** Switches the game to that screen, as its own screens do. */
    static Object show(Object screen) throws Exception {
        call(game(), "setNextScreen", screen);
        await("the screen", () -> screen(game) == screen && get(game, "nextScreen") == screen && !(Boolean) get(game, "switching"));
        return screen;
    }

    static Object screen(Object midlet) throws Exception {
        return call(midlet, "getCurrentScreen");
    }

    /**
     * Presses and releases each key on the current screen, as the phone's keypad does, and waits
     * until the game has taken them.
     */
    static void key(int... codes) throws Exception {
        Method pressed = Canvas.class.getDeclaredMethod("keyPressed", int.class);
        Method released = Canvas.class.getDeclaredMethod("keyReleased", int.class);
        pressed.setAccessible(true);
        released.setAccessible(true);
        for (int code : codes) {
            await("a settled screen", () -> !(Boolean) get(game, "switching") && get(game, "nextScreen") == screen(game));
            Object canvas = screen(game);
            pressed.invoke(canvas, code);
            released.invoke(canvas, code);
            await("the keys taken", () -> (Integer) get(game, "queueCount") == 0);
            Thread.sleep(100);
            await("a settled screen", () -> !(Boolean) get(game, "switching") && get(game, "nextScreen") == screen(game));
        }
    }

    static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Player.getState() of a sound the game loaded into Audio. */
    static int soundState(int id) throws Exception {
        Object audio = get(game.getClass().getClassLoader().loadClass("unnamed.Audio"), "player");
        return ((Player) call(get(audio, "players"), "elementAt", id)).getState();
    }

    /** The int that record store name holds, as CasinoMIDlet saves record 0. */
    static int storedInt(String name) throws Exception {
        RecordStore store = RecordStore.openRecordStore(name, false);
        try {
            byte[] data = store.getRecord(store.getNextRecordID() - 1);
            return ((data[0] & 0xff) << 24) | ((data[1] & 0xff) << 16) | ((data[2] & 0xff) << 8) | (data[3] & 0xff);
        } finally {
            store.closeRecordStore();
        }
    }

    /** A Card of the game's own class loader. */
    static Object card(int suit, int rank) throws Exception {
        Constructor<?> c = game.getClass().getClassLoader().loadClass("unnamed.Card").getDeclaredConstructor(int.class, int.class);
        c.setAccessible(true);
        return c.newInstance(suit, rank);
    }

    /** Puts these cards on top of the deck, to be dealt first. */
    static void stack(Object deck, Object... cards) throws Exception {
        Object[] shoe = (Object[]) get(deck, "cards");
        System.arraycopy(cards, 0, shoe, 0, cards.length);
        set(deck, "next", 0);
    }

    static Object get(Object target, String name) throws Exception {
        Field f = field(target, name);
        return f.get(target instanceof Class ? null : target);
    }

    static void set(Object target, String name, Object value) throws Exception {
        field(target, name).set(target instanceof Class ? null : target, value);
    }

    private static Field field(Object target, String name) throws NoSuchFieldException {
        for (Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(name)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Calls the method of that name and argument count; ints and booleans pass as themselves. */
    static Object call(Object target, String name, Object... args) throws Exception {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    return m.invoke(target, args);
                }
            }
        }
        throw new NoSuchMethodException(name);
    }
}
