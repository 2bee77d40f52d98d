/*
 * Converts MusicNewWeekResponse to and from a JSON object with keys data, err_code, message and
 * status, passing each value to an adapter taken from Moshi. fromJson gathers the fields into
 * locals and records in a bitmask which keys appeared. If every key appeared, it builds the result
 * with the plain constructor; otherwise it uses a cached reflective constructor that applies the
 * property defaults. toJson writes the same keys in a fixed order.
 */
package cc.elrotia.app.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "ArrayInDataClass", "EnumEntryName", "RedundantVisibilityModifier")
@kotlin.OptIn(ExperimentalStdlibApi::class)
public class MusicNewWeekResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MusicNewWeekResponse>() {
  /**
   * selectName returns the index in this list, so its order must match the when branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "err_code", "message",
      "status")

  private val nullableMusicNewWeekListAdapter: JsonAdapter<MusicNewWeekList?> =
      moshi.adapter(MusicNewWeekList::class.java, emptySet(), "payload")

  /**
   * Reused for both err_code and status.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "errorCode")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  @Volatile
  private var constructorRef: Constructor<MusicNewWeekResponse>? = null

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("MusicNewWeekResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): MusicNewWeekResponse {
    var payload: MusicNewWeekList? = null
    var errorCode: Int? = 0
    var message: String? = ""
    var status: Int? = 0
    // Each of the low four bits stays set while its key is absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null stores null and still clears the bit, so the default is not
          // applied; a repeated key overwrites the earlier value.
          payload = nullableMusicNewWeekListAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          errorCode = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          status = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: with only data and status present, mask0 ends as 0xfffffff6, so errorCode and
    // message take their defaults 0 and "".
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return MusicNewWeekResponse(
          payload = payload,
          errorCode = errorCode,
          message = message,
          status = status
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: MusicNewWeekResponse::class.java.getDeclaredConstructor(MusicNewWeekList::class.java, Int::class.javaObjectType,
          String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // mask0 marks which parameters take their defaults; the final null fills the marker
      // parameter.
      return localConstructor.newInstance(
          payload,
          errorCode,
          message,
          status,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: MusicNewWeekResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null fields are still named here; whether they appear depends on the writer's serializeNulls
    // setting.
    writer.beginObject()
    writer.name("data")
    nullableMusicNewWeekListAdapter.toJson(writer, value_.payload)
    writer.name("err_code")
    nullableIntAdapter.toJson(writer, value_.errorCode)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("status")
    nullableIntAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
