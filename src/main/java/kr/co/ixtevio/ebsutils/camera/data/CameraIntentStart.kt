package kr.co.ixtevio.ebsutils.camera.data

import android.os.Parcel
import android.os.Parcelable

/**
 * All fields default to null, so an empty instance still parcels and callers must check each
 * value.
 */
class CameraIntentStart(
    // 사용자 ID
    val _sUserID: String? = null,

    // 챗봇 이미지 업로드 URL
    val _sUploadChatbotImageUrl: String? = null,

    // 챗봇 페이지 새로고침 URL
    val _sReflashChatBotPageURL: String? = null
) : Parcelable {
    // written by hand (no Parcelize plugin in the build): the three strings in order
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(_sUserID)
        dest.writeString(_sUploadChatbotImageUrl)
        dest.writeString(_sReflashChatBotPageURL)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CameraIntentStart> {
        override fun createFromParcel(source: Parcel) =
            CameraIntentStart(source.readString(), source.readString(), source.readString())

        override fun newArray(size: Int) = arrayOfNulls<CameraIntentStart>(size)
    }
}
