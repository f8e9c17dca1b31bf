/*
 * Decides where the intro screen goes once the splash finishes. Offline, it goes straight to the
 * main screen through IntroActivity.goToMain. Online, the "is-guide" preference decides, and it
 * reads as true when it was never written. When it is true and the activity holds a non-blank url,
 * MainActivity is started with that url as a web-view resume request; when it is true without a
 * url, goToMain runs; when it is false, the guide screen opens.
 */
package logviewer;

import android.content.Context;
import android.content.Intent;

import app.core.PreferenceStore;
import app.core.StringUtils;
import kr.obdafen.middle.player.IntroActivity;
import kr.obdafen.middle.player.MainActivity;
import kr.obdafen.middle.player.guide2.Guide2Activity;
import kr.obdafen.middle.player.intro.EBSSplashView;
import kr.ixtevio.lib.zoneplayer.util.Lib;

public final class IntroSplashListener implements EBSSplashView.SplashActionListener {
    public final IntroActivity activity;

    public IntroSplashListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSplashFinished() {
        if(!Lib.isNetworkAvailable(activity.getApplicationContext())) {
            IntroActivity.goToMain(activity);
        } else {
            if (PreferenceStore.get(activity.getApplicationContext()).prefs.getBoolean("is-guide", true)) {
                if (StringUtils.isNotBlank(activity.url)) {
                    Context appContext = activity.getApplicationContext();
                    String url = activity.url;
                    Intent newIntent = new Intent(appContext, MainActivity.class);
                    newIntent.putExtra("intent_key", "web_view_resume");
                    newIntent.putExtra("web_view_url", url);
                    // CLEAR_TOP with SINGLE_TOP makes an existing MainActivity in the task receive
                    // this intent instead of a second copy being stacked on top.
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivity(newIntent);
                    // Finishing the intro removes it from the back stack, so pressing back does
                    // not return to the splash.
                    activity.finish();
                } else IntroActivity.goToMain(activity);
            } else {
                Context appContext = activity.getApplicationContext();
                Intent newIntent = new Intent(appContext, Guide2Activity.class);
                newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(newIntent);
                activity.finish();
            }
        }
    }
}
