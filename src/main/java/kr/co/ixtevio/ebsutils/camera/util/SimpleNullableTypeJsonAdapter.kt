/*
 * Moshi adapter that reads and writes a T as a JSON string through the given toRaw and fromRaw
 * functions; a null value is written as JSON null.
 */
package kr.co.ixtevio.ebsutils.camera.util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class SimpleNullableTypeJsonAdapter<T>(private val toRaw: (T) -> String, private val fromRaw: (String) -> T)
    : JsonAdapter<T>()
{
    override fun fromJson(reader: JsonReader): T? {
        return reader.nextString()?.let( fromRaw )
    }

    override fun toJson(writer: JsonWriter, value: T?) {
        val raw = value?.let( toRaw )
        if( null == raw ) writer.nullValue()
        else writer.value( raw )
    }
}
