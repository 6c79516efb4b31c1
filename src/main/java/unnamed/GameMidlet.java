/*
 * Runs a MIDlet's game loop on one low-priority thread. It first shows a splash canvas. After
 * that, each pass hands one queued key event to the current BaseCanvas, ticks it with the
 * milliseconds elapsed since start, repaints it when a frame is pending and swaps in a new screen
 * when one was requested. Key events arrive through enqueueKey into a six-slot queue, which the
 * loop shares under a lock on the queue array. startApp, pauseApp and destroyApp set the paused
 * and running flags, shift the start time so elapsed time skips paused periods, and report
 * lifecycle changes through onStateChange codes 0 to 3.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public abstract class GameMidlet extends MIDlet implements Runnable {
    /**
     * While paused is true, running is false, the loop idles and switchScreen blocks until
     * startApp resumes.
     */
    public boolean paused;
    private long startTime;
    public String[] arguments;
    BaseCanvas currentScreen;
    private BaseCanvas nextScreen;
    public int exitCode;
    public int splashOffsetY;
    private static Random random = new Random();
    boolean running;
    private boolean firstStart;
    private Thread gameThread;
    private long pauseTime;
    public int statusCode;
    boolean destroyed;
    /**
     * Each slot packs an event type in the high 32 bits and a key code in the low 32 bits;
     * queueCount is how many leading slots are filled.
     */
    private long[] eventQueue;
    private int queueCount;
    /**
     * True while switchScreen runs, so enqueueKey drops keys meant for a screen that is being
     * replaced.
     */
    boolean switching;
    /**
     * Set on pause so the first key event after resuming can be checked against lastEvent.
     */
    boolean suppressNext;
    private int lastEvent;
    private static final int QUEUE_SIZE = 6;

    public GameMidlet(String[] info) {
        paused = false;
        statusCode = 0;
        lastEvent = -1;
        firstStart = true;
        destroyed = false;
        running = true;
        eventQueue = new long[QUEUE_SIZE];
        switching = false;

        suppressNext = false;
        arguments = info;

    }

    protected final void startApp() {
        if (gameThread == null) {
            startTime = System.currentTimeMillis();
            gameThread = new Thread(this);
            gameThread.setPriority(1);
            gameThread.start();
        } else if (paused) {
            // Lifecycle notifications start only after the splash has finished.
            if (firstStart == false) {
                onStateChange(2);
            }

            // Moves startTime forward by the pause length so elapsedTime leaves it out: started at
            // 1000, paused at 5000 and resumed at 8000 gives 4000, so elapsedTime at 8000 is still
            // 4000.
            if (pauseTime != 0) {
                startTime = (System.currentTimeMillis() - pauseTime) + startTime;
                pauseTime = 0;
            } else {
                startTime = System.currentTimeMillis();
            }
            if (currentScreen != null) {
                currentScreen.invalidateAll();
            }
            paused = false;
            running = true;
            // Wakes switchScreen if it is waiting for the pause to end.
            synchronized (this) {
                notify();
            }
        }
    }

    protected final void pauseApp() {
        if (paused) {
            return;
        }
        paused = true;
        running = false;
        pauseTime = System.currentTimeMillis();
        if (firstStart == false) {
            onStateChange(1);
            suppressNext = true;
        }
        // Drops queued keys so nothing pressed before the pause is handled after it.
        queueCount = 0;
    }

    protected final void destroyApp(boolean force) {
        // exit has already reported code 3, so it is not reported twice.
        if (!destroyed) {
            onStateChange(3);
        }
    }

    public void exit() {
        destroyed = true;
        onStateChange(3);
        notifyDestroyed();
    }

    public final void run() {
        if (firstStart) {
			SplashCanvas splash = new SplashCanvas(this);
			Display.getDisplay(this).setCurrent(splash);
			
			// onSplash runs on the game thread; the loop below then waits on the splash's monitor
			// until it reports done or the app is paused.
			onSplash(splash);
			splash.finishing = true;
			
			synchronized (splash) {
				try {
					while (true) {
						if (splash.done || paused) {
							break;
						}
						splash.wait();
					}
				} catch (InterruptedException e) {
				}
			}
			onStateChange(0);
			// Needs nextScreen to have been set through setNextScreen by now, because switchScreen
			// activates it without a null check.
			switchScreen();
			switching = false;
			firstStart = false;
        }
        while (true) {
            if (destroyed) {
                return;
            }
            if (running) {
                // Handles at most one event per pass, so a burst of keys is spread over several
                // ticks.
                if (queueCount > 0) {
                    int eventType = Integer.MAX_VALUE;
                    int keyCode = Integer.MAX_VALUE;
                    synchronized (eventQueue) {
                        long slot = eventQueue[0];
                        // Masking keeps a negative key code from spilling into the type, and the
                        // shift recovers the type; a slot built from type 1 and key 53 decodes
                        // back to 1 and 53.
                        keyCode = (int) (slot & 0xFFFFFFFFL);
                        eventType = (int) (slot >> 32);
                        long[] queue = eventQueue;
                        if (queueCount > 1) {
                            queue[0] = queue[1];
                            queue[1] = queue[2];
                            queue[2] = queue[3];
                            queue[3] = queue[4];
                            queue[4] = queue[5];
                        }
                        queueCount--;
                    }
					if (eventType == 0) currentScreen.onKeyDown(keyCode);
					else currentScreen.onKeyUp(keyCode);
                }
                currentScreen.onTick(System.currentTimeMillis() - startTime);

                // Handling a key or a tick may have called exit, so the loop stops before touching
                // the screen again.
                if (destroyed) {
                    return;
                }
                if (currentScreen.pending) {
                    currentScreen.repaint();
                    currentScreen.serviceRepaints();
                }
                // A screen requested through setNextScreen takes effect here, on the game thread,
                // after the current tick.
                if (nextScreen != currentScreen) {
                    try {
                        switchScreen();
                    } 
					catch (Exception e) {
                    }
                }
                Thread.yield();
                continue;
            }
            try {
                Thread.sleep(50);
            } catch (Exception e) {
            }
        }
    }

    void enqueueKey(int keyCode, int eventType) {
        if (switching) {
            return;
        }
        // Key-down events are refused once five slots are used, which keeps the last slot for a
        // key-up; every event is refused when all six are full.
        if (eventType == 0 && queueCount >= 5 || queueCount == QUEUE_SIZE) {
            return;
        }
        // Only the first event after a pause is checked: a key-up is dropped when the last
        // recorded event was not a key-down, so a release whose press was lost is not delivered.
        if (suppressNext) {
            suppressNext = false;
            if (eventType == 1 && lastEvent != 0) {
                lastEvent = eventType;
                return;
            }
        }
        synchronized (eventQueue) {
            long slot = (((long) eventType) << 32);
            slot |= (keyCode & 0xFFFFFFFFL);
            eventQueue[queueCount++] = slot;
        }
        lastEvent = eventType;
    }

    protected void onStateChange(int event) {
    }

    protected void onSplash(SplashCanvas s) {
    }

    public abstract void drawFrame(Graphics g);

    public long elapsedTime() {
        return System.currentTimeMillis() - startTime;
    }

    public BaseCanvas getCurrentScreen() {
        return currentScreen;
    }

    public void setNextScreen(BaseCanvas canvas) {
        // A request for the screen already shown is ignored; any other request waits for the game
        // loop.
        if (currentScreen == canvas) {
            return;
        }
        nextScreen = canvas;
    }

    private void switchScreen() {
        switching = true;
        if (currentScreen != null) {
            currentScreen.pending = false;
            currentScreen.onActiveChange(false);

			// The outgoing screen's area of the static buffer is filled white over 176 by 220
			// pixels before the next screen is activated.
			Graphics g = BaseCanvas.buffer.getGraphics();
			g.setColor(0xffffff);
			g.fillRect(0, 0, 176, 220);
        }
        // The new screen is told it is active before any wait for a pause to end, and becomes
        // current only afterwards.
        nextScreen.onActiveChange(true);

        try {
            synchronized (this) {
                while (paused) {
                    wait();
                }
            }
        } catch (InterruptedException e) {
        }

        currentScreen = nextScreen;
        currentScreen.invalidateAll();

        Display.getDisplay(this).setCurrent(currentScreen);

        switching = false;
        // Clears keys that were queued for the previous screen.
        queueCount = 0;
    }

    /**
     * delimiter is a set of characters, and any of them splits the text. Adjacent delimiters give
     * an empty piece, and a trailing delimiter adds none: "a\n\nb" gives "a", "", "b", while "a\n"
     * gives only "a". Empty text gives one empty string.
     */
    public static final Vector splitString(String text, String delimiter) {
        Vector vector = new Vector();
        int offset = 0;
        int i = 0;
        int length = text.length();

        if (length == 0) {
            vector.addElement("");
            return vector;
        }

        while (offset < length) {
            while ((i < length) && (delimiter.indexOf(text.charAt(i)) < 0)) i++;
            if (i < length) vector.addElement(text.substring(offset, i));
            else vector.addElement(text.substring(offset));
            offset = ++i;
        }

        return vector;
    }

    /**
     * Reads the resource at '/' plus the name in 1024-byte chunks and returns its bytes, or null
     * when it is missing or reading fails.
     */
    public static final byte[] loadResource(String resourceName) {
        byte[] dataBuffer = null;
        byte[] readBuffer = new byte[1024];
        InputStream inputStream = null;

        ByteArrayOutputStream output = new ByteArrayOutputStream(1024);

        try {
            inputStream = output.getClass().getResourceAsStream('/' + resourceName);

            int bytesRead = -1;
            if (inputStream != null) {
                for (bytesRead = inputStream.read(readBuffer); bytesRead != -1; bytesRead = inputStream.read(readBuffer)) {
                    output.write(readBuffer, 0, bytesRead);
                }
                inputStream.close();
                dataBuffer = output.toByteArray();
                output.close();
            }
        } catch (Exception e) {
        }
        return dataBuffer;
    }

    /**
     * Returns a value from min to max inclusive. With mixed signs, min -3 and max 2 give res 0 to
     * 5, and res above 2 maps to 2 minus res, so 3, 4 and 5 become -1, -2 and -3. With both
     * negative, min -5 and max -2 return minus a value from 2 to 5.
     */
    public static final int randomInRange(int min, int max) {
        int randValue = random.nextInt();
        if (min >= 0) {
            return Math.abs(randValue) % ((max - min) + 1) + min;
        }
        if (max >= 0) {
            int res = Math.abs(randValue) % ((max - min) + 1);
            return res > max ? max - res : res;
        }
        int res = -min;
        int max2 = -max;
        return -(Math.abs(randValue) % ((res - max2) + 1) + max2);
    }

    /**
     * Returns null when the image cannot be created.
     */
    public static final Image loadImage(String resourceName) {
        Image image = null;

        try {
            image = Image.createImage('/' + resourceName);
        } catch (Exception e) {
        }

        return image;
    }
}
