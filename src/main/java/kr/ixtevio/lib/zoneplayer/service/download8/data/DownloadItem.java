/*
 * Holds the changing state of one download (its status, system pause cause, reason, certificate
 * result, error text, byte counts and retry counts) next to its request data. Enum values are kept
 * as integer codes and turned back into enums by each enum's fromValue on read, so unknown codes
 * read as NONE. Getters and setters synchronize on the instance. The state moves through Parcel in
 * one fixed field order, and clone reuses that path to copy an item.
 */
package kr.ixtevio.lib.zoneplayer.service.download8.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadData;
import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadReqData;

import app.core.StringUtils;

public class DownloadItem implements Parcelable {

    /**
     * Each of these four holds an enum's integer code; getters convert with fromValue and setters
     * store getValue().
     */
    private int status = DownloadStatus.NONE.getValue();
    private int sysPauseStatus = SysPauseStatus.NONE.getValue();
    private int reason = DownloadReason.NONE.getValue();
    private int certificateStatus = CertificateStatus.NONE.getValue();
    /**
     * Never null through the setters, because setError and setReason substitute an empty string.
     */
    private String errorMessage = "";
    private long totalBytes = 0;
    private long downloadedBytes = 0;
    private int curRetryCount = 0;
    private int maxRetryCount = 0;

    private ZoneDownloadReqData downloadReqData = null;

    public DownloadItem(ZoneDownloadReqData downloadReqData) {
        this.downloadReqData = downloadReqData;
    }

    /**
     * Wraps the given data in a new ZoneDownloadReqData; every other field keeps its default.
     */
    public DownloadItem(ZoneDownloadData downloadData) {
        this.downloadReqData = new ZoneDownloadReqData(downloadData);
    }

