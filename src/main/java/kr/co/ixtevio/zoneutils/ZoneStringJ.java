/*
 * Converts between text forms the app uses: a date string to Unix seconds, a JSON-or-URI string to
 * a JSON request object, and a query string to one value looked up by key. Every method is static
 * and no fields are kept, so calls can come in any order. Failures are absorbed rather than
 * thrown: the date method returns 0, the JSON method falls back to URI parsing, and the query
 * lookup returns the caller's default.
 */
package kr.co.ixtevio.zoneutils;

import app.text.LogFileNameFormatter;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ZoneStringJ {
    /**
     * Returns the whole seconds since the epoch for the first or last second of the day in
     * timeStr. It returns 0 when dateFormat has no year-month-day pattern or when parsing fails.
     * SimpleDateFormat reads the text in the JVM default time zone.
     */
    public static long UNIXTimeFromStringDate(boolean isStartDate, String dateFormat, String timeStr) {
        // Spaces and colons both become hyphens, so only a hyphen-separated date can match the
        // yyyy-MM-dd part of the later parse.
        String res = timeStr.replaceAll(" ", "-").replaceAll(":","-");
        // The check ignores case and only needs the pattern to appear somewhere, so "yyyy-mm-dd"
        // and "YYYY-MM-DD HH" both pass. dateFormat only gates the parse and is never used as the
        // pattern itself.
        if (dateFormat.toUpperCase().indexOf("YYYY-MM-DD") >= 0) {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            // The fixed time picks the day's first second (00:00:00) or last second (23:59:59).
            // Converting a start date and an end date therefore gives an inclusive range.
            String targetTime = (isStartDate)
                ? LogFileNameFormatter.concat(res, " 00:00:00")
                : LogFileNameFormatter.concat(res, " 23:59:59");
            Date date;
            try {
                date = format.parse(targetTime);
                // getTime() is in milliseconds, and integer division gives seconds: 1650000000000
                // ms becomes 1650000000.
                return date.getTime() / 1000L;
            } catch (ParseException e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Text that parses as JSON is returned as that object. Any other text is read as a URI and
     * rebuilt with req-version, fnName, fnBody and callback. If building that fallback throws, the
     * partly filled object is still returned.
     */
    public static JSONObject getJsonQuery(String url) {
        JSONObject json = null;
        try {
            json = new JSONObject(url);
        } catch (JSONException exception) {
            try {
                // JSON Object를 생성했을때 Exception이 발생하면 Redirect Uri로 처리합니다.
                json = new JSONObject();
                JSONObject body = new JSONObject();
                JSONObject callback = new JSONObject();
                Uri parseUri = Uri.parse(url);
                // getQueryParameterNames yields each key once, and getQueryParameter returns the
                // first decoded value. A repeated key therefore keeps only its first value.
                for (String key : parseUri.getQueryParameterNames()) {
                    String value = parseUri.getQueryParameter(key);
                    // req-version goes to the top level instead of into fnBody.
                    if (key.equals("req-version")) {
                        json.put("req-version",value);
                    } else {
                        if (key.equals("callback")) {
                            // The callback value is itself a list of pairs, with '=' and ':' both
                            // acting as separators. For example, "a=1&b" gives a:"1" and b:"".
                            String[] args = value.replaceAll("=",":").split("&");
                            for (String val : args) {
                                String[] v = val.split(":");
                                if (v.length > 1) {
                                    // Each odd-indexed piece is stored under v[0], so the last one
                                    // wins. "k:1:x:2" leaves k as "2", while in "k:1:x" the
                                    // trailing "x" has no partner and is skipped.
                                    for (int i=0; i+1<v.length; i+=2) {
                                        callback.put(v[0], v[i+1]);
                                    }
                                } else {
                                    callback.put(v[0], "");
                                }
                            }
                        } else {
                            // Every other query key goes into fnBody as the decoded value.
                            body.put(key, value);
                        }
                    }
                }
                // The last path segment becomes fnName; a URI ending in /open gives "open". With
                // an empty path the key is left out, because put with a null value removes it.
                json.put("fnName", parseUri.getLastPathSegment());
                json.put("fnBody", body);
                json.put("callback", callback);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    // key로 쿼리 스트리을 잘라 값을 반환해주는 함수
    public static String getQueryString (String queryString, String key, String defaultString) {
        // The default is returned when queryString is null or when no pair matches key.
        String result = defaultString;
        if (queryString != null) {
            String[] query = queryString.split("[&]");
            // The scan runs from the last pair backwards, so a repeated key yields its last value.
            // "a=1&b=2&a=3" with key a gives "3".
            for (int i=query.length-1; i>=0; i--) {
                String[] field = query[i].split("[=]");
                // Only pairs that split into exactly two parts count. "a=" is ignored because
                // split drops the trailing empty part, and "a=1=2" is ignored because it has three
                // parts.
                if (field.length == 2) {
                    String value = field[0];
                    if (value.equals(key)) {
                        result = field[1];
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Decodes two sample strings, splits each on "&amp;" and prints the part count; only the
     * second decoded string is returned.
     */
    public static String test() {
        String src = "atnlcNo%3D121464994%26amp;sbjectId%3DGP21001040%26amp;cntntsYearSeCd%3D2%26amp;rtprgsLmttRt%3D50.00%26amp;rtprgsLmttCo%3D1%26amp;lectCnt%3D3%26amp;orginlTy%3D2%26amp;mrls%3Dhttp://media.example:8080/courses/content/GP21000808/01/01_01.mp4%26amp;playTitle%3D??????%20??????%20????%20????????%26amp;downloadYn%3D%26amp;sbjectSessId%3DGP21001040202200006%26amp;turnId%3D01%26amp;lctreActplnId%3D7936783%26amp;lctreActplnNm%3D??%20?????%26amp;plyList%3Dnull%26amp;mode%3Dplay%26amp;site-id%3D401%26amp;user-id%3D5678908%26amp;course-id%3D7936783%26amp;lecture-id%3D5678908%257C121464994%257CGP21001040%257CGP21001040202200006%257C01%257C7936783%257C2%257C50.00%257C1%257C3%257C2%257C%257C%257Chttp%253A%252F%252Fmedia.example%253A8080%252Fcourses%252Fcontent%252FGP21000808%252F01%252F01_01.mp4&device-id=EBF974A9CC884E6AB81C6129C30BA20E&device-model=x86_64&device-os=iOS&os-version=15.5&app-version=1.4.0"

                .replace("&amp;amp;", "&");

        try {
            // Decoding turns each %26amp; into the text &amp;, which the later split looks for. If
            // UTF-8 were unsupported, src would stay encoded.
            src = URLDecoder.decode(src, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        String contentParams[] = src.split("&amp;");

        System.out.println("@@@contentParams");
        System.out.println("contentParams.length : " + contentParams.length);


        String src2 = "atnlcNo%3D117884765%26sbjectId%3DAA22000025%26cntntsYearSeCd%3D2%26rtprgsLmttRt%3D100.00%26rtprgsLmttCo%3D1%26lectCnt%3D1%26orginlTy%3D2%26mrls%3Dhttp://media.example:8080/courses/micro/AA22000025/01.mp4%26playTitle%3D3-3%20%EB%94%94%EC%A7%80%ED%84%B8%20%EC%8B%9C%EB%8C%80%EB%A5%BC%20%EB%A7%9E%EC%9D%B4%ED%95%98%EB%8A%94%20%EC%A0%84%EB%AC%B8%EA%B0%80%EB%93%A4%EC%9D%98%20%ED%86%A1%ED%86%A1%20%ED%8A%80%EB%8A%94%20%EC%88%98%EB%8B%A4(3)%26downloadYn%3D%26sbjectSessId%3DAA22000025202200001%26turnId%3D01%26lctreActplnId%3D7974816%26lctreActplnNm%3D3-3%20%EB%94%94%EC%A7%80%ED%84%B8%20%EC%8B%9C%EB%8C%80%EB%A5%BC%20%EB%A7%9E%EC%9D%B4%ED%95%98%EB%8A%94%20%EC%A0%84%EB%AC%B8%EA%B0%80%EB%93%A4%EC%9D%98%20%ED%86%A1%ED%86%A1%20%ED%8A%80%EB%8A%94%20%EC%88%98%EB%8B%A4(3)%26plyList%3Dnull%26mode%3Dplay%26site-id%3D401%26user-id%3D5678908%26course-id%3D7974816%26lecture-id%3D5678908%257C117884765%257CAA22000025%257CAA22000025202200001%257C01%257C7974816%257C2%257C100.00%257C1%257C1%257C2%257C%257C%257Chttp%253A%252F%252Fmedia.example%253A8080%252Fcourses%252Fmicro%252FAA22000025%252F01.mp4&device-id=EBF974A9CC884E6AB81C6129C30BA20E&device-model=x86_64&device-os=iOS&os-version=15.5&app-version=1.4.0"
                .replace("&amp;amp;", "&");
        try {
            src2 = URLDecoder.decode(src2, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        String contentParams2[] = src2.split("&amp;");

        System.out.println("@@@contentParams");
        System.out.println("contentParams.length : " + contentParams2.length);

        return src2;
    }
}
