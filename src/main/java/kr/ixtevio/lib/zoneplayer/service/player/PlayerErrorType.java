/*
 * Error kinds reported with a retry, each carrying a fixed integer code from 1 to 3 that getValue
 * returns.
 */
package kr.ixtevio.lib.zoneplayer.service.player;

public enum PlayerErrorType {
    HTTP_STATUS(1),
    TOP_BIT_NOT_ZERO(2),
    OTHERS(3);

    private final int value;
    PlayerErrorType(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
