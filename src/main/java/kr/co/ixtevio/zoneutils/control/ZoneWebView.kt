package kr.co.ixtevio.zoneutils.control

import app.notification.NotificationHelper
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment


import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.normal.TedPermission

import java.io.File
import java.io.IOException
import java.net.URISyntaxException
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kotlin.jvm.JvmStatic

import kr.co.ixtevio.zoneutils.databinding.ZoneWebViewBinding
import kr.co.ixtevio.zoneutils.notification.NotificationCenter
import kr.co.ixtevio.zoneutils.utill.StringUtil

open class ZoneWebView: Fragment() {
    /**
     * Process-wide URL gate held in a singleton, so one setChecker call applies to every
     * ZoneWebView. Until a checker is set, check returns true for every URL and nothing is
     * blocked.
     */
    object UrlPolicy {
        private var checker: ((String) -> Boolean)? = null
        @JvmStatic fun setChecker(fn: (String) -> Boolean) { checker = fn }
        @JvmStatic fun check(url: String): Boolean = checker?.invoke(url) ?: true
    }
    private fun blockByPolicy(view: WebView, url: String): Boolean {
        val scheme = runCatching { Uri.parse(url)?.scheme?.lowercase() }.getOrNull()
        if (scheme != "http" && scheme != "https") return false
        if (UrlPolicy.check(url)) return false
        view.post { showBlockedLinkToast(view) }
        return true
    }
/* ───────────────────────── 생명주기/바인딩 ───────────────────────── */

    companion object {
        /**
         * Shared by all instances and read only inside initWebView, so it must be set before the
         * view is created. A non-empty value is appended to the default user agent after a ";".
         */
        var __sAddUserAgent = ""
        /**
         * Wraps the script as a javascript: URL and loads it; the trailing void(0) keeps the page
         * from being replaced by the script's result. Example: "f()" becomes
         * "javascript:f();void(0);". A null webView does nothing.
         */
        fun stringByEvaluatingJavaScriptFromString(webView: WebView?, script: String) {
            var sJavaScript = script
            sJavaScript = "javascript:$sJavaScript;void(0);"
            webView?.loadUrl(sJavaScript)
        }
        private fun showBlockedLinkToast(view: WebView) {
            Toast.makeText(view.context, "허용되지 않은 링크입니다.", Toast.LENGTH_SHORT).show()
        }
        /**
         * Answers the pending chooser callback and then clears it, so each callback is answered
         * once. onActivityResult checks that the callback is non-null before posting this.
         */
        private fun deliverFileResults(view: ZoneWebView, selectedFiles: Array<Uri>) {
            view.filePathCallback!!.onReceiveValue(selectedFiles)
            view.filePathCallback = null
        }
        /**
         * Targets of the SSL dialog's buttons: proceed lets the load continue despite the
         * certificate error, and cancel stops it.
         */
        @JvmStatic fun proceedOnSslError(handler: SslErrorHandler, dialog: DialogInterface, which: Int) { handler.proceed() }
        @JvmStatic fun cancelOnSslError(handler: SslErrorHandler, dialog: DialogInterface, which: Int) { handler.cancel() }
        /**
         * Single-Uri counterpart of deliverFileResults, for the older upload callback.
         */
        private fun deliverUploadResult(view: ZoneWebView, result: Uri) {
            view.uploadMessage!!.onReceiveValue(result)
            view.uploadMessage = null
        }
    }
    /**
     * Set in onAttach and cleared in onDetach; the SSL dialog and both new-window paths read it.
     */
    var _context: Context? = null
    /**
     * Popup that hosts this fragment, if any. The blocking hook, onCloseDialog and onCloseWindow
     * consult it.
     */
    var _zoneWebViewPopup: ZoneWebViewPopup? = null
    /**
     * Child popup opened from this view by onCreateWindow; while it is non-null, no further child
     * popup is opened.
     */
    var _zoneWebViewPopupChild: ZoneWebViewPopup? = null

