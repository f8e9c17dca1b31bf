/*
 * Parcels a text field's error text and shown flag after the BaseState data; the reading
 * constructor must consume them in the order writeToParcel writes them: base state, error, then
 * the flag as 1 or 0.
 */
package textinput;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import parcel.ParcelCreator;
import viewstate.BaseState;

public final class SavedState extends BaseState {

    public static final Parcelable.Creator<SavedState> CREATOR = new ParcelCreator(14);

    public CharSequence error;

    public boolean isErrorShown;

    public SavedState(Parcel in, ClassLoader loader) {
        super(in, loader);

        error = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        isErrorShown = (in.readInt() == 1);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        TextUtils.writeToParcel(error, dest, flags);
        dest.writeInt(isErrorShown ? 1 : 0);
    }

    @Override
    public String toString() {
        return "TextInputLayout.SavedState"
                + "{"
                + Integer.toHexString(System.identityHashCode(this))
                + " error="
                + error
                + "}";
    }

    /**
     * Used when saving; error and isErrorShown stay null and false until set.
     */
    public SavedState(Parcelable superState) {
        super(superState);
    }
}
