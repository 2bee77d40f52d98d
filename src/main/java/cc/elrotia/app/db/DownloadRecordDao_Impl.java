/*
 * Implements the download-record data access object over Room's `download_record_table`, turning
 * `DownloadRecord` objects into rows of seventeen columns and back. The constructor builds an
 * insert adapter, an update adapter and several shared prepared statements, and keeps them in
 * fields that the methods below reuse. Suspending methods hand their work to
 * `CoroutinesRoom.execute`, and the `Flow` methods use `CoroutinesRoom.createFlow`, which runs the
 * query again each time the table changes. `updateProgress` and `updateProgressId` instead block
 * on the caller's thread. Single-row writes, `getRecord` and `delete` pick a row by the four
 * columns `url`, `formatId`, `videoHeightSize` and `abr`. Every pooled query or statement is
 * handed back after use.
 */
package cc.elrotia.app.db;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cc.elrotia.app.vo.DownloadRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Holds no mutable state of its own beyond the final fields set in the constructor, so one
 * instance can serve every caller that shares the same `RoomDatabase`.
 */
public final class DownloadRecordDao_Impl implements DownloadRecordDao {
    /**
     * Database that every query, transaction and shared statement in this class runs against; also
     * passed to each adapter and statement so they can compile against it.
     */
    public final RoomDatabase __db;
    /**
     * Writes a whole record using the INSERT OR REPLACE query built below; used only by
     * `insertDownload`.
     */
    public final EntityInsertionAdapter<DownloadRecord> __insertionAdapterOfDownloadRecord;
    /**
     * Rewrites all seventeen columns of the row whose four key columns match the record's own
     * values; used only by `update`.
     */
    public final EntityDeletionOrUpdateAdapter<DownloadRecord> __updateAdapterOfDownloadRecord;
    /**
     * Reusable statement that sets `progress` and `status` together for one keyed row; used by the
     * blocking `updateProgress`.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateProgress;
    /**
     * Reusable statement that sets only `status` for one keyed row; used by the suspending
     * `updateStatus`.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateStatus;
    /**
     * Reusable statement that adds one to `pauseCount` inside SQL for one keyed row; used by
     * `updatePauseCount`.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdatePauseCount;
    /**
     * Reusable statement that sets `processId` for one keyed row; used by the blocking
     * `updateProgressId`.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateProgressId;
    /**
     * Reusable statement that deletes one keyed row; used by the suspending `delete`.
     */
    public final SharedSQLiteStatement __preparedStmtOfDelete;