    /**
     * Optional hook called from onPageStarted, after the spinner is shown and the WebView hidden.
     */
    var _fnOnWebPageStarted: ((WebView?, String?, Bitmap?) -> Unit?)? = null
    /**
     * Delegates to the hosting popup and returns false when there is none. A true result makes
     * shouldOverrideUrlLoading return false, which lets the WebView load the URL itself.
     */
    open fun shouldOverrideUrlLoadingBloking(sURL: String) : Boolean {
        if(_zoneWebViewPopup != null) {
            return _zoneWebViewPopup!!.shouldOverrideUrlLoadingBloking(sURL)
        }
        return false
    }
    /**
     * Handler behind onWebCommand; the string it returns goes back to the calling script.
     */
    var _fnOnWebCommand: ((String, String, String, String, Int, Int, Int) -> String)? = null

    /**
     * Callable from page JavaScript as <exportName>.onWebCommand(...). As a JavascriptInterface
     * method it runs on a WebView background thread, not the main thread. It returns "" when no
     * handler is set.
     */
    @JavascriptInterface
    fun onWebCommand(sCommand: String, sParam1: String, sParam2: String, sParam3: String, nParam1: Int, nParam2: Int, nParam3: Int) : String {
        if(_fnOnWebCommand != null) {
            val event = _fnOnWebCommand
            return event!!.invoke(sCommand, sParam1, sParam2, sParam3, nParam1, nParam2, nParam3)
        }
        return ""
    }

    /**
     * Acts only inside a popup: it posts "SCRIPT_URL" with the url, unregisters this fragment from
     * NotificationCenter, then dismisses the popup. Outside a popup the call does nothing.
     */
    @JavascriptInterface
    fun onCloseDialog(url: String) {
        val popup = _zoneWebViewPopup
        if (popup != null) {
            NotificationCenter.defaultCenter().postNotification("SCRIPT_URL", url)
            NotificationCenter.defaultCenter().removeObserver(this)
            popup.DoDismiss()
        }
    }

