/*
 * Converts between JSON objects and CategoryListItem with Moshi, mapping the keys category,
 * display_name, img_url and preview_url to four string properties. fromJson accepts keys in any
 * order and skips unknown ones. It records which of the four keys it saw in a bit mask. The mask
 * then selects either the plain constructor or a cached reflective one that fills absent
 * properties from their Kotlin defaults. toJson writes all four keys in a fixed order.
 */
package cc.elrotia.app.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CategoryListItemJsonAdapter(moshi: Moshi) : JsonAdapter<CategoryListItem>() {
  /**
   * The position of each name here is the number selectName returns in fromJson, so this order
   * must match the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("category", "display_name",
      "img_url", "preview_url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "category")

  @Volatile
  private var constructorRef: Constructor<CategoryListItem>? = null

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("CategoryListItem").append(')') }

  override fun fromJson(reader: JsonReader): CategoryListItem {
    // Starts with all bits set, and each key that is read clears its own bit, from bit 0 for
    // category to bit 3 for preview_url. A duplicate key overwrites the earlier value and clears
    // the same bit again.
    var mask0 = -1
    var category: String? = null
    var displayName: String? = null
    var imgUrl: String? = null
    var previewUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null is rejected rather than stored, so a key that is present always
          // yields a non-null string.
          category = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("category",
              "category", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName",
              "display_name", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
            imgUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imgUrl",
              "img_url", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          previewUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("previewUrl",
              "preview_url", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 means all four low bits were cleared. For example, JSON with only category and
    // img_url leaves 0xfffffffa, so the reflective path runs with bits 1 and 3 set, and
    // displayName and previewUrl take their defaults.
    return if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      CategoryListItem(
         category = category!!,
         displayName = displayName!!,
         imgUrl = imgUrl!!,
         previewUrl = previewUrl!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<CategoryListItem> = this.constructorRef ?:
          CategoryListItem::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          category,
          displayName,
          imgUrl,
          previewUrl,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: CategoryListItem?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("category")
    stringAdapter.toJson(writer, value.category)
    writer.name("display_name")
    stringAdapter.toJson(writer, value.displayName)
    writer.name("img_url")
    stringAdapter.toJson(writer, value.imgUrl)
    writer.name("preview_url")
    stringAdapter.toJson(writer, value.previewUrl)
    writer.endObject()
  }
}
