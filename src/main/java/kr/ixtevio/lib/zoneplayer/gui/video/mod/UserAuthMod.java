/*
 * Runs periodic user-authorization requests while a video plays and closes the player when the
 * server rejects the user. start reads the interval from authTime and schedules an
 * AuthSingleTimerTask that calls the auth URL at once and then at every interval. The first
 * request of a schedule is sent as LmsMode.START and later ones as PLAY, tracked by the shared
 * isSendFirstAuth flag. Each response comes back through onAuthorization, which parses JSON or
 * plain text; a "0" code shows a toast and finishes the activity. stop cancels the timer, clears
 * the flag and, given data, sends an END request on its own thread.
 */
package kr.ixtevio.lib.zoneplayer.gui.video.mod;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.data.playerdata.ZonePlayerData;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.Yesterday2Activity;
import kr.ixtevio.lib.zoneplayer.network.AuthorizationListener;
import kr.ixtevio.lib.zoneplayer.service.database.ContentsDatabaseImpl;
import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;
import kr.ixtevio.lib.zoneplayer.service.state.lms.LmsMode;
import kr.ixtevio.lib.zoneplayer.util.Lib;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.StringUtils;

public class UserAuthMod implements AuthorizationListener {

	/**
	 * Failure code, compared with both a plain-text body and the JSON "code" field; UserDRMMod
	 * reuses it for its plain-text check.
	 */
	public static final String RESPONSE_AUTH_NO = "0";
	
	private Yesterday2Activity activity;
	private ContentsDatabaseImpl cb;
	
	private Timer timer = null;
	private Handler handler = new Handler();
	/**
	 * Data of the running schedule, kept so the next start can send END for it; stays null when
	 * start schedules nothing.
	 */
	private ZonePlayerData lastData = null;
	/**
	 * Cleared on every stop, so the first request after each start goes out as START.
	 */
	private boolean isSendFirstAuth; // 첫 인증 보냈는지 여부
	
	
	public UserAuthMod(Yesterday2Activity activity, ContentsDatabaseImpl cb)
	{
		this.activity = activity;
		this.cb = cb;
	}
	
	private void parseAuthPlainResponse(final String strResponse)
	{
		// Trimming lets a "0" with surrounding whitespace or a newline still count; any other
		// plain text is ignored.
		if(strResponse != null && strResponse.trim().equals(UserAuthMod.RESPONSE_AUTH_NO))
		{
			// 서버가 평문 "0"을 보내면 교육생이 유효하지 않은것으로 판단
			handler.post(new Runnable() {					
				@Override
				public void run() {
					activity.toast(activity.getResources().getString(R.string.toast_fail_auth_user));
				}
			});
			
			// The toast is posted to the handler, but finishActivity runs right away on the
			// calling thread.
			activity.finishActivity();
		}
	}
	
	private void parseAuthResponse(JSONObject json)
	{
		if(json != null)
		{
			try
			{
				// A missing code defaults to "1", so JSON without a code never fails; e.g.
				// {"code":"0"} with no message shows the default fail string and finishes.
				final String strCode = json.has("code") ? json.getString("code") : "1";
				final String strMessage = json.has("message") ? json.getString("message") : activity.getResources().getString(R.string.toast_fail_auth_user);

				if(StringUtils.equals(strCode, UserAuthMod.RESPONSE_AUTH_NO))
				{
					handler.post(new Runnable() {					
						@Override
						public void run() {
							activity.toast(strMessage);
						}
					});
					
					activity.finishActivity();
				}
			}
			catch (JSONException e)
			{
				// A bad field is only logged and playback goes on.
				Lib.log("auth response json fail: " + json.toString());
			}
		}
	}
	
	public class AuthSingleTimerTask extends TimerTask  {
		
		private Context context;
		private String url;
		private String siteId;
		private String userId;
		private String playId;
		private String deviceInfo;
		private String mrl;
		private AuthorizationListener listener;

