/*
 * Shows a push message as a CustomDialog built from the title, message and url extras of the
 * intent. Each alert also asks the API for the badge count and broadcasts it to the launcher when
 * it is positive. A new intent reaching a running instance dismisses the current dialog and shows
 * the new one. The dialog reports button presses through onDialog: button 1 opens MainActivity
 * with the stored link, and every press finishes the activity.
 */
package kr.obdafen.middle.player;

import kr.obdafen.middle.player.data.APIInterface;
import kr.obdafen.middle.player.data.dto.BadgeCount;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import kr.ixtevio.lib.zoneplayer.gui.widgets.CustomDialog;

import java.util.HashMap;

import kr.ixtevio.lib.zoneplayer.interfaces.BaseDialogListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.core.PreferenceStore;
import kr.ixtevio.lib.zoneplayer.network.CustomHTTPClient;

public class MessageAlertActivity extends AppCompatActivity implements BaseDialogListener {
    /**
     * The dialog currently on screen. A new alert replaces it rather than stacking on top.
     */
    private CustomDialog dialog;
    /**
     * Link of the alert now shown. Each new intent overwrites it, and onDialog reads it.
     */
    private String linkUrl;

    private void showAlertFromIntent(Intent intent) {
        // Dismissing first keeps a second alert from stacking over the first.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (intent == null) {
            return;
        }

        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        linkUrl = intent.getStringExtra("url");

        dialog = CustomDialog.getInstance(CustomDialog.STATUS_MESSAGE_ALERT, 0, title, message, this);
        dialog.show(getSupportFragmentManager(), "download-dialog");
        fetchBadgeCount();
    }

    private void fetchBadgeCount() {
        HashMap<String, String> params = new HashMap<>();
        // The badge count is looked up by the push key stored in PreferenceStore.
        params.put("pushId", PreferenceStore.get(getApplicationContext()).getPushKey());
        CustomHTTPClient.getRetrofit(getString(R.string.url_api))
                .create(APIInterface.class)
                .getBadgeCount(params)
                .enqueue(new Callback<BadgeCount>() {
                    @Override
                    public void onResponse(Call<BadgeCount> call, Response<BadgeCount> response) {
                        // Non-success responses, a null body, a zero count and network failures
                        // all leave the badge unchanged.
                        if (response.isSuccessful()) {
                            BadgeCount body = response.body();
                            if (body != null) {
                                int badgeCount = body.badgeCount;
                                if (badgeCount > 0) {
                                    updateBadgeCount(badgeCount);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BadgeCount> call, Throwable t) {

                    }
                });
    }

    private void updateBadgeCount(int count) {
        // 런처에 배지 수를 알림
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", getPackageName());
        // The target class is SplashActivity in this app's package.
        intent.putExtra("badge_count_class_name", getPackageName() + ".SplashActivity");
        sendBroadcast(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_alert);
        Intent intent = getIntent();
        if (intent != null) {
            showAlertFromIntent(intent);
        }
    }

    @Override
    public void onDialog(int id, int type, int btnID) {
        // Only btnID 1 opens the link in MainActivity. The activity finishes whatever button was
        // pressed.
        if (btnID == 1) {
            Intent i = new Intent(this, MainActivity.class);
            i.putExtra("web_url", linkUrl);
            startActivity(i);
        }
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Called when a running instance is reused for a new alert, so the dialog is rebuilt from
        // the new extras.
        super.onNewIntent(intent);
        if (intent != null) {
            showAlertFromIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
