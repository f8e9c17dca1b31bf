/*
 * Lists the player events that sit outside the state machine, each with a fixed integer code;
 * CONTINUE_TIME_DIALOG also carries a mutable continue time.
 */
package kr.ixtevio.lib.zoneplayer.service.player;

public enum DogPlayerEvent {
    DETECT_CAPTURE(3),
    CANCEL_DETECT_CAPTURE(4),
    CONTINUE_TIME_DIALOG(5);

    private final int value;
    private long continueTime;

    DogPlayerEvent(final int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public long getContinueTime() {
        return continueTime;
    }

    public void setContinueTime(long continueTime) {
        this.continueTime = continueTime;
    }
}
