/*
 * Maps an XML response with TikXml annotations into nested data classes: a head holding a numeric
 * status code and a body holding an info element of five text fields. Each field is nullable, so
 * missing elements give null.
 */
package kr.co.ixtevio.ebsutils.camera.httpapiraw.pmcheck

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml
import kr.co.ixtevio.ebsutils.camera.httpapiraw.BaseRaw

@Xml
data class RawPmCheck (
    @Element val head: RawHead?,
    @Element val body: RawBody?
) : BaseRaw {

    /**
     * Its backing field is transient on the JVM; it starts null and only this class can set it.
     */
    @Transient
    override var resultCd: String? = null
        private set

    @Xml
    data class RawHead (
        @Element val status: RawStatus?
    ) {

        @Xml
        data class RawStatus (
            @PropertyElement val code: Int?
        )
    }

    @Xml
    data class RawBody (
        @Element val info: RawInfo?
    ) {

        @Xml
        data class RawInfo (
            @PropertyElement val pm_yn : String?,
            @PropertyElement val pm_title : String?,
            @PropertyElement val pm_message : String?,
            @PropertyElement val pm_start : String?,
            @PropertyElement val pm_end: String?
        )
    }
}
