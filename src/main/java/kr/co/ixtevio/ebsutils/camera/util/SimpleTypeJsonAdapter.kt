/*
 * Moshi adapter that stores a T as a JSON string through toRaw and fromRaw, returning default_ in
 * place of a JSON null when reading. Writing a null value still emits JSON null.
 */
package kr.co.ixtevio.ebsutils.camera.util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class SimpleTypeJsonAdapter<T>(private val toRaw: (T) -> String, private val fromRaw: (String) -> T, private val default_: T)
    : JsonAdapter<T>()
{
    override fun fromJson(reader: JsonReader): T? {
        if( reader.peek() == JsonReader.Token.NULL ) {
            // nextNull consumes the null token so the reader moves past it before default_ is
            // returned.
            reader.nextNull<Any>()
            return default_
        }
        val raw = reader.nextString()
        // The default is returned for a JSON null token or if nextString returns null.
        return if( null != raw ) fromRaw( raw ) else default_
    }

    override fun toJson(writer: JsonWriter, value: T?) {
        if( null != value ) {
            writer.value( toRaw( value ) )
        } else {
            writer.nullValue()
        }
    }
}
