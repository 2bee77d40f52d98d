/*
 * Converts MusicNewWeekList to and from JSON for Moshi. The result array is passed to a list
 * adapter that Moshi supplies for MusicNewWeekItem. The same one-bit mask scheme as the item
 * adapter tells an absent key from a present one.
 */
package cc.elrotia.app.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class MusicNewWeekListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MusicNewWeekList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("result")

    private val nullableListOfMusicNewWeekItemAdapter: JsonAdapter<List<MusicNewWeekItem>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MusicNewWeekItem::class.java),
        emptySet(), "result")

    /**
     * Caches the defaults constructor, with parameters (List, Int mask, marker); it is needed only
     * when the result key is absent.
     */
    @Volatile
    private var constructorRef: Constructor<MusicNewWeekList>? = null

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("MusicNewWeekList").append(')')
    }

    override fun fromJson(reader: JsonReader): MusicNewWeekList {
        var result0: List<MusicNewWeekItem>? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null is stored here rather than rejected, because result is nullable,
                    // and the bit is cleared all the same.
                    result0 = nullableListOfMusicNewWeekItemAdapter.fromJson(reader)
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
        // Example: {"result": null} clears bit 0, so mask0 is 0xfffffffe and the plain constructor
        // sets result to null. {} leaves mask0 at -1, so the defaults constructor sets result to
        // emptyList().
        return if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            MusicNewWeekList(
                result = result0
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            (this.constructorRef ?: MusicNewWeekList::class.java
            .getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }).newInstance(result0,
                mask0, /* DefaultConstructorMarker */ null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: MusicNewWeekList?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        // The result key is always written, even when the list is null.
        nullableListOfMusicNewWeekItemAdapter.toJson(writer, value_.result)
        writer.endObject()
    }
}
