/*
 * Moshi adapter that maps ArtistData to and from a JSON object with a single "result" key.
 * fromJson reads the known key, skips any others, and records in a bitmask which constructor
 * arguments were supplied. A full mask calls the constructor directly; otherwise a cached
 * reflective defaults constructor fills in what is missing. toJson writes "result" on every call.
 */
package cc.elrotia.app.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ArtistDataJsonAdapter(moshi: Moshi) : JsonAdapter<ArtistData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("result")

    private val listOfArtistItemAdapter: JsonAdapter<List<ArtistItem>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                ArtistItem::class.java,
            ),
            emptySet(),
            "list",
        )

    @Volatile
    private var constructorRef: Constructor<ArtistData>? = null

    override fun fromJson(reader: JsonReader): ArtistData {
        var list: List<ArtistItem>? = null
        // Starts with all bits set; clearing bit 0 marks list as read, and any bit left set tells
        // the defaults constructor to use that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // A JSON null under "result" throws here instead of falling back to the
                    // default.
                    list = this.listOfArtistItemAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "list",
                            "result",
                            reader,
                        )
                    mask0 = mask0 and 1.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFE has only bit 0 cleared, meaning "result" was read, so every argument is
        // known.
        return if (mask0 == 0xFFFFFFFE.toInt()) {
            @Suppress("UNCHECKED_CAST")
            ArtistData(
                list as List<ArtistItem>,
            )
        } else {
            // The synthetic (list, mask, marker) constructor is looked up once and cached; for
            // example, with no "result" key mask0 stays -1, bit 0 is set, and list takes its
            // emptyList() default.
            val localConstructor = this.constructorRef ?: ArtistData::class.java.getDeclaredConstructor(
                MutableList::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            )
                .also { this.constructorRef = it }
            localConstructor.newInstance(
                list,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ArtistData?) {
        requireNotNull(value) { "value was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("result")
        this.listOfArtistItemAdapter.toJson(writer, value.list)
        writer.endObject()
    }

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("ArtistData").append(')')
    }
}
