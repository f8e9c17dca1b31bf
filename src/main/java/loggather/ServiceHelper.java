package loggather;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.Timer;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * JavaScript interface "logGather" of the web screens: a page may switch gathering on and queue
 * log lines; LogGatherTask (on the shared timer) writes them out once a second.
 */
public final class ServiceHelper {
    public static final int MAX_QUEUED = 500;
    /** One timer for every web screen. */
    public static Timer timer;
    /**
     * Static, so all instances share one queue, and the cap counts lines from every page.
     */
    static final ConcurrentLinkedQueue<String> queue = new ConcurrentLinkedQueue<>();

    /**
     * Off by default: nothing is queued until a page calls setEnabled(true). Volatile because
     * JavaScript calls arrive on a WebView background thread.
     */
    public volatile boolean enabled;
    public WebView webView;

    /**
     * Same name as the log tag LogGatherTask writes with.
     */
    public String getName() {
        return "logGather";
    }

    @JavascriptInterface
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @JavascriptInterface
    public void log(String line) {
        // Lines are dropped while gathering is off or the queue is full.
        if (enabled && line != null && queue.size() < MAX_QUEUED) {
            queue.add(line);
        }
    }
}
