/*
 * Reads one boolean bit out of a packed int of flags.
 */
package app.flags;

public final class BooleanFlagField extends FlagField {
    public BooleanFlagField(int offset, int bitWidth) {
        super(offset, bitWidth);
    }

    public final Boolean getFlag(int flags) {
        // Tests only the bit at offset and ignores bitWidth; for example offset 3 with flags 8
        // gives true.
        return (flags & 1 << this.offset) != 0;
    }
}
