/*
 * Handles Firebase Cloud Messaging callbacks. A new token is sent with device details to the
 * registration URL. When push is enabled in AppSettings, a data message becomes a message-alert
 * screen plus a system notification. handleDataMessage reads ticker, title, message, linkurl and
 * imageurl from the payload, downloads the image if a URL is given, and passes everything to
 * showNotification. showNotification starts MessageAlertActivity first and then posts the
 * notification. onNewToken sets pushToken, which registerDevice and its HTTP callback read later.
 */
package kr.obdafen.middle.player;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import kr.ixtevio.lib.zoneplayer.network.CustomHTTPClient;
import kr.ixtevio.lib.zoneplayer.util.Lib;
import kr.ixtevio.lib.zoneplayer.util.StringUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import settings.AppSettings;

public class EBSFireBaseMessagingService extends FirebaseMessagingService {

    /**
     * Holds the last token from onNewToken. The HTTP callback reads this field when it stores the
     * push id.
     */
    String pushToken;

    /**
     * The id is fixed, so each new notification replaces the previous one instead of stacking.
     */
    private int notificationId = 1024;

    private void registerDevice() {
        // Stays empty if the package info lookup fails, and is sent that way.
        String appVersion = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {}

        // Registration query parameters. "use" is "1" or "0" taken from the current push setting.
        HashMap<String, String> params = new HashMap<>();
        String userId = AppSettings.getInstance(getApplicationContext()).getUserId();
        params.put("userId", userId);
        params.put("pushId", pushToken);
        params.put("deviceId", Lib.getAndroidID(getApplicationContext()));
        params.put("deviceModel", android.os.Build.MODEL);
        params.put("deviceAppver", appVersion);
        params.put("deviceOs", "android");
        params.put("use", AppSettings.getInstance(getApplicationContext()).isPushEnabled() ? "1" : "0");

        CustomHTTPClient client = new CustomHTTPClient();
        // Asynchronous GET to the registration URL. A transport failure is only logged and leaves
        // the registered flag and push id unchanged.
        client.getAsync(getResources().getString(R.string.url_key_registration), null, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response.isSuccessful())
                {
                    String result = response.body().string();

                    Lib.log(result);
                } else {
                    String result = response.message();

                    Lib.log(result);
                }
                // Reached for any HTTP response, including error statuses. A non-2xx reply
                // therefore still marks the device registered with this token.
                AppSettings.getInstance(getApplicationContext()).setPushRegistered(true);
                AppSettings.getInstance(getApplicationContext()).setPushId(pushToken);
            }
        });
    }

    private void showNotification(Context context, String ticker, String title, String content, Bitmap bitmap, String linkUrl) {
        // The alert screen starts before the notification is built, so it appears even when the
        // notification manager is null.
        startMessageAlert(title, content, linkUrl);
        Intent intent = new Intent(context, MainActivity.class);
        // MainActivity receives the link under "web_url". If the payload had no linkurl, this
        // extra is null.
        intent.putExtra("web_url", linkUrl);

        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, and its extras are replaced by the latest link.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, getString(R.string.notification_channel_id))
                .setSmallIcon(R.drawable.ic_stat_notification)
                .setTicker(ticker)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(content)
                .setAutoCancel(true)
                .setSound(notificationSound)
                .setContentIntent(pendingIntent);

        NotificationCompat.Style style;
        // With an image, the expanded view shows the picture with content as its summary. Without
        // one, it shows content as long text.
        if (bitmap != null) {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            style = bigPictureStyle;
            bigPictureStyle.setBigContentTitle(context.getResources().getString(R.string.app_name));
            bigPictureStyle.bigPicture(bitmap);
            bigPictureStyle.setSummaryText(content);
        } else {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            style = bigTextStyle;
            bigTextStyle.setBigContentTitle(context.getResources().getString(R.string.app_name));
            bigTextStyle.bigText(content);
            notificationBuilder.setContentText(content);
        }

        notificationBuilder.setStyle(style);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Notification channels are required from Android O. Creating a channel whose id
            // already exists does not reset settings the user has changed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel channel = new NotificationChannel(getString(R.string.notification_channel_id), getString(R.string.app_name), importance);
                    manager.createNotificationChannel(channel);
                }
            }

            manager.notify(notificationId, notificationBuilder.build());
        }
    }

    private void startMessageAlert(String title, String message, String linkUrl) {
        Intent intent = new Intent(this, MessageAlertActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("url", linkUrl);
        // NEW_TASK is needed because the activity is started from a service context rather than an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // 데이터메세지만 처리함
        if (remoteMessage.getData().size() > 0) {
            // Data messages that arrive while push is turned off in AppSettings are dropped
            // without any notice.
            if (AppSettings.getInstance(getApplicationContext()).isPushEnabled()) {
                handleDataMessage(remoteMessage.getData());
            }
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // The token must be stored first, because registerDevice reads the field rather than a
        // parameter.
        pushToken = s;
        registerDevice();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    private void handleDataMessage(Map<String, String> data) {
        // Keys that are absent or blank stay null, except title, which falls back to the app name.
        String ticker = null, title = null, message = null, linkUrl = null, imageUrl = null;
        try {
            if(StringUtil.isNotBlank(data.get("ticker"))) {
                ticker = new String(data.get("ticker").getBytes("utf-8"), "utf-8");
            }

            if(StringUtil.isNotBlank(data.get("title"))) {
                title = new String(data.get("title").getBytes("utf-8"), "utf-8");
            } else {
                title = getApplicationContext().getResources().getString(R.string.app_name);
            }

            if(StringUtil.isNotBlank(data.get("message"))) {
                message = new String(data.get("message").getBytes("utf-8"), "utf-8");
            }

            // Payload keys are lowercase: "linkurl" and "imageurl" must match the sender's keys
            // exactly.
            if(StringUtil.isNotBlank(data.get("linkurl"))) {
                linkUrl = new String(data.get("linkurl").getBytes("utf-8"), "utf-8");
            }

            if(StringUtil.isNotBlank(data.get("imageurl"))) {
                imageUrl = new String(data.get("imageurl").getBytes("utf-8"), "utf-8");
            }
        } catch(UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = null;
        // The image is fetched synchronously on the calling thread. An IOException, or a stream
        // that cannot be decoded, leaves bitmap null, which selects the text style.
        if(StringUtil.isNotBlank(imageUrl)) {
            URL url = null;
            try {
                url = new URL(imageUrl);
                bitmap = BitmapFactory.decodeStream((InputStream) url.getContent());
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
        // Both branches of the condition pass the application context.
        showNotification(bitmap != null ? getApplicationContext() : getApplicationContext(), ticker, title, message, bitmap, linkUrl);
    }
}
