/*
 * Lifecycle states of a download, stored by DownloadItem as ints; the values skip 2 and 7 to 10.
 */
package kr.ixtevio.lib.zoneplayer.service.download8.data;

public enum DownloadStatus {

    NONE(0),
    START(1),
    SUCCESS(3),
    STOP(4),
    CANCEL(5),
    SYS_PAUSE(6),                   // 시스템적인 이유로 중지(불완전 상태)
    FAILED(11),
    FATAL(12),
    ;

    private int value;

    DownloadStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static DownloadStatus fromValue(int value) {
        for (DownloadStatus status : DownloadStatus.values()) {
            if (status.value == value) {
                return status;
            }
        }
        // Unlisted codes such as 2 return NONE instead of failing.
        return NONE;
    }
}
