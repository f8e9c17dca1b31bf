/*
 * Provides an abstract activity base that splits creation and destruction into before, do and
 * after hooks, checks that each hook called through to its super, and sends back presses through
 * its own event dispatcher before the framework sees them. Coroutines run in two main-thread
 * scopes: one tied to the activity and one whose job can be swapped. afterDestroy cancels both. A
 * permission request suspends on a continuation stored in a field until the EasyPermissions
 * callbacks resume it, then re-checks grants and loops through confirm dialogs. A key-counted
 * progress dialog and helpers that route scheme urls to external or in-app navigation complete the
 * class.
 */
package kr.co.ixtevio.ebsutils.camera

import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.annotation.CallSuper
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider


import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.yield

import kr.co.ixtevio.ebsutils.R
import kr.co.ixtevio.ebsutils.camera.constant.Constant
import kr.co.ixtevio.ebsutils.camera.constant.ThemeType

import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.helper.PermissionHelper

import timber.log.Timber
import androidx.browser.customtabs.CustomTabsIntent

import java.io.UnsupportedEncodingException
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Subclasses override the hooks instead of onCreate and onDestroy, which are final. The
 * constructor flags are read at different times: killWhenChangeBottomTab at field init,
 * useDefaultOrientation in beforeCreate, and finishWhenFirstBackPressed in doCreate.
 */
