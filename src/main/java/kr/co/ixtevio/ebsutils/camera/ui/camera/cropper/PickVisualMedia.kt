package kr.co.ixtevio.ebsutils.camera.ui.camera.cropper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract

/**
 * Photo-picker contract, as androidx.activity 1.7's ActivityResultContracts.PickVisualMedia (the
 * build's androidx.activity is older): the system photo picker where there is one (API 33+),
 * else the document picker. The result is the picked URI, or null when cancelled.
 */
class PickVisualMedia : ActivityResultContract<PickVisualMediaRequest, Uri?>() {
    /**
     * Sealed, so ImageOnly is the only type a request can carry.
     */
    sealed interface VisualMediaType {
        val mimeType: String
    }

    object ImageOnly : VisualMediaType {
        override val mimeType = "image/*"
    }

    override fun createIntent(context: Context, input: PickVisualMediaRequest): Intent =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The system photo picker exists from API 33 on.
            Intent(MediaStore.ACTION_PICK_IMAGES).setType(input.mediaType.mimeType)
        } else {
            // CATEGORY_OPENABLE limits the choice to documents that can be opened as a stream.
            Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType(input.mediaType.mimeType)
        }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
        intent.takeIf { resultCode == Activity.RESULT_OK }?.data
}

/** What [PickVisualMedia] lets the user pick. */
class PickVisualMediaRequest(val mediaType: PickVisualMedia.VisualMediaType)
