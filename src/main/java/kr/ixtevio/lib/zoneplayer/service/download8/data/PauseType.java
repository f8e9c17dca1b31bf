/*
 * Pause kinds mapped to fixed integers 0 to 2, with fromValue doing a linear scan back from an
 * int.
 */
package kr.ixtevio.lib.zoneplayer.service.download8.data;

/**
 * 일시정지 종류
 */
public enum PauseType {

    NONE(0),
    NETWORK(1),                                 //! 네트워크 장애
    AIRPLANE(2),                                //! 에어 플레인
    ;

    private int value;

    PauseType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static PauseType fromValue(int value) {
        for (PauseType type : PauseType.values()) {
            if (type.value == value) {
                return type;
            }
        }
        // Any other integer, negative included, yields NONE.
        return NONE;
    }
}
