/*
 * Ties one SolahFragment to its host activity's StoryHistory and to the PaperSetting the activity
 * holds for the fragment's class. It resolves group ids, records the fragment or its children in
 * that history, opens default layouts and delivers a pending open intent. Listener notifications
 * run only on the main looper; calls from other threads store their argument if needed and post a
 * PaperTask through the activity's handler, which calls back in. Many methods lock this helper
 * first and then the history object, and they hold both across the history update or the listener
 * loop.
 */
package app.paper;

import android.os.Looper;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import android.util.Log;

import host.HostActivity;
import app.history.StoryHistory;
import app.listener.ListenerRegistry;
import pellabex.android.solah.sys.SolahFragmentListener;
import pellabex.android.solah.sys.fragment.SolahFragment;
import pellabex.android.solah.sys.intent.StoryIntent;
import pellabex.android.solah.sys.paper.PaperCompat;

import java.util.ArrayList;

public final class PaperHelper  {

    /**
     * History taken from the host activity; it is the second lock taken after this helper in most
     * methods.
     */
    public final StoryHistory fetterManager;
    public final PaperSetting paperSetting;
    public String tagName;
    public final HostActivity activity;
    public final SolahFragment fragment;
    /**
     * Holds the resolved group id that pushHistory, or a parent's pushChildHistory, last pushed
     * this fragment under.
     */
    public int currentGroupId;
    /**
     * openIntent is the pending intent that dispatchOpenIntent consumes; solahIntent and
     * lastIntent are set from it when it is delivered; createIntent is only read here.
     */
    public StoryIntent createIntent, lastIntent, solahIntent, openIntent;
    /**
     * Paper waiting for a mode-1 PaperTask to activate it on the main thread; the task clears it
     * afterwards.
     */
    public PaperCompat pendingPaper;

    public PaperHelper(HostActivity hostActivity, SolahFragment fragment) {
        tagName = "PaperHelper";
        currentGroupId = 0;
        createIntent = null;
        lastIntent = null;
        solahIntent = null;
        openIntent = null;
        pendingPaper = null;
        this.fragment = fragment;
        activity = hostActivity;
        PaperSetting paperSetting;
        {
            // With no setting for the fragment class, a setting keyed to PaperHelper with group -1
            // and layout -1 is used; init still sets its use type to TYPE_USE, so pushHistory
            // records the fragment, while openDefault returns false.
            PaperSetting h = hostActivity.findPaperSetting(fragment.getClass());
            if (h == null) {
                paperSetting = new PaperSetting(PaperHelper.class, -1, -1);
            } else {
                paperSetting = h;
            }
        }
        this.paperSetting = paperSetting;
        this.fetterManager = hostActivity.getFetterManager();
    }

    /**
     * A positive value is returned unchanged. Otherwise a positive fixed group id from openIntent
     * is used, or from lastIntent when no open intent is pending, then a positive last group id
     * from the history, and finally the original value. Example: value 0, no intents, history last
     * group 3 gives 3; value -1 with history last group 0 gives -1.
     */
    public final synchronized int resolveGroupId(int value) {
        synchronized (getFetterManager()) {
            Integer fixedGroupId;
            if (value <= 0) {
                StoryIntent storyIntent = openIntent;
                storyIntent = storyIntent != null ? storyIntent : lastIntent;
                if (storyIntent != null && (fixedGroupId = storyIntent.getFixedGroupId()) != null) {
                    if (fixedGroupId > 0) {
                        return fixedGroupId;
                    }
                }
                int lastGroupId = getFetterManager().getLastGroupId();
                if (lastGroupId > 0) {
                    return lastGroupId;
                }
            }
            return value;
        }
    }

    public final void log(String msg) {
        Log.d(tagName, msg);
    }

