package kr.ixtevio.lib.zoneplayer.service.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URISyntaxException;

import kr.ixtevio.lib.zoneplayer.service.settings.StringSettings;

import app.core.StringUtils;

public class FBLoginResultActivity extends AppCompatActivity {
    public static final String KEY_FB_ID = "fb_id";
    public static final String KEY_FB_ID_2 = "fb_Id";
    public static final String KEY_FB_URL = "url";

    Handler handler = new Handler(Looper.myLooper());
    private void startMainActivity(String fb_id) {
        StringSettings u = StringSettings.instance();

        finish();

        String urlString = getString(u.app_scheme()) + "://" + getString(u.host_receive_fb_id());


        try {
            Intent intent = Intent.parseUri(urlString, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // CLEAR_TOP removes activities above an existing instance of the target instead of
            // stacking another copy on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The id may be null when neither id parameter is present; the extra is sent anyway.
            intent.putExtra(KEY_FB_ID, fb_id);
            // Setting the package keeps the intent inside this app even if other apps register the
            // same scheme.
            intent.setPackage(getPackageName());
            startActivity(intent);

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

    }
    private void startMainActivityUrl(String fb_url) {
        StringSettings u = StringSettings.instance();

        finish();

        String urlString = getString(u.app_scheme()) + "://" + getString(u.host_receive_fb_id());


        try {
            Intent intent = Intent.parseUri(urlString, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(KEY_FB_URL, fb_url);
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
        if (intent != null){
            if (intent.getData() != null) {
                Uri data = intent.getData();
                String host = data.getHost();

                // Links with any other host, or with no data, forward nothing and only reach the
                // finish call below.
                if (StringUtils.equals(host, getString(u.host_fb_login_result()))){
                    String parameter_fb_id = data.getQueryParameter(KEY_FB_ID);
                    String parameter_fb_url = data.getQueryParameter(KEY_FB_URL);
                    if (StringUtils.isBlank(parameter_fb_id)){
                        parameter_fb_id = data.getQueryParameter(KEY_FB_ID_2);
                    }
                    // A non-blank url wins over any id, so only one of the two extras is sent.
                    if (StringUtils.isNotBlank(parameter_fb_url)){
                        startMainActivityUrl(parameter_fb_url);
                    }else {
                        startMainActivity(parameter_fb_id);
                    }
                }
            }
        }
        finish();
    }
}
