/*
 * Wraps a load request and optional JSON custom data for passing through a Parcel. Equality
 * compares the custom data by JSON equivalence and the request through a shared helper, while
 * hashing uses the custom data's text form. Writing first turns the custom data into text and
 * keeps it in customDataJson, then writes the request and that text as tagged fields inside a
 * header block.
 */
package app.cast;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import common.Equality;
import jsonutil.JsonEquality;
import parcel.ParcelableBase;
import serialization.ParcelWriter;

import java.util.Arrays;

import org.json.JSONObject;

public final class LoadRequestInfo extends ParcelableBase {
    @NonNull
    public static final Parcelable.Creator<LoadRequestInfo> CREATOR = new TypedParcelCreator(18);
    public final JSONObject customData;
    /**
     * Set only by writeToParcel, so it holds the text from the most recent write, or null before
     * any write or when customData is null.
     */
    public String customDataJson;
    public final LoadRequestData loadRequestData;

    public LoadRequestInfo(LoadRequestData loadRequestData, JSONObject customData) {
        this.loadRequestData = loadRequestData;
        this.customData = customData;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoadRequestInfo)) {
            return false;
        }
        LoadRequestInfo loadRequestInfo = (LoadRequestInfo) obj;
        JSONObject otherCustomData = loadRequestInfo.customData;
        if (!JsonEquality.areEquivalent(this.customData, otherCustomData)) {
            return false;
        }
        return Equality.areEqual(this.loadRequestData, loadRequestInfo.loadRequestData);
    }

    @Nullable
    public JSONObject getCustomData() {
        return this.customData;
    }

    @Nullable
    public LoadRequestData getLoadRequestData() {
        return this.loadRequestData;
    }

    @Override
    public final int hashCode() {
        Object[] values = new Object[2];
        // String.valueOf gives "null" for a missing object, so a null customData still hashes
        // without an exception.
        String customDataString = String.valueOf(this.customData);
        values[0] = this.loadRequestData;
        values[1] = customDataString;
        return Arrays.hashCode(values);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        JSONObject customData = this.customData;
        // Custom data is written as JSON text.
        this.customDataJson = customData == null ? null : customData.toString();
        // finishHeader needs the start position returned here to close the block, so both fields
        // must be written between these two calls.
        int headerStart = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeParcelable(parcel, 2, getLoadRequestData(), flags);
        ParcelWriter.writeString(parcel, 3, this.customDataJson);
        ParcelWriter.finishHeader(parcel, headerStart);
    }
}
