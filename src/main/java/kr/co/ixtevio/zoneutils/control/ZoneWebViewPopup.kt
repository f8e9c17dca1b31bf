/*
 * Shows a full-screen dialog that hosts a ZoneWebView child fragment taken from the layout's
 * fragmentContainer. Callers set the options first: start URL, close button, popup-window
 * creation, JavaScript export name, the page-start and web-command callbacks, and the parent
 * popup. onViewCreated then copies these options into the ZoneWebView, registers it as a
 * JavaScript interface and loads the start URL. When the view is destroyed, the parent popup's
 * ZoneWebView drops its child reference. shouldOverrideUrlLoadingBloking intercepts some
 * navigations: certain host-and-path matches go to the callback and close the dialog, and certain
 * hosts are opened as ACTION_VIEW intents.
 */
package kr.co.ixtevio.zoneutils.control

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.fragment.app.DialogFragment

import kr.co.ixtevio.zoneutils.R
import kr.co.ixtevio.zoneutils.ZoneURL
import kr.co.ixtevio.zoneutils.databinding.ZoneWebViewPopupBinding

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open  class ZoneWebViewPopup : DialogFragment() {


    /**
     * Non-null only from onCreateView until onDestroyView, so b returns null outside that window.
     */
    private var binding: ZoneWebViewPopupBinding? = null
    private var bEnableCreateWindow: Boolean = true
    private var bShowCloseBtn: Boolean = true
    private var sStartURL: String = ""
    /**
     * Only stored here; onViewCreated copies it into the ZoneWebView, so setting it after the view
     * exists does not reach the current web view.
     */
    private var fnOnWebPageStarted: ((wv: WebView?, sUrl:String, favicon: Bitmap?) -> Unit)? = null
    private var fnOnWebCommand: ((sAction: String, sURL: String, sParam1: String, sParam2: String, iParam1: Int, iParam2: Int, iParam3: Int) -> String)? = null
    /**
     * Name under which the ZoneWebView object is exposed to page script, "ZONE" unless changed
     * before view creation.
     */
    private var sJavascriptExportName: String = "ZONE"
    private var zoneWebViewPopupParent : ZoneWebViewPopup? = null
    private var callback: DanchooWebUrlCallBack? = null

    val b: ZoneWebViewPopupBinding?
        get() = binding

    fun get_fnOnWebPageStarted(): ((wv: WebView?, sUrl:String, favicon: Bitmap?) -> Unit)?
    {
        return fnOnWebPageStarted
    }

    fun set_fnOnWebPageStarted( fn: ((wv: WebView?, sUrl:String, favicon: Bitmap?) -> Unit)? )
    {
        fnOnWebPageStarted = fn
    }



    fun get_fnOnWebCommand(): ((sAction: String, sURL: String, sParam1: String, sParam2: String, iParam1: Int, iParam2: Int, iParam3: Int) -> String)?
    {
        return fnOnWebCommand
    }

    fun set_fnOnWebCommand( fn: ((sAction: String, sURL: String, sParam1: String, sParam2: String, iParam1: Int, iParam2: Int, iParam3: Int) -> String)?)
    {
        fnOnWebCommand = fn
    }


    fun set_sJavascriptExportName(sName: String){
        sJavascriptExportName = sName
    }

    fun get_sJavascriptExportName(): String{
        return sJavascriptExportName
    }


    fun set_zoneWebViewPopupParent(dl : ZoneWebViewPopup?){
        zoneWebViewPopupParent = dl
    }

    fun get_zoneWebViewPopupParent(): ZoneWebViewPopup?{
        return zoneWebViewPopupParent
    }



    fun set_sStartURL(sURL: String){
        sStartURL = sURL
    }

    fun get_sStartURL(): String{
        return sStartURL
    }


    fun set_bEnableCreateWindow(bEnable: Boolean ){
        bEnableCreateWindow = bEnable
    }

    fun get_bEnableCreateWindow(): Boolean{
        return bEnableCreateWindow
    }

    fun set_bShowCloseBtn(bEnable: Boolean ){
        bShowCloseBtn = bEnable
    }

    fun get_bShowCloseBtn(): Boolean{
        return bShowCloseBtn
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle replaces both style and theme on each call, so the next call's STYLE_NO_FRAME
        // and dialog_resize are what take effect.
        setStyle(STYLE_NO_TITLE, R.style.dialog_fullscreen)
        setStyle(STYLE_NO_FRAME, R.style.dialog_resize)
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ZoneWebViewPopupBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the parent's link to this child is cleared; the parent itself is not touched
        // otherwise.
        if ( zoneWebViewPopupParent != null )
        {
            val wv: ZoneWebView? = zoneWebViewPopupParent!!.getZoneWebView()
            if ( wv != null )
                wv._zoneWebViewPopupChild = null
        }
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {

            it.btnClose.visibility = if (bShowCloseBtn ) View.VISIBLE else View.GONE
            it.btnClose.setOnClickListener{ onClickClose(null) }


            val oWv: ZoneWebView? = getZoneWebView()
            if ( oWv != null )
            {
                oWv._zoneWebViewPopup = this
                oWv._bEnableCreateWindow = bEnableCreateWindow
                oWv._sJavascriptExportName = sJavascriptExportName
                // Wraps the callback so a null URL from the web view reaches it as "" instead of
                // null.
                oWv._fnOnWebPageStarted = fnOnWebPageStarted?.let { fn -> { wv, url, icon -> fn(wv, url ?: "", icon) } }
                oWv._fnOnWebCommand = fnOnWebCommand

                // Page script can call the ZoneWebView's exposed methods under the export name,
                // for example window.ZONE by default.
                oWv.b?.webview?.addJavascriptInterface(oWv, sJavascriptExportName )
            }
            // An empty start URL loads nothing, and the child fragment then shows no page.
            if (sStartURL != "" && oWv != null ) {
                oWv.b?.webview?.loadUrl(sStartURL)
            }

        }
    }

    open  fun getZoneWebView(): ZoneWebView? {
        try {
            // Returns null when the fragment is missing, is not a ZoneWebView, or the fragment is
            // not attached, because the cast or the manager access throws and is caught.
            return childFragmentManager.findFragmentById(R.id.fragmentContainer) as ZoneWebView
        }
        catch (e : Exception)
        {
            return null
        }
    }


    /**
     * Open so subclasses can change how closing works; the close button goes through onClickClose
     * to here.
     */
    open fun  DoDismiss(){
        dismiss()
    }

    fun  onClickClose(view: View?){
        DoDismiss()
    }

    interface DanchooWebUrlCallBack {
        fun onDataReceived(data: String)
    }

    fun setCallback(callback: DanchooWebUrlCallBack) {
        this.callback = callback
    }

    fun isMatchingUrlWeb(url: String, expectedPath: String): Boolean {
        val uri = Uri.parse(url)
        val currentUrl = uri.host + uri.path
        return currentUrl == expectedPath
    }

    /**
     * True means the URL was handled here and should not be loaded. False means normal loading,
     * including when ZoneURL or parsing throws.
     */
    open fun shouldOverrideUrlLoadingBloking(sURL: String): Boolean
    {
        try{
            val url = ZoneURL(sURL)
            if (isMatchingUrlWeb(sURL, "mid.ebs.co.kr/teacher/view") ||
                isMatchingUrlWeb(sURL, "mid.ebs.co.kr/course/view")) {
                // The callback runs later on the main thread, after dismiss has already been
                // requested; with no callback set, only the dismiss happens.
                GlobalScope.launch(Dispatchers.Main) {
                    callback?.onDataReceived(sURL)
                }
                dismiss()
                return true
            }
            else if(isMatchingUrlWeb(sURL, "primary.ebs.co.kr/teacher/view") ||
                    isMatchingUrlWeb(sURL, "primary.ebs.co.kr/course/view")) {
                GlobalScope.launch(Dispatchers.Main) {
                    callback?.onDataReceived(sURL)
                }
                dismiss()
                return true
            }
            else if ( url.url?.host == "openPlayer")
            {
                GlobalScope.launch(Dispatchers.Main){
                    val fixed: String = sURL.replace("(://)([^/?]+)".toRegex(), "$1openplayer")
                    val intent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(fixed))
                    // A failed launch, such as no app handling the URI, is swallowed; the method
                    // has already returned true, so the page does not load it either.
                    try { startActivity(intent) } catch (e: Exception) { }
                }
                return true
            }
            else if(url.url?.host == "play")
            {

                GlobalScope.launch(Dispatchers.Main){
                    val intent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(sURL))
                    try { startActivity(intent) } catch (e: Exception) { }
                }
                return true
            }
            else
            {
                // Handled the same way as the "play" host: the unchanged URL is opened by an
                // external activity.
                if ( url.url?.host == "player")
                {
                    GlobalScope.launch(Dispatchers.Main){
                        val intent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(sURL))
                        try { startActivity(intent) } catch (e: Exception) { }
                    }
                    return true
                }
            }

        }
        catch (e: java.lang.Exception ){
            return false
        }
        return false
    }

}
