/*
 * Converts MusicNewWeekItem to and from JSON objects for Moshi. fromJson reads each key once,
 * keeps its value in a local and clears that property's bit in a mask. It then builds the item
 * with the plain constructor when all fourteen keys were present. Otherwise it uses Kotlin's
 * defaults constructor, which fills each property whose bit is still set with its declared
 * default. toJson writes all fourteen keys in a fixed order. The options list, the when branches,
 * the bit constants, the reflective parameter list and toJson must all keep the same property
 * order.
 */
package cc.elrotia.app.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class MusicNewWeekItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MusicNewWeekItem>() {
    /**
     * Keys are listed in constructor-parameter order. selectName returns a key's index here, and
     * that index is the bit the matching branch clears, so "video_id" (index 0) clears bit 0 and
     * "itemType" (index 13) clears bit 13. An unlisted key yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("video_id",
        "title",
        "author",
        "published_at",
        "thumbnails",
        "duration",
        "view_count",
        "like_count",
        "comment_count",
        "create_time",
        "isDownloading",
        "isWatchLater",
        "headerTitle",
        "itemType")

    /**
     * The ten String properties share this one adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "videoId")

    /**
     * These adapters are looked up by primitive type and yield boxed values, which the nullable
     * locals in fromJson hold. booleanAdapter serves both flags.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "createTime")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "isDownloading")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "itemType")

    /**
     * Caches the defaults constructor, whose parameters are the fourteen property types, then an
     * Int mask, then the marker type. It is looked up on the first object that lacks some key and
     * reused after that. Two threads may each look it up, and whichever stores last is kept.
     */
    @Volatile
    private var constructorRef: Constructor<MusicNewWeekItem>? = null

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("MusicNewWeekItem").append(')')
    }

    /**
     * A key whose value is JSON null throws the exception from Util.unexpectedNull, naming both
     * the property and the key. A missing key just leaves its default.
     */
    override fun fromJson(reader: JsonReader): MusicNewWeekItem {
        var videoId0: String? = null
        var title0: String? = null
        var author0: String? = null
        var publishedAt0: String? = null
        var thumbnails0: String? = null
        var duration0: String? = null
        var viewCount0: String? = null
        var likeCount0: String? = null
        var commentCount0: String? = null
        // These 0, false and 0 values only fill primitive parameter slots. When their key is
        // absent, the defaults constructor ignores them, so a missing itemType still yields 3, not
        // 0.
        var createTime0: Long? = 0L
        var isDownloading0: Boolean? = false
        var isWatchLater0: Boolean? = false
        var headerTitle0: String? = null
        var itemType0: Int? = 0
        // All 32 bits start set. Each key read clears its own bit, so any bit among 0–13 still set
        // marks a property to default.
        var mask0 = -1
        reader.beginObject()
        // If a key repeats in the object, the later value overwrites the earlier one; its bit is
        // already clear, so the result matches giving the key once.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    videoId0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoId",
                        "video_id", reader)

                    // Clears bit 0 for videoId. Each branch below clears the bit matching its
                    // option index, e.g. 0xffffdfff clears bit 13 for itemType.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    title0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)

                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    author0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("author",
                        "author", reader)

                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    publishedAt0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("publishedAt",
                        "published_at", reader)

                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    thumbnails0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumbnails",
                        "thumbnails", reader)

                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    duration0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
                        "duration", reader)

                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    viewCount0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("viewCount",
                        "view_count", reader)

                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                7 -> {
                    likeCount0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("likeCount",
                        "like_count", reader)

                    mask0 = mask0 and 0xffffff7f.toInt()
                }

                8 -> {
                    commentCount0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("commentCount",
                        "comment_count", reader)

                    mask0 = mask0 and 0xfffffeff.toInt()
                }

                9 -> {
                    createTime0 = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createTime",
                        "create_time", reader)

                    mask0 = mask0 and 0xfffffdff.toInt()
                }

                10 -> {
                    isDownloading0 = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDownloading",
                        "isDownloading", reader)

                    mask0 = mask0 and 0xfffffbff.toInt()
                }

                11 -> {
                    isWatchLater0 = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isWatchLater",
                        "isWatchLater", reader)

                    mask0 = mask0 and 0xfffff7ff.toInt()
                }

                12 -> {
                    headerTitle0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("headerTitle",
                        "headerTitle", reader)

                    mask0 = mask0 and 0xffffefff.toInt()
                }

                13 -> {
                    itemType0 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemType",
                        "itemType", reader)

                    mask0 = mask0 and 0xffffdfff.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName leaves the value unread, so skipValue must follow it for the loop
                    // to resume at the next name.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so that a caller reading further values continues after this
        // object.
        reader.endObject()
        // 0xffffc000 is -1 with bits 0–13 cleared, meaning every key was read; the casts cannot
        // meet null because each branch rejects null. Example: with only video_id and title
        // present, mask0 is 0xfffffffc. The else branch then runs, and the defaults constructor
        // fills the other twelve properties.
        return if (mask0 == 0xffffc000.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            MusicNewWeekItem(
                videoId = videoId0 as String,
                title = title0 as String,
                author = author0 as String,
                publishedAt = publishedAt0 as String,
                thumbnails = thumbnails0 as String,
                duration = duration0 as String,
                viewCount = viewCount0 as String,
                likeCount = likeCount0 as String,
                commentCount = commentCount0 as String,
                createTime = createTime0 as Long,
                isDownloading = isDownloading0 as Boolean,
                isWatchLater = isWatchLater0 as Boolean,
                headerTitle = headerTitle0 as String,
                itemType = itemType0 as Int
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            (this.constructorRef ?: MusicNewWeekItem::class.java
            .getDeclaredConstructor(String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, Long::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }).newInstance(
                videoId0,
                title0,
                author0,
                publishedAt0,
                thumbnails0,
                duration0,
                viewCount0,
                likeCount0,
                commentCount0,
                createTime0,
                isDownloading0,
                isWatchLater0,
                headerTitle0,
                itemType0,
                mask0,
                /* DefaultConstructorMarker */ null)
        }
    }

    /**
     * Writes every property, including the local flags, headerTitle and itemType, under the same
     * key names fromJson accepts. An item written here therefore reads back with nothing
     * defaulted.
     */
    override fun toJson(writer: JsonWriter, value_: MusicNewWeekItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("video_id")
        stringAdapter.toJson(writer, value_.videoId)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("author")
        stringAdapter.toJson(writer, value_.author)
        writer.name("published_at")
        stringAdapter.toJson(writer, value_.publishedAt)
        writer.name("thumbnails")
        stringAdapter.toJson(writer, value_.thumbnails)
        writer.name("duration")
        stringAdapter.toJson(writer, value_.duration)
        writer.name("view_count")
        stringAdapter.toJson(writer, value_.viewCount)
        writer.name("like_count")
        stringAdapter.toJson(writer, value_.likeCount)
        writer.name("comment_count")
        stringAdapter.toJson(writer, value_.commentCount)
        writer.name("create_time")
        longAdapter.toJson(writer, value_.createTime)
        writer.name("isDownloading")
        booleanAdapter.toJson(writer, value_.isDownloading)
        writer.name("isWatchLater")
        booleanAdapter.toJson(writer, value_.isWatchLater)
        writer.name("headerTitle")
        stringAdapter.toJson(writer, value_.headerTitle)
        writer.name("itemType")
        intAdapter.toJson(writer, value_.itemType)
        writer.endObject()
    }
}
