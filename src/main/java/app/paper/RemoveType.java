/*
 * Two removal types with codes 0 and 1; PaperSetting.init defaults to REMOVE_BEHIND.
 */
package app.paper;

public enum RemoveType {
    REMOVE_SINGLE(0),
    REMOVE_BEHIND(1);

    public final int value;

    /** @noinspection SameParameterValue*/
    RemoveType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
