/*
 * A full-screen web popup that intercepts its page's URL loads and acts on them. A "cnebsiapp"
 * scheme URL with type "camera_call" registers this popup for the upload notification and starts
 * CameraActivity; with type "webview_close" it dismisses the popup. Matching teacher or course
 * page URLs go to the registered callback before the popup dismisses, and openPlayer, play or
 * player hosts are sent out as view intents. When the upload notification arrives, the page is
 * reloaded with the user ID and the uploaded file path added. Lifecycle overrides lock orientation
 * below API 34, restore it on destroy, size the window and pad the root view for the system bars.
 */
package kr.co.ixtevio.ebsutils.camera

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentManager
import kr.co.ixtevio.ebsutils.camera.systembars.SystemBarsHelper
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kr.co.ixtevio.ebsutils.camera.data.CameraIntentResult
import kr.co.ixtevio.ebsutils.camera.data.CameraIntentStart
import kr.co.ixtevio.ebsutils.camera.ui.camera.CameraActivity
import kr.co.ixtevio.zoneutils.ZoneJSON
import kr.co.ixtevio.zoneutils.ZoneStringJ
import kr.co.ixtevio.zoneutils.ZoneURL
import kr.co.ixtevio.zoneutils.control.ZoneWebViewPopup
import kr.co.ixtevio.zoneutils.notification.NotificationCenter
import kr.co.ixtevio.zoneutils.notification.NotificationTarget

class ZoneWebViewPopupEBSAI : ZoneWebViewPopup, NotificationCenter.NotificationCallBack {

    /**
     * Passed into CameraIntentStart and URL-encoded into the reload query; null becomes an empty
     * user_id value.
     */
    var _sUserID: String? = null
    /**
     * Holds the host activity's orientation from before onCreate changed it; onDestroy restores it
     * only below API 34, the same range where portrait was forced.
     */
    var _nOldOrientation = 0

    constructor(bEnableCreateWindow: Boolean, sUserID: String, sStartURL: String) {
        this._sUserID = sUserID
        super.set_sStartURL(sStartURL)
        super.set_bEnableCreateWindow(bEnableCreateWindow)
    }

    fun isMatchingUrl(url: String, expectedPath: String): Boolean {
        val uri = url.toUri()
        val hostAndPath = "${uri.host}${uri.path}"
        return hostAndPath == expectedPath
    }

    fun doShow(fragmentManager: FragmentManager, sTag: String) = show(fragmentManager, sTag)

    /**
     * Runs when NotificationCenter delivers "NOTIFI_MSG_UPLOAD_OK", registered in the camera_call
     * branch; otherObject must be a CameraIntentResult or the cast throws.
     */
    @Throws(UnsupportedEncodingException::class)
    override fun notificationChange(noti: NotificationTarget.Notification?, otherObject: Any?) {

        val result = otherObject as CameraIntentResult

        val sUserID = URLEncoder.encode(_sUserID ?: "", "utf-8")

        var sFilePath = ""
        val join = ZoneJSON.Map(result._sResponse ?: "")

        if (join !== null) {
            // The parsed response's "filepath" entry must be a String, or this cast throws.
            sFilePath = join["filepath"] as String
        }

        val sFile = URLEncoder.encode(sFilePath, "utf-8")

        result.cameraIntentStart?._sReflashChatBotPageURL

        // Without a web view there is nothing to reload, so the result is dropped.
        val zoneWeb = getZoneWebView() ?: return

        GlobalScope.launch(Dispatchers.Main) {
            // The first back/forward entry, the page the popup first loaded, is the base;
            // "/a/b.jpg" is encoded to "%2Fa%2Fb.jpg", giving base +
            // "?user_id=u1&filepath=%2Fa%2Fb.jpg".
            zoneWeb.b?.webview?.copyBackForwardList()?.getItemAtIndex(0)?.url.let {
                val url = "$it?user_id=$sUserID&filepath=$sFile"
                zoneWeb.b?.webview?.loadUrl(url)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 화면 방향 전환 안 함
        activity?.let {
            // Saved before it is overwritten so onDestroy can put it back.
            _nOldOrientation = it.requestedOrientation

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // 34보다 작을 때
                it.requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                // 34 이상일 때
                it.requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
        }
    }

    override fun onDestroy() {

        // Tells other observers the web view is closing, then unregisters so no later upload
        // notification reaches a destroyed popup.
        NotificationCenter.defaultCenter().postNotification("test", "WEBVIEW_CLOSE")
        NotificationCenter.defaultCenter().removeObserver(this)

        activity?.let {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // 34보다 작을 때
                it.requestedOrientation = _nOldOrientation
            }
        }
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applySystemBarInsets(view)
    }

    // WindowInsets 처리 함수
    private fun applySystemBarInsets(rootView: View) {
        // Pads the root by the system bar sizes so the content sits inside the bars; returning
        // CONSUMED keeps child views from applying the insets again.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, insets ->
            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBarsInsets.left, systemBarsInsets.top, systemBarsInsets.right, systemBarsInsets.bottom)
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.let {
            // Stretches the dialog window to fill the screen each time it starts.
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            if (Build.VERSION_CODES.R <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                //API 30~34 버전
                SystemBarsHelper.applyTo(it)
            }
        }
    }

