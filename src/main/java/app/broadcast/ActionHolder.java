/*
 * Pairs a fixed action string with an entries list that callers can change, and only the getter is
 * synchronized.
 */
package app.broadcast;

import java.util.ArrayList;

public final class ActionHolder {
    public final ArrayList entries = new ArrayList();
    public final String action;

    public ActionHolder(String action) {
        this.action = action;
    }

    public synchronized String getAction() {
        return this.action;
    }
}
