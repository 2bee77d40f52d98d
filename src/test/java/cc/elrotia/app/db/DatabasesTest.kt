/*
 * Checks the app's Room databases against real SQLite under Robolectric. Each database must open
 * and answer a simple read or write, and the download record and video info migrations must carry
 * an existing row through. createOldDatabase writes a file at an old schema version with the plain
 * framework helper. Room then finds that older version and has to run the added migrations to
 * reach its own, and it throws on open if a step in the chain is missing. The builders here must
 * add the same migrations as the app, or the tests check a different path.
 */
package cc.elrotia.app.db

import android.content.Context
import androidx.room.Room
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import cc.elrotia.app.vo.SearchHistory
import cc.elrotia.app.vo.VideoFormat
import cc.elrotia.app.vo.VideoInfo
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabasesTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /** Writes a database file at an old version, as an earlier app version left it. */
    private fun createOldDatabase(name: String, version: Int, create: (SupportSQLiteDatabase) -> Unit) {
        // A bare SupportSQLiteOpenHelper, not Room, so the file holds only the given version and
        // tables, without Room's metadata.
        val config = SupportSQLiteOpenHelper.Configuration.builder(context).name(name)
            .callback(object : SupportSQLiteOpenHelper.Callback(version) {
                override fun onCreate(db: SupportSQLiteDatabase) = create(db)
                // No upgrade happens here, since each file is created fresh at the given version.
                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
            }).build()
        // Reading writableDatabase opens the file, which runs onCreate. Closing releases it before
        // Room opens the same name.
        FrameworkSQLiteOpenHelperFactory().create(config).apply { writableDatabase; close() }
    }

    /** The two databases with migrations, built as the app builds them. */
    private fun downloadRecordDatabase() = Room.databaseBuilder(context, DownloadRecordDatabase::class.java, "download_record")
            .addMigrations(MIGRATION_5_to_6).addMigrations(MIGRATION_6_to_7).addMigrations(MIGRATION_7_8)
            .addMigrations(MIGRATION_DOWNLOAD_RECORD_8_to_9).build()

    private fun videoInfoDatabase() = Room.databaseBuilder(context, VideoInfoDatabase::class.java, "video_info")
            .addMigrations(MIGRATION_VIDEOINFO_2_to_3).build()

    @Test
    fun everyDatabaseOpensAsTheAppBuildsIt() = runBlocking {
        val downloads = downloadRecordDatabase()
        // With no old file, Room creates the current schema directly and the table starts empty.
        assertEquals(0, downloads.DownloadRecordDao().getAllPlayable().size)
        val videoInfo = videoInfoDatabase()
        // The format list is stored with the row and must read back equal to what was written.
        val formats = mutableListOf(VideoFormat(formatId = "140", ext = "m4a", abr = 128))
        videoInfo.VideoInfoDao().insertVideoInfo(VideoInfo("u", "t", "d", 60, "", "mp4", "th", formats))
        assertEquals(formats, videoInfo.VideoInfoDao().getVideoInfo("u")!!.videoFormats)
        val playlists = Room.databaseBuilder(context, PlayListDatabase::class.java, "playlist")
            .fallbackToDestructiveMigration().build()
        assertEquals(0, playlists.playlistDao().playlistsWithSongs().size)
        val library = Room.databaseBuilder(context, LibraryMediaDatabase::class.java, "library_media")
            .fallbackToDestructiveMigration().allowMainThreadQueries().build()
        assertEquals(0, library.libraryMediaDao().getAll().size)
        val watchLater = Room.databaseBuilder(context, WatchLaterDatabase::class.java, "water_later")
            .fallbackToDestructiveMigration().build()
        // getAll returns a Flow here, and first takes its current list.
        assertEquals(0, watchLater.WatchLaterDao().getAll().first().size)
        val history = Room.databaseBuilder(context, SearchHistoryDatabase::class.java, "search_history")
            .fallbackToDestructiveMigration().build()
        history.SearchHistoryDao().insertHistory(SearchHistory(favicon = "", title = "lofi", url = "https://s.example/lofi"))
        // queryTitle matches part of a title, so "of" finds "lofi".
        assertEquals(listOf("lofi"), history.SearchHistoryDao().queryTitle("of"))
        listOf(downloads, videoInfo, playlists, library, watchLater, history).forEach { it.close() }
    }

    @Test
    fun downloadRecordMigrations5To9KeepARow() = runBlocking {
        // The version-5 table with one row. Values follow column order, so pauseCount is 2 and
        // progress is 100.0.
        createOldDatabase("download_record", 5) { db ->
            db.execSQL("CREATE TABLE download_record_table (`url` TEXT NOT NULL, `title` TEXT NOT NULL, " +
                    "`thumbnail` TEXT NOT NULL, `addTimestamp` INTEGER NOT NULL, `progress` REAL NOT NULL, " +
                    "`status` INTEGER NOT NULL, `formatId` TEXT NOT NULL, `videoHeightSize` TEXT NOT NULL, " +
                    "`asr` INTEGER NOT NULL, `fileExtension` TEXT NOT NULL, `processId` TEXT NOT NULL, " +
                    "`isFromIntent` INTEGER NOT NULL, `pauseCount` INTEGER NOT NULL, PRIMARY KEY(`url`, `formatId`))")
            db.execSQL("INSERT INTO download_record_table VALUES ('https://v.example/1', 'Song', 'th', 1000, " +
                    "100.0, 1, '140', '0', 128, 'm4a', '', 0, 2)")
        }
        val db = downloadRecordDatabase()
        // The arguments match the inserted url, format id, height size and asr.
        val record = db.DownloadRecordDao().getRecord("https://v.example/1", "140", "0", 128)!!
        assertEquals("Song", record.title)
        assertEquals(2, record.pauseCount)
        // downloadFrom and duration do not exist at version 5. The migrations give them an empty
        // string and 0.
        assertEquals("", record.downloadFrom)
        assertEquals(0, record.duration)
        // the new folder and name columns start empty: the mark of a record still to migrate
        assertEquals(listOf(record), db.DownloadRecordDao().getAllNeedMigrate().first())
        db.close()
    }

    @Test
    fun videoInfoMigration2To3KeepsARow() = runBlocking {
        // The version-2 table keeps videoFormats as JSON text. The row must come through the
        // 2-to-3 step with its formats parsed.
        createOldDatabase("video_info", 2) { db ->
            db.execSQL("CREATE TABLE video_info_table (`originUrl` TEXT NOT NULL, `title` TEXT NOT NULL, " +
                    "`description` TEXT NOT NULL, `duration` INTEGER NOT NULL, `resolution` TEXT NOT NULL, " +
                    "`fileExtension` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `videoFormats` TEXT, " +
                    "`addTimestamp` INTEGER NOT NULL, PRIMARY KEY(`originUrl`))")
            db.execSQL("INSERT INTO video_info_table VALUES ('https://v.example/2', 'Clip', '', 30, '720p', " +
                    "'mp4', 'th', '[{\"formatId\":\"22\",\"height\":720}]', 5)")
        }
        val db = videoInfoDatabase()
        val info = db.VideoInfoDao().getVideoInfo("https://v.example/2")!!
        assertEquals("Clip", info.title)
        // Only formatId and height are in the JSON, so every other VideoFormat field must equal
        // its Kotlin default.
        assertEquals(listOf(VideoFormat(formatId = "22", height = 720)), info.videoFormats)
        // expireTime is new at version 3 and comes out empty for the old row.
        assertEquals("", info.expireTime)
        db.close()
    }
}
