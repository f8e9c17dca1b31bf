/*
 * Decides on every start whether the app may run. A device seen as rooted gets a toast, and the
 * activity closes. Otherwise the user goes to IntroActivity when media permissions are granted and
 * the guide flag is set, or to Guide2Activity when either is missing.
 */
package kr.obdafen.middle.player;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.TaskStackBuilder;

import java.io.File;
import java.io.IOException;

import kr.obdafen.middle.player.guide2.Guide2Activity;
import kr.ixtevio.lib.zoneplayer.service.intent.interfaces.AppInterface;

import app.core.DeviceInfo;
import app.core.PreferenceStore;

public class SplashActivity extends AppCompatActivity implements AppInterface {

    @Override
    public final void onStart() {

        super.onStart();

        // su 실행이 되거나 루팅 관련 파일이 있으면 루팅된 기기로 본다.
        boolean rooted = false;
        // A successful exec of su counts as rooted; only when exec throws IOException are the
        // known file paths checked.
        try {
            Runtime.getRuntime().exec("su");
            rooted = true;
        } catch (IOException e) {
            String[] rootFiles = {"/system/bin/su", "/system/xbin/su", "/system/app/SuperUser.apk",
                    "/data/data/com.noshufou.android.su"};
            for (String path : rootFiles) {
                File file = new File(path);
                if (file.exists() && file.isFile()) {
                    rooted = true;
                    break;
                }
            }
        }

        if (rooted) {
            Context context = this.getApplicationContext();
            if (context != null) {
                // The toast is kept in a shared static, so an earlier one is cancelled before the
                // new one is shown.
                Toast current = DeviceInfo.toast;
                if (current != null) {
                    current.cancel();
                    DeviceInfo.toast = null;
                }
                DeviceInfo.toast = Toast.makeText(context, 2131886519, Toast.LENGTH_SHORT);
                DeviceInfo.toast.show();
            }
            this.finish();
        } else {

            // A missing is-guide preference reads as false, so a first run goes to the guide.
            if (IntroActivity.hasMediaPermissions(this) && PreferenceStore.get(this.getApplicationContext()).prefs.getBoolean("is-guide", false)) {
                TaskStackBuilder.create(this)
                        .addNextIntent(new Intent(this, IntroActivity.class))
                        .startActivities();
            } else {
                TaskStackBuilder.create(this)
                        .addNextIntent(new Intent(this, Guide2Activity.class))
                        .startActivities();
            }

        }
    }

}
