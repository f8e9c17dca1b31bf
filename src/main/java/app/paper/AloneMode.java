/*
 * Three alone modes, each with a fixed int code from 1 to 3 that getValue returns.
 */
package app.paper;

public enum AloneMode {
    MODE_INSTANCE_SINGLE(1),
    MODE_CLASS_SINGLE(2),
    MODE_MULTI(3);

    public final int value;

    /** @noinspection SameParameterValue*/
    AloneMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
