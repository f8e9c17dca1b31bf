/*
 * Static helpers for building and tuning Android notification channels, registering broadcast
 * receivers with an export flag, starting a foreground service and turning on one WebView setting.
 * A caller typically creates a channel with one of the factories, then applies the mutators
 * (sound, vibration, lights, badge, description) before handing it to NotificationManager. Most of
 * these settings have no effect once the system has created the channel. The class holds no state.
 */
package app.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebSettings;

import host.HostActivity;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.Dog2Activity;
import kr.ixtevio.lib.zoneplayer.service.receiver.DogBroadcastReceiver;

public abstract class NotificationHelper {

    /**
     * IMPORTANCE_LOW channels show notifications without sound, so callers need not silence them
     * separately.
     */
    public static NotificationChannel createChannel(String channelId, String description) {
        return new NotificationChannel(channelId, description, NotificationManager.IMPORTANCE_LOW);
    }

    /**
     * A null Uri and null AudioAttributes remove the sound from the channel.
     */
    public static void silenceChannel(NotificationChannel channel) {
        channel.setSound(null, null);
    }

    public static void disableVibration(NotificationChannel channel) {
        channel.enableVibration(false);
    }

    public static void setLockscreenPublic(NotificationChannel channel) {
        channel.setLockscreenVisibility(android.app.Notification.VISIBILITY_PUBLIC);
    }

    /**
     * The NotificationManager returns null when no channel with this id exists yet, so this
     * doubles as an existence check before createAvailabilityChannel.
     */
    public static NotificationChannel getAvailabilityChannel(NotificationManager manager) {
        return manager.getNotificationChannel("com.google.android.gms.availability");
    }

    /**
     * This uses the same fixed id that getAvailabilityChannel looks up, and unlike most factories
     * here it uses IMPORTANCE_HIGH, so its notifications can make sound and pop up.
     */
    public static NotificationChannel createAvailabilityChannel(String description) {
        return new NotificationChannel(
                "com.google.android.gms.availability",
                description,
                NotificationManager.IMPORTANCE_HIGH
        );
    }

    /**
     * The fixed id "channelId2" keeps this channel apart from the playback channel's "channelId1";
     * reusing an id would return the existing channel instead.
     */
    public static NotificationChannel createForegroundChannel() {
        return new NotificationChannel("channelId2", "Foreground Service Channel", NotificationManager.IMPORTANCE_LOW);
    }

    public static NotificationChannel createDownloadChannel() {
        return new NotificationChannel("download_channel", "다운로드 채널", NotificationManager.IMPORTANCE_LOW);
    }

    public static NotificationChannel createCastChannel(String name) {
        return new NotificationChannel("cast_media_notification", name, NotificationManager.IMPORTANCE_LOW);
    }

    public static void registerDogReceiver(Context context, DogBroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_EXPORTED lets broadcasts from other apps reach this receiver.
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    public static void startForegroundIntent(Context context, Intent intent) {
        // The started service has to call startForeground soon after it starts, or the system
        // stops it.
        context.startForegroundService(intent);
    }

    public static void registerPrivateReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app and the system.
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void disableLights(NotificationChannel channel) {
        channel.enableLights(false);
    }

    public static void setDefaultDescription(NotificationChannel channel) {
        channel.setDescription("channel1");
    }

    public static void setDownloadDescription(NotificationChannel channel) {
        channel.setDescription("다운로드 진행 상태를 표시");
    }

    public static void hideBadge(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    /**
     * The id is fixed and only the visible name varies, so repeated calls describe the same
     * channel.
     */
    public static NotificationChannel createPlaybackChannel(String name) {
        return new NotificationChannel("channelId1", name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static void enableSafeBrowsing(WebSettings settings) {
        settings.setSafeBrowsingEnabled(true);
    }

    /**
     * Registered on the activity with RECEIVER_EXPORTED, so other apps can send to it.
     */
    public static void registerActivityReceiver(Dog2Activity activity, BroadcastReceiver receiver, IntentFilter filter) {
        activity.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    public static void noOp() {
    }

    public static void registerContextReceiver(HostActivity activity, BroadcastReceiver receiver, IntentFilter filter) {
        activity.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }
}
