/*
 * Moshi adapter for ArtistItem objects that have "avatar" and "artist" string keys, with a single
 * String adapter shared by both. fromJson clears one mask bit for each key it finds and rejects
 * JSON nulls. When both keys are present it calls the constructor directly; otherwise a cached
 * reflective defaults constructor supplies the missing fields. toJson writes both keys on every
 * call.
 */
package cc.elrotia.app.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ArtistItemJsonAdapter(moshi: Moshi) : JsonAdapter<ArtistItem>() {
    private val options: JsonReader.Options = JsonReader.Options.of("avatar", "artist")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(
            String::class.java,
            emptySet(),
            "avatar",
        )

    @Volatile
    private var constructorRef: Constructor<ArtistItem>? = null

    override fun fromJson(reader: JsonReader): ArtistItem {
        var avatar: String? = null
        var artist: String? = null
        // Bit 0 tracks avatar and bit 1 tracks artist; a cleared bit means that value came from
        // the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    avatar = this.stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "avatar",
                            "avatar",
                            reader,
                        )
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    artist = this.stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "artist",
                            "artist",
                            reader,
                        )
                    mask0 = mask0 and 2.inv()
                }

                -1 -> {
                    // An unknown key is skipped together with its whole value, nested or not.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFC has bits 0 and 1 cleared, so both keys were read.
        return if (mask0 == 0xFFFFFFFC.toInt()) {
            ArtistItem(
                avatar = avatar as String,
                artist = artist as String,
            )
        } else {
            // Example: with only "artist" present, mask0 is -1 and not 2, which is -3; bit 0 is
            // still set, so the constructor uses the default for avatar and keeps the artist that
            // was read.
            val localConstructor = this.constructorRef ?: ArtistItem::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            )
                .also { this.constructorRef = it }
            localConstructor.newInstance(
                avatar,
                artist,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ArtistItem?) {
        // Throws on a null value instead of writing JSON null.
        requireNotNull(value) { "value was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("avatar")
        this.stringAdapter.toJson(writer, value.avatar)
        writer.name("artist")
        this.stringAdapter.toJson(writer, value.artist)
        writer.endObject()
    }

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("ArtistItem").append(')')
    }
}
