/*
 * Reads and writes a JSON object with four string keys as a CategoryBannerItem, using one shared
 * String adapter for every value. fromJson matches each name against the options table by index,
 * keeps the last value seen for a repeated key and skips keys it does not know. toJson writes the
 * four keys in a fixed order. All four keys are required, and none may be JSON null.
 */
package cc.elrotia.app.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CategoryBannerItemJsonAdapter(moshi: Moshi) : JsonAdapter<CategoryBannerItem>() {
    /**
     * The index order here is what the when branches in fromJson match on: 0 is img_url, 1
     * ytb_url, 2 sc_url and 3 create_time.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "img_url",
        "ytb_url",
        "sc_url",
        "create_time"
    )

    /**
     * Serves all four fields, though it is looked up under the imgUrl field name.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "imgUrl"
    )


    override fun fromJson(reader: JsonReader): CategoryBannerItem? {
        var imgUrl: String? = null
        var youtubeUrl: String? = null
        var soundCloudUrl: String? = null
        var createTime: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            
            // selectName returns -1 for a name not in options. A JSON null for a known key throws
            // at once rather than leaving the local null.
            when (reader.selectName(options)) {
                0 -> imgUrl = stringAdapter.fromJson(reader)?: throw Util.unexpectedNull("imgUrl",
                    "img_url", reader)
                1 -> youtubeUrl = stringAdapter.fromJson(reader)?: throw Util.unexpectedNull(
                    "youtubeUrl",
                    "ytb_url", reader)
                2 -> soundCloudUrl = stringAdapter.fromJson(reader)?: throw Util.unexpectedNull(
                    "soundCloudUrl",
                    "sc_url", reader)
                3 -> createTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "createTime",
                    "create_time", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the input leaves its local null, which throws here through
        // Util.missingProperty after the whole object has been consumed.
        return CategoryBannerItem(
            imgUrl = imgUrl ?: throw Util.missingProperty("imgUrl", "img_url", reader),
            youtubeUrl = youtubeUrl ?: throw Util.missingProperty("youtubeUrl", "ytb_url",
                reader),
            soundCloudUrl = soundCloudUrl ?: throw Util.missingProperty("soundCloudUrl",
                "sc_url", reader),
            createTime = createTime ?: throw Util.missingProperty("createTime", "create_time",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CategoryBannerItem?) {
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("img_url")
        stringAdapter.toJson(writer, value.imgUrl)
        writer.name("ytb_url")
        stringAdapter.toJson(writer, value.youtubeUrl)
        writer.name("sc_url")
        stringAdapter.toJson(writer, value.soundCloudUrl)
        writer.name("create_time")
        stringAdapter.toJson(writer, value.createTime)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "CategoryBannerItem" + ")"
    }
}
