/*
 * Converts TopArtistResponse to and from a JSON object with keys data, err_code, message and
 * status, where data maps to the categoryData property. fromJson reads each known key through one
 * of three nullable adapters taken from the Moshi instance and records in a bit mask which keys it
 * saw. It then calls either the plain constructor or a reflective defaults constructor, which it
 * caches in constructorRef. toJson writes all four keys in a fixed order, and err_code and status
 * share the same Int adapter.
 */
package cc.elrotia.app.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TopArtistResponseJsonAdapter(moshi: Moshi) : JsonAdapter<TopArtistResponse>() {
    /**
     * The position of each name here is the branch number in the when of fromJson, so reordering
     * the names means reordering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "err_code", "message",
            "status")

    private val nullableArtistDataAdapter: JsonAdapter<ArtistData?> = moshi.adapter(ArtistData::class.java,
            emptySet(), "categoryData")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "errorCode")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "message")

    /**
     * The constructor is looked up on the first read that lacks a key and reused after that;
     * Volatile makes a stored constructor visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<TopArtistResponse>? = null

    override fun fromJson(reader: JsonReader): TopArtistResponse {
        var categoryData: ArtistData? = null
        var errorCode: Int? = null
        var message: String? = null
        var status: Int? = null
        // The mask starts with all bits set, and each key read clears its bit (data 1, err_code 2,
        // message 4, status 8), so a bit still set marks a missing key. An explicit JSON null
        // still clears the bit and stores null.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    categoryData = nullableArtistDataAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    errorCode = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    status = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reading all four keys clears the low four bits of -1, which gives -16. For example, with
        // only data and status present the mask is -1 & ~1 & ~8 = -10, so the reflective path
        // runs.
        return if (mask0 == -16) {
            TopArtistResponse(categoryData, errorCode, message, status)
        } else {
            val localConstructor = this.constructorRef ?:
                TopArtistResponse::class.java.getDeclaredConstructor(ArtistData::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            localConstructor.newInstance(categoryData,
                    errorCode,
                    message,
                    status,
                    mask0,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value: TopArtistResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("data")
        nullableArtistDataAdapter.toJson(writer, value.categoryData)

        writer.name("err_code")
        nullableIntAdapter.toJson(writer, value.errorCode)

        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)

        writer.name("status")
        nullableIntAdapter.toJson(writer, value.status)

        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
         append("GeneratedJsonAdapter(").append("TopArtistResponse").append(')')
    }
}
