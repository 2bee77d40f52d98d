/*
 * Converts HomeTabResponse to and from JSON. "data" maps to payload through the HomeTabList
 * adapter, "err_code" and "status" share one nullable Int adapter, and "message" uses a nullable
 * String adapter. fromJson clears a mask bit for each key it reads. It then calls the constructor
 * directly when all four keys appeared, or the cached defaults constructor otherwise, so absent
 * keys take the defaults declared on HomeTabResponse. toJson writes the four keys in a fixed order
 * using the JSON names, not the property names.
 */
package cc.elrotia.app.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HomeTabResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HomeTabResponse>() {
    /**
     * Indices 0 to 3 here match the when branches and the mask bits 0x1 to 0x8.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "err_code", "message",
            "status")

    private val nullableHomeTabListAdapter: JsonAdapter<HomeTabList?> =
            moshi.adapter(HomeTabList::class.java, emptySet(), "payload")

    /**
     * Uses the boxed Integer type, so a JSON null reads as null instead of failing; the adapter is
     * shared by err_code and status.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "errorCode")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "message")

    @Volatile
    private var constructorRef: Constructor<HomeTabResponse>? = null

    override fun fromJson(reader: JsonReader): HomeTabResponse {
        var payload: HomeTabList? = null
        var errorCode: Int? = null
        var message: String? = null
        var status: Int? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    payload = nullableHomeTabListAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    // A literal null here clears the bit and gives errorCode null, whereas a
                    // missing "err_code" key gives the default 0.
                    errorCode = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    status = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
            }
        }
        reader.endObject()
        // Equal only when all four low bits are clear. For example, a body with just "data" and
        // "message" leaves 0xfffffffa, so errorCode and status fall back to 0.
        if (mask0 == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return HomeTabResponse(
                    payload = payload,
                    errorCode = errorCode,
                    message = message,
                    status = status
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<HomeTabResponse> = this.constructorRef ?:
                    HomeTabResponse::class.java.getDeclaredConstructor(
                        HomeTabList::class.java,
                        Int::class.javaObjectType,
                        String::class.java,
                        Int::class.javaObjectType,
                        Int::class.javaPrimitiveType!!,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // Values must follow the parameter order of the lookup above, with boxed Integers for
            // the Int? properties; the trailing null fills the marker parameter.
            return localConstructor.newInstance(
                payload,
                errorCode,
                message,
                status,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: HomeTabResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        // A non-null payload is written through the nested adapter as an object holding its
        // "result" array.
        nullableHomeTabListAdapter.toJson(writer, value.payload)
        writer.name("err_code")
        nullableIntAdapter.toJson(writer, value.errorCode)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.name("status")
        nullableIntAdapter.toJson(writer, value.status)
        writer.endObject()
    }

    /**
     * 37 is the exact length: 21 prefix characters, 15 for the name and one parenthesis.
     */
    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("HomeTabResponse").append(')') }
}
