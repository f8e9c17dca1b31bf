/*
 * Base class for download pipeline modules that share one TaskDownloader. Each constructor takes
 * the request data and DRM object from that downloader and registers the module with it.
 * Subclasses do their step in fork() and release resources in close(). ok() and error() tag
 * results with the downloader's queue, and isFail treats any code other than OK as a failure.
 */
package kr.ixtevio.lib.zoneplayer.service.download10.service;

import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import java.net.HttpURLConnection;

import kr.co.ixtevio.lib.zonedrm.LibZoneDRM;
import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadReqData;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Code;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Result;
import kr.ixtevio.lib.zoneplayer.service.download10.work.TaskDownloader;

import app.core.StringUtils;

public abstract class Download10Mod {
    /**
     * Runs a WorkRunnable on its own thread; subclasses get one through thread() to release
     * connections and streams off the calling thread.
     */
    public class WorkThread extends Thread {
        private final WorkRunnable runnable;
        public WorkThread(WorkRunnable runnable){
            this.runnable = runnable;
        }

        @Override
        public void run() {
            runnable.run();
        }
    }

    public interface WorkRunnable{
        void run();
    }

    public static final int SIZE_BUFFER_TEMP = 4096;

    @SuppressWarnings("unused")
    protected final String HEADER_CLIENT_ID     = "Client-Id";
    @SuppressWarnings("unused")
    protected final String HEADER_USER_ID       = "User-Id";
    @SuppressWarnings("unused")
    protected final String HEADER_USER_PW       = "User-Pw";
    @SuppressWarnings("unused")
    protected final String HEADER_USER_KEY      = "User-Key";
    @SuppressWarnings("unused")
    protected final String HEADER_FILE_NAME     = "Filename";
    @SuppressWarnings("unused")
    protected final String HEADER_ETC_INFO      = "Etcinfo";
    @SuppressWarnings("unused")
    protected final String HEADER_DEVICE_INFO   = "Device-Info";
    @SuppressWarnings("unused")
    protected final String HEADER_APPLICATION   = "Application";
    @SuppressWarnings("unused")
    protected final String HEADER_AUTH_VERSION  = "Auth-Version";

    public final int CONNECT_TIME_OUT_MILLI_SECONDS = 5000;   // 5 초

    protected final TaskDownloader  worker;
    protected final ZoneDownloadReqData             rd;

    protected final LibZoneDRM      mDRM;

    public Context getContext() {
        return worker.getContext();
    }

    /**
     * Every module that is constructed is passed to worker.addModule, even one whose fork result
     * is later discarded.
     */
    public Download10Mod(@NonNull TaskDownloader worker){
        this.worker = worker;
        this.rd = worker.getReqData();
        this.mDRM = worker.getLibZoneDRM();

        worker.addModule(this);
    }

    public abstract void close();

    public WorkThread thread(WorkRunnable runnable){
        return new WorkThread(runnable);
    }

    public Download10Result ok(){
        return Download10Result.ok(worker.getQueue());
    }

    public Download10Result isStopped(){
        if(worker.isStopped()){
            return error(Download10Code.E_STOPED_WORKER,"종료된 worker");
        }
        return ok();
    }

    @CallSuper
    public Download10Result  fork(){
        return isStopped();
    }

    public boolean           isFail(@NonNull Download10Result result){
        return Download10Code.OK != result.errorCode;
    }

    public Download10Result error(Download10Code code,@NonNull  String message){
        return Download10Result.error(worker.getQueue(), code, message);
    }

    /**
     * Returns -1 when the connection is null or the header is blank or not a number.
     */
    public long getContentsLength(HttpURLConnection connection){
        if(connection != null) {
            String str = connection.getHeaderField("content-length");
            if(StringUtils.isNotBlank(str)) {
                try {
                    return Long.parseLong(str);
                } catch (NumberFormatException ignore) {}
            }
        }

        return -1;
    }

    /**
     * A message containing "timeout" in any letter case, such as "Read timeout", becomes
     * E_NETWORK_TIMEOUT. Every other exception, including one with a null message, maps to ok().
     */
    public Download10Result patchTimeoutError(Exception e){
        Download10Result ret;

        if (e.getMessage() != null && e.getMessage().toLowerCase().contains("timeout")) {
            ret = error(Download10Code.E_NETWORK_TIMEOUT, "타임아웃");
        } else {
            ret = ok();
        }

        return ret;
    }
}
