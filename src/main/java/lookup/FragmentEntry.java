package lookup;

import android.widget.ImageView;
import android.widget.LinearLayout;

import app.history.HistoryEntry;
import app.history.ReturnScope;
import host.HostActivity;

/**
 * A merged holder: as a history search result it carries the entry found, the class that matched
 * and where it was found; as the lecture toast holder it carries the activity and the toast views.
 */
public final class FragmentEntry {
    public HistoryEntry entry;
    public Class matchedClass;
    public ReturnScope scope;

    /**
     * Toast form. The HostActivity constructor sets only activity here, and the search fields
     * above stay null.
     */
    public HostActivity activity;
    public LinearLayout toastLayout;
    public ImageView closeButton;

    public FragmentEntry(int kind, boolean flag) {
    }

    public FragmentEntry(HostActivity activity) {
        this.activity = activity;
    }
}
