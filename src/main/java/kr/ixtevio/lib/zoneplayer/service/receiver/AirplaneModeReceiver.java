/*
 * Registers for airplane-mode broadcasts through the base receiver, keeps the latest state from
 * them, and forwards each change to a listener; start registers and stop clears the listener and
 * unregisters.
 */
package kr.ixtevio.lib.zoneplayer.service.receiver;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class AirplaneModeReceiver extends DogBroadcastReceiver {

    /**
     * 비행기 모드 관련 리스너
     */
    public interface Listener {
        void onChangeMode(boolean isOn);
    }

    private boolean _isAirplaneModeOn = false;
    private Listener listener;

    /**
     * 생성자
     *
     * @param context
     */
    public AirplaneModeReceiver(Context context) {
        super(context);
    }

    /**
     * 리시버를 생성하고 실행함
     *
     * @param context
     * @param listener
     * @return
     */
    public static AirplaneModeReceiver start(Context context, Listener listener) {
        AirplaneModeReceiver proc = new AirplaneModeReceiver(context);
        proc.start(listener);
        return proc;
    }

    /**
     * 객체 삭제
     *
     * @param proc
     * @return
     */
    public static AirplaneModeReceiver stop(AirplaneModeReceiver proc) {
        // Always returns null, so a caller can stop the receiver and clear its reference in one
        // assignment.
        if (proc != null) {
            proc.stop();
        }
        return null;
    }


    /**
     * 비행기 모드 확인
     *
     * @return
     */
    public synchronized boolean isAirplaneMode() {

        // True when the system setting is nonzero or the last broadcast reported on; a missing
        // setting counts as off through the default of 0.
        return (Settings.System.getInt(
                        this.context.getContentResolver(),
                        Settings.Global.AIRPLANE_MODE_ON,
                        0) != 0) ||
                _isAirplaneModeOn;
    }

    /**
     * 리시버
     *
     * @param context
     * @param intent
     */
    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
            // A broadcast without the "state" extra counts as off.
            _isAirplaneModeOn = intent.getBooleanExtra("state", false);
            listener.onChangeMode(_isAirplaneModeOn);
        }
    }

    /**
     * 리시버를 종료함
     */
    @Override
    public synchronized void stop() {
        // The listener is cleared before unregistering, and super.stop unregisters only if start
        // registered.
        this.listener = null;
        super.stop();
    }


    /**
     * 리시버를 실행함
     *
     * @param listener
     */
    public synchronized void start(Listener listener) {
        this.listener = listener;
        this.start(DogBroadcastReceiver.getAirplaneModeReceiverIntent());
    }
}
