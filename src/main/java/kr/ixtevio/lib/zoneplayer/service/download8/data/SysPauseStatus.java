/*
 * System pause causes; DownloadItem.setSysPauseStatus stores one and also forces the status to
 * SYS_PAUSE.
 */
package kr.ixtevio.lib.zoneplayer.service.download8.data;

public enum SysPauseStatus {

    NONE(0),
    NETWORK(1),
    AIRPLANE(2),
    SOCKET_TIMEOUT(3),
    ;

    private int value;

    SysPauseStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static SysPauseStatus fromValue(int value) {
        for (SysPauseStatus status : SysPauseStatus.values()) {
            if (status.value == value) {
                return status;
            }
        }
        // Unknown integers map to NONE, so no exception escapes.
        return NONE;
    }
}
