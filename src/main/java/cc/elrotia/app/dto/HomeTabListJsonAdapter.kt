/*
 * Reads and writes HomeTabList, a JSON object whose only key "result" holds a possibly null array
 * of HomeTabListItem. Each element is delegated to the item adapter that Moshi resolves. fromJson
 * records in a one-bit mask whether "result" appeared, and uses that mask to pick either the
 * direct constructor or the cached defaults constructor.
 */
package cc.elrotia.app.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HomeTabListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HomeTabList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("result")

    /**
     * Built from the parameterized type List<HomeTabListItem>, so Moshi supplies a list adapter
     * that converts each element with the item's adapter.
     */
    private val nullableListOfHomeTabListItemAdapter: JsonAdapter<List<HomeTabListItem>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, HomeTabListItem::class.java),
            emptySet(), "result")

    @Volatile
    private var constructorRef: Constructor<HomeTabList>? = null

    override fun fromJson(reader: JsonReader): HomeTabList {
        var result: List<HomeTabListItem>? = null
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
                    result = nullableListOfHomeTabListItemAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe means "result" was present, even if its value was null; an absent key leaves
        // mask0 at -1, and the defaults constructor fills result.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return HomeTabList(
                    result = result
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<HomeTabList> = this.constructorRef ?:
                    HomeTabList::class.java.getDeclaredConstructor(
                        List::class.java,
                        Int::class.javaPrimitiveType!!,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // A mask0 of -1 marks the parameter as absent, so the null result passed here is
            // ignored in favour of the default.
            return localConstructor.newInstance(
                result,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: HomeTabList?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        // A null list is handed to the writer as a JSON null.
        nullableListOfHomeTabListItemAdapter.toJson(writer, value.result)
        writer.endObject()
    }

    /**
     * 33 is the exact length: 21 prefix characters, 11 for the name and one parenthesis.
     */
    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("HomeTabList").append(')') }
}
