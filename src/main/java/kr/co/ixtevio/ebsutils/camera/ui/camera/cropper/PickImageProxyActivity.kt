/*
 * Opens the system image picker as soon as the activity is created and returns the chosen image to
 * its caller through a private copy. On a pick, the content is copied into the cache's "picked"
 * folder and returned as a FileProvider URI with a read grant attached. On cancel, RESULT_CANCELED
 * is returned. Either way the activity finishes once the picker answers.
 */
package kr.co.ixtevio.ebsutils.camera.ui.camera.cropper

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream

class PickImageProxyActivity : ComponentActivity() {

    /**
     * Registered as a property initializer because registerForActivityResult has to be called
     * before the activity reaches STARTED.
     */
    private val pickLauncher =
        registerForActivityResult(
            PickVisualMedia()
        ) { uri ->
            handlePickResult(this, uri)
        }


    // Copies the picked content into the cache so it can be shared through this app's FileProvider.
    private fun copyToCacheAndGetUri(src: Uri): Uri {
        val dir = File(cacheDir, "picked")
        dir.mkdirs()
        // A millisecond timestamp gives each pick its own file name, so earlier copies are not
        // overwritten.
        val dst = File(dir, "picked_${System.currentTimeMillis()}.jpg")

        val ins = requireNotNull(contentResolver.openInputStream(src)) { "openInputStream returned null: $src" }
        ins.use { input ->
            FileOutputStream(dst).use { out ->
                input.copyTo(out)
            }
        }
        return FileProvider.getUriForFile(this, "${packageName}.fileprovider", dst)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val request = PickVisualMediaRequest(
            PickVisualMedia.ImageOnly
        )
        pickLauncher.launch(request)
    }

    companion object {
        private fun handlePickResult(activity: PickImageProxyActivity, uri: Uri?) {
            if (uri == null) {
                activity.setResult(Activity.RESULT_CANCELED)
                activity.finish()
                return
            }

            val cachedUri = activity.copyToCacheAndGetUri(uri)

            val result = Intent().apply {
                data = cachedUri
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // The ClipData also carries the URI, so the read-permission flag covers the
                // receiving app's access to it.
                clipData = ClipData.newUri(activity.contentResolver, "picked", cachedUri)
            }

            activity.setResult(Activity.RESULT_OK, result)
            activity.finish()
        }
    }
}
