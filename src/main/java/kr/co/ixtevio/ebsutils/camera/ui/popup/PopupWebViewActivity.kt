/*
 * Shows a popup web screen only when the launching intent's data carries a non-blank nextUrl query
 * parameter. Otherwise it finishes before inflating any layout. The view binding lives from
 * doCreate until doDestroy clears it.
 */
package kr.co.ixtevio.ebsutils.camera.ui.popup

import android.os.Bundle
import kr.co.ixtevio.ebsutils.camera.BaseWebActivity
import kr.co.ixtevio.ebsutils.databinding.ActivityPopupWebViewBinding

open class PopupWebViewActivity: BaseWebActivity(false, true) {
    companion object {
        private const val TAG = "PopupWebViewActivity"
    }

    private var binding: ActivityPopupWebViewBinding? = null


    override fun doCreate(savedInstanceState: Bundle?) {
        super.doCreate(savedInstanceState)

        val intent = intent
        if (null == intent) {
            doFinish()
            return
        }

        val data = intent.data
        val nextUrl = data?.getQueryParameter("nextUrl")
        // For example, a data URI with "?nextUrl=" or with no data at all ends the activity here.
        if (nextUrl.isNullOrBlank()) {
            doFinish()
            return
        }

        val parent = data?.getQueryParameter("parent")
        if (true == parent?.isNotBlank()) {

        }

        binding = ActivityPopupWebViewBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }
    }

    override fun doDestroy() {
        binding = null
        super.doDestroy()
    }
}