    /**
     * Returning true means the popup handled the URL itself; false lets the web view load it. A
     * URL that fails to parse, or any exception while handling it, gives false.
     */
    override fun shouldOverrideUrlLoadingBloking(sURL: String): Boolean {

        val url: ZoneURL
        var bCaemra = false
        var protocol = ""
        try {
            url = ZoneURL(sURL)
            protocol = url.protocol ?: ""
            bCaemra = "cnebsiapp" == protocol
        }
        catch (e : Exception)  {
            return false
        }
        try {
            if (bCaemra) {

                // A missing "type" gives "", which matches neither branch, so the method returns
                // false.
                val sTypeValue = ZoneStringJ.getQueryString(url.url?.query,"type","")

                if ("camera_call" == sTypeValue) {

                    // Removing first keeps repeated camera calls from registering this popup more
                    // than once.
                    NotificationCenter.defaultCenter().removeObserver(this)
                    NotificationCenter.defaultCenter().addObserver(this, this, "NOTIFI_MSG_UPLOAD_OK", this)

                    val sUploadChatbotImageUrl = ZoneStringJ.getQueryString(
                        url.url?.query,
                        "UploadChatbotImageUrl",
                        "https://aibot.example/imageUpload"
                    )

                    // If the parameter is absent, the built-in default upload address is used.
                    val sUploadChatbotImageUrlTemp = URLDecoder.decode(sUploadChatbotImageUrl)

                    // Unlike the upload URL, this value is looked up in the whole URL string
                    // rather than in its query part.
                    val sReflashChatBotPageURL = ZoneStringJ.getQueryString(
                        sURL,
                        "ReflashChatBotPageURL",
                        "http://cloud-app.example/member/login/botNewLoginView"
                    )

                    val sReflashChatBotPageURLTemp = URLDecoder.decode(sReflashChatBotPageURL)

                    // The camera activity starts later on the main thread, and the method returns
                    // true without waiting for it.
                    GlobalScope.launch(Dispatchers.Main) {
                        val unUploadChatbotImageUrl = sUploadChatbotImageUrlTemp
                        val sReflashChatBotPageURL = sReflashChatBotPageURLTemp

                        val zoneCamera = CameraIntentStart(_sUserID, unUploadChatbotImageUrl, sReflashChatBotPageURL)

                        val intent = Intent(activity, CameraActivity::class.java)
                        intent.putExtra("CameraIntentStart", zoneCamera)
                        startActivity(intent)
                    }
                    return true
                }
                else if ("webview_close" == sTypeValue) {  //웹 자체에서 닫아달라고 요청 왔을때
                    GlobalScope.launch(Dispatchers.Main) {
                        dismiss()
                    }
                    return true
                }
            }
            else {
                // Both site groups act the same way: they hand the URL to the callback and close
                // the popup.
                if (isMatchingUrl(sURL, "mid.example/teacher/view") || isMatchingUrl(sURL, "mid.example/course/view")) {
                    GlobalScope.launch(Dispatchers.Main) {
                        callback?.onDataReceived(sURL)
                    }
                    // Dismissal happens at once, while the callback runs later on the main thread.
                    dismiss()
                    return true
                }
                else if (isMatchingUrl(sURL, "primary.example/teacher/view") || isMatchingUrl(sURL, "primary.example/course/view")) {
                    GlobalScope.launch(Dispatchers.Main) {
                        callback?.onDataReceived(sURL)
                    }
                    dismiss()
                    return true
                }
                else if (url.url?.host == "openPlayer") {
                    GlobalScope.launch(Dispatchers.Main) {
                        // 호스트 부분을 openplayer 로 바꿈
                        val reg = "(://)([^/?]+)"
                        val regex = reg.toRegex()
                        val sReplaceURL = sURL.replace(regex) { matchResult ->
                            val groups = matchResult.groupValues
                            groups[1] + "openplayer"
                        }
                        val intent = Intent(Intent.ACTION_VIEW, sReplaceURL.toUri())
                        // If no app can handle the intent, the exception is swallowed and nothing
                        // opens.
                        try { startActivity(intent) } catch (e: Exception) { }
                    }
                    return true
                }
                else if (url.url?.host == "play") {
                    GlobalScope.launch(Dispatchers.Main) {
                        val intent = Intent(Intent.ACTION_VIEW, sURL.toUri())
                        try { startActivity(intent) } catch (e: Exception) { }
                    }
                    return true
                }
                else if (url.url?.host == "player") {
                    GlobalScope.launch(Dispatchers.Main) {
                        val intent = Intent(Intent.ACTION_VIEW, sURL.toUri())
                        try { startActivity(intent) } catch (e: Exception) { }
                    }
                    return true
                }
            }
        }
        catch(e:Exception){
            return false
        }
        return false
    }

    /**
     * Receives the full URL of a matched teacher or course page.
     */
    interface DanchooWebUrlCallBack {
        fun onDataReceived(data: String)
    }

    /**
     * Null until setCallback is called; matched URLs still dismiss the popup without it.
     */
    private var callback: DanchooWebUrlCallBack? = null

    fun setCallback(callback: DanchooWebUrlCallBack) {
        this.callback = callback
    }
}
