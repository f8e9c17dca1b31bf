/*
 * Polls the application configuration's orientation every 200 ms on a java.util.Timer background
 * thread between open and close. It calls the listener, on that thread, each time the value
 * differs from the last one seen. The last value is kept across close, so after a reopen the
 * listener fires only if the orientation differs from it.
 */
package kr.ixtevio.lib.zoneplayer.service.popupplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 화면 방향 변경 감지하여 이벤트 전송
 */
public class PopupOrientationMod {

    private int orientation = Configuration.ORIENTATION_UNDEFINED;
    Context context = null;

    int baseWidth = 0;
    int baseHeight = 0;

    private Listener listener;


    /**
     * 화면 방향 확인 인터페이스
     */
    public interface Listener {
        void onChangeOrientation(int orientation);
    }

    /**
     * 생성자
     * @param listener
     */
    public PopupOrientationMod(Listener listener) {
        this.listener = listener;
    }


    /**
     * 방향을 변경 처리한다.
     */
    public static void pollOrientation(PopupOrientationMod mod)
    {
        mod.runTimer();
    }



    /**
     * 타이머를 이용해서 방향을 갖어옴
     */
    private synchronized void runTimer()
    {
        // close sets context to null, and this method is synchronized with open and close, so a
        // task that runs after close does nothing.
        if (this.context != null) {
            int tmp = this.context.getApplicationContext().getResources().getConfiguration().orientation;
            if (orientation != tmp) {
                orientation = tmp;
                if (this.listener != null) {
                    this.listener.onChangeOrientation(tmp);
                }
                Log.v(">>>>>IMGTECH_TEST", "orientation: " + tmp);
            }
        }

    }


    public class OrientationTimerTask extends TimerTask {

            @Override
            public void run() {

                pollOrientation(PopupOrientationMod.this);
            }
    }



    Timer timer = null;


    public synchronized void close() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        context = null;
    }

    public synchronized void open(Context context) {
        // Closing first means a second open never leaves an earlier timer running; the zero delay
        // makes the first poll run at once.
        close();
        this.context = context;
        timer = new Timer();
        Timer rTimer = this.timer;
        rTimer.schedule(new OrientationTimerTask(),0 ,200);
    }


}
