/*
 * Handles a deep link whose host matches host_fb_login_result. It takes the fb_id query parameter,
 * forwards it as an extra to the app's own receive-id screen, and then finishes without showing
 * any UI.
 */
package kr.obdafen.middle.player;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URISyntaxException;

import kr.ixtevio.lib.zoneplayer.util.StringUtil;

public class FBLoginResultActivity extends AppCompatActivity {
    private void sendFbLoginResult(String nid) {
        String str = getString(R.string.scheme_ebs_middle) + "://" + getString(R.string.host_receive_fb_id);
        try {
            Intent intent = Intent.parseUri(str, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // CLEAR_TOP brings an existing instance of the target screen in the task to the front
            // instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("fb_id", nid);
            intent.setPackage(getPackageName());
            startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A null intent, missing data or a different host skips forwarding, but the activity still
        // finishes.
        if (intent != null && intent.getData() != null && StringUtil.equals(intent.getData().getHost(), getString(R.string.host_fb_login_result))) {
            String fbId = intent.getData().getQueryParameter("fb_id");
            // Falls back to the "fb_Id" spelling. If both spellings are blank, that blank or null
            // value is still forwarded.
            if (StringUtil.isBlank(fbId)) {
                fbId = intent.getData().getQueryParameter("fb_Id");
            }
            sendFbLoginResult(fbId);
        }

        finish();
    }
}
