/*
 * Runs a camera capture screen. It puts a full-screen Preview into the layout's preview frame,
 * wires the close, shutter and gallery buttons, and shows a how-to popup unless a stored INI flag
 * hides it. Images picked through the gallery proxy or the system document picker come back
 * through onActivityResult. They go, with the CameraIntentStart from the launching intent, to
 * CropImageActivity, and this activity then finishes. The orientation listener is created in init
 * and enabled only between onResume and onPause; it snaps device tilt to quarter turns and sends a
 * counter-rotation to the preview through layoutUI.
 */
package kr.co.ixtevio.ebsutils.camera.ui.camera

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.OrientationEventListener
import android.view.Surface
import android.view.View
import android.view.WindowManager
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import kr.co.ixtevio.ebsutils.camera.systembars.SystemBarsHelper
import java.io.File
import kotlin.math.abs
import kr.co.ixtevio.ebsutils.R
import kr.co.ixtevio.ebsutils.camera.BaseWebActivity
import kr.co.ixtevio.ebsutils.camera.constant.Constant
import kr.co.ixtevio.ebsutils.camera.data.CameraIntentStart
import kr.co.ixtevio.ebsutils.camera.ui.camera.cropper.CropImageActivity
import kr.co.ixtevio.ebsutils.camera.ui.camera.cropper.PickImageProxyActivity
import kr.co.ixtevio.ebsutils.databinding.ActivityCameraBinding
import kr.co.ixtevio.zoneutils.ZoneSystem

class CameraActivity : BaseWebActivity() {
	/**
	 * Read from the "bWebCall" extra in init. It is cleared on pause and on back press, so
	 * doDestroy runs only for a back press before the first pause.
	 */
	private var bWebCall = false

	private var orientationEventListener: OrientationEventListener? = null
	/**
	 * Last snapped device orientation in degrees, always 0, 90, 180 or 270; it starts at 0.
	 */
	private var currentOrientation = 0

	var binding: ActivityCameraBinding? = null
	private var preview: Preview? = null

	override fun doCreate(savedInstanceState: Bundle?) {
		super.doCreate(savedInstanceState)

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
			// Window adjustment only applied on API 30 to 34.
			SystemBarsHelper.applyTo(getWindow())
		}

		// Null when the extra is missing; it is passed unchanged to the crop screen.
		cameraIntentStart = intent.getParcelableExtra("CameraIntentStart")

		applyThemeMode()
		this.binding = DataBindingUtil.setContentView(this, R.layout.activity_camera)

		val mainConstraintLayout = findViewById<View>(android.R.id.content)!!
		// Padding the content root by the system bar insets keeps the preview and buttons out from
		// under the status and navigation bars.
		ViewCompat.setOnApplyWindowInsetsListener(mainConstraintLayout) { view: View, insets: WindowInsetsCompat ->
			val bars = insets.getInsets(
				WindowInsetsCompat.Type.systemBars()
			)
			view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
			// Return CONSUMED if you don't want the window insets to keep passing
			// down to descendant views.
			WindowInsetsCompat.CONSUMED
		}

		val binding = this.binding
		if (binding != null) {
			//버튼 리스너 달기
			val windowSize = WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT
			)

			// Gets the same bundle type it later writes into from onSaveInstanceState.
			preview = Preview(this, savedInstanceState)

			val frameLayout = binding.previewLayout
			// getRealMetrics gives the full physical display, bar areas included, so the frame is
			// sized to the whole screen rather than the window.
			val screenSize = getDeviceScreenSize(false)

			frameLayout.layoutParams.width = screenSize.x
			frameLayout.layoutParams.height = screenSize.y

			// Index 0 puts the preview beneath every other child of the frame, so the controls
			// stay on top.
			frameLayout.addView(preview, 0, windowSize)

			binding.close.setOnClickListener {
				onBackPressed()
			}

			binding.takePhoto.setOnClickListener {
				// Permission is checked again on each tap; without it the shutter only asks for
				// permission.
				if (!hasCameraGranted) {
					cameraPermissionPopup()
				} else {
					preview?.setTakePictureMutemode(true)
				}
			}

			binding.gallery.setOnClickListener {
				val intent = Intent(this, PickImageProxyActivity::class.java)
				startActivityForResult(intent, REQ_PICK_CODE)
			}

			// camera howto use popup
			binding.cameraHowToUseCloseBtn.setOnClickListener {
				howToUsePopupClose()
			}

