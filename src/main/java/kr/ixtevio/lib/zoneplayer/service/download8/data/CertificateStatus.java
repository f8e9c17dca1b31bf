/*
 * Certificate outcome codes with fixed integers, stored as ints by DownloadItem.
 */
package kr.ixtevio.lib.zoneplayer.service.download8.data;

public enum CertificateStatus {

    NONE(0),
    BEGIN(1),
    SUCCESS(2),
    SUCCESS_NEEDLESS_DRM(3),
    /**
     * Failures occupy 1001 to 1005, separate from the low progress and success codes.
     */
    FAILED_INVALID_DEVICE(1001),
    FAILED_CUSTOMER_ERROR(1002),
    FAILED_ETC(1003),
    FAILED_MAKE_CERTIFICATE(1004),
    FAILED_SAVE_CERTIFICATE(1005),
    ;

    private int value;

    CertificateStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static CertificateStatus fromValue(int value) {
        for (CertificateStatus status : CertificateStatus.values()) {
            if (status.value == value) {
                return status;
            }
        }
        // Unknown codes, such as 7, map to NONE.
        return NONE;
    }
}
