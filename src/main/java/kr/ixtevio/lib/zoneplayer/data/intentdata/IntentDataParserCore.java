/*
 * Turns player intents into play or download data. parseIntentData picks a parser by the intent
 * URI's host. Player and download hosts may fetch JSON from an info URL given in the query, over
 * one of two HTTP paths chosen by ConfigurationManager. The JSON then goes through
 * parseResponseString into a ZonePlayerData or ZoneDownloadReqData. Open-player and direct
 * query-string URIs are read straight from their parameters. Problems reach the optional listener
 * as a numeric code and message through sendErrorMessage, which returns null so parsers can return
 * its result directly; isParseFinish is the one flag set here, and only when parseOpenPlayer
 * fails.
 */
package kr.ixtevio.lib.zoneplayer.data.intentdata;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.ixtevio.lib.zoneplayer.IMGApplication;
import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.data.BookmarkData;
import kr.ixtevio.lib.zoneplayer.data.IndexData;
import kr.ixtevio.lib.zoneplayer.data.MrlData;
import kr.ixtevio.lib.zoneplayer.data.SubtitlesData;
import kr.ixtevio.lib.zoneplayer.data.playerdata.SetBoolean;
import kr.ixtevio.lib.zoneplayer.data.playerdata.WatermarkData;
import kr.ixtevio.lib.zoneplayer.data.playerdata.ZonePlayerData;
import kr.ixtevio.lib.zoneplayer.gui.download.DownloadInterface;
import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadData;
import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadReqData;
import kr.ixtevio.lib.zoneplayer.network.NetworkManager;
import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;
import kr.ixtevio.lib.zoneplayer.util.ConfigurationManager;
import kr.ixtevio.lib.zoneplayer.util.HttpUtil;
import kr.ixtevio.lib.zoneplayer.util.Lib;
import kr.ixtevio.lib.zoneplayer.util.OkHttpResponse;
import kr.ixtevio.lib.zoneplayer.util.SimpleHttpResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.StringUtils;

/**
 * Subclasses must supply parsePlayData. Every other parsing path is shared here and relies on the
 * context, intent and listener given at construction.
 */
public abstract class IntentDataParserCore implements DownloadInterface, IntentDataParserImpl{

	/**
	 * Says where parsed data comes from: a live info-URL response (1), a saved response replayed
	 * for offline play (2) or a download request (3). parseResponseString uses it to choose error
	 * codes and to decide whether a missing mrl is fatal.
	 */
	public static enum ParseType{
		ONLINE_PLAY(1), OFFLINE_PLAY(2), DOWNLOAD(3);
		private int value;
		ParseType(int i){
			this.value = i;
		}
		public int getValue() {
			return value;
		}
	}
	/**
	 * Needed for string resources, device details and HTTP settings; parseIntentData returns null
	 * at once if it is null.
	 */
	protected Context context;
	/**
	 * Left null by the one-argument constructor, in which case getUriFromIntent reports -1001
	 * instead of a URI.
	 */
	protected Intent intent;
	/**
	 * Optional throughout: every report checks for null first, so parsing still returns its normal
	 * results without one.
	 */
	protected IntentDataParserListener listener;
	/**
	 * Set to true only in parseOpenPlayer, just before onParseFail, and only when a listener is
	 * present.
	 */
	protected boolean isParseFinish;
	public IntentDataParserCore(Context context) {
		this.context = context;
	}
	public IntentDataParserCore(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
	}

	public IntentDataParserCore(Context context, Intent intent, IntentDataParserListener listener) {
		this(context, intent);
		this.listener = listener;
	}

	/**
	 * Skips leading whitespace code points and, at the first visible one, parses the whole string
	 * as a JSON object and reads the field once before stopping. A null, empty or all-whitespace
	 * string gives null, and a parse error is printed and also gives null.
	 */
	private Object getJsonValue(String str, String filed){
		Object iValue = null;
		if(str != null){
			int len = str.length();
			for (int offset = 0; offset < len;) {
				int codepoint = str.codePointAt(offset);
				if (!Character.isWhitespace(codepoint)) {
				    try{
				    	JSONObject json = new JSONObject(str);
				    	if(json.has(filed)){
								iValue = json.get(filed);
						}
				    }catch(Exception e){
		            	e.printStackTrace();
	            		System.out.println("JSON 파싱 오류!");
		            }
					break;
				}
				offset += Character.charCount(codepoint);
			}
		}
		return iValue;
	}

	/**
	 * A missing parameter makes parseInt fail like any non-numeric text, so both cases yield
	 * defValue.
	 */
	private int getQueryParameterInt(Uri uri, String key, int defValue){
		int iValue = defValue;
		try{
			iValue = Integer.parseInt(uri.getQueryParameter(key));
		}catch(Exception e){
		}
		return iValue;
	}

	/**
	 * Works on the raw query without decoding. Pairs are scanned from the end, so the last
	 * occurrence wins: "a=1&a=2" with search "a" gives "2". Only the first '=' splits, so "k=x=y"
	 * gives "x=y", and pieces with no '=' are ignored.
	 */
	public static String getQueryString(String query, String search, String def) {

		String[] q;
		String[] v;
		if(query == null) return def;
		q = query.split("[&]");
		for (int i = q.length - 1; i >= 0; i--) {
			v = q[i].split("[=]", 2);
			if(v.length == 2){
				if (v[0].equals(search)) {
					return v[1];
				}
			}
		}

		return def;
	}

