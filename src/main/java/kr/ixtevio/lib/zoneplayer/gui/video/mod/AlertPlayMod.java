/*
 * Pauses playback and shows a confirmation dialog whenever playback passes one of a set of alert
 * points. addAlertPlayItem turns the data's comma-separated alertPlay spec into a sorted array of
 * millisecond positions. start then runs a java.util.Timer that, every intervalSeconds
 * milliseconds, asks binarySearch whether any point lies between the recorded position and the
 * current one. On a hit the timer is stopped and the dialog is shown on the UI thread; its OK
 * button resumes play and restarts the timer with the time left in the interrupted interval.
 */
package kr.ixtevio.lib.zoneplayer.gui.video.mod;

import android.util.Log;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledFuture;

import app.core.StringUtils;

import dialog.DialogBuilder;

import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.data.playerdata.ZonePlayerData;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.Yesterday2Activity;
import kr.ixtevio.lib.zoneplayer.service.dialog.PlayerSolahDialog;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayer;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayerImpl;

public class AlertPlayMod {

    private Yesterday2Activity activity;
    /**
     * Used in milliseconds, both as the first delay and as the period of the timer, so 7000 gives
     * a check every seven seconds.
     */
    private int intervalSeconds = 7000;
    /**
     * Alert positions in milliseconds, sorted ascending so binarySearch can halve its range.
     */
    Integer[] finalIntArray;
    private TimerTask mTask;
    private Timer mTimer;
    /**
     * Milliseconds left in the interval cut short by stopTimer. A value above zero makes start use
     * it as the first delay and lets resumeTimer restart.
     */
    private long mRemainingTime = 0;
    /**
     * Playback position in milliseconds where the next search window begins. Starting at 0 makes
     * the first window start at the beginning of the media.
     */
    private Long prevPlayTime = 0L;
    ScheduledFuture<?> scheduledFuture = null;
    private String alertMsg = "";

    public AlertPlayMod(Yesterday2Activity activity) {
        this.activity = activity;
    }

    public void addAlertPlayItem(ZonePlayerData zdata) {
        DogPlayerImpl player = activity.getPlayer();
        if (player == null || zdata == null) return;
        String alertPlay = zdata.alertPlay;
        // The message is taken before the blank check, so it is updated even when the data carries
        // no points.
        alertMsg = zdata.alertPlayMsg;
        if (StringUtils.isBlank(alertPlay)) return;
        // Used as a millisecond total, matching the times stored below.
        double totalSecond = player.duration();
        String[] arrTimeArray = alertPlay.split(",");
        Integer[] intTimeArray = new Integer[arrTimeArray.length];
        for (int i = 0; i < arrTimeArray.length; i++) {
            // Every non-digit is stripped before parsing, so "R30%" and "45" parse as 30 and 45.
            // The R and % markers are read from the raw token.
            int time = Integer.parseInt(arrTimeArray[i].replaceAll("[^0-9]", ""));
            // An R token replaces the whole array with evenly spaced points rather than filling
            // slot i.
            if (arrTimeArray[i].contains("R")) {
                if (arrTimeArray[i].contains("%")) {
                    // The size is 100/time, the number of slots the loop fills, so "R30%" gives
                    // three points and no slot stays null for the sort below.
                    intTimeArray = new Integer[100 / time];
                    for (int j = 1, j2 = 0; j <= 100 / time; j++, j2++) {
                        // Point j sits at j*time percent: with "R30%" and a 600000 ms duration,
                        // j=1..3 gives 180000, 360000 and 540000.
                        double per = (double) (j * time) / 100D;
                        int r_time = (int) (per * totalSecond);
                        intTimeArray[j2] = r_time;
                    }
                } else {
                    // Number of whole repeats of time seconds that fit: "R60" on a 600000 ms
                    // duration gives 10 points at 60000, 120000 and so on up to 600000. The cast
                    // truncates, so 630000 also gives 10.
                    double maxTime = totalSecond / (time * 1000);
                    intTimeArray = new Integer[(int) maxTime];
                    for (int j = 1, j2 = 0; j <= maxTime; j++, j2++) {
                        intTimeArray[j2] = j * (time * 1000);
                    }
                }

            } else {
                if (arrTimeArray[i].contains("%")) {
                    // A plain percentage is a single point: "50%" of 600000 ms is 300000.
                    double per = (double) time / 100d;
                    time = (int) (per * totalSecond);
                    intTimeArray[i] = time;
                } else {
                    // A plain number is seconds: "90" becomes 90000.
                    time = time * 1000;
                    intTimeArray[i] = time;
                }
            }
        }
        Arrays.sort(intTimeArray); // 이진탐색을 이용하기 위해 오름차순으로 정렬해야함

        this.finalIntArray = intTimeArray;
    }