    /**
     * On the main thread, each registered fragment listener is told that paper is the owner's
     * active child, then paper.onActiveHistory() runs, all under the history lock. Unlike most
     * methods here, it does not lock this helper.
     */
    public final void activePaper(PaperCompat paper) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            synchronized (fetterManager) {
                HostActivity hostActivity = this.activity;
                SolahFragment owner = fragment;
                ListenerRegistry registry = hostActivity.fragmentListeners;
                synchronized (registry) {
                    // The loop holds the registry's lock so that code which also locks the
                    // registry cannot change the list during it.
                    for (SolahFragmentListener listener : (ArrayList<SolahFragmentListener>) registry.listeners) {
                        listener.onActiveChildStoryListener(owner, paper);
                    }
                }
                paper.onActiveHistory();
            }
        } else {
            // Only one paper is kept pending: a second call from another thread before the task
            // runs replaces the first, and only the later paper is activated.
            pendingPaper = paper;
            activity.getHandler().post(new PaperTask(this, 1));
        }
    }

    /**
     * From a background thread this only posts a mode-0 PaperTask, which calls this method again
     * through the activity's handler.
     */
    public final synchronized void notifyActiveStory() {
        boolean isUI = (Looper.myLooper() == Looper.getMainLooper());

        if (!isUI) {
            activity.getHandler().post(new PaperTask(this, 0));
            return;
        }

        synchronized (fetterManager) {
            HostActivity hostActivity = this.activity;
            SolahFragment owner = fragment;
            ListenerRegistry registry = hostActivity.fragmentListeners;
            synchronized (registry) {
                for (SolahFragmentListener listener : (ArrayList<SolahFragmentListener>) registry.listeners) {
                    listener.onActiveStoryListener(owner);
                }
            }
        }
    }

    /**
     * Consumes the pending open intent once; clearing it before use makes a repeat call do
     * nothing.
     */
    public final void dispatchOpenIntent() {
        synchronized(this) {
            StoryIntent outIntent = getOpenIntent();
            if (outIntent != null) {
                setOpenIntent(null);
                // Only an intent that is not a back press and whose exist state is its enum's
                // first constant becomes the solah and last intent and reaches onNewIntent; any
                // child intent is opened with this fragment as parent in both cases.
                if (!outIntent.isBackPressed() && outIntent.getExistState().ordinal() == 0) {
                    synchronized (this) {
                        solahIntent = outIntent;
                        lastIntent = outIntent;
                    }
                    fragment.onNewIntent(outIntent);
                }
                StoryIntent it = outIntent.getChildIntent();
                if (it != null) {
                    it.openWidthParent(fragment);
                }
            }
        }
    }

    /**
     * Returns what fragment.open reports for the default layout id; a layout id of zero or less,
     * as in the fallback setting, returns false without calling open.
     */
    public final synchronized boolean openDefault(boolean isSwiper) {
        boolean opened;
        synchronized (fetterManager) {
            int defaultLayoutId = getPaperSetting().getDefaultLayoutId();
            if (defaultLayoutId > 0) {
                opened = fragment.open(isSwiper, defaultLayoutId);
            } else {
                opened = false;
            }
        }
        return opened;
    }


    /**
     * Same check as openDefault, but it uses the child's own setting for the layout id and passes
     * the child on to fragment.openChild.
     */
    public final synchronized boolean openChild(boolean isSwiper, PaperCompat child) {
        boolean opened;
        synchronized (fetterManager) {
            final PaperSetting paperSetting = child.getPaperSetting();
            int defaultLayoutId = paperSetting.getDefaultLayoutId();
            if (defaultLayoutId > 0) {
                opened = fragment.openChild(isSwiper, defaultLayoutId, child);
            } else {
                opened = false;
            }
        }
        return opened;
    }


    public synchronized StoryIntent getCreateIntent() {
        return createIntent;
    }

    public synchronized int getCurrentGroupId() {
        return currentGroupId;
    }

    public StoryHistory getFetterManager() {
        return fetterManager;
    }

    public synchronized StoryIntent getLastIntent() {
        return lastIntent;
    }

    public synchronized StoryIntent getOpenIntent() {
        return openIntent;
    }

    public PaperSetting getPaperSetting() {
        return paperSetting;
    }

    public HostActivity getSolahActivity() {
        return activity;
    }

    public synchronized StoryIntent getSolahIntent() {
        return solahIntent;
    }

    public String getTagName() {
        return tagName;
    }

    /**
     * Returns false when getting the child fragment manager throws or returns null; otherwise it
     * replaces the container's content with child and returns true.
     */
    public final synchronized boolean addChildFragment(boolean isAddToNext, int containerViewId, SolahFragment child) {
        synchronized (getFetterManager()) {
            FragmentManager childFragmentManager;
            try {
                childFragmentManager = fragment.getChildFragmentManager();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            if (childFragmentManager != null) {
                FragmentTransaction transaction = childFragmentManager.beginTransaction();
                transaction.replace(containerViewId, child);
                // Allowing state loss lets the commit go ahead even after state is saved; the
                // commit is scheduled rather than run now, so the history push below can happen
                // before the child is attached.
                transaction.commitAllowingStateLoss();
                // With isAddToNext, the child is recorded under its own setting's default group
                // id.
                if (isAddToNext) {
                    pushDefaultChild(child);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Records the child only when its setting's use type code is 1. The child's own helper
     * resolves and stores the group id, so the child's intents and the history decide it. This
     * fragment is passed as the third argument to pushFragment, where pushHistory passes null.
     */
    public final synchronized void pushChildHistory(int groupId, SolahFragment child) {
        synchronized (fetterManager) {
            if (child.getPaperSetting().getUseType().getValue() == 1) {
                PaperHelper paperHelper = child.getPaperHelper();
                paperHelper.setCurrentGroupId(paperHelper.resolveGroupId(groupId));
                fetterManager.pushFragment(child.getCurrentGroupId(), child, fragment);
                log(">>>>>>");
                StringBuilder sb = new StringBuilder();
                sb.append("pushChildHistory. groupid: ");
                sb.append(child.getCurrentGroupId());
                log(sb.toString());
                // Logs the whole history between the >>>>>> and <<<<<< markers after each push.
                getFetterManager().dumpHistory();
                log("<<<<<<");
            }
        }
    }

    public final synchronized void pushDefaultChild(SolahFragment child) {
        synchronized (fetterManager) {
            pushChildHistory(child.getPaperSetting().getDefaultGroupId(), child);
        }
    }

    public final synchronized void pushDefault() {
        synchronized (fetterManager) {
            pushHistory(paperSetting.getDefaultGroupId());
        }
    }

    /**
     * Records this fragment when its use type code is 1, after storing the resolved group id as
     * the current one. For example, default group -1 with history last group 4 is pushed under 4.
     */
    public final synchronized void pushHistory(int groupId) {
        synchronized (fetterManager) {
            if (paperSetting.getUseType().getValue() == 1) {
                setCurrentGroupId(resolveGroupId(groupId));
                fetterManager.pushFragment(getCurrentGroupId(), fragment, null);
                log(">>>>>>");
                StringBuilder sb = new StringBuilder();
                sb.append("pushHistory. groupid: ");
                sb.append(getCurrentGroupId());
                log(sb.toString());
                fetterManager.dumpHistory();
                log("<<<<<<");
            }
        }
    }


    public synchronized void setCurrentGroupId(int currentGroupId) {
        this.currentGroupId = currentGroupId;
    }

    public synchronized void setOpenIntent(StoryIntent storyIntent) {
        this.openIntent = storyIntent;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
