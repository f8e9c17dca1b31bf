/*
 * Hosts web views and manages their lifecycle, popups, activity results and file downloads. Each
 * registered web view sits in webViewInfoList next to a tag whose loading and error flags can be
 * reset together, while popups sit in popupViewList as info and view pairs. Pause and resume are
 * passed to every registered web view, and request codes 99 to 102 are handled here before other
 * codes go to the superclass. A download first sends a HEAD request through one shared OkHttp
 * client, then picks a file name and hands the file to the system DownloadManager in a coroutine.
 * doDestroy drops the views, delegates, back callback and any pending result consumer before the
 * superclass teardown.
 */
package kr.co.ixtevio.ebsutils.camera

import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import androidx.annotation.MainThread
import androidx.annotation.StyleRes
import androidx.lifecycle.lifecycleScope
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kr.co.ixtevio.ebsutils.R
import kr.co.ixtevio.ebsutils.camera.constant.ErrorActionType
import kr.co.ixtevio.ebsutils.camera.constant.ThemeType
import kr.co.ixtevio.ebsutils.camera.hybridwebview.WebViewInfo
import kr.co.ixtevio.ebsutils.camera.hybridwebview.WebViewTag
import kr.co.ixtevio.ebsutils.camera.ui.WithSoftKeyboardDelegate
import kr.co.ixtevio.ebsutils.camera.util.ContentDisposition
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * finishWhenCloseAllPopupWebView decides whether onCloseAllPopupWebView finishes the activity; the
 * theme ids and the remaining flags not kept as properties go straight to BaseActivity.
 */
