/*
 * Reads and writes MusicCategoryResponse as a JSON object through Moshi, with nested adapters
 * handling each value. fromJson walks the keys, stores each recognised value and clears one bit
 * per property in a mask. A full mask leads to a direct constructor call, while a partial one goes
 * through a cached reflective constructor that supplies the defaults. toJson writes data,
 * err_code, message and status in that fixed order.
 */
package cc.elrotia.app.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MusicCategoryResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MusicCategoryResponse>() {
    /**
     * Positions in this list are the indexes selectName yields, so they must stay in line with the
     * when branches and the bits cleared there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "err_code", "message",
        "status")

    private val nullableCategoryDataAdapter: JsonAdapter<CategoryData?> =
        moshi.adapter(CategoryData::class.java, emptySet(), "categoryData")

    /**
     * One Int adapter serves both errorCode and status.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "errorCode")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "message")

    /**
     * Looked up once, on the first partial read, and kept; volatile so other threads see the
     * stored reference.
     */
    @Volatile
    private var constructorRef: Constructor<MusicCategoryResponse>? = null

    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("MusicCategoryResponse").append(')')
        }

    override fun fromJson(reader: JsonReader): MusicCategoryResponse {
        var categoryData: CategoryData? = null
        var errorCode: Int? = null
        var message: String? = null
        var status: Int? = null
        // -1 has every bit set, and each property read clears one bit: bit 0 for data through bit
        // 3 for status. An explicit JSON null therefore clears its bit and overrides the default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    categoryData = nullableCategoryDataAdapter.fromJson(reader)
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
                    // An unknown name is not consumed by selectName, so the name and then its
                    // value are both skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every property was read, so no defaults are needed
        if (mask == 0xfffffff0.toInt()) {
            return MusicCategoryResponse(
                categoryData,
                errorCode,
                message,
                status
            )
        }
        // Using a local means the null test and the later call see the same reference.
        val localConstructor = constructorRef
        return if (localConstructor == null) {
            // The extra int parameter carries the mask and the marker slot gets null. For example,
            // reading only data leaves mask 0xfffffffe, bits 1 to 3 still set, so errorCode,
            // message and status take their declared defaults.
            val constructor = MusicCategoryResponse::class.java.getDeclaredConstructor(
                CategoryData::class.java, Int::class.javaObjectType, String::class.java,
                Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = constructor
            constructor.newInstance(
                categoryData,
                errorCode,
                message,
                status,
                mask,
                null
            )
        } else {
            localConstructor.newInstance(
                categoryData,
                errorCode,
                message,
                status,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: MusicCategoryResponse?) {
        // A null value is refused; callers need a nullSafe wrapper to write nullable values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableCategoryDataAdapter.toJson(writer, value.categoryData)
        writer.name("err_code")
        nullableIntAdapter.toJson(writer, value.errorCode)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.name("status")
        nullableIntAdapter.toJson(writer, value.status)
        writer.endObject()
    }
}
