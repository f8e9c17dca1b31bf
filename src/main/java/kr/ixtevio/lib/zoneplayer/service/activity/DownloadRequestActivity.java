package kr.ixtevio.lib.zoneplayer.service.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URISyntaxException;

import kr.ixtevio.lib.zoneplayer.service.settings.StringSettings;

public class DownloadRequestActivity extends AppCompatActivity {

    public static void launchMainActivity(DownloadRequestActivity activity) {
        activity.startMainActivity();
    }

    private static final String URL_DOWNLOAD_REQ = "url_download_req";

    /**
     * Returns an empty string when nothing is stored.
     */
    public static String getDownloadReq(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(URL_DOWNLOAD_REQ, "");
    }

    public static void setDownloadReq(Context context, String deep_link_url) {
        @SuppressLint("CommitPrefEdits")
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // A null link removes the key, after which getDownloadReq gives an empty string.
        editor.putString(URL_DOWNLOAD_REQ, deep_link_url);
        editor.apply();
    }

    @SuppressLint("StaticFieldLeak")
    public class DownloadRequestAsyncTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        public Void doInBackground(Void... params)
        {
            Intent intent = getIntent();
            setDownloadReq(getApplicationContext(), intent.getDataString());
            return null;
        }

        @Override
        public void onPostExecute(Void result)       {
            super.onPostExecute(result);
            // Runs on the main thread after the link has been saved, so the value is already in
            // preferences when the launched screen starts.
            launchMainActivity(DownloadRequestActivity.this);
        }
    }

    private void startMainActivity() {
        StringSettings u = StringSettings.instance();
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(getString(u.app_scheme()))
                .authority(getString(u.host_download_working()));

        try {
            Intent intent = Intent.parseUri(builder.toString(), Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Limiting the intent to this package keeps other apps that register the same scheme
            // from receiving it.
            intent.setPackage(getPackageName());
            startActivity(intent);

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getIntent still returns the launching intent after finish, so the background task can
        // read it.
        finish();
        new DownloadRequestAsyncTask().
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
