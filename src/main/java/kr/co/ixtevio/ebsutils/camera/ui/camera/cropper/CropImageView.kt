/*
 * Lets the user choose a region of a picture and writes that region, optionally resized, to a
 * destination URI. A single background thread decodes and crops, and each outcome is handed to the
 * listeners through a handler on the main looper; the decoded image is stored from inside that
 * posted block. The crop window is kept in image pixels, and onDraw rebuilds the image-to-view
 * matrix that onTouchEvent inverts, so touches map correctly only after a draw. Each rotation is
 * redone from the unrotated decoded image and resets the window.
 */
package kr.co.ixtevio.ebsutils.camera.ui.camera.cropper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.exifinterface.media.ExifInterface
import java.io.FileOutputStream
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Shows an image with a movable, resizable crop window (drag inside to move, near a corner to
 * resize). Loading and saving run off the main thread and report to the listeners on it.
 * Written after Android-Image-Cropper 2.x's API, which no served version fits (README).
 */
class CropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    fun interface OnSetImageUriCompleteListener {
        fun onSetImageUriComplete(view: CropImageView, uri: Uri, error: Exception?)
    }

    fun interface OnCropImageCompleteListener {
        fun onCropImageComplete(view: CropImageView, result: CropResult)
    }

    /** How the saved crop is sized to the requested width/height. */
    enum class RequestSizeOptions { NONE, SAMPLING, RESIZE_INSIDE, RESIZE_FIT, RESIZE_EXACT }

    /** Outcome of [saveCroppedImageAsync]: the saved uri, or the error. */
    class CropResult(val uri: Uri?, val error: Exception?, val sampleSize: Int)

    /**
     * A single thread, so loads and saves run one at a time in the order they were requested.
     */
    private val worker = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())
    private val imagePaint = Paint(Paint.FILTER_BITMAP_FLAG)
    /**
     * Alpha 119 of 255 dims the area outside the window to about 47 % black.
     */
    private val shadePaint = Paint().apply { color = Color.argb(119, 0, 0, 0) }
    private val borderPaint = Paint().apply { color = Color.WHITE; style = Paint.Style.STROKE; strokeWidth = 3f }

    private var onSetImageUriComplete: OnSetImageUriCompleteListener? = null
    private var onCropImageComplete: OnCropImageCompleteListener? = null

    /** The loaded image, already turned by [rotatedDegrees]. */
    private var bitmap: Bitmap? = null
    /**
     * Decoded image already upright by its EXIF orientation but not turned by rotatedDegrees;
     * every rotation starts from this one, so repeated turns never resample an already rotated
     * copy.
     */
    private var original: Bitmap? = null
    /**
     * inSampleSize of the last decode, for example 4 when both sides were quartered; it is handed
     * out in CropResult.
     */
    private var loadSampleSize = 1
    var rotatedDegrees = 0
        private set

    /** Crop window in image pixels. */
    private val cropRect = RectF()
    /**
     * Rebuilt on each onDraw; until the current image is drawn it still holds the identity or the
     * previous image's mapping.
     */
    private val imageToView = Matrix()
    private var dragMode = 0 // 0 none, 1 move, 2..5 corners (lt, rt, lb, rb)
    /**
     * Previous touch point in image pixels; each move applies only the change since this point.
     */
    private var lastX = 0f
    private var lastY = 0f

    fun setOnSetImageUriCompleteListener(listener: OnSetImageUriCompleteListener?) {
        onSetImageUriComplete = listener
    }

    fun setOnCropImageCompleteListener(listener: OnCropImageCompleteListener?) {
        onCropImageComplete = listener
    }

    /** Loads the image (sampled to at most 2048 px, turned upright by its EXIF orientation). */
    fun setImageUriAsync(uri: Uri?) {
        if (uri == null) return
        worker.execute {
            var error: Exception? = null
            var loaded: Bitmap? = null
            try {
                loaded = decode(uri)
            } catch (e: Exception) {
                error = e
            }
            // The listener hears about success and failure alike; a failed load leaves the current
            // image and window in place.
            main.post {
                if (loaded != null) {
                    original = loaded
                    // A new image drops any earlier user rotation.
                    rotatedDegrees = 0
                    setBitmap(loaded)
                }
                onSetImageUriComplete?.onSetImageUriComplete(this, uri, error)
            }
        }
    }

    /** Sets the crop window (image pixels), clipped to the image. */
    fun setCropRect(rect: Rect?) {
        val bmp = bitmap ?: return
        if (rect == null) {
            resetCropRect()
        } else {
            cropRect.set(rect)
            // intersect clips the window to the image; when the rect lies wholly outside, it
            // returns false and the default window is used instead.
            if (!cropRect.intersect(0f, 0f, bmp.width.toFloat(), bmp.height.toFloat())) resetCropRect()
        }
        invalidate()
    }

    /**
     * Rounded to whole pixels; null until an image is loaded.
     */
    fun getCropRect(): Rect? = bitmap?.let { Rect(cropRect.left.roundToInt(), cropRect.top.roundToInt(), cropRect.right.roundToInt(), cropRect.bottom.roundToInt()) }

    fun setRotatedDegrees(degrees: Int) {
        val src = original ?: return
        // Normalises any input into 0..359, negatives included: -90 gives ((-90 % 360) + 360) %
        // 360 = 270, and 450 gives 90.
        rotatedDegrees = ((degrees % 360) + 360) % 360
        setBitmap(if (rotatedDegrees == 0) src else rotate(src, rotatedDegrees))
    }

    /** Turns the image by [degrees] more; the crop window starts over. */
    fun rotateImage(degrees: Int) {
        setRotatedDegrees(rotatedDegrees + degrees)
    }

    /** Crops, sizes and compresses the image to [saveUri]; the result goes to the crop listener. */
    fun saveCroppedImageAsync(
        saveUri: Uri?,
        saveCompressFormat: Bitmap.CompressFormat,
        saveCompressQuality: Int,
        reqWidth: Int,
        reqHeight: Int,
        options: RequestSizeOptions,
    ) {
        val bmp = bitmap
        // getCropRect copies the window into a new Rect here, so dragging after this call does not
        // change what the worker crops.
        val rect = getCropRect()
        worker.execute {
            var error: Exception? = null
            try {
                // These failures, like any thrown below, are caught and delivered as the result's
                // error.
                requireNotNull(bmp) { "no image loaded" }
                requireNotNull(saveUri) { "no output uri" }
                // max(1, …) keeps a window that rounds to zero width or height from making
                // createBitmap throw.
                val cropped = Bitmap.createBitmap(bmp, rect!!.left, rect.top, max(1, rect.width()), max(1, rect.height()))
                val sized = resize(cropped, reqWidth, reqHeight, options)
                // file: URIs are opened by path; other schemes go through the content resolver,
                // whose null stream is rejected inside use.
                val stream = if (saveUri.scheme == "file") FileOutputStream(saveUri.path!!) else context.contentResolver.openOutputStream(saveUri)
                stream.use { out ->
                    requireNotNull(out) { "cannot write $saveUri" }
                    check(sized.compress(saveCompressFormat, saveCompressQuality, out)) { "compress failed" }
                }
            } catch (e: Exception) {
                error = e
            }
            // The URI is reported only on success; sampleSize is the one used when the image was
            // loaded.
            val result = CropResult(if (error == null) saveUri else null, error, loadSampleSize)
            main.post { onCropImageComplete?.onCropImageComplete(this, result) }
        }
    }

    private fun setBitmap(bmp: Bitmap) {
        bitmap = bmp
        resetCropRect()
        invalidate()
    }

    // The default window leaves a 10% margin on each side.
    private fun resetCropRect() {
        val bmp = bitmap ?: return
        // For a 1000x800 image the window runs from (100, 80) to (900, 720).
        val dx = bmp.width * 0.1f
        val dy = bmp.height * 0.1f
        cropRect.set(dx, dy, bmp.width - dx, bmp.height - dy)
    }

    private fun decode(uri: Uri): Bitmap {
        val resolver = context.contentResolver
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // First pass fills only outWidth and outHeight, without decoding pixels.
        resolver.openInputStream(uri).use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        // Doubles the sample while the longer side, by integer division, still exceeds MAX_SIDE:
        // 5000 px needs 4 (2500 is still too big, 1250 fits), and 4096 px needs 2.
        while (max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2
        loadSampleSize = sample
        // Each pass opens a new stream because the previous one was consumed; a null decode means
        // the data is not an image BitmapFactory can read.
        val decoded = resolver.openInputStream(uri).use {
            BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample })
        } ?: throw IllegalArgumentException("not an image: $uri")
        // Any failure reading EXIF counts as no rotation.
        val exifDegrees = try {
            resolver.openInputStream(uri).use { ins -> ins?.let { ExifInterface(it).rotationDegrees } ?: 0 }
        } catch (e: Exception) {
            0
        }
        return if (exifDegrees == 0) decoded else rotate(decoded, exifDegrees)
    }

    /**
     * With a 90 or 270 degree turn the result's width and height swap; filtering smooths the
     * resample.
     */
    private fun rotate(src: Bitmap, degrees: Int): Bitmap =
        Bitmap.createBitmap(src, 0, 0, src.width, src.height, Matrix().apply { postRotate(degrees.toFloat()) }, true)

    private fun resize(src: Bitmap, reqWidth: Int, reqHeight: Int, options: RequestSizeOptions): Bitmap {
        // No requested size, NONE or SAMPLING return the crop unchanged.
        if (reqWidth <= 0 || reqHeight <= 0 || options == RequestSizeOptions.NONE || options == RequestSizeOptions.SAMPLING) return src
        // The factor that fits both bounds: a 1000x500 crop into 400x400 takes min(0.4, 0.8) =
        // 0.4, giving 400x200.
        val scale = min(reqWidth.toFloat() / src.width, reqHeight.toFloat() / src.height)
        return when (options) {
            RequestSizeOptions.RESIZE_EXACT -> Bitmap.createScaledBitmap(src, reqWidth, reqHeight, true)
            // RESIZE_INSIDE only shrinks, while RESIZE_FIT in the else branch also enlarges.
            RequestSizeOptions.RESIZE_INSIDE -> if (scale >= 1f) src else scaled(src, scale)
            else -> scaled(src, scale)
        }
    }

    /**
     * max(1, …) stops a very small factor from rounding a side to zero.
     */
    private fun scaled(src: Bitmap, scale: Float): Bitmap =
        Bitmap.createScaledBitmap(src, max(1, (src.width * scale).roundToInt()), max(1, (src.height * scale).roundToInt()), true)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bmp = bitmap ?: return
        // Fit-centre: the smaller ratio keeps the whole image visible and the translate centres
        // it, so a 2000x1000 image in a 1000x1000 view gets scale 0.5 and offset (0, 250).
        val scale = min(width.toFloat() / bmp.width, height.toFloat() / bmp.height)
        imageToView.setScale(scale, scale)
        imageToView.postTranslate((width - bmp.width * scale) / 2f, (height - bmp.height * scale) / 2f)
        canvas.drawBitmap(bmp, imageToView, imagePaint)
        val window = RectF(cropRect).also { imageToView.mapRect(it) }
        val image = RectF(0f, 0f, bmp.width.toFloat(), bmp.height.toFloat()).also { imageToView.mapRect(it) }
        // Four bands above, below, left and right of the window cover the image everywhere but the
        // window, without overlapping.
        canvas.drawRect(image.left, image.top, image.right, window.top, shadePaint)
        canvas.drawRect(image.left, window.bottom, image.right, image.bottom, shadePaint)
        canvas.drawRect(image.left, window.top, window.left, window.bottom, shadePaint)
        canvas.drawRect(window.right, window.top, image.right, window.bottom, shadePaint)
        canvas.drawRect(window, borderPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val bmp = bitmap ?: return false
        val inverse = Matrix().also { imageToView.invert(it) }
        val p = floatArrayOf(event.x, event.y).also { inverse.mapPoints(it) }
        // Grab radius: 24 dp in view pixels divided by the view-per-image scale, so it is in image
        // pixels; the floor on the scale avoids dividing by zero.
        val touch = TOUCH_SLOP_DP * resources.displayMetrics.density / max(imageToView.mapRadius(1f), 0.0001f)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Corners are tested before the interior, so a press near a corner resizes instead
                // of moving.
                dragMode = when {
                    near(p, cropRect.left, cropRect.top, touch) -> 2
                    near(p, cropRect.right, cropRect.top, touch) -> 3
                    near(p, cropRect.left, cropRect.bottom, touch) -> 4
                    near(p, cropRect.right, cropRect.bottom, touch) -> 5
                    cropRect.contains(p[0], p[1]) -> 1
                    else -> 0
                }
                lastX = p[0]
                lastY = p[1]
                // Keeps a scrolling parent from taking the gesture; a press outside the window
                // returns false and goes elsewhere.
                if (dragMode != 0) parent?.requestDisallowInterceptTouchEvent(true)
                return dragMode != 0
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = p[0] - lastX
                val dy = p[1] - lastY
                lastX = p[0]
                lastY = p[1]
                val w = bmp.width.toFloat()
                val h = bmp.height.toFloat()
                // No side may shrink below a tenth of the image's shorter side.
                val minSide = min(w, h) / 10f
                when (dragMode) {
                    1 -> {
                        // The delta is clamped so the whole window stays inside the image and
                        // keeps its size.
                        val mx = dx.coerceIn(-cropRect.left, w - cropRect.right)
                        val my = dy.coerceIn(-cropRect.top, h - cropRect.bottom)
                        cropRect.offset(mx, my)
                    }
                    // Each corner drags its two edges, clamped between the image border and the
                    // opposite edge less minSide.
                    2 -> { cropRect.left = (cropRect.left + dx).coerceIn(0f, cropRect.right - minSide); cropRect.top = (cropRect.top + dy).coerceIn(0f, cropRect.bottom - minSide) }
                    3 -> { cropRect.right = (cropRect.right + dx).coerceIn(cropRect.left + minSide, w); cropRect.top = (cropRect.top + dy).coerceIn(0f, cropRect.bottom - minSide) }
                    4 -> { cropRect.left = (cropRect.left + dx).coerceIn(0f, cropRect.right - minSide); cropRect.bottom = (cropRect.bottom + dy).coerceIn(cropRect.top + minSide, h) }
                    5 -> { cropRect.right = (cropRect.right + dx).coerceIn(cropRect.left + minSide, w); cropRect.bottom = (cropRect.bottom + dy).coerceIn(cropRect.top + minSide, h) }
                    else -> return false
                }
                invalidate()
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val handled = dragMode != 0
                dragMode = 0
                return handled
            }
        }
        return false
    }

    /**
     * A square test: both axis distances must be within slop.
     */
    private fun near(p: FloatArray, x: Float, y: Float, slop: Float) = abs(p[0] - x) <= slop && abs(p[1] - y) <= slop

    private companion object {
        /**
         * Longest side, in pixels, a decoded image may have.
         */
        const val MAX_SIDE = 2048
        const val TOUCH_SLOP_DP = 24f
    }
}
