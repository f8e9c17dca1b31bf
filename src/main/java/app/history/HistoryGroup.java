/*
 * Keeps one group's back history as a stack of entries, newest on top, and turns a back press into
 * a coded result for the caller. Pushing first drops older entries of the same fragment or class,
 * depending on the fragment's alone mode. Every removal ends in removeAt, so each removed fragment
 * gets dispatchBackgroundOnFetter. All methods lock the group itself, so outside code walking
 * entries directly must hold the same lock.
 */
package app.history;

import backstack.BackResult;

import android.util.Log;

import pellabex.android.solah.sys.fragment.SolahFragment;
import pellabex.android.solah.sys.paper.PaperCompat;

import java.util.Iterator;
import java.util.Stack;

import lookup.FragmentEntry;

public final class HistoryGroup {
    public final int groupId;
    public final Stack entries = new Stack<>();
    public HistoryGroup(int groupId) {
        this.groupId = groupId;
    }

    public synchronized int getGroupId() {
        return groupId;
    }

    public final synchronized int size() {
        return entries.size();
    }

    public final synchronized void dump() {
        int size = entries.size();
        log("---------------------------------------");
        log("    group("+groupId+") paperCompats: " + size);
        for(int i = size - 1; i >= 0; i--) {
            HistoryEntry en = (HistoryEntry) entries.get(i);
            log("        class: " + en.fragment.getClass().getSimpleName() + ", parent: " + ((en.parent == null) ? "null" : en.parent.getClass().getSimpleName()));
        }
        log("---------------------------------------");
    }

    public final synchronized void log(String msg) {
        Log.d("StoryHistoryGroup", msg);
    }

    public final synchronized void push(SolahFragment fragment, SolahFragment parent)
    {
        // Ordinal 1 removes every entry of the same class, ordinal 0 only entries equal to this
        // fragment; other ordinals keep duplicates, and the new entry always ends on top.
        switch (fragment.getPaperSetting().getAloneMode().ordinal())
        {
            case 1:
                removeByClass(fragment.getClass());
                break;
            case 0:
                removeFragment(fragment);
                break;
        }


        HistoryEntry entry = new HistoryEntry();
        entry.fragment = fragment;
        entry.parent = parent;
        entries.push(entry);
    }

    public final synchronized boolean containsPaper(PaperCompat paperCompat)
    {
        Iterator entryIter = entries.iterator();
        while(entryIter.hasNext())
        {
            HistoryEntry h = (HistoryEntry)entryIter.next();
            if(h.fragment.equals(paperCompat))
                return true;
        }
        return false;
    }

    public final synchronized HistoryEntry peek() {
        // Null when the group is empty.
        return (entries.size() > 0) ? (HistoryEntry)entries.lastElement() : null;
    }

    /**
     * Codes: 1 when the top fragment's onBackPressed returns false and nothing changes; 2 when it
     * returns true and a lower entry exists, so the top is removed and the new top returned; 3
     * when it returns true but is the only entry, which stays; 4 with a null entry for an empty
     * group.
     */
    public final synchronized BackResult handleBackPressed() {
        int count = entries.size();
        if (count > 0) {
            int lastIndex = count - 1;
            HistoryEntry entry = (HistoryEntry) entries.get(lastIndex);
            if (!entry.fragment.onBackPressed()) {
                return new BackResult(getGroupId(), 1, entry);
            } else {
                if (entries.size() > 1) {
                    removeAt(lastIndex);
                    entry = (HistoryEntry) entries.lastElement();
                    return new BackResult(getGroupId(), 2, entry);
                } else {
                    return new BackResult(getGroupId(), 3, entry);
                }
            }
        } else {
            return new BackResult(getGroupId(), 4, (HistoryEntry) null);
        }
    }

    public final synchronized FragmentEntry findByClasses(Class[] clazzes) {
        int sz = entries.size();
        int lastIdx = sz - 1;
        FragmentEntry fe;
        // Walks from the top down, trying the classes in array order for each entry, so the
        // topmost match wins; null classes are skipped and only an exact class matches, not a
        // subclass.
        for(int i = lastIdx; i >= 0; i--) {
            HistoryEntry he = (HistoryEntry) entries.get(i);
            for(Class clazz : clazzes) {
                if(clazz != null) {
                    if(clazz.equals(he.fragment.getClass())) {
                        getGroupId();
                        fe = new FragmentEntry(25, false);
                        fe.entry = he;
                        fe.matchedClass = clazz;
                        // LAST_ITEM only for the top entry; StoryHistory may still downgrade it.
                        if(i == lastIdx) {
                            fe.scope = ReturnScope.LAST_ITEM;
                        } else {
                            fe.scope = ReturnScope.CONTAIN_ITEM;
                        }
                        return fe;
                    }
                }
            }
        }
        return null;
    }

    public final synchronized void removeEntry(HistoryEntry entry, int index)
    {
        int size = entries.size();
        // Out-of-range indexes are ignored instead of thrown.
        if(index >= size || index < 0) return;

        // Remove-type ordinal 1 also drops everything above the index, top first: with 5 entries
        // and index 2, entries 4 and 3 go, then 2, leaving 2.
        switch (entry.fragment.getPaperSetting().getRemoveType().ordinal())
        {
            case 1:
                for(int i = size - 1; i > index; i--) {
                    this.removeAt(i);
                }
                break;
        }

        this.removeAt(index);
    }

    public final synchronized void removeFragment(SolahFragment paperCompat)
    {
        HistoryEntry historyEntry;
        // Walking downward keeps lower indexes valid, since removeEntry only removes at or above
        // i.
        for(int i = entries.size() - 1; i >= 0; i--) {
            historyEntry = (HistoryEntry) entries.get(i);
            if(historyEntry.fragment.equals(paperCompat))
            {
                removeEntry(historyEntry, i);
            }
        }
    }

    public final synchronized void removeByClass(Class paperCompatClass)
    {
        HistoryEntry historyEntry;
        for(int i = entries.size() - 1; i >= 0; i--) {
            historyEntry = (HistoryEntry) entries.get(i);
            if(historyEntry.fragment.getClass().equals(paperCompatClass))
            {
                removeEntry(historyEntry, i);
            }
        }
    }

    public final synchronized void removeAt(int index)
    {
        // Stack.remove throws on a bad index; the removed fragment is then notified.
        HistoryEntry hisEntry = (HistoryEntry)entries.remove(index);
        hisEntry.fragment.dispatchBackgroundOnFetter();
    }
}
