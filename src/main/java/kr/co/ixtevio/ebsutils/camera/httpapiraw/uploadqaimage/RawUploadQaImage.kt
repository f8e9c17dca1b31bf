/*
 * Maps the XML response of the image-upload call into nested TikXml-annotated data classes: head
 * carries the status, and body carries the user and the stored file's details. Every field is
 * nullable, so an element missing from the XML leaves that field null rather than failing the
 * parse.
 */
package kr.co.ixtevio.ebsutils.camera.httpapiraw.uploadqaimage

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml
import kr.co.ixtevio.ebsutils.camera.httpapiraw.BaseRaw

// # UploadQaImage

@Xml
data class RawUploadQaImage(
    @Element
    val head: RawHead?,
    @Element
    val body: RawBody?
) : BaseRaw {
    /**
     * This has no TikXml annotation and is not a constructor parameter, so it is always null and
     * is never read from the XML.
     */
    @Transient
    override val resultCd: String? = null

    @Xml
    data class RawHead(
        @Element
        val status: RawStatus?
    ) {
        /**
         * The numeric code and the message are separate property elements inside status.
         */
        @Xml
        data class RawStatus(
            @PropertyElement
            val code: Int?,
            @PropertyElement
            val message: String?
        )
    }

    @Xml
    data class RawBody(
        @PropertyElement
        val user_id: String?,
        @Element
        val appFile: RawAppFile?
    ) {
        /**
         * By default, each property element takes its property name as its tag name, so file_size
         * (text) and fileSize (integer) come from two different elements.
         */
        @Xml
        data class RawAppFile(
            @PropertyElement
            val user_id: String?,
            @PropertyElement
            val imsi_artcl_id: String?,
            @PropertyElement
            val bbs_id: String?,
            @PropertyElement
            val sbjt_id: String?,
            @PropertyElement
            val file_name: String?,
            @PropertyElement
            val file_save_name: String?,
            @PropertyElement
            val file_tail: String?,
            @PropertyElement
            val file_type: String?,
            @PropertyElement
            val file_size: String?,
            @PropertyElement
            val create_dt: String?,
            @PropertyElement
            val fileSize: Int?,
            @PropertyElement
            val img_url: String?
        )
    }
}
