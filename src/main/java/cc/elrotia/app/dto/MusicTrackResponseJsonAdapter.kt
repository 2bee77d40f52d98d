/*
 * Reads and writes MusicTrackResponse as a JSON object with keys data, err_code, message and
 * status, using a Moshi adapter for each value. fromJson loops over the keys, keeps the values in
 * locals and clears one mask bit per key seen. When all four low bits are cleared, it calls the
 * plain constructor; otherwise a reflective constructor fills in the property defaults. toJson
 * emits all four keys in a fixed order.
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
public class MusicTrackResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MusicTrackResponse>() {
  /**
   * Positions in this list are the numbers matched in fromJson's when, so reordering them would
   * map values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "err_code", "message",
      "status")

  private val nullableTrackListAdapter: JsonAdapter<TrackList?> =
      moshi.adapter(TrackList::class.java, emptySet(), "list")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "errorCode")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  /**
   * Cached after the first lookup, so later partial reads skip the reflective search.
   */
  @Volatile
  private var constructorRef: Constructor<MusicTrackResponse>? = null

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("MusicTrackResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): MusicTrackResponse {
    var list: TrackList? = null
    var errorCode: Int? = 0
    var message: String? = ""
    var status: Int? = 0
    // -1 sets every bit; bits 0x1, 0x2, 0x4 and 0x8 stand for list, errorCode, message and status.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          list = nullableTrackListAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          // A JSON null becomes null rather than the default 0, because the bit is cleared either
          // way.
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
          // skipValue also skips a nested object or array under an unknown key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: a body with only err_code leaves mask0 at 0xfffffffd, so list, message and status
    // fall back to null, "" and 0.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return MusicTrackResponse(
          list = list,
          errorCode = errorCode,
          message = message,
          status = status
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: MusicTrackResponse::class.java.getDeclaredConstructor(TrackList::class.java, Int::class.javaObjectType, String::class.java,
          Int::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Passes mask0 so the constructor applies defaults to exactly the parameters whose bits
      // stayed set, plus null for the marker.
      return localConstructor.newInstance(
          list,
          errorCode,
          message,
          status,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: MusicTrackResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    // Each key is named before its value, following the order of the options list.
    nullableTrackListAdapter.toJson(writer, value_.list)
    writer.name("err_code")
    nullableIntAdapter.toJson(writer, value_.errorCode)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("status")
    nullableIntAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
