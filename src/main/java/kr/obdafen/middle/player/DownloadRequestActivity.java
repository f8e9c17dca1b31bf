/*
 * Saves the data URI of the intent that launched this activity into default shared preferences
 * under "url_download_req", then opens the app's own download-working screen through a
 * custom-scheme intent. The activity finishes at once in onCreate and shows no UI. The URL is
 * written on a background thread and the screen is launched afterwards on the main thread. Other
 * code can then read the saved URL through getDownloadRequestUrl.
 */
package kr.obdafen.middle.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URISyntaxException;

public class DownloadRequestActivity extends AppCompatActivity {
    /**
     * apply() writes to disk asynchronously, but a read made right after it already sees the new
     * value in memory.
     */
    @SuppressLint("CommitPrefEdits")
    public static void setDownloadRequestUrl(Context context, String str) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putString("url_download_req", str);
        edit.apply();
    }

    /**
     * Returns an empty string, not null, when no request URL has been saved.
     */
    public static String getDownloadRequestUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("url_download_req", "");
    }

    private void launchDownloadWorking() {
        // Builds "<scheme>://<host>" from string resources. If this is not a valid URI, parseUri
        // throws and nothing is launched.
        String str = getString(R.string.scheme_ebs_middle) + "://" + getString(R.string.host_download_working);
        try {
            Intent intent = Intent.parseUri(str, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Pinning the package means the intent resolves only to this app's activities.
            intent.setPackage(getPackageName());
            startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
        // getIntent() in doInBackground reads the intent that started this activity, even though
        // finish() has already been requested.
        new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class DownloadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            Intent intent = getIntent();
            setDownloadRequestUrl(getApplicationContext(), intent.getDataString());
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // onPostExecute runs on the main thread after doInBackground returns, so the URL is
            // stored before the screen opens.
            super.onPostExecute(unused);
            launchDownloadWorking();
        }
    }
}
