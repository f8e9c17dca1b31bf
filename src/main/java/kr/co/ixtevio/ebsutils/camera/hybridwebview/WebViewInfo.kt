/*
 * Describes one WebView screen by its name and its parent's name, and holds its WebView, view tag
 * and lifecycle only through weak references, so this record never keeps them alive. The companion
 * makes screen names by putting a shared counter between a prefix and a postfix, and it classifies
 * names by their prefix. Scripts queued while the screen is paused are kept in order until a
 * caller drains them with getPausedScripts(true) or clears them. The public flags and
 * backEvalScript are per-screen settings that other code reads.
 */
package kr.co.ixtevio.ebsutils.camera.hybridwebview

import android.annotation.SuppressLint
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kr.co.ixtevio.ebsutils.camera.constant.Constant

class WebViewInfo {

    companion object {
        const val NO_NAME = ""
        const val NO_PARENT = "NO_PARENT"

        const val CURRENT = ""
        const val LOGIN = "LOGIN"

        private const val POPUP_PREFIX = "P"
        private const val PRIMARY = "PRIMARY"
        private const val PRIMARY_POSTFIX = "YRAMIRP"
        private const val HIDDEN = "HIDDEN"
        private const val HIDDEN_POSTFIX = "NEDDIH"
        private const val POPUP_POSTFIX = "-"

        private const val EMPTY_WEB_DATA = "<html><head></head><body>finish</body></html>"
        /**
         * Answers every page dialog without user input. Alerts and confirms are cancelled, and
         * prompts are confirmed with their default value. Returning true tells the WebView that
         * the dialog is handled, while the result itself is completed later through a coroutine on
         * the main thread.
         */
        private val EMPTY_WEB_CHROME_CLIENT = object : WebChromeClient() {
            override fun onJsAlert(
                view: WebView,
                url: String,
                message: String,
                result: JsResult
            ): Boolean {
                GlobalScope.launch(Dispatchers.Main) {
                    result.cancel()
                }
                return true
            }
            override fun onJsConfirm(
                view: WebView,
                url: String,
                message: String,
                result: JsResult
            ): Boolean {
                GlobalScope.launch(Dispatchers.Main) {
                    result.cancel()
                }
                return true
            }

            override fun onJsPrompt(
                view: WebView,
                url: String,
                message: String,
                defaultValue: String,
                result: JsPromptResult
            ): Boolean {
                GlobalScope.launch(Dispatchers.Main) {
                    result.confirm(defaultValue)
                }
                return true
            }
        }
        /**
         * Clears the history after every finished page load, so the page just loaded leaves no
         * back entry.
         */
        private val EMPTY_WEB_VIEW_CLIENT = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)

                view.clearHistory()
            }
        }

        /**
         * One counter shared by every name generator in this process, so each generated name gets
         * a different number. getAndIncrement returns the value before the increment, so the first
         * popup name is "P0-".
         */
        private val atomicLong = AtomicLong(0)
        private fun getTimestamp(): String {
            return atomicLong.getAndIncrement().toString()
        }

        /**
         * For example, with the counter at 3 this returns "HIDDEN3NEDDIH". The main-screen form is
         * the bare "HIDDEN" and does not consume a counter value.
         */
        fun getHiddenName(isMainScreen: Boolean = false): String {
            return if (isMainScreen) HIDDEN
            else "${HIDDEN}${getTimestamp()}${HIDDEN_POSTFIX}"
        }

        fun getPopupName() = "${POPUP_PREFIX}${getTimestamp()}${POPUP_POSTFIX}"

        fun getPrimaryName(isMainScreen: Boolean = false): String {
            return if (isMainScreen) PRIMARY
            else "${PRIMARY}${getTimestamp()}${PRIMARY_POSTFIX}"
        }

        /**
         * This is a prefix test, so it matches both the bare main-screen name and the counted
         * form, for example "HIDDEN3NEDDIH".
         */
        fun isHidden(name: String): Boolean {
            return name.startsWith(HIDDEN)
        }

        fun isPrimary(name: String): Boolean {
            return name.startsWith(PRIMARY)
        }
    }

    val name: String
    val parent: String
    private val webViewRef: WeakReference<WebView>
    private val viewTagRef: WeakReference<WebViewTag>
    private val lifecycleRef: WeakReference<Lifecycle>
    var closeWhenBackKey: Boolean = false

    var parentReloadWhenClose: Boolean = false

    var backBackKeyEnable: Boolean = true

    var loginReload: Boolean = true

    var backEvalScript: String = ""

    /**
     * Starts as an empty map that keeps insertion order. dispose sets it to null, so readers must
     * handle null after disposal.
     */
    var eventTags: Map<String, String>? = LinkedHashMap()
        private set

    private val pausedScripts = mutableListOf<String>()

    val webView: WebView?
        get() = webViewRef.get()

    // Constructor without an attached WebView, view tag or lifecycle
    constructor(name: String, parent: String) {
        this.name = name
        this.parent = parent
        this.webViewRef = WeakReference(null)
        this.viewTagRef = WeakReference(null)
        this.lifecycleRef = WeakReference(null)
    }

    @SuppressLint("JavascriptInterface")
    constructor(
        name: String,
        parent: String,
        webView: WebView,
        viewTag: WebViewTag,
        lifecycle: Lifecycle
    ) {
        this.name = name
        this.parent = parent
        this.webViewRef = WeakReference(webView)
        this.viewTagRef = WeakReference(viewTag)
        this.lifecycleRef = WeakReference(lifecycle)
        // If assigning the name to the tag throws, the exception is logged and construction still
        // completes.
        try {
            viewTag.name = name
        } catch (e: Exception) {
            Constant.logException("whenDebugMode", e)
        }
    }

    fun getLifecycle(): Lifecycle? {
        return lifecycleRef.get()
    }

    fun getViewTag(): WebViewTag? {
        return viewTagRef.get()
    }

    fun addPausedScript(script: String) {
        pausedScripts.add(script)
    }

    fun hasPausedScript() : Boolean {
        return pausedScripts.isNotEmpty()
    }

    /**
     * Returns a copy, so clearing the queue does not empty the list the caller receives. For
     * example, with two scripts queued, getPausedScripts(true) returns both scripts and leaves the
     * queue empty.
     */
    fun getPausedScripts(clear: Boolean = false) : List<String> {
        val result = mutableListOf<String>().apply {
            addAll(pausedScripts)
        }

        if (clear) {
            pausedScripts.clear()
        }

        return result
    }

    fun clearPausedScripts() {
        pausedScripts.clear()
    }

    @CallSuper
    fun dispose() {
        clearPausedScripts()
        eventTags = null
        viewTagRef.clear()
        lifecycleRef.clear()
    }
}