		public AuthSingleTimerTask(Context context, String url, String siteId, String userId, String playId, String deviceInfo, String mrl, AuthorizationListener listener) {
			this.context = context;
			this.url = url;
			this.siteId = siteId;
			this.userId = userId;
			this.playId = playId;
			this.deviceInfo = deviceInfo;
			this.mrl = mrl;
			this.listener = listener;
		}
		
		@Override
		public void run() {
			// Works only when the context is a Yesterday2Activity; start always passes the
			// activity.
			Yesterday2Activity activity = ((Yesterday2Activity) context);
			
			// 재생 완료 다이얼로그가 떠 있으면 task 진입 금지
			if(!StringUtils.isBlank(this.url)) {
				String authURL;
				// A skipped tick leaves the flag unset and the timer running, so START is sent on
				// the first tick after the dialog closes.
				if (activity.isPlayCompleteDialog()) {
					return;
				} else if (!UserAuthMod.isSendFirstAuth(UserAuthMod.this)) {
					authURL = buildAuthURL(UserAuthMod.this, this.url, LmsMode.START, this.siteId, this.userId, this.playId, this.deviceInfo, this.mrl);
					// The flag lives on the outer instance, so later ticks of this timer build
					// PLAY URLs until stop clears it.
					UserAuthMod.setSendFirstAuth(UserAuthMod.this);
				} else {
					authURL = buildAuthURL(UserAuthMod.this, this.url, LmsMode.PLAY, this.siteId, this.userId, this.playId, this.deviceInfo, this.mrl);
				}
				
				String response = null;
				
				try {
					// Network exceptions are swallowed; response stays null and onAuthorization
					// ignores it.
					response = SafeNetwork.httpGet(this.context, authURL, activity.getZonePlayerData().cookie);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// When created by start, the listener is this UserAuthMod itself.
				if (this.listener != null) {
					this.listener.onAuthorization(response);
				}
			}
		}
	}
	
	/**
	 * Runs the END request on a new thread so stop does not wait on the network.
	 */
	private void sendAuthEnd(ZonePlayerData zonePlayerData)
	{
		(new SendAuthEnd(activity, zonePlayerData)).start();
	}
	
	public class SendAuthEnd extends Thread   {
		private Context context;
		private ZonePlayerData data;
		
		public SendAuthEnd(Context context, ZonePlayerData data) {
			this.context = context;
			this.data = data;
		}

