/*
 * Picks the playback data to load, checks that it can be played over the current network, and
 * stores it on the activity, which later prepares playback from it. For NEXT or PREVIOUS it asks
 * PlayerSettings for the neighbouring item. For NONE it builds data from the activity's intent,
 * but only for a view action. background fills in the activity's data and nextPrevData, and post
 * reads both back to either report an error or call preparePlayBack. The constructor sets the
 * activity's running-starter flag and finished clears it.
 */
package kr.ixtevio.lib.zoneplayer.gui.video.activity.v2;

import android.content.Intent;
import android.util.Log;

import pellabex.android.util.BackgroundTask;

import app.core.StringUtils;

import kr.ixtevio.lib.zoneplayer.biz.UserCallbackService;
import kr.ixtevio.lib.zoneplayer.data.MrlData;
import kr.ixtevio.lib.zoneplayer.data.playerdata.ZonePlayerData;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.Dog2Activity;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayer;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayerImpl;
import kr.ixtevio.lib.zoneplayer.service.player.needs.SourceData;
import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;
import kr.ixtevio.lib.zoneplayer.service.state.TitleType;
import kr.ixtevio.lib.zoneplayer.util.ConfigurationManager;
import kr.ixtevio.lib.zoneplayer.util.Lib;
import kr.ixtevio.lib.zoneplayer.util.NetUtil;

public class PlayerStarter extends BackgroundTask {
	/**
	 * Direction of the item to load; NONE means the data comes from the activity's intent rather
	 * than from a neighbouring item.
	 */
	public static enum NextPreviousType {
		NONE(0), NEXT(1), PREVIOUS(2);

		private int value;

		private NextPreviousType(int value) {
			this.value = value;
		}

		public int getValue() {
			return this.value;
		}
	}

	/**
	 * @category base components
	 */
	private Dog2Activity activity;
	private NextPreviousType nextPreviousType;

	/**
	 * @category runing values
	 */
	private boolean isCheckMobileNetworkPermission;
	private boolean isCheckOnlyNetworks;

	/**
	 * Lets the UI-thread runnables below reach the activity through the enclosing instance.
	 */
	public static Dog2Activity getActivity(PlayerStarter instance) {
		return instance.activity;
	}

