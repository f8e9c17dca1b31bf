/*
 * Downloads lecture content in a foreground service. Its work runs in a ResumeAsyncTask, whose
 * background step picks one of three paths from the request's isCert value. The first fetches a
 * certificate through mDRM and then downloads the protected file from the certificate server. The
 * second builds a certificate locally and has mDRM encode a plainly downloaded temp file into the
 * final file, and the third downloads the file directly. The downloaders report to the request's
 * DOWNLOAD_LISTENER, write status, result, message and path fields on DOWNLOAD_REQ_DATA, resume
 * from bytes already on disk with an HTTP Range request, and poll isDownloading() between steps.
 * On success the task loads subtitles and the course image, saves the record in the contents
 * database and may post a callback message to mHandler; at its end callbacks get the final result
 * and the shared mActiveDownload is cleared.
 */
package kr.ixtevio.lib.zoneplayer.gui.download;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import app.notification.NotificationHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

import kr.co.ixtevio.lib.zonedrm.CertificateError;
import kr.co.ixtevio.lib.zonedrm.LibZoneDRM;
import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.data.BaseInterface;
import kr.ixtevio.lib.zoneplayer.data.intentdata.IntentDataDefine;
import kr.ixtevio.lib.zoneplayer.gui.download.v4.DownloadService4Base;
import kr.ixtevio.lib.zoneplayer.gui.download.v4.DownloadService4Final;
import kr.ixtevio.lib.zoneplayer.interfaces.ActiveDownload;
import kr.ixtevio.lib.zoneplayer.service.database.ContentsDatabaseImpl;
import kr.ixtevio.lib.zoneplayer.util.ConfigurationManager;
import kr.ixtevio.lib.zoneplayer.util.Lib;

import app.core.StringUtils;

public class DownloadService4 extends DownloadService4Final implements BaseInterface, IntentDataDefine, DownloadInterface {

    /**
     * Static, so the handle is shared by every instance of the service; pause and stop cancel
     * whatever task it holds, and resumeDownloadTask overwrites it with each new task.
     */
    private static AsyncTask mDownloadTask = null;

    /**
     * Created in onCreate; certificate fetching, local certificate creation and file encoding all
     * go through it, so none of them may run before onCreate has run.
     */
    private LibZoneDRM mDRM;

    /**
     * Exposes the base class's shared mActiveDownload to callers that hold no service instance; it
     * reads null once castTaskComplete has cleared it at the end of a task.
     */
    public static ActiveDownload getActiveDownload() {
        return DownloadService4Base.mActiveDownload;
    }

    @SuppressLint("StaticFieldLeak")
    public class ResumeAsyncTask extends AsyncTask<ActiveDownload, Void, Void> {
        private ResumeAsyncTask() {}

        @Override
        public void onCancelled() {
            // AsyncTask calls this instead of onPostExecute after cancel(true); it marks the
            // shared request with result 2, the same value the download methods set when
            // isDownloading() turns false, before broadcasting it.
            super.onCancelled();

            mActiveDownload.DOWNLOAD_REQ_DATA.downloadResult = 2;
            castTaskComplete();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground starts, so mDownloadType already holds
            // 1 when the worker makes its first isDownloading() check.
            mDownloadType = 1;
        }

