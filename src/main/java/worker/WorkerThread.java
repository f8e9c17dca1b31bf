package worker;

/**
 * Runs its callback over and over, a heartbeat apart, while it is enabled.
 */
public final class WorkerThread extends Thread {
    public static final long HEARTBEAT_MILLIS = 30000L;

    public Object pendingData;
    public volatile boolean enabled;
    public Runnable callback;

    @Override
    public void run() {
        // enabled must be true before start(), or run ends at once. Clearing it stops the loop
        // after the current sleep, and an interrupt stops it sooner.
        while (enabled) {
            // Runs at once, then every 30 s. An exception from it ends the thread.
            callback.run();
            try {
                Thread.sleep(HEARTBEAT_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
