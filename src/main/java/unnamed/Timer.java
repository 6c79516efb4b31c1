package unnamed;

/**
 * A repeating interval on the midlet's clock (GameMidlet.elapsedTime, the time onTick receives).
 */
public class Timer {
    /** True from start until stop. */
    public boolean running;
    private int interval;
    private long next;

    public Timer(int interval) {
        this.interval = interval;
    }

    public void start(long now) {
        running = true;
        next = now + interval;
    }

    public void stop() {
        running = false;
    }

    /**
     * True once for each interval that has passed while the timer runs.
     */
    public boolean elapsed(long now) {
        if (!running || now < next) {
            return false;
        }
        next = now + interval;
        return true;
    }
}
