/*
 * Turns the data URI of an Android Intent into playback or download request objects, choosing a
 * parser by comparing the URI host against four string resources. The play and download parsers
 * send the "data" query value, with device details, as HTTP headers to an "info-url" and read the
 * JSON that comes back. The download-play and open-player parsers take their values straight from
 * the URI query instead. Every failure calls the optional listener with a code and returns null; a
 * server "code" of "0" is reported with the positive code 1. A public overload also turns stored
 * download data into player data that plays from a localhost port.
 */
package kr.ixtevio.lib.zoneplayer.data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.ixtevio.lib.util.StringUtil;
import kr.ixtevio.lib.zoneplayer.IMGApplication;
import kr.ixtevio.lib.zoneplayer.R;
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

public class IntentDataParser implements DownloadInterface {
	private Context context;
	private Intent intent;
	private IntentDataParserListener listener;
	/**
	 * Written only in parseOpenPlayer, where it becomes true just before onParseFail is called,
	 * and only when a listener is set.
	 */
	private boolean isParseFinish;

	/**
	 * With no intent and no listener, parseIntentData returns null without any callback.
	 */
	public IntentDataParser(Context context) {
		this.context = context;
	}

	public IntentDataParser(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
	}

	public IntentDataParser(Context context, Intent intent, IntentDataParserListener listener) {
		this(context, intent);
		this.listener = listener;
	}

	/**
	 * Returns a ZonePlayerData for the player, download-play and open-player hosts, an ArrayList
	 * of ZoneDownloadReqData for the download host, and null otherwise, so callers must check the
	 * runtime type. A null context returns null before any callback is made.
	 */
	public Object parseIntentData() {
		if (context == null) {
			return null;
		}

		Uri uri = getUriFromIntent();

		if (uri != null) {
			// Hosts are tested in a fixed order and the first match wins, so two resources holding
			// the same host would always route to the earlier parser.
			if (StringUtil.equals(uri.getHost(), context.getString(R.string.host_player))) {
				return parsePlayData(uri);
			} else if (StringUtil.equals(uri.getHost(), context.getString(R.string.host_download))) {
				return parseDownloadData(uri);
			} else if (StringUtil.equals(uri.getHost(), context.getString(R.string.host_download_play))) {
				return parseDownloadPlayData(uri);
			} else if (StringUtil.equals(uri.getHost(), context.getString(R.string.host_open_player))) {
				return parseOpenPlayer(uri);
			} else {
				// A URI with an unrecognised host is reported with -1001; a null URI is not
				// reported here.
				if (listener != null) {
					listener.onParseMessage(-1001, "no intent uri");
				}
			}
		}

		return null;
	}

	/**
	 * A missing intent is reported as -1001, but an intent whose getData() is null returns null
	 * silently, and parseIntentData then returns null too.
	 */
	@SuppressWarnings("deprecation")
	private Uri getUriFromIntent() {
		if (intent != null) {
			return intent.getData();
		} else {
			if (listener != null) {
				listener.onParseMessage(-1001, "no intent");
			}
		}

		return null;
	}

