/*
 * Turns queued Messages into calls on a DownloadManagerInterface, so download progress, status,
 * file, row-view and control events run on the looper thread this Handler belongs to.
 * handleMessage picks the callback from msg.what, passes arg1 as the int argument and obj as the
 * View where the callback takes one, and reads the certificate fields from the message bundle only
 * for status messages. The receiver is held weakly, and messages that arrive after it has been
 * collected are dropped.
 */
package kr.ixtevio.lib.zoneplayer.util;

import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

import kr.ixtevio.lib.zoneplayer.gui.download.DownloadInterface;

public class DownloadProgressHandler extends Handler implements DownloadInterface {
    /**
     * Bundle keys are read only for MSG_NOTIFY_STATUS; the message and status keys are not read in
     * this handler.
     */
    private static final String KEY_CERT_CODE = "cert-code";
    private static final String KEY_CERT_MESSAGE = "cert-message";
    private static final String KEY_MSG_MESSAGE = "message";
    private static final String KEY_MSG_STATUS = "status";

    /**
     * Each code selects one callback in handleMessage, and a code with no case is ignored.
     */
    private static final int MSG_UPDATE_PROGRESS = 1;
    private static final int MSG_NOTIFY_STATUS = 2;
    private static final int MSG_FILE_INFORMATION = 3;
    @SuppressWarnings("PMD.FieldNamingConventions")
    private static final int MSG_START_DOWNLOAD_PROGRESS = 4;
    @SuppressWarnings("PMD.FieldNamingConventions")
    private static final int MSG_END_NOTIFICATION = 5;
    private static final int MSG_RESUME_DOWNLOAD = 6;
    @SuppressWarnings("PMD.FieldNamingConventions")
    private static final int MSG_STOP_DOWNLOAD = 7;
    private static final int MSG_NEXT_DOWNLOAD = 8;
    private static final int MSG_ADD_ROW_VIEW = 9;
    private static final int MSG_RELEASE_SERVICE_GUARD = 10;
    private static final int MSG_RESET_INTENT_INCOMING = 11;

    /**
     * A weak reference keeps queued messages from holding the receiver alive after it is gone.
     */
    private final WeakReference<DownloadManagerInterface> weakReference;

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so this must be
     * built on a thread that has one.
     */
    public DownloadProgressHandler(DownloadManagerInterface downloadManagerInterface) {
        weakReference = new WeakReference<>(downloadManagerInterface);
    }

    @Override
    public void handleMessage(Message msg) {
        DownloadManagerInterface downloadManagerInterface = weakReference.get();
        if (downloadManagerInterface == null) return;
        switch (msg.what) {
            case MSG_UPDATE_PROGRESS:
                downloadManagerInterface.handleUpdateProgress((View) msg.obj, msg.arg1);
                break;
            case MSG_NOTIFY_STATUS:
                // When the bundle lacks the keys, certCode becomes 0 and certMessage becomes null.
                BaseBundle data = msg.getData();
                int certCode = data.getInt(KEY_CERT_CODE);
                String certMessage = data.getString(KEY_CERT_MESSAGE);
                downloadManagerInterface.handleNotifyStatus((View) msg.obj, msg.arg1, certCode, certMessage);
                break;
            case MSG_FILE_INFORMATION:
                downloadManagerInterface.handleFileInformation((View) msg.obj, msg.arg1);
                break;
            case MSG_START_DOWNLOAD_PROGRESS:
                downloadManagerInterface.handleStartDownloadProgress();
                break;
            case MSG_END_NOTIFICATION:
                downloadManagerInterface.handleEndNotification();
                break;
            case MSG_RESUME_DOWNLOAD:
                downloadManagerInterface.handleResumeDownload(msg.arg1);
                break;
            case MSG_STOP_DOWNLOAD:
                downloadManagerInterface.handleStopDownload();
                break;
            case MSG_NEXT_DOWNLOAD:
                downloadManagerInterface.handleNextDownload(msg.arg1);
                break;
            case MSG_ADD_ROW_VIEW:
                downloadManagerInterface.handleAddRowView((View) msg.obj);
                break;
            case MSG_RELEASE_SERVICE_GUARD:
                downloadManagerInterface.handleReleaseServiceGuard();
                break;
            case MSG_RESET_INTENT_INCOMING:
                downloadManagerInterface.handleResetIntentIncoming();
                break;
            default:
                break;

        }
    }
}
