/*
 * Converts TrackList to and from a JSON object whose only key is result, which holds an array of
 * track items. The list adapter is requested for MutableList of TrackListItem, so each element
 * goes through whatever adapter Moshi supplies for that item type. A missing result key produces
 * the class default, an empty list, through a cached reflective constructor.
 */
package cc.elrotia.app.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TrackListJsonAdapter(moshi: Moshi) : JsonAdapter<TrackList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("result")

    private val listOfTrackListItemAdapter: JsonAdapter<List<TrackListItem>> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java, TrackListItem::class.java), emptySet(), "result")

    @Volatile
    private var constructorRef: Constructor<TrackList>? = null

    override fun fromJson(reader: JsonReader): TrackList {
        var result: List<TrackListItem>? = null
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    result = listOfTrackListItemAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("result", "result", reader)
                    // -2 equals 1.inv(), the same bit clear that the other adapters write for
                    // their first key.
                    mask0 = mask0 and -2
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Without a result key the mask stays -1, and the else branch builds TrackList with its
        // empty default list. A JSON null for result has already thrown above, so it never reaches
        // this point.
        return if (mask0 == -2) {


            TrackList(
                    result!!
            )
        } else {
            val localConstructor = this.constructorRef ?:
                TrackList::class.java.getDeclaredConstructor(List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            localConstructor.newInstance(result,
                    mask0,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value: TrackList?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("result")
        listOfTrackListItemAdapter.toJson(writer, value.result)

        writer.endObject()
    }

    override fun toString(): String = buildString(34) {
         append("GeneratedJsonAdapter(").append("TrackList").append(')')
    }
}
