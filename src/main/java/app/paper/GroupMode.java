/*
 * Three group modes, each with a fixed int code from 1 to 3 that getValue returns.
 */
package app.paper;

public enum GroupMode {
    GROUP_INSTANCE_SINGLE(1),
    GROUP_CLASS_SINGLE(2),
    GROUP_MULTI(3);

    public final int value;

    /** @noinspection SameParameterValue*/
    GroupMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
