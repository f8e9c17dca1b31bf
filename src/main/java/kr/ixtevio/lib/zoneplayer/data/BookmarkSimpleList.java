/*
 * Keeps bookmarks in insertion order in one list that rejects duplicates, delegating lookup,
 * removal, iteration and size to it.
 */
package kr.ixtevio.lib.zoneplayer.data;

import java.util.ArrayList;
import java.util.Iterator;

public class BookmarkSimpleList implements BaseInterface
{
    /**
     * Capacity 20 only presizes storage; the list grows past it.
     */
    private ArrayList<BookmarkData> bookmarkList = new ArrayList<>(20);

    public BookmarkSimpleList()
    {
    }

    public boolean add(BookmarkData data)
    {
        // Duplicates are judged by BookmarkData's equals; a duplicate leaves the list unchanged
        // and returns false.
        if (bookmarkList.contains(data))
        {
            return false;
        }
        else
        {
            bookmarkList.add(data);
            return true;
        }
    }

    public void clear()
    {
        bookmarkList.clear();
    }

    public BookmarkData get(int idx)
    {
        return bookmarkList.get(idx);
    }

    public ArrayList<BookmarkData> getArrayList()
    {
        // Returns the live list, so changes made through it bypass add's duplicate check.
        return bookmarkList;
    }

    public int indexOf(BookmarkData data)
    {
        return bookmarkList.indexOf(data);
    }

    public Iterator<BookmarkData> iterator()
    {
        return bookmarkList.iterator();
    }

    public boolean remove(BookmarkData data)
    {
        // Removes the first equal entry, returning false if none matched.
        return bookmarkList.remove(data);
    }

    public int size()
    {
        return bookmarkList.size();
    }

    public String[] toArray()
    {
        return (String[]) bookmarkList.toArray();
    }

}
