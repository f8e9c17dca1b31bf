/*
 * Decodes an enum stored as a bit range inside a packed int of flags, sizing the range from the
 * number of enum entries.
 */
package app.flags;

import kotlin.reflect.jvm.internal.impl.protobuf.Internal;

public final class EnumLiteFlagField
extends FlagField {
    public final Internal.EnumLite[] enumEntries;

    public EnumLiteFlagField(int offset, Internal.EnumLite[] enumLite) {
        super(offset, EnumLiteFlagField.bitWidthOf(enumLite));
        this.enumEntries = enumLite;
    }

    // Number of bits needed to hold the highest entry index.
    private static int bitWidthOf(Internal.EnumLite[] entries) {
        int width;
        if (entries == null) {
            throw new IllegalArgumentException("Argument for @NotNull parameter 'enumEntries' of kotlin/reflect/jvm/internal/impl/metadata/deserialization/Flags$EnumLiteFlagField.bitWidth must not be null");
        }
        int maxIndex = entries.length - 1;
        if (maxIndex == 0) {
            width = 1;
        } else {
            int leadingZeros = Integer.numberOfLeadingZeros(maxIndex);
            width = 0;
            while (width < 32) {
                if (((1 << 31 - width) & maxIndex) != 0) {
                    // Equals 32 minus the leading zeros; for 3 entries maxIndex is 2, leadingZeros
                    // is 30, and the width is 2.
                    return 31 - (leadingZeros - 1);
                }
                ++width;
            }
            throw new IllegalStateException("Empty enum: " + String.valueOf(entries.getClass()));
        }
        return width;
    }

    public final Object getEnumValue(int flags) {
        int mask = (1 << this.bitWidth) - 1;
        int offset = this.offset;
        // Masks the field's bits in place and shifts them down; for example offset 2, width 2 and
        // flags 0b1100 give number 3.
        int number = (flags & mask << offset) >> offset;
        for (Internal.EnumLite entry : this.enumEntries) {
            if (entry.getNumber() != number) continue;
            return entry;
        }
        // Returns null when no entry's getNumber matches the decoded number.
        return null;
    }
}
