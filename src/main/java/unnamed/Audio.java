package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The game's sounds, played through MIDP 2.0's media API. A sound is loaded once and then named
 * by the id that loading returned. Where a phone has no sound device its players fail: the game
 * plays on in silence.
 */
public class Audio {
    public static Audio player = new Audio();
    private Vector players = new Vector();

    /**
     * Loads the resource /name and returns its id. kind is the sound's format; the game's sounds
     * are all MIDI (kind 2).
     */
    public int load(String name, int kind) {
        Player sound = null;
        try {
            InputStream in = getClass().getResourceAsStream('/' + name);
            sound = Manager.createPlayer(in, "audio/midi");
            sound.realize();
        } catch (Exception e) {
        }
        players.addElement(sound);
        return players.size() - 1;
    }

    /**
     * Starts sound id from its beginning, playing it loops times.
     */
    public void play(int id, int loops) {
        try {
            Player sound = (Player) players.elementAt(id);
            sound.stop();
            sound.setMediaTime(0);
            sound.setLoopCount(loops);
            sound.start();
        } catch (Exception e) {
        }
    }

    /** Stops every sound that plays. */
    public void stop() {
        for (int i = 0; i < players.size(); i++) {
            stop(i);
        }
    }

    public void stop(int id) {
        try {
            ((Player) players.elementAt(id)).stop();
        } catch (Exception e) {
        }
    }

    /** Stops and frees every sound; the ids handed out so far name nothing afterwards. */
    public void releaseAll() {
        for (int i = 0; i < players.size(); i++) {
            try {
                ((Player) players.elementAt(i)).close();
            } catch (Exception e) {
            }
        }
        players.removeAllElements();
    }
}
