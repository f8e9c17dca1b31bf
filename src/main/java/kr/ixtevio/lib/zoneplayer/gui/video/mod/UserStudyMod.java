/*
 * Measures how long a lecture plays and reports it. start runs a 400 ms timer whose ticks are
 * posted to the handler; while the player plays, each tick adds 0.4 s of wall time to mNormalTime
 * and 0.4 s times playback speed to mRateTime. If the configured period is usable, a second timer
 * sends a JSON report every period seconds. sendRateStudyTimeListenerTask also sends a report, on
 * a new thread. Each report saves LMS info locally, broadcasts the JSON and may reset both
 * counters. stop cancels both timers.
 */
package kr.ixtevio.lib.zoneplayer.gui.video.mod;

import android.os.Handler;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import kr.ixtevio.lib.zoneplayer.biz.UserCallbackService;
import kr.ixtevio.lib.zoneplayer.data.playerdata.ZonePlayerData;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.Yesterday2Activity;
import kr.ixtevio.lib.zoneplayer.service.Debug;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayer;
import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;
import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings.SendTimeType;
import kr.ixtevio.lib.zoneplayer.util.Lib;

import org.json.JSONException;
import org.json.JSONObject;

public class UserStudyMod {

	public static final int PERIOD_RATE_TIME = 400;
	/**
	 * 0.4 seconds, the time each counting tick adds while playing.
	 */
	public static final float UNIT_RATE_TIME = ((float) PERIOD_RATE_TIME) / 1000;

	public static final String TAG = "UserStudyMod";

	Timer timer = null;
	Timer rateTimer = null;

	private Handler handler = new Handler();

	private Yesterday2Activity activity;

	public UserStudyMod(Yesterday2Activity activity) {
		this.activity = activity;
	}

	public class RateTimerTask extends TimerTask {

		private ZonePlayerData data;

		public RateTimerTask(ZonePlayerData data) {
			this.data = data;
		}

