package controller;

import host.HostActivity;

/**
 * Keeps the host activity that owns the paper registry.
 */
public final class PaperController {
    public final HostActivity activity;

    /**
     * The activity is fixed at construction and never replaced.
     */
    public PaperController(HostActivity activity) {
        this.activity = activity;
    }
}
