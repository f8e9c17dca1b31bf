/*
 * Carries an optional CameraIntentStart and a response string through a Parcel, so writeToParcel
 * and CREATOR must keep the same field order.
 */
package kr.co.ixtevio.ebsutils.camera.data

import android.os.Parcel
import android.os.Parcelable

class CameraIntentResult(
    var cameraIntentStart: CameraIntentStart? = null,

    val _sResponse: String? = null
) : Parcelable {
    // written by hand (no Parcelize plugin in the build)
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(cameraIntentStart, flags)
        dest.writeString(_sResponse)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CameraIntentResult> {
        /**
         * Reads the nested object before the string, matching the write order; the
         * CameraIntentStart class loader is what lets readParcelable rebuild that nested object.
         */
        override fun createFromParcel(source: Parcel) = CameraIntentResult(
            source.readParcelable(CameraIntentStart::class.java.classLoader), source.readString())

        override fun newArray(size: Int) = arrayOfNulls<CameraIntentResult>(size)
    }
}
