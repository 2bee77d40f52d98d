/*
 * Converts between JSON objects and CategoryNewSingleItem with Moshi, mapping display_name to a
 * string and music_list to a list of NewSingleDataItem. fromJson tracks which keys appeared in a
 * bit mask and skips unknown keys. When both keys are present it calls the constructor directly.
 * When a key is missing it uses a cached reflective constructor, which applies the data class
 * defaults of an empty name or an empty list. toJson always writes both keys.
 */
package cc.elrotia.app.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CategoryNewSingleItemJsonAdapter(moshi: Moshi) : JsonAdapter<CategoryNewSingleItem>() {
  private val options: JsonReader.Options = JsonReader.Options.of("display_name", "music_list")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "displayName")

  /**
   * Built from a parameterized List type, so each element goes through Moshi's adapter for
   * NewSingleDataItem.
   */
  private val listOfNewSingleDataItemAdapter: JsonAdapter<List<NewSingleDataItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, NewSingleDataItem::class.java),
      emptySet(), "musicList")

  @Volatile
  private var constructorRef: Constructor<CategoryNewSingleItem>? = null

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("CategoryNewSingleItem").append(')') }

  override fun fromJson(reader: JsonReader): CategoryNewSingleItem {
    // Bit 0 is cleared when display_name is read and bit 1 when music_list is read. Bits still set
    // afterwards mark parameters that fall back to their defaults.
    var mask0 = -1
    var displayName: String? = null
    var musicList: List<NewSingleDataItem>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName",
              "display_name", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            musicList = listOfNewSingleDataItemAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("musicList", "music_list", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means both keys were seen. For example, JSON with only display_name leaves
    // 0xfffffffe, so bit 1 stays set and musicList becomes the empty default list.
    return if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      CategoryNewSingleItem(
         displayName = displayName!!,
         musicList = musicList!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<CategoryNewSingleItem> = this.constructorRef ?:
          CategoryNewSingleItem::class.java.getDeclaredConstructor(String::class.java,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      localConstructor.newInstance(
          displayName,
          musicList,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: CategoryNewSingleItem?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("display_name")
    stringAdapter.toJson(writer, value.displayName)
    writer.name("music_list")
    listOfNewSingleDataItemAdapter.toJson(writer, value.musicList)
    writer.endObject()
  }
}
