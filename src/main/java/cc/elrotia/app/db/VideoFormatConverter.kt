/*
 * Room type converters that store a List<VideoFormat> column as JSON text and read it back using
 * kotlinx.serialization's default Json.
 */
package cc.elrotia.app.db

import androidx.room.TypeConverter

import cc.elrotia.app.vo.VideoFormat

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class VideoFormatConverter {
    @TypeConverter
    fun jsonToList(value: String): List<VideoFormat>? {
        // Malformed text, or JSON with unknown keys, makes decodeFromString throw instead of
        // returning null. The text null decodes back to a null list.
        return Json.decodeFromString(value)
    }

    /**
     * A null list is stored as the JSON text null.
     */
    @TypeConverter
    fun convertToString(value: List<VideoFormat>?): String {
        return Json.encodeToString(value)
    }
}
