/*
 * Stop kinds with fixed integers 0 to 4; the value field is package-visible and final, and
 * fromValue reverses it.
 */
package kr.ixtevio.lib.zoneplayer.service.download8.data;

/**
 * 중지 종류
 */
public enum StopType {

    NONE(0),
    STOP(1),            //! 중단
    CANCEL(2),          //! 취소
    NETWORK(3),         //! 네트워크 장애
    AIRPLANE(4),        // 에어 플레인
    ;

    final int value;

    StopType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static StopType fromValue(int value) {
        for (StopType reason : StopType.values()) {
            if (reason.value == value) {
                return reason;
            }
        }
        // Unknown integers such as 9 fall back to NONE.
        return NONE;
    }
}
