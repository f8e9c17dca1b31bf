/*
 * Reports a finished download to the callback URL with a GET that carries site, user, ext-info and
 * device headers. The request runs on its own new thread, and the caller is never told the result.
 * The response body is only logged.
 */
package kr.ixtevio.lib.zoneplayer.service.download8.service.worker.mod;

import androidx.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import kr.ixtevio.lib.zoneplayer.service.download8.data.DownloadItem;
import kr.ixtevio.lib.zoneplayer.service.download8.service.DownloadService8Worker;
import kr.ixtevio.lib.zoneplayer.service.download8.service.WorkerServiceImpl;
import kr.ixtevio.lib.zoneplayer.util.HttpUtil;
import kr.ixtevio.lib.zoneplayer.util.Lib;
import kr.ixtevio.lib.zoneplayer.util.OkHttpResponse;

import app.core.StringUtils;

//전송 완료 통보 워커
public class ModDownUrlWorker extends ModWorker {
    public ModDownUrlWorker(@NonNull WorkerServiceImpl service, @NonNull DownloadService8Worker serviceWorker, @NonNull DownloadItem item) {
        super(service, serviceWorker, item);
    }

    /**
     * The rd fields are read on the calling thread, so later changes to rd do not affect a request
     * that has already started.
     */
    public void sendDownUrl() {
        sendDownloadCallback(this.rd.downURL, this.rd.siteID, this.rd.userID, this.rd.extInfo);
    }


    /**
     * Each call starts a separate thread, so calling twice sends two requests.
     */
    public void sendDownloadCallback(final String downURL, final String siteID, final String userID, final String extInfo) {

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {

                HashMap<String, String> reqHeaderList = new HashMap<String, String>();

                reqHeaderList.put("site-id", siteID);
                reqHeaderList.put("user-id", userID);

                try {
                    String strEncodeExtInfo = "";

                    // A blank extInfo is sent as an empty value. Other values are URL-encoded,
                    // e.g. a b becomes a+b.
                    if (StringUtils.isNotBlank(extInfo)) {
                        strEncodeExtInfo = extInfo;
                    }

                    reqHeaderList.put("ext-info", URLEncoder.encode(strEncodeExtInfo, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                reqHeaderList.put("device-id", Lib.getDeviceUUID(service.getContext()));
                reqHeaderList.put("device-model", Lib.getModelName());
                reqHeaderList.put("device-os", "Android");
                reqHeaderList.put("os-version", Lib.getOsName());
                reqHeaderList.put("app-version", Lib.getAppVersionName(service.getContext()));

                OkHttpResponse response = null;
                try {

                    // A TLS setup failure leaves response null, and the thread then ends without
                    // logging.
                    response = HttpUtil.with().get2(downURL, null, reqHeaderList, null);

                } catch (NoSuchAlgorithmException | KeyManagementException e) {
                    e.printStackTrace();
                }

                if (response != null && response.getHttpResponseBody() != null) {

                    // The body is decoded with the platform default charset. A non-blank body logs
                    // download ok and a blank one logs download.
                    if (StringUtils.isNotBlank(new String(response.getHttpResponseBody()))) {
                        Lib.log("download ok");
                    } else {
                        Lib.log("download");
                    }



                }


            }
        });

        thread.start();

    }

    @Override
    public void close() {

    }
}
