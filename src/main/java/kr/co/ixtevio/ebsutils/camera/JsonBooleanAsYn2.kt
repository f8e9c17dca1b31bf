/*
 * A Moshi JSON qualifier, kept at runtime so Moshi can match adapters to it.
 */
package kr.co.ixtevio.ebsutils.camera

import com.squareup.moshi.JsonQualifier
import kotlin.annotation.AnnotationRetention.RUNTIME

@JsonQualifier
@Retention(RUNTIME)
annotation class JsonBooleanAsYn2
