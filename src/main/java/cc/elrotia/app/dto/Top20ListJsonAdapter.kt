/*
 * Reads and writes Top20List as a JSON object with a single result key, decoding its array through
 * a moshi adapter for List of Top20ListItem. fromJson tracks in a one-bit mask whether result
 * appeared. If it did, the primary constructor is used; if not, a reflectively found defaults
 * constructor, cached in constructorRef, supplies the emptyList default.
 */
package cc.elrotia.app.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

public class Top20ListJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Top20List>() {
    val options: JsonReader.Options = JsonReader.Options.of("result")

    val nullableListOfTop20ListItemAdapter =
        moshi.adapter<List<Top20ListItem>?>(
            Types.newParameterizedType(List::class.java, Top20ListItem::class.java),
            emptySet(),
            "result"
        )

    @Volatile
    var constructorRef: Constructor<Top20List>? = null

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Top20List {
        var result: List<Top20ListItem>? = null
        // A cleared bit marks a property present in the JSON; set bits fall back to defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // result
                    result = nullableListOfTop20ListItemAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent result leaves the mask at -1, so the defaults constructor yields an empty
        // list. A present but null result clears bit 0 and passes null straight through.
        return if (mask0 == 0xfffffffe.toInt()) {
            Top20List(
                result = result
            )
        } else {
            // Looked up once and reused; the trailing int and marker match Kotlin's synthetic
            // defaults constructor.
            val localConstructor: Constructor<Top20List> = this.constructorRef
                ?: Top20List::class.java.getDeclaredConstructor(
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            localConstructor.newInstance(
                result,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Top20List?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        nullableListOfTop20ListItemAdapter.toJson(writer, value.result)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 31 is the exact length of GeneratedJsonAdapter(Top20List): 21 plus 9 plus 1.
        return buildString(31) {
            append("GeneratedJsonAdapter(").append("Top20List").append(')')
        }
    }
}
