/*
 * A PaperHelper posts this Runnable to its activity's handler. Mode 0 runs notifyActiveStory
 * again, and any other mode activates the helper's pending paper and then clears it. With no paper
 * pending, it does nothing.
 */
package app.paper;

import pellabex.android.solah.sys.paper.PaperCompat;

public final class PaperTask implements Runnable {
    public final int mode;
    public final PaperHelper owner;

    public PaperTask(PaperHelper paperHelper, int i) {
        this.mode = i;
        this.owner = paperHelper;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                owner.notifyActiveStory();
                return;
            default:
                PaperHelper paperHelper = owner;
                PaperCompat paperCompat = paperHelper.pendingPaper;
                if (paperCompat != null) {
                    paperHelper.activePaper(paperCompat);
                    // The clear comes after activation, which runs on the handler's thread; if
                    // that is the main thread, activePaper does not store the paper again.
                    paperHelper.pendingPaper = null;
                    return;
                }
                return;
        }
    }
}
