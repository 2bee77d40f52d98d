/*
 * Converts TrackListItem to and from a JSON object with keys name, url and artist, all read and
 * written through one non-null String adapter. fromJson records the keys it sees in a bit mask.
 * When every key appears it calls the constructor directly; otherwise it uses a cached reflective
 * constructor so that missing properties take their empty-string defaults. A JSON null for any key
 * throws instead of falling back to the default.
 */
package cc.elrotia.app.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TrackListItemJsonAdapter(moshi: Moshi) : JsonAdapter<TrackListItem>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "url", "artist")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "name")

    @Volatile
    private var constructorRef: Constructor<TrackListItem>? = null

    override fun fromJson(reader: JsonReader): TrackListItem {
        var name: String? = null
        var url: String? = null
        var artist: String? = null
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A repeated key overwrites the earlier value, and clearing an already cleared
                    // bit changes nothing.
                    name = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("name", "name", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    url = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("url", "url", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    artist = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("artist", "artist", reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    // Unknown keys and their values, nested objects included, are skipped so that
                    // extra fields do not fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 means bits 1, 2 and 4 are all cleared. For example, {"name":"a","artist":"b"} leaves
        // -1 & ~1 & ~4 = -6, so the reflective constructor runs and url becomes "".
        return if (mask0 == -8) {

            TrackListItem(
                    name!!,
                    url!!,
                    artist!!
            )
        } else {
            val localConstructor = this.constructorRef ?:
                TrackListItem::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // The int argument tells the constructor which parameters to replace with their
            // defaults, and the null fills the marker parameter slot.
            localConstructor.newInstance(name,
                    url,
                    artist,
                    mask0,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value: TrackListItem?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)

        writer.name("url")
        stringAdapter.toJson(writer, value.url)

        writer.name("artist")
        stringAdapter.toJson(writer, value.artist)

        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
         append("GeneratedJsonAdapter(").append("TrackListItem").append(')')
    }
}
