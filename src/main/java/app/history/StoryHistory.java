/*
 * Keeps the app's back history as a stack of HistoryGroups, the group last pushed to on top, each
 * holding its own entry stack. pushFragment prunes the fragment from other groups by its group
 * mode, moves or creates its group at the top and pushes the entry there. goBack pops the top
 * group, lets it resolve the back press, then restores it, drops it, reopens a fragment or
 * recurses into the next group. All methods lock this object, and pruning also takes each group's
 * lock while scanning its entries.
 */
package app.history;

import backstack.BackResult;

import android.util.Log;

import pellabex.android.solah.sys.fragment.SolahFragment;
import pellabex.android.solah.sys.intent.StoryIntent;
import pellabex.android.solah.sys.paper.PaperCompat;

import java.util.Iterator;
import java.util.Stack;

import host.HostActivity;
import kr.ixtevio.lib.zoneplayer.service.settings.GroupSettings;
import kr.ixtevio.lib.zoneplayer.util.Lib;
import lookup.FragmentEntry;
import support.OrdinalUtil;

public final class StoryHistory {

    public final HostActivity activity;
    public StoryHistory(HostActivity activity)
    {
        this.activity = activity;
    }

    public final Stack history = new Stack();


    /**
     * Linear scan; null when no group has the id.
     */
    public final synchronized HistoryGroup findGroup(int groupId) {
        HistoryGroup group;
        Iterator groupIter = history.iterator();
        while(groupIter.hasNext()) {
            group = (HistoryGroup)groupIter.next();
            if(group.getGroupId() == groupId) {
                return group;
            }
        }
        return null;
    }

    /**
     * -1 when there are no groups.
     */
    public synchronized int getLastGroupId() {
        if(history.size() > 0)
        {
            HistoryGroup group = (HistoryGroup)history.lastElement();
            if(group != null)
                return group.getGroupId();
        }
        return -1;
    }

    /**
     * Null when history or its top group is empty.
     */
    public synchronized PaperCompat getLastPaperCompat() {
        if(history.size() > 0)
        {
            HistoryGroup group = (HistoryGroup)history.lastElement();
            if(group.size() > 0)
                return group.peek().fragment;
        }
        return null;
    }

    public final synchronized void pruneOtherGroups(SolahFragment fragment, HistoryGroup popGroup) {

        HistoryGroup group;
        // Ordinal 0 removes entries equal to the fragment, ordinal 1 all entries of its exact
        // class, from every group but popGroup; other ordinals change nothing. Emptied groups are
        // dropped, and the downward loop keeps history.remove(i) from skipping groups.
        switch (fragment.getPaperSetting().getGroupMode().ordinal())
        {
            case 0:
                for(int i = history.size() - 1; i >= 0; i--) {
                    group = (HistoryGroup)history.get(i);

                    if(popGroup == null || !popGroup.equals(group))
                    {
                        if(group.containsPaper(fragment))
                            group.removeFragment(fragment);

                        if(group.size() <= 0) history.remove(i);
                    }
                }
                break;
            case 1:
                for(int i = history.size() - 1; i >= 0; i--) {
                    group = (HistoryGroup)history.get(i);

                    if(popGroup == null || !popGroup.equals(group))
                    {
                        Class fragmentClass = fragment.getClass();
                        boolean containsClass = false;
                        // Entries are read directly, so the group's monitor is held as its own
                        // methods would hold it.
                        synchronized (group) {
                            Iterator entryIter = group.entries.iterator();
                            while (entryIter.hasNext()) {
                                if (((HistoryEntry) entryIter.next()).fragment.getClass().equals(fragmentClass)) {
                                    containsClass = true;
                                    break;
                                }
                            }
                        }
                        if(containsClass)
                            group.removeByClass(fragment.getClass());
                        if(group.size() <= 0) history.remove(i);
                    }
                }

                break;
        }
    }

