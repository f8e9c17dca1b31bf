/*
 * Abstract base activity for video playback that builds a DogPlayer from the launch intent in
 * onCreate and exposes it through getPlayer. It also tracks its created, resumed and destroyed
 * states as flags guarded by the instance lock, so other threads can query them. It caches the
 * current intent and uses it to choose between download and online playback. Subclasses supply
 * onBeginPlayer and isAirplaneMode, and may override the help-button hooks.
 */
package kr.ixtevio.lib.zoneplayer.gui.video.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.appcompat.app.AppCompatActivity;

import app.core.StringUtils;
import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.data.BaseInterface;
import kr.ixtevio.lib.zoneplayer.data.intentdata.IntentDataDefine;
import kr.ixtevio.lib.zoneplayer.data.intentdata.IntentDataParserListener;
import kr.ixtevio.lib.zoneplayer.data.playerdata.ZonePlayerData;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayer;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayerFactory;
import kr.ixtevio.lib.zoneplayer.service.player.needs.SourceData;
import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;
import kr.ixtevio.lib.zoneplayer.widget.PlayerDialog;

public abstract class Base2Activity 
	extends AppCompatActivity
	implements PlayerDialog.Listener, 
	IntentDataParserListener,BaseInterface,IntentDataDefine {

	public static final String TAG_NAME = "Base2Activity";

	/**
	 * Stays null until onCreate runs. getPlayer reads it under the lock, but isDownloadPlay and
	 * isEnableSpeedPlayer read it directly.
	 */
	protected DogPlayer player2 = null;

	private boolean isActivityResume = false;
	private boolean isActivityCreated = false;
	private boolean isActivityDestory = false;

	private boolean _isRunningPlayerStarter = false;

	public abstract void onBeginPlayer(boolean isReload);
	public abstract boolean isAirplaneMode();

	@CallSuper
	public void setRealOnlinePlay(){
	}

	/**
	 * Caches the intent; setIntent overwrites it, so after a new intent arrives getIntent returns
	 * that one rather than the launch intent.
	 */
	private Intent currentIntent = null;
	@Override
	public synchronized Intent getIntent() {
		if(currentIntent == null){
			currentIntent = super.getIntent();
		}
		return this.currentIntent;
	}
	
	public Context getContext(){
		return this;
	}
	
	public Dog2Activity getActivity(){
		return (Dog2Activity)this;
	}

	public synchronized DogPlayer getPlayer() {
		return player2;
	}

	public synchronized boolean isActivityCreated() {
		return isActivityCreated;
	}
	public synchronized boolean isActivityDestory() {
		return isActivityDestory;
	}
	public synchronized boolean isActivityResume() {
		return isActivityResume;
	}
	public boolean isDownloadPlay() {
		boolean isDownloadPlay = false;

		// Returns true when the intent's data host matches the host_download_play string resource.
		// Otherwise it uses the player's local-file flag, and returns false when there is no
		// player yet, for example before onCreate.
		if (getIntent().getData() != null
				&& StringUtils.equals(getIntent().getData()
				.getHost(), getString(kr.ixtevio.lib.zoneplayer.R.string.host_download_play))) {
			isDownloadPlay = true;
		} else if (this.player2 != null) {
			isDownloadPlay = this.player2.isLocalFile();
		}
		return isDownloadPlay;
	}
	public boolean isEnablePopupPlayer() {
		return Build.VERSION.SDK_INT >= 26;
	}
	public boolean isEnableSoundPlayer() {
		return true;
	}
	public boolean isEnableSpeedPlayer(){
		if(this.player2 != null){
			return this.player2.isEnableSpeed();
		}
		return false;
	}
	/**
	 * Exact negation, so with no matching host and no player this reports online playback.
	 */
	public boolean isOnlinePlay() {
		return (!this.isDownloadPlay());
	}
	public synchronized boolean isRunningPlayerStarter() {
		return _isRunningPlayerStarter;
	}
	public boolean isUseBookmark(ZonePlayerData zoneAPIData){
		// A non-blank bookmarkOff decides the result: "1" turns bookmarks off, and any other value
		// such as "0" turns them on. Null data or a blank value falls back to the global
		// PlayerSettings choice.
		if(zoneAPIData != null && StringUtils.isNotBlank(zoneAPIData.bookmarkOff)){
			return StringUtils.equals(zoneAPIData.bookmarkOff, "1") == false;
		}
		return PlayerSettings.instance().isUseBookmark();
	}
	public void log(String message) {
		android.util.Log.v(">>>>>>", "["+TAG_NAME + "] " + message);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//플레이어 객체를 만든다.
		this.player2 = DogPlayerFactory.createDogPlayerCompat(this, this.getIntent(), isAirplaneMode());

		// Set only after player2 is assigned, so callers that see created as true also see the
		// factory's result.
		synchronized(this){
			this.isActivityCreated = true;
		}
	}

	@Override
	public void onDestroy() {
		// Flags change before super.onDestroy, so code running during teardown already sees the
		// activity as destroyed.
		synchronized(this){
			this.isActivityCreated = false;
			this.isActivityDestory = true;
		}

		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		
		synchronized(this){
			this.isActivityResume = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		synchronized(this){
			this.isActivityResume = true;
		}
	}
	
	@Override
	public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// On API 26 and later the flags overload is used with RECEIVER_NOT_EXPORTED, so broadcasts
		// sent by other apps are not delivered to these receivers.
		if(Build.VERSION.SDK_INT >= 26){
			return super.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}else{
			return super.registerReceiver(receiver, filter);
		}
	}
	
	@Override
	public synchronized void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		this.currentIntent = newIntent;
	}

	public synchronized void setIsRunningPlayerStarter(boolean isRunning) {
		this._isRunningPlayerStarter = isRunning;
	}
	/**
	 * Same host check as isDownloadPlay(), but falls back to the given source's local-file flag
	 * instead of the player's.
	 */
	public boolean isDownloadPlay(SourceData source_data) {
		boolean isDownloadPlay = false;

		if (getIntent().getData() != null
				&& StringUtils.equals(getIntent().getData()
				.getHost(), getString(kr.ixtevio.lib.zoneplayer.R.string.host_download_play))) {
			isDownloadPlay = true;
		} else if (source_data != null) {
			isDownloadPlay = source_data.isLocalFile();
		}
		return isDownloadPlay;
	}

	/**
	 * Hook for subclasses: by default the help button is hidden and clicking it does nothing.
	 */
	public boolean custom_IsVisibleHelpButton() {
		return false;
	}

	public void custom_OnClickHelpButton() {
	}
}
