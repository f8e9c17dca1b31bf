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

import retrofit2.Retrofit;

// AsyncTask<Params, Progress, Result>
public final class RootCheckTask extends AsyncTask<Void, Void, Void> {
    public final IntroActivity activity;

    public RootCheckTask(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        // This runs on the UI thread before doInBackground, so the root check and the version
        // request start first.
        super.onPreExecute();

        // Root Checking
        if(ZoneGuard.Companion.isRooted()) {
            Lib.toaster(activity.getApplicationContext(), R.string.rooted_alert_message);
            // finish() does not stop this method; the version request below is still sent on a
            // rooted device.
            activity.finish();
        }

        // App version request
        HashMap<String, String> params = new HashMap<>();
        params.put("device", "android");
        String baseUrl = activity.getString(2131886759);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        OkHttpClient client = clientBuilder.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(baseUrl);
        Gson gson = new Gson();
        retrofit2.converter.gson.a_2 converterFactory = new retrofit2.converter.gson.a_2(0, gson);
        retrofitBuilder.addConverterFactory(converterFactory);
        retrofitBuilder.client(client);
        retrofitBuilder.build().create(APIInterface.class).getAppVersion(params)
                .enqueue(new androidx.media3.extractor.mp4.f_2(28, activity));
    }

    @Override
    public Void doInBackground(Void... voids) {
        try {
            // The background work is only a fixed half-second delay.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