	/**
	 * Returns "" for a missing key and also when getString throws, so callers never receive null.
	 */
	public static String getStringValue(JSONObject json, String key){
		String val = "";
		if(json.has(key)){
			try {
				val = json.getString(key) ;
			}catch(Exception e){
				val = "";
			}
		}
		return val;
	}
	/**
	 * Fetches the download list for a download-host URI. The info-url and data parameters are
	 * required, and each missing one is reported as -1002. The body is optionally URL-decoded,
	 * then parsed as JSON carrying site, user and site name plus a contents array. Each valid item
	 * becomes a ZoneDownloadReqData carrying the URI's cookie. Every failure returns null after a
	 * listener message.
	 */
	private ArrayList<ZoneDownloadReqData> parseDownloadData(Uri downLoadUri){
		if(downLoadUri == null){
			return null;
		}
		String cookie = downLoadUri.getQueryParameter("cookie");
		SimpleHttpResponse response = null;
		OkHttpResponse okHttpResponse = null;
		String responseString = null;
		ArrayList<ZoneDownloadReqData> parseList = new ArrayList<ZoneDownloadReqData>();
		String httpURL = downLoadUri.getQueryParameter("info-url");
		if(StringUtils.isBlank(httpURL)){
			if(listener != null){
				listener.onParseMessage(-1002, "no info url");
			}
			return null;
		}
		String requestQuery = downLoadUri.getQueryParameter("data");
		if(StringUtils.isBlank(requestQuery)){
			if(listener != null){
				listener.onParseMessage(-1002, "No query data");
			}
			return null;
		}
		HashMap<String, String> parameters = new HashMap<String,String>();
		parameters.put("data", requestQuery);
		parameters.put("device-id", Lib.getDeviceUUID(context));
		parameters.put("device-model", Lib.getModelName());
		parameters.put("device-os", "Android");
		parameters.put("os-version", Lib.getOsName());
		parameters.put("app-version", Lib.getAppVersionName(context));
		// Picks between the get2 path, which returns raw bytes, and the older get path; both leave
		// responseString null when no body arrives.
		boolean okhttppossible = ConfigurationManager.getHttpConnectingMode(context);
		
		if(okhttppossible) {
			try {
				okHttpResponse = HttpUtil.with().get2(httpURL, null, parameters,cookie);
			} catch (Exception e) {		// NoSuchAlgorithmException, KeyManagementException
				// Only these two checked exceptions are logged and swallowed, leaving
				// okHttpResponse null so the blank-response check below reports it; anything else
				// is rethrown.
				if(!(e instanceof NoSuchAlgorithmException || e instanceof KeyManagementException)){
					throw (RuntimeException) e;
				}
				e.printStackTrace();
			}
			if (okHttpResponse != null && okHttpResponse.getHttpResponseBody() != null) {
				responseString = new String(okHttpResponse.getHttpResponseBody());
			}
		}
		else
		{

			response = HttpUtil.with().get(httpURL, null, parameters,cookie);
			if(response != null){
				if(response.getHttpResponseBody() != null){
					responseString = response.getHttpResponseBodyAsString();
				}
			}
		}

		if(StringUtils.isBlank(responseString)){
			if(listener != null){
				listener.onParseMessage(-1002, "no info url response");
			}
			return null;
		}

		// When PlayerSettings names a charset, the whole body is URL-decoded with it before JSON
		// parsing; an unknown charset is printed and the body is kept as is.
		String parseDecord = PlayerSettings.instance().getParsePlayDataDecode();
		if(parseDecord != null && parseDecord.length() > 0){
			try {
				responseString = URLDecoder.decode(responseString, parseDecord);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		JSONObject json;
		try{
			json = new JSONObject(responseString);
		}catch(JSONException e1){
			if(listener != null){
				listener.onParseMessage(-1002, responseString);
			}
			return null;
		}
		try{
			// A code of "0" is the server's refusal. Its message, or the no-service string when
			// there is none, goes out as code 1.
			String sTemp = jsonGetString(json, "code", null);
			if(StringUtils.equals("0", sTemp)){
				sendErrorMessage(1, jsonGetString(json, "message", context.getString(R.string.toast_no_service)));
				return null;
			}
			// patchGetString reports code 0 with the given text when a key is absent; a null
			// result means that has already been reported.
			String siteId = patchGetString(json, "site-id", 0, "no site id");
			if(siteId == null){
				return null;
			}
			String userId = patchGetString(json, "user-id", 0, "no user id");
			if(userId == null){
				return null;
			}
			String siteName = patchGetString(json, "site-name", 0, "no site name");
			if(siteName == null){
				return null;
			}
			JSONArray contents = patchGetArray(json, "contents", 0, "no contents");
			if(contents == null){
				return null;
			}
			// Items that parseDownloadReqData rejects (null) are dropped, so the list may be
			// shorter than contents or even empty.
			for(int i = 0; i < contents.length(); i++){
				JSONObject item = contents.getJSONObject(i);
				ZoneDownloadReqData parseDownloadReqData = parseDownloadReqData(siteId, userId, siteName, item);
				if(parseDownloadReqData != null){
					parseDownloadReqData.cookie = cookie;
					parseList.add(parseDownloadReqData);
				}
			}
			return parseList;
		}catch(JSONException e){
			if(listener != null){
				listener.onParseMessage(0, e.getMessage());
			}
			return null;
		}
	}

	/**
	 * Reads one subtitle per newline-separated row, with tab-separated KEY=VALUE columns. Only
	 * PATH, URL, CHARSET and TITLE are used. IDs run from 0 over the kept entries only, so
	 * "TITLE=Ko\tURL=u1\nTITLE=En\tPATH=/gone" yields one entry with ID 0 when /gone does not
	 * exist.
	 */
	public static ArrayList<SubtitlesData> parseSubTitleList(String subTitleString){
		ArrayList<SubtitlesData> parseList = new ArrayList<SubtitlesData>();
		if(StringUtils.isBlank(subTitleString)){
			return parseList;
		}
		String[] arrayRow = subTitleString.split("\n");
		int sIndex = 0;
		for(int i = 0; i < arrayRow.length; i++){
			String row = arrayRow[i].trim();
			if(StringUtils.isNotBlank(row)){
				SubtitlesData subTitle = new SubtitlesData();
				String[] arrayCol = row.split("\t");
				for(int j = 0; j < arrayCol.length; j++){
					String col = arrayCol[j];
					int sP = col.indexOf('=');
					// A column whose '=' is first or missing has no key and is skipped; a blank
					// value becomes "".
					if(sP > 0){
						String left = col.substring(0, sP);
						String right = col.substring(sP + 1);
						String value = "";
						if(StringUtils.isNotBlank(right)){
							value = right.trim();
						}
						switch(left){
							case "PATH" :
								subTitle.subtitlesPath = value;
								break;
							case "URL" :
								subTitle.subtitlesURL = value;
								break;
							case "CHARSET" :
								subTitle.subtitlesCharSet = value;
								break;
							case "TITLE" :
								subTitle.subtitlesTitle = value;
									break;
						}
					}
				}
				// An entry needs a title and at least one of URL or path, or it is silently
				// dropped.
				if(StringUtils.isNotBlank(subTitle.subtitlesTitle)
						&& (
							StringUtils.isNotBlank(subTitle.subtitlesURL)
							|| StringUtils.isNotBlank(subTitle.subtitlesPath)
						)
					)
				{
					try{
						// When a path is given it decides alone: the file must exist and be
						// non-empty, even if a URL is also present.
						if(StringUtils.isNotBlank(subTitle.subtitlesPath)){
							File subTitleFile = new File(subTitle.subtitlesPath);

							if( subTitleFile.exists() &&  subTitleFile.length() > 0){
								subTitle.subtitlesID = sIndex++;
								parseList.add(subTitle);
							}
						}else{
							subTitle.subtitlesID = sIndex++;
							parseList.add(subTitle);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		}

		return parseList;
	}
	/**
	 * Builds the reverse tab/newline text form, writing CHARSET, TITLE and URL for each non-null
	 * entry. With isPath the local path is still written under the URL key, so parseSubTitleList
	 * reads it back as a URL. An empty or null list gives "".
	 */
	public static String parseSubTitleString(ArrayList<SubtitlesData> subTitleList, boolean isPath){
		String result = "";
		if(subTitleList == null || subTitleList.size() == 0){
			return result;
		}
		for(int i = 0; i < subTitleList.size(); i++){
			SubtitlesData subTitleData = subTitleList.get(i);
			if(subTitleData != null){
				String url = "";
				if(isPath){
					url = subTitleData.subtitlesPath;
				}else{
					url = subTitleData.subtitlesURL;
				}
				if(i == 0){
					// The newline separator is chosen by list position, not by how many entries
					// have been written so far.
					result = result + "CHARSET=" + subTitleData.subtitlesCharSet + "\tTITLE=" + subTitleData.subtitlesTitle +  "\tURL=" + url;
				}else{
					result = result + "\nCHARSET=" + subTitleData.subtitlesCharSet + "\tTITLE=" + subTitleData.subtitlesTitle + "\tURL=" + url;
				}
			}
		}
		return result;
	}

	/**
	 * Runs after parseResponseString. A "0" code returns null without a new message, because
	 * parseResponseString already sent code 1 for it. A missing site or user id is only logged. An
	 * empty or null mrl list is the one fatal check here (-1003).
	 */
	public ZonePlayerData checkPlayData(ZonePlayerData playData){
		if(StringUtils.equals("0", playData.code)){
			return null;
		}
		if(StringUtils.isBlank(playData.siteID)){
			Log.e("ERROR_DATA", "no site id");
		}
		if(StringUtils.isBlank(playData.userID)){
			Log.e("ERROR_DATA", "no user id");
		}
		if(playData.arrayListMrl == null || (playData.arrayListMrl != null && playData.arrayListMrl.size() == 0)){
			return sendErrorMessage(-1003, "no mrls");
		}
		return playData;
	}

	/**
	 * Returns "" when playCurTime is blank. Otherwise both values are parsed as ints and the
	 * smaller one is returned as its original string: "120" against "90" gives "90". Non-numeric
	 * input throws NumberFormatException to the caller.
	 */
	public String getPlayCurTime(String playCurTime, String progressTime){
		int pTime = 0;
		int cTime = 0;
		if(StringUtils.isNotBlank(playCurTime)){
			pTime = Integer.parseInt(progressTime);
		}else{
			return "";
		}
		cTime = Integer.parseInt(playCurTime);
		if(cTime > pTime){
			return progressTime;
		}
		return playCurTime;
	}
	public String getRequestInfoURL(String httpURL, String requestQuery){
		if(StringUtils.isBlank(httpURL) || StringUtils.isBlank(requestQuery)){
			return null;
		}
		if(!httpURL.contains("?")){
			httpURL = httpURL + "?";
		}else{
			httpURL = httpURL + "&";
		}
		httpURL = httpURL + "data=" + requestQuery;
		httpURL = httpURL + "&device-id=" + Lib.getDeviceUUID(context);
		return httpURL;
	}
	/**
	 * A null intent is reported as -1001 and returns null; an intent without data returns null
	 * without any message.
	 */
	public Uri getUriFromIntent(){
		if(intent != null){
			return intent.getData();
		}
		if(listener != null){
			listener.onParseMessage(-1001, "no intent");
		}
		return null;
	}

	/**
	 * The value is read as text and parsed, so any missing, null or non-numeric value ends at
	 * defret, with a printed trace in the failing cases.
	 */
	public int jsonGetInt(JSONObject json, String key, int defret){
		if(!json.has(key)){
			return defret;
		}
		try {
			return Integer.parseInt(json.getString(key));
		}catch(Exception e){
			e.printStackTrace();
		}
		return defret;
	}
	public long jsonGetLong(JSONObject json, String key, long defret){
		if(!json.has(key)){
			return defret;
		}
		try {
			return Long.parseLong(json.getString(key));
		}catch(Exception e){
			e.printStackTrace();
		}
		return defret;
	}
	/**
	 * Unlike the numeric getters this one can throw JSONException, and that failure ends whichever
	 * parse called it.
	 */
	public String jsonGetString(JSONObject json, String key, String defret) throws JSONException {
		if(!json.has(key)){
			return defret;
		}
		return json.getString(key);
	}
	/**
	 * Splits on commas and trims each part, giving each bookmark its position as index: "10, 20"
	 * gives index 0 at "10" and index 1 at "20". An empty inner segment still yields an entry with
	 * an empty start time.
	 */
	public ArrayList<BookmarkData> parseBookmarkList(String bookmarkString){
		ArrayList<BookmarkData> parseList = new ArrayList<>();
		if(StringUtils.isBlank(bookmarkString)){
			return parseList;
		}
		String[] arrayBookmark = bookmarkString.split(",");
		for(int i = 0; i < arrayBookmark.length; i++){
			BookmarkData bookMarkData = new BookmarkData();
			bookMarkData.index = i;
			bookMarkData.startTime = arrayBookmark[i].trim();
			parseList.add(bookMarkData);
		}
		return parseList;
	}

	/**
	 * For the download-play host the whole encoded query is the saved JSON. It is URL-decoded as
	 * UTF-8 and parsed as OFFLINE_PLAY, then validated by checkPlayData. The request host is kept
	 * in reqHost.
	 */
	public ZonePlayerData parseDownloadPlayData(Uri uri) {
		if(uri == null){
			return null;
		}
		ZonePlayerData playData = new ZonePlayerData();
		playData.reqHost = uri.getHost();
		String decodevalue = null;
		if(uri.getEncodedQuery() == null){
			return sendErrorMessage(-1003, "no query data");
		}
		try {
			decodevalue = URLDecoder.decode(uri.getEncodedQuery(),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			return sendErrorMessage(-1003, e.getMessage());
		}
		try {
			// The return value of parseResponseString is ignored; checkPlayData judges the fields
			// that were filled in.
			parseResponseString(playData, decodevalue, ParseType.OFFLINE_PLAY);
			return checkPlayData(playData);
		} catch (JSONException e) {
			return sendErrorMessage(-1003, e.getMessage());
		}
	}

	/**
	 * Builds one download request from an item of the contents array. The item is rewritten
	 * through replaceChars and parsed again as content. Most fields come from content, but
	 * down-url, flag, live-mode and watermark are read from the untouched contents object. A
	 * JSONException partway through is printed and the partly filled object is still returned.
	 */
	public ZoneDownloadReqData parseDownloadReqData(String siteId, String userId, String siteName, JSONObject contents){
		if(contents == null){
			return null;
		}
		JSONObject content = null;
		ZoneDownloadReqData zoneDownloadReqData = new ZoneDownloadReqData();
		try {
			String content_text = contents.toString();
			// If the rewritten text no longer parses, the item is logged and skipped by returning
			// null.
			String replaced_text = StringUtils.replaceChars(content_text, "% ", "%25");
			try {
				content = new JSONObject(replaced_text);
			}catch(JSONException e){
				Lib.log("UnsupportedEncodingException: "+content_text);
			}
			if(content == null){
				return null;
			}

			// The ZoneDownloadReqData is filled as a ZonePlayerData in DOWNLOAD mode, so a missing
			// mrl does not stop it. Its return value is ignored; only the fields it set are
			// checked below.
			parseResponseString(zoneDownloadReqData, content, ParseType.DOWNLOAD);
			zoneDownloadReqData.siteID = siteId;
			zoneDownloadReqData.userID = userId;
			zoneDownloadReqData.siteName = siteName;
			if(StringUtils.isBlank(zoneDownloadReqData.courseID)){
				return sendErrorMessageOfDownloadReqData(-1003, "no course id");
			}
			if(StringUtils.isBlank(zoneDownloadReqData.courseName)){
				return sendErrorMessageOfDownloadReqData(-1003, "no course name");
			}
			if(StringUtils.isBlank(zoneDownloadReqData.lectureID)){
				return sendErrorMessageOfDownloadReqData(-1003, "no lecture id");
			}
			if(StringUtils.isBlank(zoneDownloadReqData.lectureName)){
				return sendErrorMessageOfDownloadReqData(-1003, "no lecture name");
			}
			// The raw JSON text of the subtitle array is kept. Every entry already placed in
			// arrayListSubtitles by parseResponseString then has its ID reset to 0.
			if(content.has("subtitles-list")){
				JSONArray jsonStrSubtitles = content.getJSONArray("subtitles-list");
				zoneDownloadReqData.jsonStringSubtitles = jsonStrSubtitles.toString();


				for(int i = 0; i < zoneDownloadReqData.arrayListSubtitles.size(); i++){
					zoneDownloadReqData.arrayListSubtitles.get(i).subtitlesID = 0;
				}
			}
			zoneDownloadReqData.fileName = patchGetString(content, "file-name", -1003, "no file name");
			if(zoneDownloadReqData.fileName == null){
				return null;
			}
			zoneDownloadReqData.videoQuality = jsonGetString(content, "video-quality", "L");
			zoneDownloadReqData.videoQualityName = jsonGetString(content, "video-quality-name", context.getResources().getString(R.string.normal));
			// is-cert must be present, or the item is rejected with -1003. A value that is present
			// but not a valid byte is stored as 0 instead.
			if(!content.has("is-cert")){
				if(listener != null){
					listener.onParseMessage(-1003, "no is-cert");
				}
				return null;
			}
			try {
				zoneDownloadReqData.isCert = Byte.parseByte(content.getString("is-cert"));
			}catch(NumberFormatException e){
				zoneDownloadReqData.isCert = 0;
				e.printStackTrace();
			}catch(JSONException e){
				zoneDownloadReqData.isCert = 0;
				e.printStackTrace();
			}
			zoneDownloadReqData.certStartTime = jsonGetLong(content, "cert-start-time", 0L);
			zoneDownloadReqData.certEndTime = jsonGetLong(content, "cert-end-time", 0L);
			zoneDownloadReqData.userKey = jsonGetString(content, "user-key", "");
			zoneDownloadReqData.etcInfo = jsonGetString(content, "etc-info", "");
			zoneDownloadReqData.courseImageURL = jsonGetString(content, "course-image", "");
			zoneDownloadReqData.teacherName = jsonGetString(content, "teacher-name", "");
			
			zoneDownloadReqData.downURL = jsonGetString(contents, "down-url", "");

			zoneDownloadReqData.publishedDate = jsonGetString(content, "published-date", "");
         	
         	zoneDownloadReqData.flag = jsonGetString(contents, "flag", "");
         	zoneDownloadReqData.liveMode = jsonGetString(contents, "live-mode", "");
         	
			String watermarkData = jsonGetString(contents, "watermark", "");
       		if(StringUtils.isNotBlank(watermarkData)){
       			zoneDownloadReqData.watermarkData.parse(watermarkData);
       		}else{
       			zoneDownloadReqData.watermarkData.use = false;
       		}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return zoneDownloadReqData;
	}

	@Override
	public Object parseIntentData(){
		if(context == null)
			return null;
		Uri uri = getUriFromIntent();
		if(uri != null){
			if(StringUtils.equals(uri.getHost(),context.getString(R.string.host_player))){
				return parsePlayData(uri);
			}else if(StringUtils.equals(uri.getHost(),context.getString(R.string.host_download))){
				return parseDownloadData(uri);
			}else if(StringUtils.equals(uri.getHost(),context.getString(R.string.host_download_play))){
				return parseDownloadPlayData(uri);
			}else if(StringUtils.equals(uri.getHost(),context.getString(R.string.host_open_player))){
				return parseOpenPlayer(uri);
			}else{
				if(listener != null){
					listener.onParseMessage(-1001, "no intent uri");
				}
			}
		}
		return null;
	}

	@Override
	public abstract ZonePlayerData parsePlayData(Uri uri);
	/**
	 * Reads the open-player host's query one parameter at a time with getQueryString, URL-decoding
	 * each as UTF-8. A missing file-id or one that fails to parse becomes -1. isShowPlayCurTimeMsg
	 * is false only for exactly "0", and absent counts as "1". Any exception in the block ends in
	 * onParseFail(-1004) and null.
	 */
	public ZonePlayerData parseOpenPlayer(Uri uri) {
		if(uri == null){
			return null;
		}
		ZonePlayerData playData = new ZonePlayerData();
		String query = uri.getEncodedQuery();
		try{
		
		playData.siteID = URLDecoder.decode(getQueryString(query, "site-id", ""), "UTF-8");
		playData.userID = URLDecoder.decode(getQueryString(query, "user-id", ""), "UTF-8");
		// mrl is decoded here and, for the MrlData URL below, decoded a second time.
		playData.mrl = URLDecoder.decode(getQueryString(query, "mrl", ""), "UTF-8");
		playData._playTitle = URLDecoder.decode(getQueryString(query, "play-title",""), "UTF-8"); 

		try{ 
			playData.fileID = Integer.parseInt(URLDecoder.decode(getQueryString(query, "file-id", ""), "UTF-8")); 
		}catch(Exception e){ 
			playData.fileID = -1; 
		}

		playData.lmsURL = URLDecoder.decode(getQueryString(query, "lms-url", ""), "UTF-8"); 
		playData.lmsTime = URLDecoder.decode(getQueryString(query, "lms-time", ""), "UTF-8");
		playData.lmsKey = URLDecoder.decode(getQueryString(query, "lms-key", ""), "UTF-8");
			
		playData.playCurTime = URLDecoder.decode(getQueryString(query, "play-cur-time", ""), "UTF-8"); 
		String isShowPlayCurTimeMsg = URLDecoder.decode(getQueryString(query, "isShowPlayCurTimeMsg", "1"), "UTF-8");
		playData.isShowPlayCurTimeMsg = isShowPlayCurTimeMsg.equals("0")? false: true;
		playData.progressTime = URLDecoder.decode(getQueryString(query, "progress-time", ""), "UTF-8");
		playData.extInfo = URLDecoder.decode(getQueryString(query, "ext-info", ""), "UTF-8");	

		playData.liveMode = URLDecoder.decode(getQueryString(query, "live-mode",""), "UTF-8");
		String watermarkData = URLDecoder.decode(getQueryString(query,"watermark",""), "UTF-8");
		if(StringUtils.isNotBlank(watermarkData)){
			playData.watermarkData.parse(watermarkData);
		}
		else{
			playData.watermarkData.use = false;
		}

		// The MrlData is added to the list before the mrl check, so a bare entry with no URL
		// exists even on the failure path.
		MrlData mrlData = new MrlData();
		if(!playData.mrl.isEmpty()) {
			mrlData.url = URLDecoder.decode(playData.mrl, "UTF-8");
		}
		
		playData.arrayListMrl.add(mrlData);	

		if(playData.mrl == ""){
			if(listener !=null  ){
			// The flag is set only inside the listener check, so without a listener a failed parse
			// leaves isParseFinish unchanged.
			isParseFinish = true;
				listener.onParseFail(-1009);	
			}
			return null;
		}	
		
		return playData; 
		}
		catch(Exception e){
			e.printStackTrace();
			if(listener !=null){
			isParseFinish = true;
				listener.onParseFail(-1004);
			}
			return null;
		}
	}
	
	/**
	 * Parses play data straight from the URI's query parameters, with no network request. site-id,
	 * user-id and a media URL (mrl, else vod-url) are required in that order, and the first one
	 * missing is reported as -1001 with a null result.
	 */
	public ZonePlayerData parsePlayDataByQueryString(Uri playUri){
		ZonePlayerData playData = new ZonePlayerData();

		String parseStr = playUri.toString();
		// Each match of the pattern (a full-width ampersand, '#', any four characters and ';')
		// becomes "-" before the URI is parsed again.
		Pattern pattern = Pattern.compile("＆#....;", Pattern.DOTALL);
		Matcher matcher = pattern.matcher(parseStr);
		parseStr = matcher.replaceAll("-");

		if(StringUtils.isBlank(parseStr)){
			return null;
		}

		playUri = Uri.parse(parseStr);
		playData.siteID = playUri.getQueryParameter("site-id");
		if(StringUtils.isBlank(playData.siteID)){
			if(listener != null){
				listener.onParseMessage(-1001, "No site id.");
			}
			return null;
		}
		playData.courseID = playUri.getQueryParameter("course-id");
		playData.courseName = playUri.getQueryParameter("course-name");
		playData.lectureID = playUri.getQueryParameter("lecture-id");
		playData.lectureName = playUri.getQueryParameter("lecture-name");
		playData.userID = playUri.getQueryParameter("user-id");
		if(StringUtils.isBlank(playData.userID)){
			if(listener != null){
				listener.onParseMessage(-1001, "No user id.");
			}
			return null;
		}
		playData.lmsURL = playUri.getQueryParameter("lms-url");
		playData.lmsTime = playUri.getQueryParameter("lms-time");
		playData.lmsKey = playUri.getQueryParameter("lms-key");
		playData.lmsID = getQueryParameterInt(playUri, "lms-id", -1);
		playData.authURL = playUri.getQueryParameter("auth-url");
		playData.authTime = playUri.getQueryParameter("auth-time");
		playData.drmURL = playUri.getQueryParameter("drm-url");
		playData.drmTime = playUri.getQueryParameter("drm-time");
		playData.drmID = playUri.getQueryParameter("drm-id");
		playData.prerollUrl = playUri.getQueryParameter("preroll-url");
		playData.prerollTime = playUri.getQueryParameter("preroll-time");
		playData.imageURL = playUri.getQueryParameter(IntentDataDefine.IMAGE_URL);
		// getQueryParameter returns decoded values; only the vod-url fallback then has spaces
		// turned back into "%20".
		playData.mrl = playUri.getQueryParameter("mrl");
		if(StringUtils.isBlank(playData.mrl)){
			playData.mrl = playUri.getQueryParameter("vod-url");
			if(StringUtils.isBlank(playData.mrl)) {
				if (listener != null) {
					listener.onParseMessage(-1001, "No mrl or vod url.");
				}
				return null;
			}
			playData.mrl = playData.mrl.replaceAll(" ","%20");
		}

		MrlData mrlData = new MrlData();
		mrlData.url = playData.mrl;
		mrlData.title = playUri.getQueryParameter("vod-title");
		if(StringUtils.isBlank(mrlData.title)){
			mrlData.title = playUri.getQueryParameter("play-title");
		}
		playData.arrayListMrl.add(mrlData);
		// Subtitles arrive in the tab and newline text form that parseSubTitleList reads, and
		// bookmarks as a comma list.
		playData.arrayListSubtitles = parseSubTitleList(playUri.getQueryParameter("subtitles-list"));
		playData.durationTime = playUri.getQueryParameter("duration-time");
		playData.playCurTime = playUri.getQueryParameter("play-cur-time");
		playData.progressTime = playUri.getQueryParameter("progress-time");
		String continueAlert = playUri.getQueryParameter("continueAlert");
		// continueAlert defaults to 1 when it is absent, blank or not an integer.
		try {
			if(StringUtils.isNotBlank(continueAlert)){
				playData.continueAlert = Integer.parseInt(continueAlert);
			}else{
				playData.continueAlert = 1;
			}
		}catch(Exception e){
			playData.continueAlert = 1;
		}
		playData.extInfo = playUri.getQueryParameter("ext-info");
		playData.fileID = getQueryParameterInt(playUri, "file-id", -1);
		playData.arrayListBookmark = parseBookmarkList(playUri.getQueryParameter("bookmark-list"));
		playData.cbRequestNextUrlData = playUri.getQueryParameter("cb-request-next-url-data");
		if(playData.cbRequestNextUrlData == null) playData.cbRequestNextUrlData = "";
		playData.liveMode = playUri.getQueryParameter("live-mode");
		if(playData.liveMode == null) playData.liveMode = "";

		String watermarkData = playUri.getQueryParameter("watermark");
		if(StringUtils.isNotBlank(watermarkData)){
			playData.watermarkData.parse(watermarkData);
		}
		else{
			playData.watermarkData.use = false;
		}

		return playData;
	}

	@Override
	public ZonePlayerData parseRequestContents(String info_url, String data) {
		String httpURL = null;
		// With no info_url, a data value that is itself an http(s) URL provides one: its text
		// before the first '?' becomes the info URL.
		if(info_url == null && data != null){
			if(data.startsWith("http://") || data.startsWith("https://")){
				int sP = data.indexOf('?');
				info_url = data.substring(0, sP);
			}
		}
		ZonePlayerData playData = new ZonePlayerData();
		String requestData = null;
		SimpleHttpResponse response = null;
		OkHttpResponse okHttpResponse = null;
		HashMap<String, String> parameters = new HashMap<>();
		if(StringUtils.isNotBlank(info_url) && StringUtils.isNotBlank(data)){
			parameters.put("data", data);
			parameters.put("device-id", Lib.getDeviceUUID(context));
			parameters.put("device-model", Lib.getModelName());
			parameters.put("device-os", "Android");
			parameters.put("os-version", Lib.getOsName());
			parameters.put("app-version", Lib.getAppVersionName(context));
		}else{
			return sendErrorMessage(-1002, "no info url or data");
		}
		// Same transport choice and exception handling as parseDownloadData, but without a cookie.
		boolean okhttpPossible = ConfigurationManager.getHttpConnectingMode(context);


		if (okhttpPossible) {
			try {
				okHttpResponse = HttpUtil.with().get2(info_url, null, parameters, null);
			} catch (Exception e) {		// NoSuchAlgorithmException, KeyManagementException
				if(!(e instanceof NoSuchAlgorithmException || e instanceof KeyManagementException)){
					throw (RuntimeException) e;
				}
				e.printStackTrace();
			}

			if(okHttpResponse != null){
				if(okHttpResponse.getHttpResponseBody() != null){
					requestData = new String(okHttpResponse.getHttpResponseBody());
				}
			}
		}
		else
		{
			response = HttpUtil.with().get(info_url, null, parameters,null);

			if(response != null){
				if(response.getHttpResponseBody() != null){
					requestData = response.getHttpResponseBodyAsString();
				}
			}
		}

		if(StringUtils.isBlank(requestData)){
			return sendErrorMessage(-1002,"no info url response");
		}

		// Same optional whole-body URL decoding as parseDownloadData, driven by PlayerSettings.
		String parseDecord = PlayerSettings.instance().getParsePlayDataDecode();
		if(parseDecord != null && parseDecord.length() > 0){
			try {
				requestData = URLDecoder.decode(requestData, parseDecord);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		try {
			// If parseResponseString stops early for a missing mrl, its fields are still checked,
			// so checkPlayData reports -1003 "no mrls". A "0" code was already reported as code 1,
			// so checkPlayData then returns null without a second message.
			parseResponseString(playData, requestData, ParseType.ONLINE_PLAY);
			return checkPlayData(playData);
		}catch(JSONException e){
			return sendErrorMessage(-1003, e.getMessage());
		}
	}

	/**
	 * Checks and parses the JSON text before passing it to the JSONObject overload. Blank text is
	 * reported as -1002 for ONLINE_PLAY and -1003 otherwise. Unparseable text gets a fixed -1002
	 * message online, or -1003 with the parser's message otherwise.
	 */
	public ZonePlayerData parseResponseString(ZonePlayerData playData, String json_string, ParseType parseType) throws JSONException {
		JSONObject data;
		switch(parseType){
			case ONLINE_PLAY:
			if(patchIsBlank(json_string, -1002,"no info url response")){
				return null;
			}
			break;
			default:
			if(patchIsBlank(json_string, -1003, "no saved response data")){
				return null;
			}
			break;
		}
		try{
			data = new JSONObject(json_string);
		}catch(JSONException e){
			switch(parseType){
			case ONLINE_PLAY:
				return sendErrorMessage(-1002,"Don't parse info url response"); 
				default:
					return sendErrorMessage(-1003, e.getMessage());
			}
		}
		return parseResponseString(playData, data, parseType);
	}
	/**
	 * A missing key sends the given code and message and returns null. A present key whose value
	 * is not an array throws JSONException instead.
	 */
	public JSONArray patchGetArray(JSONObject json, String key, int error_code, String message) throws JSONException{
		if(json.has(key)){
			return json.getJSONArray(key);
		}
		sendErrorMessage(error_code, message);
		return null;
	}
	public String patchGetString(JSONObject json, String key, int error_code, String message) throws JSONException{
		if(json.has(key)){
			return json.getString(key);
		}
		sendErrorMessage(error_code, message);
		return null;
	}
	/**
	 * True means a message has already been sent, so callers only need to return.
	 */
	public boolean patchIsBlank(String val, int error_code, String message){
		if(StringUtils.isBlank(val)){
			sendErrorMessage(error_code, message);
			return true;
		}
		return false;
	}
	/**
	 * On any exception the exception's message is returned in place of the body, so callers get a
	 * string either way.
	 */
	public String requestInfoURL(String httpURL) {
		
		NetworkManager networkManager = new NetworkManager(context);
		String result = "";
		try {
			result = networkManager.httpGet(httpURL);
		} catch (Exception e) {
			result = e.getMessage();
		}
		return result;
	}
	/**
	 * Always returns null, which lets ZonePlayerData-returning methods report and exit in one
	 * statement.
	 */
	public ZonePlayerData sendErrorMessage(int code, String message){
		if(listener != null){
			listener.onParseMessage(code, message);
		}
		return null;
	}
	/**
	 * Same as sendErrorMessage, typed for methods that return ZoneDownloadReqData.
	 */
	public ZoneDownloadReqData sendErrorMessageOfDownloadReqData(int code, String message){
		if(listener != null){
			listener.onParseMessage(code, message);
		}
		return null;
	}
	@Override
	public ZonePlayerData parseDownloadPlayData(ZoneDownloadData downZoneData) {
		if(downZoneData == null){
			return null;
		}
		ZonePlayerData playData = new ZonePlayerData();
		playData.siteID = downZoneData.siteID;
		playData.userID = downZoneData.userID;
		playData.courseID = downZoneData.courseID;
		playData.lectureID = downZoneData.lectureID;
		playData.lectureSeq = downZoneData.lectureSeq;
		playData._playTitle = downZoneData.lectureName;
		playData.imageURL = String.valueOf(downZoneData.courseImage);
		playData.fileID = downZoneData.fileID;
		playData.arrayListSubtitles = downZoneData.arrayListSubtitles;
		playData.lmsURL = downZoneData.lmsURL;
		playData.lmsTime = downZoneData.lmsTime;
		playData.lmsKey = downZoneData.lmsKey;
		playData.playCurTime = downZoneData.playCurTime;
		playData.progressTime = downZoneData.progressTime;
		playData.progressTimeExit = downZoneData.progressTimeExit;
		playData.arrayListBookmark = downZoneData.arrayListBookmark;
		playData.arrayListIndex = downZoneData.arrayListIndex;
		playData.alertPlay = downZoneData.alertPlay;
		playData.alertPlayMsg = downZoneData.alertPlayMsg;
		playData.prevData = downZoneData.prevData;
		playData.nextData = downZoneData.nextData;
		playData.studyDay = downZoneData.studyDay;
		playData.extInfo = downZoneData.extInfo;
		playData.drmURL = downZoneData.drmURL;
		playData.drmTime = downZoneData.drmTime;
		playData.courseInfoUrl = downZoneData.courseInfoUrl;
		playData.subject = downZoneData.subject;
		playData.subjectColor = downZoneData.subjectColor;
		playData.authTime = downZoneData.authTime;
		playData.authURL = downZoneData.authURL;
		playData.isDrmAuth = downZoneData.isDrmAuth;

		MrlData mrlData = new MrlData();
		mrlData.url = "http://localhost:" + IMGApplication.mZoneHttpDPort + downZoneData.filePath;
		mrlData.title = StringUtils.isNotBlank(downZoneData.videoQualityName) ? downZoneData.videoQualityName : "일반";
		playData.arrayListMrl.add(mrlData);
		playData.liveMode = downZoneData.liveMode;
		playData.watermarkData = downZoneData.watermarkData;
		// A stored record without watermark data gets a fresh WatermarkData switched off, so
		// playData.watermarkData is never null here.
		if(playData.watermarkData == null){
			playData.watermarkData = new WatermarkData();
			playData.watermarkData.use = false;
		}
		return playData;
	}
	
	/**
	 * Fills playData field by field from the response object; most absent keys become "" or null
	 * defaults. It returns null early on a null object, a "0" code, or a missing mrl in play
	 * modes. Any other JSONException is thrown to the caller.
	 */
	public ZonePlayerData parseResponseString(ZonePlayerData playData, JSONObject data, ParseType parseType) throws JSONException{
		if(data == null){
			return sendErrorMessage(-1003, "json is null");
		}
		
		playData.code = jsonGetString(data, "code", "");
		playData.codeMessage = jsonGetString(data, "message", "");
		// Both code and message are stored before this check, so checkPlayData can still see the
		// "0" code afterwards.
		if(StringUtils.equals("0", playData.code)){
			return sendErrorMessage(1, jsonGetString(data, "message", context.getString(R.string.toast_no_service)));
		}

		playData.siteID = jsonGetString(data, "site-id", "");
		playData.userID = jsonGetString(data, "user-id", "");
		
		playData.prevData = jsonGetString(data,"prev-data","");
		playData.nextData = jsonGetString(data,"next-data","");

		playData.studyDay = jsonGetString(data, "study_day","");
		playData.courseID = jsonGetString(data, "course-id", "");
		playData.courseName = jsonGetString(data, "course-name", "");
		playData.lectureSeq = jsonGetLong(data, "lecture-seq", 0L);
		playData.lectureID = jsonGetString(data, "lecture-id", "");
		playData.lectureName = jsonGetString(data, "lecture-name", "");
		// A "mrls" array takes priority over a single "mrl" with play-title. When neither exists,
		// play modes stop here and leave the rest unset, while DOWNLOAD continues without media.
		if(data.has("mrls")){
			JSONArray mrlsArray = data.getJSONArray("mrls");
			for(int i = 0; i < mrlsArray.length(); i++){
				JSONObject dataTemp = mrlsArray.getJSONObject(i);
				MrlData mrlData = new MrlData();
				mrlData.url = jsonGetString(dataTemp, "url", null);
				mrlData.title = jsonGetString(dataTemp, "title", null);
				playData.arrayListMrl.add(mrlData);
			}
		}else if(data.has("mrl")){
			MrlData mrlData = new MrlData();
			mrlData.url = data.getString("mrl");
			mrlData.title = jsonGetString(data, "play-title", null);
			playData.arrayListMrl.add(mrlData);
		}else{
			switch(parseType){
			case ONLINE_PLAY:
			case OFFLINE_PLAY:
				return null;
			default :
				break;
			}
		}
		playData._playTitle = jsonGetString(data, "play-title", "");
		if(data.has("subtitles-list")){
			JSONArray subtitlesArray = data.getJSONArray("subtitles-list");
			for(int i = 0; i < subtitlesArray.length(); i++){
				JSONObject dataTemp = subtitlesArray.getJSONObject(i);
				SubtitlesData subtitlesData = new SubtitlesData();
				subtitlesData.subtitlesID = i;
				subtitlesData.subtitlesTitle = jsonGetString(dataTemp, "subtitles-title", null);
				subtitlesData.subtitlesURL = jsonGetString(dataTemp, "subtitles-url", null);
				subtitlesData.subtitlesCharSet = jsonGetString(dataTemp, "subtitles-charset", null);
				subtitlesData.subtitlesPath = jsonGetString(dataTemp, "subtitles-path", null);
				playData.arrayListSubtitles.add(subtitlesData);
			}
		}
		playData.lmsURL = jsonGetString(data, "lms-url", "");
		playData.lmsTime = jsonGetString(data, "lms-time", "");
		playData.lmsKey = jsonGetString(data, "lms-key", "");
		playData.playCurTime = jsonGetString(data, "play-cur-time", "");
		playData.progressTime = jsonGetString(data, "progress-time", "");
		playData.progressTimeExit = jsonGetString(data, "progress-time-exit", "");
		playData.continueAlert = jsonGetInt(data, "continueAlert", 1);
		if(data.has("bookmark-list")){
			// Bookmark and index lists are read with getString and parsed again as JSONArray, so
			// the value may be an array or a string holding one. Positions become the index
			// values.
			JSONArray bookmarkArray = new JSONArray(data.getString("bookmark-list"));
			for(int i = 0; i < bookmarkArray.length(); i++){
				JSONObject dataBookMark = bookmarkArray.getJSONObject(i);
				BookmarkData bookMark = new BookmarkData();
				bookMark.index = i;
				bookMark.title = jsonGetString(dataBookMark, "title", null);
				bookMark.startTime = jsonGetString(dataBookMark, "time", null);
				playData.arrayListBookmark.add(bookMark);

			}
		}
		if(data.has("index-list")){
			JSONArray indexArray = new JSONArray(data.getString("index-list"));
			for(int i = 0; i < indexArray.length(); i++){
				JSONObject dataIndex = indexArray.getJSONObject(i);
				IndexData indexData = new IndexData();
				indexData.index = i;
				indexData.title = jsonGetString(dataIndex, "title", null);
				indexData.startTime = jsonGetString(dataIndex, "start-time", null);
				// Index entries fall back to "time" when "start-time" is missing.
				if(indexData.startTime == null){
					indexData.startTime = jsonGetString(dataIndex, "time", null);
				}
				indexData.endTime = jsonGetString(dataIndex, "end-time", null);
				indexData.url = jsonGetString(dataIndex, "url", null);
				playData.arrayListIndex.add(indexData);
			}
		}
		playData.extInfo = jsonGetString(data, "ext-info", "");
		playData.tcd = jsonGetString(data, "tcd", null);
		playData.alertPlay = jsonGetString(data, "alert-play", "");
		playData.alertPlayMsg = jsonGetString(data, "alert-play-msg", "");
		playData.drmURL = jsonGetString(data, "drm-url", "");
		playData.drmTime = jsonGetString(data, "drm-time", "");
		playData.authURL = jsonGetString(data, "auth-url", "");
		playData.authTime = jsonGetString(data, "auth-time", "");
		
		
		if(data.has("watermark")){
			playData.watermarkData.parse(data.getString("watermark"));
		}else{
			playData.watermarkData.use = false;
		}
		
		playData.courseInfoUrl = jsonGetString(data, "course-info-url", "");
		playData.subject = jsonGetString(data, "subject", "");
		playData.subjectColor = jsonGetString(data, "subject-color", "");
		playData.durationTime = jsonGetString(data, "duration-time", "");
		playData.imageURL = jsonGetString(data, IntentDataDefine.IMAGE_URL, null);
		playData.fileID = jsonGetInt(data, "file-id", -1);

		// is-cert is read only when PlayerSettings enables it; otherwise isDrmAuth keeps its
		// earlier value.
		if(PlayerSettings.instance().getParseDownloadPlayDataIsCert())
		playData.isDrmAuth = jsonGetInt(data, "is-cert", 0);

		playData.requestPrevURL = jsonGetString(data, "request-prev-url", "");
		playData.requestNextURL = jsonGetString(data, "request-next-url", "");
		playData.nextVisibleTime = jsonGetInt(data, "next-visible-time", 0);
		
		// rate-off and capture-on are three-way. "1" gives TRUE, any other value gives FALSE, and
		// an absent key leaves the field untouched.
		if(data.has("rate-off")){
			if(StringUtils.equals(data.getString("rate-off"), "1")) {
				playData.offRatePlay = SetBoolean.TRUE;
			}else{
				playData.offRatePlay = SetBoolean.FALSE;
			}
		}

		if(data.has("capture-on")){
			if(StringUtils.equals(data.getString("capture-on"), "1")){
				playData.captureOn = SetBoolean.TRUE;
			}else{
				playData.captureOn = SetBoolean.FALSE;
			}
		}

		// The resume time is capped by progress-time-exit if present, else by progress-time. For
		// example play-cur-time "300" with progress-time "200" resumes at "200". Non-numeric
		// values throw inside getPlayCurTime and are ignored, leaving the original time.
		try {
			if(StringUtils.isNotBlank(playData.progressTimeExit)){
				playData.playCurTime = getPlayCurTime(playData.playCurTime, playData.progressTimeExit);
			}else if(StringUtils.isNotBlank(playData.progressTime)){
				playData.playCurTime = getPlayCurTime(playData.playCurTime, playData.progressTime);
			}
		}catch(Exception e2){
			
		}
		
		// default-mrl and down-url are also kept as a small JSON text, for example
		// {"default-mrl":0,"down-url":""}.
		JSONObject jsonColumn = new JSONObject();
		int defaultMrl = jsonGetInt(data, "default-mrl", 0);
		jsonColumn.put("default-mrl", defaultMrl);
		playData.defaultMrl = defaultMrl;
		jsonColumn.put("down-url", jsonGetString(data, "down-url", ""));
		playData.jsonColumn = jsonColumn.toString();
		playData.liveMode =jsonGetString(data, "live-mode", "");
		
		return playData;
	}
	@Override
	public ZonePlayerData parseRequestContents(String data) {
		if(StringUtils.isBlank(data)){
			if(listener != null){
				listener.onParseMessage(-1002, "no info url");
			}
			return null;
		}
		String requestQueryData = "";
		Uri uri = Uri.parse(data);
		if(uri != null){
			requestQueryData = uri.getQueryParameter("data");
		}else{
			return null;
		}
		
		if(StringUtils.isBlank(requestQueryData)){
			if(listener != null){
				listener.onParseMessage(-1002, "no query data");
			}
			return null;
		}
		return parseRequestContents(data, requestQueryData);
	}
}
