/*
 * Two instance modes with codes 1 and 2; PaperSetting.peekPaper compares these codes.
 */
package app.paper;

public enum InstanceMode {
    INSTANCE_SINGLE(1),
    INSTANCE_MULTI(2);

    public final int value;

    /** @noinspection SameParameterValue*/
    InstanceMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
