/*
 * Holds the shared state of an activity that hosts paper fragments: the settings registry, the
 * story history, the fragment listener registry and a map from broadcast action to listening
 * papers. Settings lookups give null while no registry is assigned. A broadcast goes first to a
 * copy of the papers registered for its action, taken under the map's lock, and then to
 * handleAction, which does nothing unless a subclass overrides it. Subclasses must also supply
 * toggleSnackbar.
 */
package host;

import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Hashtable;

import app.broadcast.BroadcastIntent;
import app.history.HistoryGroup;
import app.history.StoryHistory;
import app.listener.ListenerRegistry;
import app.paper.PaperRegistry;
import app.paper.PaperSetting;
import controller.PaperController;
import helper.ServiceHelper;
import pellabex.android.solah.sys.paper.PaperCompat;

/**
 * The activity that hosts the paper fragments: their settings, the grouped history, the fragment
 * listeners and the in-app broadcasts.
 */
public abstract class HostActivity extends AppCompatActivity {
    public String tag;
    public PaperRegistry paperRegistry;
    public PaperController paperController;
    public PageHelper pageHelper;
    public ServiceHelper serviceHelper;
    public Handler handler;
    public final ListenerRegistry fragmentListeners = new ListenerRegistry();
    public final StoryHistory storyHistory = new StoryHistory(this);
    // action -> papers that listen for it
    public final Hashtable<String, ArrayList<PaperCompat>> broadcastListeners = new Hashtable<>();

    public Handler getHandler() {
        return handler;
    }

    public StoryHistory getFetterManager() {
        return storyHistory;
    }

    public HostActivity getSolahActivity() {
        return this;
    }

    public HostActivity getContext() {
        return this;
    }

    public HostActivity getActivity() {
        return this;
    }

    public PaperSetting findPaperSetting(Class cls) {
        // Null when paperRegistry has not been assigned; the registry itself gives null for a null
        // class.
        return paperRegistry == null ? null : paperRegistry.find(cls);
    }

    public PaperSetting getPaperSetting(Class cls) {
        return findPaperSetting(cls);
    }

    public PaperCompat getLastPaperCompat() {
        return storyHistory.getLastPaperCompat();
    }

    /**
     * True when the paper stands in the group that is in front.
     */
    public boolean isInSameGroup(PaperCompat paper) {
        // Locking the history makes the last group id and its group lookup come from the same
        // state; if no group is found, the answer is false.
        synchronized (storyHistory) {
            HistoryGroup group = storyHistory.findGroup(storyHistory.getLastGroupId());
            return group != null && group.containsPaper(paper);
        }
    }

    public void registerBroadcastListener(String action, PaperCompat paper) {
        synchronized (broadcastListeners) {
            ArrayList<PaperCompat> papers = broadcastListeners.get(action);
            if (papers == null) {
                papers = new ArrayList<>();
                broadcastListeners.put(action, papers);
            }
            // Registering a paper twice for one action leaves it in the list once, so it receives
            // each broadcast only once.
            if (!papers.contains(paper)) {
                papers.add(paper);
            }
        }
    }

    /**
     * Delivers the broadcast to the papers registered for its action, then to the activity.
     */
    public void sendBroadcastIntent(BroadcastIntent intent) {
        ArrayList<PaperCompat> papers;
        synchronized (broadcastListeners) {
            ArrayList<PaperCompat> registered = broadcastListeners.get(intent.getAction());
            // Delivery runs on a copy outside the lock. A paper that registers during onBroadcast
            // therefore changes the map, not the list being looped over, and the lock is not held
            // during the callbacks.
            papers = registered == null ? new ArrayList<>() : new ArrayList<>(registered);
        }
        for (PaperCompat paper : papers) {
            paper.onBroadcast(intent);
        }
        // The activity receives the broadcast even when no paper listens for its action.
        handleAction(intent);
    }

    public void handleAction(BroadcastIntent intent) {
    }

    public abstract void toggleSnackbar();
}