abstract class BaseWebActivity(
    finishWhenFirstBackPressed: Boolean = true,
    val finishWhenCloseAllPopupWebView: Boolean = false,
    val useMainPrimaryWebView: Boolean = false,
    killWhenChangeBottomTab: Boolean = true,
    useDefaultOrientation: Boolean = true,
    val openLoginAfterPopupWhenStart: Boolean = true,
    @StyleRes lightThemeId: Int = R.style.EbsiTheme_Light,
    @StyleRes darkThemeId: Int = R.style.EbsiTheme_Dark,
    changeStatusBarColorWhenThemeChanged: Boolean = true,
) : BaseActivity(
    finishWhenFirstBackPressed,
    killWhenChangeBottomTab,
    useDefaultOrientation,
    lightThemeId,
    darkThemeId,
    changeStatusBarColorWhenThemeChanged,
) {
    /**
     * Both are reset to null when request 101 or 102 returns with any result other than RESULT_OK.
     */
    private var qaUploadUrl: String? = null
    private var qaCameraUri: Uri? = null

    companion object {

        private const val TAG = "BaseWebActivity"

        /**
         * One client is shared by every instance for the HEAD lookups in downloadFile, with
         * connect, read and write timeouts of 30 seconds each.
         */
        private val DOWNLOAD_FILE_HTTP_CLIENT = OkHttpClient.Builder()
            .connectTimeout(30_000L, TimeUnit.MILLISECONDS)
            .readTimeout(30_000L, TimeUnit.MILLISECONDS)
            .writeTimeout(30_000L, TimeUnit.MILLISECONDS)
            .build()
    }

    private var primaryContent: FrameLayout? = null

    private var overlayContent: ViewGroup? = null

    private var primaryLoading: FrameLayout? = null

    private var hiddenContainer: FrameLayout? = null

    var primaryWebViewInfo: WebViewInfo? = null

    var hiddenWebViewInfo: WebViewInfo? = null

    private var dialogWebViewInfo: WebViewInfo? = null

    private var openSystemAlarmWebViewInfo: WeakReference<WebViewInfo>? = null

    /**
     * Held weakly, so this field alone does not keep a released WebViewInfo in memory.
     */
    var currentWebViewInfoRef: WeakReference<WebViewInfo> = WeakReference(null)

    var webViewBackPressedEventCallback: OnBackPressedEventCallback? = null

    /**
     * Pause and resume walk this list in insertion order; retryAllErrorWebView changes the flags
     * on the tag half of each pair.
     */
    var webViewInfoList: MutableList<Pair<WebViewInfo, WebViewTag>> = mutableListOf()

    /**
     * Name lookups take the last match, so the most recently added popup with a given name is the
     * one found.
     */
    var popupViewList: MutableList<Pair<WebViewInfo, View>> = mutableListOf()

    /**
     * Consumer waiting for request 100; it is cleared right after it is invoked, so it runs at
     * most once.
     */
    private var onActivityResultConsumerRef: WeakReference<((resultCode: Int, data: Intent) -> Unit)?> =
        WeakReference(null)

    private var withSoftKeyboardDelegateList: MutableList<WeakReference<WithSoftKeyboardDelegate<*, *, *>>>? =
        mutableListOf()

    /**
     * Starts true and is set back to true whenever request 99 returns.
     */
    var isRequireShowErrorPage: AtomicBoolean = AtomicBoolean(true)

    private fun addWebViewInfo(pair: Pair<WebViewInfo, WebViewTag>) {
        webViewInfoList.add(pair)
    }

    private fun getWebViewInfoByPredicate(predicate: (webViewInfo: WebViewInfo) -> Boolean): WebViewInfo? {
        // Returns the first match in list order, or null when nothing matches or the list is
        // empty.
        return webViewInfoList.firstOrNull { it.first?.let(predicate) == true }?.first
    }

    private fun getWebViewInfoByName(name: String): WebViewInfo? {
        return getWebViewInfoByPredicate { it.name == name }
    }

    private fun addPopupView(info: WebViewInfo, view: View) {
        popupViewList.add(info to view)
    }

    private fun getPopupViewInfoByIndex(index: Int): Pair<WebViewInfo, View>? {
        return popupViewList.getOrNull(index)
    }

    private fun removePopupViewByIndex(index: Int): Pair<WebViewInfo, View>? {
        // The range check turns -1, which indexOfLast returns when no name matches, into null
        // instead of an exception.
        return if (index in 0..<popupViewList.size) {
            popupViewList.removeAt(index)
        } else {
            null
        }
    }

    private fun removePopupViewByName(name: String): Pair<WebViewInfo, View>? {
        // With popups named a, b, a, removing a takes out the entry at index 2 and leaves the
        // first one.
        val index = popupViewList.indexOfLast { it.first.name == name }
        return removePopupViewByIndex(index)
    }

    /**
     * Scans from the last index toward the front, comparing every second entry by identity, and
     * returns the entry just before the match; with five popups it checks indices 4 and 2, and
     * index 0 is never compared.
     */
    private fun getBelowPopupView(info: WebViewInfo): Pair<WebViewInfo, View>? {
        var index = popupViewList.size - 1
        while (index > 0) {
            if (popupViewList[index].first === info) {
                return popupViewList[index - 1]
            }
            index -= 2
        }
        return null
    }

    fun actionWithPing(action: () -> Unit, retryAction: () -> Unit) {
        action.invoke()
    }

    open fun onOpenFirstPopupWebView() {
    }

    open fun onCloseAllPopupWebView() {
        // Finishes only when the constructor flag was true; otherwise closing the last popup
        // leaves the activity open.
        if (finishWhenCloseAllPopupWebView) {
            doFinish()
        }
    }

    open fun isEmptyPopup(): Boolean {
        return popupViewList.isEmpty()
    }

    open fun onCloseNoParentWebView(info: WebViewInfo): Boolean {
        return false
    }

    open fun onClosePopupWebView(info: WebViewInfo): Boolean {
        return false
    }

    open fun onClosePrimaryWebView(info: WebViewInfo): Boolean {
        return false
    }

    open fun onCloseHiddenWebView(info: WebViewInfo): Boolean {
        return false
    }

    open fun onWebViewBack(info: WebViewInfo): Boolean {
        return true
    }

    open fun onGoBackWebView(info: WebViewInfo): Boolean {
        return false
    }

    @CallSuper
    open fun onLoginReload() {
    }

    @Throws(UnsupportedEncodingException::class)
    fun openPopupWebViewActivity(info: WebViewInfo?, url: String) {
        // A null info is sent as an empty parent name.
        openPopupWebViewActivity(url, info?.name ?: "")
    }

    @Throws(UnsupportedEncodingException::class)
    override fun openPopupWebViewActivity(url: String, parent: String?) {
        // A null parent becomes an empty string before it reaches BaseActivity.
        super.openPopupWebViewActivity(url, parent ?: "")
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        super.afterCreate(savedInstanceState)
    }

    override fun doDestroy() {
        openSystemAlarmWebViewInfo?.clear()
        openSystemAlarmWebViewInfo = null
        // 리스너에 유지되는 Activity 인스턴스 제거
        withSoftKeyboardDelegateList?.clear()
        // A consumer still waiting on request 100 receives RESULT_CANCELED with an empty Intent
        // before the activity goes away.
        clearStartActivityForResultConsumer()
        overlayContent = null
        hiddenContainer = null
        primaryContent = null
        // The back callback is unregistered before the reference is dropped.
        webViewBackPressedEventCallback?.remove()
        webViewBackPressedEventCallback = null
        super.doDestroy()
    }

    override fun onPause() {
        // Every registered web view is paused before super.onPause runs.
        for (webViewInfo in webViewInfoList) {
            webViewInfo.first.webView?.onPause()
        }
        super.onPause()
    }

    override fun onPostResume() {
        super.onPostResume()
        // The infos are copied into a new list first, and each web view resumes only after
        // super.onPostResume.
        val webViewInfoList = webViewInfoList.map { it.first }
        val pausedWebViewInfoList = arrayListOf<WebViewInfo>()
        for (webViewInfo in webViewInfoList) {
            webViewInfo.apply {
                webView?.onResume()
            }
            if (webViewInfo.hasPausedScript()) {
                pausedWebViewInfoList.add(webViewInfo)
            }
        }
        for (webViewInfo in pausedWebViewInfoList) {
        }
        openSystemAlarmWebViewInfo?.get()
        // The system-alarm reference is dropped on every resume.
        openSystemAlarmWebViewInfo = null
    }

    override fun onThemeChange(oldThemeType: ThemeType, newThemeType: ThemeType) {
        super.onThemeChange(oldThemeType, newThemeType)
    }

    /**
     * 오류 상태인 웹뷰 태그를 다시 로딩 상태로 되돌린다.
     */
    @MainThread
    fun retryAllErrorWebView() {
        // Tags whose error flag is null or false are skipped; each remaining tag gets loading on
        // and error off, which puts it back in the loading state.
        webViewInfoList.map { it.second }.filter { errorWebViewTag ->
            //noinspection KotlinConstantConditions
            errorWebViewTag.error?.value == true
        }.forEach {
            it.loading?.value = true
            it.error?.value = false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            100 -> {
                val consumer = onActivityResultConsumerRef.get()
                if (null != consumer) {
                    // A null result Intent is replaced by an empty one because the consumer takes
                    // a non-null Intent.
                    consumer.invoke(resultCode, data ?: Intent())
                    onActivityResultConsumerRef.clear()
                }
            }

            101 -> {
                // A cancelled or failed return throws away the stored upload URL and camera Uri.
                if (resultCode != Activity.RESULT_OK) {
                    qaUploadUrl = null
                    qaCameraUri = null
                }
            }

            102 -> {
                if (resultCode != Activity.RESULT_OK) {
                    qaUploadUrl = null
                    qaCameraUri = null
                }
            }

            99 -> {
                // The flag is set again whatever the resultCode is.
                isRequireShowErrorPage.set(true)
                val errorAction = data?.getStringExtra("EXTRA_ERROR_ACTION")?.let {
                    ErrorActionType.fromRaw(it)
                }
                lifecycleScope.launchWhenResumed {
                }
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun addWithSoftKeyboardDelegate(delegate: WithSoftKeyboardDelegate<*, *, *>) {
        withSoftKeyboardDelegateList?.add(WeakReference(delegate))
    }

    fun deleteWithSoftKeyboardDelegate(delegate: WithSoftKeyboardDelegate<*, *, *>) {
        // Matches by equality on the referenced delegate and returns quietly if the delegate is
        // absent or already collected.
        val deleteTarget =
            (withSoftKeyboardDelegateList?.firstOrNull { it.get() == delegate }
                ?: return)
        withSoftKeyboardDelegateList?.remove(deleteTarget)
    }

    // Looks up the file name and type with a HEAD request before handing the download over.
    private fun downloadFile(url: String) {
        // A URL that OkHttp cannot parse, such as one without an http or https scheme, throws here
        // and the download is dropped.
        val request = try {
            Request.Builder().url(url).head().build()
        } catch (e: Exception) {
            return
        }
        DOWNLOAD_FILE_HTTP_CLIENT.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // A network failure still starts the download, only without header hints.
                downloadFile(url, null, null)
            }

            override fun onResponse(call: Call, response: Response) {
                var contentDisposition: String? = null
                var mimeType: String? = null
                // Headers are read only from a 2xx response; otherwise both stay null and the name
                // is later guessed from the URL.
                if (response.isSuccessful) {
                    contentDisposition = response.header("Content-Disposition")
                    mimeType = response.header("Content-Type")
                }
                downloadFile(url, contentDisposition, mimeType)
                // The response is closed once its headers are copied, and its body is never read.
                response.close()
            }
        })
    }

    /**
     * Runs on baseActivityScope, choosing a file name and then queuing the request with
     * DownloadManager.
     */
    private fun downloadFile(
        url: String, contentDisposition: String? = null, mimeType: String? = null
    ): Job = baseActivityScope.launch {
        var filename: String? = null
        try {
            // The header name is cut to its last segment after either slash kind and rejected when
            // blank, . or ..; a/b\report.pdf becomes report.pdf, while ../ ends blank and gives
            // null. A parse failure also leaves filename null.
            filename =
                ContentDisposition.parse(contentDisposition)?.filename
                    ?.substringAfterLast('/')
                    ?.substringAfterLast('\\')
                    ?.takeIf { it.isNotBlank() && it != "." && it != ".." }
        } catch (_: Exception) {
        }
        if (filename == null) {
            // Used when the header gave no usable name; guessFileName works from the URL, the
            // header and the MIME type.
            filename = URLUtil.guessFileName(
                url, contentDisposition, mimeType
            )
        }

        val request =
            DownloadManager.Request(Uri.parse(url)).setTitle(filename).setNotificationVisibility(
                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
            ).setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS, filename
            )

        // Lets the media scanner index the finished file.
        request.allowScanningByMediaScanner()

        val dm = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        // The id returned by enqueue is not kept, so the download is only followed through the
        // completion notification set above.
        dm.enqueue(request)
    }

    private fun clearStartActivityForResultConsumer() {
        // Runs only if the consumer is still reachable; it gets RESULT_CANCELED with an empty
        // Intent, and then the reference is cleared.
        onActivityResultConsumerRef.get()?.run {
            invoke(Activity.RESULT_CANCELED, Intent())
            onActivityResultConsumerRef.clear()
        }
    }

}
