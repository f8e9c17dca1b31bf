/*
 * Maps an XML response with no mapped elements; only a transient, privately set result code,
 * starting null.
 */
package kr.co.ixtevio.ebsutils.camera.httpapiraw.uploadchatbotimage

import com.tickaroo.tikxml.annotation.Xml
import kr.co.ixtevio.ebsutils.camera.httpapiraw.BaseRaw

@Xml
class RawUploadChatbotImage : BaseRaw {

    @Transient
    override var resultCd: String? = null
        private set

}
