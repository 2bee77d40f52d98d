/*
 * Converts NewSingleDataItem to and from a JSON object with Moshi, using the keys playlist_url,
 * ytb_id, name, artist and isWatchLater. fromJson matches each key to an index in options and
 * decodes its value with the shared string or boolean adapter. It also clears one bit of a mask
 * for each key it sees. After the object ends, the mask decides between the plain constructor and
 * a reflectively found defaults constructor, which is cached in constructorRef. toJson writes the
 * same five keys back in a fixed order.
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
 * NewSingleDataItem 的 JsonAdapter, youtubeVid 对应 json 字段 ytb_id
 *
 */
class NewSingleDataItemJsonAdapter(moshi: Moshi) : JsonAdapter<NewSingleDataItem>() {

    /**
     * The index order here is the contract with the when branches in fromJson: 0 is playlist_url,
     * 1 is ytb_id, and so on up to 4 for isWatchLater.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "playlist_url",
            "ytb_id",
            "name",
            "artist",
            "isWatchLater"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "playlistUrl")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "isWatchLater")

    /**
     * Looked up on the first read that lacks a key, then reused; concurrent first calls may each
     * look it up, and whichever result is stored serves later calls.
     */
    @Volatile
    private var constructorRef: Constructor<NewSingleDataItem>? = null

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): NewSingleDataItem? {
        var playlistUrl: String? = null
        var youtubevid: String? = null
        var name: String? = null
        var artist: String? = null
        var isWatchLater: Boolean? = false // 给个默认值吧
        // All bits start set, and each key read clears its own bit (0x1 for playlist_url up to
        // 0x10 for isWatchLater), so a bit still set marks a key absent from the JSON.
        var mask0 = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    playlistUrl = stringAdapter.fromJson(reader)
                    if (playlistUrl == null) {
                        // An explicit JSON null is rejected with a JsonDataException rather than
                        // stored, while a repeated key simply overwrites the earlier value.
                        throw Util.unexpectedNull("playlistUrl", "playlist_url",
                                reader)
                    }
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    youtubevid = stringAdapter.fromJson(reader)
                    if (youtubevid == null) {
                        throw Util.unexpectedNull("youtubeVid", "ytb_id",
                                reader)
                    }
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    artist = stringAdapter.fromJson(reader)
                    if (artist == null) {
                        throw Util.unexpectedNull("artist", "artist", reader)
                    }
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    isWatchLater = booleanAdapter.fromJson(reader)
                    if (isWatchLater == null) {
                        throw Util.unexpectedNull("isWatchLater", "isWatchLater", reader)
                    }
                    mask0 = mask0 and 0x10.inv()
                }
            }
        }

        reader.endObject()
        // With all five keys present the mask is -1 with bits 0x1F cleared, which is -32 (-0x20),
        // so every local is non-null and the direct constructor can be called.
        return if (mask0 == -0x20) {
            // All parameters with defaults are set, invoke the constructor directly
            NewSingleDataItem(
                    playlistUrl!!,
                    youtubevid!!,
                    name!!,
                    artist!!,
                    isWatchLater!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<NewSingleDataItem> = this.constructorRef ?:
            NewSingleDataItem::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // The mask tells the defaults constructor which arguments were absent; for a missing
            // key its local (null, or false for isWatchLater) is passed as is, and the trailing
            // null fills the marker parameter.
            localConstructor.newInstance(
                    playlistUrl,
                    youtubevid,
                    name,
                    artist,
                    isWatchLater,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: NewSingleDataItem?) {
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Every property is written, even one equal to a default, so the output always carries all
        // five keys in options order, with youtubeVid under ytb_id.
        writer.beginObject()
        writer.name("playlist_url")
        stringAdapter.toJson(writer, value_!!.playlistUrl)
        writer.name("ytb_id")
        stringAdapter.toJson(writer, value_.youtubeVid)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("artist")
        stringAdapter.toJson(writer, value_.artist)
        writer.name("isWatchLater")
        booleanAdapter.toJson(writer, value_.isWatchLater)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(NewSingleDataItem)"
}
