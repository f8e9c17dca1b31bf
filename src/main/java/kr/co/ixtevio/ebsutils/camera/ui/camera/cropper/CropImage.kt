package kr.co.ixtevio.ebsutils.camera.ui.camera.cropper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Picking the image to crop (after Android-Image-Cropper 2.x, which no served version fits: README). */
object CropImage {
    /** Request code of [startPickImageActivity]; CropImageActivity.onActivityResult checks it. */
    const val PICK_IMAGE_CHOOSER_REQUEST_CODE = 200

    @JvmStatic
    fun startPickImageActivity(activity: Activity) {
        // CATEGORY_OPENABLE limits the pick to content that can be opened as a stream.
        val pick = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
        // The chooser result comes back to onActivityResult with request code 200.
        activity.startActivityForResult(Intent.createChooser(pick, null), PICK_IMAGE_CHOOSER_REQUEST_CODE)
    }

    /** The picked image's URI from the chooser result, or null. */
    @JvmStatic
    fun getPickImageResultUri(context: Context, data: Intent?): Uri? = data?.data
}
