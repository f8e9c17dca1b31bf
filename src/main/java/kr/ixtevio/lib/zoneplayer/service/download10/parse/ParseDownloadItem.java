/*
 * Turns a WorkManager Data payload into a ZoneDownloadReqData request. parse(Data) copies each
 * supported value into a blank Intent as an extra, and parse(Intent) then reads a fixed set of
 * keys back out, so both entry points share one reading path. Two private helpers turn int and
 * string extras into the SetBoolean and byte fields, with fallbacks. dataToJson separately renders
 * a payload as JSON text.
 */
package kr.ixtevio.lib.zoneplayer.service.download10.parse;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;

import java.util.Map;
import java.util.Set;

import kr.ixtevio.lib.zoneplayer.data.intentdata.IntentDataParserCore;
import kr.ixtevio.lib.zoneplayer.data.playerdata.SetBoolean;
import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadReqData;

import org.json.JSONObject;

import app.core.StringUtils;

public class ParseDownloadItem {

    /**
     * Puts every key of the Data map into a JSONObject and returns its text. A key whose put
     * throws is logged and left out, and a wider failure returns null. A key with a null value
     * ends up absent, because JSONObject.put with null removes the mapping.
     */
    public static String  dataToJson(Data data){
        try {
            JSONObject jsonObject = new JSONObject();
            Set<String> keys = data.getKeyValueMap().keySet();
            for (String k : keys) {
                try {
                    jsonObject.put(k, data.getKeyValueMap().get(k));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only 1 gives TRUE; -1, 0 and any other number give FALSE. getIntExtra reads only values
     * stored as Integer, so a Boolean stored under the key falls back to defValue.
     */
    private SetBoolean getBoolean(@NonNull Intent serviceIntent, @NonNull String key, int defValue) {
        switch (serviceIntent.getIntExtra(key, defValue)) {
            case 1:
                return SetBoolean.TRUE;
            case -1:
            default:
                return SetBoolean.FALSE;
        }
    }

    /**
     * A missing or blank extra uses defValue. Text that is not a number, or is out of byte range
     * such as "300", makes parseByte throw, and the method then returns 1.
     */
    private byte getByte(@NonNull Intent serviceIntent, @NonNull String key,@NonNull String defValue) {
        String strValue = serviceIntent.getStringExtra(key);

        strValue = !StringUtils.isBlank(strValue) ? strValue
                                     : defValue;

        try {
            return Byte.parseByte(strValue);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Each non-null value is put back with its concrete type so the typed getters in parse(Intent)
     * can find it. Values of any other type, such as arrays, are only logged and never reach the
     * request.
     */
    public ZoneDownloadReqData parse(Data data){
        Intent serviceIntent = new Intent();
        Map<String, Object> map = data.getKeyValueMap();

        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value != null) {
                if (value instanceof String) {
                    serviceIntent.putExtra(key, (String) value);
                } else if (value instanceof Integer) {
                    serviceIntent.putExtra(key, ((Integer) value).intValue());
                } else if (value instanceof Long) {
                    serviceIntent.putExtra(key, ((Long) value).longValue());
                } else if (value instanceof Float) {
                    serviceIntent.putExtra(key, ((Float) value).floatValue());
                } else if (value instanceof Double) {
                    serviceIntent.putExtra(key, ((Double) value).doubleValue());
                } else if (value instanceof Short) {
                    serviceIntent.putExtra(key, ((Short) value).shortValue());
                } else if (value instanceof Boolean) {
                    serviceIntent.putExtra(key, ((Boolean) value).booleanValue());
                } else {
                    Log.e("Data2Intent", "알수 없는 타임: " + key + "=" + value.getClass().getName());
                }
            }
        }

        return parse(serviceIntent);
    }

    public ZoneDownloadReqData parse(Intent serviceIntent){
        ZoneDownloadReqData reqData = new ZoneDownloadReqData();

        // A missing isCert becomes "1", and an unparseable one also gives 1, so the main worker
        // sends both cases to the certificate-fetch branch.
        reqData.isCert = getByte(serviceIntent,"isCert", "1");
        reqData.siteID = serviceIntent.getStringExtra("siteID");
        reqData.siteName = serviceIntent.getStringExtra("siteName");
        reqData.captureOn = getBoolean(serviceIntent,"captureOn", 0);
        reqData.courseID = serviceIntent.getStringExtra("courseID");
        reqData.courseName = serviceIntent.getStringExtra("courseName");
        // Falls back to -1 when the key is absent or its value was stored as a Long rather than an
        // Integer.
        reqData.fileID = serviceIntent.getIntExtra("fileID", -1);
        reqData.offRatePlay = getBoolean(serviceIntent,"offRatePlay", 0);
        reqData.prerollTime = serviceIntent.getStringExtra("prerollTime");
        reqData.prerollUrl = serviceIntent.getStringExtra("prerollUrl");
        reqData.userID = serviceIntent.getStringExtra("userID");
        reqData.lectureID = serviceIntent.getStringExtra("lectureID");
        reqData.lectureName = serviceIntent.getStringExtra("lectureName");
        reqData.downloadID = serviceIntent.getIntExtra("downloadID", -1);
        reqData.fileName = serviceIntent.getStringExtra("fileName");
        reqData.arrayListSubtitles = IntentDataParserCore.parseSubTitleList(serviceIntent.getStringExtra("subtitles-list"));
        return reqData;
    }
}
