package kr.co.ixtevio.ebsutils.camera.data

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * All fields default to null, so an empty instance still parcels and callers must check each
 * value.
 */
@Parcelize
class CameraIntentStart(
    // 사용자 ID
    val _sUserID: String? = null,

    // 챗봇 이미지 업로드 URL
    val _sUploadChatbotImageUrl: String? = null,

    // 챗봇 페이지 새로고침 URL
    val _sReflashChatBotPageURL: String? = null
) : Parcelable
