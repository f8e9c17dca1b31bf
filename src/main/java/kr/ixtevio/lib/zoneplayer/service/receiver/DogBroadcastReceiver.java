/*
 * Base broadcast receiver that keeps its context and remembers whether it is registered.
 * Subclasses call start with one of the static filters and stop to unregister. On API 26 and
 * above, registration goes through NotificationHelper rather than the context.
 */
package kr.ixtevio.lib.zoneplayer.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.annotation.CallSuper;

import app.notification.NotificationHelper;

public abstract class DogBroadcastReceiver extends BroadcastReceiver {


    /**
     * Filter for both HDMI actions that DisplayCastReceiver.onReceive accepts.
     */
    public static IntentFilter getHDMIIntent() {
        final IntentFilter hdmiReceiverFilter = new IntentFilter();
        hdmiReceiverFilter.addAction("android.intent.action.HDMI_PLUGGED");
        hdmiReceiverFilter.addAction("com.sonyericsson.intent.action.HDMI_EVENT");
        return hdmiReceiverFilter;
    }

    public static IntentFilter getAirplaneModeReceiverIntent() {
        return new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED);
    }

    /**
     * One filter carries both screen-off and screen-on actions, so a receiver using it gets both
     * events.
     */
    public static IntentFilter getScreenOffIntent()
    {
        final IntentFilter screenOffReceiverFilter = new IntentFilter();
        screenOffReceiverFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenOffReceiverFilter.addAction(Intent.ACTION_SCREEN_ON);
        return screenOffReceiverFilter;
    }


    /**
     * Set by start and cleared by stop, so unregisterReceiver runs at most once per registration.
     */
    private boolean isRegister = false;


    public DogBroadcastReceiver (Context context) {
        this.context = context;
    }

    protected Context context;


    public synchronized void start(IntentFilter intent)
    {
        // Both branches set the registered flag afterwards, so stop tries to unregister from the
        // context whichever path registered the receiver.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationHelper.registerDogReceiver(this.context, this, intent);
        }
        else {
            this.context.registerReceiver(this, intent);
        }
        isRegister = true;
    }

    @CallSuper
    public synchronized  void stop()
    {
        if (isRegister) {
            // Unregister failures are printed and the flag is still cleared, so a later stop does
            // nothing.
            try {
                this.context.unregisterReceiver(this);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            isRegister = false;
        }
    }
}
