/*
 * Reads and writes Top20ListItem as a JSON object with keys title, source, score, duration and
 * thumbnail. fromJson matches each key against options and decodes its value through a string or
 * int adapter from moshi. It records which keys appeared in a bitmask. When all five appeared, the
 * primary constructor is called directly. Otherwise Kotlin's synthetic defaults constructor is
 * found once by reflection, cached in constructorRef, and given the mask so absent properties take
 * their declared defaults.
 */
package cc.elrotia.app.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class Top20ListItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Top20ListItem>() {
    /**
     * The order here fixes the indices selectName returns, title 0 through thumbnail 4, and these
     * must match the when branches below.
     */
    val options: JsonReader.Options = JsonReader.Options.of("title", "source", "score", "duration", "thumbnail")

    val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

    val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "score")

    /**
     * Volatile so a constructor cached by one thread is seen by others; concurrent first calls may
     * each look it up, and the last write stays.
     */
    @Volatile
    var constructorRef: Constructor<Top20ListItem>? = null

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Top20ListItem {
        var title: String? = null
        var source: String? = null
        var score: Int? = null
        var duration: String? = null
        var thumbnail: String? = null
        // Each cleared bit marks a property present in the JSON; set bits fall back to defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key repeated in the JSON overwrites the earlier value. An explicit JSON null
                // stores null and still clears the bit, so the declared default is not applied.
                0 -> {
                    // title
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // source
                    source = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // score
                    score = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // duration
                    duration = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    // thumbnail
                    thumbnail = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: JSON with only title and score clears bits 0 and 2, giving 0xfffffffa rather
        // than 0xffffffe0, so the else branch runs and source, duration and thumbnail get their
        // defaults.
        return if (mask0 == 0xffffffe0.toInt()) {
            Top20ListItem(
                title = title,
                source = source,
                score = score,
                duration = duration,
                thumbnail = thumbnail
            )
        } else {
            // The parameter list is the five properties, then the int mask and the marker type,
            // matching the synthetic constructor Kotlin emits for a class with default values.
            val localConstructor: Constructor<Top20ListItem> = this.constructorRef
                ?: Top20ListItem::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            localConstructor.newInstance(
                title,
                source,
                score,
                duration,
                thumbnail,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Top20ListItem?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("source")
        nullableStringAdapter.toJson(writer, value.source)
        writer.name("score")
        nullableIntAdapter.toJson(writer, value.score)
        writer.name("duration")
        nullableStringAdapter.toJson(writer, value.duration)
        writer.name("thumbnail")
        nullableStringAdapter.toJson(writer, value.thumbnail)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(35) {
            append("GeneratedJsonAdapter(").append("Top20ListItem").append(')')
        }
    }
}
