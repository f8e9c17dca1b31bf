/*
 * Checks DRM authorization repeatedly during playback and stops the player with an error dialog
 * when the check fails. start schedules a DRMTimerTask 10 s later, repeating every drmTime seconds
 * (at least 10), once if drmTime parses to 0, and not at all if it is blank. The task builds the
 * DRM URL from ZonePlayerData and device details, issues a GET, and hands JSON to parseDRMResponse
 * or plain text to parseDRMPlainResponse. Showing the error dialog cancels the timer, and the
 * dialog's callback in onDialog finishes the activity.
 */
package kr.ixtevio.lib.zoneplayer.gui.video.mod;

import android.content.Context;
import android.os.Handler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.data.playerdata.ZonePlayerData;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.Yesterday2Activity;
import kr.ixtevio.lib.zoneplayer.service.database.ContentsDatabaseImpl;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayerImpl;
import kr.ixtevio.lib.zoneplayer.util.Lib;
import kr.ixtevio.lib.zoneplayer.widget.PlayerDialog;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.StringUtils;

public class UserDRMMod implements PlayerDialog.Listener {

	private Yesterday2Activity activity;
	private ContentsDatabaseImpl cb;
	
	private Timer timer = null;
	private Handler handler = new Handler();
	
	public UserDRMMod(Yesterday2Activity activity, ContentsDatabaseImpl cb)
	{
		this.activity = activity;
		this.cb = cb;
	}
	
	private String makeDRMURL(ZonePlayerData zonePlayerData)
	{
		String strURL = null;
		
		// Returns null unless data, userID and drmURL are present; siteID is not checked here.
		if(zonePlayerData != null 
			&& StringUtils.isNotBlank(zonePlayerData.userID) 
			&& StringUtils.isNotBlank(zonePlayerData.drmURL))
		{
			String strDelim = "?";
			if(zonePlayerData.drmURL.contains("?"))
			{
				strDelim = "&";
			}
			
			String strDrmID = "";
			if(StringUtils.isNotBlank(zonePlayerData.drmID))
			{
				try
				{
					// drmID and extInfo are URL-encoded, falling back to the raw value if encoding
					// throws; the other values are appended as they are.
					strDrmID = URLEncoder.encode(zonePlayerData.drmID, "UTF-8");
				}
				catch (UnsupportedEncodingException e)
				{
					strDrmID = zonePlayerData.drmID;
				}
			}
			String strExtInfo = "";
			if(StringUtils.isNotBlank(zonePlayerData.extInfo))
			{
				try 
				{
					strExtInfo = URLEncoder.encode(zonePlayerData.extInfo, "UTF-8");
				} 
				catch (UnsupportedEncodingException e) 
				{
					strExtInfo = zonePlayerData.extInfo;
				}
			}
			
			String strDeviceInfo = Lib.getDeviceUUID(activity.getApplicationContext());
			String strDeviceModel = Lib.getModelName();
			String strOSName = Lib.getOsName();
			String strAppVersion = Lib.getAppVersionName(activity.getApplicationContext());
			// A fresh local timestamp for every request, so each check carries the time it was
			// sent.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String strTimeStamp = sdf.format(new Date());
			
			StringBuilder sb = new StringBuilder();
			sb.append(zonePlayerData.drmURL)
				.append(strDelim)
				.append("site-id=")
				.append(zonePlayerData.siteID)
				.append("&user-id=")
				.append(zonePlayerData.userID)
				.append("&drm-id=")
				.append(strDrmID)
				.append("&drmauthid=")
				.append(strDrmID)
				.append("&ext-info=")
				.append(strExtInfo)
				.append("&deviceinfo=")
				.append(strDeviceInfo)
				.append("&device-id=")
				.append(strDeviceInfo)							
				.append("&device-model=")
				.append(strDeviceModel)	
				.append("&device-os=")
				.append("Android")
				.append("&os-version=")
				.append(strOSName)
				.append("&app-version=")
				.append(strAppVersion)
				.append("&status=")
				.append("1")
				.append("&time-stamp=")
				.append(strTimeStamp)
				.append("&mode=")
				.append(StringUtils.equals(zonePlayerData.isLocalPlay, "1") ? "DRM" : "STREAMING");
			strURL = sb.toString();
		}
		return strURL;
	}
	
	private void parseDRMPlainResponse(final String strResponse)
	{
		// Only a plain "0" opens the error dialog; other text is ignored.
		if(strResponse != null && strResponse.trim().equals(UserAuthMod.RESPONSE_AUTH_NO))
		{
			// 서버가 평문 "0"을 보내면 DRM 오류로 판단
			handler.post(new Runnable() {					
				@Override
				public void run() {
					dialogDRMError(null);
				}
			});
		}
	}
	
