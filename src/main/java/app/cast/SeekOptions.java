/*
 * Holds a seek position with fixed defaults: getCustomData always returns null and getResumeState
 * always returns 0.
 */
package app.cast;

import androidx.annotation.Nullable;

import common.Equality;

import java.util.Arrays;

import org.json.JSONObject;

public final class SeekOptions {
    public final long position;

    public SeekOptions(long position) {
        this.position = position;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SeekOptions)) {
            return false;
        }
        SeekOptions seekOptions = (SeekOptions) obj;
        long otherPosition = seekOptions.position;
        // Only the position decides equality, so two instances with the same position are equal.
        return this.position == otherPosition && Equality.areEqual(null, null);
    }

    @Nullable
    public JSONObject getCustomData() {
        return null;
    }

    public long getPosition() {
        return this.position;
    }

    public int getResumeState() {
        return 0;
    }

    @Override
    public final int hashCode() {
        // The other array entries are constants, so the hash depends only on position and equal
        // positions hash alike.
        return Arrays.hashCode(new Object[]{Long.valueOf(this.position), 0, false, null});
    }
}