    public DownloadItem(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Shared by setFailed and setFatal; the message is trimmed, and a null or whitespace-only
     * message becomes an empty string, so "  timeout " is stored as "timeout".
     */
    private synchronized void setError(@NonNull DownloadStatus status, @NonNull DownloadReason reason, String errorMessage) {
        this.status = status.getValue();
        this.reason = reason.getValue();
        if (errorMessage != null && !errorMessage.trim().isEmpty()) {
            this.errorMessage = errorMessage.trim();
        } else {
            this.errorMessage = "";
        }
    }

    /**
     * Overloads, not overrides, Object.equals, so collections never call it. It compares filePath
     * when both sides have a non-blank one, otherwise fileName by the same test; null request data
     * on either side or no shared key yields false, even for the same instance.
     */
    public boolean equals(DownloadItem data) {
        if (data == null) {
            return false;
        }
        if (downloadReqData != null && data.downloadReqData != null) {
            if (StringUtils.isNotBlank(downloadReqData.filePath)
                    && StringUtils.isNotBlank(data.downloadReqData.filePath)) {
                return downloadReqData.filePath.equals(data.downloadReqData.filePath);
            }
            if (StringUtils.isNotBlank(downloadReqData.fileName)
                    && StringUtils.isNotBlank(data.downloadReqData.fileName)) {
                return downloadReqData.fileName.equals(data.downloadReqData.fileName);
            }
        }

        return false;
    }

    public synchronized int getCurRetryCount() {
        return curRetryCount;
    }

    public synchronized CertificateStatus getCertificateStatus() {
        return CertificateStatus.fromValue(certificateStatus);
    }

    public synchronized ZoneDownloadData getDownloadData() {
        return (downloadReqData == null ? null : downloadReqData);
    }

    public synchronized ZoneDownloadReqData getDownloadReqData() {
        return downloadReqData;
    }

    public synchronized long getDownloadedBytes() {
        return downloadedBytes;
    }

    public synchronized String getErrorMessage() {
        return errorMessage;
    }

    public synchronized int getMaxRetryCount() {
        return maxRetryCount;
    }

    /**
     * Returns hundredths of a percent in steps of 100, since the whole-percent division truncates
     * before scaling: 512 of 1024 bytes gives 50, then 5000. With totalBytes zero or negative it
     * returns 0.
     */
    public synchronized int getProgress() {
        return (totalBytes > 0 ? (int) ((downloadedBytes * 100 / totalBytes) * 100) : 0);
    }

    public synchronized DownloadReason getReason() {
        return DownloadReason.fromValue(reason);
    }

    public synchronized DownloadStatus getStatus() {
        return DownloadStatus.fromValue(status);
    }

    public synchronized SysPauseStatus getSysPauseStatus() {
        return SysPauseStatus.fromValue(sysPauseStatus);
    }

    public synchronized long getTotalBytes() {
        return totalBytes;
    }

    /**
     * Resets only status, reason and message; byte counts, retry counts, certificate and sysPause
     * values are kept.
     */
    public synchronized void init() {
        status = DownloadStatus.NONE.getValue();
        reason = DownloadReason.NONE.getValue();
        errorMessage = "";
    }

    /**
     * Field order must mirror writeToParcel exactly, and subclasses that override it must call
     * super. Unlike the setters, it takes no lock.
     */
    @CallSuper
    public void readFromParcel(@NonNull Parcel in) {
        status = in.readInt();
        sysPauseStatus = in.readInt();
        reason = in.readInt();
        certificateStatus = in.readInt();
        errorMessage = in.readString();
        totalBytes = in.readLong();
        downloadedBytes = in.readLong();
        curRetryCount = in.readInt();
        maxRetryCount = in.readInt();

        // The 1/0 flag written by writeToParcel tells whether request data follows.
        if (in.readInt() == 1) {
            downloadReqData = in.readParcelable(ZoneDownloadReqData.class.getClassLoader());
        } else {
            downloadReqData = null;
        }
    }

    public synchronized void setCertificateStatus(CertificateStatus status) {
        this.certificateStatus = status.getValue();
    }

    public synchronized void setCurRetryCount(int curRetryCount) {
        this.curRetryCount = curRetryCount;
    }

    public synchronized void setDownloadReqData(ZoneDownloadReqData downloadReqData) {
        this.downloadReqData = downloadReqData;
    }

    public synchronized void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public synchronized void setFailed(@NonNull DownloadReason reason, String errorMessage) {
        this.setError(DownloadStatus.FAILED, reason, errorMessage);
    }

    public synchronized void setFatal(@NonNull DownloadReason reason, String errorMessage) {
        this.setError(DownloadStatus.FATAL, reason, errorMessage);
    }

    public synchronized void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    /**
     * Changes reason and message but not status; unlike setError, the message is not trimmed, and
     * only null becomes empty.
     */
    public synchronized void setReason(@NonNull DownloadReason reason, String errorMessage) {
        if (errorMessage == null) {
            errorMessage = "";
        }
        this.reason = reason.getValue();
        this.errorMessage = errorMessage;
    }

    public synchronized void setStatus(@NonNull DownloadStatus status) {
        this.status = status.getValue();
    }

    /**
     * Also switches the status to SYS_PAUSE, so callers need not call setStatus separately.
     */
    public synchronized void setSysPauseStatus(SysPauseStatus reason) {
        this.status = DownloadStatus.SYS_PAUSE.getValue();
        this.sysPauseStatus = reason.getValue();
    }

    public synchronized void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeInt(sysPauseStatus);
        dest.writeInt(reason);
        dest.writeInt(certificateStatus);
        dest.writeString(errorMessage);
        dest.writeLong(totalBytes);
        dest.writeLong(downloadedBytes);
        dest.writeInt(curRetryCount);
        dest.writeInt(maxRetryCount);
        if (downloadReqData == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeParcelable(downloadReqData, flags);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DownloadItem> CREATOR = new Creator<DownloadItem>() {
        @Override
        public DownloadItem createFromParcel(Parcel in) {
            return new DownloadItem(in);
        }

        @Override
        public DownloadItem[] newArray(int size) {
            return new DownloadItem[size];
        }
    };

    /**
     * Copies by writing this item into a fresh Parcel, rewinding and reading it back through
     * CREATOR, so downloadReqData is rebuilt too; Object.clone is never called.
     */
    @Override
    public DownloadItem clone() {
        Parcel t = Parcel.obtain();
        t.writeParcelable(this, 0);
        t.setDataPosition(0);
        DownloadItem newObj = t.readParcelable(DownloadItem.class.getClassLoader());
        t.recycle();
        return newObj;
    }
}