	private void parseDRMResponse(JSONObject json)
	{
		DogPlayerImpl player = this.activity.getPlayer();
		
		if(json != null)
		{
			try 
			{
				// Unlike UserAuthMod, a missing code is null and counts as failure. E.g.
				// {"code":"1"} does nothing; {"code":"2","message":"m"} stops a playing player and
				// shows "m".
				String strCode = json.has("code") ? json.getString("code") : null;
				String strMessage = json.has("message") ? json.getString("message") : null;
				
				if(!StringUtils.equals(strCode, "1"))
				{
					if (player != null) {
						if (player.isPlaying()) {
							player.stop(true);
						}
					}
					
					dialogDRMError(strMessage);
				}
			} 
			catch (JSONException e) 
			{
				// A field that cannot be read shows the dialog with the default message.
				dialogDRMError(null);
			}
		}
	}
	
	public void dialogDRMError(String strMessage) {
		DogPlayerImpl player = this.activity.getPlayer();
		
		// A finishing activity gets no dialog, and this call then leaves the timer running.
		if (activity.isFinishing()) {
			return;
		}
		
		if(player != null) {
			// Playback pauses before the dialog appears, even where parseDRMResponse already
			// stopped it.
			player.pause();
		}
		
		PlayerDialog dialog;
		
		if(StringUtils.isNotBlank(strMessage)) {
			dialog = new PlayerDialog(PlayerDialog.STATE.DIALOG_DRM_ERROR, 0, strMessage, this);
		} else {
			dialog = new PlayerDialog(PlayerDialog.STATE.DIALOG_DRM_ERROR, 0, activity.getResources().getString(R.string.dialog_message_drm_error), this);
		}
		
		dialog.show(activity.getSupportFragmentManager(), "ZONEPLAYER_DIALOG");
		// Cancelling the timer stops further checks while the dialog is up.
		stop();
	}
	
	public synchronized void start(ZonePlayerData zonePlayerData)
	{
		// Cancels any previous timer so only one check schedule runs.
		stop();
		
		String strDrmURL = zonePlayerData.drmTime;
		if(StringUtils.isNotBlank(strDrmURL))
		{
			strDrmURL = strDrmURL.trim();
			int nDRMTime = 0;
			
			try
			{
				nDRMTime = Integer.parseInt(strDrmURL);
			}
			catch(NumberFormatException e)
			{
				
			}
			
			DRMTimerTask task = new DRMTimerTask(activity, zonePlayerData);
			
			timer = new Timer();
			// E.g. "0" or "abc" checks once after 10 s; "5" repeats every 10 s; "60" repeats every
			// 60 s, each starting after 10 s.
			if (nDRMTime == 0) {
				timer.schedule(task, 10000);
			} else {
				timer.schedule(task, 10000, (nDRMTime < 10 ? 10 : nDRMTime) * 1000);
			}
		}
	}
	
	public synchronized void stop()
	{
		if(timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}
	
	public class DRMTimerTask extends TimerTask {
		private Context context;
		private ZonePlayerData data;

		public DRMTimerTask(Context context, ZonePlayerData data) {
			this.context = context;
			this.data = data;
		}

		@Override
		public void run() {
			Yesterday2Activity activity = ((Yesterday2Activity) context);
			
			// 재생 완료 다이얼로그가 떠 있거나 종료 예정이면 task 진입 금지
			if (data == null) return;
			// Skipped ticks leave the timer running, so checks resume once the condition clears.
			if (activity.isPlayCompleteDialog() || activity.isWillBeFinish()) return;
			
			String url = buildDRMURL(UserDRMMod.this, data);
			String strResponse = SafeNetwork.httpGet(context, url, data.cookie);
			
			JSONObject json = null;
			
			// A null or blank response is ignored.
			if(StringUtils.isNotBlank(strResponse)) {
				try {
					json = new JSONObject(strResponse);	
				} catch (JSONException e) {
					parseDRMPlainResponse(strResponse);
					return;
				}
				
				parseDRMResponse(json);
			}
		}
	}

	@Override
	public void onDialog(PlayerDialog.STATE state, int i, int i1) {
		// Closing the DRM error dialog always finishes the activity; other dialog states are
		// ignored.
		if (state == PlayerDialog.STATE.DIALOG_DRM_ERROR) {
			activity.finishActivity();
			return;
		}	
	}
	
	/**
	 * Static entry point that delegates to makeDRMURL on the given instance; used by DRMTimerTask.
	 */
	public static String buildDRMURL(UserDRMMod user, ZonePlayerData zonePlayerData) {
		return user.makeDRMURL(zonePlayerData);
	}

	public static void handleDRMPlainResponse(UserDRMMod user, String strResponse) {
		user.parseDRMPlainResponse(strResponse);
	}
	
	public static void handleDRMResponse(UserDRMMod mode, JSONObject json) {
		mode.parseDRMResponse(json);
	}
}
