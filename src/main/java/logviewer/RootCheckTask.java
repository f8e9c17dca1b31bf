/*
 * Startup gate for IntroActivity, run as an AsyncTask. All its work is in onPreExecute, on the
 * thread that calls execute. On a rooted device it shows a toast and finishes the intro. Otherwise
 * it asks the server for the current app version with Retrofit and, on the UI thread, shows the
 * update dialog when the installed app is older, or else calls IntroActivity.init. doInBackground
 * only sleeps half a second and returns null.
 */
package logviewer;

import android.os.AsyncTask;

import com.google.gson.Gson;

import java.util.HashMap;

import kr.co.ixtevio.zoneutils.ZoneGuard;
import kr.obdafen.middle.player.IntroActivity;
import kr.obdafen.middle.player.R;
import kr.obdafen.middle.player.data.APIInterface;
import kr.ixtevio.lib.zoneplayer.util.Lib;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import kr.obdafen.middle.player.data.dto.AppVersion;
import kr.ixtevio.lib.zoneplayer.gui.widgets.CustomDialog;

// AsyncTask<Params, Progress, Result>
public final class RootCheckTask extends AsyncTask<Void, Void, Void> {
    public final IntroActivity activity;

    public RootCheckTask(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        // Root Checking
        if(ZoneGuard.Companion.isRooted()) {
            Lib.toaster(activity.getApplicationContext(), R.string.rooted_alert_message);
            // finish() does not stop this method, so return here and skip the version request
            // on a rooted device.
            activity.finish();
            return;
        }

        // App version request
        HashMap<String, String> params = new HashMap<>();
        // The request sends device=android as its only parameter.
        params.put("device", "android");
        // The base URL is a string resource looked up by its numeric ID; Retrofit's baseUrl throws
        // unless the URL ends in "/".
        String baseUrl = activity.getString(2131886759);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // A new default client and Retrofit instance are built on every run; nothing is shared
        // between runs.
        OkHttpClient client = clientBuilder.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(baseUrl);
        Gson gson = new Gson();
        GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
        retrofitBuilder.addConverterFactory(converterFactory);
        retrofitBuilder.client(client);
        // enqueue returns at once, so onPreExecute does not wait for the answer, which may arrive
        // after doInBackground's sleep has ended.
        retrofitBuilder.build().create(APIInterface.class).getAppVersion(params)
                .enqueue(new Callback<AppVersion>() {
                    @Override
                    public void onResponse(Call<AppVersion> call, Response<AppVersion> response) {
                        // an app older than the server's version must update (dialog 1001)
                        AppVersion version = response.body();
                        activity.runOnUiThread(() -> {
                            // A null body, such as from an error response, counts as up to date
                            // and goes on to init; Lib.isLowerReqVersion does the version
                            // comparison.
                            if (version != null && Lib.isLowerReqVersion(activity.getApplicationContext(), version.appVersion)) {
                                CustomDialog.getInstance(CustomDialog.STATUS_UPDATE_ALERT, activity)
                                        .show(activity.getSupportFragmentManager(), "update-dialog");
                            } else {
                                IntroActivity.init(activity);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<AppVersion> call, Throwable t) {
                        // A failed request, such as one made with no network, does not block
                        // startup: init still runs.
                        activity.runOnUiThread(() -> IntroActivity.init(activity));
                    }
                });
    }

    @Override
    public Void doInBackground(Void... voids) {
        try {
            // The half-second sleep is the only background work, and the returned null fills the
            // Void result.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