		@Override
		public void run() {
			// The work is posted to the handler, which is bound to the thread that built this
			// object, rather than done on the timer thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					DogPlayer player = activity.getPlayer();
					if (player != null) {
						if (player.isPlaying()) {
							/* cumulative rate-learning time */
							player.getStudyMod().addStudyTime();
						}
					}

					// Runs on every tick; countStudyTime repeats the playing check itself.
					countStudyTime(data);
				}
			});
		}
	};

	/* TIMERS */
	public class RateStudyTimeListenerTask extends TimerTask
	{
		private ZonePlayerData data;
		
		public RateStudyTimeListenerTask(ZonePlayerData data)
		{
			this.data = data;
		}
		
		@Override
		public void run()
		{
			// Runs directly on the Timer's own thread and always reports as not finished.
			_sendRateStudyTimeListenerTask(false, data);
		}
	}

	/**
	 * Builds and sends one report, returning early if data or player is null or the period is not
	 * usable, so on-demand sends also need a usable period.
	 */
	private void _sendRateStudyTimeListenerTask(boolean isFinished, ZonePlayerData data) {
		DogPlayer player = activity.getPlayer();
		if (data == null || player == null) {
			return;
		}

		/* studyTimeListenerPeriod data check */
		int period = getStudyTimePeriod();
		if (period <= 0) {
			return;
		}

		long progressTime = player.getStudyMod().getMaxTime();
		// progress-time stays an empty string unless the max time is positive.
		String progressStr = "";
		if(progressTime > 0)
		{
			progressStr = Long. toString(progressTime);
		}
		boolean isPlaying = player.isPlaying();

		JSONObject json = new JSONObject();
		try {
			json.put("course-id", data.courseID);
			json.put("lecture-id", data.lectureID);
			json.put("normal-time", getNormalTime(data));
			json.put("base-time", getNormalTime(data));
			json.put("rate-time", getRateTime(data));
			// Both keys carry the same value, the current time divided by 1000.
			json.put("play-cur-time", player.currentTime() / 1000); // seconds
			json.put("current-position", player.currentTime() / 1000); // seconds
			json.put("progress-time", progressStr);
			json.put("bookmark-list", activity.makeBookmarkList());
			// A final report is always flagged as not playing, whatever the player state.
			json.put("is-playing", isFinished ? false : isPlaying);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// - LMS Info 保存
		activity.saveLMSInfoToLocalDB(player.duration() / 1000, player.currentTime() / 1000, player.getStudyMod().getStudyTime(), progressTime / 1000);

		/* call studyTime listener service */
		UserCallbackService.sendActionStudyHistoryBroadcast(activity, json.toString());
		if (Debug.isDebugable(activity)) {
			Log.v(TAG, "send study info: " + json.toString());
		}

		// With this setting on, both counters restart at zero, so each report covers only the time
		// since the previous send.
		if (PlayerSettings.instance().getStudyTimeListenerIsClearAfterSended()) {
			clearStudyTime(data);
		}
	}

	/**
	 * Formats mNormalTime by the send-time setting: seconds use formatRateString, minutes send the
	 * value divided by 60; any other type returns an empty string.
	 */
	public synchronized String getNormalTime(ZonePlayerData data) {
		String res = "";
		SendTimeType sendTimeType = PlayerSettings.instance().getStudyTimeListenerSendTimeType();
		switch (sendTimeType) {
		case SECONDS:
			res = Lib.formatRateString(data.mNormalTime);
			break;
		case MINUTES:
			res = Lib.getFormatDouble(data.mNormalTime / 60);
			break;
		}
		return res;
	}

	/**
	 * Same as getNormalTime, applied to the speed-weighted mRateTime.
	 */
	public synchronized String getRateTime(ZonePlayerData data) {
		String res = "";
		SendTimeType sendTimeType = PlayerSettings.instance().getStudyTimeListenerSendTimeType();
		switch (sendTimeType) {
		case SECONDS:
			res = Lib.formatRateString(data.mRateTime);
			break;
		case MINUTES:
			res = Lib.getFormatDouble(data.mRateTime / 60);
			break;
		}
		return res;
	}

	public int getStudyTimePeriod() {
		int period = 0;
		period = PlayerSettings.instance().getStudyTimeListenerPeriod();
		// The period must be above the minimum: with a minimum of 10, a period of 10 gives 0 and
		// 30 gives 30.
		if (period <= PlayerSettings.instance().getStudyTimeListenerMinPeriod() || period <= 0) {
			period = 0;
		}
		return period;
	}

	public synchronized void sendRateStudyTimeListenerTask(boolean isFinished, ZonePlayerData data) {
		// The send runs off the caller's thread; only the formatting and clearing calls it makes
		// lock this object.
		new Thread(new SendThread(isFinished, data)).start();
	}
	
	public class SendThread implements Runnable
	{
		private boolean isFinished;
		private ZonePlayerData data;
		
		public SendThread(boolean isFinished, ZonePlayerData data)
		{
			this.isFinished = isFinished;
			this.data = data;
		}
		
		@Override
		public void run()
		{
			_sendRateStudyTimeListenerTask(isFinished, data);
		}
	}

	public synchronized void clearStudyTime(ZonePlayerData data) {
		if (data != null) {
			data.mNormalTime = 0;
			data.mRateTime = 0;
		}
	}

	/**
	 * While playing, each call adds 0.4 to mNormalTime and 0.4 times speed to mRateTime; at speed
	 * 1.5 one tick adds 0.6.
	 */
	public synchronized void countStudyTime(ZonePlayerData data) {
		DogPlayer player = activity.getPlayer();
		if (player != null) {
			if (player.isPlaying()) {
				data.mNormalTime += UNIT_RATE_TIME;
				data.mRateTime += (UNIT_RATE_TIME * player.getPlaybackSpeed());
			}
		}
	}

	public synchronized void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (rateTimer != null) {
			rateTimer.cancel();
			rateTimer = null;
		}
	}

	public synchronized void start(ZonePlayerData data) {
		// Cancels any earlier timers so repeated start calls do not stack counters or report
		// timers.
		stop();
		timer = new Timer();
		timer.schedule(new RateTimerTask(data), PERIOD_RATE_TIME, PERIOD_RATE_TIME);
		
		int period = getStudyTimePeriod();
		if (period > 0) {
			rateTimer = new Timer();
			// The period is in seconds: 60 gives a first report after 60000 ms and then one every
			// 60000 ms.
			rateTimer.schedule(new RateStudyTimeListenerTask(data), period * 1000, period * 1000);
		}
	}

}