			binding.cameraHowToUseOkBtn.setOnClickListener {
				howToUsePopupClose()
			}

			// The key defaults to "1", so the popup shows until howToUsePopupClose stores "0".
			if (ZoneSystem.readINI(applicationContext, "photoSearchInfoNoti", "1") != "0") {
				binding.cameraHowToUseLayout.visibility = View.VISIBLE
			}
		}

		init(savedInstanceState)

		//pick광 모드.
		if (!hasCamera) {
			val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
			intent.addCategory(Intent.CATEGORY_OPENABLE)
			intent.type = "image/*"
			startActivityForResult(intent, REQ_PICK_CODE)
		}
	}

	private var cameraIntentStart: CameraIntentStart? = null

	/**
	 * Both popup buttons land here; "0" is saved only when the checkbox is ticked.
	 */
	private fun howToUsePopupClose() {
		val binding = this.binding
		if (binding != null) {
			binding.cameraHowToUseLayout.visibility = View.GONE
			if (binding.cameraIgnorePopupCheckBox.isChecked()) {
				ZoneSystem.writeINI(applicationContext, "photoSearchInfoNoti", "0")
			}
		}
	}

	//storage용량 체크.
	// MB
	fun freeMemory(): Long {
		// Stays -1 if StatFs rejects the path. Example: 2,000,000 free blocks of 4096 bytes make
		// 8,192,000,000 bytes, and integer division by 1024 twice gives 7812 MB; the Long
		// conversion keeps the product from overflowing Int.
		var result = -1L
		try {
			val stat = StatFs(imageFolder.absolutePath)
			val availableBlocks: Long = stat.availableBlocks.toLong()
			val blockSize = stat.blockSize
			result = (availableBlocks * blockSize) / 1024 / 1024
		} catch (_: IllegalArgumentException) {
		}

		return result
	}

	fun init(savedInstanceState: Bundle?) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

		// The listener starts disabled; onResume enables it and onPause disables it.
		orientationEventListener = object : OrientationEventListener(this) {
			override fun onOrientationChanged(orientation: Int) {
				this@CameraActivity.onOrientationChanged(orientation)
			}
		}
		if (getIntent() != null) {
			bWebCall = getIntent().getBooleanExtra("bWebCall", false)
		}
	}

	/**
	 * Adds the snapped device angle to the display rotation and gives the preview the opposite
	 * angle. Example: device 90 with ROTATION_0 gives 90, so the preview gets 270; device 270 with
	 * ROTATION_90 gives 0.
	 */
	fun layoutUI() {
		var degrees = 0
		when (windowManager.defaultDisplay.rotation) {
			Surface.ROTATION_90 -> degrees = 90
			Surface.ROTATION_180 -> degrees = 180
			Surface.ROTATION_270 -> degrees = 270
		}
		val result = (currentOrientation + degrees) % 360
		preview?.setUIRotation((360 - result) % 360)
	}

	private fun onOrientationChanged(orientation: Int) {
		if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
			return
		}
		// Measured the short way around the circle: current 0 and sensor 350 give 350, folded to
		// 10.
		var diff = abs(orientation - currentOrientation)
		if (diff > 180) {
			diff = 360 - diff
		}
		// Only moves of more than 60 degrees count, so small wobbles near a boundary cause no
		// flicker; a diff of exactly 60 is ignored.
		if (diff > 60) {
			// Rounds to the nearest quarter turn: sensor 290 gives 335/90*90 = 270, and sensor 340
			// gives 360, which wraps to 0.
			var newOrientation = (orientation + 45) / 90 * 90
			newOrientation %= 360
			if (newOrientation != currentOrientation) {
				currentOrientation = newOrientation
				layoutUI()
			}
		}
	}

	override fun onPause() {
		super.onPause()

		preview?.onPause()
		orientationEventListener?.disable()

		if (bWebCall) {
			bWebCall = false
		}
	}

	override fun onResume() {
		super.onResume()
		orientationEventListener?.enable()
		// Reapplies rotation at once, since the display may have turned while paused.
		layoutUI()

		preview?.onResume()
	}

	/**
	 * isVertical swaps width and height; this class only passes false.
	 */
	private fun getDeviceScreenSize(isVertical: Boolean): Point {
		val displayMetrics = DisplayMetrics()
		this.windowManager.defaultDisplay.getRealMetrics(displayMetrics)

		val widthPixels: Int = displayMetrics.widthPixels
		val heightPixels: Int = displayMetrics.heightPixels

		return if (isVertical) {
			Point(heightPixels, widthPixels)
		} else {
			Point(widthPixels, heightPixels)
		}
	}

	/**
	 * Directories are ignored. A file becomes a content URI under the package's ".fileprovider"
	 * authority and is sent to cropping.
	 */
	fun broadcastFile(file: File) {
		if (!file.isDirectory) {
			val uri = FileProvider.getUriForFile(
				applicationContext,
				applicationContext.packageName + ".fileprovider",
				file
			)
			callCropImage(uri)
		}
	}

	/**
	 * The app's own external Pictures directory; freeMemory measures free space there.
	 */
	private val imageFolder: File
		//Save Image
		get() {
			val file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
			val dirs = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
			return File(dirs?.getAbsolutePath(), "")
		}

	/**
	 * FEATURE_CAMERA_ANY counts any camera, front, back or external.
	 */
	private val hasCamera: Boolean
		get() = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)

	private fun checkCameraPermission(): Boolean {
		return checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
	}

	private val hasCameraGranted: Boolean
		get() = checkCameraPermission()

	fun getPath(uri: Uri): String {
		val projection =
			arrayOf<String>(MediaStore.Images.Media.DATA)
		// The !! throws NullPointerException if the query returns null; cursor.getString then
		// reads the first row's DATA column.
		val cursor = managedQuery(uri, projection, null, null, null)!!
		val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
		cursor.moveToFirst()

		return cursor.getString(column_index)
	}

	private fun callCropImage(mediaUri: Uri?) {
		// A pick result with no data URI ends here without starting cropping.
		if (mediaUri == null) {
			return
		}
		val intent = Intent(this, CropImageActivity::class.java)
		intent.putExtra("CROP_IMAGE_EXTRA_SOURCE", mediaUri)
		intent.putExtra("CameraIntentStart", cameraIntentStart)

		startActivityForResult(intent, REQ_CROP_IMAGE)

		// Finishing right after the launch lets the crop screen take this one's place.
		finish()
	}

	private fun cameraPermissionPopup() {
		// requestPermission suspends inside the coroutine. An empty ungranted list means the
		// camera is allowed, and notifyChange refreshes every bound expression.
		lifecycleScope.launchWhenCreated {
			val ungrantList = requestPermission(
				Constant.PERMISSION_CAPTURE_CAMERA,
				"Example 카메라 도우미 서비스를 이용하려면 [카메라]접근 권한이 필요합니다.",
				"접근 권한이 없어 해당 기능을 사용할 수 없습니다.\n권한을 허용하려면 설정을 눌러주세요.\n필요 권한 : [카메라]"
			)

			binding?.let { mBinding ->
				val isPermissionGranted = ungrantList.isEmpty()
				mBinding.setHasCameraPermission(isPermissionGranted)
				mBinding.notifyChange()
			}
		}
	}

	/**
	 * Only pick results are handled. A cancel finishes the activity only in picker mode, so camera
	 * users return to the preview.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		when (requestCode) {
			CameraActivity.REQ_PICK_CODE -> when (resultCode) {
				RESULT_OK -> callCropImage(data?.data)
				RESULT_CANCELED -> if (!this.hasCamera) finish()
			}
		}

		super.onActivityResult(requestCode, resultCode, data)
	}

	override fun onStart() {
		super.onStart()

		if (!hasCameraGranted) {
			checkCameraPermission()
		}

		// Runs on every start, so returning from system settings updates the bound permission
		// state.
		binding?.setHasCameraPermission(hasCameraGranted)
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)

		preview?.onSaveInstanceState(outState)
	}

	override fun onBackPressed() {
		super.onBackPressed()

		if (bWebCall) {
			bWebCall = false
			doDestroy()
		}
	}

	override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true // 메뉴키를 눌렀을 때는 반응하지 않는다.
		}

		return super.onKeyDown(keyCode, event)
	}

	companion object {
		private const val TAG = "CameraActivity"

		/**
		 * These codes separate picker results from crop results in onActivityResult.
		 */
		private const val REQ_PICK_CODE = 100
		private const val REQ_CROP_IMAGE = 101

		const val FROM_CROP_IMAGE_ACTIVITY_KEY: String = "FROM_CROP_IMAGE_ACTIVITY_KEY"
		const val NOTIFI_MSG_UPLOAD_OK: String = "NOTIFI_MSG_UPLOAD_OK"
	}
}
