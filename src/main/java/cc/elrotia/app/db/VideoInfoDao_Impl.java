/*
 * Caches video metadata in `video_info_table`, looked up by originUrl and trimmed to recent
 * entries. Writes use INSERT OR REPLACE, so saving a video whose key already exists overwrites the
 * old row. The list of VideoFormat objects is stored as one JSON text column and turned back into
 * a list through VideoFormatConverter when read. One-shot operations run their Callable through
 * CoroutinesRoom.execute, writes inside a transaction. getAll returns a Flow that re-queries on
 * every change to the table, newest addTimestamp first, and shrinkDbSize drops rows outside the 50
 * newest timestamps.
 */
package cc.elrotia.app.db;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cc.elrotia.app.vo.VideoFormat;
import cc.elrotia.app.vo.VideoInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KTypeProjection;

import kotlinx.coroutines.flow.Flow;
import kotlinx.serialization.SerializersKt;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.modules.SerializersModule;

public final class VideoInfoDao_Impl implements VideoInfoDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<VideoInfo> __insertionAdapterOfVideoInfo;
    public final SharedSQLiteStatement __preparedStmtOfShrinkDbSize;
    /**
     * Used only when reading rows, to turn the stored JSON text back into a List<VideoFormat>.
     */
    public final VideoFormatConverter __videoFormatConverter = new VideoFormatConverter();

    public VideoInfoDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfVideoInfo = new EntityInsertionAdapter<VideoInfo>(roomDatabase) {
            @Override
            public String createQuery() {
                // OR REPLACE deletes any row that conflicts on a unique key before inserting, so
                // re-saving a video refreshes its row instead of throwing.
                return "INSERT OR REPLACE INTO `video_info_table` (`originUrl`,`title`,`description`,`duration`,`resolution`,`fileExtension`,`thumbnail`,`videoFormats`,`addTimestamp`,`expireTime`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, VideoInfo videoInfo) {
                if (videoInfo.getOriginUrl() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, videoInfo.getOriginUrl());
                }
                if (videoInfo.getTitle() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, videoInfo.getTitle());
                }
                if (videoInfo.getDescription() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, videoInfo.getDescription());
                }
                supportSQLiteStatement.bindLong(4, videoInfo.getDuration());
                if (videoInfo.getResolution() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, videoInfo.getResolution());
                }
                if (videoInfo.getFileExtension() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, videoInfo.getFileExtension());
                }
                if (videoInfo.getThumbnail() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, videoInfo.getThumbnail());
                }
                // Serialize the format list as JSON (List<VideoFormat>?)
                List<VideoFormat> videoFormats = videoInfo.getVideoFormats();
                // The serializer is looked up at runtime for the type List<VideoFormat>?, with the
                // element type projected invariantly; because the type is nullable, a null list
                // encodes to the JSON text null rather than failing.
                Json json = Json.Default;
                SerializersModule serializersModule = json.getSerializersModule();
                KTypeProjection projection = KTypeProjection.Companion.invariant(Reflection.typeOf(VideoFormat.class));
                String convertToString = json.encodeToString(SerializersKt.serializer(serializersModule, Reflection.nullableTypeOf(List.class, projection)), videoFormats);
                if (convertToString == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, convertToString);
                }
                // addTimestamp drives both the getAll ordering and the shrinkDbSize cutoff.
                supportSQLiteStatement.bindLong(9, videoInfo.getAddTimestamp());
                if (videoInfo.getExpireTime() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, videoInfo.getExpireTime());
                }
            }
        };
        this.__preparedStmtOfShrinkDbSize = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // The subquery takes the 50 largest addTimestamp values and deletes every row
                // whose timestamp is not among them. For example, 60 rows with distinct timestamps
                // shrink to 50. Rows that share a timestamp are kept or dropped together, so two
                // rows tied at the 50th value both survive, leaving 51.
                return "DELETE FROM video_info_table WHERE addTimestamp NOT IN (SELECT addTimestamp FROM video_info_table ORDER BY addTimestamp DESC LIMIT 50)";
            }
        };
        new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM video_info_table";
            }
        };
    }

    @Override
    public Object insertVideoInfo(final VideoInfo videoInfo, Continuation<? super Unit> continuation) {
        // true runs this write in Room's transaction context; endTransaction in finally commits
        // only if setTransactionSuccessful was reached, so a failed insert leaves the table
        // unchanged.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                VideoInfoDao_Impl.this.__db.beginTransaction();
                try {
                    VideoInfoDao_Impl.this.__insertionAdapterOfVideoInfo.insert(videoInfo);
                    VideoInfoDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    VideoInfoDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getVideoInfo(String str, Continuation<? super VideoInfo> continuation) {
        // originUrl is compared with =, so a null argument binds NULL; since NULL = NULL is not
        // true in SQL, no row is found and the result is null.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM video_info_table WHERE originUrl = ?", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<VideoInfo>() {
            @Override
            public VideoInfo call() throws Exception {
                // Stays null when the cursor is empty, and that null is what the caller receives
                // for an unknown URL.
                VideoInfo videoInfo = null;
                String string = null;
                Cursor query = DBUtil.query(VideoInfoDao_Impl.this.__db, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "originUrl");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "title");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "description");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "duration");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "resolution");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "fileExtension");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "thumbnail");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "videoFormats");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "addTimestamp");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "expireTime");
                    // Only the first row is read; any further rows for the same URL are ignored.
                    if (query.moveToFirst()) {
                        String string2 = query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow);
                        String string3 = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                        String string4 = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                        int i = query.getInt(columnIndexOrThrow4);
                        String string5 = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                        String string6 = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                        String string7 = query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7);
                        // The JSON text, or null for a NULL column, goes through
                        // VideoFormatConverter, and its result becomes videoFormats.
                        List<VideoFormat> jsonToList = VideoInfoDao_Impl.this.__videoFormatConverter.jsonToList(query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8));
                        long j = query.getLong(columnIndexOrThrow9);
                        if (!query.isNull(columnIndexOrThrow10)) {
                            string = query.getString(columnIndexOrThrow10);
                        }
                        videoInfo = new VideoInfo(string2, string3, string4, i, string5, string6, string7, jsonToList, j, string);
                    }
                    return videoInfo;
                } finally {
                    query.close();
                    // Released here because the query serves a single read; getAll instead keeps
                    // its query until finalize.
                    acquire.release();
                }
            }
        }, continuation);
    }

    @Override
    public Flow<List<VideoInfo>> getAll() {
        // No bind arguments, and the same pooled query serves every re-run of the Flow.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM video_info_table ORDER BY addTimestamp DESC", 0);
        // Watching video_info_table means that both insertVideoInfo and shrinkDbSize push a new
        // list to collectors.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"video_info_table"}, new Callable<List<VideoInfo>>() {
            @Override
            public List<VideoInfo> call() throws Exception {
                Cursor query = DBUtil.query(VideoInfoDao_Impl.this.__db, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "originUrl");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "title");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "description");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "duration");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "resolution");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "fileExtension");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "thumbnail");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "videoFormats");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "addTimestamp");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "expireTime");
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        String string = query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow);
                        String string2 = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                        String string3 = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                        int i = query.getInt(columnIndexOrThrow4);
                        String string4 = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                        String string5 = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                        String string6 = query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7);
                        // arrayList2 refers to the same list as arrayList; the reassignment after
                        // add copies nothing.
                        ArrayList arrayList2 = arrayList;
                        arrayList2.add(new VideoInfo(string, string2, string3, i, string4, string5, string6, VideoInfoDao_Impl.this.__videoFormatConverter.jsonToList(query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8)), query.getLong(columnIndexOrThrow9), query.isNull(columnIndexOrThrow10) ? null : query.getString(columnIndexOrThrow10)));
                        arrayList = arrayList2;
                    }
                    return arrayList;
                } finally {
                    query.close();
                }
            }

            // Released only when the Callable is finalized, because the Flow can re-run the query
            // for as long as it is collected.
            public void finalize() {
                acquire.release();
            }
        });
    }

    @Override
    public Object shrinkDbSize(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Acquired outside the transaction and released in finally after endTransaction,
                // so the pooled statement is returned even when the delete throws.
                SupportSQLiteStatement acquire = VideoInfoDao_Impl.this.__preparedStmtOfShrinkDbSize.acquire();
                VideoInfoDao_Impl.this.__db.beginTransaction();
                try {
                    acquire.executeUpdateDelete();
                    VideoInfoDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    VideoInfoDao_Impl.this.__db.endTransaction();
                    VideoInfoDao_Impl.this.__preparedStmtOfShrinkDbSize.release(acquire);
                }
            }
        }, continuation);
    }
}
