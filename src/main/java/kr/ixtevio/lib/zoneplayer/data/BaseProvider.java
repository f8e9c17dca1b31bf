/*
 * Base class for data providers that pass every delete and select on to the DBHelper in dbHelper,
 * which subclasses must set before any call. Select results come back through ProviderCallback
 * rather than as return values, and each get overload simply forwards to the matching select.
 */
package kr.ixtevio.lib.zoneplayer.data;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

import kr.ixtevio.lib.zoneplayer.gui.download.DBHelper;

public abstract class BaseProvider
{
    protected DBHelper dbHelper;
    Context context;
    String tableName;
    String tableKey;

    /**
     * The helper delivers query results here as a list, possibly after the select call has already
     * returned.
     */
    public interface ProviderCallback<T>
    {
        void onResult(List<T> list);
    }

    public <T> void delete(T data)
    {
        dbHelper.delete(data);
    }

    public void deleteAll()
    {
        dbHelper.deleteAll();
    }

    public void get(HashMap<String, String> whereList, ProviderCallback callback)
    {
        select(whereList, callback);
    }

    public void select(HashMap<String, String> whereList, ProviderCallback callback)
    {
        dbHelper.select(whereList, callback);
    }

    public void get(ProviderCallback callback, String ... where)
    {
        select(callback, where);
    }

    public void select(ProviderCallback callback, String ... where)
    {
        dbHelper.select(callback, where);
    }
}
