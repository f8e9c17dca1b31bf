package kr.co.ixtevio.ebsutils.camera.data

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Carries the start parameters back alongside the response so the caller can match the result to
 * its request.
 */
@Parcelize
class CameraIntentResult(
    var cameraIntentStart: CameraIntentStart? = null,

    val _sResponse: String? = null
) : Parcelable
