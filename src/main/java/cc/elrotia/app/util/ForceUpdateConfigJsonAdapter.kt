/*
 * Reads and writes ForceUpdateConfig as a JSON object with "title" and "message" string fields.
 * fromJson walks the object's names through the options table, records which fields were seen in a
 * bitmask, and skips unknown names. It then uses either the plain constructor or a reflective one
 * that fills in defaults. toJson always writes both fields. The reflective constructor is looked
 * up once and kept in constructorRef.
 */
package cc.elrotia.app.util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class ForceUpdateConfigJsonAdapter(moshi: Moshi) : JsonAdapter<ForceUpdateConfig>() {
  public override fun fromJson(reader: JsonReader): ForceUpdateConfig? {
    var title: String? = null
    var message: String? = null
    // Starts with all bits set. Bit 0 clears once title is read, and bit 1 clears once message is
    // read.
    var options = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // A title key present with a JSON null value throws rather than taking the default.
        0 -> {
          title = this.stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("title", "title", reader)
          options = options and 0xfffffffe.toInt()
        }
        1 -> {
          message = this.stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("message", "message", reader)
          options = options and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both bits cleared gives 0xfffffffc. For {"title":"A"} only bit 0 clears and the mask stays
    // 0xfffffffe, so the else branch passes that mask to the default-filling constructor and
    // message becomes "".
    return if (options == 0xfffffffc.toInt()) {
      ForceUpdateConfig(
        title = title as String,
        message = message as String
      )
    } else {
      // The constructor is looked up on first use and reused afterwards through the volatile
      // field.
      val localConstructor: Constructor<ForceUpdateConfig> = this.constructorRef ?:
          ForceUpdateConfig::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          title,
          message,
          options,
          null)
    }
  }

  /**
   * selectName returns 0 for "title" and 1 for "message", matching the branches above.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "message")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  @Volatile
  private var constructorRef: Constructor<ForceUpdateConfig>? = null

  public override fun toJson(writer: JsonWriter, value: ForceUpdateConfig?) {
    if (value == null) {
      // Null values are rejected; wrap the adapter with nullSafe() to allow them.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    this.stringAdapter.toJson(writer, value.title)
    writer.name("message")
    this.stringAdapter.toJson(writer, value.message)
    writer.endObject()
  }

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ForceUpdateConfig").append(')') }
}