        @Override
        public Void doInBackground(ActiveDownload... activeDownload) {
            int result;

            // resumeDownloadTask passes mActiveDownload as it stands, so null can arrive here;
            // returning null still leads to onPostExecute and castTaskComplete.
            if (activeDownload[0] == null)
                return null;

            Log.w("DownloadService4", "Download: title: " + activeDownload[0].DOWNLOAD_REQ_DATA.courseName + ":" + activeDownload[0].DOWNLOAD_REQ_DATA.lectureName);
            // isCert 1 or 6 selects the server-certificate path: announce the lookup with status 1
            // and result 4, fetch and save the certificate, then download the protected file from
            // the certificate download URL.
            if (activeDownload[0].DOWNLOAD_REQ_DATA.isCert == 1 ||
                    activeDownload[0].DOWNLOAD_REQ_DATA.isCert == 6) {
                try {
                    activeDownload[0].DOWNLOAD_REQ_DATA.downloadMsg = "인증서 조회";
                    activeDownload[0].DOWNLOAD_LISTENER.onNotifyStatus(
                            activeDownload[0].DOWNLOAD_REQ_DATA.downloadID,
                            1,
                            4,
                            activeDownload[0].DOWNLOAD_REQ_DATA.downloadMsg,
                            0,
                            null);

                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                // downloadCertificate returns 0 when mDRM reports no error and -1 otherwise, after
                // filling downloadStatus, downloadResult, downloadMsg and in one case
                // certificateMsg, which the notifications below pass on.
                result = downloadCertificate(activeDownload[0]);
                if (result != 0) {
                    if (result == 2007) {
                        try {
                            activeDownload[0].DOWNLOAD_LISTENER.onNotifyStatus(
                                    activeDownload[0].DOWNLOAD_REQ_DATA.downloadID,
                                    activeDownload[0].DOWNLOAD_REQ_DATA.downloadStatus,
                                    activeDownload[0].DOWNLOAD_REQ_DATA.downloadResult,
                                    activeDownload[0].DOWNLOAD_REQ_DATA.downloadMsg,
                                    result,
                                    null);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Other certificate failures end the task here with the certificate
                        // message attached; no file download is attempted.
                        try {
                            activeDownload[0].DOWNLOAD_LISTENER.onNotifyStatus(
                                    activeDownload[0].DOWNLOAD_REQ_DATA.downloadID,
                                    activeDownload[0].DOWNLOAD_REQ_DATA.downloadStatus,
                                    activeDownload[0].DOWNLOAD_REQ_DATA.downloadResult,
                                    activeDownload[0].DOWNLOAD_REQ_DATA.downloadMsg,
                                    result,
                                    activeDownload[0].DOWNLOAD_REQ_DATA.certificateMsg);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }

                        return null;
                    }
                } else {
                    // On success the status and result sent here are the values sendCertInfo(true)
                    // wrote: status 2, result 4.
                    try {
                        activeDownload[0].DOWNLOAD_LISTENER.onNotifyStatus(
                                activeDownload[0].DOWNLOAD_REQ_DATA.downloadID,
                                activeDownload[0].DOWNLOAD_REQ_DATA.downloadStatus,
                                activeDownload[0].DOWNLOAD_REQ_DATA.downloadResult,
                                activeDownload[0].DOWNLOAD_REQ_DATA.downloadMsg,
                                result,
                                null);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                // The cert download URL string resource is the prefix and the request's fileName
                // the suffix of the address fetched; the return value decides whether the success
                // block below runs.
                result = getDRMContentDataRandomAccessFile(getString(R.string.cert_download_url), activeDownload[0]);
            } else if (activeDownload[0].DOWNLOAD_REQ_DATA.isCert == 2 ||
                    activeDownload[0].DOWNLOAD_REQ_DATA.isCert == 7) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // client is the site/user/course directory; it names both the content folder and
                // the certificate subfolder, so the paths handed to makeCertificate and
                // encorderToFile must be built from this same value.
                String client = ContentFileManager.getInstance(getApplicationContext()).getFullDirString(
                        activeDownload[0].DOWNLOAD_REQ_DATA.siteID,
                        activeDownload[0].DOWNLOAD_REQ_DATA.userID,
                        activeDownload[0].DOWNLOAD_REQ_DATA.courseID);
                String uri;
                String file;
                // Both branches build the same base name and differ only in the final extension.
                // Example: a base name L1_abc gives the temp name L1_abc.tmp and the final name
                // L1_abc.mp3 when fileName contains ".mp3", or L1_abc.mp4 otherwise.
                if (activeDownload[0].DOWNLOAD_REQ_DATA.fileName.contains(".mp3")) {
                    uri = ContentFileManager.getInstance(getApplicationContext()).getFileNameString(
                            activeDownload[0].DOWNLOAD_REQ_DATA.lectureID,
                            activeDownload[0].DOWNLOAD_REQ_DATA.fileName,
                            activeDownload[0].DOWNLOAD_REQ_DATA.videoQuality);
                    file = uri;
                    uri += ".tmp";
                    file += ".mp3";
                } else {
                    uri = ContentFileManager.getInstance(getApplicationContext()).getFileNameString(
                            activeDownload[0].DOWNLOAD_REQ_DATA.lectureID,
                            activeDownload[0].DOWNLOAD_REQ_DATA.fileName,
                            activeDownload[0].DOWNLOAD_REQ_DATA.videoQuality);
                    file = uri;
                    uri += ".tmp";
                    file += ".mp4";
                }
                // makeCertificate writes the certificate under SAVE_CERT_FOLDER + "/zcertificate"
                // + client + "/" + file, the same path the encoder reads further down.
                result = makeCertificate(activeDownload[0], client, file);

                // A certificate failure ends the task here with the certificate message; nothing
                // is downloaded.
                if (result != 0) {
                    try {
                        activeDownload[0].DOWNLOAD_LISTENER.onNotifyStatus(
                                activeDownload[0].DOWNLOAD_REQ_DATA.downloadID,
                                activeDownload[0].DOWNLOAD_REQ_DATA.downloadStatus,
                                activeDownload[0].DOWNLOAD_REQ_DATA.downloadResult,
                                activeDownload[0].DOWNLOAD_REQ_DATA.downloadMsg,
                                result,
                                activeDownload[0].DOWNLOAD_REQ_DATA.certificateMsg);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                    return null;
                } else {

                    try {
                        activeDownload[0].DOWNLOAD_LISTENER.onNotifyStatus(
                                activeDownload[0].DOWNLOAD_REQ_DATA.downloadID,
                                activeDownload[0].DOWNLOAD_REQ_DATA.downloadStatus,
                                4,
                                activeDownload[0].DOWNLOAD_REQ_DATA.downloadMsg,
                                result,
                                null);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                    // Status 3, result 4 and a creation time in epoch seconds are set before the
                    // file information callback, the same as on the direct path; the size fields
                    // go out as -1 because no connection is open yet.
                    activeDownload[0].DOWNLOAD_REQ_DATA.downloadStatus = 3;
                    activeDownload[0].DOWNLOAD_REQ_DATA.downloadResult = 4;
                    activeDownload[0].DOWNLOAD_REQ_DATA.createTime = System.currentTimeMillis() / 1000l;
                    if (activeDownload[0].DOWNLOAD_LISTENER != null) {
                        try {
                            activeDownload[0].DOWNLOAD_LISTENER.onGetFileInformation(
                                    activeDownload[0].DOWNLOAD_REQ_DATA.downloadID,
                                    activeDownload[0].DOWNLOAD_REQ_DATA.downloadStatus,
                                    activeDownload[0].DOWNLOAD_REQ_DATA.downloadResult,
                                    -1, activeDownload[0].DOWNLOAD_REQ_DATA.createTime, -1, -1);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    // The temp file goes into the client directory;
                    // getContentDataRandomAccessTempFile appends after whatever length the file
                    // has when it opens it.
                    File path = ContentFileManager.getInstance(DownloadService4.this).makeDirs(client);
                    File file2 = ContentFileManager.getInstance(DownloadService4.this).makeFile(path, uri, true);
                    result = getContentDataRandomAccessTempFile(activeDownload[0], file2);
                    // Encoding runs only after the temp download succeeded; a failed download
                    // returns its -1, which reaches the failure report at the end of
                    // doInBackground.
                    if (result == 0) {
                        // encofile, file1, txtfile를 보고 파일을 생성함.
                        result = mDRM.encorderToFile(
                                new StringBuilder().append(LibZoneDRM.SAVE_CERT_FOLDER).append("/zcertificate").append(client).append("/").append(file).toString(),
                                client + "/" + uri,
                                client + "/" + file
                        );

                        try {
                            Thread.sleep(600);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Both outcomes point filePath at the final file and delete the temp file;
                        // the encoder's return value stays in result and alone decides whether the
                        // success block runs.
                        if (result == 0) {
                            activeDownload[0].DOWNLOAD_REQ_DATA.filePath = client + "/" + file;
                            ContentFileManager.getInstance(DownloadService4.this).deleteFile(file2.getPath());
                        } else {
                            activeDownload[0].DOWNLOAD_REQ_DATA.filePath = client + "/" + file;
                            ContentFileManager.getInstance(DownloadService4.this).deleteFile(file2.getPath());
                        }
                    }
                }
            } else {
                // Any other isCert value downloads the content directly with no certificate step.
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // createTime is in epoch seconds; the size fields of the callback are -1 because
                // the length is known only once the connection opens inside
                // getContentDataRandomAccessFile.
                activeDownload[0].DOWNLOAD_REQ_DATA.downloadStatus = 3;
                activeDownload[0].DOWNLOAD_REQ_DATA.createTime = System.currentTimeMillis() / 1000l;
                if (activeDownload[0].DOWNLOAD_LISTENER != null) {
                    try {
                        activeDownload[0].DOWNLOAD_LISTENER.onGetFileInformation(
                                activeDownload[0].DOWNLOAD_REQ_DATA.downloadID,
                                activeDownload[0].DOWNLOAD_REQ_DATA.downloadStatus,
                                activeDownload[0].DOWNLOAD_REQ_DATA.downloadResult,
                                -1, activeDownload[0].DOWNLOAD_REQ_DATA.createTime, -1, -1);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                // Returns 0 only when the bytes on disk match the expected total, and it also sets
                // filePath to the local file.
                result = getContentDataRandomAccessFile(activeDownload[0]);
            }

            // result = 0은 정상 다운로드 완료.
            //           0이 아닐경우 네트워크 또는 알수 없는 오류.
            if (result == 0) {
                // 컨텐츠 파일 다운로드 완료.
                // 자막을 읽어들임.
                getSubtitlesData(activeDownload[0]);

                // 강의 이미지를 읽어들임.
                getCourseImageBitmap(activeDownload[0]);

                // Subtitle and course image loading are not checked; result 3 and the saved
                // message go to the listener before the database write.
                activeDownload[0].DOWNLOAD_REQ_DATA.downloadResult = 3;
                try {
                    activeDownload[0].DOWNLOAD_LISTENER.onNotifyStatus(
                            activeDownload[0].DOWNLOAD_REQ_DATA.downloadID,
                            activeDownload[0].DOWNLOAD_REQ_DATA.downloadStatus,
                            3,
                            "컨텐츠 저장 완료",
                            result,
                            null
                    );
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                int fileIndex;
                int saveResult;
                // The database row is keyed by filePath: an existing row for that path is updated
                // and its index becomes fileID, otherwise a new row is added and the value
                // addFileInfo returns becomes fileID; lmsID is read back in both cases.
                ContentsDatabaseImpl db = ContentsDatabaseImpl.getInstance(getApplicationContext());
                fileIndex = db.getFileIndexByFilePath(activeDownload[0].DOWNLOAD_REQ_DATA.filePath);
                if (fileIndex < 0) {
                    saveResult = db.addFileInfo(activeDownload[0].DOWNLOAD_REQ_DATA);
                    activeDownload[0].DOWNLOAD_REQ_DATA.fileID = saveResult;
                    activeDownload[0].DOWNLOAD_REQ_DATA.lmsID = db.getLMSIDofCurrentFileID();
                } else {
                    saveResult = db.updateFileInfo(fileIndex, activeDownload[0].DOWNLOAD_REQ_DATA);
                    activeDownload[0].DOWNLOAD_REQ_DATA.fileID = fileIndex;
                    activeDownload[0].DOWNLOAD_REQ_DATA.lmsID = db.getLMSIDofCurrentFileID();
                }

                // A negative saveResult only shows a toast; the task still counts as completed.
                if (saveResult < 0) {    // DB에 insert or 업데이트에 실패한 경우
                    Lib.toaster(getApplicationContext(), result + " :데이터베이스 저장에 실패하였습니다. 고객센터에 문의바랍니다.");
                }

                // When downURL is non-blank, it is sent to mHandler as message 4 together with the
                // site, user and ext info, so the callback work happens on the handler's thread
                // rather than in this worker.
                if (StringUtils.isNotBlank(activeDownload[0].DOWNLOAD_REQ_DATA.downURL)) {
                    Message message = mHandler.obtainMessage(4);
                    Bundle data = new Bundle();
                    data.putString("key-callback-url", activeDownload[0].DOWNLOAD_REQ_DATA.downURL);
                    data.putString("key-callback-site-id", activeDownload[0].DOWNLOAD_REQ_DATA.siteID);
                    data.putString("key-callback-user-id", activeDownload[0].DOWNLOAD_REQ_DATA.userID);
                    data.putString("key-callback-ext-info", activeDownload[0].DOWNLOAD_REQ_DATA.extInfo);
                    message.setData(data);
                    mHandler.sendMessage(message);
                }

            } else if (isDownloading()) {
                try {
                    activeDownload[0].DOWNLOAD_LISTENER.onNotifyStatus(
                            activeDownload[0].DOWNLOAD_REQ_DATA.downloadID,
                            activeDownload[0].DOWNLOAD_REQ_DATA.downloadStatus,
                            activeDownload[0].DOWNLOAD_REQ_DATA.downloadResult,
                            activeDownload[0].DOWNLOAD_REQ_DATA.downloadMsg,
                            result,
                            null);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after a normal finish; a cancelled task takes onCancelled
            // instead.
            castTaskComplete();
        }
    }

    /**
     * Sends every registered callback the request's downloadID and downloadResult, reading the
     * items between beginBroadcast and finishBroadcast. It is synchronized because onCancelled and
     * onPostExecute both call it.
     */
    private synchronized void castTaskComplete() {
        final int N = mCallbacks.beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {

                // When mActiveDownload is already null the loop still walks the callbacks but
                // sends nothing.
                if (mActiveDownload != null)
                    mCallbacks.getBroadcastItem(i).valueChanged(mActiveDownload.DOWNLOAD_REQ_DATA.downloadID, mActiveDownload.DOWNLOAD_REQ_DATA.downloadResult );

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // mDownloadType becomes 4 only while isDownloading() holds; otherwise it keeps its current
        // value, such as the 2 or 3 written by pauseDownloadTask or stopDownloadTask.
        if(isDownloading())
            DownloadService4Base.mDownloadType = 4;

        // Cleared before the broadcast is closed, so getActiveDownload returns null from here on;
        // a later resume needs mActiveDownload set again, or its worker returns at the null check.
        DownloadService4Base.mActiveDownload = null;

        mCallbacks.finishBroadcast();
    }

    /**
     * Registers the channel that onStartCommand posts its foreground notification on; channels
     * exist only from API 26, and the only caller checks SDK_INT first.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {

        String name = getString(R.string.app_name);

        NotificationHelper.noOp();
        NotificationChannel mChannel = NotificationHelper.createChannel(getString(R.string.service_channel_id), name);
        NotificationHelper.setLockscreenPublic(mChannel);
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService may return null, in which case no channel is registered.
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * Fetches and stores a server certificate through mDRM.saveCertificate2. Returns 0 when no
     * error object comes back and -1 on a cancel or on any error code, after setting the request's
     * status and result; for code 2007 sendCertInfo(false) runs instead of an error message being
     * set.
     */
    private int downloadCertificate(ActiveDownload activeDownload){
        if(!isDownloading()){
            activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 2;
            activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 2;
            return -1;
        }

        // 다운로드한 디랙토리 위치를 파일명에 삽입함.
        activeDownload.DOWNLOAD_REQ_DATA.filePath =
                ContentFileManager.getInstance(getApplicationContext()).parseCertificateFileName(
                        activeDownload.DOWNLOAD_REQ_DATA.siteID,
                        activeDownload.DOWNLOAD_REQ_DATA.userID,
                        activeDownload.DOWNLOAD_REQ_DATA.courseID,
                        activeDownload.DOWNLOAD_REQ_DATA.lectureID,
                        activeDownload.DOWNLOAD_REQ_DATA.fileName,
                        activeDownload.DOWNLOAD_REQ_DATA.videoQuality,
                        true
                );

        String application = null;
        try {
            // Builds "android/<SDK_INT>/<package>/<versionCode>/<model>", for example
            // "android/33/<package>/120/<model>"; if the package lookup fails, application stays
            // null and is passed to saveCertificate2 as it is.
            final String str =
                    "android/" +
                    Build.VERSION.SDK_INT + "/" +
                    getPackageName() + "/" +
                    getPackageManager().getPackageInfo(getPackageName(), 0).versionCode + "/" +
                    Lib.getModelName();
            application = str;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The third argument is an empty string; the device id from Lib and the application string
        // identify this install to the certificate call.
        CertificateError certificateError = mDRM.saveCertificate2(
                activeDownload.DOWNLOAD_REQ_DATA.siteID,
                activeDownload.DOWNLOAD_REQ_DATA.userID,
                "",
                activeDownload.DOWNLOAD_REQ_DATA.userKey,
                activeDownload.DOWNLOAD_REQ_DATA.etcInfo,
                Lib.getDeviceUUID(getApplicationContext()),
                application,
                activeDownload.DOWNLOAD_REQ_DATA.fileName,
                activeDownload.DOWNLOAD_REQ_DATA.filePath
        );

        // A null error means success: sendCertInfo(true) moves the request to status 2, result 4
        // and notifies the listener.
        if (certificateError == null) {
            sendCertInfo(activeDownload, true);
            return 0;
        } else {
            int code = certificateError.getBizNo();

            switch (code) {
                // For 2007, sendCertInfo(false) sets status 3 and result 4, appends ".mp4" to
                // filePath and stamps createTime, yet the method still returns -1.
                case 2007:
                    sendCertInfo(activeDownload, false);
                    break;

                // Codes 3070, 3060 and the default all set status 2 and result 1 and store the
                // code; only 3070 also copies the error text into certificateMsg, which
                // doInBackground forwards to the listener.
                case 3070:
                    activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 2;
                    activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 1;
                    activeDownload.DOWNLOAD_REQ_DATA.certificateCode = code;
                    activeDownload.DOWNLOAD_REQ_DATA.certificateMsg = certificateError.getErrorMsg();
                    activeDownload.DOWNLOAD_REQ_DATA.downloadMsg = "센터오류: (" + code + ")";
                    break;

                case 3060:
                    activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 2;
                    activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 1;
                    activeDownload.DOWNLOAD_REQ_DATA.certificateCode = code;
                    activeDownload.DOWNLOAD_REQ_DATA.downloadMsg = "미인증 기기: (" + code + ")";
                    break;

                default:
                    activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 2;
                    activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 1;
                    activeDownload.DOWNLOAD_REQ_DATA.certificateCode = code;
                    activeDownload.DOWNLOAD_REQ_DATA.downloadMsg = "인증오류: ("+code+")";
            }

            return -1;
        }
    }

    /**
     * Example: a 50,000,000-byte body needs at least 60,485,760 free bytes in the directory, the
     * content plus 10,485,760; with less, result becomes 1 with a storage message and false is
     * returned.
     */
    private boolean enableSpace(ActiveDownload activeDownload, File parentFile, long contentLength) {
        // 10MB를 여유 공간으로 남김
        if (parentFile.getFreeSpace() < contentLength + 10485760L) {
            activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 1;
            activeDownload.DOWNLOAD_REQ_DATA.downloadMsg = "저장 공간 부족";
            return false;
        }
        return true;
    }

    /** A server that ignores the Range header sends the whole file, which is then written from 0. */
    private long restartOnWholeFile(HttpURLConnection conn, RandomAccessFile raf, long downloadLength) {
        // Must run after every request header is set: getResponseCode sends the request, and
        // headers cannot be added to a connection that is already connected.
        try {
            // Example: with 4,096 bytes on disk the request asked for "bytes=4096-". A 200 reply
            // truncates the file and returns 0, while any other status, such as 206, keeps 4,096
            // so new bytes follow the old ones; an IOException from the status lookup also keeps
            // the old length.
            if (downloadLength > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                raf.setLength(0);
                raf.seek(0);
                return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return downloadLength;
    }

    /**
     * Downloads the file directly into the content directory, resuming from the bytes already in
     * it. Returns 0 when the bytes on disk end up equal to the expected total, and -1 otherwise;
     * each failure leaves status 3, a result and usually a message on the request.
     */
    private int getContentDataRandomAccessFile(ActiveDownload activeDownload) {
        if (!isDownloading()) {
            activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
            activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 2;

            return -1;
        }

        File parentDir = ContentFileManager.getInstance(DownloadService4.this).makeSubDirectory(
                activeDownload.DOWNLOAD_REQ_DATA.siteID,
                activeDownload.DOWNLOAD_REQ_DATA.userID,
                activeDownload.DOWNLOAD_REQ_DATA.courseID
        );

        File file = ContentFileManager.getInstance(DownloadService4.this).makeFile(
                parentDir,
                activeDownload.DOWNLOAD_REQ_DATA.lectureID,
                ContentFileManager.getInstance(DownloadService4.this).parseFileName(
                        activeDownload.DOWNLOAD_REQ_DATA.fileName,
                        false
                ),
                activeDownload.DOWNLOAD_REQ_DATA.videoQuality,
                false
        );

        if (file == null) {
            activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
            activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 1;
            activeDownload.DOWNLOAD_REQ_DATA.downloadMsg = "파일 생성 오류";

            return -1;
        }

        // The local path is stored before any transfer, so it is set even when a later step fails.
        activeDownload.DOWNLOAD_REQ_DATA.filePath = file.getPath();
        RandomAccessFile raf;
        long downloadLength = 0;
        try {
            // Read-write mode keeps the existing bytes, so the current length is the resume point
            // and the write position moves to the end.
            raf = new RandomAccessFile(file, "rw");
            downloadLength = raf.length();
            raf.seek(downloadLength);
        } catch (IOException e) {
            e.printStackTrace();

            activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
            activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 1;
            activeDownload.DOWNLOAD_REQ_DATA.downloadMsg = "파일 생성 오류";

            return -1;
        }

        // Checked again after opening the file, so a pause during setup stops before any network
        // work.
        if (!isDownloading()) {
            activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
            activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 2;

            return -1;
        }

        URL myFileURL;
        HttpURLConnection conn = null;
        try {
            // fileName holds the full content URL here; a malformed one throws and ends with the
            // address error message.
            myFileURL = new URL(activeDownload.DOWNLOAD_REQ_DATA.fileName);
            conn = (HttpURLConnection) myFileURL.openConnection();
        } catch (Exception e) {
            e.printStackTrace();

            activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
            activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 1;
            activeDownload.DOWNLOAD_REQ_DATA.downloadMsg = "컨텐츠 주소 오류";

            return -1;
        }

        if (conn == null) {
            activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
            activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 1;
            activeDownload.DOWNLOAD_REQ_DATA.downloadMsg = "네트워크 오류";

            return -1;
        }
        try {
            conn.setConnectTimeout(TIME_OUT_MILLI_SECONDS);
            conn.setRequestMethod("GET");
            // Asks for everything from the first missing byte, for example "bytes=0-" for a new
            // file.
            conn.setRequestProperty("Range", "bytes=" + String.valueOf(downloadLength) + "-");
        } catch (ProtocolException e) {
            e.printStackTrace();

            activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
            activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 1;
            activeDownload.DOWNLOAD_REQ_DATA.downloadMsg = "네트워크 오류";

            return -1;
        }

        // Must follow the Range header; if the server sent the whole file the local file is
        // truncated and counting restarts at 0.
        downloadLength = restartOnWholeFile(conn, raf, downloadLength);

        long contentLength = getContentsLength(conn);

        // The length from getContentsLength is added to the bytes on disk to give the expected
        // total. Example: 4,096 on disk plus 10,000 reported gives 14,096, which the loop must
        // reach exactly.
        activeDownload.DOWNLOAD_REQ_DATA.fileSize = contentLength + downloadLength;
        activeDownload.DOWNLOAD_REQ_DATA.totalSize = contentLength + downloadLength;

        activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
        activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 4;

        // The listener gets only the length reported for this transfer, not the total.
        try {
            activeDownload.DOWNLOAD_LISTENER.onGetFileInformation(
                    activeDownload.DOWNLOAD_REQ_DATA.downloadID,
                    activeDownload.DOWNLOAD_REQ_DATA.downloadStatus,
                    activeDownload.DOWNLOAD_REQ_DATA.downloadResult,
                    contentLength, -1, -1, -1);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // A length of 0 or below skips the transfer; the size check after this block decides the
        // result.
        if (contentLength > 0) {
            if (!enableSpace(activeDownload, parentDir, contentLength)) {
                return -1;
            }

            byte[] data = new byte[1024];
            int byteRead;
            BufferedInputStream bis;
            try {
                // The status is fetched once more and discarded before the body stream is opened.
                conn.getResponseCode();
                bis = new BufferedInputStream(conn.getInputStream());
                // The loop ends at end of stream or once isDownloading() is false; in the second
                // case the count falls short, the size check returns -1, and the partial file
                // stays on disk for the next Range request.
                while ((byteRead = bis.read(data, 0, data.length)) != -1 && isDownloading()) {
                    raf.write(data, 0, byteRead);
                    // downloadLength started at the bytes already on disk, so each progress report
                    // compares the whole file against totalSize.
                    downloadLength = (long) byteRead + downloadLength;
                    try {
                        activeDownload.DOWNLOAD_LISTENER.onUpdateProgress(activeDownload.DOWNLOAD_REQ_DATA.downloadID, activeDownload.DOWNLOAD_REQ_DATA.totalSize, downloadLength);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

            } catch (IOException e) {
                // A read or write error closes the file and is reported as a network error with
                // result 1; the bytes already written stay on disk.
                try {
                    raf.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();

                activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
                activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 1;
                activeDownload.DOWNLOAD_REQ_DATA.downloadMsg = "네트워크 오류";

                return -1;
            }

            try {
                raf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Any shortfall, including one caused by a pause, is reported as a save error with
            // result 1.
            if (activeDownload.DOWNLOAD_REQ_DATA.totalSize != downloadLength) {
                activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
                activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 1;
                activeDownload.DOWNLOAD_REQ_DATA.downloadMsg = "파일 저장 오류";

                return -1;
            }

            return 0;
        }

        // Without a positive length: with 0 the expected total equals the bytes on disk and 0 is
        // returned; with -1 the total is one less than the bytes on disk, so the network error
        // below is returned.
        try {
            raf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (activeDownload.DOWNLOAD_REQ_DATA.totalSize != downloadLength) {
            activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
            activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 1;
            activeDownload.DOWNLOAD_REQ_DATA.downloadMsg = "네트워크 오류";

            return -1;
        }

        // A complete file ends with status 3, result 4 and an empty message.
        activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
        activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 4;
        activeDownload.DOWNLOAD_REQ_DATA.downloadMsg = "";

        return 0;
    }

    /**
     * The same resumable transfer as getContentDataRandomAccessFile, but into the file the caller
     * supplies and without touching filePath; the caller encodes and deletes the file afterwards.
     */
    private int getContentDataRandomAccessTempFile(ActiveDownload activeDownload, File file) {

        if (!isDownloading()) {
            activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
            activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 2;

            return -1;
        }

        if (file == null) {
            activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
            activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 1;
            activeDownload.DOWNLOAD_REQ_DATA.downloadMsg = "파일 생성 오류";

            return -1;
        }

        RandomAccessFile raf;
        long downloadLength = 0;
        try {
            raf = new RandomAccessFile(file, "rw");
            downloadLength = raf.length();
            raf.seek(downloadLength);
        } catch (IOException e) {
            e.printStackTrace();

            activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
            activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 1;
            activeDownload.DOWNLOAD_REQ_DATA.downloadMsg = "파일 생성 오류";

            return -1;
        }

        if (!isDownloading()) {
            activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
            activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 2;

            return -1;
        }

        URL myFileURL;
        HttpURLConnection conn = null;
        try {
            myFileURL = new URL(activeDownload.DOWNLOAD_REQ_DATA.fileName);
            conn = (HttpURLConnection) myFileURL.openConnection();
        } catch (Exception e) {
            e.printStackTrace();

            activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
            activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 1;
            activeDownload.DOWNLOAD_REQ_DATA.downloadMsg = "컨텐츠 주소 오류";

            return -1;
        }

        if (conn == null) {
            activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
            activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 1;
            activeDownload.DOWNLOAD_REQ_DATA.downloadMsg = "네트워크 오류";

            return -1;
        }
        try {
            conn.setConnectTimeout(TIME_OUT_MILLI_SECONDS);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Range", "bytes=" + String.valueOf(downloadLength) + "-");
        } catch (ProtocolException e) {
            e.printStackTrace();

            activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
            activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 1;
            activeDownload.DOWNLOAD_REQ_DATA.downloadMsg = "네트워크 오류";

            return -1;
        }

        downloadLength = restartOnWholeFile(conn, raf, downloadLength);

        long contentLength = getContentsLength(conn);

        activeDownload.DOWNLOAD_REQ_DATA.fileSize = contentLength + downloadLength;
        activeDownload.DOWNLOAD_REQ_DATA.totalSize = contentLength + downloadLength;

        activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
        activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 4;

        // contentLength is logged only when ConfigurationManager reports debug mode.
        if (ConfigurationManager.getDebug(getApplicationContext())) {
            Lib.log("contentLength: " + contentLength);
        }
        try {
            activeDownload.DOWNLOAD_LISTENER.onGetFileInformation(
                    activeDownload.DOWNLOAD_REQ_DATA.downloadID,
                    activeDownload.DOWNLOAD_REQ_DATA.downloadStatus,
                    activeDownload.DOWNLOAD_REQ_DATA.downloadResult,
                    contentLength, -1, -1, -1);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (contentLength > 0) {
            // Free space is measured on the directory that holds the temp file.
            if (!enableSpace(activeDownload, file.getParentFile(), contentLength)) {
                return -1;
            }

            byte[] data = new byte[1024];
            int byteRead;
            BufferedInputStream bis;
            try {
                // Unlike the direct path, the body stream is opened without a second status call;
                // restartOnWholeFile has already sent the request.
                bis = new BufferedInputStream(conn.getInputStream());
                while ((byteRead = bis.read(data, 0, data.length)) != -1 && isDownloading()) {
                    raf.write(data, 0, byteRead);
                    downloadLength = (long) byteRead + downloadLength;

                    try {
                        activeDownload.DOWNLOAD_LISTENER.onUpdateProgress(activeDownload.DOWNLOAD_REQ_DATA.downloadID, activeDownload.DOWNLOAD_REQ_DATA.totalSize, downloadLength);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

            } catch (IOException e) {
                try {
                    raf.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();

                activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
                activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 1;
                activeDownload.DOWNLOAD_REQ_DATA.downloadMsg = "네트워크 오류";

                return -1;
            }

            try {
                raf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // A shortfall, including one from a pause, ends with a save error and leaves the
            // partial temp file in place.
            if (activeDownload.DOWNLOAD_REQ_DATA.totalSize != downloadLength) {
                activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
                activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 1;
                activeDownload.DOWNLOAD_REQ_DATA.downloadMsg = "파일 저장 오류";

                return -1;
            }

        } else {

            try {
                raf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // With a length of 0 the totals match and the method succeeds; with -1 the total is
            // one short of the bytes on disk and a network error results.
            if (activeDownload.DOWNLOAD_REQ_DATA.totalSize != downloadLength) {
                activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
                activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 1;
                activeDownload.DOWNLOAD_REQ_DATA.downloadMsg = "네트워크 오류";

                return -1;
            }

            activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
            activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 4;
            activeDownload.DOWNLOAD_REQ_DATA.downloadMsg = "";
        }

        return 0;
    }

    /**
     * Downloads the protected file from certURL + fileName, sending the request's identity fields
     * and device and app information as headers along with the Range header, and resumes from the
     * bytes already in the local file. It does not set filePath; downloadCertificate already set
     * it.
     */
    private int getDRMContentDataRandomAccessFile(String certURL, ActiveDownload activeDownload) {
        if (!isDownloading()) {
            activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
            activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 2;

            return -1;
        }

        File parentDir = ContentFileManager.getInstance(DownloadService4.this).makeSubDirectory(
                activeDownload.DOWNLOAD_REQ_DATA.siteID,
                activeDownload.DOWNLOAD_REQ_DATA.userID,
                activeDownload.DOWNLOAD_REQ_DATA.courseID
        );

        File file = ContentFileManager.getInstance(DownloadService4.this).makeFile(
                parentDir,
                activeDownload.DOWNLOAD_REQ_DATA.lectureID,
                ContentFileManager.getInstance(DownloadService4.this).parseFileName(
                        activeDownload.DOWNLOAD_REQ_DATA.fileName,
                        true
                ),
                activeDownload.DOWNLOAD_REQ_DATA.videoQuality,
                false
        );

        if (file == null) {
            activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
            activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 1;
            activeDownload.DOWNLOAD_REQ_DATA.downloadMsg = "파일 생성 오류";

            return -1;
        }

        RandomAccessFile raf;
        long downloadLength = 0;
        try {
            raf = new RandomAccessFile(file, "rw");
            downloadLength = raf.length();
            raf.seek(downloadLength);
        } catch (IOException e) {
            e.printStackTrace();

            activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
            activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 1;
            activeDownload.DOWNLOAD_REQ_DATA.downloadMsg = "파일 생성 오류";

            return -1;
        }

        if (!isDownloading()) {
            activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
            activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 2;

            return -1;
        }

        // Only spaces are escaped: "a b.mp4" becomes "a%20b.mp4", and other characters pass
        // through unchanged.
        String baseURL = certURL;
        baseURL += activeDownload.DOWNLOAD_REQ_DATA.fileName;
        baseURL = baseURL.replaceAll(" ", "%20");

        URL myFileURL;
        HttpURLConnection conn = null;
        try {
            myFileURL = new URL(baseURL);
            conn = (HttpURLConnection) myFileURL.openConnection();
        } catch (Exception e) {
            e.printStackTrace();

            activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
            activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 1;
            activeDownload.DOWNLOAD_REQ_DATA.downloadMsg = "컨텐츠 주소 오류";

            return -1;
        }

        if (conn == null) {
            activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
            activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 1;
            activeDownload.DOWNLOAD_REQ_DATA.downloadMsg = "네트워크 오류";

            return -1;
        }
        try {
            conn.setConnectTimeout(TIME_OUT_MILLI_SECONDS);
            conn.setRequestMethod("GET");
            // Header values come straight from the request; the Application header uses the same
            // format as in downloadCertificate and is left out when the package lookup fails.
            conn.setRequestProperty("Client-Id", activeDownload.DOWNLOAD_REQ_DATA.siteID);
            conn.setRequestProperty("User-Id", activeDownload.DOWNLOAD_REQ_DATA.userID);
            conn.setRequestProperty("User-Pw", "");
            conn.setRequestProperty("Filename", activeDownload.DOWNLOAD_REQ_DATA.fileName);
            conn.setRequestProperty("User-Key", activeDownload.DOWNLOAD_REQ_DATA.userKey);
            conn.setRequestProperty("Etcinfo", activeDownload.DOWNLOAD_REQ_DATA.etcInfo);
            conn.setRequestProperty("Device-Info", Lib.getDeviceUUID(getApplicationContext()));
            try {
                conn.setRequestProperty("Application",
                        "android/" +
                                Build.VERSION.SDK_INT + "/" +
                                getPackageName() + "/" +
                                getPackageManager().getPackageInfo(getPackageName(), 0).versionCode + "/" +
                                Lib.getModelName());
            } catch (Resources.NotFoundException | PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Auth-Version is fixed at 1, and Range is added last but still before
            // restartOnWholeFile sends the request.
            conn.setRequestProperty("Auth-Version", "1");
            conn.setRequestProperty("Range", "bytes=" + String.valueOf(downloadLength) + "-");
        } catch (ProtocolException e) {
            e.printStackTrace();

            activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
            activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 1;
            activeDownload.DOWNLOAD_REQ_DATA.downloadMsg = "네트워크 오류";

            return -1;
        }

        long contentLength;

        downloadLength = restartOnWholeFile(conn, raf, downloadLength);

        contentLength = getContentsLength(conn);

        activeDownload.DOWNLOAD_REQ_DATA.fileSize = contentLength + downloadLength;
        activeDownload.DOWNLOAD_REQ_DATA.totalSize = contentLength + downloadLength;

        activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
        activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 4;

        try {
            activeDownload.DOWNLOAD_LISTENER.onGetFileInformation(
                    activeDownload.DOWNLOAD_REQ_DATA.downloadID,
                    activeDownload.DOWNLOAD_REQ_DATA.downloadStatus,
                    activeDownload.DOWNLOAD_REQ_DATA.downloadResult,
                    contentLength, -1, -1, -1);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (contentLength > 0) {
            if (!enableSpace(activeDownload, parentDir, contentLength)) {
                return -1;
            }

            byte[] data = new byte[1024];
            int byteRead;
            BufferedInputStream bis;
            try {
                bis = new BufferedInputStream(conn.getInputStream());
                while ((byteRead = bis.read(data, 0, data.length)) != -1 && isDownloading()) {
                    raf.write(data, 0, byteRead);
                    downloadLength = (long) byteRead + downloadLength;
                    try {
                        activeDownload.DOWNLOAD_LISTENER.onUpdateProgress(activeDownload.DOWNLOAD_REQ_DATA.downloadID, activeDownload.DOWNLOAD_REQ_DATA.totalSize, downloadLength);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

            } catch (IOException e) {
                try {
                    raf.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();

                activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
                activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 1;
                // An IOException whose message contains ENOSPC, the no-space error code, is
                // reported as a storage shortage; any other is reported as a save failure.
                activeDownload.DOWNLOAD_REQ_DATA.downloadMsg =
                        e.getMessage() != null && e.getMessage().contains("ENOSPC") ? "저장 공간 부족" : "파일 저장 실패";

                return -1;
            }

            try {
                raf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A shortfall, including one from a pause, is a save error with result 1.
            if (activeDownload.DOWNLOAD_REQ_DATA.totalSize != downloadLength) {
                activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
                activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 1;
                activeDownload.DOWNLOAD_REQ_DATA.downloadMsg = "파일 저장 오류";

                return -1;
            }

        } else {

            try {
                raf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Here the non-positive lengths are handled separately: -1 is a network error, and 0
            // succeeds with status 3, result 4 and an empty message.
            if (contentLength == -1) {
                activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
                activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 1;
                activeDownload.DOWNLOAD_REQ_DATA.downloadMsg = "네트워크 오류";

                Log.w("DownloadService4", "donwload: ontentLength == -1");
                return -1;
            } else if (contentLength == 0) {
                activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
                activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 4;
                activeDownload.DOWNLOAD_REQ_DATA.downloadMsg = "";

                Log.w("DownloadService4", "donwload: ontentLength == 0");
                return 0;
            }
        }

        return 0;
    }

    /**
     * Downloads the whole file from courseURL + fileName with the same identity headers but no
     * Range header, overwriting any existing local file, then compares the bytes written with the
     * reported length.
     */
    private int getRedirectContentData(String courseURL, ActiveDownload activeDownload) {
        if (!isDownloading()) {
            activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
            activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 2;

            return -1;
        }

        String baseURL = courseURL;
        baseURL += activeDownload.DOWNLOAD_REQ_DATA.fileName;

        URL myFileURL;
        HttpURLConnection conn;
        try {
            myFileURL = new URL(baseURL);
            conn = (HttpURLConnection) myFileURL.openConnection();
        } catch (Exception e) {
            e.printStackTrace();

            activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
            activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 1;
            activeDownload.DOWNLOAD_REQ_DATA.downloadMsg = "컨텐츠 주소 오류";

            return -1;
        }

        if (conn == null) {
            activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
            activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 1;
            activeDownload.DOWNLOAD_REQ_DATA.downloadMsg = "네트워크 오류";

            return -1;
        }
        try {
            conn.setConnectTimeout(TIME_OUT_MILLI_SECONDS);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Client-Id", activeDownload.DOWNLOAD_REQ_DATA.siteID);
            conn.setRequestProperty("User-Id", activeDownload.DOWNLOAD_REQ_DATA.userID);
            conn.setRequestProperty("User-Pw", "");
            conn.setRequestProperty("Filename", activeDownload.DOWNLOAD_REQ_DATA.fileName);
            conn.setRequestProperty("User-Key", activeDownload.DOWNLOAD_REQ_DATA.userKey);
            conn.setRequestProperty("Etcinfo", activeDownload.DOWNLOAD_REQ_DATA.etcInfo);
            conn.setRequestProperty("Device-Info", Lib.getDeviceUUID(getApplicationContext()));
            try {
                conn.setRequestProperty("Application",
                        "android/" +
                                Build.VERSION.SDK_INT + "/" +
                                getPackageName() + "/" +
                                getPackageManager().getPackageInfo(getPackageName(), 0).versionCode + "/" +
                                Lib.getModelName());
            } catch (Resources.NotFoundException | PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            conn.setRequestProperty("Auth-Version", "1");

        } catch (ProtocolException e) {
            e.printStackTrace();

            activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
            activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 1;
            activeDownload.DOWNLOAD_REQ_DATA.downloadMsg = "네트워크 오류";

            return -1;
        }

        long contentLength = getContentsLength(conn);

        // fileSize is the reported length alone, since nothing is resumed here.
        activeDownload.DOWNLOAD_REQ_DATA.fileSize = contentLength;

        activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
        activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 4;

        try {
            activeDownload.DOWNLOAD_LISTENER.onGetFileInformation(
                    activeDownload.DOWNLOAD_REQ_DATA.downloadID,
                    activeDownload.DOWNLOAD_REQ_DATA.downloadStatus,
                    activeDownload.DOWNLOAD_REQ_DATA.downloadResult,
                    contentLength, -1, -1, -1);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        File parentDir = ContentFileManager.getInstance(DownloadService4.this).makeSubDirectory(
                activeDownload.DOWNLOAD_REQ_DATA.siteID,
                activeDownload.DOWNLOAD_REQ_DATA.userID,
                activeDownload.DOWNLOAD_REQ_DATA.courseID
        );

        byte[] data = new byte[1024];
        int byteRead;
        long totalByte = 0;
        boolean writeFailed = false;
        // The space check runs before the local file is created, so a shortage returns before any
        // file is opened.
        if (!enableSpace(activeDownload, parentDir, contentLength)) {
            return -1;
        }

        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            File file = ContentFileManager.getInstance(DownloadService4.this).makeFile(
                    parentDir,
                    activeDownload.DOWNLOAD_REQ_DATA.lectureID,
                    ContentFileManager.getInstance(DownloadService4.this).parseFileName(
                            activeDownload.DOWNLOAD_REQ_DATA.fileName,
                            true
                    ),
                    activeDownload.DOWNLOAD_REQ_DATA.videoQuality,
                    true
            );

            // Opened with append false, so each call starts the file from empty.
            fos = new FileOutputStream(file, false);

            bis = new BufferedInputStream(conn.getInputStream());
            bos = new BufferedOutputStream(fos, data.length);

            // The loop ends at end of stream or when isDownloading() turns false; the checks after
            // the finally block sort out which.
            while ((byteRead = bis.read(data, 0, data.length)) != -1 && isDownloading()) {
                bos.write(data, 0, byteRead);
                totalByte = totalByte + byteRead;
                try {
                    activeDownload.DOWNLOAD_LISTENER.onUpdateProgress(activeDownload.DOWNLOAD_REQ_DATA.downloadID, contentLength, totalByte);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            // An IOException records only status 3 and result 1 and falls through; the checks
            // below then decide the return, usually through the length mismatch.
            e.printStackTrace();

            activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
            activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 1;
        } finally {
            // Flushing in finally also covers a loop that ended early; a failing flush or close of
            // bos sets writeFailed, while a failing fos.close is only logged.
            try {
                if (bos != null) {
                    bos.flush();
                    bos.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
                writeFailed = true;
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        // Cancellation is checked first, so a paused run returns with result 2 even if the write
        // also failed.
        if (!isDownloading()) {
            activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
            activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 2;

            return -1;
        }

        if (writeFailed) {
            activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
            activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 1;

            return -1;
        }

        // Example: 1,000,000 bytes reported but 999,000 written returns -1 with a network error.
        if (contentLength != totalByte) {
            activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
            activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 1;
            activeDownload.DOWNLOAD_REQ_DATA.downloadMsg = "네트워크 오류";

            return -1;
        }

        return 0;
    }

    /**
     * mKey is the client directory and fName the final file name; the certificate text from mDRM
     * is written to SAVE_CERT_FOLDER + "/zcertificate" + mKey + "/" + fName. Returns 0 when it was
     * written, and -1 when mDRM gives a blank string, the write fails or isDownloading() is false.
     */
    private int makeCertificate(ActiveDownload activeDownload, String mKey, String fName) {
        if (!isDownloading()) {
            activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 2;
            activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 2;

            return -1;
        }

        String encode = mDRM.makeCertificate(
                activeDownload.DOWNLOAD_REQ_DATA.siteID,
                activeDownload.DOWNLOAD_REQ_DATA.userID,
                mKey + "/" + fName
        );

        int result = -1;

        // A blank certificate string skips the write and leaves result at -1.
        if (!StringUtils.isNotBlank(encode)) {
            result = -1;
        } else {

            File saveFile = ContentFileManager.getInstance(DownloadService4.this).makeDirs(
                    LibZoneDRM.SAVE_CERT_FOLDER + "/zcertificate" + mKey);
            File saveFileDst;

            FileOutputStream fos = null;
            try {
                saveFileDst = ContentFileManager.getInstance(DownloadService4.this).makeFile(
                        saveFile,
                        fName,
                        true
                );

                fos = new FileOutputStream(saveFileDst, false);
                // getBytes() encodes the text with the platform default charset.
                fos.write(encode.getBytes());

                fos.flush();
                fos.close();

                result = 0;

            } catch (IOException e) {
                e.printStackTrace();

                activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
                activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 1;
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // A cancel that arrives after the write still returns -1 with result 2, even though the
        // certificate file is already on disk.
        if (!isDownloading()) {
            activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
            activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 2;

            return -1;
        }

        // On success sendCertInfo(true) notifies the listener; on failure certificateCode becomes
        // -1 and the message carries that code.
        if (result == 0) {
            sendCertInfo(activeDownload, true);

        } else {
            activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 2;
            activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 1;
            activeDownload.DOWNLOAD_REQ_DATA.certificateCode = result;
            activeDownload.DOWNLOAD_REQ_DATA.downloadMsg = "인증오류: (" + result + ")";
        }

        return result;
    }

    /**
     * Turns the outcome of a certificate step into request state. true sets status 2 and result 4
     * and sends the listener -1 for every file detail. false sets status 3 and result 4, appends
     * ".mp4" to filePath, stamps createTime in epoch seconds and notifies the listener when one is
     * present. A null request is ignored.
     */
    private void sendCertInfo(ActiveDownload activeDownload, boolean allow) {
        if (activeDownload == null)
            return;

        if (allow) {
            activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 2;
            activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 4;
            try {
                activeDownload.DOWNLOAD_LISTENER.onGetFileInformation(activeDownload.DOWNLOAD_REQ_DATA.downloadID,
                        activeDownload.DOWNLOAD_REQ_DATA.downloadStatus,
                        activeDownload.DOWNLOAD_REQ_DATA.downloadResult,
                        -1,
                        -1,
                        -1,
                        -1
                );
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            activeDownload.DOWNLOAD_REQ_DATA.downloadStatus = 3;
            activeDownload.DOWNLOAD_REQ_DATA.downloadResult = 4;
            activeDownload.DOWNLOAD_REQ_DATA.filePath += ".mp4";
            activeDownload.DOWNLOAD_REQ_DATA.createTime = System.currentTimeMillis() / 1000l;
            if (activeDownload.DOWNLOAD_LISTENER != null) {
                try {
                    activeDownload.DOWNLOAD_LISTENER.onGetFileInformation(
                            activeDownload.DOWNLOAD_REQ_DATA.downloadID,
                            activeDownload.DOWNLOAD_REQ_DATA.downloadStatus,
                            activeDownload.DOWNLOAD_REQ_DATA.downloadResult,
                            -1, activeDownload.DOWNLOAD_REQ_DATA.createTime, -1, -1);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Clients control the downloads through mBinder, which this class inherits.
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Created here so the DRM helper exists before any task can run; it is given the
        // application context rather than the service.
        mDRM = new LibZoneDRM(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the foreground notification as the service shuts down.
        stopForeground(true);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Each start command promotes the service to the foreground under notification id 4098.
        // From API 26 a channel is created first and a compat notification is built on it; older
        // versions get a bare Notification with high priority.
        Notification notification;
        if (Build.VERSION.SDK_INT >= 26)
        {
            createNotificationChannel();
            NotificationCompat.Builder b = new NotificationCompat.Builder(this, getString(R.string.service_channel_id))
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.ic_notification_download)
                    .setContentTitle(getString(R.string.notification_service_title))
                    .setContentText(getString(R.string.notification_service_text))
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setCategory(Notification.CATEGORY_SERVICE);

            notification = b.build();
        }
        else
        {
            notification = new Notification();
            notification.priority = Notification.PRIORITY_HIGH;
        }
        // From API 29 the service is started with the data sync foreground type, which must be
        // among the types the service declares.
        if (Build.VERSION.SDK_INT >= 29) {
            startForeground(4098, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(4098, notification);
        }

        // START_STICKY_COMPATIBILITY asks the system to recreate the service after it is killed,
        // without a guarantee that onStartCommand is called again.
        return START_STICKY_COMPATIBILITY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }


    @Override
    public void pauseDownloadTask() {
        // mDownloadType is set to 2 before the cancel, so the value is in place when onCancelled
        // runs castTaskComplete. cancel(true) interrupts the worker thread, which ends its sleeps
        // early, and the foreground notification is then removed.
        mDownloadType = 2;

        if (mDownloadTask != null)
            mDownloadTask.cancel(true);

        stopForeground(true);
    }

    @Override
    public void resumeDownloadTask() {

        // Starts a new worker on the shared thread pool with whatever mActiveDownload holds at
        // this moment and keeps its handle in the static field.
        mDownloadTask = new ResumeAsyncTask()
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mActiveDownload);

    }

    @Override
    public void stopDownloadTask() {
        // Works like pauseDownloadTask but sets mDownloadType to 3 before cancelling.
        mDownloadType = 3;
        if (mDownloadTask != null)
            mDownloadTask.cancel(true);

        stopForeground(true);
    }
}