    /**
     * Builds each adapter and statement once. A `SharedSQLiteStatement` compiles its SQL lazily on
     * first `acquire`, so creating them here costs no database work.
     */
    public DownloadRecordDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // The bind callback fills placeholders in the same order as the column list in
        // `createQuery`. Reordering one without the other would silently store values in the wrong
        // columns.
        this.__insertionAdapterOfDownloadRecord = new EntityInsertionAdapter<DownloadRecord>(roomDatabase) {
            @Override
            public String createQuery() {
                // OR REPLACE means that inserting a record whose key collides with an existing row
                // deletes the old row and writes the new one, so inserting the same download twice
                // leaves one row, not an error.
                return "INSERT OR REPLACE INTO `download_record_table` (`url`,`title`,`thumbnail`,`addTimestamp`,`progress`,`status`,`formatId`,`videoHeightSize`,`abr`,`fileExtension`,`processId`,`isFromIntent`,`pauseCount`,`downloadFrom`,`duration`,`fileFolder`,`fileName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, DownloadRecord downloadRecord) {
                // SQLite statements reject a null `bindString` argument, so each nullable string
                // is checked first and bound with `bindNull` instead; the same pattern repeats for
                // every text column below.
                if (downloadRecord.getUrl() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, downloadRecord.getUrl());
                }
                if (downloadRecord.getTitle() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, downloadRecord.getTitle());
                }
                if (downloadRecord.getThumbnail() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, downloadRecord.getThumbnail());
                }
                // Timestamp is stored as a 64-bit integer. The read methods order rows by this
                // column, so its unit must stay consistent across inserts.
                supportSQLiteStatement.bindLong(4, downloadRecord.getAddTimestamp());
                // Progress is widened to double for binding. The read side narrows it back with
                // `getFloat`, so a stored 0.5 comes back as 0.5f.
                supportSQLiteStatement.bindDouble(5, downloadRecord.getProgress());
                supportSQLiteStatement.bindLong(6, downloadRecord.getStatus());
                if (downloadRecord.getFormatId() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, downloadRecord.getFormatId());
                }
                if (downloadRecord.getVideoHeightSize() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, downloadRecord.getVideoHeightSize());
                }
                supportSQLiteStatement.bindLong(9, downloadRecord.getAbr());
                if (downloadRecord.getFileExtension() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, downloadRecord.getFileExtension());
                }
                if (downloadRecord.getProcessId() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, downloadRecord.getProcessId());
                }
                // SQLite has no boolean type, so true is stored as 1 and false as 0. The readers
                // treat any non-zero value as true.
                supportSQLiteStatement.bindLong(12, (long) (downloadRecord.isFromIntent() ? 1 : 0));
                supportSQLiteStatement.bindLong(13, downloadRecord.getPauseCount());
                if (downloadRecord.getDownloadFrom() == null) {
                    supportSQLiteStatement.bindNull(14);
                } else {
                    supportSQLiteStatement.bindString(14, downloadRecord.getDownloadFrom());
                }
                supportSQLiteStatement.bindLong(15, downloadRecord.getDuration());
                if (downloadRecord.getFileFolder() == null) {
                    supportSQLiteStatement.bindNull(16);
                } else {
                    supportSQLiteStatement.bindString(16, downloadRecord.getFileFolder());
                }
                if (downloadRecord.getFileName() == null) {
                    supportSQLiteStatement.bindNull(17);
                } else {
                    supportSQLiteStatement.bindString(17, downloadRecord.getFileName());
                }
            }
        };
        // Updates go through an adapter whose `handle` binds one record and runs the UPDATE; the
        // number of rows it changes is dropped by `update`.
        this.__updateAdapterOfDownloadRecord = new EntityDeletionOrUpdateAdapter<DownloadRecord>(roomDatabase) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation abort this one statement with an
                // exception. Because the WHERE clause uses the record's own key, a record whose
                // key is not already in the table changes nothing.
                return "UPDATE OR ABORT `download_record_table` SET `url` = ?,`title` = ?,`thumbnail` = ?,`addTimestamp` = ?,`progress` = ?,`status` = ?,`formatId` = ?,`videoHeightSize` = ?,`abr` = ?,`fileExtension` = ?,`processId` = ?,`isFromIntent` = ?,`pauseCount` = ?,`downloadFrom` = ?,`duration` = ?,`fileFolder` = ?,`fileName` = ? WHERE `url` = ? AND `formatId` = ? AND `videoHeightSize` = ? AND `abr` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, DownloadRecord downloadRecord) {
                if (downloadRecord.getUrl() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, downloadRecord.getUrl());
                }
                if (downloadRecord.getTitle() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, downloadRecord.getTitle());
                }
                if (downloadRecord.getThumbnail() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, downloadRecord.getThumbnail());
                }
                supportSQLiteStatement.bindLong(4, downloadRecord.getAddTimestamp());
                supportSQLiteStatement.bindDouble(5, downloadRecord.getProgress());
                supportSQLiteStatement.bindLong(6, downloadRecord.getStatus());
                if (downloadRecord.getFormatId() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, downloadRecord.getFormatId());
                }
                if (downloadRecord.getVideoHeightSize() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, downloadRecord.getVideoHeightSize());
                }
                supportSQLiteStatement.bindLong(9, downloadRecord.getAbr());
                if (downloadRecord.getFileExtension() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, downloadRecord.getFileExtension());
                }
                if (downloadRecord.getProcessId() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, downloadRecord.getProcessId());
                }
                supportSQLiteStatement.bindLong(12, (long) (downloadRecord.isFromIntent() ? 1 : 0));
                supportSQLiteStatement.bindLong(13, downloadRecord.getPauseCount());
                if (downloadRecord.getDownloadFrom() == null) {
                    supportSQLiteStatement.bindNull(14);
                } else {
                    supportSQLiteStatement.bindString(14, downloadRecord.getDownloadFrom());
                }
                supportSQLiteStatement.bindLong(15, downloadRecord.getDuration());
                if (downloadRecord.getFileFolder() == null) {
                    supportSQLiteStatement.bindNull(16);
                } else {
                    supportSQLiteStatement.bindString(16, downloadRecord.getFileFolder());
                }
                if (downloadRecord.getFileName() == null) {
                    supportSQLiteStatement.bindNull(17);
                } else {
                    supportSQLiteStatement.bindString(17, downloadRecord.getFileName());
                }
                // The key values for the WHERE clause come from the same record as the SET values,
                // so the key columns are rewritten with the values they already match on.
                if (downloadRecord.getUrl() == null) {
                    supportSQLiteStatement.bindNull(18);
                } else {
                    supportSQLiteStatement.bindString(18, downloadRecord.getUrl());
                }
                // In SQL, `formatId = NULL` is never true. A record with a null `formatId` or
                // `videoHeightSize` therefore matches no row here, and the same holds for every
                // keyed statement in this class.
                if (downloadRecord.getFormatId() == null) {
                    supportSQLiteStatement.bindNull(19);
                } else {
                    supportSQLiteStatement.bindString(19, downloadRecord.getFormatId());
                }
                if (downloadRecord.getVideoHeightSize() == null) {
                    supportSQLiteStatement.bindNull(20);
                } else {
                    supportSQLiteStatement.bindString(20, downloadRecord.getVideoHeightSize());
                }
                // `abr` is a primitive and is bound as a number, so this part of the key is never
                // NULL.
                supportSQLiteStatement.bindLong(21, downloadRecord.getAbr());
            }
        };
        // Created but not kept; no DAO method uses this statement
        new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "UPDATE download_record_table SET title = ?, thumbnail = ?, fileExtension = ?, videoHeightSize = ? WHERE url = ?";
            }
        };
        // Placeholder order is progress, status, then the four key columns. `updateProgress` binds
        // them in exactly that order.
        this.__preparedStmtOfUpdateProgress = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Progress and status change in one statement, so a reader never sees a new
                // progress paired with an old status for this row.
                return "UPDATE download_record_table SET progress = ?, status = ? WHERE url = ? AND formatId = ? AND videoHeightSize = ? AND abr = ?";
            }
        };
        // Placeholder 1 is the new status and placeholders 2 to 5 are the key. Note the shift by
        // one compared with the delete and pause-count statements.
        this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "UPDATE download_record_table SET status = ? WHERE url = ? AND formatId = ? AND videoHeightSize = ? AND abr = ?";
            }
        };
        this.__preparedStmtOfUpdatePauseCount = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // The increment happens inside SQLite, so the caller needs no prior read. For
                // example, a stored pauseCount of 2 becomes 3 after one call.
                return "UPDATE download_record_table SET pauseCount = pauseCount + 1 WHERE url = ? AND formatId = ? AND videoHeightSize = ? AND abr = ?";
            }
        };
        // Placeholder 1 is the new `processId`, which may be bound as NULL; placeholders 2 to 5
        // are the key.
        this.__preparedStmtOfUpdateProgressId = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "UPDATE download_record_table SET processId = ? WHERE url = ? AND formatId = ? AND videoHeightSize = ? AND abr = ?";
            }
        };
        // Takes only the four key placeholders, bound in the order url, formatId, videoHeightSize,
        // abr.
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM download_record_table WHERE url = ? AND formatId = ? AND videoHeightSize = ? AND abr = ?";
            }
        };
        // Created but not kept; no DAO method uses this statement
        new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM download_record_table";
            }
        };
    }

    @Override
    public Object insertDownload(final DownloadRecord downloadRecord, Continuation<? super Long> continuation) {
        // The `true` flag asks Room to run the callable as a transaction, and the callable also
        // opens one explicitly; Room nests these, so the write commits as one unit.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            public Long call() throws Exception {
                DownloadRecordDao_Impl.this.__db.beginTransaction();
                try {
                    // Runs the REPLACE insert and returns the rowid of the inserted row. On a key
                    // collision that is the new row's id, not the deleted one's.
                    long insertAndReturnId = DownloadRecordDao_Impl.this.__insertionAdapterOfDownloadRecord.insertAndReturnId(downloadRecord);
                    // Marking success before `endTransaction` is what makes `endTransaction`
                    // commit; without it the insert would be rolled back.
                    DownloadRecordDao_Impl.this.__db.setTransactionSuccessful();
                    // The rowid is boxed before the transaction ends, so the value returned does
                    // not depend on anything after the commit.
                    Long rowId = Long.valueOf(insertAndReturnId);
                    DownloadRecordDao_Impl.this.__db.endTransaction();
                    return rowId;
                } catch (Throwable th) {
                    // Ends the transaction without having marked success, which rolls the insert
                    // back, then rethrows so the coroutine resumes with the same exception.
                    DownloadRecordDao_Impl.this.__db.endTransaction();
                    throw th;
                }
            }
        }, continuation);
    }

    @Override
    public Object update(final DownloadRecord downloadRecord, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            public Unit call() throws Exception {
                DownloadRecordDao_Impl.this.__db.beginTransaction();
                try {
                    // Binds the record into the shared update statement and runs it. A record
                    // whose key is absent from the table is skipped without error.
                    DownloadRecordDao_Impl.this.__updateAdapterOfDownloadRecord.handle(downloadRecord);
                    DownloadRecordDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // Runs on both the success and the failure path. Without a prior
                    // `setTransactionSuccessful`, it rolls the update back.
                    DownloadRecordDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Flow<List<DownloadRecord>> getAll() {
        // The pooled query has zero arguments; it is kept by the callable for as long as the flow
        // exists because each re-emission runs it again.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM download_record_table ORDER BY addTimestamp DESC", 0);
        // Listing `download_record_table` ties the flow to Room's invalidation tracker, so any
        // insert, update or delete on that table triggers a new query and a new list.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"download_record_table"}, new Callable<List<DownloadRecord>>() {
            public List<DownloadRecord> call() throws Exception {
                boolean isFromIntent;
                String fileFolder;
                String fileName;
                // `false` for copying means the cursor reads the live result without first
                // duplicating it into memory, and the null signal means this read cannot be
                // cancelled mid-query.
                Cursor cursor = DBUtil.query(DownloadRecordDao_Impl.this.__db, statement, false, null);
                try {
                    // Indexes are looked up by column name once per query, not per row, so they
                    // stay valid even if `SELECT *` returns the columns in a different order. A
                    // missing column throws instead of silently reading the wrong one.
                    int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int thumbnailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail");
                    int addTimestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "addTimestamp");
                    int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int formatIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "formatId");
                    int videoHeightSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videoHeightSize");
                    int abrIndex = CursorUtil.getColumnIndexOrThrow(cursor, "abr");
                    int fileExtensionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileExtension");
                    int processIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processId");
                    int isFromIntentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFromIntent");
                    int pauseCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pauseCount");
                    int downloadFromIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadFrom");
                    int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
                    int fileFolderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileFolder");
                    int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                    // Pre-sizes the list to the row count so adding rows does not grow the backing
                    // array repeatedly.
                    ArrayList<DownloadRecord> records = new ArrayList<>(cursor.getCount());
                    // Each row becomes one new `DownloadRecord`. A NULL text column becomes a Java
                    // null, and numeric columns are read with getLong, getFloat or getInt.
                    while (cursor.moveToNext()) {
                        String url = cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex);
                        String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        String thumbnail = cursor.isNull(thumbnailIndex) ? null : cursor.getString(thumbnailIndex);
                        long addTimestamp = cursor.getLong(addTimestampIndex);
                        float progress = cursor.getFloat(progressIndex);
                        int status = cursor.getInt(statusIndex);
                        String formatId = cursor.isNull(formatIdIndex) ? null : cursor.getString(formatIdIndex);
                        String videoHeightSize = cursor.isNull(videoHeightSizeIndex) ? null : cursor.getString(videoHeightSizeIndex);
                        int abr = cursor.getInt(abrIndex);
                        String fileExtension = cursor.isNull(fileExtensionIndex) ? null : cursor.getString(fileExtensionIndex);
                        String processId = cursor.isNull(processIdIndex) ? null : cursor.getString(processIdIndex);
                        // Reads the stored 0/1 flag back as a boolean; for example, a stored 1
                        // gives true and 0 gives false.
                        if (cursor.getInt(isFromIntentIndex) == 0) {
                            isFromIntent = false;
                        } else {
                            isFromIntent = true;
                        }
                        int pauseCount = cursor.getInt(pauseCountIndex);
                        String downloadFrom = cursor.isNull(downloadFromIndex) ? null : cursor.getString(downloadFromIndex);
                        int duration = cursor.getInt(durationIndex);
                        if (cursor.isNull(fileFolderIndex)) {
                            fileFolder = null;
                        } else {
                            fileFolder = cursor.getString(fileFolderIndex);
                        }
                        if (cursor.isNull(fileNameIndex)) {
                            fileName = null;
                        } else {
                            fileName = cursor.getString(fileNameIndex);
                        }
                        // Arguments follow the record constructor's parameter order, which matches
                        // the insert column order; swapping two adjacent string fields here would
                        // compile but mix up the data.
                        records.add(new DownloadRecord(url, title, thumbnail, addTimestamp, progress, status, formatId, videoHeightSize, abr, fileExtension, processId, isFromIntent, pauseCount, downloadFrom, duration, fileFolder, fileName));
                    }
                    return records;
                } finally {
                    // Closing in `finally` frees the cursor even when a column lookup throws.
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                statement.release();
            }
        });
    }

    @Override
    public Flow<List<DownloadRecord>> getAllDownloadingVideo() {
        // A row stored with status 1 is excluded, and it drops out of the next emitted list as
        // soon as an update sets its status to 1.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM download_record_table WHERE status != 1 ORDER BY addTimestamp DESC", 0);
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"download_record_table"}, new Callable<List<DownloadRecord>>() {
            public List<DownloadRecord> call() throws Exception {
                boolean isFromIntent;
                String downloadFrom;
                String fileFolder;
                Cursor cursor = DBUtil.query(DownloadRecordDao_Impl.this.__db, statement, false, null);
                try {
                    int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int thumbnailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail");
                    int addTimestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "addTimestamp");
                    int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int formatIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "formatId");
                    int videoHeightSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videoHeightSize");
                    int abrIndex = CursorUtil.getColumnIndexOrThrow(cursor, "abr");
                    int fileExtensionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileExtension");
                    int processIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processId");
                    int isFromIntentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFromIntent");
                    int pauseCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pauseCount");
                    int downloadFromIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadFrom");
                    int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
                    int fileFolderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileFolder");
                    int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                    ArrayList<DownloadRecord> records = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Reset to null at the top of each row so a value read for one row does
                        // not carry over into the next when its `fileName` column is NULL.
                        String fileName = null;
                        String url = cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex);
                        String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        String thumbnail = cursor.isNull(thumbnailIndex) ? null : cursor.getString(thumbnailIndex);
                        long addTimestamp = cursor.getLong(addTimestampIndex);
                        float progress = cursor.getFloat(progressIndex);
                        int status = cursor.getInt(statusIndex);
                        String formatId = cursor.isNull(formatIdIndex) ? null : cursor.getString(formatIdIndex);
                        String videoHeightSize = cursor.isNull(videoHeightSizeIndex) ? null : cursor.getString(videoHeightSizeIndex);
                        int abr = cursor.getInt(abrIndex);
                        String fileExtension = cursor.isNull(fileExtensionIndex) ? null : cursor.getString(fileExtensionIndex);
                        String processId = cursor.isNull(processIdIndex) ? null : cursor.getString(processIdIndex);
                        if (cursor.getInt(isFromIntentIndex) == 0) {
                            isFromIntent = false;
                        } else {
                            isFromIntent = true;
                        }
                        int pauseCount = cursor.getInt(pauseCountIndex);
                        if (cursor.isNull(downloadFromIndex)) {
                            downloadFrom = null;
                        } else {
                            downloadFrom = cursor.getString(downloadFromIndex);
                        }
                        int duration = cursor.getInt(durationIndex);
                        if (cursor.isNull(fileFolderIndex)) {
                            fileFolder = null;
                        } else {
                            fileFolder = cursor.getString(fileFolderIndex);
                        }
                        // Only reads the column when it is not NULL; otherwise the null set at the
                        // top of the loop stands.
                        if (!cursor.isNull(fileNameIndex)) {
                            fileName = cursor.getString(fileNameIndex);
                        }
                        records.add(new DownloadRecord(url, title, thumbnail, addTimestamp, progress, status, formatId, videoHeightSize, abr, fileExtension, processId, isFromIntent, pauseCount, downloadFrom, duration, fileFolder, fileName));
                    }
                    return records;
                } finally {
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                statement.release();
            }
        });
    }

    @Override
    public Flow<List<DownloadRecord>> getAllNeedMigrate() {
        // In SQLite `==` is the same as `=`. A NULL column compares as unknown, not as equal to
        // '', so a row with NULL in both columns is not included here.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM download_record_table WHERE fileFolder == '' OR fileName == ''", 0);
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"download_record_table"}, new Callable<List<DownloadRecord>>() {
            public List<DownloadRecord> call() throws Exception {
                boolean isFromIntent;
                String downloadFrom;
                String fileFolder;
                Cursor cursor = DBUtil.query(DownloadRecordDao_Impl.this.__db, statement, false, null);
                try {
                    int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int thumbnailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail");
                    int addTimestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "addTimestamp");
                    int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int formatIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "formatId");
                    int videoHeightSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videoHeightSize");
                    int abrIndex = CursorUtil.getColumnIndexOrThrow(cursor, "abr");
                    int fileExtensionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileExtension");
                    int processIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processId");
                    int isFromIntentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFromIntent");
                    int pauseCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pauseCount");
                    int downloadFromIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadFrom");
                    int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
                    int fileFolderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileFolder");
                    int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                    ArrayList<DownloadRecord> records = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String fileName = null;
                        String url = cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex);
                        String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        String thumbnail = cursor.isNull(thumbnailIndex) ? null : cursor.getString(thumbnailIndex);
                        long addTimestamp = cursor.getLong(addTimestampIndex);
                        float progress = cursor.getFloat(progressIndex);
                        int status = cursor.getInt(statusIndex);
                        String formatId = cursor.isNull(formatIdIndex) ? null : cursor.getString(formatIdIndex);
                        String videoHeightSize = cursor.isNull(videoHeightSizeIndex) ? null : cursor.getString(videoHeightSizeIndex);
                        int abr = cursor.getInt(abrIndex);
                        String fileExtension = cursor.isNull(fileExtensionIndex) ? null : cursor.getString(fileExtensionIndex);
                        String processId = cursor.isNull(processIdIndex) ? null : cursor.getString(processIdIndex);
                        if (cursor.getInt(isFromIntentIndex) == 0) {
                            isFromIntent = false;
                        } else {
                            isFromIntent = true;
                        }
                        int pauseCount = cursor.getInt(pauseCountIndex);
                        if (cursor.isNull(downloadFromIndex)) {
                            downloadFrom = null;
                        } else {
                            downloadFrom = cursor.getString(downloadFromIndex);
                        }
                        int duration = cursor.getInt(durationIndex);
                        if (cursor.isNull(fileFolderIndex)) {
                            fileFolder = null;
                        } else {
                            fileFolder = cursor.getString(fileFolderIndex);
                        }
                        if (!cursor.isNull(fileNameIndex)) {
                            fileName = cursor.getString(fileNameIndex);
                        }
                        records.add(new DownloadRecord(url, title, thumbnail, addTimestamp, progress, status, formatId, videoHeightSize, abr, fileExtension, processId, isFromIntent, pauseCount, downloadFrom, duration, fileFolder, fileName));
                    }
                    return records;
                } finally {
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                statement.release();
            }
        });
    }

    @Override
    public Object getAllPlayable(Continuation<? super List<DownloadRecord>> continuation) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM download_record_table WHERE status = 1 ORDER BY addTimestamp DESC", 0);
        // Passes a cancellation signal so that cancelling the calling coroutine can cancel the
        // running query, and `false` keeps it outside a transaction.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<DownloadRecord>>() {
            public List<DownloadRecord> call() throws Exception {
                boolean isFromIntent;
                String downloadFrom;
                String fileFolder;
                Cursor cursor = DBUtil.query(DownloadRecordDao_Impl.this.__db, statement, false, null);
                try {
                    int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int thumbnailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail");
                    int addTimestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "addTimestamp");
                    int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int formatIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "formatId");
                    int videoHeightSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videoHeightSize");
                    int abrIndex = CursorUtil.getColumnIndexOrThrow(cursor, "abr");
                    int fileExtensionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileExtension");
                    int processIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processId");
                    int isFromIntentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFromIntent");
                    int pauseCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pauseCount");
                    int downloadFromIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadFrom");
                    int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
                    int fileFolderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileFolder");
                    int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                    ArrayList<DownloadRecord> records = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String fileName = null;
                        String url = cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex);
                        String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        String thumbnail = cursor.isNull(thumbnailIndex) ? null : cursor.getString(thumbnailIndex);
                        long addTimestamp = cursor.getLong(addTimestampIndex);
                        float progress = cursor.getFloat(progressIndex);
                        int status = cursor.getInt(statusIndex);
                        String formatId = cursor.isNull(formatIdIndex) ? null : cursor.getString(formatIdIndex);
                        String videoHeightSize = cursor.isNull(videoHeightSizeIndex) ? null : cursor.getString(videoHeightSizeIndex);
                        int abr = cursor.getInt(abrIndex);
                        String fileExtension = cursor.isNull(fileExtensionIndex) ? null : cursor.getString(fileExtensionIndex);
                        String processId = cursor.isNull(processIdIndex) ? null : cursor.getString(processIdIndex);
                        if (cursor.getInt(isFromIntentIndex) == 0) {
                            isFromIntent = false;
                        } else {
                            isFromIntent = true;
                        }
                        int pauseCount = cursor.getInt(pauseCountIndex);
                        if (cursor.isNull(downloadFromIndex)) {
                            downloadFrom = null;
                        } else {
                            downloadFrom = cursor.getString(downloadFromIndex);
                        }
                        int duration = cursor.getInt(durationIndex);
                        if (cursor.isNull(fileFolderIndex)) {
                            fileFolder = null;
                        } else {
                            fileFolder = cursor.getString(fileFolderIndex);
                        }
                        if (!cursor.isNull(fileNameIndex)) {
                            fileName = cursor.getString(fileNameIndex);
                        }
                        records.add(new DownloadRecord(url, title, thumbnail, addTimestamp, progress, status, formatId, videoHeightSize, abr, fileExtension, processId, isFromIntent, pauseCount, downloadFrom, duration, fileFolder, fileName));
                    }
                    return records;
                } finally {
                    cursor.close();
                    // Unlike the flows, this query runs only once, so it is returned to the pool
                    // immediately in the same `finally` that closes the cursor.
                    statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Flow<Integer> isAnyFileDownloadingCount() {
        // For example, three rows with statuses 0, 4 and 1 give a count of 2, because only the
        // first two are in the set.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM download_record_table WHERE status IN (0,4,5)", 0);
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"download_record_table"}, new Callable<Integer>() {
            public Integer call() throws Exception {
                Integer count = null;
                Cursor cursor = DBUtil.query(DownloadRecordDao_Impl.this.__db, statement, false, null);
                try {
                    // COUNT(*) yields exactly one row, so the count is normally set. The null
                    // result covers only a cursor with no first row or a NULL first column.
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        count = Integer.valueOf(cursor.getInt(0));
                    }
                    return count;
                } finally {
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                statement.release();
            }
        });
    }

    @Override
    public Flow<Integer> isAnyFileConvertingCount(int status) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM download_record_table WHERE status = ?", 1);
        // The status is bound once when the flow is built, so every re-emission counts the same
        // status; asking about another value needs a new call.
        statement.bindLong(1, status);
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"download_record_table"}, new Callable<Integer>() {
            public Integer call() throws Exception {
                Integer count = null;
                Cursor cursor = DBUtil.query(DownloadRecordDao_Impl.this.__db, statement, false, null);
                try {
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        count = Integer.valueOf(cursor.getInt(0));
                    }
                    return count;
                } finally {
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                statement.release();
            }
        });
    }

    @Override
    public Object isUrlDownloading(String urlId, Continuation<? super Integer> continuation) {
        // Other key columns are ignored here, so every format and size of the same url adds to the
        // count.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM download_record_table WHERE url = ? AND status IN (0,4,5)", 1);
        // A null `urlId` binds SQL NULL. Because `url = NULL` is never true, that call counts 0
        // rows.
        if (urlId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, urlId);
        }
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<Integer>() {
            public Integer call() throws Exception {
                Integer count = null;
                Cursor cursor = DBUtil.query(DownloadRecordDao_Impl.this.__db, statement, false, null);
                try {
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        count = Integer.valueOf(cursor.getInt(0));
                    }
                    return count;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getRecord(String url, String formatId, String videoHeightSize, int asr, Continuation<? super DownloadRecord> continuation) {
        // `asr` is the value matched against the `abr` column; it is bound last, at placeholder 4.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM download_record_table WHERE url = ? AND formatId = ? AND videoHeightSize = ? AND abr = ?", 4);
        if (url == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, url);
        }
        if (formatId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, formatId);
        }
        if (videoHeightSize == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, videoHeightSize);
        }
        // Bound as a number like `abr` on the write side. For example, `asr` 128 matches only rows
        // stored with `abr` 128.
        statement.bindLong(4, asr);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<DownloadRecord>() {
            public DownloadRecord call() throws Exception {
                boolean isFromIntent;
                String downloadFrom;
                String fileFolder;
                DownloadRecord downloadRecord;
                Cursor cursor = DBUtil.query(DownloadRecordDao_Impl.this.__db, statement, false, null);
                try {
                    int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int thumbnailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail");
                    int addTimestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "addTimestamp");
                    int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int formatIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "formatId");
                    int videoHeightSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videoHeightSize");
                    int abrIndex = CursorUtil.getColumnIndexOrThrow(cursor, "abr");
                    int fileExtensionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileExtension");
                    int processIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processId");
                    int isFromIntentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFromIntent");
                    int pauseCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pauseCount");
                    int downloadFromIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadFrom");
                    int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
                    int fileFolderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileFolder");
                    int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                    // Declared outside the row branch but only filled inside it, so it stays null
                    // when the column is NULL.
                    String fileName = null;
                    // Only the first row is read. If the key matched nothing, `moveToFirst` is
                    // false and the method yields null instead of throwing.
                    if (cursor.moveToFirst()) {
                        String recordUrl = cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex);
                        String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        String thumbnail = cursor.isNull(thumbnailIndex) ? null : cursor.getString(thumbnailIndex);
                        long addTimestamp = cursor.getLong(addTimestampIndex);
                        float progress = cursor.getFloat(progressIndex);
                        int status = cursor.getInt(statusIndex);
                        String recordFormatId = cursor.isNull(formatIdIndex) ? null : cursor.getString(formatIdIndex);
                        String recordVideoHeightSize = cursor.isNull(videoHeightSizeIndex) ? null : cursor.getString(videoHeightSizeIndex);
                        int abr = cursor.getInt(abrIndex);
                        String fileExtension = cursor.isNull(fileExtensionIndex) ? null : cursor.getString(fileExtensionIndex);
                        String processId = cursor.isNull(processIdIndex) ? null : cursor.getString(processIdIndex);
                        if (cursor.getInt(isFromIntentIndex) != 0) {
                            isFromIntent = true;
                        } else {
                            isFromIntent = false;
                        }
                        int pauseCount = cursor.getInt(pauseCountIndex);
                        if (cursor.isNull(downloadFromIndex)) {
                            downloadFrom = null;
                        } else {
                            downloadFrom = cursor.getString(downloadFromIndex);
                        }
                        int duration = cursor.getInt(durationIndex);
                        if (cursor.isNull(fileFolderIndex)) {
                            fileFolder = null;
                        } else {
                            fileFolder = cursor.getString(fileFolderIndex);
                        }
                        if (!cursor.isNull(fileNameIndex)) {
                            fileName = cursor.getString(fileNameIndex);
                        }
                        downloadRecord = new DownloadRecord(recordUrl, title, thumbnail, addTimestamp, progress, status, recordFormatId, recordVideoHeightSize, abr, fileExtension, processId, isFromIntent, pauseCount, downloadFrom, duration, fileFolder, fileName);
                    } else {
                        // An absent row is reported as null, so callers must check for null before
                        // using the record.
                        downloadRecord = null;
                    }
                    return downloadRecord;
                } finally {
                    cursor.close();
                    // The one-shot query goes back to the pool after the cursor is closed, whether
                    // or not a row was found.
                    statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object delete(final String urlId, final String formatId, final String videoHeightSize, final int asr, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            public Unit call() throws Exception {
                // Takes the shared compiled statement. Each acquire must be matched by the release
                // in the `finally` below, or the next caller would compile a fresh copy instead of
                // reusing it.
                SupportSQLiteStatement statement = DownloadRecordDao_Impl.this.__preparedStmtOfDelete.acquire();
                if (urlId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, urlId);
                }
                if (formatId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, formatId);
                }
                if (videoHeightSize == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, videoHeightSize);
                }
                // `asr` fills the `abr` placeholder, the last of the four.
                statement.bindLong(4, asr);
                // Parameters are bound before the transaction opens; binding only sets values on
                // the statement and touches no data.
                DownloadRecordDao_Impl.this.__db.beginTransaction();
                try {
                    // The number of rows removed is not checked, so deleting a key that does not
                    // exist is a silent no-op.
                    statement.executeUpdateDelete();
                    DownloadRecordDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    DownloadRecordDao_Impl.this.__db.endTransaction();
                    // Releases after `endTransaction` so the statement is not handed to another
                    // caller while this transaction is still open.
                    DownloadRecordDao_Impl.this.__preparedStmtOfDelete.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public void updateProgress(String urlId, String formatId, String videoHeightSize, int asr, float progress, int status) {
        // Lets Room check the calling context before this blocking write, because it is not routed
        // through a coroutine executor.
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.__preparedStmtOfUpdateProgress.acquire();
        // Binding order follows the SQL: progress, status, then the key. For example, (u, f, 720,
        // 128, 0.5f, 0) binds ?1=0.5, ?2=0, ?3=u, ?4=f, ?5=720, ?6=128.
        statement.bindDouble(1, progress);
        statement.bindLong(2, status);
        if (urlId == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, urlId);
        }
        if (formatId == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, formatId);
        }
        if (videoHeightSize == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, videoHeightSize);
        }
        statement.bindLong(6, asr);
        // Wrapping the single UPDATE in an explicit transaction also makes Room notify its
        // invalidation tracker, so flows such as `getAll` re-emit with the new progress.
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateProgress.release(statement);
        }
    }

    @Override
    public Object updatePauseCount(final String urlId, final String formatId, final String videoHeightSize, final int asr, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = DownloadRecordDao_Impl.this.__preparedStmtOfUpdatePauseCount.acquire();
                if (urlId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, urlId);
                }
                if (formatId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, formatId);
                }
                if (videoHeightSize == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, videoHeightSize);
                }
                // `asr` fills placeholder 4, the `abr` column of the key.
                statement.bindLong(4, asr);
                DownloadRecordDao_Impl.this.__db.beginTransaction();
                try {
                    // The increment is read and written inside one statement and one transaction,
                    // so two concurrent calls both add their one rather than overwriting each
                    // other's result.
                    statement.executeUpdateDelete();
                    DownloadRecordDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    DownloadRecordDao_Impl.this.__db.endTransaction();
                    DownloadRecordDao_Impl.this.__preparedStmtOfUpdatePauseCount.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object updateStatus(final String urlId, final String formatId, final String videoHeightSize, final int asr, final int status, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = DownloadRecordDao_Impl.this.__preparedStmtOfUpdateStatus.acquire();
                // Status goes into placeholder 1, which pushes the key to placeholders 2 to 5.
                statement.bindLong(1, status);
                if (urlId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, urlId);
                }
                if (formatId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, formatId);
                }
                if (videoHeightSize == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, videoHeightSize);
                }
                statement.bindLong(5, asr);
                // The transaction ends and the statement is released in `finally`, so a failed
                // update still frees the shared statement.
                DownloadRecordDao_Impl.this.__db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    DownloadRecordDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    DownloadRecordDao_Impl.this.__db.endTransaction();
                    DownloadRecordDao_Impl.this.__preparedStmtOfUpdateStatus.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public void updateProgressId(String urlId, String formatId, String videoHeightSize, int asr, String pid) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.__preparedStmtOfUpdateProgressId.acquire();
        // Unlike the key values, a null `pid` is meaningful here: it stores NULL in `processId`,
        // which readers turn back into a Java null.
        if (pid == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, pid);
        }
        if (urlId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, urlId);
        }
        if (formatId == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, formatId);
        }
        if (videoHeightSize == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, videoHeightSize);
        }
        statement.bindLong(5, asr);
        this.__db.beginTransaction();
        try {
            // Changes at most the rows matching the key, and inside a transaction, so observers of
            // the table are notified once it commits.
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateProgressId.release(statement);
        }
    }
}
