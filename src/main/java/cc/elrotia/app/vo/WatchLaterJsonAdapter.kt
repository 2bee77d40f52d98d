/*
 * Reads and writes WatchLater as a JSON object with one key per constructor field, using string,
 * long and boolean adapters fetched once from Moshi. fromJson records which keys it saw in a bit
 * mask. When all eight keys are present it calls the constructor directly; otherwise it calls
 * Kotlin's default-argument constructor through cached reflection, so absent fields take their
 * declared defaults. toJson always writes all eight keys, so its output takes the direct path when
 * read back.
 */
package cc.elrotia.app.vo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WatchLaterJsonAdapter(moshi: Moshi) : JsonAdapter<WatchLater>() {

    /**
     * selectName returns the index of the matched key in this list, so the order here fixes the
     * case numbers and the mask bits used in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("videoUrl", "title", "thumbnail", "duration", "artist",
            "viewCount", "createTime", "isDownloading")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "videoUrl")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "createTime")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isDownloading")

    /**
     * Caches the default-argument constructor after the first partial object has been read; it is
     * volatile so that a thread sees a reference stored by another thread.
     */
    @Volatile
    private var constructorRef: Constructor<WatchLater>? = null

    override fun fromJson(reader: JsonReader): WatchLater {
        var videoUrl: String? = null
        var title: String? = null
        var thumbnail: String? = null
        var duration: String? = null
        var artist: String? = null
        var viewCount: String? = null
        // These starting values never become field values: the direct path needs every key to have
        // been read, and on the reflective path an absent field's set bit makes the constructor
        // use its default instead.
        var createTime: Long? = 0L
        var isDownloading: Boolean? = false

        // Iterate through Json keys.
        reader.beginObject()

        // Used to identify keys found; a cleared bit means the key was present.
        var mask = -1

        // A key repeated in the input is read again, so the last value wins, and a JSON null for
        // any known key throws rather than falling back to a default.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    videoUrl = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("videoUrl", "videoUrl", reader)
                    // Clear the bit indicating videoUrl has been retrieved.
                    mask = mask and 0x01.inv()
                }
                1 -> {
                    title = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("title", "title", reader)
                    // Clear the bit indicating title has been retrieved.
                    mask = mask and 0x02.inv()
                }
                2 -> {
                    thumbnail = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("thumbnail", "thumbnail", reader)
                    // Clear the bit indicating thumbnail has been retrieved.
                    mask = mask and 0x04.inv()
                }
                3 -> {
                    duration = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("duration", "duration", reader)
                    // Clear the bit indicating duration has been retrieved.
                    mask = mask and 0x08.inv()
                }
                4 -> {
                    artist = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("artist", "artist", reader)
                    // Clear the bit indicating artist has been retrieved.
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    viewCount = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("viewCount", "viewCount", reader)
                    // Clear the bit indicating viewCount has been retrieved.
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    createTime = longAdapter.fromJson(reader)
                        // Clear the bit indicating createTime has been retrieved.
                        ?: throw Util.unexpectedNull("createTime", "createTime", reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    isDownloading = booleanAdapter.fromJson(reader)
                        // Clear the bit indicating isDownloading has been retrieved.
                        ?: throw Util.unexpectedNull("isDownloading", "isDownloading", reader)
                    mask = mask and 0x80.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All keys present: call the primary constructor directly.
        if (mask == -256) {
            return WatchLater(
                videoUrl!!,
                title!!,
                thumbnail!!,
                duration!!,
                artist!!,
                viewCount!!,
                createTime!!,
                isDownloading!!)


        } else {
            // Reflections retrieval for default value instantiation of Kotlin classes.
            @Suppress("DEPRECATION")
            var ctor = constructorRef
            // Kotlin's default-argument constructor takes the eight fields, an Int mask whose set
            // bits mark the parameters to default, and a marker argument passed as null.
            if (ctor == null) {
                ctor = WatchLater::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Long::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = ctor
            }
            // Example: input holding only videoUrl and title leaves mask as -1 with bits 0 and 1
            // cleared, which is -4. Bits 2 to 7 then tell the constructor to use defaults for
            // thumbnail through isDownloading, including a createTime taken from the clock at
            // decode time.
            return ctor.newInstance(videoUrl, title, thumbnail, duration, artist, viewCount, createTime, isDownloading, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: WatchLater?) {
        // A null value throws IllegalArgumentException here; wrapping the adapter with nullSafe is
        // what allows null to be written.
        requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("videoUrl")
        stringAdapter.toJson(writer, value_.videoUrl)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("thumbnail")
        stringAdapter.toJson(writer, value_.thumbnail)
        writer.name("duration")
        stringAdapter.toJson(writer, value_.duration)
        writer.name("artist")
        stringAdapter.toJson(writer, value_.artist)
        writer.name("viewCount")
        stringAdapter.toJson(writer, value_.viewCount)
        writer.name("createTime")
        longAdapter.toJson(writer, value_.createTime)
        writer.name("isDownloading")
        booleanAdapter.toJson(writer, value_.isDownloading)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(WatchLater)"
    }
}
