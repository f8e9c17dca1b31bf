package backstack;

import app.history.HistoryEntry;

/**
 * What a history group did with a back press: the group, the action code (see
 * HistoryGroup.handleBackPressed) and the entry it concerns.
 */
public final class BackResult {
    public final int groupId;
    public final int action;
    public final HistoryEntry entry;

    /**
     * A value holder: all three fields are final, so a result never changes after it is built.
     */
    public BackResult(int groupId, int action, HistoryEntry entry) {
        this.groupId = groupId;
        this.action = action;
        this.entry = entry;
    }
}
