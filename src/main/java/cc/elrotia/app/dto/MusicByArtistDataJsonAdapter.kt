/*
 * Converts MusicByArtistData to and from JSON, reading the "result" array into its non-null list
 * of TrackListItem. Unlike the nullable adapters beside it, fromJson rejects a JSON null for
 * "result". A missing key sends construction through the cached defaults constructor, so the list
 * defaults to empty.
 */
package cc.elrotia.app.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MusicByArtistDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MusicByArtistData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("result")

    /**
     * A non-nullable list adapter, so a null it returns is caught by the check in fromJson.
     */
    private val listOfTrackListItemAdapter: JsonAdapter<List<TrackListItem>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, TrackListItem::class.java),
            emptySet(), "list")

    @Volatile
    private var constructorRef: Constructor<MusicByArtistData>? = null

    override fun fromJson(reader: JsonReader): MusicByArtistData {
        var list: List<TrackListItem>? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null fails here with a JsonDataException naming the property
                    // "list" and the JSON key "result", instead of becoming an empty list.
                    list = listOfTrackListItemAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("list", "result", reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
            }
        }
        reader.endObject()
        // This branch is reached only when "result" appeared, and then list is non-null, so the
        // cast below cannot meet null.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return MusicByArtistData(
                    list = list as List<TrackListItem>
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<MusicByArtistData> = this.constructorRef ?:
                    MusicByArtistData::class.java.getDeclaredConstructor(
                        List::class.java,
                        Int::class.javaPrimitiveType!!,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // With mask0 at -1, the null list passed here is replaced by the default empty list.
            return localConstructor.newInstance(
                list,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: MusicByArtistData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        // Writes the list as a JSON array under "result", with each element going through the
        // TrackListItem adapter.
        listOfTrackListItemAdapter.toJson(writer, value.list)
        writer.endObject()
    }

    /**
     * 39 is the exact length: 21 prefix characters, 17 for the name and one parenthesis.
     */
    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("MusicByArtistData").append(')') }
}
