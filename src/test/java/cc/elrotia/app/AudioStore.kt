/*
 * Answers MediaStore audio URIs from one SQLite table held in memory. install registers it under
 * MediaStore's authority for the current test. put writes a small file and inserts its row through
 * the content resolver. Insert and delete notify the resolver so registered observers hear of
 * changes, and a uri that ends in a row id narrows the selection to that row.
 */
package cc.elrotia.app

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.MediaStore
import java.io.File
import org.robolectric.Robolectric

/** MediaStore's audio table as a device keeps it; deleting a row deletes its file. */
class AudioStore : ContentProvider() {
    /**
     * create(null) opens an in-memory database, so rows last only as long as this provider. The
     * column defaults make rows music, with zero duration and album 0.
     */
    private val db = SQLiteDatabase.create(null).apply {
        execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album_id INTEGER DEFAULT 0, album TEXT, " +
                "date_modified INTEGER, duration INTEGER DEFAULT 0, _data TEXT, is_music INTEGER DEFAULT 1, is_ringtone INTEGER)")
    }

    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null

    /**
     * Example: ".../audio/media/7" with selection "is_music = 1" gives "_id = 7 AND (is_music =
     * 1)". Without a numeric last segment, the selection passes through unchanged.
     */
    private fun where(uri: Uri, selection: String?) = uri.lastPathSegment?.toLongOrNull()?.let { id ->
        "_id = $id" + (selection?.let { " AND ($it)" } ?: "")
    } ?: selection

    /**
     * For EXTERNAL_CONTENT_URI the path segments are external, audio and media, so index 2 is
     * checked. Any other uri answers null.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
        if (uri.pathSegments.getOrNull(2) != "media") null else db.query("audio", projection, where(uri, selection), args, null, null, sort)

    override fun insert(uri: Uri, values: ContentValues?): Uri =
        ContentUris.withAppendedId(uri, db.insert("audio", null, values)).also { context!!.contentResolver.notifyChange(uri, null) }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) =
        db.update("audio", values, where(uri, selection), args)

    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int {
        // Files are removed first, while the matching rows can still be read. A uri whose query
        // returns null fails the !!.
        query(uri, arrayOf("_data"), selection, args, null)!!.use { while (it.moveToNext()) File(it.getString(0)).delete() }
        return db.delete("audio", where(uri, selection), args).also { context!!.contentResolver.notifyChange(uri, null) }
    }

    companion object {
        fun install() {
            Robolectric.setupContentProvider(AudioStore::class.java, MediaStore.AUTHORITY)
        }

        /** An audio file on the device, as MediaStore lists it. */
        fun put(context: Context, title: String, modified: Long, music: Boolean = true, file: File = File(context.getExternalFilesDir(null), "$title.mp3")): Uri {
            file.writeText("audio")
            // The resolver reaches this provider only after install has run.
            return context.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
                put(MediaStore.Audio.Media.TITLE, title)
                put(MediaStore.Audio.Media.ARTIST, "")
                put(MediaStore.Audio.Media.ALBUM, "")
                put(MediaStore.Audio.Media.DURATION, 60_000L)
                put(MediaStore.Audio.Media.DATE_MODIFIED, modified)
                put(MediaStore.Audio.Media.DATA, file.path)
                put(MediaStore.Audio.Media.IS_MUSIC, if (music) 1 else 0)
            })!!
        }
    }
}