    /**
     * Returns early when there is no binding, that is, before onCreateView or after onDestroyView.
     * Every setting is applied to the current binding's webview, so calling this again
     * reconfigures that same view.
     */
    fun initWebView() {
        val color = Color.parseColor("#000000")
        val binding = b
        if (binding == null) return

        with (binding) {
        val webview = binding.webview

        progressBar.visibility = View.GONE
        progressBar.isIndeterminate = true
        progressBar.indeterminateDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY)

        webview.setWebViewClient(ZoneWebViewClient())
        webview.setWebChromeClient(ZoneWebChromeClient())

        // 웹 뷰 인스펙터
        WebView.setWebContentsDebuggingEnabled((webview.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)


        // JavaScript 사용 설정
        webview.settings.javaScriptCanOpenWindowsAutomatically = true
        webview.settings.javaScriptEnabled = true
        // Together with javaScriptCanOpenWindowsAutomatically, this makes window.open and
        // target=_blank call onCreateWindow instead of loading in the current view.
        webview.settings.setSupportMultipleWindows(true)
        webview.settings.javaScriptCanOpenWindowsAutomatically = true
        webview.settings.loadWithOverviewMode = true         // 웹뷰가 웹컨텐츠 사이즈에 맞춰질 수 있음.
        webview.settings.useWideViewPort = true              // 웹뷰의 뷰 폭을 웹컨텐츠 크기에 맞춤.
        webview.settings.setSupportZoom(false)               // 줌 기능 제거.
        webview.settings.builtInZoomControls = false
        webview.settings.cacheMode = WebSettings.LOAD_NO_CACHE // 캐시 사용 안 함
        webview.settings.domStorageEnabled = true            // DOM 스토리지 API 사용 여부 설정
        webview.settings.displayZoomControls = true          //기본값 true  기기에서 가능한 경우 줌 컨트롤이 표시됩니다
        webview.settings.databaseEnabled = true              //자바스크립트 데이터베이스에 대한 데이터베이스 액세스를 설정합니다.
        // The helper is called only on API 26 (O) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper.enableSafeBrowsing(webview.settings)
        }
        webview.settings.mediaPlaybackRequiresUserGesture = false

        webview.settings.allowContentAccess = true                 // 외부 컨텐츠 사용 여부 설정
        webview.settings.setGeolocationEnabled(true)                // 웹뷰에 Geolocation 사용 여부 설정
        webview.settings.allowFileAccess = true                     // 파일 시스템 사용 여부 설정
        webview.settings.defaultTextEncodingName = "UTF-8"
        webview.settings.textZoom = 100                        // 글씨 크기
        webview.fitsSystemWindows = true
        // The suffix is appended on each initWebView call, so calling it twice on one view adds it
        // twice.
        if (__sAddUserAgent != "") {
            val userAgent = webview.settings.userAgentString + ";" + __sAddUserAgent
            webview.settings.userAgentString = userAgent
        }

// ✅ 혼합 콘텐츠(HTTP+HTTPS): 스크립트 차단, 이미지·미디어 허용: 2=COMPATIBILITY_MODE
        webview.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

// ✅ 서드파티 쿠키 허용
        android.webkit.CookieManager.getInstance()
            .setAcceptThirdPartyCookies(webview, true)

// ✅ (선택) 재생 시작 제스처 완화 — 자동재생 최대한 쉬움
        webview.settings.mediaPlaybackRequiresUserGesture = false

        // Registered under the export name current at this moment; changing _sJavascriptExportName
        // later does not rename the object in pages that are already bound.
        webview.addJavascriptInterface(this@ZoneWebView, _sJavascriptExportName)
        }
    }

    /**
     * Keeps the host context for dialogs and new windows until onDetach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this._context = context
    }

    /**
     * Drops the context and both popup references before detaching, so later coroutine callbacks
     * find them null.
     */
    override fun onDetach() {
        _context = null
        _zoneWebViewPopup = null
        _zoneWebViewPopupChild = null
        super.onDetach()
    }

    /**
     * Backing field for b; it is non-null only between onCreateView and onDestroyView.
     */
    private var binding: ZoneWebViewBinding? = null
    /**
     * Public read-only view of the binding. Callers, including popups reaching a child's webview,
     * must handle null.
     */
    val b: ZoneWebViewBinding? get() = binding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ZoneWebViewBinding.inflate(inflater, container, false)
        return b?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy; any later b?.webview access yields null.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWebView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    /* ───────────────────────── WebViewClient ───────────────────────── */

    inner class ZoneWebViewClient : WebViewClient() {
        /**
         * Hides the WebView (INVISIBLE keeps its layout space) and shows the spinner until
         * onPageCommitVisible reverses both.
         */
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            b?.progressBar?.visibility = View.VISIBLE
            view.visibility = View.INVISIBLE
            if (_fnOnWebPageStarted != null) _fnOnWebPageStarted?.invoke(view, url, favicon)
        }

        /**
         * Called once the new page's content can be drawn; it swaps the spinner back out for the
         * WebView.
         */
        override fun onPageCommitVisible(view: WebView, url: String) {
            super.onPageCommitVisible(view, url)
            b?.progressBar?.visibility = View.GONE
            view.visibility = View.VISIBLE

        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
// ★ 정책 + 토스트 통합 처리 (블록되면 즉시 종료)
            if (blockByPolicy(view, url)) return true
            // A match lets the WebView load the URL natively, skipping every branch below.
            if (shouldOverrideUrlLoadingBloking(url)) {
                return false
            } else if (StringUtil.contains(url, "about:blank")) {
                return true
            } else if (StringUtil.contains(url, ".pdf")) {
                // Sent to an external browsable app with this app's package as the browser
                // application id, so a browser can group it with this app's other links.
                val viewIntent = Intent("android.intent.action.VIEW", Uri.parse(url))
                viewIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                viewIntent.putExtra("com.android.browser.application_id", activity!!.packageName)
                startActivity(viewIntent)
                return true
            } else if (StringUtil.contains(url, ".zip")) {
                val viewIntent = Intent("android.intent.action.VIEW", Uri.parse(url))
                viewIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                viewIntent.putExtra("com.android.browser.application_id", activity!!.packageName)
                startActivity(viewIntent)
                return true
            }

            // intent:// 스킴 처리
            if (url.startsWith("intent://")) {
                try {
                    // Component and selector are cleared and BROWSABLE is required, so the target
                    // is chosen only from the intent's action, data and package. Any exception,
                    // including a missing package, is printed and control falls through to
                    // view.loadUrl(url).
                    val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.component = null
                    intent.selector = null
                    val context = this@ZoneWebView.context

                    // A non-null launch intent means the package is installed with a launchable
                    // activity; otherwise the store's details page for that package is opened.
                    val existPackage = context?.packageManager?.getLaunchIntentForPackage(intent.`package`!!)
                    if (existPackage != null) {
                        // 패키지가 설치되어 있으면 실행
                        startActivity(intent)
                    } else {
                        // 패키지가 없으면 마켓으로 이동
                        val marketIntent = Intent(Intent.ACTION_VIEW)
                        marketIntent.data = Uri.parse("market://details?id=" + intent.`package`!!)
                        startActivity(marketIntent)
                    }

                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (url.startsWith("market://")) {
                try {
                    // Only URISyntaxException is caught here; on that error control falls through
                    // to loading the URL in the WebView.
                    val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    if (intent != null) {
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        intent.selector = null
                        startActivity(intent)
                    }
                    return true
                } catch (e: URISyntaxException) {
                    e.printStackTrace()
                }
            }
            // Every other URL, such as an ordinary http link, is loaded in this same WebView, and
            // true is returned because the load was started here.
            view.loadUrl(url)
            return true
        }

        /**
         * Asks the user before continuing past a certificate error. The message comes from the
         * primary error, e.g. SSL_EXPIRED gives "The certificate has expired. Do you want to
         * continue anyway?". It needs _context, which is set after onAttach.
         */
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            val builder = AlertDialog.Builder(_context!!)
            val message = buildString {
                append(when (error.primaryError) {
                    SslError.SSL_NOTYETVALID   -> "The certificate is not yet valid."
                    SslError.SSL_EXPIRED       -> "The certificate has expired."
                    SslError.SSL_IDMISMATCH    -> "The certificate Hostname mismatch."
                    SslError.SSL_UNTRUSTED     -> "The certificate authority is not trusted."
                    else                       -> "SSL Certificate error."
                })
                append(" Do you want to continue anyway?")
            }
            builder.setTitle("SSL Certificate Error")
            builder.setMessage(message)
            builder.setPositiveButton("continue") { dialog, which -> proceedOnSslError(handler, dialog, which) }
            builder.setNegativeButton("cancel") { dialog, which -> cancelOnSslError(handler, dialog, which) }
            builder.create()?.show()
        }

    }

    /* ───────────────────────── WebChromeClient(파일 선택/팝업) ───────────────────────── */

    var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Single-Uri callback from the legacy openFileChooser path, cleared when a chooser result is
     * not OK.
     */
    var uploadMessage: ValueCallback<Uri?>? = null
    /**
     * "file:"-prefixed path of the latest temp photo; getResultUri falls back to it when the
     * result intent carries no data.
     */
    var cameraPhotoPath: String? = null
    /**
     * One request code shared by the modern chooser and the legacy opener, so onActivityResult
     * cannot tell them apart.
     */
    val INPUT_FILE_REQUEST_CODE = 1
    /**
     * true opens new windows in a ZoneWebViewPopup; false uses a bare Dialog WebView.
     */
    var _bEnableCreateWindow: Boolean = true
    /**
     * Name of the JavaScript object bound in initWebView; it must be set before onViewCreated to
     * take effect.
     */
    var _sJavascriptExportName:String = "ZONE"
    val TYPE_FILE = "*/*" // 모든 파일 포맷

    fun getResultUri(data: Intent?): Uri? {
        val uri: Uri? =
            if (data == null || TextUtils.isEmpty(data.dataString)) {
                // 카메라로 이미지 선택시
                if (cameraPhotoPath != null) Uri.parse(cameraPhotoPath) else null
            } else {
                // 파일을 선택할 시
                Uri.parse(data.dataString)
            }
        return uri!!
    }

    /**
     * The Handler on the main looper makes callback delivery run on the UI thread. An OK result
     * for this request code with a pending callback delivers one Uri. Any other outcome answers
     * both callbacks with null and clears them, which lets the page use its file input again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val handler = Handler(Looper.getMainLooper())
        if (requestCode == INPUT_FILE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (filePathCallback == null) {
                super.onActivityResult(requestCode, resultCode, data)
                return
            }

            // Callback을 보내기 위해 선언했던 변수 초기화
            @Suppress("UNCHECKED_CAST")
            val results = Array(1){getResultUri(data)} as Array<Uri>
            handler.post { deliverFileResults(this@ZoneWebView, results) }
        } else {
            // 사용자가 선택하지 않았으므로 Callback을보내기 위해 선언했던 변수 초기화
            filePathCallback?.onReceiveValue(null)
            uploadMessage?.onReceiveValue(null)
            filePathCallback = null
            uploadMessage = null
            super.onActivityResult(requestCode, resultCode, data)
        }
    }




    /**
     * Chrome client for file picking and window management. It reads and writes the outer
     * fragment's callback and popup fields.
     */
    inner class ZoneWebChromeClient : WebChromeClient() {

        /** 이미지/파일 선택 권한 리스너 (Fragment 전용) */
        var permissionlistener: PermissionListener = object : PermissionListener {
            // A grant opens the camera/gallery chooser; a denial answers the pending callback with
            // null so the page is not left waiting.
            override fun onPermissionGranted() = imageChooser()
            override fun onPermissionDenied(deniedPermissions: List<String>) {
                this@ZoneWebView.filePathCallback?.onReceiveValue(null)
                this@ZoneWebView.filePathCallback = null
            }
        }

        /**
         * Creates an empty temp JPEG in the public Pictures directory, named "JPEG_", a
         * yyyyMMdd_HHmmss timestamp and a random suffix from createTempFile. An IOException is
         * caught by imageChooser.
         */
        @SuppressLint("SimpleDateFormat")
        @Throws(IOException::class)
        private fun createImageFile(): File {
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val imageFileName = "JPEG_${timeStamp}_"
            val storageDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            return File.createTempFile(imageFileName, ".jpg", storageDir)
        }

        /**
         * Returns early when the fragment has no context. A camera intent is offered only if some
         * app resolves ACTION_IMAGE_CAPTURE and the temp file was created. The gallery GET_CONTENT
         * intent is the chooser's main target, the camera is added as an extra initial intent, and
         * the result arrives in onActivityResult.
         */
        fun imageChooser() {
            context?: return

            // 카메라
            var takePictureIntent: Intent? = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            if (takePictureIntent!!.resolveActivity(context!!.packageManager) != null) {
                var photoFile: File? = null
                try {
                    photoFile = createImageFile()
                    takePictureIntent.putExtra("PhotoPath", cameraPhotoPath)
                } catch (e: IOException) {
                    Log.e(ZoneWebChromeClient::class.java.name, "Unable to create Image File", e)
                }
                if (photoFile != null) {
                    // The "file:" prefix makes Uri.parse in getResultUri yield a file URI. The
                    // camera app itself receives a FileProvider content URI built with the package
                    // name plus ".fileprovider".
                    cameraPhotoPath = "file:" + photoFile.absolutePath
                    takePictureIntent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(context!!, context!!.packageName + ".fileprovider", photoFile)
                    )
                } else {
                    // With no file to write to, the camera entry is dropped and the chooser offers
                    // only the gallery.
                    takePictureIntent = null
                }
            }

            // 갤러리
            val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
            contentSelectionIntent.type = TYPE_FILE

            val intentArray: Array<Intent?> =
                if (takePictureIntent != null) arrayOf(takePictureIntent) else emptyArray()

            val chooserIntent = Intent(Intent.ACTION_CHOOSER)
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent)
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "파일 선택")
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray)

            startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE)
        }

        /** 새창을 임시 Dialog의 WebView로 열어 WebViewTransport 연동 */
        fun CreateWindowWebViewPopup(
            view: WebView?,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message?
        ): Boolean {
            // Gives the new window a fresh WebView inside a Dialog. setLayout(0, 0) after show
            // sizes the window to zero, so the dialog does not appear on screen. Its client runs
            // the blocking hook on the first navigation, dismisses the dialog and returns false.
            // The dialog also closes when the page calls window.close.
            val newWebView = WebView(_context!!)
            // 임시 Dialog를 열어 동일 WebView를 붙여서 새창 처리
            val dialog = Dialog(_context!!)
            dialog.setContentView(newWebView)

            dialog.window!!.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window!!.attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window!!.setLayout(0, 0)
            dialog.show()

            newWebView.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    // The result is not used here; the dialog is dismissed whatever the hook
                    // returns.
                    shouldOverrideUrlLoadingBloking(url)
                    dialog.dismiss() // 새창에서 이동하면 닫는다
                    return false
                }
            }
            newWebView.webChromeClient = object : WebChromeClient() {
                override fun onCloseWindow(window: WebView?) {
                    dialog.dismiss()
                }
            }
            (resultMsg?.obj as WebView.WebViewTransport).webView = newWebView
            // Sending the message completes the new-window handshake with the opener; returning
            // true tells the WebView a window was created.
            resultMsg.sendToTarget()
            return true
        }

        /** ZoneWebViewPopup(DialogFragment) 생성해 팝업 띄우고, 전송된 URL을 새로 연결 */
        fun CreateWindowZoneWebViewPopup(
            view: WebView?,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message?
        ): Boolean {
            // Returns true at once, while the popup is built later on the main thread. If a child
            // popup already exists, the coroutine exits without opening a second one.
            val scope  = GlobalScope
            scope.launch(Dispatchers.Main) {
                if (_zoneWebViewPopupChild != null) return@launch

                // 현재 Activity를 통해 Fragment 매니저 획득
                val activity = _context!! as AppCompatActivity

                // The new popup becomes this fragment's child, and its parent is this fragment's
                // own popup, so nested popups form a chain. The host context must be an
                // AppCompatActivity for the cast above.
                val zoneWebViewPopup = ZoneWebViewPopup()
                _zoneWebViewPopupChild = zoneWebViewPopup

                zoneWebViewPopup.set_zoneWebViewPopupParent(_zoneWebViewPopup)
                zoneWebViewPopup.set_bShowCloseBtn(true)
                zoneWebViewPopup.show(activity.supportFragmentManager, "")

                // 팝업에서 추가생성될 시 동일화면의 전송 URL 연동
                scope.launch(Dispatchers.Main) {
                    // Launched as a separate coroutine, so the transport is linked after show()
                    // has been queued.
                    connectWebViewTransport(zoneWebViewPopup, resultMsg)
                }
            }
            return true
        }

        /** 팝업 WebView 준비될 때까지 100ms 주기로 점검 후 transport 연결 */
        suspend fun connectWebViewTransport (zoneWebViewPopup: ZoneWebViewPopup, resultMsg: Message?):Unit {
            // Polls until the popup's WebView exists. If the ZoneWebView is present but its
            // binding is not, it retries every 100 ms. Once the webview is found, it sets the
            // transport and sends the message 100 ms later. If getZoneWebView returns null, it
            // stops without retrying. Example: a binding ready after 250 ms is found on the 300 ms
            // check and sent at about 400 ms.
            val newZoneWebView = zoneWebViewPopup.getZoneWebView()
            if (newZoneWebView != null) {
                val newWebView = newZoneWebView.b?.webview
                if (newWebView!=null) {
                    val scope  = GlobalScope
                    (resultMsg?.obj as WebView.WebViewTransport).webView = newWebView
                    scope.launch(Dispatchers.Main) {
                        delay(100)
                        resultMsg.sendToTarget()
                    }
                }else {
                    val scope  = GlobalScope
                    scope.launch(Dispatchers.Main) {
                        delay(100)
                        connectWebViewTransport(zoneWebViewPopup, resultMsg)
                    }
                }
            }
        }

        /**
         * Handles window.close from the page: it blanks the main WebView, and inside a popup it
         * asks the popup to close. The popup reference is checked again in the coroutine because
         * onDetach may clear it first.
         */
        override fun onCloseWindow(window: WebView?) {
            super.onCloseWindow(window)
            b?.webview?.loadUrl("about:blank")
            if (_zoneWebViewPopup != null) {
                val scope = GlobalScope
                scope.launch(Dispatchers.Main) {
                    if (_zoneWebViewPopup!=null) _zoneWebViewPopup!!.onClickClose(null)
                }
            }
        }

        /**
         * _bEnableCreateWindow picks which of the two new-window paths above runs.
         */
        override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
            if (_bEnableCreateWindow == false) {
                return CreateWindowWebViewPopup(view, isDialog, isUserGesture, resultMsg)
            }else {
                return CreateWindowZoneWebViewPopup(view, isDialog, isUserGesture, resultMsg)
            }
        }

        // ★ 여기! 신규 파일 선택 콜백 (WebChromeClient)
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: WebChromeClient.FileChooserParams?
        ): Boolean {
            // 이전 콜백 취소
            this@ZoneWebView.filePathCallback?.onReceiveValue(null)
            // The previous callback is answered with null before the new one is stored. API 33+
            // (TIRAMISU) requests the media-read and notification permissions; older versions
            // request storage write and camera. TedPermission reports to permissionlistener.
            // Without an activity the callback stays stored but no chooser opens, and true is
            // returned in both cases.
            this@ZoneWebView.filePathCallback = filePathCallback
            val act =  this@ZoneWebView.activity
            if (act != null) {
                // 권한 체크 문자열 배열
                val ss = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                val perms2 = arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.POST_NOTIFICATIONS
                )

                val perms = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) perms2 else ss

                TedPermission.create()
                    .setPermissionListener(permissionlistener)
                    .setDeniedMessage("Normal service is possible if permissions are granted. Please allow all permissions under Settings > Privileges.")
                    .setPermissions(*perms)
                    .check()
            }
            return true
        }

        // ─────────────────────────────────────────────────────────────────────
        // 아래는 구형(하위호환) 메서드들.
        // ─────────────────────────────────────────────────────────────────────
        @Suppress("unused")
        fun openFileChooser(uploadMsg: ValueCallback<Uri?>) {
            // Legacy entry point: it opens a plain GET_CONTENT picker with no camera option and no
            // permission check. The result goes to onActivityResult with the shared request code.
            uploadMessage = uploadMsg
            val i = Intent(Intent.ACTION_GET_CONTENT)
            i.addCategory(Intent.CATEGORY_OPENABLE)
            i.type = TYPE_FILE
            startActivityForResult(i, INPUT_FILE_REQUEST_CODE)
        }

        /**
         * Forwards to the three-argument form with an empty capture value.
         */
        @Suppress("unused")
        fun openFileChooser(uploadMsg: ValueCallback<Uri?>, acceptType: String) {
            openFileChooser(uploadMsg, acceptType, "")
        }

        /**
         * Logs the requested type and capture value, stores the callback, then opens the
         * camera/gallery chooser directly without checking permissions.
         */
        @Suppress("unused")
        override fun openFileChooser(uploadFile: ValueCallback<Uri?>, acceptType: String, capture: String) {
            Log.d(ZoneWebChromeClient::class.java.name, "openFileChooser : $acceptType/$capture")
            uploadMessage = uploadFile
            imageChooser()
        }
    }
}
