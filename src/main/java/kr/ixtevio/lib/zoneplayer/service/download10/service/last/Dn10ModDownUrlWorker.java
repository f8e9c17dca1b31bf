/*
 * Tells the server at rd.downURL that the download finished, sending site, user, device and app
 * details as request headers. The response body is only logged, and fork() returns ok whatever
 * happens.
 */
package kr.ixtevio.lib.zoneplayer.service.download10.service.last;

import androidx.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Result;
import kr.ixtevio.lib.zoneplayer.service.download10.service.Download10Mod;
import kr.ixtevio.lib.zoneplayer.service.download10.work.TaskDownloader;
import kr.ixtevio.lib.zoneplayer.util.HttpUtil;
import kr.ixtevio.lib.zoneplayer.util.Lib;
import kr.ixtevio.lib.zoneplayer.util.OkHttpResponse;

import app.core.StringUtils;

/**
 * 다운로드 완료후 처리
 * - downUrl 획득시...
 *
 */
public class Dn10ModDownUrlWorker extends Download10Mod {

    public Dn10ModDownUrlWorker(@NonNull TaskDownloader worker){
        super(worker);
    }
    @Override
    public Download10Result fork() {
        Download10Result ret = super.fork();
        if (isFail(ret)) {
            return ret;
        }

        sendDownloadCallback(rd.downURL, rd.siteID, rd.userID, rd.extInfo);

        return ok();

    }

    public void sendDownloadCallback(String downUrl, String site_id, String user_id, String ext_info) {
        OkHttpResponse response = null;

        HashMap<String, String> header = new HashMap<>();
        header.put("site-id", site_id);
        header.put("user-id", user_id);
        try {
            // A blank ext_info is sent as an empty string. Any other value is URL-encoded as
            // UTF-8, so "a b" becomes "a+b".
            ext_info = StringUtils.isNotBlank(ext_info) ? ext_info : "";

            header.put("ext-info", URLEncoder.encode(ext_info, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        header.put("device-id", Lib.getDeviceUUID(getContext()));
        header.put("device-model", Lib.getModelName());
        header.put("device-os", "Android");
        header.put("os-version", Lib.getOsName());
        header.put("app-version", Lib.getAppVersionName(getContext()));

        try {
            // Only the two TLS setup exceptions are caught here; when one occurs, response stays
            // null and nothing is logged.
            response = HttpUtil.with().get2(downUrl, null, header, null);
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }

        if (response != null && response.getHttpResponseBody() != null) {
            // The body is decoded with the platform default charset. A non-blank body logs
            // "download ok" and a blank one logs "download".
            String code = new String(response.getHttpResponseBody());
            if (StringUtils.isNotBlank(code)) {
                Lib.log("download ok");
            } else {
                Lib.log("download");
            }
        }
    }

    @Override
    public void close() {

    }
}
