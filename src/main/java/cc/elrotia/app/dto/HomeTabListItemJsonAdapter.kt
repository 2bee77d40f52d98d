/*
 * Converts between JSON objects and HomeTabListItem values with Moshi, reading and writing each of
 * the nine keys as a nullable string. fromJson walks the object once, stores each recognised key
 * in a local and clears that key's bit in a mask. It then builds the item through the plain
 * constructor when all nine keys appeared. Otherwise it uses the Kotlin defaults constructor,
 * cached in constructorRef, so absent keys take their declared defaults. toJson writes the nine
 * keys back in the same fixed order.
 */
package cc.elrotia.app.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HomeTabListItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HomeTabListItem>() {
    /**
     * The key order here fixes the index selectName returns, which the when branches and the mask
     * bits rely on: "title" is index 0 and bit 0x1, and "avatar" is index 8 and bit 0x100.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "source", "duration",
            "thumbnail", "viewCount", "publishedAt", "channelTitle", "channelId", "avatar")

    /**
     * One adapter serves all nine keys because they share the String? type; the "title" argument
     * only names the property in error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "title")

    @Volatile
    private var constructorRef: Constructor<HomeTabListItem>? = null

    override fun fromJson(reader: JsonReader): HomeTabListItem {
        var title: String? = null
        var source: String? = null
        var duration: String? = null
        var thumbnail: String? = null
        var viewCount: String? = null
        var publishedAt: String? = null
        var channelTitle: String? = null
        var channelId: String? = null
        var avatar: String? = null
        // Starts with every bit set; each key found clears its bit, so a bit still set marks a
        // parameter that must take its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key is read again, and its later value replaces the earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null still clears the bit, so it yields null rather than
                    // the property's default.
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    source = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    duration = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    thumbnail = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    viewCount = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    publishedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    channelTitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    channelId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000080.inv()
                }
                8 -> {
                    avatar = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000100.inv()
                }
            }
        }
        reader.endObject()
        // The low nine bits are all clear only when every key was seen. For example, a body with
        // only "title" and "avatar" leaves mask0 at 0xfffffefe, so the reflective branch runs with
        // bits 1 through 7 set.
        if (mask0 == 0xfffffe00.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return HomeTabListItem(
                    title = title,
                    source = source,
                    duration = duration,
                    thumbnail = thumbnail,
                    viewCount = viewCount,
                    publishedAt = publishedAt,
                    channelTitle = channelTitle,
                    channelId = channelId,
                    avatar = avatar
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<HomeTabListItem> = this.constructorRef ?:
                    HomeTabListItem::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType!!,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // The arguments mirror the lookup above: nine strings, the mask as a primitive int,
            // and a null for the marker parameter that only distinguishes the synthetic signature.
            return localConstructor.newInstance(
                title,
                source,
                duration,
                thumbnail,
                viewCount,
                publishedAt,
                channelTitle,
                channelId,
                avatar,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: HomeTabListItem?) {
        // Null is rejected rather than written, so callers that may hold null need the nullSafe
        // wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        // A null property is handed to the writer as a JSON null, which the writer drops together
        // with its name unless it serializes nulls.
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("source")
        nullableStringAdapter.toJson(writer, value.source)
        writer.name("duration")
        nullableStringAdapter.toJson(writer, value.duration)
        writer.name("thumbnail")
        nullableStringAdapter.toJson(writer, value.thumbnail)
        writer.name("viewCount")
        nullableStringAdapter.toJson(writer, value.viewCount)
        writer.name("publishedAt")
        nullableStringAdapter.toJson(writer, value.publishedAt)
        writer.name("channelTitle")
        nullableStringAdapter.toJson(writer, value.channelTitle)
        writer.name("channelId")
        nullableStringAdapter.toJson(writer, value.channelId)
        writer.name("avatar")
        nullableStringAdapter.toJson(writer, value.avatar)
        writer.endObject()
    }

    /**
     * The capacity 37 is the exact length of the result: 21 prefix characters, 15 for the type
     * name and the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("HomeTabListItem").append(')') }
}
