/*
 * Shows an image in a crop view, lets the user rotate and crop it, then copies the cropped file
 * into a cache folder and uploads it to a chatbot URL. Control runs from the crop button through
 * cropImage and the view's async save to onCropImageComplete, then setResult, addFileUpload,
 * chatbotImageUpload on an IO coroutine, and uploadChatbotImage on a one-thread executor, with UI
 * updates posted back to Main. When no source URI arrives, a picker is launched and its result
 * comes back through onActivityResult. The isUploading flag, shared across these steps, blocks the
 * back button, and the view listeners exist only between onStart and onStop.
 */
package kr.co.ixtevio.ebsutils.camera.ui.camera.cropper

import timber.log.Timber
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.OpenableColumns
import android.view.View
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kr.co.ixtevio.ebsutils.R
import kr.co.ixtevio.ebsutils.camera.BaseWebActivity
import kr.co.ixtevio.ebsutils.camera.constant.Constant
import kr.co.ixtevio.ebsutils.camera.data.CameraIntentResult
import kr.co.ixtevio.ebsutils.camera.data.CameraIntentStart
import kr.co.ixtevio.ebsutils.camera.httpapi.UploadChatbotImage
import kr.co.ixtevio.ebsutils.camera.legacy.FileUploadLegacy
import kr.co.ixtevio.ebsutils.camera.ui.camera.CameraActivity
import kr.co.ixtevio.ebsutils.camera.util.ContextUtils
import kr.co.ixtevio.ebsutils.databinding.ActivityCropImageBinding
import kr.co.ixtevio.zoneutils.notification.NotificationCenter

