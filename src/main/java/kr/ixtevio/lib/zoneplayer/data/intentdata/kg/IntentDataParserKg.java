/*
 * Turns a launch Uri into ZonePlayerData by fetching the play details from a server. It reads
 * site-id and cookie from the query, uses info-url as the request address, and URL-encodes the
 * data parameter before sending a GET with the cookie. The response body is parsed as online play
 * data by the parent class and then run through checkPlayData. Parse failures are reported through
 * the listener or sendErrorMessage with negative codes.
 */
package kr.ixtevio.lib.zoneplayer.data.intentdata.kg;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import kr.ixtevio.lib.zoneplayer.data.intentdata.IntentDataParserCore;
import kr.ixtevio.lib.zoneplayer.data.intentdata.IntentDataParserListener;
import kr.ixtevio.lib.zoneplayer.data.playerdata.ZonePlayerData;
import kr.ixtevio.lib.zoneplayer.util.HttpUtil;
import kr.ixtevio.lib.zoneplayer.util.SimpleHttpResponse;

import org.json.JSONException;

import app.core.StringUtils;

public class IntentDataParserKg extends IntentDataParserCore
{
    public IntentDataParserKg(Context ac)
    {
        super(ac);
    }

    public IntentDataParserKg(Context ac, Intent intentData)
    {
        super(ac, intentData);
    }

    public IntentDataParserKg(Context ac, Intent intentData, IntentDataParserListener listener)
    {
        super(ac, intentData, listener);
    }

    @Override
    public ZonePlayerData parsePlayData(Uri uri)
    {
        // A null Uri returns null without telling the listener.
        if (uri == null)
        {
            return null;
        }

        ZonePlayerData playData = new ZonePlayerData();
        playData.siteID = uri.getQueryParameter("site-id");
        playData.cookie = uri.getQueryParameter("cookie");

        // web server information
        String webUrl = uri.getQueryParameter("info-url");

        // get request data
        String pData = uri.getQueryParameter("data");
        // With no data parameter there is nothing to request, so code -1002 goes to the listener,
        // when one is set, and the result is null.
        if (StringUtils.isBlank(pData))
        {
            if (listener != null)
            {
                listener.onParseMessage(-1002, "no query data");
            }
            return null;
        }

        HashMap<String, String> params = new HashMap<>();

        try
        {
            // For example "a b&c" becomes "a+b%26c"; if UTF-8 were unsupported, the raw value is
            // sent instead.
            params.put("data", URLEncoder.encode(pData, "UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            params.put("data", pData);
        }

        // http request
        SimpleHttpResponse response = HttpUtil.with().get(webUrl, null, params, playData.cookie);
        String jsonData = null;

        // jsonData stays null when there is no response or the body is blank, and it is still
        // handed to the parser below.
        if (response != null && StringUtils.isNotBlank(response.getHttpResponseBodyAsString()))
        {
            jsonData = response.getHttpResponseBodyAsString();

        }

        // parse json data
        try
        {
            parseResponseString(playData, jsonData, ParseType.ONLINE_PLAY);
            return checkPlayData(playData);
        }
        catch (JSONException e)
        {
            // A JSON failure is reported as code -1004 with the exception message, and whatever
            // sendErrorMessage returns is used as the result.
            return sendErrorMessage(-1004, e.getMessage());
        }
    }
}
