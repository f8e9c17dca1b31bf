/*
 * Puts a SurfaceView inside itself and drives the camera preview from its holder callbacks.
 * onResume opens the back camera once the CAMERA permission is granted, and the preview starts
 * once both the camera and the surface exist, whichever comes second. onPause stops and releases
 * the camera, while losing the surface only stops the preview. The UI rotation survives recreation
 * through the saved-state bundle. A flag blocks overlapping captures and is cleared in the JPEG
 * callback, on a failed call, or on pause.
 */
package kr.co.ixtevio.ebsutils.camera.ui.camera

import android.Manifest
import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import kr.co.ixtevio.ebsutils.camera.ui.camera.cropper.yImageUtil
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Live preview of the back camera for [CameraActivity]. A capture is decoded, turned upright for
 * the device orientation, saved as a JPEG under the app's Pictures folder and handed to
 * [CameraActivity.broadcastFile].
 */
@Suppress("DEPRECATION")
class Preview(private val activity: CameraActivity, savedInstanceState: Bundle?) :
    FrameLayout(activity), SurfaceHolder.Callback {

    private val surfaceView = SurfaceView(activity)
    private var camera: Camera? = null
    private var cameraId = -1
    private var surfaceReady = false
    private var takingPicture = false
    private var muteMode = false
    /**
     * 0 when there is no saved state or it lacks the key.
     */
    private var uiRotation = savedInstanceState?.getInt(KEY_UI_ROTATION, 0) ?: 0

    init {
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        surfaceView.holder.addCallback(this)
    }

    /** Rotation (degrees) the activity gives its UI; the device is turned the opposite way. */
    fun setUIRotation(rotation: Int) {
        uiRotation = rotation
    }

    /** Takes a picture; [mute] turns the shutter sound off where the device allows it. */
    fun setTakePictureMutemode(mute: Boolean) {
        muteMode = mute
        val cam = camera ?: return
        // A second call before the JPEG callback has run is ignored.
        if (takingPicture) return
        takingPicture = true
        try {
            if (muteMode) {
                // Only a muted call touches the shutter setting; an unmuted call leaves the
                // camera's current setting as it is.
                cam.enableShutterSound(false)
            }
            cam.takePicture(null, null) { data, c ->
                takingPicture = false
                savePicture(data)
                try {
                    // The camera stops its preview after a capture, so it is restarted here.
                    c.startPreview()
                } catch (e: RuntimeException) {
                    Log.w(TAG, "restart preview", e)
                }
            }
        } catch (e: RuntimeException) {
            takingPicture = false
            Log.w(TAG, "takePicture", e)
        }
    }

    fun onResume() {
        // Returns early when a camera is already open, so repeated resumes do not open it twice.
        // Without the permission nothing opens and the surface stays empty.
        if (camera != null || activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        cameraId = backCameraId()
        if (cameraId < 0) return
        camera = try {
            Camera.open(cameraId)
        } catch (e: RuntimeException) {
            Log.w(TAG, "open camera", e)
            null
        }
        // If the surface is not ready yet, surfaceCreated starts the preview later.
        if (surfaceReady) startPreview()
    }

    fun onPause() {
        camera?.let {
            it.stopPreview()
            it.release()
        }
        camera = null
        // Clearing the flag keeps a capture cut short by the pause from blocking captures after
        // the next resume.
        takingPicture = false
    }

    fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(KEY_UI_ROTATION, uiRotation)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceReady = true
        startPreview()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        startPreview()
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceReady = false
        camera?.stopPreview()
    }

    private fun startPreview() {
        val cam = camera ?: return
        try {
            cam.stopPreview()
            cam.setDisplayOrientation(displayOrientation())
            cam.setPreviewDisplay(surfaceView.holder)
            cam.startPreview()
        } catch (e: IOException) {
            Log.w(TAG, "startPreview", e)
        } catch (e: RuntimeException) {
            Log.w(TAG, "startPreview", e)
        }
    }

    private fun displayOrientation(): Int {
        val degrees = when (activity.windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        // Example: a sensor at 90 with the display at 270 gives (90 - 270 + 360) % 360 = 180; the
        // added 360 keeps the result from going negative.
        return (sensorOrientation() - degrees + 360) % 360
    }

    private fun sensorOrientation(): Int =
        if (cameraId < 0) 90 else Camera.CameraInfo().also { Camera.getCameraInfo(cameraId, it) }.orientation

    private fun savePicture(data: ByteArray?) {
        if (data == null || data.isEmpty()) return
        // The device is turned opposite to the UI; the sensor's own mounting adds to that.
        val deviceRotation = (360 - uiRotation) % 360
        val rotation = (sensorOrientation() + deviceRotation) % 360
        // If decoding fails, nothing is saved or broadcast.
        val decoded = yImageUtil.decodeByteArray(data, 0, data.size, 1) ?: return
        val bitmap = if (rotation != 0) yImageUtil.GetRotateImage(decoded, rotation.toFloat()) else decoded
        val dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: activity.filesDir
        dir.mkdirs()
        // Names go down to the second, so two captures within the same second get the same file
        // name.
        val name = "IMG_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date()) + ".jpg"
        val file = File(dir, name)
        if (yImageUtil.SaveJpg(bitmap, file.absolutePath)) {
            activity.broadcastFile(file)
        }
    }

    private fun backCameraId(): Int {
        val info = Camera.CameraInfo()
        for (i in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(i, info)
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) return i
        }
        // When cameras exist but none faces back, camera 0 is used; with no cameras at all, -1
        // stops onResume from opening one.
        return if (Camera.getNumberOfCameras() > 0) 0 else -1
    }

    private companion object {
        const val TAG = "Preview"
        const val KEY_UI_ROTATION = "preview_ui_rotation"
    }
}
