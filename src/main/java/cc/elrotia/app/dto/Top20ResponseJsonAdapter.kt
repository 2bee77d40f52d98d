/*
 * Reads and writes Top20Response, mapping JSON keys data and err_code to payload and errorCode and
 * keeping message and status under their own names. The nested data object goes to moshi's
 * Top20List adapter, and one shared int adapter decodes both err_code and status. fromJson clears
 * one mask bit per key seen and calls the primary constructor only when all four were present.
 * Otherwise a reflectively found defaults constructor, cached in constructorRef, fills in the
 * rest. toJson writes the JSON key names, not the Kotlin property names.
 */
package cc.elrotia.app.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

public class Top20ResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Top20Response>() {
    /**
     * The index order data 0, err_code 1, message 2, status 3 must stay aligned with the when
     * branches and the bits they clear.
     */
    val options: JsonReader.Options = JsonReader.Options.of("data", "err_code", "message", "status")

    val nullableTop20ListAdapter = moshi.adapter<Top20List?>(Top20List::class.java,
            emptySet(), "payload")

    val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType,
            emptySet(), "errorCode")

    val nullableStringAdapter = moshi.adapter<String?>(String::class.java,
            emptySet(), "message")

    @Volatile
    var constructorRef: Constructor<Top20Response>? = null

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Top20Response {
        var payload: Top20List? = null
        var errorCode: Int? = null
        var message: String? = null
        var status: Int? = null
        // Each cleared bit marks a property present in the JSON; set bits fall back to defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // payload
                    payload = nullableTop20ListAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // errorCode
                    errorCode = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // message
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // status
                    status = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"status":1} clears only bit 3, giving 0xfffffff7, so the defaults constructor
        // runs and payload becomes null, errorCode 0 and message empty.
        return if (mask0 == 0xfffffff0.toInt()) {
            Top20Response(
                payload = payload,
                errorCode = errorCode,
                message = message,
                status = status
            )
        } else {
            // The reflective signature lists the four boxed property types, then the int mask and
            // marker, and must change whenever Top20Response's constructor does.
            val localConstructor: Constructor<Top20Response> = this.constructorRef ?:
                    Top20Response::class.java.getDeclaredConstructor(Top20List::class.java,
                    Int::class.javaObjectType, String::class.java, Int::class.javaObjectType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it }
            localConstructor.newInstance(
                payload,
                errorCode,
                message,
                status,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Top20Response?) {
        // A null value is rejected rather than written, so callers needing null output must use a
        // nullSafe wrapper, as the message says.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableTop20ListAdapter.toJson(writer, value.payload)
        writer.name("err_code")
        nullableIntAdapter.toJson(writer, value.errorCode)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.name("status")
        nullableIntAdapter.toJson(writer, value.status)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(35) {
            append("GeneratedJsonAdapter(").append("Top20Response").append(')')
        }
    }
}