class CropImageActivity : BaseWebActivity(), CropImageView.OnSetImageUriCompleteListener,
    CropImageView.OnCropImageCompleteListener {
    /**
     * Set in doCreate; every later access goes through a null check or safe call.
     */
    private var binding: ActivityCropImageBinding? = null

    /** Image URI to open to crop.  */
    private var mCropImageUri: Uri? = null
    /** the options that were set for the crop image  */
    private var mOptions: CropImageOptions? = null
    /**
     * Read from the launching intent; supplies the upload URL and user ID and is passed back in
     * the success notification.
     */
    private var _cameraIntentStart: CameraIntentStart? = null
    /**
     * Set to true in addFileUpload and reset to false only on the failure paths; the success path
     * finishes the activity with it still true.
     */
    private var isUploading = false


    /**
     * Maps the integer given in doCreate to a companion handler: 0 crop, 1 rotate, 2 close, 3
     * camera; any other id does nothing.
     */
    class CropImageClickListener(private val onclick: CropImageActivity, private val id: Int) : View.OnClickListener {
        override fun onClick(view: View) {
            when (id) {
                0 -> onCropClick(onclick, view)
                1 -> onRotateClick(onclick, view)
                2 -> onCloseClick(onclick, view)
                3 -> onCameraClick(onclick, view)
            }
        }
    }

    @SuppressLint("NewApi")
    override fun doCreate(savedInstanceState: Bundle?) {
        super.doCreate(savedInstanceState)

        // Below Android 14 (API 34) the orientation follows the activity behind this one; from 14
        // on it is left unspecified.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }

        binding = DataBindingUtil.setContentView<ActivityCropImageBinding>(this, R.layout.activity_crop_image)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val v = binding
        if (v != null) {
            v.imageCrop.setOnClickListener(CropImageClickListener(this, 0))
            v.imageRotate.setOnClickListener(CropImageClickListener(this, 1))
            v.btnSbClose.setOnClickListener(CropImageClickListener(this, 2))
            v.btnSbBack.setOnClickListener(CropImageClickListener(this, 3))
        }

        mCropImageUri = intent.getParcelableExtra<Uri?>("CROP_IMAGE_EXTRA_SOURCE")
        _cameraIntentStart = intent.getParcelableExtra("CameraIntentStart")

        // The options are built fresh here and never read from the intent, so all fields not set
        // below keep the CropImageOptions defaults.
        var options: CropImageOptions? = CropImageOptions()
        options?.autoZoomEnabled = false
        options?.maxZoom = 0
        options?.multiTouchEnabled = true
        mOptions = options

        // Skipped when the activity is recreated from saved state, so the image is loaded or the
        // picker started only on first creation.
        if (savedInstanceState == null) {
            // Both a null URI and Uri.EMPTY count as no source and start the picker; its result is
            // handled in onActivityResult.
            if (mCropImageUri == null || mCropImageUri == Uri.EMPTY) {
                CropImage.startPickImageActivity(this)
            } else {
                binding?.cropImageView?.setImageUriAsync(mCropImageUri)
            }
        }
        setToastMessage()
    }

    /**
     * Listeners are attached here and detached in onStop by passing null, so the load and crop
     * callbacks are registered only while the activity is started.
     */
    override fun onStart() {
        super.onStart()
        val v = binding
        if (v != null) {
            v.cropImageView?.setOnSetImageUriCompleteListener(this)
            v.cropImageView?.setOnCropImageCompleteListener(this)
        }
    }

    override fun onStop() {
        super.onStop()
        val v = binding
        if (v != null) {
            v.cropImageView?.setOnSetImageUriCompleteListener(null)
            v.cropImageView?.setOnCropImageCompleteListener(null)
        }
    }

    /** On load image set initial crop window and rotation from the options.  */
    override fun onSetImageUriComplete(view: CropImageView, uri: Uri, error: Exception?) {
        // On error, setResult gets a null URI and returns at once, so a failed load shows nothing
        // to the user.
        if (error == null) {
            val options = mOptions
            if (options != null) {
                if (options.initialCropWindowRectangle != null) {
                    binding?.cropImageView?.setCropRect(options.initialCropWindowRectangle)
                }
                // An initialRotation of -1 or less leaves the loaded rotation unchanged.
                if (options.initialRotation > -1) {
                    binding?.cropImageView?.setRotatedDegrees(options.initialRotation)
                }
            }
        } else {
            setResult(null, error, 1)
        }
    }

    /** Crop the image and save it to the output uri.  */
    fun cropImage() {
        val options = mOptions
        if (options != null) {
            // With noOutputImage set, setResult receives a null URI and no upload happens.
            if (options.noOutputImage) {
                setResult(null, null, 1)
            } else {
                val outputUri = getOutputUri()
                val v = binding
                if (v != null) {
                    // The save is asynchronous; the result arrives in onCropImageComplete through
                    // the listener set in onStart.
                    v.cropImageView?.saveCroppedImageAsync(
                        outputUri,
                        options.outputCompressFormat,
                        options.outputCompressQuality,
                        options.outputRequestWidth,
                        options.outputRequestHeight,
                        options.outputRequestSizeOptions
                    )
                }

            }
        }
    }




    /** Result with cropped image data or error if failed.  */
    override fun onCropImageComplete(view: CropImageView, result: CropImageView.CropResult) {
        // sampleSize is passed through but setResult does not use it.
        setResult(result.uri, result.error, result.sampleSize)
    }

    /**
     * Upload the cropped image.
     *
     * @param uri        actual uri for the result bitmap
     * @param error      error occurred during cropping
     * @param sampleSize sample size used creating the crop bitmap to lower its size
     */
    fun setResult(uri: Uri?, error: Exception?, sampleSize: Int) {
        // Only the URI is used; error and sampleSize are ignored, and a null URI ends the call
        // with no upload and no message.
        if (uri == null) return

        try {
            addFileUpload(uri)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Deletes every entry in the app's external Pictures folder, including crop outputs made by
     * getOutputUri, before finishing.
     */
    fun setResultCancel() {
        setResult(RESULT_CANCELED)
        doFileDele()
        finish()
    }

    /** Shows the toast text and fades it out after three seconds. */
    fun setToastMessage() {
        val v = binding
        if (v != null) {
            // The no-argument Handler binds to the calling thread's looper; this is called from
            // doCreate on the main thread.
            val handler = Handler()
            v.toastTextView.animate()?.alpha(1.0f)
            // After 3000 ms hideToastText fades the text back to alpha 0.
            handler.postDelayed({ hideToastText(v) }, 3000L)
        }
    }

    @SuppressLint("NewApi")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // For request code 200 a cancelled pick closes the activity with cleanup, and a successful
        // pick loads the chosen URI into the crop view.
        if (requestCode == 200) {
            if (resultCode == RESULT_CANCELED) {
                setResultCancel()
            }
            if (resultCode == RESULT_OK) {
                mCropImageUri = CropImage.getPickImageResultUri(this, data)
                binding?.cropImageView?.setImageUriAsync(mCropImageUri)
            }
        }
    }

    @SuppressLint("NewApi")
    private fun doFileDele() {
        try {
            val storage1: File? = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            // A null external directory throws here, and the empty catch swallows it, so cleanup
            // is skipped.
            val sdcard = File(storage1!!.absolutePath, "")

            // Only direct children are deleted; File.delete returns false for a non-empty
            // subdirectory, which is ignored.
            if (sdcard.isDirectory) {
                val children = sdcard.list()

                for (tempFile in children!!) {
                    val fd = File(sdcard, tempFile)
                    fd.delete()
                }
            }
        } catch (e: Exception) {
        }
    }

    @SuppressLint("NewApi")
    override fun onBackPressed() {
        // While an upload is in progress the back press is dropped entirely.
        if (!isUploading) {
            super.onBackPressed()
            setResultCancel()
        }
    }

    /**
     * Rotate the image in the crop image view.
     */
    fun rotateImage(degrees: Int) {
        binding?.cropImageView?.rotateImage(degrees)
    }

    /**
     * Get Android uri to save the cropped image into.<br></br>
     * Use the given in options or create a temp file path.
     */
    fun getOutputUri(): Uri? {
        // A temp file is created only when the option equals Uri.EMPTY; a null option is returned
        // as null.
        var outputUri = mOptions?.outputUri
        if (outputUri == Uri.EMPTY) {
            val storage: File? = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            // Gives a path such as Pictures/crop_<current millis>.jpg in app-specific external
            // storage.
            val temp_path = storage!!.absolutePath + "/crop_" + System.currentTimeMillis() + ".jpg"
            outputUri = Uri.fromFile(File(temp_path))
        }
        return outputUri
    }

    /**
     * isUploading is set before the upload starts, so the back button is ignored from this point
     * until the upload fails.
     */
    private fun addFileUpload(file_path: Uri) {
        // Posted to the UI thread because the toast view is changed from wherever the crop
        // callback runs.
        runOnUiThread { showUploadToast(this@CropImageActivity) }

        isUploading = true

        // Each progress value replaces the toast text, so 42 ends the Korean message with "42%".
        chatbotImageUpload(
            uri = file_path,
            progressConsumer = { it: Int ->
                binding?.let { binding ->
                    binding.toastUploadView.text =
                        String.format("문제를 찾고 있습니다.\n잠시만 기다려주세요 ... %d", it) + "%"
                    binding.notifyChange()
                }
                try {
                    Timber.tag("CropImageActivity").d("chatbotImageUpload: %d%%", it)
                } catch (e: Exception) {
                    Constant.logException("whenDebugMode", e)
                }
            },
        )
    }

    fun chatbotImageUpload(
        uri: Uri?,
        progressConsumer: ((Int) -> Unit)? = null,
    ){
        if (uri == null)
            return

        val baseActivityScope = this.baseActivityScope
        baseActivityScope.launch(Dispatchers.IO) chatbotImageUpload@ {

            val cacheDirectory = run {
                // Falls back to internal cacheDir when external cache is unavailable; files go in
                // a "chatbot" subfolder.
                val externalFilesDir = externalCacheDir ?: cacheDir

                File(externalFilesDir, "chatbot")
            }

            cacheDirectory.mkdirs()

            // Timestamp name used unless the provider returns a usable display name below.
            var filename = "tmp_chatbot_${System.currentTimeMillis()}.jpg"

            val tempFile = run {
                // The query may return a null cursor; nameIndex then becomes -1 and the default
                // name stays.
                contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME),
                        null, null, null).use { cursor ->
                    val nameIndex = cursor?.getColumnIndex(OpenableColumns.DISPLAY_NAME) ?: -1

                    if (nameIndex >= 0 && cursor?.moveToFirst() == true) {
                        // File(it).name keeps only the last path part, so "a/b/photo.jpg" gives
                        // "photo.jpg"; together with the checks for empty, "." and "..", the temp
                        // file stays inside cacheDirectory.
                        val baseName = cursor.getString(nameIndex)?.let { File(it).name }
                        if (!baseName.isNullOrEmpty() && baseName != "." && baseName != "..")
                            filename = baseName
                    }
                }

                File(cacheDirectory, filename)
            }

            // outputStream truncates any earlier file with the same name; request stays null if
            // the URI cannot be opened.
            val request = contentResolver.openInputStream(uri)?.use { inputStream ->
                tempFile.outputStream().use { tempFileOutputStream ->
                    val bufferedOutputStream = tempFileOutputStream.buffered()
                    inputStream.buffered().copyTo(bufferedOutputStream)
                    // write out the remaining buffered bytes before the file is closed
                    bufferedOutputStream.flush()
                }

                UploadChatbotImage.Request().also {
                    it.filename = filename
                    it.file = tempFile
                }

            }

            // No stream means no upload: the flag is reset and the toast hidden on Main so the
            // user can retry or go back.
            if (request === null) {
                baseActivityScope.launch(Dispatchers.Main) {
                    isUploading = false
                    binding?.toastUploadView?.visibility = View.GONE
                }
                return@chatbotImageUpload
            }

            // Suspends until the blocking upload on the executor thread returns.
            val response = uploadChatbotImage(
                cameraIntentStart = _cameraIntentStart,
                request = request,
                progressConsumer = progressConsumer,
            )

            if (response?.isSuccess == true) {

                baseActivityScope.launch(Dispatchers.Main) {
                    // Success hands the server text to whoever observes this notification, then
                    // closes the activity.
                    NotificationCenter.defaultCenter().postNotification(
                        "NOTIFI_MSG_UPLOAD_OK",
                        CameraIntentResult(_cameraIntentStart, response.responseText)
                    )
                    finish()
                }

            } else {

                // Failure re-enables back, hides the progress toast and shows a dialog whose OK
                // button does nothing beyond dismissing it.
                baseActivityScope.launch(Dispatchers.Main) {
                    isUploading = false
                    binding?.toastUploadView?.visibility = View.GONE
                    AlertDialog.Builder(this@CropImageActivity).apply {
                        setTitle("이미지 업로드 실패")
                        setMessage("이미지 업로드가 실패되었습니다. 다시 시도해주세요.")
                        setPositiveButton("확인") { di, i -> onAlertOkClick(di, i) }
                        setCancelable(true)
                        show()
                    }
                }

            }

        }


    }

    /**
     * Runs the blocking upload on a new single-thread executor created for each call and shut down
     * afterwards, and returns a response marked as an HTTP error when no text comes back.
     */
    suspend fun uploadChatbotImage(
            cameraIntentStart: CameraIntentStart?,
            request: UploadChatbotImage.Request,
            progressConsumer: ((Int) -> Unit)?,
    ): UploadChatbotImage.Response {
        val coroutineExecutor: ExecutorService = Executors.newFixedThreadPool(1)

        val response = UploadChatbotImage().getInstance()

        withContext(coroutineExecutor.asCoroutineDispatcher()) call@ {
            // Appends m_app_yn=Y and the user ID as query parameters to the configured upload URL.
            val url = cameraIntentStart?._sUploadChatbotImageUrl + "?m_app_yn=Y&user_id=" + cameraIntentStart?._sUserID

            try {
                Timber.tag("CropImageActivity").d("uploadChatbotImage url : %s", url)
            } catch (e: Exception) {
                Constant.logException("whenDebugMode", e)
            }

            // Each progress value is relaunched on Main as a child of this withContext scope, so
            // withContext also waits for those updates before returning.
            val rawString = FileUploadLegacy().uploadChatbot(
                    url,
                    cameraIntentStart?._sUserID,
                    request.file!!.absolutePath,
                    request.file!!,
                    {
                        launch(Dispatchers.Main) {
                            progressConsumer?.invoke(it)
                        }
                    }
            )

            try {
                Timber.tag("CropImageActivity").d("uploadChatbotImage rawString : %s", rawString ?: "_null_")
            } catch (e: Exception) {
                Constant.logException("whenDebugMode", e)
            }

            // A null reply sets isHttpError and leaves responseText unset.
            if (rawString === null) {
                response.isHttpError = true

                return@call
            }

            response.responseText = rawString
        }

        coroutineExecutor.shutdown()

        return response
    }

    companion object {
        private const val TAG = "CropImageActivity"

        @JvmStatic
        fun showUploadToast(activity: CropImageActivity) {
            activity.binding?.toastUploadView?.visibility = View.VISIBLE
        }

        @JvmStatic
        fun onAlertOkClick(di: DialogInterface, i: Int) { }

        @JvmStatic
        fun onCloseClick(activity: CropImageActivity, view: View) {
            activity.finish()
        }

        @JvmStatic
        fun onCameraClick(activity: CropImageActivity, view: View) {
            // Reopens the camera screen with a flag marking the crop screen as its origin, then
            // closes this one without cleanup.
            ContextUtils.startActivity(activity, CameraActivity::class.java) { intent ->
                intent.putExtra("FROM_CROP_IMAGE_ACTIVITY_KEY", true)
            }
            activity.finish()
        }

        @JvmStatic
        fun onCropClick(activity: CropImageActivity, view: View) {
            activity.cropImage()
        }

        @JvmStatic
        fun onRotateClick(activity: CropImageActivity, view: View) {
            // Rotates by the rotationDegrees default of the options, or 0 when options are
            // missing.
            activity.rotateImage(activity.mOptions?.rotationDegrees ?: 0)
        }

        @JvmStatic
        fun hideToastText(binding: ActivityCropImageBinding) {
            binding.toastTextView.animate()?.alpha(0f)
        }
    }
}