	/**
	 * Download playback needs no network and returns true at once. Otherwise it fails on airplane
	 * mode, then polls every 100 ms until the network is up. For example, with a 3000 ms wait it
	 * gives up after about 30 polls. It blocks the calling thread and posts its dialogs to the UI
	 * thread.
	 */
	private boolean checkEnableNetwork(SourceData sourceData) {
		if (!activity.isDownloadPlay(sourceData)) {
			Log.v(">>>>>>", ">>>>> No download file.");

			DogPlayer player = activity.getPlayer();
			// With no player yet, the airplane-mode check is skipped and only the polling below
			// applies.
			if (player != null && player.isAirplaneMode()) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						PlayerStarter.getActivity(PlayerStarter.this).dialogAirplainMode();
					}
				});

				return false;
			}

			// wait for the network up to the configured timeout
			long startedTime = System.currentTimeMillis();
			while (!NetUtil.isEnableNetwork3(activity.getApplicationContext())) {
				if (System.currentTimeMillis() - startedTime > PlayerSettings.instance().getWaitTimeForNetwork()) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							PlayerStarter.getActivity(PlayerStarter.this).dialogNetworkIsNotEnabled();
						}
					});

					return false;
				}

				// An interrupted sleep is ignored and polling continues until the timeout.
				try {
					Thread.sleep(100);
				} catch (Exception e) {
				}
			}

			return true;
		}

		return true;
	}

	/**
	 * When mobile data is not allowed, it pauses any current player and shows the warning on the
	 * UI thread, then reports false.
	 */
	private boolean checkMobileNetworkPermission(SourceData sourceData) {
		if (isMobileNetworkAllowed(sourceData)) {
			return true;
		}

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DogPlayerImpl player = PlayerStarter.getActivity(PlayerStarter.this).getPlayer();
				if (player != null) {
					player.pause();
				}

				PlayerStarter.getActivity(PlayerStarter.this).dialogNetworkWarning();
			}
		});

		return false;
	}

	/**
	 * The stored next or previous data wins when it is not blank, and the request URL is the
	 * fallback. For example, a blank nextData with a non-blank requestNextURL yields the URL. If
	 * both are blank the result is null, and NONE always gives null.
	 */
	public static String getNextPrevPlayerString(ZonePlayerData zonePlayerData, NextPreviousType nextPrevType) {
		String next = null;
		switch (nextPrevType) {
		case NEXT:
			next = !StringUtils.isNotBlank(zonePlayerData.nextData) ? null : zonePlayerData.nextData;
			if (next == null)
				next = !StringUtils.isNotBlank(zonePlayerData.requestNextURL) ? null : zonePlayerData.requestNextURL;

			break;
		case PREVIOUS:
			next = !StringUtils.isNotBlank(zonePlayerData.prevData) ? null : zonePlayerData.prevData;
			if (next == null)
				next = !StringUtils.isNotBlank(zonePlayerData.requestPrevURL) ? null : zonePlayerData.requestPrevURL;

			break;
		case NONE:
			break;

		}

		return next;
	}

	/**
	 * Set only for NEXT and PREVIOUS in background; post passes it to onPostExecuteErorr when no
	 * data was loaded.
	 */
	private String nextPrevData;

	public PlayerStarter(Dog2Activity contextActivity) {
		this(contextActivity, NextPreviousType.NONE);
	}

	/**
	 * By default the mobile-data permission is checked and the task goes on to store the data; the
	 * chainable setters below change that.
	 */
	public PlayerStarter(Dog2Activity contextActivity, NextPreviousType nextPrevType) {
		super(contextActivity);
		this.activity = contextActivity;
		this.nextPreviousType = nextPrevType;

		isCheckMobileNetworkPermission = true;
		isCheckOnlyNetworks = false;

		activity.setIsRunningPlayerStarter(true);
	}

	@Override
	public boolean background() {
		ZonePlayerData zonePlayerData = null;

		switch (nextPreviousType) {
		case NEXT:
		case PREVIOUS:
			zonePlayerData = activity.getZonePlayerData();

			nextPrevData = getNextPrevPlayerString(zonePlayerData, nextPreviousType);
			ZonePlayerData nextPlayerData = PlayerSettings.instance().getNextPlayerData(activity, zonePlayerData,
					activity.getInfoUrl(), nextPreviousType);

			// A null lookup keeps the activity's current data, so the current item is prepared
			// again instead of failing.
			if (nextPlayerData != null) {
				if (StringUtils.isNotBlank(nextPlayerData.reqVersion)) {
					if (Lib.isLowerReqVersion(activity.getApplicationContext(), nextPlayerData.reqVersion)) {
						activity.dialogUpdateAlert();
						return false;
					}
				}
				zonePlayerData = nextPlayerData;
			}

			break;
		default:
			// Only an ACTION_VIEW intent yields data here; any other action leaves it null and the
			// task returns false.
			if (activity.getIntent().getAction() != null && activity.getIntent().getAction().equals(Intent.ACTION_VIEW)) {
				zonePlayerData = activity.initData();
			}

			break;
		}

		if (zonePlayerData == null)
			return false;

		SourceData sourceData = activity.parseSourceData(zonePlayerData);

		if (!checkEnableNetwork(sourceData)) {
			return false;
		}

		if (isCheckMobileNetworkPermission) {
			if (!checkMobileNetworkPermission(sourceData))
				return false;
		}

		// Check-only mode stops once the network checks pass, before anything is stored on the
		// activity.
		if (isCheckOnlyNetworks)
			return false;

		// The new data must be stored before post runs, since post reads it back from the activity
		// rather than from this task.
		activity.setZonePlayerData(zonePlayerData);

		activity.getBookmarkWebMod().reset();

		activity.patchPreroll(zonePlayerData);

		UserCallbackService.sendActionReceivePlayData(activity, zonePlayerData.courseID, zonePlayerData.lectureID);

		return true;
	}

	/**
	 * The running flag is cleared whether or not an exception occurred.
	 */
	@Override
	public void finished(Exception e) {
		if (e != null)
			e.printStackTrace();

		activity.setIsRunningPlayerStarter(false);
	}

	/**
	 * Any one of these allows playback: Wi-Fi, the stored allow-data setting, a downloaded source,
	 * or the player's own network-state flag.
	 */
	public boolean isMobileNetworkAllowed(SourceData sourceData) {
		boolean allowPlayNetworkState;

		DogPlayer player = activity.getPlayer();

		allowPlayNetworkState = Lib.isWifi(activity.getApplicationContext())
				|| ConfigurationManager.getAllowDataNetwork(activity.getApplicationContext())
				|| activity.isDownloadPlay(sourceData) || (player != null && player.isAllowNetworkState2());

		return allowPlayNetworkState;
	}

	@Override
	public boolean previous() {
		return true;
	}

	/**
	 * A null activity data only reports an error for NEXT and PREVIOUS; with NONE nothing happens.
	 */
	@Override
	public void post() {
		ZonePlayerData zonePlayerData = activity.getZonePlayerData();

		DogPlayer player = activity.getPlayer();

		if (zonePlayerData == null) {
			switch (nextPreviousType) {
			case NEXT:
			case PREVIOUS:
				activity.onPostExecuteErorr(nextPrevData);
				break;
			default:
				break;
			}
		} else {
			MrlData mrlData = zonePlayerData.getMrlData();

			String startTime = null;
			boolean sameStreamWithLast = false;

			String lastSourceUrl = player.getCurrentSourceUrl();
			long lastCurrentTime = player.getLastCurrentTime();
			// Reopening the same stream resumes from the player's last position in whole seconds.
			// For example, 125400 ms gives "125", since the long division already truncates before
			// floor. A position of 1000 ms or less gives "0". A different stream uses the data's
			// saved playCurTime.
			if (lastSourceUrl != null && lastSourceUrl.equals(mrlData.url)) {
				startTime = (lastCurrentTime > 1000) ? (int) Math.floor(lastCurrentTime / 1000) + "" : "0";
				sameStreamWithLast = true;
			} else {
				startTime = zonePlayerData.playCurTime;
			}

			activity.preparePlayBack(mrlData.url,
					PlayerSettings.instance().getPlayerSourceTitle(activity, zonePlayerData, TitleType.NORMAL),
					startTime, sameStreamWithLast);

			// HLS sources switch the activity into real online-play mode after playback is
			// prepared.
			if (player.isHls()) {
				activity.setRealOnlinePlay();
			}
		}
	}

	/**
	 * Returns this so it can be chained with the constructor.
	 */
	public PlayerStarter setCheckOnlyNetworks() {
		this.isCheckOnlyNetworks = true;
		return this;
	}

	public PlayerStarter setNotCheckMobileNetwork() {
		this.isCheckMobileNetworkPermission = false;
		return this;
	}

}
