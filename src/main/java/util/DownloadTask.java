package util;

/** Handle of a running trace (AppLogger.startTrace): endTrace logs the time since startTime. */
public final class DownloadTask {
    /**
     * Wall-clock milliseconds, taken when the handle is created.
     */
    public final long startTime = System.currentTimeMillis();
}