		@Override
		public void run() {
			String strBaseURL = data.authURL;
			String strSiteID = data.siteID;
			String strUserID = data.userID;
			String strDeviceUUID = Lib.getDeviceUUID(context.getApplicationContext());
			String strMrl = this.data.mrl;
			
			// Same precondition as generateAuthURL; if any value is blank no END request is sent.
			if(StringUtils.isNotBlank(strBaseURL) && StringUtils.isNotBlank(strSiteID) && StringUtils.isNotBlank(strUserID))
			{
				String strURL = buildAuthURL(UserAuthMod.this, strBaseURL, LmsMode.END, strSiteID, strUserID, "", strDeviceUUID, strMrl);
				try {
					SafeNetwork.httpGet(context, strURL, this.data.cookie);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public synchronized void start(ZonePlayerData zonePlayerData)
	{
		// Stopping with the previous data ends the old session (END request) before a new one
		// starts, and resets the START flag.
		this.stop(lastData);
		lastData = null;
		String strAuthTimer = zonePlayerData.authTime;
		
		if(StringUtils.isNotBlank(strAuthTimer))
		{
			strAuthTimer = strAuthTimer.trim();
			// "0" turns authorization off; text that fails to parse leaves nAuthTime at 0 and is
			// dropped by the check below. E.g. "30" sends START at once, then PLAY every 30000 ms.
			if(StringUtils.equals(strAuthTimer, "0"))
			{
				return;
			}
			else 
			{
				int nAuthTime = 0;
				
				try
				{
					nAuthTime = Integer.parseInt(strAuthTimer);
				}
				catch(NumberFormatException e)
				{
					
				}
				
				if(StringUtils.isNotBlank(zonePlayerData.authURL)
						&& StringUtils.isNotBlank(zonePlayerData.siteID)
						&& StringUtils.isNotBlank(zonePlayerData.userID)
						&& nAuthTime > 0)
				{
					lastData = zonePlayerData;
					timer = new Timer();
					timer.schedule(new AuthSingleTimerTask(activity,
									zonePlayerData.authURL,	// base url
									zonePlayerData.siteID, 	// site id
									zonePlayerData.userID, 	// user id
									"",						// play id
									Lib.getDeviceUUID(activity.getApplicationContext()), // device id
									zonePlayerData.mrl, // mrl
									this),
							0, nAuthTime * 1000);
				}
			}
		}
	}
	
	public synchronized void stop(ZonePlayerData zonePlayerData)
	{
		isSendFirstAuth = false;
		
		if(timer != null)
		{	
			// END is sent only if a timer was running and data is given; start passes lastData,
			// which is null when nothing was scheduled.
			if (zonePlayerData != null) {
				sendAuthEnd(zonePlayerData);	
			}
			
			timer.cancel();
			timer = null;
		}
	}
	
	//-----------------------------------
	// AuthorizationListener
	//-----------------------------------	
	@Override
	public void onAuthorization(String response)
	{
		// 응답값을 가져오지 못한경우
		if(!StringUtils.isNotBlank(response))
		{
			// Null or blank responses, including failed requests, are ignored.
			return;
		}
		
		JSONObject json = null;
		try {
			json = new JSONObject(response);	
		} catch (JSONException e) {
			e.printStackTrace();
			// A body that is not JSON goes to the plain-text check, where only "0" acts.
			parseAuthPlainResponse(response);
			return;
		}
		
		parseAuthResponse(json);
	}
	
	// url 조합
	public static String buildAuthURL(UserAuthMod user, String baseURL, LmsMode status, String siteID, String userID, String playID, String deviceID, String mrl) {
		return user.generateAuthURL(baseURL, status, siteID, userID, playID, deviceID, mrl);
	}
	
	public static boolean isSendFirstAuth(UserAuthMod user) {
		return user.isSendFirstAuth;
	}
	
	public static void setSendFirstAuth(UserAuthMod user) {
		user.isSendFirstAuth = true;
	}
	
	private String generateAuthURL(String baseURL, LmsMode status, String siteID, String userID, String playID, String deviceID, String mrl) {
		String authURL = null;
		// Null or blank mrl becomes empty so the encoder below gets a value.
		mrl = !StringUtils.isNotBlank(mrl) ? "" : mrl;
		
		if(StringUtils.isNotBlank(baseURL) && StringUtils.isNotBlank(siteID) && StringUtils.isNotBlank(userID)) {
			try {
				String paramStart = "?";
				
				// Appends with "&" when the base already has a query, e.g. "base?k=v" gives
				// "base?k=v&mode=...".
				if (baseURL.contains("?")) {
					paramStart = "&";
				}
				
				// Only mrl is URL-encoded; mode uses the string form of status, status uses its
				// getValue(), and device-id comes from PlayerSettings.
				authURL = baseURL + paramStart + "mode=" + status + "&status=" + status.getValue() + "&site-id=" + siteID + "&user-id=" + userID + "&playid=" + playID + 
								"&device-id=" + PlayerSettings.instance().getDeviceInfo(activity, deviceID) +
								"&mrl=" + URLEncoder.encode(mrl, "UTF-8");
				
				Log.v(">>>>>PLAYER_TEST", "url: " + baseURL);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		// Null when base, site or user is blank or encoding throws.
		return authURL;
	}
}
