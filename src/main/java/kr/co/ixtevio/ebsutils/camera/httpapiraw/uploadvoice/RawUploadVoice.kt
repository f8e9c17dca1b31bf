/*
 * Maps an XML upload-voice response onto nullable fields with TikXml annotations: a head element
 * holding a status element with a numeric code and a message.
 */
package kr.co.ixtevio.ebsutils.camera.httpapiraw.uploadvoice

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml
import kr.co.ixtevio.ebsutils.camera.httpapiraw.BaseRaw

@Xml
data class RawUploadVoice(
    @Element
    val head: RawHead?
) : BaseRaw {
    /**
     * Fixed at null, so callers going through BaseRaw get no result code from this response.
     */
    @Transient
    override val resultCd: String? = null

    @Xml
    data class RawHead(
        @Element
        val status: RawStatus?
    ) {
        @Xml
        data class RawStatus(
            @PropertyElement
            val code: Int?,
            @PropertyElement
            val message: String?
        )
    }
}
