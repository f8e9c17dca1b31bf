/*
 * Turns Firebase data messages into one system notification and keeps the latest registration
 * token in preferences. onMessageReceived passes a non-empty data map to handlePushMessage, which
 * picks the title, body, link and optional image, downloading the image into a bitmap when one is
 * given. sendNotification2 then builds the notification, creates the channel on newer Android
 * versions and posts it under a fixed id. Tapping it opens the activity class that SceneSettings
 * supplies, with the link in the intent extras from getMainActivityIntent.
 */
package kr.ixtevio.lib.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;

import kr.ixtevio.lib.util.PreferenceUtil;
import kr.ixtevio.lib.util.StringUtil;
import kr.ixtevio.lib.zoneplayer.service.intent.interfaces.AppInterface;
import kr.ixtevio.lib.zoneplayer.service.settings.SceneSettings;
import kr.ixtevio.lib.zoneplayer.service.settings.StringSettings;

public class UserFireBaseMessagingService extends FirebaseMessagingService implements AppInterface {

    private class PushContentsHandler extends Handler {
        String ticker;
        String title;
        String message;
        String url;
        String badge;

        public void setData(String ticker, String title, String message, String url, String badge) {
            this.ticker = ticker;
            this.title = title;
            this.message = message;
            this.url = url;
            this.badge = badge;
        }

        @Override
        public void handleMessage(Message msg) {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    /**
     * Firebase calls this when the registration token changes; the value is written to the "token"
     * preference key only when it differs from the stored one, so a repeated token causes no
     * write.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        Log.e("FB==", "onNewToken");

        // 토큰이 저장되어있는 토큰과 다를 경우만 토큰을 업데이트한다.
        if (!StringUtil.equals(
                PreferenceUtil.getInstance(getApplicationContext()).getString("token", ""), s)
        ) {
            PreferenceUtil.getInstance(getApplicationContext()).putString("token", s);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Only the data payload is read here, so a message whose data map is empty posts nothing
        // from this method.
        if (message.getData().size() > 0) {
            handlePushMessage(message.getData());
        }
    }

    /**
     * Reads the "title", "body", "url" and "image" keys. Example: {"body":"Hi"} gives the app name
     * as title, "Hi" as body and null for link and image, so the notification uses big text style.
     */
    private void handlePushMessage(Map<String, String> data) {
        String fname = SceneSettings.instance().getAppName();
        // A blank or missing title falls back to the app name from SceneSettings, while blank
        // body, url and image become null.
        String title = StringUtil.isNotBlank(data.get("title")) ? new String(Objects.requireNonNull(data.get("title")).getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8) : fname;
        String body = StringUtil.isNotBlank(data.get("body")) ? new String(Objects.requireNonNull(data.get("body")).getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8) : null;
        String cc_url = StringUtil.isNotBlank(data.get("url")) ? new String(Objects.requireNonNull(data.get("url")).getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8) : null;
        String image = StringUtil.isNotBlank(data.get("image")) ? new String(Objects.requireNonNull(data.get("image")).getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8) : null;
        // The image is fetched in this call before the notification is built, so a slow server
        // delays the notification; Firebase runs onMessageReceived off the main thread.
        if (StringUtil.isNotBlank(image)) {
            Bitmap bigImage = null;
            try {
                URL url = new URL(image);
                bigImage = BitmapFactory.decodeStream((InputStream) url.getContent());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // decodeStream returns null for data it cannot decode, and a null bitmap makes
            // sendNotification2 choose big text style instead of big picture.
            if (bigImage != null) {
                sendNotification2(getApplicationContext(), title, body, bigImage, cc_url);
            } else {
                sendNotification2(getApplicationContext(), title, body, null, cc_url);
            }
        } else {
            sendNotification2(getApplicationContext(), title, body, null, cc_url);
        }
    }

    /**
     * Builds an auto-cancelling notification with the default notification sound and a tap intent
     * carrying url, then picks a style from whether the bitmap is present.
     */
    private void sendNotification2(Context context, String title, String message, Bitmap pushContentsBitmap, String url) {
        StringSettings settings = StringSettings.instance();

        // With request code 0 and FLAG_UPDATE_CURRENT, each push reuses one PendingIntent and
        // replaces its extras, so the tap always opens the latest url; FLAG_IMMUTABLE is required
        // when targeting Android 12 and above.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, getMainActivityIntent(context, url), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The channel id comes from a string resource and must match the id used for
        // createNotificationChannel below, or the notification goes to a channel that does not
        // exist.
        String channelId = getString(settings.app_notification_channel_id());
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, channelId)
            .setSmallIcon(SceneSettings.instance().getFireBaseMessagingServiceNotificationSmallIconId())
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setSound(soundUri)
            .setContentIntent(pendingIntent);

        // With a picture the expanded view shows the bitmap and puts the message as summary text
        // below it; without one the full message text is shown expanded.
        if (pushContentsBitmap != null) {
            NotificationCompat.BigPictureStyle notibigPictureStyle = new NotificationCompat.BigPictureStyle();
            notibigPictureStyle.setBigContentTitle(title);
            notibigPictureStyle.bigPicture(pushContentsBitmap);
            notibigPictureStyle.setSummaryText(message);
            mBuilder.setContentText(message);
            mBuilder.setStyle(notibigPictureStyle);
        } else {
            NotificationCompat.BigTextStyle notiBigTextStyle = new NotificationCompat.BigTextStyle();
            notiBigTextStyle.setBigContentTitle(title);
            notiBigTextStyle.bigText(message);
            mBuilder.setContentText(message);
            mBuilder.setStyle(notiBigTextStyle);
        }

        NotificationManager notiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notiManager != null) {
            // From Android 8 a notification on a channel that has not been created is not shown,
            // so the channel is created before notify; creating it again with the same id leaves
            // settings the user changed intact.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notiManager.createNotificationChannel(new NotificationChannel(getString(settings.app_notification_channel_id()),
                        SceneSettings.instance().getAppName(), NotificationManager.IMPORTANCE_DEFAULT));
            }

            // The fixed id 2048 makes each new push replace the previous notification instead of
            // stacking.
            notiManager.notify(2048, mBuilder.build());
        }
    }

    /**
     * Targets the activity class from SceneSettings with "intent_key" set to "web_view_resume" and
     * "web_view_url" set to url, which may be null; CLEAR_TOP with SINGLE_TOP brings a running
     * instance forward through onNewIntent instead of creating another.
     */
    Intent getMainActivityIntent(Context context, String url) {
        Intent intent = new Intent(context, SceneSettings.instance().getFireBaseMessagingServiceMainActivity());
        intent.putExtra("intent_key", "web_view_resume");
        intent.putExtra("web_view_url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return intent;
    }

    /**
     * Same extras as getMainActivityIntent, but starts the activity at once;
     * FLAG_ACTIVITY_NEW_TASK is needed because a service context has no task of its own.
     */
    void startMainActivity(Context context, String url) {
        Intent intent = new Intent(context, SceneSettings.instance().getFireBaseMessagingServiceMainActivity());
        intent.putExtra("intent_key", "web_view_resume");
        intent.putExtra("web_view_url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        startActivity(intent);
    }

}
