package web;

import java.util.List;
import java.util.function.IntConsumer;

import org.json.JSONArray;
import org.json.JSONObject;

import webclient.UrlHelper;

/**
 * Adds item i of the server's "allowUrlList" to the entries: a string, or an object with "url".
 * Items that name no host are skipped.
 */
public final class AllowUrlEntryConsumer implements IntConsumer {
    public final List<Object> entries;
    public final JSONArray jsonArray;

    public AllowUrlEntryConsumer(List<Object> entries, JSONArray jsonArray) {
        this.entries = entries;
        this.jsonArray = jsonArray;
    }

    @Override
    public void accept(int i) {
        Object item = jsonArray.opt(i);
        // An object without "url" gives null, which parse rejects, so the item is skipped.
        String text = item instanceof JSONObject ? ((JSONObject) item).optString("url", null) : jsonArray.optString(i, null);
        UrlHelper.Entry entry = UrlHelper.parse(text);
        if (entry != null) {
            // Added as a parsed Entry, which setAllowUrlEntries keeps as it is.
            entries.add(entry);
        }
    }
}
