/*
 * Reads and writes WhatsNew as a JSON object with the keys version_code and message, delegating
 * the number and the message list to adapters obtained from Moshi. Both fields are required, and
 * fromJson collects them while scanning keys and builds the object only after the closing brace.
 */
package cc.elrotia.app.vo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class WhatsNewJsonAdapter(moshi: Moshi) : JsonAdapter<WhatsNew>() {

    private val options: JsonReader.Options = JsonReader.Options.of("version_code", "message")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "versionCode")

    /**
     * The parameterized List type makes Moshi supply an adapter that handles each element as a
     * WhatsNewMessage.
     */
    private val listOfWhatsNewMessageAdapter: JsonAdapter<List<WhatsNewMessage>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, WhatsNewMessage::class.java),
            emptySet(), "message"
        )

    override fun fromJson(reader: JsonReader): WhatsNew {
        var versionCode: Int? = null
        var message: List<WhatsNewMessage>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value and a JSON null throws unexpectedNull. A
            // key not in options gives -1 and is skipped along with its value.
            when (reader.selectName(options)) {
                0 -> versionCode =
                    intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "versionCode",
                        "version_code",
                        reader
                    )
                1 -> message =
                    listOfWhatsNewMessageAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "message",
                        "message",
                        reader
                    )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the input leaves its variable null, which throws missingProperty
        // naming both the Kotlin property and its JSON key.
        return WhatsNew(
            versionCode ?: throw Util.missingProperty(
                "versionCode",
                "version_code",
                reader
            ), message ?: throw Util.missingProperty("message", "message", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: WhatsNew?) {
        requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("version_code")
        intAdapter.toJson(writer, value_.versionCode)
        writer.name("message")
        listOfWhatsNewMessageAdapter.toJson(writer, value_.message)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(WhatsNew)"
    }
}
