/*
 * Converts WhatsNewMessage to and from JSON using the snake_case keys. Reading walks the object
 * once, routes each key by its index in options to an adapter built from the given Moshi, and
 * builds the message only after the object ends. Writing emits all five keys in a fixed order. One
 * String adapter serves both titles, and one list adapter serves both message lists.
 */
package cc.elrotia.app.vo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util


class WhatsNewMessageJsonAdapter(moshi: Moshi): JsonAdapter<WhatsNewMessage>() {
    
    /**
     * Each name's index here is its case number in the when in fromJson, so reordering these names
     * breaks the mapping; for example, "new_feature_message" is index 2.
     */
    val options: JsonReader.Options = JsonReader.Options.of("language", "new_feature_title", "new_feature_message",
            "upcoming_feature_title", "upcoming_feature_message")
    
    val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "language")
    
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "newFeatureTitle")
    
    val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(
            List::class.java, String::class.java), emptySet(), "newFeatureMsg")
    
    override fun fromJson(reader: JsonReader): WhatsNewMessage? {
        var language: String? = null
        var newFeatureTitle: String? = null
        var newFeatureMsg: List<String>? = null
        var upcomingFeatureTitle: String? = null
        var upcomingFeatureMsg: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a key not in options, and a repeated key overwrites the
            // value read earlier.
            when (reader.selectName(options)) {
                0 -> language = nullableStringAdapter.fromJson(reader)
                // A JSON null for a required field throws at once, instead of waiting for the
                // missing-property check below.
                1 -> newFeatureTitle = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("newFeatureTitle", "new_feature_title", reader)
                2 -> newFeatureMsg = listOfStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("newFeatureMsg", "new_feature_message", reader)
                3 -> upcomingFeatureTitle = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("upcomingFeatureTitle", "upcoming_feature_title", reader)
                4 -> upcomingFeatureMsg = listOfStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("upcomingFeatureMsg", "upcoming_feature_message", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any required field still null here never appeared in the object, so it throws
        // missingProperty; language stays null when it is absent or null.
        return WhatsNewMessage(
                language = language,
                newFeatureTitle = newFeatureTitle ?: throw Util.missingProperty("newFeatureTitle", "new_feature_title", reader),
                newFeatureMsg = newFeatureMsg ?: throw Util.missingProperty("newFeatureMsg", "new_feature_message", reader),
                upcomingFeatureTitle = upcomingFeatureTitle ?: throw Util.missingProperty("upcomingFeatureTitle",
                        "upcoming_feature_title", reader),
                upcomingFeatureMsg = upcomingFeatureMsg ?: throw Util.missingProperty("upcomingFeatureMsg",
                        "upcoming_feature_message", reader)
        )
    }
    
    override fun toJson(writer: JsonWriter, value_: WhatsNewMessage?) {
        // A null value fails with IllegalArgumentException instead of being written as JSON null;
        // a nullSafe() wrapper handles null before this runs.
        requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("language")
        nullableStringAdapter.toJson(writer, value_.language)
        writer.name("new_feature_title")
        stringAdapter.toJson(writer, value_.newFeatureTitle)
        writer.name("new_feature_message")
        listOfStringAdapter.toJson(writer, value_.newFeatureMsg)
        writer.name("upcoming_feature_title")
        stringAdapter.toJson(writer, value_.upcomingFeatureTitle)
        writer.name("upcoming_feature_message")
        listOfStringAdapter.toJson(writer, value_.upcomingFeatureMsg)
        writer.endObject()
    }
    
    /**
     * Fixed label shown when the adapter is printed, for example in logs or while debugging.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(WhatsNewMessage)"
    }
}
