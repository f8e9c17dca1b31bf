package kr.ixtevio.lib.zoneplayer.service.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URISyntaxException;

import kr.ixtevio.lib.zoneplayer.service.settings.StringSettings;

import app.core.StringUtils;

public class GoogleLoginResultActivity extends AppCompatActivity {
    public static final String KEY_GOOGLE_ID = "google_id";
    public static final String KEY_GOOGLE_ID_2 = "google_Id";
    public static final String KEY_GOOGLE_URL = "url";

    /**
     * Unlike startMainActivityUrl, this method does not call finish; the finish call at the end of
     * onCreate closes the activity.
     */
    private void startMainActivity(String googleId) {
        StringSettings u = StringSettings.instance();

        String urlString = getString(u.app_scheme()) + "://" + getString(u.host_receive_google_id());

        try {
            Intent intent = Intent.parseUri(urlString, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // CLEAR_TOP removes activities above an existing instance of the target instead of
            // stacking another copy on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // googleId may be null when neither google_id nor google_Id is present; the extra is
            // set anyway.
            intent.putExtra(KEY_GOOGLE_ID, googleId);
            // Setting the package keeps the intent inside this app even if other apps register the
            // same scheme.
            intent.setPackage(getPackageName());
            startActivity(intent);

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    private void startMainActivityUrl(String google_url) {
        StringSettings u = StringSettings.instance();

        finish();

        String urlString = getString(u.app_scheme()) + "://" + getString(u.host_receive_google_id());


        try {
            Intent intent = Intent.parseUri(urlString, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(KEY_GOOGLE_URL, google_url);
            intent.setPackage(getPackageName());
            startActivity(intent);

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        StringSettings u = StringSettings.instance();

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getData() != null) {
                Uri data = intent.getData();
                String host = data.getHost();

                // Other hosts, or links without data, forward nothing and fall through to finish.
                if (StringUtils.equals(host, getString(u.host_google_login_result()))) {
                    String parameter_google_id = data.getQueryParameter(KEY_GOOGLE_ID);
                    String parameter_google_url = data.getQueryParameter(KEY_GOOGLE_URL);
                    if (StringUtils.isBlank(parameter_google_id)){
                        parameter_google_id = data.getQueryParameter(KEY_GOOGLE_ID_2);
                    }
                    // A non-blank url wins over any id, so only one of the two extras is sent.
                    if (StringUtils.isNotBlank(parameter_google_url)){
                        startMainActivityUrl(parameter_google_url);
                    }else {
                        startMainActivity(parameter_google_id);
                    }
                }
            }
        }

        finish();
    }
}
