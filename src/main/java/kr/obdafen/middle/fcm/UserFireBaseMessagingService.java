/*
 * Receives Firebase data messages and turns each into a system notification that reopens the
 * configured main activity with a url. onMessageReceived drops messages with no data, or when push
 * is off in PreferenceStore. Otherwise it reads title, body, url and image from the data map,
 * downloads the image if one is given, and calls showNotification. onNewToken saves a changed push
 * token and registers it again. pushSettings is set in onCreate, which Android runs before either
 * callback.
 */
package kr.obdafen.middle.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import android.app.NotificationChannel;

import androidx.core.app.NotificationCompat;

import app.core.PreferenceStore;
import app.core.StringUtils;
import app.notification.NotificationHelper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;

import kr.ixtevio.lib.zoneplayer.service.intent.interfaces.AppInterface;
import kr.ixtevio.lib.zoneplayer.service.settings.SceneSettings;
import kr.ixtevio.lib.zoneplayer.service.settings.StringSettings;

public class UserFireBaseMessagingService
        extends FirebaseMessagingService
        implements AppInterface {
    public PreferenceStore pushSettings;

    public final void showNotification(Context context, String title, String body, Bitmap bitmap, String url) {
        StringSettings instance = StringSettings.instance();
        Intent intent = new Intent(context, SceneSettings.instance().getFireBaseMessagingServiceMainActivity());
        // Tapping opens the activity with these extras. With CLEAR_TOP and SINGLE_TOP, an instance
        // already on top receives the intent through onNewIntent instead of a new one being
        // stacked.
        intent.putExtra("intent_key", "web_view_resume");
        intent.putExtra("web_view_url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with update-current means each push replaces the extras of the earlier
        // pending intent.
        PendingIntent activity = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The channel id comes from a string resource in StringSettings and must match the channel
        // created below on API 26 and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getString(instance.app_notification_channel_id()));
        int fireBaseMessagingServiceNotificationSmallIconId = SceneSettings.instance().getFireBaseMessagingServiceNotificationSmallIconId();
        builder.setSmallIcon(fireBaseMessagingServiceNotificationSmallIconId);
        builder.setContentTitle(title);
        builder.setContentText(body);
        builder.setAutoCancel(true);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setSound(defaultUri);
        builder.setContentIntent(activity);
        // With an image, the expanded view shows the picture with the body as summary text.
        // Without one, it shows the full body text. body may be null here.
        if (bitmap != null) {
            NotificationCompat.BigPictureStyle pictureStyle = new NotificationCompat.BigPictureStyle();
            pictureStyle.setBigContentTitle(title);
            pictureStyle.bigPicture(bitmap);
            pictureStyle.setSummaryText(body);
            builder.setContentText(body);
            builder.setStyle(pictureStyle);
        } else {
            NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
            textStyle.setBigContentTitle(title);
            textStyle.bigText(body);
            builder.setContentText(body);
            builder.setStyle(textStyle);
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Channels exist only from API 26. Creating one with an id that already exists does
            // not recreate it, so repeating this on every push keeps the existing channel.
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationHelper.noOp();
                notificationManager.createNotificationChannel(new NotificationChannel(getString(instance.app_notification_channel_id()), SceneSettings.instance().getAppName(), NotificationManager.IMPORTANCE_HIGH));
            }
            // Because the id is fixed at 2048, each new push replaces the notification from the
            // previous one.
            notificationManager.notify(2048, builder.build());
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        this.pushSettings = PreferenceStore.get(getApplicationContext());
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        String body;
        // Preferences are read again here rather than through pushSettings.
        if (remoteMessage.getData().size() <= 0 || !PreferenceStore.get(getApplicationContext()).getUsePush()) {
            return;
        }
        Map data = remoteMessage.getData();
        String appName = SceneSettings.instance().getAppName();
        String url = null;
        // A non-blank title replaces the app name; otherwise the app name is used as the title.
        if (StringUtils.isNotBlank((String) data.get("title"))) {
            String rawTitle = (String) data.get("title");
            Objects.requireNonNull(rawTitle);
            Charset charset = StandardCharsets.UTF_8;
            appName = new String(rawTitle.getBytes(charset), charset);
        }
        if (StringUtils.isNotBlank((String) data.get("body"))) {
            String rawBody = (String) data.get("body");
            Objects.requireNonNull(rawBody);
            Charset charset2 = StandardCharsets.UTF_8;
            body = new String(rawBody.getBytes(charset2), charset2);
        } else {
            // A missing or blank body stays null and is passed on as the notification text.
            body = null;
        }
        if (StringUtils.isNotBlank((String) data.get("url"))) {
            String rawUrl = (String) data.get("url");
            Objects.requireNonNull(rawUrl);
            Charset charset3 = StandardCharsets.UTF_8;
            url = new String(rawUrl.getBytes(charset3), charset3);
        }
        if (StringUtils.isNotBlank((String) data.get("image"))) {
            String rawImage = (String) data.get("image");
            Objects.requireNonNull(rawImage);
            Charset charset4 = StandardCharsets.UTF_8;
            String imageUrl = new String(rawImage.getBytes(charset4), charset4);
            if (StringUtils.isNotBlank(imageUrl)) {
                Bitmap bitmap = null;
                try {
                    // The image is fetched over the network on the thread running this callback.
                    // decodeStream returns null for data it cannot decode; that case, like an
                    // IOException, falls back to the text style.
                    bitmap = BitmapFactory.decodeStream((InputStream) new URL(imageUrl).getContent());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    showNotification(getApplicationContext(), appName, body, bitmap, url);
                    return;
                }
                showNotification(getApplicationContext(), appName, body, null, url);
                return;
            }
            showNotification(getApplicationContext(), appName, body, null, url);
            return;
        }
        showNotification(getApplicationContext(), appName, body, null, url);
    }

    @Override
    public final void onNewToken(String str) {
        super.onNewToken(str);
        Log.e("FB==", "push token refreshed");
        // Only a token that differs from the stored one is saved and passed to
        // SendFCMToken.registrationKey, so a repeated token triggers no registration.
        boolean equals = StringUtils.equals(this.pushSettings.getPushKey(), str);
        if (!equals) {
            this.pushSettings.setPushKey(str);
            SendFCMToken.registrationKey(getApplicationContext());
        }
    }
}