	@SuppressWarnings("deprecation")
	private ZonePlayerData parsePlayData(Uri uri) {
		if (uri == null) {
			return null;
		}

		ZonePlayerData data = new ZonePlayerData();

		data.cookie = uri.getQueryParameter("cookie");

		String infoUrl = uri.getQueryParameter("info-url");
		if (StringUtil.isBlank(infoUrl)) {
			// info-url 이 없으면 query string 의 파라미터로 파싱
			ZonePlayerData zonePlayerData = parsePlayDataByQueryString(uri);
			if (zonePlayerData != null) {
				return zonePlayerData;
			}

			if (listener != null) {
				listener.onParseMessage(-1002, "no info url");
			}
			return null;
		}

		String query = uri.getQueryParameter("data");
		if (StringUtil.isBlank(query)) {
			if (listener != null) {
				listener.onParseMessage(-1002, "no query data");
			}
			return null;
		}

		// The data value travels as a request header, not in the URL, together with device and app
		// identifiers.
		HashMap<String, String> headerFields = new HashMap<String, String>();
		headerFields.put("data", query);
		headerFields.put("device-id", Lib.getDeviceUUID(context));
		headerFields.put("device-model", Lib.getModelName());
		headerFields.put("device-os", "Android");
		headerFields.put("os-version", Lib.getOsName());
		headerFields.put("app-version", Lib.getAppVersionName(context));

		String responseString;
		// The connection mode setting picks between the get2 and get clients. TLS setup exceptions
		// from get2 are only printed, which leaves response null and ends as "no info url
		// response".
		if (ConfigurationManager.getHttpConnectingMode(context)) {
			OkHttpResponse response = null;
			try {
				response = HttpUtil.with().get2(infoUrl, null, headerFields, data.cookie);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (KeyManagementException e) {
				e.printStackTrace();
			}
			if (response == null || response.getHttpResponseBody() == null) {
				responseString = null;
			} else {
				// Decodes the body bytes with the platform default charset, which is UTF-8 on
				// Android.
				responseString = new String(response.getHttpResponseBody());
			}
		} else {
			SimpleHttpResponse response = HttpUtil.with().get(infoUrl, null, headerFields, data.cookie);
			if (response == null || response.getHttpResponseBody() == null) {
				responseString = null;
			} else {
				responseString = response.getHttpResponseBodyAsString();
			}
		}

		if (StringUtil.isBlank(responseString)) {
			if (listener != null) {
				listener.onParseMessage(-1002, "no info url response");
			}
			return null;
		}

		// When a decode charset is configured, the whole body is URL-decoded before parsing, so
		// "%7B%22a%22%3A1%7D" becomes {"a":1}, and any literal '+' in the JSON turns into a space.
		// An unsupported charset leaves the body unchanged.
		String charset = PlayerSettings.instance().getParsePlayDataDecode();
		if (charset != null && charset.length() > 0) {
			try {
				responseString = URLDecoder.decode(responseString, charset);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		JSONObject json = null;
		try {
			json = new JSONObject(responseString);
		} catch (JSONException e) {
			// Unlike the other failures, the raw response text itself is passed as the message.
			if (listener != null) {
				listener.onParseMessage(-1002, responseString);
			}
			return null;
		}

		try {
			String code = null;
			// Only the exact string "0" stops parsing. A missing "code" or any other value lets
			// parsing continue, and the server's "message" replaces the default toast text when
			// present.
			if (json.has("code")) {
				code = json.getString("code");
			}
			if(StringUtil.equals("0", code)) {
				String message = context.getString(R.string.toast_no_service);
				if(json.has("message")) {
					message = json.getString("message");
				}
				if(listener != null) {
					listener.onParseMessage(1, message);
				}
				return null;
			}

			if (json.has("site-id")) {
				data.siteID = json.getString("site-id");
			} else {
				if (listener != null) {
					listener.onParseMessage(-1003, "no site id");
				}
				return null;
			}

			if (json.has("user-id")) {
				data.userID = json.getString("user-id");
			} else {
				if (listener != null) {
					listener.onParseMessage(-1003, "no user id");
				}
				return null;
			}

			// 이전/다음 강의 데이터
			if (json.has("prev-data")) {
				data.prevData = json.getString("prev-data");
			}

			if (json.has("next-data")) {
				data.nextData = json.getString("next-data");
			}

			if (json.has("study_day")) {
				data.studyDay = json.getString("study_day");
			}

			if (json.has("course-id")) {
				data.courseID = json.getString("course-id");
			}

			if (json.has("lecture-seq")) {
				// org.json getInt also accepts numeric strings such as "3"; a non-numeric value
				// throws and falls to the catch below as -1003.
				data.lectureSeq = json.getInt("lecture-seq");
			}

			if (json.has("lecture-id")) {
				data.lectureID = json.getString("lecture-id");
			}

			// An "mrls" array takes priority over a single "mrl". Each element adds one MrlData,
			// and a missing url or title leaves that field at its default.
			if (json.has("mrls")) {
				JSONArray mrlsArray = json.getJSONArray("mrls");

				for (int i = 0; i < mrlsArray.length(); i++) {
					JSONObject mrlsObject = mrlsArray.getJSONObject(i);
					MrlData mrlData = new MrlData();

					if(mrlsObject.has("url")) {
						mrlData.url = mrlsObject.getString("url");
					}

					if(mrlsObject.has("title")) {
						mrlData.title = mrlsObject.getString("title");
					}

					data.arrayListMrl.add(mrlData);
				}
			} else if (json.has("mrl")) {
				MrlData mrlData = new MrlData();
				mrlData.url = json.getString("mrl");

				if (json.has("play-title")) {
					mrlData.title = json.getString("play-title");
				}

				data.arrayListMrl.add(mrlData);
			} else {
				if (listener != null) {
					listener.onParseMessage(-1003, "no mrl");
				}
				return null;
			}

			if (json.has("play-title")) {
				// Because the "mrl" branch always adds an entry, this failure can happen only when
				// "mrls" is an empty array. For example, {"mrls":[]} with no play-title fails with
				// "no title", while one mrls entry and no play-title continues with playTitle
				// unset.
				data.playTitle = json.getString("play-title");
			} else if (data.arrayListMrl.size() == 0) {
				if (listener != null) {
					listener.onParseMessage(-1003, "no title");
				}
				return null;
			}

			if (json.has("subtitles-list")) {
				JSONArray subtitlesArray = json.getJSONArray("subtitles-list");

				for (int i = 0; i < subtitlesArray.length(); i++) {
					JSONObject subtitlesObject = subtitlesArray.getJSONObject(i);
					SubtitlesData subtitlesData = new SubtitlesData();
					// IDs follow array position, so three subtitle entries get IDs 0, 1 and 2.
					subtitlesData.subtitlesID = i;

					if(subtitlesObject.has("subtitles-title")) {
						subtitlesData.subtitlesTitle = subtitlesObject.getString("subtitles-title");
					}

					if(subtitlesObject.has("subtitles-url")) {
						subtitlesData.subtitlesURL = subtitlesObject.getString("subtitles-url");
					}

					if(subtitlesObject.has("subtitles-charset")) {
						subtitlesData.subtitlesCharSet = subtitlesObject.getString("subtitles-charset");
					}

					data.arrayListSubtitles.add(subtitlesData);
				}
			}

			// start lms
			if (json.has("lms-url")) {
				data.lmsURL = json.getString("lms-url");
			} else {
				data.lmsURL = "";
			}

			if (json.has("lms-time")) {
				data.lmsTime = json.getString("lms-time");
			} else {
				data.lmsTime = "";
			}

			// 마지막 재생 위치 정보
			if (json.has("play-cur-time")) {
				data.playCurTime = json.getString("play-cur-time");
			} else {
				data.playCurTime = "";
			}

			if (json.has("progress-time")) {
				data.progressTime = json.getString("progress-time");
			} else {
				data.progressTime = "";
			}
			// end lms

			if (json.has("progress-time-exit")) {
				data.progressTimeExit = json.getString("progress-time-exit");
			} else {
				data.progressTimeExit = "";
			}

			// bookmark
			if (json.has("bookmark-list")) {
				// The value is read as a string and parsed again. getString on a nested array
				// returns its JSON text, so both a real array and a string holding JSON array text
				// are accepted.
				JSONArray bookmarkArray = new JSONArray(json.getString("bookmark-list"));

				for (int i = 0; i < bookmarkArray.length(); i++) {
					JSONObject bookmarkObject = bookmarkArray.getJSONObject(i);
					BookmarkData bookmarkData = new BookmarkData();
					bookmarkData.index = i;

					if (bookmarkObject.has("title")) {
						bookmarkData.title = bookmarkObject.getString("title");
					}

					if (bookmarkObject.has("time")) {
						bookmarkData.startTime = bookmarkObject.getString("time");
					}

					data.arrayListBookmark.add(bookmarkData);
				}
			}

			// auto index
			if (json.has("index-list")) {
				// Same string-then-parse handling as bookmark-list; each entry's position becomes
				// its index.
				JSONArray bookmarkArray = new JSONArray(json.getString("index-list"));

				for (int i = 0; i < bookmarkArray.length(); i++) {
					JSONObject bookmarkObject = bookmarkArray.getJSONObject(i);
					IndexData indexData = new IndexData();
					indexData.index = i;

					if (bookmarkObject.has("title")) {
						indexData.title = bookmarkObject.getString("title");
					}

					if (bookmarkObject.has("time")) {
						indexData.startTime = bookmarkObject.getString("time");
					}

					data.arrayListIndex.add(indexData);
				}
			}

			// ext-info
			if (json.has("ext-info")) {
				data.extInfo = json.getString("ext-info");
			} else {
				data.extInfo = "";
			}

			// alert-play
			if (json.has("alert-play")) {
				data.alertPlay = json.getString("alert-play");
			} else {
				data.alertPlay = "";
			}

			// alert-play-msg
			if (json.has("alert-play-msg")) {
				data.alertPlayMsg = json.getString("alert-play-msg");
			} else {
				data.alertPlayMsg = "";
			}

			if (json.has("drm-url")) {
				data.drmURL = json.getString("drm-url");
			} else {
				data.drmURL = "";
			}

			// drm auth timeout
			if (json.has("drm-time")) {
				data.drmTime = json.getString("drm-time");
			} else {
				data.drmTime = "";
			}

			// 인증 정보
			data.authTime = getStringValue(json, "auth-time");
			data.authURL = getStringValue(json, "auth-url");

			if (json.has("watermark")) {
				// The watermark object parses its own string; when the key is absent it is only
				// switched off.
				data.watermark.parse(json.getString("watermark"));
			} else {
				data.watermark.use = false;
			}

			if (json.has("course-info-url")) {
				data.courseInfoUrl = json.getString("course-info-url");
			} else {
				data.courseInfoUrl = "";
			}

			if (json.has("subject")) {
				data.subject = json.getString("subject");
			} else {
				data.subject = "";
			}
			if (json.has("subject-color")) {
				data.subjectColor = json.getString("subject-color");
			} else {
				data.subjectColor = "";
			}

			if (json.has("continueAlert")) {
				data.continueAlert = json.getInt("continueAlert");
			} else {
				data.continueAlert = 0;
			}
		} catch (JSONException e) {
			if (listener != null) {
				listener.onParseMessage(-1003, e.getMessage());
			}
			return null;
		}

		return data;
	}

	@SuppressWarnings("deprecation")
	private ArrayList<ZoneDownloadReqData> parseDownloadData(Uri uri) {
		if (uri == null) {
			return null;
		}

		String cookie = uri.getQueryParameter("cookie");
		ArrayList<ZoneDownloadReqData> arrayList = new ArrayList<ZoneDownloadReqData>();

		String infoUrl = uri.getQueryParameter("info-url");
		if (StringUtil.isBlank(infoUrl)) {
			if (listener != null) {
				listener.onParseMessage(-1002, "no info url");
			}
			return null;
		}

		String query = uri.getQueryParameter("data");
		if (StringUtil.isBlank(query)) {
			if (listener != null) {
				listener.onParseMessage(-1002, "No query data");
			}
			return null;
		}

		HashMap<String, String> headerFields = new HashMap<String, String>();
		headerFields.put("data", query);
		headerFields.put("device-id", Lib.getDeviceUUID(context));
		headerFields.put("device-model", Lib.getModelName());
		headerFields.put("device-os", "Android");
		headerFields.put("os-version", Lib.getOsName());
		headerFields.put("app-version", Lib.getAppVersionName(context));

		String responseString;
		if (ConfigurationManager.getHttpConnectingMode(context)) {
			OkHttpResponse response = null;
			try {
				response = HttpUtil.with().get2(infoUrl, null, headerFields, cookie);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (KeyManagementException e) {
				e.printStackTrace();
			}
			if (response == null || response.getHttpResponseBody() == null) {
				responseString = null;
			} else {
				responseString = new String(response.getHttpResponseBody());
			}
		} else {
			SimpleHttpResponse response = HttpUtil.with().get(infoUrl, null, headerFields, cookie);
			if (response == null || response.getHttpResponseBody() == null) {
				responseString = null;
			} else {
				responseString = response.getHttpResponseBodyAsString();
			}
		}

		if (StringUtil.isBlank(responseString)) {
			if (listener != null) {
				listener.onParseMessage(-1002, "no info url response");
			}
			return null;
		}

		String charset = PlayerSettings.instance().getParsePlayDataDecode();
		if (charset != null && charset.length() > 0) {
			try {
				responseString = URLDecoder.decode(responseString, charset);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		JSONObject json = null;
		try {
			json = new JSONObject(responseString);
		} catch (JSONException e) {
			if (listener != null) {
				listener.onParseMessage(-1002, responseString);
			}
			return null;
		}

		try {
			String code = null;
			if (json.has("code")) {
				code = json.getString("code");
			}
			if(StringUtil.equals("0", code)) {
				String message = context.getString(R.string.toast_no_service);
				if(json.has("message")) {
					message = json.getString("message");
				}
				if(listener != null) {
					listener.onParseMessage(1, message);
				}
				return null;
			}

			String siteID;
			String userID;
			String siteName;

			if (json.has("site-id")) {
				siteID = json.getString("site-id");
			} else {
				if (listener != null) {
					listener.onParseMessage(0, "no site id");
				}
				return null;
			}

			if (json.has("user-id")) {
				userID = json.getString("user-id");
			} else {
				if (listener != null) {
					listener.onParseMessage(0, "no user id");
				}
				return null;
			}

			if (json.has("site-name")) {
				siteName = json.getString("site-name");
			} else {
				if (listener != null) {
					listener.onParseMessage(0, "no site name");
				}
				return null;
			}

			// If "contents" exists but is not an array, getJSONArray throws and the whole request
			// ends in the catch below with code 0.
			JSONArray jsonArray = null;
			if (json.has("contents")) {
				jsonArray = json.getJSONArray("contents");
			}

			if (jsonArray == null) {
				if (listener != null) {
					listener.onParseMessage(0, "no contents");
				}
				return null;
			}

			for (int i = 0; i < jsonArray.length(); i++) {
				// A non-object element throws and abandons the whole list. A null result from
				// parseDownloadReqData only skips that element, and the cookie from the URI is
				// copied onto every kept request.
				ZoneDownloadReqData reqData = parseDownloadReqData(siteID, userID, siteName, jsonArray.getJSONObject(i));

				if (reqData != null) {
					reqData.cookie = cookie;
					arrayList.add(reqData);
				}
			}

		} catch (JSONException e) {
			if (listener != null) {
				listener.onParseMessage(0, e.getMessage());
			}
			return null;
		}

		return arrayList;
	}

	/**
	 * Copies the shared site and user values into a new request and reads one content element.
	 * file-name, is-cert, course-id, course-name, lecture-id and lecture-name are required; each
	 * missing one reports -1003 and returns null.
	 */
	private ZoneDownloadReqData parseDownloadReqData(String siteID, String userID, String siteName, JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}

		ZoneDownloadReqData data = new ZoneDownloadReqData();
		try {
			data.siteID = siteID;
			data.userID = userID;
			data.siteName = siteName;

			// 특문 대응: URL 디코딩한 복사본을 만든다
			JSONObject jsonObject2 = null;
			// The element is turned back into text, passed through StringUtil.replaceChars,
			// URL-decoded as UTF-8 and parsed again. Most fields come from this decoded copy,
			// jsonObject2.
			String org = jsonObject.toString();
			String replaced = StringUtil.replaceChars(org, "% ", "%25");
			try {
				jsonObject2 = new JSONObject(URLDecoder.decode(replaced, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				Lib.log("UnsupportedEncodingException: " + org);
			}

			// The decoded copy is null only when UTF-8 is reported unsupported; the element is
			// then skipped by the caller.
			if (jsonObject2 == null) {
				return null;
			}

			if (jsonObject2.has("file-name")) {
				data.fileName = jsonObject2.getString("file-name");
			} else {
				if (listener != null) {
					listener.onParseMessage(-1003, "no file name");
				}
				return null;
			}

			// Without a quality the request defaults to "L", and its display name to the "normal"
			// string resource.
			if (jsonObject2.has("video-quality")) {
				data.videoQuality = jsonObject2.getString("video-quality");
			}  else {
				data.videoQuality = "L";
			}

			if (jsonObject2.has("video-quality-name")) {
				data.videoQualityName = jsonObject2.getString("video-quality-name");
			}  else {
				data.videoQualityName = context.getResources().getString(R.string.normal);
			}

			if (jsonObject2.has("is-cert")) {
				try {
					// The value must fit a signed byte. "1" gives 1, but "yes" or "300" throws
					// NumberFormatException and the field falls back to 0. Only a missing key
					// rejects the element.
					data.isCert = Byte.parseByte(jsonObject2.getString("is-cert"));
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
					data.isCert = 0;
				}
			} else {
				if (listener != null) {
					listener.onParseMessage(-1003, "no is-cert");
				}
				return null;
			}

			try {
				// cert-start-time, cert-end-time
				if (jsonObject2.has("cert-start-time")) {
					// Start and end times are parsed on their own, so a bad start value does not
					// stop the end value from being read; a bad value leaves its field unset.
					data.certStartTime = Long.parseLong(jsonObject2.getString("cert-start-time"));
				}
			} catch (NumberFormatException | JSONException e) {
				e.printStackTrace();
			}
			try {
				if (jsonObject2.has("cert-end-time")) {
					data.certEndTime = Long.parseLong(jsonObject2.getString("cert-end-time"));
				}
			} catch (NumberFormatException | JSONException e) {
				e.printStackTrace();
			}

			if (jsonObject2.has("duration-time")) {
				data.durationTime = jsonObject2.getString("duration-time");
			}

			if (jsonObject2.has("user-key")) {
				data.userKey = jsonObject2.getString("user-key");
			} else {
				data.userKey = "";
			}

			if (jsonObject2.has("etc-info")) {
				data.etcInfo = jsonObject2.getString("etc-info");
			} else {
				data.etcInfo = "";
			}

			// Ext-Info
			if (jsonObject2.has("ext-info")) {
				data.extInfo = jsonObject2.getString("ext-info");
			} else {
				data.extInfo = "";
			}

			if (jsonObject2.has("course-id")) {
				data.courseID = jsonObject2.getString("course-id");
			} else {
				if (listener != null) {
					listener.onParseMessage(-1003, "no course id");
				}
				return null;
			}

			if (jsonObject2.has("course-name")) {
				data.courseName = jsonObject2.getString("course-name");
			} else {
				if (listener != null) {
					listener.onParseMessage(-1003, "no course name");
				}
				return null;
			}

			if (jsonObject2.has("course-image")) {
				data.courseImageURL = jsonObject2.getString("course-image");
			} else {
				data.courseImageURL = "";
			}

			if (jsonObject2.has("teacher-name")) {
				data.teacherName = jsonObject2.getString("teacher-name");
			} else {
				data.teacherName = "";
			}

			if (jsonObject2.has("lecture-id")) {
				data.lectureID = jsonObject2.getString("lecture-id");
			} else {
				if (listener != null) {
					listener.onParseMessage(-1003, "no lecture id");
				}
				return null;
			}

			if (jsonObject2.has("lecture-name")) {
				data.lectureName = jsonObject2.getString("lecture-name");
			} else {
				if (listener != null) {
					listener.onParseMessage(-1003, "no lecture name");
				}
				return null;
			}

			// subtitles-list start
			if (jsonObject2.has("subtitles-list")) {
				// The raw array text is kept in addition to the parsed list. Non-object entries
				// are skipped, and every parsed entry gets ID 0 here, unlike the play path.
				data.jsonStringSubtitles = jsonObject2.getJSONArray("subtitles-list").toString();

				JSONArray jsonArray = jsonObject2.getJSONArray("subtitles-list");

				for (int i = 0; i < jsonArray.length(); i++) {
					Object object = jsonArray.get(i);

					if (object instanceof JSONObject) {
						SubtitlesData subtitlesData = new SubtitlesData();
						subtitlesData.subtitlesID = 0;

						if(((JSONObject) object).has("subtitles-title")) {
							subtitlesData.subtitlesTitle = ((JSONObject) object).getString("subtitles-title");
						}

						if(((JSONObject) object).has("subtitles-url")) {
							subtitlesData.subtitlesURL = ((JSONObject) object).getString("subtitles-url");
						}

						if(((JSONObject) object).has("subtitles-charset")) {
							subtitlesData.subtitlesCharSet = ((JSONObject) object).getString("subtitles-charset");
						}

						data.arrayListSubtitles.add(subtitlesData);
					}
				}
			}
			// subtitles-list end

			if (jsonObject2.has("drm-url")) {
				data.drmURL = jsonObject2.getString("drm-url");
			} else {
				data.drmURL = "";
			}

			// drm auth timeout
			if (jsonObject2.has("drm-time")) {
				data.drmTime = jsonObject2.getString("drm-time");
			} else {
				data.drmTime = "";
			}

			if (jsonObject2.has("lms-url")) {
				data.lmsURL = jsonObject2.getString("lms-url");
			} else {
				data.lmsURL = "";
			}

			if (jsonObject2.has("lms-time")) {
				data.lmsTime = jsonObject2.getString("lms-time");
			} else {
				data.lmsTime = "";
			}

			// lms
			if (jsonObject2.has("lecture-seq")) {
				try {
					// A non-numeric lecture-seq becomes 0, matching the missing case.
					data.lectureSeq = Integer.parseInt(jsonObject2.getString("lecture-seq"));
				} catch (NumberFormatException e) {
					data.lectureSeq = 0;
				}
			} else {
				data.lectureSeq = 0;
			}

			// 마지막 재생 위치 정보
			if (jsonObject2.has("play-cur-time")) {
				data.playCurTime = jsonObject2.getString("play-cur-time");
			} else {
				data.playCurTime = "";
			}

			if (jsonObject2.has("progress-time")) {
				data.progressTime = jsonObject2.getString("progress-time");
			} else {
				data.progressTime = "";
			}

			if (jsonObject2.has("progress-time-exit")) {
				data.progressTimeExit = jsonObject2.getString("progress-time-exit");
			} else {
				data.progressTimeExit = "";
			}

			// bookmark
			if (jsonObject.has("bookmark-list")) {
				JSONArray bookmarkArray = new JSONArray(jsonObject.getString("bookmark-list"));

				for (int i = 0; i < bookmarkArray.length(); i++) {
					JSONObject bookmarkObject = bookmarkArray.getJSONObject(i);
					BookmarkData bookmarkData = new BookmarkData();
					bookmarkData.index = i;

					if (bookmarkObject.has("title")) {
						bookmarkData.title = bookmarkObject.getString("title");
					}

					if (bookmarkObject.has("time")) {
						bookmarkData.startTime = bookmarkObject.getString("time");
					}

					data.arrayListBookmark.add(bookmarkData);
				}
			}

			// auto index
			if (jsonObject.has("index-list")) {
				JSONArray indexArray = new JSONArray(jsonObject.getString("index-list"));

				for (int i = 0; i < indexArray.length(); i++) {
					JSONObject indexObject = indexArray.getJSONObject(i);
					IndexData indexData = new IndexData();
					indexData.index = i;

					if (indexObject.has("title")) {
						indexData.title = indexObject.getString("title");
					}

					if (indexObject.has("time")) {
						indexData.startTime = indexObject.getString("time");
					}

					data.arrayListIndex.add(indexData);
				}
			}

			// alert-play
			if (jsonObject2.has("alert-play")) {
				data.alertPlay = jsonObject2.getString("alert-play");
			} else {
				data.alertPlay = "";
			}

			// alert-play-msg
			if (jsonObject2.has("alert-play-msg")) {
				data.alertPlayMsg = jsonObject2.getString("alert-play-msg");
			} else {
				data.alertPlayMsg = "";
			}

			// prev-data
			if (jsonObject2.has("prev-data")) {
				data.prevData = jsonObject2.getString("prev-data");
			} else {
				data.prevData = "";
			}

			// next-data
			if (jsonObject2.has("next-data")) {
				data.nextData = jsonObject.getString("next-data");
			} else {
				data.nextData = "";
			}

			// study_day
			if (jsonObject2.has("study_day")) {
				data.studyDay = jsonObject.getString("study_day");
			} else {
				data.studyDay = "";
			}

			// down-url
			if (jsonObject2.has("down-url")) {
				data.downURL = jsonObject.getString("down-url");
			} else {
				data.downURL = "";
			}

			// published-date
			if (jsonObject2.has("published-date")) {
				try {
					data.publishedDate = jsonObject2.getString("published-date");
				} catch (NumberFormatException | JSONException e) {
					data.publishedDate = "";
				}
			} else {
				data.publishedDate = "";
			}

			// course-info-url
			if (jsonObject2.has("course-info-url")) {
				data.courseInfoUrl = jsonObject.getString("course-info-url");
			} else {
				data.courseInfoUrl = "";
			}

			// subject
			if (jsonObject2.has("subject")) {
				data.subject = jsonObject.getString("subject");
			} else {
				data.subject = "";
			}
			// subject-color
			if (jsonObject2.has("subject-color")) {
				data.subjectColor = jsonObject.getString("subject-color");
			} else {
				data.subjectColor = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * Treats the whole encoded query as percent-encoded JSON, for example
	 * "?%7B%22site-id%22%3A%22s1%22%7D" for {"site-id":"s1"}, and keeps the request host in
	 * reqHost. site-id, user-id, a media source and play-title are required. Unlike parsePlayData,
	 * lmsTime, playCurTime, imageURL and fileID stay null when absent.
	 */
	private ZonePlayerData parseDownloadPlayData(Uri uri) {
		if (uri == null) {
			return null;
		}

		ZonePlayerData data = new ZonePlayerData();

		data.reqHost = uri.getHost();

		String decodeUri = null;
		// A URI with no query at all is rejected before decoding.
		if (uri.getEncodedQuery() == null) {
			if (listener != null) {
				listener.onParseMessage(-1003, "no query data");
			}
			return null;
		}
		try {
			decodeUri = URLDecoder.decode(uri.getEncodedQuery(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			if (listener != null) {
				listener.onParseMessage(-1003, e.getMessage());
			}
			return null;
		}

		JSONObject json = null;
		try {
			json = new JSONObject(decodeUri);
		} catch (JSONException e) {
			if (listener != null) {
				listener.onParseMessage(-1003, e.getMessage());
			}
			return null;
		}

		try {
			String code = null;
			if (json.has("code")) {
				code = json.getString("code");
			}
			if(StringUtil.equals("0", code)) {
				String message = context.getString(R.string.toast_no_service);
				if(json.has("message")) {
					message = json.getString("message");
				}
				if(listener != null) {
					listener.onParseMessage(1, message);
				}
				return null;
			}

			if (json.has("site-id")) {
				data.siteID = json.getString("site-id");
			} else {
				if (listener != null) {
					listener.onParseMessage(-1003, "no site id");
				}
				return null;
			}

			if (json.has("user-id")) {
				data.userID = json.getString("user-id");
			} else {
				if (listener != null) {
					listener.onParseMessage(-1003, "no user id");
				}
				return null;
			}

			if (json.has("course-id")) {
				data.courseID = json.getString("course-id");
			}

			if (json.has("lecture-id")) {
				data.lectureID = json.getString("lecture-id");
			}

			if (json.has("lecture-seq")) {
				data.lectureSeq = json.getInt("lecture-seq");
			}

			if (json.has("mrls")) {
				JSONArray mrlsArray = json.getJSONArray("mrls");

				for (int i = 0; i < mrlsArray.length(); i++) {
					JSONObject mrlsObject = mrlsArray.getJSONObject(i);
					MrlData mrlData = new MrlData();

					if(mrlsObject.has("url")) {
						mrlData.url = mrlsObject.getString("url");
					}

					if(mrlsObject.has("title")) {
						mrlData.title = mrlsObject.getString("title");
					}

					data.arrayListMrl.add(mrlData);
				}
			} else if (json.has("mrl")) {
				MrlData mrlData = new MrlData();
				mrlData.url = json.getString("mrl");

				if (json.has("play-title")) {
					mrlData.title = json.getString("play-title");
				}

				data.arrayListMrl.add(mrlData);
			} else {
				if (listener != null) {
					listener.onParseMessage(-1003, "no mrl");
				}
				return null;
			}

			// Here play-title is required even when a media list was found.
			if (json.has("play-title")) {
				data.playTitle = json.getString("play-title");
			} else {
				if (listener != null) {
					listener.onParseMessage(-1003, "no play title");
				}
				return null;
			}

			if (json.has("image_url")) {
				data.imageURL = json.getString("image_url");
			} else {
				data.imageURL = null;
			}

			if (json.has("file-id")) {
				data.fileID = json.getString("file-id");
			} else {
				data.fileID = null;
			}

			// start subtitles
			if (json.has("subtitles-list")) {
				JSONArray subtitlesArray = json.getJSONArray("subtitles-list");

				for (int i = 0; i < subtitlesArray.length(); i++) {
					JSONObject subtitlesObject = subtitlesArray.getJSONObject(i);
					SubtitlesData subtitlesData = new SubtitlesData();

					subtitlesData.subtitlesID = i;

					if (subtitlesObject.has("subtitles-title")) {
						subtitlesData.subtitlesTitle = subtitlesObject.getString("subtitles-title");
					}

					if (subtitlesObject.has("subtitles-url")) {
						subtitlesData.subtitlesURL = subtitlesObject.getString("subtitles-url");
					}

					if (subtitlesObject.has("subtitles-path")) {
						subtitlesData.subtitlesPath = subtitlesObject.getString("subtitles-path");
					}

					if (subtitlesObject.has("subtitles-charset")) {
						subtitlesData.subtitlesCharSet = subtitlesObject.getString("subtitles-charset");
					}

					data.arrayListSubtitles.add(subtitlesData);
				}
			}
			// end subtitles

			// start lms
			if (json.has("lms-url")) {
				data.lmsURL = json.getString("lms-url");
			} else {
				data.lmsURL = "";
			}

			if (json.has("lms-time")) {
				data.lmsTime = json.getString("lms-time");
			} else {
				data.lmsTime = null;
			}

			if (json.has("play-cur-time")) {
				data.playCurTime = json.getString("play-cur-time");
			} else {
				data.playCurTime = null;
			}

			if (json.has("progress-time")) {
				data.progressTime = json.getString("progress-time");
			} else {
				data.progressTime = "";
			}

			if (json.has("progress-time-exit")) {
				data.progressTimeExit = json.getString("progress-time-exit");
			} else {
				data.progressTimeExit = "";
			}
			// end lms

			// bookmark: 파싱 오류는 무시하고 계속 진행
			if (json.has("bookmark-list")) {
				// A bad bookmark list is printed and leaves the bookmarks empty, while a bad
				// index-list below still fails the whole parse with -1003.
				try {
					JSONArray bookmarkArray = new JSONArray(json.getString("bookmark-list"));

					for (int i = 0; i < bookmarkArray.length(); i++) {
						JSONObject bookmarkObject = bookmarkArray.getJSONObject(i);
						BookmarkData bookmarkData = new BookmarkData();
						bookmarkData.index = i;

						if (bookmarkObject.has("title")) {
							bookmarkData.title = bookmarkObject.getString("title");
						}

						if (bookmarkObject.has("time")) {
							bookmarkData.startTime = bookmarkObject.getString("time");
						}

						data.arrayListBookmark.add(bookmarkData);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// auto index
			if (json.has("index-list")) {
				JSONArray indexArray = new JSONArray(json.getString("index-list"));

				for (int i = 0; i < indexArray.length(); i++) {
					JSONObject indexObject = indexArray.getJSONObject(i);
					IndexData indexData = new IndexData();
					indexData.index = i;

					if (indexObject.has("title")) {
						indexData.title = indexObject.getString("title");
					}

					if (indexObject.has("time")) {
						indexData.startTime = indexObject.getString("time");
					}

					data.arrayListIndex.add(indexData);
				}
			}

			// alert-play
			if (json.has("alert-play")) {
				data.alertPlay = json.getString("alert-play");
			} else {
				data.alertPlay = "";
			}

			// alert-play-msg
			if (json.has("alert-play-msg")) {
				data.alertPlayMsg = json.getString("alert-play-msg");
			} else {
				data.alertPlayMsg = "";
			}

			// prev-data
			if (json.has("prev-data")) {
				data.prevData = json.getString("prev-data");
			} else {
				data.prevData = "";
			}

			// next-data
			if (json.has("next-data")) {
				data.nextData = json.getString("next-data");
			} else {
				data.nextData = "";
			}

			// study_day
			if (json.has("study_day")) {
				data.studyDay = json.getString("study_day");
			} else {
				data.studyDay = "";
			}

			if (json.has("ext-info")) {
				data.extInfo = json.getString("ext-info");
			} else {
				data.extInfo = "";
			}

			if (json.has("drm-url")) {
				data.drmURL = json.getString("drm-url");
			} else {
				data.drmURL = "";
			}

			if (json.has("drm-time")) {
				data.drmTime = json.getString("drm-time");
			} else {
				data.drmTime = "";
			}

			if (json.has("course-info-url")) {
				data.courseInfoUrl = json.getString("course-info-url");
			} else {
				data.courseInfoUrl = "";
			}

			if (json.has("subject")) {
				data.subject = json.getString("subject");
			} else {
				data.subject = "";
			}

			if (json.has("subject-color")) {
				data.subjectColor = json.getString("subject-color");
			} else {
				data.subjectColor = "";
			}

			// 인증 정보
			data.authTime = getStringValue(json, "auth-time");
			data.authURL = getStringValue(json, "auth-url");

			// drm 인증 여부
			if (PlayerSettings.instance().getParseDownloadPlayDataIsCert() && json.has("is-cert")) {
				try {
					data.isDrmAuth = Integer.parseInt(json.getString("is-cert"));
				} catch (NumberFormatException | JSONException e) {
					e.printStackTrace();
				}
			}

		} catch (JSONException e) {
			if (listener != null) {
				listener.onParseMessage(-1003, e.getMessage());
			}
			return null;
		}

		return data;
	}

	/**
	 * Rebuilds player data from a stored download without any network call. The subtitle, bookmark
	 * and index lists are assigned, not copied, so both objects refer to the same list instances.
	 */
	public ZonePlayerData parseDownloadPlayData(ZoneDownloadData downloadData) {
		if (downloadData == null) {
			return null;
		}

		ZonePlayerData data = new ZonePlayerData();

		data.siteID = downloadData.siteID;
		data.userID = downloadData.userID;
		data.courseID = downloadData.courseID;
		data.lectureID = downloadData.lectureID;
		data.lectureSeq = downloadData.lectureSeq;
		data.playTitle = downloadData.lectureName;
		data.imageURL = String.valueOf(downloadData.courseImage);
		data.fileID = String.valueOf(downloadData.fileID);
		data.arrayListSubtitles = downloadData.arrayListSubtitles;

		data.lmsURL = downloadData.lmsURL;
		data.lmsTime = downloadData.lmsTime;
		data.playCurTime = downloadData.playCurTime;
		data.progressTime = downloadData.progressTime;
		data.progressTimeExit = downloadData.progressTimeExit;

		data.arrayListBookmark = downloadData.arrayListBookmark;
		data.arrayListIndex = downloadData.arrayListIndex;
		data.alertPlay = downloadData.alertPlay;
		data.alertPlayMsg = downloadData.alertPlayMsg;

		data.prevData = downloadData.prevData;
		data.nextData = downloadData.nextData;
		data.studyDay = downloadData.studyDay;
		data.extInfo = downloadData.extInfo;

		data.drmURL = downloadData.drmURL;
		data.drmTime = downloadData.drmTime;
		data.courseInfoUrl = downloadData.courseInfoUrl;
		data.subject = downloadData.subject;
		data.subjectColor = downloadData.subjectColor;

		data.authTime = downloadData.authTime;
		data.authURL = downloadData.authURL;
		data.isDrmAuth = downloadData.isDrmAuth;

		MrlData mrlData = new MrlData();
		mrlData.url = "http://localhost:" + IMGApplication.mZoneHttpDPort + downloadData.filePath;

		if (StringUtil.isNotBlank(downloadData.videoQualityName)) {
			mrlData.title = downloadData.videoQualityName;
		} else {
			// A blank quality name falls back to a fixed default label.
			mrlData.title = "일반";
		}

		data.arrayListMrl.add(mrlData);

		return data;
	}

	/**
	 * key 의 문자열 값을 반환. 없거나 읽을 수 없으면 빈 문자열
	 */
	public static String getStringValue(JSONObject jsonObject, String key){
		// jsonObject must not be null; any exception from getString is turned into "".
		if(jsonObject.has(key)){
			try{
				return jsonObject.getString(key);
			}catch (Exception e){
				return "";
			}
		}else{
			return "";
		}
	}

	/**
	 * Fetches info JSON without a cookie and maps it like parsePlayData, but with no URL-decoding
	 * step, and a single "mrl" key is not accepted. Most fields are read only when both "mrls" and
	 * play-title exist. A JSONException after the code check is printed and returns null without
	 * any listener message.
	 */
	public ZonePlayerData parseRequestContents(String infoUrl, String query) {
		// info-url 이 없고 data 가 URL 이면 '?' 앞부분을 요청 URL 로 사용
		if(infoUrl == null && query != null && (query.startsWith("http://") || query.startsWith("https://"))) {
			int pos = query.indexOf('?');
			infoUrl = pos >= 0 ? query.substring(0, pos) : query;
		}

		ZonePlayerData data = new ZonePlayerData();

		HashMap<String, String> headerFields = new HashMap<String, String>();

		if (StringUtil.isNotBlank(infoUrl) && StringUtil.isNotBlank(query)) {
			headerFields.put("data", query);
			headerFields.put("device-id", Lib.getDeviceUUID(context));
			headerFields.put("device-model", Lib.getModelName());
			headerFields.put("device-os", "Android");
			headerFields.put("os-version", Lib.getOsName());
			headerFields.put("app-version", Lib.getAppVersionName(context));

			String responseString = null;

			if (ConfigurationManager.getHttpConnectingMode(context)) {
				OkHttpResponse response = null;
				try {
					response = HttpUtil.with().get2(infoUrl, null, headerFields, null);
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (KeyManagementException e) {
					e.printStackTrace();
				}
				if (response == null || response.getHttpResponseBody() == null) {
					responseString = null;
				} else {
					responseString = new String(response.getHttpResponseBody());
				}
			} else {
				SimpleHttpResponse response = HttpUtil.with().get(infoUrl, null, headerFields, null);
				if (response == null || response.getHttpResponseBody() == null) {
					responseString = null;
				} else {
					responseString = response.getHttpResponseBodyAsString();
				}
			}

			if (StringUtil.isBlank(responseString)) {
				if (listener != null) {
					listener.onParseMessage(-1002, "no info url response");
				}
				return null;
			}

			if (StringUtil.isBlank(responseString)) {
				if (listener != null) {
					listener.onParseMessage(-1002, "no info url response");
				}
				return null;
			}

			JSONObject json = null;
			try {
				json = new JSONObject(responseString);
			} catch (JSONException e) {
				// Unlike parsePlayData, an unparsable body is reported with a fixed message, not
				// the raw response.
				if (listener != null) {
					listener.onParseMessage(-1002, "no info url response");
				}
				return null;
			}

			try {
				String code = null;

				if (json.has("code")) {
					code = json.getString("code");
				}
				if(StringUtil.equals("0", code)) {
					String message = context.getString(R.string.toast_no_service);
					if(json.has("message")) {
						message = json.getString("message");
					}
					if(listener != null) {
						listener.onParseMessage(1, message);
					}
					return null;
				}
				
				if (json.has("site-id")) {
					data.siteID = json.getString("site-id");
				} else {
					if (listener != null) {
						listener.onParseMessage(-1003, "no site id");
					}
					return null;
				}

				if (json.has("user-id")) {
					data.userID = json.getString("user-id");
				} else {
					if (listener != null) {
						listener.onParseMessage(-1003, "no user id");
					}
					return null;
				}

				if (json.has("prev-data")) {
					data.prevData = json.getString("prev-data");
				}

				if (json.has("next-data")) {
					data.nextData = json.getString("next-data");
				}

				if (json.has("study_day")) {
					data.studyDay = json.getString("study_day");
				}

				if (json.has("mrls")) {
					JSONArray mrlsArray = json.getJSONArray("mrls");

					for (int i = 0; i < mrlsArray.length(); i++) {
						JSONObject mrlsObject = mrlsArray.getJSONObject(i);
						MrlData mrlData = new MrlData();

						if (mrlsObject.has("url")) {
							mrlData.url = mrlsObject.getString("url");
						}

						if (mrlsObject.has("title")) {
							mrlData.title = mrlsObject.getString("title");
						}

						data.arrayListMrl.add(mrlData);
					}

					if (json.has("play-title")) {
						data.playTitle = json.getString("play-title");

						if (json.has("subtitles-list")) {
							JSONArray subtitlesArray = json.getJSONArray("subtitles-list");

							for (int i = 0; i < subtitlesArray.length(); i++) {
								JSONObject subtitlesObject = subtitlesArray.getJSONObject(i);
								SubtitlesData subtitlesData = new SubtitlesData();
								subtitlesData.subtitlesID = i;

								if(subtitlesObject.has("subtitles-title")) {
									subtitlesData.subtitlesTitle = subtitlesObject.getString("subtitles-title");
								}

								if(subtitlesObject.has("subtitles-url")) {
									subtitlesData.subtitlesURL = subtitlesObject.getString("subtitles-url");
								}

								if(subtitlesObject.has("subtitles-charset")) {
									subtitlesData.subtitlesCharSet = subtitlesObject.getString("subtitles-charset");
								}

								data.arrayListSubtitles.add(subtitlesData);
							}
						}

						// start lms
						if (json.has("lms-url")) {
							data.lmsURL = json.getString("lms-url");
						} else {
							data.lmsURL = "";
						}

						if (json.has("lms-time")) {
							data.lmsTime = json.getString("lms-time");
						} else {
							data.lmsTime = "";
						}

						// 마지막 재생 위치 정보
						if (json.has("play-cur-time")) {
							data.playCurTime = json.getString("play-cur-time");
						} else {
							data.playCurTime = "";
						}

						if (json.has("progress-time")) {
							data.progressTime = json.getString("progress-time");
						} else {
							data.progressTime = "";
						}
						// end lms

						// bookmark
						if (json.has("bookmark-list")) {
							JSONArray bookmarkArray = new JSONArray(json.getString("bookmark-list"));

							for (int i = 0; i < bookmarkArray.length(); i++) {
								JSONObject bookmarkObject = bookmarkArray.getJSONObject(i);
								BookmarkData bookmarkData = new BookmarkData();
								bookmarkData.index = i;

								if (bookmarkObject.has("title")) {
									bookmarkData.title = bookmarkObject.getString("title");
								}

								if (bookmarkObject.has("time")) {
									bookmarkData.startTime = bookmarkObject.getString("time");
								}

								data.arrayListBookmark.add(bookmarkData);
							}
						}

						// auto index
						if (json.has("index-list")) {
							JSONArray indexArray = new JSONArray(json.getString("index-list"));

							for (int i = 0; i < indexArray.length(); i++) {
								JSONObject indexObject = indexArray.getJSONObject(i);
								IndexData indexData = new IndexData();
								indexData.index = i;

								if (indexObject.has("title")) {
									indexData.title = indexObject.getString("title");
								}

								if (indexObject.has("time")) {
									indexData.startTime = indexObject.getString("time");
								}

								data.arrayListIndex.add(indexData);
							}
						}

						// ext-info
						if (json.has("ext-info")) {
							data.extInfo = json.getString("ext-info");
						} else {
							data.extInfo = "";
						}

						if (json.has("drm-url")) {
							data.drmURL = json.getString("drm-url");
						} else {
							data.drmURL = "";
						}

						// drm auth timeout
						if (json.has("drm-time")) {
							data.drmTime = json.getString("drm-time");
						} else {
							data.drmTime = "";
						}
						// course-id
						if (json.has("course-id")) {
							data.courseID = json.getString("course-id");
						} else {
							data.courseID = "";
						}
						// lecture-id
						if (json.has("lecture-id")) {
							data.lectureID = json.getString("lecture-id");
						} else {
							data.lectureID = "";
						}

						if (json.has("progress-time-exit")) {
							data.progressTimeExit = json.getString("progress-time-exit");
						} else {
							data.progressTimeExit = "";
						}

						// alert-play
						if (json.has("alert-play")) {
							data.alertPlay = json.getString("alert-play");
						} else {
							data.alertPlay = "";
						}

						// alert-play-msg
						if (json.has("alert-play-msg")) {
							data.alertPlayMsg = json.getString("alert-play-msg");
						} else {
							data.alertPlayMsg = "";
						}

						if (json.has("course-info-url")) {
							data.courseInfoUrl = json.getString("course-info-url");
						} else {
							data.courseInfoUrl = "";
						}

						if (json.has("subject")) {
							data.subject = json.getString("subject");
						} else {
							data.subject = "";
						}
						if (json.has("subject-color")) {
							data.subjectColor = json.getString("subject-color");
						} else {
							data.subjectColor = "";
						}

						return data;
					} else {
						if (listener != null) {
							listener.onParseMessage(-1003, "no title");
						}
						return null;
					}
				} else {
					if (listener != null) {
						listener.onParseMessage(-1003, "no mrl");
					}
					return null;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else {
			if (listener != null) {
				listener.onParseMessage(-1002, "no info url or data");
			}
			return null;
		}

		return null;
	}


	/**
	 * Returns the body from NetworkManager.httpGet, or the exception's message in its place when
	 * the call throws.
	 */
	private String requestInfoURL(String infoUrlRequest) {
		NetworkManager manager = new NetworkManager(context);
		String responseString;

		try {
			responseString = manager.httpGet(infoUrlRequest);
		} catch (Exception e) {
			responseString = e.getMessage();
		}

		return responseString;
	}

	private String getRequestInfoURL(String infoUrl, String dataParam) {
		String infoUrlRequest = null;

		if (StringUtil.isNotBlank(infoUrl) && StringUtil.isNotBlank(dataParam)) {
			infoUrlRequest = infoUrl;

			if (infoUrl.contains("?")) {
				infoUrlRequest = infoUrlRequest + "&";
			} else {
				infoUrlRequest = infoUrlRequest + "?";
			}

			infoUrlRequest = infoUrlRequest + "data=" + dataParam + "&device-id=" + Lib.getDeviceUUID(context);
		}


		return infoUrlRequest;
	}

	/**
	 * URI query string 의 파라미터로 재생 데이터를 생성
	 */
	@SuppressWarnings("deprecation")
	private ZonePlayerData parsePlayDataByQueryString(Uri uri) {
		ZonePlayerData data = new ZonePlayerData();

		String strUri = uri.toString();

		// Matches a fullwidth ampersand, then '#', any four characters and ';', and replaces each
		// match with "-"; DOTALL lets '.' also match line breaks.
		String pattern = "＆#....;";
		final Pattern p = Pattern.compile(pattern, Pattern.DOTALL);

		final Matcher m = p.matcher(strUri);
		strUri = m.replaceAll("-");

		if (StringUtil.isBlank(strUri)) {
			return null;
		}

		Uri parsingUri = Uri.parse(strUri);

		data.siteID = parsingUri.getQueryParameter("site-id");

		if(StringUtil.isBlank(data.siteID)){
			if (listener != null) {
				listener.onParseMessage(-1001, "No site id.");
			}
			return null;
		}

		data.courseID = parsingUri.getQueryParameter("course-id");
		data.courseName = parsingUri.getQueryParameter("course-name");
		data.lectureID = parsingUri.getQueryParameter("lecture-id");
		data.lectureName = parsingUri.getQueryParameter("lecture-name");
		data.userID = parsingUri.getQueryParameter("user-id");

		if(StringUtil.isBlank(data.userID)) {
			if (listener != null) {
				listener.onParseMessage(-1001, "No user id.");
			}
			return null;
		}

		data.lmsURL = parsingUri.getQueryParameter("lms-url");
		data.lmsTime = parsingUri.getQueryParameter("lms-time");
		data.lmsID = parsingUri.getQueryParameter("lms-id");
		data.authURL = parsingUri.getQueryParameter("auth-url");
		data.authTime = parsingUri.getQueryParameter("auth-time");
		data.drmURL = parsingUri.getQueryParameter("drm-url");
		data.drmTime = parsingUri.getQueryParameter("drm-time");
		data.drmID = parsingUri.getQueryParameter("drm-id");
		data.prerollUrl = parsingUri.getQueryParameter("preroll-url");
		data.prerollTime = parsingUri.getQueryParameter("preroll-time");
		data.imageURL = parsingUri.getQueryParameter("image_url");

		data.mrl = parsingUri.getQueryParameter("mrl");
		if (StringUtil.isBlank(data.mrl)) {
			// Only a vod-url value has its spaces turned into "%20"; an mrl value is used exactly
			// as getQueryParameter decoded it.
			data.mrl = parsingUri.getQueryParameter("vod-url");
			if (StringUtil.isBlank(data.mrl)) {
				if (listener != null) {
					listener.onParseMessage(-1001, "No mrl or vod url.");
				}
				return null;
			} else {
				data.mrl = data.mrl.replaceAll(" ", "%20");
			}
		}

		MrlData mrlData = new MrlData();
		mrlData.url = data.mrl;
		// vod-title is preferred, and play-title is used only when vod-title is blank.
		mrlData.title = parsingUri.getQueryParameter("vod-title");

		if (StringUtil.isBlank(mrlData.title)) {
			mrlData.title = parsingUri.getQueryParameter("play-title");
		}

		data.arrayListMrl.add(mrlData);
		data.durationTime = parsingUri.getQueryParameter("duration-time");
		data.playCurTime = parsingUri.getQueryParameter("play-cur-time");
		data.progressTime = parsingUri.getQueryParameter("progress-time");
		data.extInfo = parsingUri.getQueryParameter("ext-info");

		data.fileID = parsingUri.getQueryParameter("file-id");

		String tempBookmark = parsingUri.getQueryParameter("bookmark-list");
		data.arrayListBookmark = parseBookmarkList(tempBookmark);

		data.cbRequestNextUrlData = parsingUri.getQueryParameter("cb-request-next-url-data");

		if(data.cbRequestNextUrlData == null) {
			data.cbRequestNextUrlData = "";
		}

		return data;
	}

	/**
	 * 쉼표로 구분된 bookmark string 을 kr.ixtevio.lib.zoneplayer.data.BookmarkData object 로 생성 후 arraylist 생성
	 */
	private ArrayList<BookmarkData> parseBookmarkList(String bookmarkList) {
		ArrayList<BookmarkData> arrayList = new ArrayList<BookmarkData>();

		if(StringUtil.isBlank(bookmarkList)){
			return arrayList;
		}

		String[] bookmarkArray = bookmarkList.split(",");

		for (int i = 0; i < bookmarkArray.length; i++) {
			BookmarkData bookmarkData = new BookmarkData();
			bookmarkData.index = i;
			bookmarkData.startTime = bookmarkArray[i].trim();

			arrayList.add(bookmarkData);
		}

		return arrayList;
	}

	/**
	 * Scans pairs from the end, so the last occurrence wins: "x=1&site-id=a&site-id=b" gives "b".
	 * A pair is split at its first '=' only, so "k=a=b" gives "a=b" and "k=" gives "". Pairs
	 * without '=' are ignored, and the value is returned still encoded.
	 */
	public static String getQueryString(String query, String key/* name */, String defaultValue) {

		if (query == null) {
			return defaultValue;
		}

		String[] data = query.split("[&]");
		for (int i = data.length - 1; i >= 0; i--) {
			String[] w = data[i].split("[=]", 2);
			if (w.length == 2 && w[0].equals(key)) {
				return w[1];
			}
		}
		return defaultValue;
	}

	/**
	 * encoded query 의 파라미터를 디코딩하여 재생 데이터를 생성
	 */
	private ZonePlayerData parseOpenPlayer(Uri uri) {
		if(uri == null) {
			return null;
		}

		ZonePlayerData this_data = new ZonePlayerData();

		String query = uri.getEncodedQuery();     //scheme 을 제외한 query 영역의 uri 가져옴

		try {
			this_data.siteID = URLDecoder.decode(getQueryString(query, "site-id", ""), "UTF-8");
			this_data.userID = URLDecoder.decode(getQueryString(query, "user-id", ""), "UTF-8");
			this_data.mrl = URLDecoder.decode(getQueryString(query, "mrl", ""), "UTF-8");
			this_data.playTitle = URLDecoder.decode(getQueryString(query, "play-title", ""), "UTF-8");
			this_data.fileID = URLDecoder.decode(getQueryString(query, "file-id", ""), "UTF-8");

			this_data.lmsURL = URLDecoder.decode(getQueryString(query, "lms-url", ""), "UTF-8");
			this_data.lmsTime = URLDecoder.decode(getQueryString(query, "lms-time", ""), "UTF-8");
			this_data.playCurTime = URLDecoder.decode(getQueryString(query, "play-cur-time", ""), "UTF-8");
			// The flag is false only for the exact value "0"; a missing parameter defaults to "1",
			// which means true.
			this_data.isShowPlayCurTimeMsg = !URLDecoder.decode(getQueryString(query, "isShowPlayCurTimeMsg", "1"), "UTF-8").equals("0");

			this_data.progressTime = URLDecoder.decode(getQueryString(query, "progress-time", ""), "UTF-8");
			this_data.extInfo = URLDecoder.decode(getQueryString(query, "ext-info", ""), "UTF-8");

			MrlData mrlData = new MrlData();
			if (!this_data.mrl.isEmpty()) {
				// The mrl is decoded a second time for the URL. For example, "a%2520b.mp4" in the
				// query gives mrl "a%20b.mp4" and url "a b.mp4".
				mrlData.url = URLDecoder.decode(this_data.mrl, "UTF-8");
			}
			this_data.arrayListMrl.add(mrlData);

			// The empty-mrl check comes after the MrlData is added, but the object is discarded
			// anyway because null is returned.
			if (this_data.mrl.isEmpty()) {
				if (listener != null) {
					isParseFinish = true;
					listener.onParseFail(-1009);
				}
				return null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				isParseFinish = true;
				listener.onParseFail(-1004);
			}
			return null;
		}
		return this_data;
	}
}
