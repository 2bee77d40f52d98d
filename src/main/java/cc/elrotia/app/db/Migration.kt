/*
 * Schema migrations that Room applies when it opens a database file written at an older version.
 * Most add a NOT NULL column with a default, so existing rows stay valid. MIGRATION_6_to_7 instead
 * rebuilds download_record_table to turn the asr column into abr and set a four-column primary
 * key. MIGRATION_VIDEOINFO_2_to_3 alters video_info_table, outside the download record chain from
 * 5 to 9.
 */
package cc.elrotia.app.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

val MIGRATION_VIDEOINFO_2_to_3 = object : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Existing rows get an empty expireTime.
        database.execSQL("ALTER TABLE video_info_table ADD COLUMN expireTime TEXT NOT NULL DEFAULT ''")
    }
}

val MIGRATION_5_to_6 = object : Migration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE download_record_table ADD COLUMN downloadFrom TEXT NOT NULL DEFAULT ''")
    }
}

val MIGRATION_6_to_7 = object : Migration(6, 7) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // The table is rebuilt because SQLite's ALTER TABLE cannot change a primary key. The new
        // definition must match the entity exactly, or Room's schema check fails when the database
        // opens.
        database.execSQL("CREATE TABLE IF NOT EXISTS download_record_table_new (" +
                "`url` TEXT NOT NULL, " +
                "`title` TEXT NOT NULL, " +
                "`thumbnail` TEXT NOT NULL, " +
                "`addTimestamp` INTEGER NOT NULL, " +
                "`progress` REAL NOT NULL, " +
                "`status` INTEGER NOT NULL, " +
                "`formatId` TEXT NOT NULL, " +
                "`videoHeightSize` TEXT NOT NULL, " +
                "`abr` INTEGER NOT NULL, " +
                "`fileExtension` TEXT NOT NULL, " +
                "`processId` TEXT NOT NULL, " +
                "`isFromIntent` INTEGER NOT NULL, " +
                "`pauseCount` INTEGER NOT NULL, " +
                "`downloadFrom` TEXT NOT NULL, PRIMARY KEY(`url`,`formatId`,`videoHeightSize`,`abr`))")

        // Copies every row across, reading the old asr column into abr. If two old rows share the
        // new four-column key, this INSERT fails and the migration aborts.
        database.execSQL("INSERT INTO download_record_table_new (`url`, `title`, `thumbnail`, `addTimestamp`, `progress`, `status`, " +
                "`formatId`, `videoHeightSize`, `abr`, `fileExtension`, `processId`, `isFromIntent`, `pauseCount`, `downloadFrom`) " +
                "SELECT `url`, `title`, `thumbnail`, `addTimestamp`, `progress`, `status`, " +
                "`formatId`, `videoHeightSize`, `asr`, `fileExtension`, `processId`, `isFromIntent`, `pauseCount`, `downloadFrom` FROM download_record_table")
        // 删除旧表
        database.execSQL("DROP TABLE download_record_table")
        // The rename must follow the drop, because the name download_record_table stays taken
        // until the old table is gone.
        database.execSQL("ALTER TABLE download_record_table_new RENAME TO download_record_table")
    }
}


val MIGRATION_7_8 = object : Migration(7, 8) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Existing rows get a duration of 0.
        database.execSQL("ALTER TABLE download_record_table ADD COLUMN duration INTEGER NOT NULL DEFAULT(0)")
    }
}

val MIGRATION_DOWNLOAD_RECORD_8_to_9 = object : Migration(8, 9) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Both columns start empty for old rows, which is exactly what
        // DownloadRecordDao.getAllNeedMigrate selects.
        database.execSQL("ALTER TABLE download_record_table ADD COLUMN fileFolder TEXT NOT NULL DEFAULT('')")
        database.execSQL("ALTER TABLE download_record_table ADD COLUMN fileName TEXT NOT NULL DEFAULT('')")
    }
}
