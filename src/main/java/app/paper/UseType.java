/*
 * Use flag; PaperHelper records history only when the code is 1, TYPE_USE.
 */
package app.paper;

public enum UseType {
    TYPE_USE(1),
    TYPE_UNUSE(0);

    public final int value;

    /** @noinspection SameParameterValue*/
    UseType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
