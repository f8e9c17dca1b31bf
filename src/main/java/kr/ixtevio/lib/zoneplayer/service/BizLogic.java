/*
 * Static helpers called by a web-view bridge layer. They store or wipe account and token values in
 * PreferenceStore, build javascript: URLs that hand a result back to a named page function through
 * an OnInterface listener, and set a HostActivity's requested screen orientation. The class itself
 * holds no state; every value lives in PreferenceStore under the string keys used below.
 * putUserAccount relies on clearUserAccount so that a login starts from the reset defaults.
 */
package kr.ixtevio.lib.zoneplayer.service;

import android.content.Context;
import android.content.pm.ActivityInfo;

import host.HostActivity;

import app.core.PreferenceStore;
import app.core.StringUtils;

import kr.ixtevio.lib.zoneplayer.gui.scene.webview.BaseJavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BizLogic {

    /**
     * Resets every stored account key: text keys become empty, the two flags become false, and the
     * two consent keys become "Y" rather than empty. The "token" key is not among them, so it
     * survives.
     */
    public static void clearUserAccount(Context context) {
        PreferenceStore.get(context).putEncodedString("user_id", "");
        PreferenceStore.get(context).putEncodedString("classe_user_id", "");
        PreferenceStore.get(context).putEncodedString("user_password", "");

        PreferenceStore.get(context).putBoolean("auto_login", false);

        PreferenceStore.get(context).putEncodedString("snsDsCd", "");
        PreferenceStore.get(context).putEncodedString("snsSiteCd", "");
        PreferenceStore.get(context).putEncodedString("completeYn", "");

        PreferenceStore.get(context).putBoolean("is_subscribe", false);

        PreferenceStore.get(context).putEncodedString("rcvAgree", "Y");
        PreferenceStore.get(context).putEncodedString("nightRcvAgree", "Y");
    }

    /**
     * Builds a call of the form fnName(result, callbackObject, isSyncObject) and passes it to
     * onInterface; when onInterface is null nothing happens. Each argument is encoded by
     * encodeForScript and decoded again in the page, and the two objects are then parsed back with
     * JSON.parse. A missing "fnName" throws JSONException, which is only printed.
     */
    public static void evaluateJS(String result, JSONObject callback, JSONObject isSync, BaseJavascriptInterface.OnInterface onInterface) {
        try {
            String javScriptUrl = "javascript:" + callback.getString("fnName") + "(decodeURIComponent('" + encodeForScript(result) + "'), JSON.parse(decodeURIComponent('" + encodeForScript(callback.toString()) + "')), JSON.parse(decodeURIComponent('" + encodeForScript(isSync.toString()) + "')));";
            if(onInterface != null) onInterface.onResponse(javScriptUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: "a b'c" becomes "a+b%27c" from URLEncoder, then "a%20b%27c" after the plus swap,
     * then "a%2520b%2527c". Because the apostrophe is percent-encoded, a quote in the value can't
     * end the quoted literal. A null value is encoded as the text "null".
     */
    private static String encodeForScript(String value) {
        try {
            // WebView decodes a javascript: URL once before running it, so the escapes are escaped
            // again for decodeURIComponent to see them.
            return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20").replace("%", "%25");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads the nested "callback" object and forwards the string under the outer "fnName" key as
     * the result text. A missing or non-object "callback" throws JSONException to the caller.
     */
    public static void evaluateJS(JSONObject result, JSONObject isSync, BaseJavascriptInterface.OnInterface onInterface) throws JSONException {
        JSONObject callback = result.getJSONObject("callback");

        if (callback != null) {
            evaluateJS(result.getString("fnName"), callback, isSync, onInterface);
        }
    }

    public static void getToken(Context context, BaseJavascriptInterface.OnInterface onInterface) {

        String token = PreferenceStore.get(context).getString("token", "");

        if(onInterface != null) onInterface.onResponse("{'token':'" + token + "'}");
    }

    /**
     * Stores "token" only when the key is present; a null parameter or an absent key leaves the
     * stored token as it was.
     */
    public static void putToken(JSONObject parameter, Context context) {
        if (parameter == null) return;

        if (parameter.has("token")) {
            try {
                PreferenceStore.get(context).putEncodedString("token", parameter.getString("token"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With isLogin, the account is wiped first and each present key is written even when blank, so
     * the new login fully replaces the old one. Without it, blank values are skipped so a partial
     * update can't erase stored ones. For example, user_id "" is ignored when isLogin is false but
     * stored as "" when it is true. Each key has its own try, so one bad field doesn't stop the
     * rest.
     */
    public static void putUserAccount(Context context, JSONObject parameter, boolean isLogin) {
        if (parameter == null) return;

        if (isLogin) {
            clearUserAccount(context);
        }

        try {
            if (parameter.has("user_id") && (StringUtils.isNotBlank(parameter.getString("user_id")) || isLogin)) {
                PreferenceStore.get(context).putEncodedString("user_id", parameter.getString("user_id"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (parameter.has("classe_user_id") && (StringUtils.isNotBlank(parameter.getString("classe_user_id")) || isLogin)) {
                PreferenceStore.get(context).putEncodedString("classe_user_id", parameter.getString("classe_user_id"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (parameter.has("user_password") && (StringUtils.isNotBlank(parameter.getString("user_password")) || isLogin)) {
                PreferenceStore.get(context).putEncodedString("user_password", parameter.getString("user_password"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // auto_login and completeYn are written whenever present, blank or not, with no isLogin
        // check; getBoolean also accepts the strings "true" and "false".
        if (parameter.has("auto_login")){
            try {
                PreferenceStore.get(context).putBoolean("auto_login", parameter.getBoolean("auto_login"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            if (parameter.has("snsDsCd") && (StringUtils.isNotBlank(parameter.getString("snsDsCd")) || isLogin)) {
                PreferenceStore.get(context).putEncodedString("snsDsCd", parameter.getString("snsDsCd"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (parameter.has("snsSiteCd") && (StringUtils.isNotBlank(parameter.getString("snsSiteCd")) || isLogin)) {
                PreferenceStore.get(context).putEncodedString("snsSiteCd", parameter.getString("snsSiteCd"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (parameter.has("completeYn")){
            try {
                PreferenceStore.get(context).putEncodedString("completeYn", parameter.getString("completeYn"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 1 selects landscape and 2 selects portrait, each following the sensor between its two
     * directions; any other number hands the choice back to the system.
     */
    public static void setScreenOrientation(int orientation, HostActivity activity) {
        if (activity == null) return;

        switch (orientation) {

            case 1:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            case 2:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
            default:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;
        }
    }

    /**
     * 1 freezes the current orientation; any other number returns to the user's rotation setting.
     */
    public static void setScreenOrientationLock(int orientation, HostActivity activity) {
        if (activity == null) return;
        switch (orientation) {
            case 1:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                break;
            default:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                break;
        }
    }
}
