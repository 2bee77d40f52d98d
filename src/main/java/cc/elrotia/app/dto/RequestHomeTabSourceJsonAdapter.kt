/*
 * Converts RequestHomeTabSource to and from a JSON object with Moshi, using one int adapter and
 * one string adapter. fromJson reads category_id, offset, region and count and skips other keys.
 * Its mask tracks only region and count, the two constructor parameters with defaults. The two
 * required keys are checked when the object is built, and a missing defaulted key sends
 * construction through a cached reflective defaults constructor. toJson writes all four keys.
 */
package cc.elrotia.app.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor
import java.util.Objects

/**
 * RequestHomeTabSource 的 JsonAdapter
 *
 */
class RequestHomeTabSourceJsonAdapter(moshi: Moshi) : JsonAdapter<RequestHomeTabSource>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
            "category_id",
            "offset",
            "region",
            "count"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "category_id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "region")

    /**
     * Cache for the reflective defaults constructor, filled on the first read that lacks region or
     * count.
     */
    @Volatile
    private var constructorRef: Constructor<RequestHomeTabSource>? = null

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): RequestHomeTabSource? {
        var category_id: Int? = null
        var offset: Int? = null
        var region: String? = null
        // This value only matters when count is present; when it is absent its bit stays set and
        // the constructor replaces this 0 with 10.
        var count: Int? = 0 // 给个默认值吧
        // category_id and offset never touch the mask because they have no defaults; region clears
        // 0x4 and count clears 0x8.
        var mask0 = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    category_id = intAdapter.fromJson(reader)
                    if (category_id == null) {
                        throw Util.unexpectedNull("category_id", "category_id", reader)
                    }
                }
                1 -> {
                    offset = intAdapter.fromJson(reader)
                    if (offset == null) {
                        throw Util.unexpectedNull("offset", "offset", reader)
                    }
                }
                2 -> {
                    region = stringAdapter.fromJson(reader)
                    if (region == null) {
                        throw Util.unexpectedNull("region", "region", reader)
                    }
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    count = intAdapter.fromJson(reader)
                    if (count == null) {
                        throw Util.unexpectedNull("count", "count", reader)
                    }
                    mask0 = mask0 and 0x8.inv()
                }
            }
        }

        reader.endObject()
        // Both defaulted keys present gives -1 with 0xC cleared, that is -13. For
        // {"category_id":3,"offset":20} the mask stays -1, so the reflective path runs and the
        // result has region "US" and count 10.
        return if (mask0 == -13) {
            // All parameters with defaults are set, invoke the constructor directly
            RequestHomeTabSource(
                    category_id ?: throw Util.missingProperty("category_id", "category_id", reader),
                    offset ?: throw Util.missingProperty("offset", "offset", reader),
                    region!!,
                    count!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<RequestHomeTabSource> = this.constructorRef ?:
            RequestHomeTabSource::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // Arguments match the lookup above: four properties, the mask, then null for the
            // marker. Bits 0 and 1 stay set, but the first two parameters have no defaults, so the
            // values passed are used.
            localConstructor.newInstance(
                    category_id ?: throw Util.missingProperty("category_id", "category_id", reader),
                    offset ?: throw Util.missingProperty("offset", "offset", reader),
                    region,
                    count,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: RequestHomeTabSource?) {
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("category_id")
        intAdapter.toJson(writer, value_!!.category_id)
        writer.name("offset")
        intAdapter.toJson(writer, value_.offset)
        writer.name("region")
        stringAdapter.toJson(writer, value_.region)
        writer.name("count")
        intAdapter.toJson(writer, value_.count)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RequestHomeTabSource)"
}
