package kr.ixtevio.lib.zoneplayer.service.download8.service;

import android.content.Context;

import kr.co.ixtevio.lib.zonedrm.LibZoneDRM;
import kr.ixtevio.lib.zoneplayer.IMGApplication;

/**
 * What a download worker needs from its service (DownloadService8Base implements it).
 */
public interface WorkerServiceImpl {

    /** Null when the application is not an IMGApplication. */
    IMGApplication getIMGApplication();

    Context getContext();

    /** Airplane mode off and a network on which downloading is allowed. */
    boolean canDownload();

    LibZoneDRM getLibZoneDRM();
}
