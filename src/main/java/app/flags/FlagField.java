/*
 * Describes a bit range in a packed int of flags by its offset and width, and the factories place
 * fields one after another starting at bit 0.
 */
package app.flags;

public abstract class FlagField {
    public final int offset;
    public final int bitWidth;

    public FlagField(int offset, int bitWidth) {
        this.offset = offset;
        this.bitWidth = bitWidth;
    }

    public static BooleanFlagField createFirstField() {
        return new BooleanFlagField(0, 1);
    }

    // One-bit field placed right after the given field.
    public static BooleanFlagField createNextField(FlagField flagField) {
        int offset = flagField.offset;
        int bitWidth = flagField.bitWidth;
        // A field at offset 1 with width 2 yields a new field at offset 3.
        return new BooleanFlagField(offset + bitWidth, 1);
    }
}
