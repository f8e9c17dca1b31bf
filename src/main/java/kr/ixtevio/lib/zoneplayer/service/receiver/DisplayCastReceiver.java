/*
 * Reports external display connections to a listener from two sources, each enabled by a
 * PlayerSettings flag: MediaRouter presentation-display changes and HDMI plug broadcasts. The
 * constructor builds the MediaRouter callback, start attaches it and registers the broadcast
 * filter, and stop detaches and unregisters them. isConnectedDisplayCast gives a one-time check of
 * the selected live-video route. The media router flag is read again in each of these methods, not
 * once.
 */
package kr.ixtevio.lib.zoneplayer.service.receiver;

import android.content.Context;
import android.content.Intent;
import android.media.MediaRouter;
import android.view.Display;

import app.core.StringUtils;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.Base2Activity;
import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;

public class DisplayCastReceiver extends DogBroadcastReceiver {

    public interface Listener {
        void onChangeHDMI(boolean isConnected);
        void onChangePresentationDisplay(boolean isConnected);
    }

    private Listener listener;

    private MediaRouter.SimpleCallback mediaRouterCallback;


    private MediaRouter mediaRouter;


    public DisplayCastReceiver(Context context) {
        super(context);
        // The callback exists only when the media router setting is on at construction; start
        // checks for a null callback, so a later change of the setting cannot attach one.
        if (PlayerSettings.instance().getUseMediaRounter()) {
            mediaRouterCallback = new MediaRouter.SimpleCallback() {
                @Override
                public void onRoutePresentationDisplayChanged(MediaRouter router, MediaRouter.RouteInfo info) {
                    DisplayCastReceiver.dispatchRoutePresentationDisplayChanged(DisplayCastReceiver.this, router, info);
                }
            };
        }

    }


    /**
     * Static bridge from the anonymous callback to the private synchronized handler, so the
     * handler runs under this receiver's lock.
     */
    static public void dispatchRoutePresentationDisplayChanged(DisplayCastReceiver This, MediaRouter router, MediaRouter.RouteInfo info)
    {
        This.onRoutePresentationDisplayChangedOfMediaRouter(router, info);
    }

    private synchronized void onRoutePresentationDisplayChangedOfMediaRouter(MediaRouter router, MediaRouter.RouteInfo info) {
        MediaRouter.RouteInfo route = info;
        Display presentationDisplay = route.getPresentationDisplay();
        // A route with a presentation display counts as connected, so the listener also hears
        // false when that display goes away.
        boolean isCallback = presentationDisplay != null;
        if (this.listener != null) {
            this.listener.onChangePresentationDisplay(isCallback);
        }
    }

    /**
     * 리시버를 생성
     *
     * @param base2Activity
     * @return
     */
    public static DisplayCastReceiver start(Base2Activity base2Activity, Listener listener) {
        DisplayCastReceiver proc = new DisplayCastReceiver(base2Activity);
        proc.start(listener);
        return proc;
    }


    /**
     * 리시버를 종료한다.
     *
     * @param proc
     * @return
     */
    public static DisplayCastReceiver stop(DisplayCastReceiver proc) {
        if (proc != null) {
            proc.stop();
        }
        return null;
    }



    /**
     * False when the setting is off, before start has fetched the media router, or when the
     * selected live-video route has no presentation display.
     */
    public synchronized boolean isConnectedDisplayCast()
    {
        boolean isPresentation = false;
        if (PlayerSettings.instance().getUseMediaRounter()) {
            if (this.mediaRouter != null) {
                Display display = mediaRouter.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_VIDEO).getPresentationDisplay();
                if (display != null) {
                    isPresentation = true;
                }
            }
        }
        return isPresentation;
    }



    /**
     * HDMI 연결 이벤트 처리
     *
     * @param context
     * @param intent
     */
    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        if ( intent != null) {
            String action = intent.getAction();
            // Matches the two actions in getHDMIIntent; a missing "state" extra is reported as
            // disconnected.
            if ((StringUtils.equals(action, "android.intent.action.HDMI_PLUGGED") ||
              StringUtils.equals(action, "com.sonyericsson.intent.action.HDMI_EVENT"))
            ) {
                if (this.listener != null) {
                    listener.onChangeHDMI(intent.getBooleanExtra("state", false));
                }
            }
        }
    }


    @Override
    public synchronized void stop() {
        // Unregisters only under the same setting that start used to register; the base stop also
        // skips a receiver that was never registered.
        if (PlayerSettings.instance().getUseHDMIReceiver()) {
            super.stop();
        }

        // Needs both objects, because the router is only fetched in start and the callback only
        // built under the setting.
        if (mediaRouter != null && mediaRouterCallback != null) {
            mediaRouter.removeCallback(mediaRouterCallback);
        }
        this.listener = null;
    }

    public synchronized void start(Listener listener) {

        this.listener = listener;


        if (PlayerSettings.instance().getUseMediaRounter() && mediaRouterCallback != null) {
            // The router is fetched only here, so isConnectedDisplayCast stays false until start
            // has run.
            mediaRouter = (MediaRouter)this.context.getSystemService(Context.MEDIA_ROUTER_SERVICE);
            MediaRouter rTmp = this.mediaRouter;
            rTmp.addCallback(2, this.mediaRouterCallback);
        }


        // Broadcast registration happens after the media router callback, and only when the HDMI
        // setting is on.
        if (PlayerSettings.instance().getUseHDMIReceiver()) {
            super.start(DogBroadcastReceiver.getHDMIIntent());
        }
    }
}
