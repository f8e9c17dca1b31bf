/*
 * Turns a launch Uri into a ZonePlayerData for online play. Without an info-url parameter, the Uri
 * is handed to the inherited query-string parser. Otherwise, the data parameter and device details
 * are sent as headers in a GET to the info URL, over one of two HTTP paths picked by a
 * configuration flag. The response body may be URL-decoded, then goes to the inherited
 * parseResponseString and checkPlayData. Each failure path returns what sendErrorMessage returns:
 * -1002 for missing input or response, -1003 for a JSON error.
 */
package kr.ixtevio.lib.zoneplayer.data.intentdata.normal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import kr.ixtevio.lib.zoneplayer.data.intentdata.IntentDataParserCore;
import kr.ixtevio.lib.zoneplayer.data.intentdata.IntentDataParserListener;
import kr.ixtevio.lib.zoneplayer.data.playerdata.ZonePlayerData;
import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;
import kr.ixtevio.lib.zoneplayer.util.ConfigurationManager;
import kr.ixtevio.lib.zoneplayer.util.HttpUtil;
import kr.ixtevio.lib.zoneplayer.util.Lib;
import kr.ixtevio.lib.zoneplayer.util.OkHttpResponse;
import kr.ixtevio.lib.zoneplayer.util.SimpleHttpResponse;

import org.json.JSONException;

import app.core.LogManager;
import app.core.StringUtils;

public class IntentDataParserNormal extends IntentDataParserCore {

    public IntentDataParserNormal(final Context context) {
        super(context);
    }

    public IntentDataParserNormal(final Context context, final Intent intent) {
        super(context, intent);
    }

    public IntentDataParserNormal(final Context context, final Intent intent, final IntentDataParserListener listener) {
        super(context, intent, listener);
    }

    @Override
    public ZonePlayerData parsePlayData(final Uri uri) {
        if (uri == null) {
            return null;
        }

        final ZonePlayerData zonePlayerData = new ZonePlayerData();

        // Read before any branch so it can be passed as the cookie argument of either HTTP call
        // below.
        zonePlayerData.cookie = uri.getQueryParameter("cookie");

        final String infoUrl = uri.getQueryParameter("info-url");
        // No info URL means no network request: the Uri itself is parsed, and -1002 is reported
        // only if that parse yields null.
        if (StringUtils.isBlank(infoUrl)) {
            final ZonePlayerData parsePlayDataByQueryString = parsePlayDataByQueryString(uri);
            if (parsePlayDataByQueryString != null) {
                return parsePlayDataByQueryString;
            } else {
                return sendErrorMessage(-1002, "no info url");
            }
        }

        final String data = uri.getQueryParameter("data");
        if (StringUtils.isBlank(data)) {
            return sendErrorMessage(-1002, "no query data");
        }

        // The query data travels as a request header named data rather than in the URL, next to
        // the device fields.
        final HashMap<String, String> httpHeaders = new HashMap<>();

        httpHeaders.put("data", data);
        httpHeaders.put("device-id", Lib.getDeviceUUID(context));
        httpHeaders.put("device-model", Lib.getModelName());
        httpHeaders.put("device-os", "Android");
        httpHeaders.put("os-version", Lib.getOsName());
        httpHeaders.put("app-version", Lib.getAppVersionName(context));
        String httpResponseBodyAsPlainString = null;

        // The flag selects get2 or get. get2's body arrives as bytes and becomes a String with the
        // platform default charset. TLS setup exceptions on that path are only printed, which
        // leaves the body null so the blank check below reports -1002.
        if (ConfigurationManager.getHttpConnectingMode(context)) {
            try {
                final OkHttpResponse response = HttpUtil.with().get2(infoUrl, null, httpHeaders, zonePlayerData.cookie);
                if (response != null && response.getHttpResponseBody() != null) {
                    httpResponseBodyAsPlainString = new String(response.getHttpResponseBody());
                    LogManager.log(httpResponseBodyAsPlainString);
                }
            } catch (NoSuchAlgorithmException | KeyManagementException e) {
                e.printStackTrace();
            }
        } else {
            final SimpleHttpResponse response = HttpUtil.with().get(infoUrl, null, httpHeaders, zonePlayerData.cookie);
            if (response != null && response.getHttpResponseBody() != null) {
                httpResponseBodyAsPlainString = response.getHttpResponseBodyAsString();
                LogManager.log(httpResponseBodyAsPlainString);
            }
        }

        if (StringUtils.isBlank(httpResponseBodyAsPlainString)) {
            return sendErrorMessage(-1002, "no info url response");
        }

        // An unset or empty charset name skips decoding, and an unsupported name leaves the body
        // as received. Decoding turns plus signs into spaces and percent escapes into characters,
        // so a%20b+c becomes a b c.
        final String parsePlayDataDecode = PlayerSettings.instance().getParsePlayDataDecode();
        if (parsePlayDataDecode != null && parsePlayDataDecode.length() > 0) {
            try {
                httpResponseBodyAsPlainString = URLDecoder.decode(httpResponseBodyAsPlainString, parsePlayDataDecode);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // A JSONException becomes error -1003 with its message; otherwise checkPlayData gives the
        // final result.
        try {
            parseResponseString(zonePlayerData, httpResponseBodyAsPlainString, ParseType.ONLINE_PLAY);
            return checkPlayData(zonePlayerData);
        } catch (JSONException e) {
            return sendErrorMessage(-1003, e.getMessage());
        }
    }
}
