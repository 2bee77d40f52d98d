/*
 * Stores and reads search history rows in the `history_table` SQLite table through Room. The
 * constructor builds three reusable statements against the shared RoomDatabase: insert, delete by
 * id, and delete all. The suspend-style methods hand a Callable to CoroutinesRoom.execute, which
 * runs it away from the caller and resumes the Continuation with the result. The write methods
 * wrap their statement in begin, setTransactionSuccessful and end, so a thrown exception rolls the
 * change back. getAll instead returns a Flow that re-runs its query whenever Room reports a change
 * to history_table, emitting lists ordered newest id first.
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

import cc.elrotia.app.vo.SearchHistory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class SearchHistoryDao_Impl implements SearchHistoryDao {
    /**
     * Shared database handle; every statement, query and transaction in this class goes through
     * it.
     */
    public final RoomDatabase __db;
    public final EntityDeletionOrUpdateAdapter<SearchHistory> __deletionAdapterOfSearchHistory;
    public final EntityInsertionAdapter<SearchHistory> __insertionAdapterOfSearchHistory;
    /**
     * Pooled statement that is reused across calls; each acquire must be matched by a release, as
     * deleteAll does in its finally block.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public SearchHistoryDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfSearchHistory = new EntityInsertionAdapter<SearchHistory>(roomDatabase) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL so the database can assign the key
                // itself; a nonzero id such as 5 is written as given, and under OR ABORT a
                // conflicting row makes the insert throw instead of overwriting.
                return "INSERT OR ABORT INTO `history_table` (`id`,`favicon`,`title`,`url`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, SearchHistory searchHistory) {
                // Parameter indexes follow the column order in createQuery (1 id, 2 favicon, 3
                // title, 4 url); nullable strings go through bindNull because bindString rejects
                // null.
                supportSQLiteStatement.bindLong(1, searchHistory.getId());
                if (searchHistory.getFavicon() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, searchHistory.getFavicon());
                }
                if (searchHistory.getTitle() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, searchHistory.getTitle());
                }
                if (searchHistory.getUrl() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, searchHistory.getUrl());
                }
            }
        };
        this.__deletionAdapterOfSearchHistory = new EntityDeletionOrUpdateAdapter<SearchHistory>(roomDatabase) {
            @Override
            public String createQuery() {
                // Only the id is matched, so the entity's other fields are ignored, and an id with
                // no row deletes nothing.
                return "DELETE FROM `history_table` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, SearchHistory searchHistory) {
                supportSQLiteStatement.bindLong(1, searchHistory.getId());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM history_table";
            }
        };
    }

    @Override
    public Object insertHistory(final SearchHistory searchHistory, Continuation<? super Unit> continuation) {
        // The true flag tells CoroutinesRoom this block writes inside a transaction, so it is
        // dispatched to the database's transaction context.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SearchHistoryDao_Impl.this.__db.beginTransaction();
                try {
                    SearchHistoryDao_Impl.this.__insertionAdapterOfSearchHistory.insert(searchHistory);
                    // Without this mark, endTransaction in finally rolls the insert back; an
                    // exception from insert skips the mark, leaving the table unchanged.
                    SearchHistoryDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    SearchHistoryDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object delete(final SearchHistory searchHistory, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SearchHistoryDao_Impl.this.__db.beginTransaction();
                try {
                    // handle runs the DELETE for this one entity and its row count is discarded,
                    // so deleting an absent row completes normally.
                    SearchHistoryDao_Impl.this.__deletionAdapterOfSearchHistory.handle(searchHistory);
                    SearchHistoryDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    SearchHistoryDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Acquired before the transaction opens and released after it ends, so the pooled
                // statement is returned even when executeUpdateDelete throws.
                SupportSQLiteStatement acquire = SearchHistoryDao_Impl.this.__preparedStmtOfDeleteAll.acquire();
                SearchHistoryDao_Impl.this.__db.beginTransaction();
                try {
                    acquire.executeUpdateDelete();
                    SearchHistoryDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    SearchHistoryDao_Impl.this.__db.endTransaction();
                    SearchHistoryDao_Impl.this.__preparedStmtOfDeleteAll.release(acquire);
                }
            }
        }, continuation);
    }

    @Override
    public Object queryTitle(String str, Continuation<? super List<String>> continuation) {
        // The argument is wrapped in % on both sides, so 'cat' matches any title containing it;
        // DISTINCT and LIMIT 10 cap the result at ten unique titles. A null str binds NULL, the
        // LIKE pattern becomes NULL, no row matches and the list is empty.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT DISTINCT title FROM history_table WHERE title LIKE '%' || ? || '%' LIMIT 10", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        // false means a plain read with no transaction; the cancellation signal lets cancelling
        // the coroutine abort the running query.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                Cursor query = DBUtil.query(SearchHistoryDao_Impl.this.__db, acquire, false, null);
                try {
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        // Column 0 is the single selected column, title; a NULL title is added as
                        // a null element.
                        arrayList.add(query.isNull(0) ? null : query.getString(0));
                    }
                    return arrayList;
                } finally {
                    query.close();
                    // The pooled query is used for this one read only, so it is released as soon
                    // as the cursor closes.
                    acquire.release();
                }
            }
        }, continuation);
    }

    @Override
    public Flow<List<SearchHistory>> getAll() {
        // Built once per getAll call and reused for every re-run of the Flow, which is why call()
        // does not release it.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM history_table ORDER BY id DESC", 0);
        // The table-name array tells Room which invalidations trigger a re-query; any write to
        // history_table, including the three methods above, makes collectors receive a fresh list.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"history_table"}, new Callable<List<SearchHistory>>() {
            @Override
            public List<SearchHistory> call() throws Exception {
                Cursor query = DBUtil.query(SearchHistoryDao_Impl.this.__db, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "favicon");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "title");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "url");
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        // Each row becomes a SearchHistory built in column order id, favicon,
                        // title, url, with NULL text columns mapped to null.
                        arrayList.add(new SearchHistory(query.getInt(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4)));
                    }
                    return arrayList;
                } finally {
                    query.close();
                }
            }

            // The pooled query is released only when this Callable is finalized, since the Flow
            // may call it again for as long as it is collected.
            public void finalize() {
                acquire.release();
            }
        });
    }
}
