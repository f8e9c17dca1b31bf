/*
 * Three show states with int codes 0 to 2, exposed through the value field and getValue.
 */
package app.state;

public enum ShowState {
    INIT(0),
    SHOWED_NORMALITY(1),
    SHOWED_NONE_NORMALITY(2);

    public final int value;

    /** @noinspection SameParameterValue*/
    ShowState(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
