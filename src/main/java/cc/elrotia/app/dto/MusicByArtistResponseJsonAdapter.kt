/*
 * Converts between a JSON object and MusicByArtistResponse with Moshi, handing each value to a
 * nested adapter. Reading matches keys by their position in a fixed name list and records in a
 * bitmask which of the four properties appeared. If all four appeared it calls the plain
 * constructor; otherwise it calls a reflective constructor that fills in the defaults. Writing
 * emits the same four keys in the same order.
 */
package cc.elrotia.app.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MusicByArtistResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MusicByArtistResponse>() {
    /**
     * This order sets the indexes selectName returns (data 0, err_code 1, message 2, status 3),
     * which must match the when branches and mask bits below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "err_code", "message",
        "status")

    private val nullableMusicByArtistDataAdapter: JsonAdapter<MusicByArtistData?> =
        moshi.adapter(MusicByArtistData::class.java,
        emptySet(), "musicByArtistData")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "errorCode")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "message")

    /**
     * Found on first use and then reused; volatile so a reference stored by one thread is visible
     * to others.
     */
    @Volatile
    private var constructorRef: Constructor<MusicByArtistResponse>? = null

    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("MusicByArtistResponse").append(')')
        }

    override fun fromJson(reader: JsonReader): MusicByArtistResponse {
        var musicByArtistData: MusicByArtistData? = null
        var errorCode: Int? = null
        var message: String? = null
        var status: Int? = null
        // All bits start set, and each key read clears its own bit, so a key sent as JSON null
        // still counts as supplied and keeps null instead of the default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    musicByArtistData = nullableMusicByArtistDataAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    errorCode = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    status = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                -1 -> {
                    // selectName leaves an unmatched name unread, so both the name and its value
                    // are skipped and unknown keys never fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every property was read, so no defaults are needed
        if (mask == 0xfffffff0.toInt()) {
            return MusicByArtistResponse(
                musicByArtistData,
                errorCode,
                message,
                status
            )
        }
        // Copied to a local so the null check and the call use the same reference.
        val localConstructor = constructorRef
        return if (localConstructor == null) {
            // The default-argument constructor takes the four values, the mask and a marker passed
            // as null. For example, if only status arrived, the mask is 0xfffffff7, bits 0 to 2
            // stay set, and data, errorCode and message get their declared defaults.
            val constructor = MusicByArtistResponse::class.java.getDeclaredConstructor(
                MusicByArtistData::class.java, Int::class.javaObjectType, String::class.java,
                Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = constructor
            constructor.newInstance(
                musicByArtistData,
                errorCode,
                message,
                status,
                mask,
                null
            )
        } else {
            localConstructor.newInstance(
                musicByArtistData,
                errorCode,
                message,
                status,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: MusicByArtistResponse?) {
        // A null value is rejected, so nullable values must go through a nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableMusicByArtistDataAdapter.toJson(writer, value.musicByArtistData)
        writer.name("err_code")
        nullableIntAdapter.toJson(writer, value.errorCode)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.name("status")
        nullableIntAdapter.toJson(writer, value.status)
        writer.endObject()
    }
}
