package kr.obdafen.middle.fcm;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import app.core.PreferenceStore;
import app.core.StringUtils;

import kr.ixtevio.lib.zoneplayer.util.Lib;
import kr.obdafen.middle.player.R;

/**
 * Registers the push token with the app's server (url_key_registration) together with the user
 * id, the device and the user's push switch. Called when the token changes, the user id is set
 * by the web page or the push switch moves.
 */
public final class SendFCMToken {
    private static final String TAG = "SendFCMToken";

    private SendFCMToken() {
    }

    public static void registrationKey(Context context) {
        final Context app = context.getApplicationContext();
        final PreferenceStore prefs = PreferenceStore.get(app);
        // A blank stored token means Firebase is asked first and nothing is sent yet.
        String token = prefs.getPushKey();
        if (StringUtils.isBlank(token)) {
            // no token yet: ask Firebase, register when it answers
            try {
                // Only success is handled. A failed token request registers nothing until the next
                // call.
                FirebaseMessaging.getInstance().getToken().addOnSuccessListener(t -> {
                    if (StringUtils.isNotBlank(t)) {
                        prefs.setPushKey(t);
                        // Re-enters with the stored token and so takes the send path. A blank
                        // token is never stored, which keeps this from looping.
                        registrationKey(app);
                    }
                });
            } catch (IllegalStateException e) {
                Log.w(TAG, "no Firebase app: " + e.getMessage());
            }
            return;
        }
        // Preferences are read on the caller's thread. Only the request runs on a new thread,
        // because network access is not allowed on the main thread. The result is only logged.
        final String url = registrationUrl(app, prefs.getUserID(), token, prefs.getUsePush());
        new Thread(() -> send(url), "push-registration").start();
    }

    static String registrationUrl(Context context, String userId, String token, boolean usePush) {
        String deviceId = Lib.getAndroidID(context);
        // A null user id or device id is sent as an empty parameter. appendQueryParameter encodes
        // each value.
        return Uri.parse(context.getString(R.string.url_key_registration)).buildUpon()
                .appendQueryParameter("userId", userId == null ? "" : userId)
                .appendQueryParameter("pushId", token)
                .appendQueryParameter("deviceId", deviceId == null ? "" : deviceId)
                .appendQueryParameter("deviceModel", Build.MODEL)
                .appendQueryParameter("deviceAppver", Lib.getAppVersionName(context))
                .appendQueryParameter("deviceOs", "android")
                .appendQueryParameter("use", usePush ? "1" : "0")
                .build().toString();
    }

    /** GET on the registration url; the HTTP status, or -1 when the server can't be reached. */
    static int send(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // getResponseCode performs the request. Any status, errors included, is returned as it
            // is. Only an IOException gives -1.
            int code = connection.getResponseCode();
            Log.d(TAG, "registration: " + code);
            return code;
        } catch (IOException e) {
            Log.w(TAG, "registration failed: " + e);
            return -1;
        } finally {
            if (connection != null) {
                // Runs on every path, including a failed connect.
                connection.disconnect();
            }
        }
    }
}
