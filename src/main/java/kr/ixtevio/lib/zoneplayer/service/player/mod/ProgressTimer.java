/*
 * Polls the player every 400 ms to report duration and position changes, and pauses playback while
 * a listed capture process is running. A java.util.Timer fires on its own thread, and each tick
 * posts onTimerTask to the Handler, so the player and listener are used on that Handler's thread.
 * start replaces any running timer, stop cancels it, and initVariable clears the last reported
 * values.
 */
package kr.ixtevio.lib.zoneplayer.service.player.mod;

import android.content.Context;
import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

import kr.ixtevio.lib.zoneplayer.data.playerdata.SetBoolean;
import kr.ixtevio.lib.zoneplayer.data.playerdata.ZonePlayerData;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayer;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayerEvent;
import kr.ixtevio.lib.zoneplayer.service.player.needs.SourceData;
import kr.ixtevio.lib.zoneplayer.util.ConfigurationManager;
import kr.ixtevio.lib.zoneplayer.util.Lib;

public class ProgressTimer extends CompatMod {

    public static final int TIMER_DELAY = 0;
    public static final int TIMER_PERIOD = 400;

    public class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onTimerTask();
                }
            });
        }
    }

    public static interface Listener {
        public void changeDuration(long duration, long currentTime);
        public void changeCurrentTime(long currentTime);
    }

    private long _lastDuration;
    private long _lastCurrentTime;

    private Timer progressTimer;

    private Handler handler;
    private Context context;

    private Listener listener;

    // Screen recording and mirroring apps whose running process pauses playback
    private final String[] detectProcess = {
        "com.hecorat.screenrecorder",
        "com.rsupport",
        "com.ahranta.android.scrd.m",
        "com.samsung.smartviewad",
        "com.samsung.smartview"
    };

    private int count = 0;

    public ProgressTimer(DogPlayer player, Handler handler, Context context, Listener listener) {
        super(player);
        this.handler = handler;
        this.context = context;
        this.listener = listener;
    }

    private void onTimerTask() {
        long l = player2.duration();
        long c = player2.currentTime_real();
        player2.setCacheCurrentTime(c);

        // Only changes are reported. After initVariable both last values are 0, so a first tick
        // reading duration 120000 calls changeDuration, and later ticks with the same duration
        // stay silent. A reading of 0 right after a reset is not reported.
        if (l != _lastDuration) {
            _lastDuration = l;
            listener.changeDuration(l, c);
        }

        if (c != _lastCurrentTime) {
            _lastCurrentTime = c;
            listener.changeCurrentTime(c);
        }

        final SourceData source = player2.getSourceData();
        ZonePlayerData zonePlayerData = (source != null) ? source.getZonePlayerData() : null;
        // A per-source captureOn other than NONE decides on its own: any value but FALSE skips
        // detection, and FALSE runs detection even if the global setting allows capture. With no
        // source, no ZonePlayerData, or NONE, the global allow-capture setting decides.
        if (zonePlayerData != null && zonePlayerData.captureOn != SetBoolean.NONE) {
            if (zonePlayerData.captureOn != SetBoolean.FALSE) {
                return;
            }
        } else {
            if (ConfigurationManager.getAllowCapture(context.getApplicationContext())) {
                return;
            }
        }

        // The first running package found pauses playback and raises DETECT_CAPTURE. If none is
        // running, CANCEL_DETECT_CAPTURE is sent on every tick that reaches this point, not just
        // after a detection.
        for (String appPackageName : detectProcess) {
            if (Lib.isRunningProcess(context.getApplicationContext(), appPackageName)) {
                player2.log("Detect capture process: " + appPackageName);
                player2.pause();
                player2.setOnDogPlayerEvent(DogPlayerEvent.DETECT_CAPTURE);
                return;
            }
        }
        player2.setOnDogPlayerEvent(DogPlayerEvent.CANCEL_DETECT_CAPTURE);
    }

    @Override
    public void initVariable() {
        _lastDuration = 0;
        _lastCurrentTime = 0;
    }

    public synchronized void start() {
        // Stopping first keeps at most one Timer alive. Timer.cancel stops future ticks but does
        // not remove a Runnable already posted to the Handler, so one more onTimerTask may still
        // run.
        stop();
        progressTimer = new Timer();
        progressTimer.schedule(new ProgressTimerTask(), TIMER_DELAY, TIMER_PERIOD);
    }

    public synchronized void stop() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }
}