    public final synchronized void pushFragment(int groupId, SolahFragment fragment, SolahFragment parent)
    {
        HistoryGroup group = findGroup(groupId);
        // The target group is excluded from pruning; its own push deduplicates by alone mode.
        pruneOtherGroups(fragment, group);

        /**	 If not exists, create new group	**/
        if(group == null) {
            group = new HistoryGroup(groupId);
        } else {
            // Removing then pushing moves an existing group to the top with its entries intact.
            history.remove(group);
        }

        history.push(group);

        group.push(fragment, parent);
    }

    public final synchronized FragmentEntry findFragment(Class[] clazzes) {
        FragmentEntry fe;
        int sz = history.size();
        int lastIdx = sz - 1;
        HistoryGroup hg;
        for(int i = lastIdx; i >= 0; i--) {
            hg = (HistoryGroup)history.get(i);
            fe = hg.findByClasses(clazzes);
            if(fe != null) {
                // LAST_ITEM survives only for the top entry of the top group; a top match inside a
                // lower group becomes CONTAIN_ITEM.
                if(i == lastIdx && fe.scope == ReturnScope.LAST_ITEM) {
                    fe.scope = ReturnScope.LAST_ITEM;
                } else {
                    fe.scope = ReturnScope.CONTAIN_ITEM;
                }
                return fe;
            }
        }
        return null;
    }

    public final synchronized void dumpHistory() {
        int groupCounts = history.size();
        int paperCompatCounts = 0;
        HistoryGroup group;
        Iterator groupIter ;

        log("------------------------------------");

        groupIter = history.iterator();
        while(groupIter.hasNext()) {
            group = (HistoryGroup) groupIter.next();
            paperCompatCounts+= group.size();
        }

        log("groups: " + groupCounts + ", paperCompats: " + paperCompatCounts);
        for(int i = groupCounts - 1; i >= 0; i--)
            ((HistoryGroup) history.get(i)).dump();
        log("------------------------------------");
    }

    private synchronized void log(String msg) {
        Log.d("StoryHistory", msg);
    }


    public final synchronized boolean goBack() {
        // An empty history returns true and changes nothing.
        if(history.size() <= 0) return true;

        // The group is popped first; each case decides whether it goes back on top.
        HistoryGroup group = (HistoryGroup)history.pop();
        BackResult toDoAfter = group.handleBackPressed();

        switch (OrdinalUtil.decrement(toDoAfter.action))
        {
            case 0:
                history.push(group);
                return false;
            case 1:
                // the top entry was removed; reopen the entry now on top of this group
                history.push(group);
                StoryIntent.openBackPressed(((HistoryEntry) toDoAfter.entry).fragment);
                return false;
            case 2:
                // With no other group left, the popped group is restored and true returned.
                if(history.size() <= 0){
                    history.push(group);
                    return true;
                }

                // Otherwise the group loses its last entry and is not pushed back, so it leaves
                // history and the group now on top is reopened.
                group.removeAt(group.size() - 1);
                HistoryGroup mGroup = (HistoryGroup)history.lastElement();
                HistoryEntry lastEntry = mGroup.peek();
                if(lastEntry != null) {
                    // Offline, when the group id equals GroupSettings' getDledBox value, the
                    // returned entry goes back through pushFragment, which creates a fresh group
                    // with that id on top, and true is returned instead of reopening.
                    if(!Lib.isNetworkAvailable(activity) && toDoAfter.groupId == GroupSettings.instance().getDledBox()) {
                        int groupId = toDoAfter.groupId;
                        HistoryEntry backEntry = (HistoryEntry) toDoAfter.entry;
                        pushFragment(groupId, backEntry.fragment, backEntry.parent);
                        return true;
                    }
                    StoryIntent.openBackPressed( lastEntry.fragment );
                }
                return false;
            case 3:
                // The popped group stays out of history and the next group is asked, until history
                // empties.
                return goBack();
            default:
                return true;
        }
    }
}
