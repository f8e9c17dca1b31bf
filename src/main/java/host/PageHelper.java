package host;

/**
 * Keeps the host activity whose pages it serves.
 */
public final class PageHelper {
    public final HostActivity activity;

    public PageHelper(HostActivity activity) {
        // The activity is fixed at construction and never replaced.
        this.activity = activity;
    }
}