    /**
     * Answers whether any alert point lies in the inclusive range from startAlertMilliseconds to
     * milliseconds, returning 1 for yes and -1 for no. With points {180000, 360000}, the range
     * 175000 to 182000 hits index 0 and returns 1, while 190000 to 200000 moves past both and
     * returns -1. finalIntArray must be non-null and sorted.
     */
    public int binarySearch(long startAlertMilliseconds, long milliseconds) {
        int low = 0;
        int high = finalIntArray.length - 1;
        while (low <= high) {
            // 이진탐색 알고리즘
            int mid = low + (high - low) / 2;
            // 탐색범위의 중간값 구하기
            if (finalIntArray[mid]>= startAlertMilliseconds && finalIntArray[mid]<= milliseconds) {
                //탐색성공
                return 1;
            } else if (finalIntArray[mid]<startAlertMilliseconds) {
                //현재값이 타겟값보다 작을 때
                low = mid + 1;
                //검색 범위 변경.  ( low - mid - high )
                //현재값이 타겟값보다 작으므로 크게 조건을 변경
            } else if (finalIntArray[mid]> milliseconds) {
                //현재값이 타겟값보다 클 때
                high = mid - 1;
                //검색 범위 변경. ( low - mid - high )
                //현재값이 타겟값보다 크기 때문에 작게 조건을 변경
            }
        }
        //탐색실패
        return -1;
    }

    /**
     * Clears the carried-over time so a later resumeTimer does nothing.
     */
    public void resetTimer() {
        stopTimer();
        mRemainingTime = 0;
    }

    public void resumeTimer() {
        if (mRemainingTime > 0) {
            start();
        }
    }

    public void start() {
        DogPlayer player = activity.getPlayer();
        if (player == null || finalIntArray == null || finalIntArray.length <= 0) return;
        // A fresh Timer and TimerTask are built on each call because a cancelled Timer cannot
        // schedule again.
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                Log.e("===============>", "start");
                //플레이어 끝나기 10초 전에는 동작을 멈춤
                if (player.currentTime() > player.duration() - 10 * 1000) {
                    resetTimer();
                    return;
                }
                if (getPrevPlayTime(AlertPlayMod.this) != null) {
                    // The window runs from the stored position to now. Because the -1 branch
                    // returns before setPrevPlayTime, the stored position only moves on a hit, so
                    // the window keeps growing from the last alert.
                    int i = binarySearch(getPrevPlayTime(AlertPlayMod.this), player.currentTime());
                    if (i == -1) {
                        return;
                    } else if (i == 1) {
                        // Timer callbacks run on the timer's own thread, so the pause and the
                        // dialog are moved to the UI thread.
                        getActivity(AlertPlayMod.this).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                player.pause();
                                // Stopping here records the time left in the interval, so the OK
                                // handler's resumeTimer can continue with it.
                                stopTimer();
                                DialogBuilder dialogBuilder = PlayerSolahDialog.create(getActivity(AlertPlayMod.this))
                                        .setMessage(getAlertMsg(AlertPlayMod.this).isEmpty() ? "확인 후 수강을 계속 진행하십시오." : getAlertMsg(AlertPlayMod.this));
                                dialogBuilder.setPositiveButton(getActivity(AlertPlayMod.this).getString(R.string.ok),
                                                (dialogInterface) -> {
                                                    player.play();
                                                    resumeTimer();
                                                })
                                        .setOnDismissListener(new AlertDismissListener())
                                        .build().show();

                            }
                        });
                    }
                }
                setPrevPlayTime(AlertPlayMod.this, player.currentTime());
            }
        };


        // Check if resuming from a paused state
        long delayTime = mRemainingTime > 0 ? mRemainingTime : intervalSeconds;
        //time: 일정 시간 후 작업을 수행한다.
        //period: 매 시간마다 작업을 수행한다.
        mTimer.schedule(mTask, delayTime, intervalSeconds);
    }

    /** The alert dialog's dismiss: nothing to do, its OK button resumes. */
    static void ignoreDialog(DialogBuilder dialog) {
    }

    public void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
        }
        // 남은 시간 계산
        if (mTask != null) {
            long currentTime = System.currentTimeMillis(); // 현재 시간 가져오기
            long scheduledTime = mTask.scheduledExecutionTime(); // 작업이 예약된 시간 가져오기
            // Time left is the interval minus the time passed since the task's last scheduled run:
            // a run 3000 ms ago with a 7000 ms interval leaves 4000.
            mRemainingTime = intervalSeconds - (currentTime - scheduledTime);
        }
        Log.e("===============>", "stop");
    }

    /**
     * These static accessors let the anonymous task and dialog callbacks reach this instance's
     * state.
     */
    public static Yesterday2Activity getActivity(AlertPlayMod mod) {
        return mod.activity;
    }

    public static String getAlertMsg(AlertPlayMod mod) {
        return mod.alertMsg;
    }

    public static Long getPrevPlayTime(AlertPlayMod mod) {
        return mod.prevPlayTime;
    }

    public static void setPrevPlayTime(AlertPlayMod mod, Long line) {
        mod.prevPlayTime = line;
    }
}