abstract class BaseActivity
    (
    val finishWhenFirstBackPressed: Boolean = true,  // true 인 경우에 뒤로가기를 누르면 화면을 종료하도록 합니다.
    val killWhenChangeBottomTab: Boolean = true,  // true 인 경우에 killWhenTabTypeChange 를 생성합니다.
    val useDefaultOrientation: Boolean = true,  // true 인 경우에 기기 종류에 따라 가로/세로 모드를 지정합니다.
    @StyleRes val lightThemeId: Int = R.style.EbsiTheme_Light,   // 라이트 모드 테마 리소스입니다.
    @StyleRes val darkThemeId: Int = R.style.EbsiTheme_Dark,   // 다크 모드 테마 리소스입니다.
    val changeStatusBarColorWhenThemeChanged: Boolean = true
) : AppCompatActivity(), OnBackPressedEventDispatcherOwner, EasyPermissions.PermissionCallbacks {

    companion object {
        private const val TAG = "BaseActivity"
    }

    /* variable */
    private var afterCreateCalled = false
    // Each of these Called flags is cleared just before its hook runs and set by the base hook
    // body. A hook that returns with its flag still false makes onCreate or onDestroy throw.
    private var afterDestroyCalled = false
    private var backPressedCallback: OnBackPressedCallback? = null
    private var beforeCreateCalled = false
    private var beforeDestroyCalled = false
    var dimControl: View? = null
    private var doCreateCalled = false
    private var doDestroyCalled = false
    // These four fields are only read in onStart, which clears every one of them after use.
    private var nowPermissionContinuation: Continuation<List<String>>? = null
    private var nowPermissionList: List<String>? = null
    private var nowPermissionNotGrantMessage: String? = null
    private var nowPermissionWarningMessage: String? = null
    // Holds the coroutine suspended in internalRequestPermission until onPermissionsGranted or
    // onPermissionsDenied resumes it. Only one request can wait at a time; a new request
    // overwrites the field.
    private var permissionResultContinuation: Continuation<Pair<List<String>, Boolean>>? = null
    private var progressDialog: ProgressDialog? = null
    var showDim = false
    // Set in onCreate when an OnExternalIntentListener activity is not the task root. While it is
    // true, onStart, onResume, onPause, onStop, onPostCreate, onPostResume and onDestroy only call
    // super and skip the hooks and logging.
    private var skipActivityLifeCycle = false
    private var twiceBackPressFinishCallback: OnBackPressedEventCallback? = null // 3초 안에 뒤로가기를 두 번 누르면 onTwiceBackPressed 를 호출합니다.

    // Parent job of baseActivityScope. Cancelling it in afterDestroy cancels every coroutine
    // launched in that scope, including the popup-lock release and the flow started by
    // requestPermission.
    val baseActivityJob: CompletableJob = Job()
    // The getter rebuilds the context on each access, but always around the same job, so all
    // launches share one cancellation point and run on the main thread.
    val baseActivityScope: CoroutineScope = object : CoroutineScope {
        override val coroutineContext
            get() = Dispatchers.Main + baseActivityJob
    }
    // updateBaseDialogJob replaces this with a fresh Job. Because baseDialogScope's getter reads
    // the property on every access, later launches attach to the new job, while coroutines started
    // earlier stay under the cancelled one.
    var baseDialogJob: CompletableJob = Job(); private set
    val baseDialogScope: CoroutineScope = object : CoroutineScope {
        override val coroutineContext
            get() = Dispatchers.Main + baseDialogJob
    }


    // Starts out holding a dispatcher built from a lambda that calls doFinish and returns true.
    // afterDestroy sets it to null, after which getOnBackPressedEventDispatcher returns null.
    private var _onBackPressedEventDispatcher: OnBackPressedEventDispatcher? = OnBackPressedEventDispatcher {
        doFinish()
        true
    }
    // Created only when killWhenChangeBottomTab is true, otherwise null. doDestroy also nulls it,
    // so every reader must handle null.
    var killWhenTabTypeChange: MutableLiveData<Any?>? = if (killWhenChangeBottomTab) MutableLiveData() else null
    private var themeType: ThemeType = ThemeType.NONE
    private var themeTypeChange: MutableLiveData<ThemeType>? = MutableLiveData()

    override fun getOnBackPressedEventDispatcher(): OnBackPressedEventDispatcher? = _onBackPressedEventDispatcher

    val uiViewModelProvider: ViewModelProvider by lazy { ViewModelProvider(this) }

    // Property initializers run in declaration order, so this copies themeType while it is still
    // ThemeType.NONE, and enterThemeMode therefore also starts as NONE.
    private var contextThemeType = themeType

    var enterThemeMode: ThemeType = contextThemeType

    // Builds the exception but does not throw it; callers put throw in front of the call. The
    // message names the concrete subclass and the hook that skipped super.
    private fun throwSuperNotCalledException(name: String): IllegalStateException {
        val msg = String.format(Locale.KOREA, "Activity %s did not call through to super %s", javaClass.simpleName, name)
        return IllegalStateException(msg)
    }

    /* function */
    private fun openAppSettings() {
        // Opens this app's details page in system settings through a package URI built from
        // packageName.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", packageName, null)
        this.startActivity(intent)
    }

    @CallSuper
    open fun afterCreate(savedInstanceState: Bundle?) {
        afterCreateCalled = true
    }

    @CallSuper
    open fun afterDestroy() {
        // Runs after super.onDestroy. It removes the androidx callback and cancels both jobs,
        // which ends back handling and every coroutine under either job.
        afterDestroyCalled = true
        _onBackPressedEventDispatcher = null
        backPressedCallback?.remove()
        backPressedCallback = null
        baseDialogJob.cancel()
        baseActivityJob.cancel()
    }

    @CallSuper
    open fun beforeCreate(savedInstanceState: Bundle?) {
        beforeCreateCalled = true

        // The orientation comes from the R.bool.is_phone resource: phones are locked to portrait,
        // and other devices to user-rotatable landscape. It is set before super.onCreate runs.
        if (useDefaultOrientation) {
            requestedOrientation = if (!resources.getBoolean(R.bool.is_phone))
                ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
            else
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Subclass logic in updateContextTheme runs here, before super.onCreate, and again on
        // every onStart.
        updateContextTheme()

        showDim = false
        // Each create starts with a fresh dialog job and cancels whatever the previous one held.
        updateBaseDialogJob()

        // Registered on the androidx dispatcher and enabled from the start. It first offers the
        // press to this class's event dispatcher. Only when that does not return true does it
        // remove itself and call onBackPressed, so the default handling runs without re-entering
        // this callback.
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (onBackPressedEventDispatcher?.onBackPressed() != true) {
                    remove()
                    baseActivityScope.launch {
                        // yield lets handleOnBackPressed return before onBackPressed runs, so the
                        // dispatcher is not re-entered from inside its own callback.
                        yield()
                        this@BaseActivity.onBackPressed()
                    }
                }
            }
        }

        onBackPressedDispatcher.addCallback(backPressedCallback!!)
    }

    @CallSuper
    open fun beforeDestroy() {
        beforeDestroyCalled = true
    }

    @CallSuper
    open fun onThemeChange(oldThemeType: ThemeType, newThemeType: ThemeType) {
    }

    val popupLock = AtomicBoolean(false)
    // Lets one popup action through at a time. compareAndSet takes the lock, the action runs
    // synchronously, and the lock is released 100 ms later on the main thread. A second call
    // inside those 100 ms returns false and skips its action. The method returns true when the
    // action ran.
    fun checkPopupLock(action: () -> Unit = {}): Boolean = if (popupLock.compareAndSet(false, true)) {
        action()
        baseActivityScope.launch {
            delay(100)
            popupLock.lazySet(false)
        }
        true
    }
    else {
        false
    }

    @CallSuper
    open fun doCreate(savedInstanceState: Bundle?) {
        doCreateCalled = true
        // A twice-press callback is added to the event dispatcher only when the first press should
        // not finish the activity. With the default value true, nothing is registered here.
        if (!finishWhenFirstBackPressed) {
            twiceBackPressFinishCallback = object : OnBackPressedEventCallback(true) {
                // Starting 3000 ms in the past keeps the first press outside the window. Example:
                // a press at t=10000 sets the deadline to 13000 and is consumed. A press at 11500
                // sees 13000 > 11500, calls onTwiceBackPressed and returns false. A press at 14000
                // instead opens a new window ending at 17000.
                private var finishWhenBackPress = System.currentTimeMillis() - 3000

                override fun handleOnBackPressed(): Boolean {
                    var keyEventProcessed = true
                    val currentTimeMillis = System.currentTimeMillis()
                    if (finishWhenBackPress > currentTimeMillis) {
                        onTwiceBackPressed()
                        keyEventProcessed = false
                    } else {
                        finishWhenBackPress = currentTimeMillis + 3000
                    }
                    return keyEventProcessed
                }
            }.also {
                onBackPressedEventDispatcher?.addCallback(it)
            }
        }
    }

    @CallSuper
    open fun doDestroy() {
        doDestroyCalled = true
        // Runs before super.onDestroy. It drops the LiveData holders, dismisses the progress
        // dialog, resets the dim state and removes both event callbacks.
        killWhenTabTypeChange = null
        themeTypeChange = null
        progressDialog?.dismiss()
        progressDialog = null
        showDim = false
        dimControl = null
        dimBackPressedEventCallback?.remove()
        dimBackPressedEventCallback = null
        twiceBackPressFinishCallback?.remove()
        twiceBackPressFinishCallback = null
    }

    @CallSuper
    open fun doFinish() {
        finish()
    }

    // Keeps the permissions that checkSelfPermission does not report as granted, in input order.
    // An empty input gives an empty list.
    fun getNotGrantPermissionList(permissionList: List<String>): List<String> = permissionList.filter {
        !(ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED)
    }

    // The dialog closes only when the last key is removed. Example: show(A), show(B), hide(A)
    // leaves it open, and hide(B) dismisses it. Removing an unknown key only re-checks the set.
    fun hideProgressDialog(key: Any) {
        progressKeySet.remove(key)
        if (progressKeySet.isEmpty()) {
            progressDialog?.dismiss()
            progressDialog = null
        }
    }

    /**
     * Pair(요청 후에도 승인되지 않은 권한 리스트, 시스템 설정화면에서 권한을 허용해야 하는지 여부(true인 경우: 요청 후에도 승인되지 않았습니다. false인 경우: 모든 권한이 허용되었거나 요청 중 오류가 발생했습니다.))
     */
    suspend fun internalRequestPermission(permissionList: List<String>): Pair<List<String>, Boolean> {
        // Only permissions still missing are requested. If all are granted, it returns (empty,
        // false) without a dialog or suspension.
        val notGrantList = getNotGrantPermissionList(permissionList)
        if (notGrantList.isEmpty()) {
            return emptyList<String>() to false
        }
        return try {
            suspendCancellableCoroutine<Pair<List<String>, Boolean>> { con ->
                // The continuation is resumed from the permission callbacks, so the grant check
                // below reads the state after the user has answered.
                permissionResultContinuation = con
                // EasyPermissions hands request code 0 back to onPermissionsGranted and
                // onPermissionsDenied, which ignore it here.
                EasyPermissions.requestPermissions(this, nowPermissionWarningMessage ?: "", 0, *notGrantList.toTypedArray())
            }
            // The callbacks always resume with (empty, false), so the real answer is decided here
            // by re-checking the requested permissions. All granted gives (empty, false); anything
            // still missing gives the whole notGrantList with true.
            if (EasyPermissions.hasPermissions(this, *notGrantList.toTypedArray())) {
                emptyList<String>() to false
            } else {
                notGrantList to true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            notGrantList to false
        }
    }

    // Returns what is still not granted, or an empty list once everything is. When the request was
    // answered but permissions stay missing (second is true), it shows notGrantMessage, then
    // offers settings through warningMessage, and a positive answer opens app settings. When the
    // request failed (second is false), a positive answer to either confirm restarts the whole
    // flow by recursion.
    suspend fun processPermission(permissionList: List<String>, notGrantMessage: String = "", warningMessage: String = ""): List<String> {
        val j = internalRequestPermission(permissionList)
        when {
            j.first.isEmpty() -> return j.first
            j.second -> showAlertDialog(notGrantMessage)
            else -> when (showConfirmDialog(notGrantMessage)) {
                AlertDialogPositiveResult -> return processPermission(permissionList, notGrantMessage, warningMessage)
                else -> {}
            }
        }
        // Reached after the alert, or after a non-positive answer to the first confirm. The
        // positive button label passed here is 설정.
        when (showConfirmDialog(warningMessage, "설정")) {
            AlertDialogPositiveResult -> if (j.second) openAppSettings() else return processPermission(permissionList, notGrantMessage, warningMessage)
            else -> {}
        }
        return j.first
    }

    /**
     * 권한을 요청하고 승인되지 않은 권한 리스트를 반환합니다.
     */
    suspend fun requestPermission(permissionList: List<String>, notGrantMessage: String = "", warningMessage: String = "") = suspendCancellableCoroutine<List<String>> { con ->
        baseActivityScope.launch { con.resume(processPermission(permissionList, notGrantMessage, warningMessage)) }
    }

    // Called by the twice-press callback on the second press within 3000 ms; it does nothing by
    // default.
    open fun onTwiceBackPressed() {}

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        try {
            Timber.tag(TAG).d("onActivityReenter ${this.javaClass.simpleName}")
        } catch (e: Exception) {
            Constant.logException("whenDebugMode", e)
        }
        super.onActivityReenter(resultCode, data)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            Timber.tag(TAG).d("onActivityResult ${this.javaClass.simpleName}")
        } catch (e: Exception) {
            Constant.logException("whenDebugMode", e)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttachedToWindow() {
        try {
            Timber.tag(TAG).d("onAttachedToWindow ${this.javaClass.simpleName}")
        } catch (e: Exception) {
            Constant.logException("whenDebugMode", e)
        }
        super.onAttachedToWindow()
    }

    @CallSuper
    override fun onBackPressed() {
        try {
            Timber.tag(TAG).d("onBackPressed ${this.javaClass.simpleName}")
            super.onBackPressed()
        }
        catch (e: Exception) {
            Constant.logException("whenDebugMode", e)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        fixFontScale() // 폰트크기를 고정합니다. (화면 configuration이 바뀌면서 font도 같이 변한다.)
    }

    // Final so that subclasses cannot bypass the hook order below.
    final override fun onCreate(savedInstanceState: Bundle?) {
        try {
            Timber.tag(TAG).d("onCreate ${this.javaClass.simpleName}")
        } catch (e: Exception) {
            Constant.logException("whenDebugMode", e)
        }

        // An OnExternalIntentListener that is not the root of its task finishes itself and
        // relaunches a copy of its intent with NEW_TASK and MULTIPLE_TASK, so it opens in its own
        // task. super.onCreate still runs first because Android requires it. skipActivityLifeCycle
        // keeps later lifecycle calls away from hooks that never ran.
        if (this is OnExternalIntentListener) {
            try {
                Timber.tag(TAG).d("onCreate 1")
            } catch (e: Exception) {
                Constant.logException("whenDebugMode", e)
            }

            if (!this.isTaskRoot) {
                try {
                    Timber.tag(TAG).d("onCreate 2")
                } catch (e: Exception) {
                    Constant.logException("whenDebugMode", e)
                }
                skipActivityLifeCycle = true
                super.onCreate(savedInstanceState)

                doFinish()

                val myIntent = this.intent.clone() as Intent
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                myIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                startActivity(myIntent)
                return
            }
            else {
                try {
                    Timber.tag(TAG).d("onCreate 3")
                } catch (e: Exception) {
                    Constant.logException("whenDebugMode", e)
                }
                skipActivityLifeCycle = false
            }

        }
        else {
            skipActivityLifeCycle = false
        }


        // Each flag is reset before its hook and checked after it, so a missing super call becomes
        // an IllegalStateException naming the hook. beforeCreate runs before super.onCreate so
        // that orientation and theme are applied first.
        beforeCreateCalled = false
        beforeCreate(savedInstanceState)
        if (!beforeCreateCalled) throw throwSuperNotCalledException("beforeCreate")

        super.onCreate(savedInstanceState)

        fixFontScale() // 폰트크기를 고정합니다. (화면 configuration이 바뀌면서 font도 같이 변한다.)

        doCreateCalled = false
        doCreate(savedInstanceState)
        if (!doCreateCalled) throw throwSuperNotCalledException("doCreate")

        afterCreateCalled = false
        afterCreate(savedInstanceState)
        if (!afterCreateCalled) throw throwSuperNotCalledException("afterCreate")
    }

    final override fun onDestroy() {
        // A relaunched instance skipped every create hook, so none of the destroy hooks run for it
        // either.
        if (skipActivityLifeCycle) {
            super.onDestroy()
            return
        }
        try {
            Timber.tag(TAG).d("onDestroy ${this.javaClass.simpleName}")
        } catch (e: Exception) {
            Constant.logException("whenDebugMode", e)
        }
        beforeDestroyCalled = false
        beforeDestroy()
        if (!beforeDestroyCalled) throw throwSuperNotCalledException("beforeDestroy")

        doDestroyCalled = false
        doDestroy()
        if (!doDestroyCalled) throw throwSuperNotCalledException("doDestroy")

        // Exceptions from super.onDestroy are printed and swallowed, so afterDestroy still runs
        // and cancels the coroutine jobs.
        try {
            super.onDestroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        afterDestroyCalled = false
        afterDestroy()
        if (!afterDestroyCalled) throw throwSuperNotCalledException("afterDestroy")
    }

    override fun onDetachedFromWindow() {
        try {
            Timber.tag(TAG).d("onDetachedFromWindow ${this.javaClass.simpleName}")
        } catch (e: Exception) {
            Constant.logException("whenDebugMode", e)
        }
        super.onDetachedFromWindow()
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration) {
        try {
            Timber.tag(TAG).d("onMultiWindowModeChanged ${this.javaClass.simpleName}")
        } catch (e: Exception) {
            Constant.logException("whenDebugMode", e)
        }
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
    }

    override fun onPause() {
        if (skipActivityLifeCycle) {
            super.onPause()
            return
        }
        try {
            Timber.tag(TAG).d("onPause ${this.javaClass.simpleName}")
        } catch (e: Exception) {
            Constant.logException("whenDebugMode", e)
        }
        super.onPause()
        // Passing zero for both animation resources suppresses the transition animation when
        // leaving this activity.
        overridePendingTransition(0, 0)
    }

    // The field is cleared before resuming. When EasyPermissions reports both granted and denied
    // permissions for one request, the second callback then finds nothing and nothing is resumed
    // twice. The resumed value carries no result, because internalRequestPermission re-checks
    // grants itself.
    private fun resumePermissionResult() {
        val con = permissionResultContinuation ?: return
        permissionResultContinuation = null
        con.resume(emptyList<String>() to false)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        resumePermissionResult()
        // Opens the app settings when any permission was denied with "never ask again".
        if (PermissionHelper.newInstance(this).let { helper -> perms.any { !helper.shouldShowRequestPermissionRationale(it) } }) {
            openAppSettings()
        }
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        try {
            Timber.tag(TAG).d("onPictureInPictureModeChanged ${this.javaClass.simpleName}")
        } catch (e: Exception) {
            Constant.logException("whenDebugMode", e)
        }
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        if (skipActivityLifeCycle) {
            super.onPostCreate(savedInstanceState)
            return
        }

        super.onPostCreate(savedInstanceState)
    }

    override fun onPostResume() {
        if (skipActivityLifeCycle) {
            super.onPostResume()
            return
        }

        super.onPostResume()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        resumePermissionResult()
    }

    // Forwards the raw result to EasyPermissions, which calls onPermissionsGranted or
    // onPermissionsDenied on this activity, acting as the callbacks object.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this,
        )
    }

    override fun onRestart() {
        try {
            Timber.tag(TAG).d("onRestart ${this.javaClass.simpleName}")
        } catch (e: Exception) {
            Constant.logException("whenDebugMode", e)
        }
        super.onRestart()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        try {
            Timber.tag(TAG).d("onRestoreInstanceState ${this.javaClass.simpleName}")
        } catch (e: Exception) {
            Constant.logException("whenDebugMode", e)
        }
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onResume() {
        if (skipActivityLifeCycle) {
            super.onResume()
            return
        }
        try {
            Timber.tag(TAG).d("onResume ${this.javaClass.simpleName}")
        } catch (e: Exception) {
            Constant.logException("whenDebugMode", e)
        }
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        try {
            Timber.tag(TAG).d("onSaveInstanceState ${this.javaClass.simpleName}")
        } catch (e: Exception) {
            Constant.logException("whenDebugMode", e)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        if (skipActivityLifeCycle) {
            super.onStart()
            return
        }
        try {
            Timber.tag(TAG).d("onStart ${this.javaClass.simpleName}")
        } catch (e: Exception) {
            Constant.logException("whenDebugMode", e)
        }
        super.onStart()
        updateContextTheme()

        // A stored flow is replayed only when the list, the continuation and both messages are
        // non-null. With no list, a waiting continuation is resumed with an empty list. All four
        // fields are then cleared, so this happens at most once per stored request.
        if (!nowPermissionList.isNullOrEmpty()) {
            if (nowPermissionContinuation != null) {
                nowPermissionList?.let { permissionList ->
                    nowPermissionNotGrantMessage?.let { notGrantMessage ->
                        nowPermissionWarningMessage?.let { warningMessage ->
                            baseActivityScope.launch { processPermission(permissionList, notGrantMessage, warningMessage) }
                        }
                    }
                }
            }
        }
        else {
            nowPermissionContinuation?.resume(emptyList())
        }
        nowPermissionContinuation = null
        nowPermissionList = null
        nowPermissionNotGrantMessage = null
        nowPermissionWarningMessage = null
    }

    override fun onStop() {
        if (skipActivityLifeCycle) {
            super.onStop()
            return
        }
        // Observers registered with this activity as owner are removed here and receive nothing
        // until they are registered again.
        themeTypeChange?.removeObservers(this)
        super.onStop()
    }

    override fun onUserInteraction() {
        try {
            Timber.tag(TAG).d("onUserInteraction ${this.javaClass.simpleName}")
        } catch (e: Exception) {
            Constant.logException("whenDebugMode", e)
        }
        super.onUserInteraction()
    }

    override fun onUserLeaveHint() {
        try {
            Timber.tag(TAG).d("onUserLeaveHint ${this.javaClass.simpleName}")
        } catch (e: Exception) {
            Constant.logException("whenDebugMode", e)
        }
        super.onUserLeaveHint()
    }

    open fun updateContextTheme() {}

    // Opens the url in a Custom Tab. If launching throws, for example when no app can handle the
    // intent, it returns the result of openExternalApp instead.
    fun openChromeTab(url: String): Boolean {
        return try {
            val customTabsIntent = CustomTabsIntent.Builder().build()
            customTabsIntent.intent.data = Uri.parse(url)
            startActivity(customTabsIntent.intent, null)

            true
        } catch (e: Exception) {
            openExternalApp(url)
        }
    }

    // Only a url starting with http (https included) that contains the sso.portal.example string
    // anywhere goes to a Custom Tab. Every other url goes to openExternalApp.
    fun openExternal(url: String): Boolean = when {
        url.startsWith("http") && url.contains("sso.portal.example") -> openChromeTab(url)
        else -> openExternalApp(url)
    }

    fun openExternalApp(url: String): Boolean = when {
        else -> true
    }

    @Throws(UnsupportedEncodingException::class)
    fun openExternalScheme(url: String): Boolean = when (val uri = Uri.parse(url)) {
        null ->  false
        else ->  when (uri.scheme) {
            "ebsiapp-external" -> {

                when (val externalUrl = try {
                    uri.getQueryParameter("data")
                }
                catch (e: Exception) {
                    Timber.tag(TAG).e(e)
                    null
                }) {
                    null -> false
                    else -> when {
                        externalUrl.isBlank() -> false
                        else -> externalUrl.urlDecode.let { decodeUrl ->
                            openExternal(decodeUrl)
                        }
                    }
                }
            }
            else -> false
        }
    }

    fun openOldScheme(url: String): Boolean = when (val uri = Uri.parse(url)) {
        null -> false
        else -> when (uri.scheme) {
            "cnebsiapp" -> when {
                uri.getQueryParameter("type").isNullOrBlank() -> false
                else -> false
            }
            else -> false
        }
    }

    // Builds an in-app scheme url with nextUrl set to the encoded url, plus an encoded parent
    // parameter when parent is given. Phones and other devices get different hosts, chosen by
    // R.bool.is_phone.
    @Throws(UnsupportedEncodingException::class)
    open fun openPopupWebViewActivity(url: String, parent: String? = null) {
        (if (resources.getBoolean(R.bool.is_phone)) {
            "ebsiapp://popup-web-view"
        }
        else {
            "ebsiapp://popup-web-view-table"
        }).let { schemeUrl ->
            "$schemeUrl?nextUrl=${url.urlEncode}" + if (parent != null) "&parent=${parent.urlEncode}" else ""
        }.let { newUrl ->
            openScheme(newUrl)
        }
    }

    fun openScheme(url: String): Boolean = when (val uri = Uri.parse(url)) {
        null ->  false
        else ->  when (uri.scheme) {
            "ebsiapp" -> when {
                uri.host.isNullOrBlank() -> false
                else -> false
            }
            else -> false
        }
    }

    // Reports every back press as processed. doDestroy removes it and drops the reference.
    private var dimBackPressedEventCallback: OnBackPressedEventCallback? = object : OnBackPressedEventCallback(true) {
        override fun handleOnBackPressed() = true
    }

    fun showDim(isShow: Boolean) {
    }

    // Keys of callers that currently want the spinner. Because this is a Set, showing twice with
    // the same key needs only one hide.
    private val progressKeySet = mutableSetOf<Any>()
    // The first key creates and shows one non-cancelable spinner dialog. Later keys only join the
    // set while the dialog stays open.
    fun showProgressDialog(key: Any) {
        progressKeySet.add(key)
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this).also {
                it.setProgressStyle(ProgressDialog.STYLE_SPINNER)
                it.setCancelable(false)
                it.setCanceledOnTouchOutside(false)
                it.setMessage("작업중입니다.")
                it.show()
            }
        }
    }

    // Cancels every coroutine launched under the current dialog job and installs a new one.
    // beforeCreate calls it on each create.
    fun updateBaseDialogJob() {
        baseDialogJob.cancel()
        baseDialogJob = Job()
    }

    fun actionWithNotPmCheck(showAlert: Boolean, action: () -> Unit = {}) {
    }

    fun applyThemeMode() {}
}
