package kr.co.ixtevio.ebsutils.camera.ui.camera.cropper

import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri

/**
 * Settings of the crop screen (the fields CropImageActivity reads), with the cropper's defaults
 * (after Android-Image-Cropper 2.x, which no served version fits: README).
 */
class CropImageOptions {
    @JvmField var autoZoomEnabled = true
    /**
     * The image can be zoomed to at most 4 times.
     */
    @JvmField var maxZoom = 4
    @JvmField var multiTouchEnabled = false
    /** Crop window to start with, in image pixels; null = the default window. */
    @JvmField var initialCropWindowRectangle: Rect? = null
    /** Rotation to start with; -1 = none. */
    @JvmField var initialRotation = -1
    /** Degrees one tap on "rotate" turns the image. */
    @JvmField var rotationDegrees = 90
    @JvmField var noOutputImage = false
    /** Where the crop is saved; Uri.EMPTY = a temp file chosen by the activity. */
    @JvmField var outputUri: Uri? = Uri.EMPTY
    /**
     * The format of the file saved at outputUri.
     */
    @JvmField var outputCompressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
    /**
     * JPEG quality on the 0..100 scale; PNG ignores it.
     */
    @JvmField var outputCompressQuality = 90
    /**
     * 0 width and height with NONE leave the crop at its own size.
     */
    @JvmField var outputRequestWidth = 0
    @JvmField var outputRequestHeight = 0
    @JvmField var outputRequestSizeOptions = CropImageView.RequestSizeOptions.NONE
}
