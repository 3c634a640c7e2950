/*
 * Implements the Room data access for the fit_file_errors table with one insert adapter, three
 * reusable delete statements and several SELECT queries. Inserts and deletes run inside a database
 * transaction on a Room executor and report completion or failure through a Guava
 * ListenableFuture. getStepCountErrors is also asynchronous and can be cancelled. The other reads
 * block the calling thread and refuse to run inside a suspending transaction. Every read rebuilds
 * each row into a FitFileError by looking up columns by name, then sets uid separately because the
 * constructor does not take it.
 */
package com.garmin.health;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.guava.GuavaRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garmin.health.database.dtos.FitFileError;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class FitFileErrorDaoImpl implements FitFileErrorDao {
    /**
     * Shared by every operation: it owns the transactions, and the insert adapter and the delete
     * statements are tied to it.
     */
    private final RoomDatabase database;
    /**
     * Binds all twelve columns of one FitFileError; insert and insertAll both use it.
     */
    private final EntityInsertionAdapter<FitFileError> insertionAdapter;
    /**
     * Each delete statement is compiled for this DAO and reused. Every acquire below is paired
     * with a release in a finally block so the statement goes back for the next call even when the
     * delete throws.
     */
    private final SharedSQLiteStatement deleteByDeviceAdapter;

    private final SharedSQLiteStatement deleteByUidAdapter;

    private final SharedSQLiteStatement deleteByDeviceAndTimeAdapter;

    /**
     * Declares that this DAO needs no type converters: every column maps to a long, an int, a
     * String or a byte array.
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    public FitFileErrorDaoImpl(@NonNull final RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<FitFileError>(__db) {
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final FitFileError entity) {
                // content and error are the only nullable columns and are bound as SQL NULL when
                // absent. The other values are primitives bound directly, at indexes that follow
                // the column order in createQuery.
                if (entity.getContent() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindBlob(1, entity.getContent());
                }
                statement.bindLong(2, entity.getDeviceId());
                statement.bindLong(3, entity.getStartTimestamp());
                statement.bindLong(4, entity.getEndTimestamp());
                statement.bindLong(5, entity.getLocalDateBegin());
                statement.bindLong(6, entity.getLocalDateEnd());
                statement.bindLong(7, entity.getIdTimestamp());
                if (entity.getError() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getError());
                }
                // The three flags are stored as integer columns, so their int values go through
                // bindLong unchanged.
                statement.bindLong(9, entity.getEncryptedFlag());
                statement.bindLong(10, entity.getLoggingFlag());
                statement.bindLong(11, entity.getCompressedFlag());
                // uid goes to the twelfth placeholder, the one wrapped in nullif in the INSERT
                // text.
                statement.bindLong(12, entity.getUid());
            }

            @Override
            @NonNull
            public String createQuery() {
                // nullif turns a uid of 0 into NULL, while a nonzero uid is written as given; for
                // example, uid 0 binds NULL and uid 7 binds 7. OR ABORT makes a constraint
                // violation abort this statement. Inside insert's transaction the exception then
                // propagates, and the returned future fails.
                return "INSERT OR ABORT INTO `fit_file_errors` (`content`,`device_id`,`start_timestamp`,`end_timestamp`,`local_date_begin`,`local_date_end`,`id_timestamp`,`error`,`is_encrypted`,`is_logging_file`,`is_compressed`,`uid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
            }
        };
        this.deleteByDeviceAdapter = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Removes every error row of one device, whatever its time span.
                return "DELETE FROM fit_file_errors WHERE device_id = ?";
            }
        };
        this.deleteByUidAdapter = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Removes at most the single row whose uid matches; an unknown uid deletes nothing
                // and still completes normally.
                return "DELETE FROM fit_file_errors WHERE uid = ?";
            }
        };
        this.deleteByDeviceAndTimeAdapter = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Deletes only rows lying wholly inside the range: start_timestamp at or after the
                // start and end_timestamp at or before the end. Example: with range 100..200, a
                // row spanning 150..180 is deleted, but a row spanning 150..250 or 50..150 is
                // kept.
                return "DELETE FROM fit_file_errors WHERE device_id = ? AND start_timestamp >= ? AND end_timestamp <= ?";
            }
        };
    }

    @Override
    public ListenableFuture<Void> insert(final FitFileError fileError) {
        // The callable runs later, when Room's executor picks it up, not at the moment insert is
        // called. The entity passed in is bound only at that point, so changes made to it before
        // then are what gets stored.
        return GuavaRoom.createListenableFuture(this.database, true, new Callable<Void>() {
            @Override
            @Nullable
            public Void call() throws Exception {
                // If insert throws, setTransactionSuccessful is never reached, so endTransaction
                // in the finally rolls back. The table is left unchanged, and the exception fails
                // the returned future.
                FitFileErrorDaoImpl.this.database.beginTransaction();
                try {
                    FitFileErrorDaoImpl.this.insertionAdapter.insert(fileError);
                    FitFileErrorDaoImpl.this.database.setTransactionSuccessful();
                    return null;
                } finally {
                    FitFileErrorDaoImpl.this.database.endTransaction();
                }
            }
        });
    }

    @Override
    public ListenableFuture<Void> insertAll(final List<FitFileError> fileErrors) {
        // insertAll uses the same transaction pattern as insert but covers the whole list.
        return GuavaRoom.createListenableFuture(this.database, true, new Callable<Void>() {
            @Override
            @Nullable
            public Void call() throws Exception {
                FitFileErrorDaoImpl.this.database.beginTransaction();
                try {
                    // All items share one transaction: if any row fails, none of the list is kept.
                    // An empty list commits nothing and still completes normally.
                    FitFileErrorDaoImpl.this.insertionAdapter.insert(fileErrors);
                    FitFileErrorDaoImpl.this.database.setTransactionSuccessful();
                    return null;
                } finally {
                    FitFileErrorDaoImpl.this.database.endTransaction();
                }
            }
        });
    }

    @Override
    public ListenableFuture<Void> deleteByDeviceId(final long deviceId) {
        return GuavaRoom.createListenableFuture(this.database, true, new Callable<Void>() {
            @Override
            @Nullable
            public Void call() throws Exception {
                // The statement is acquired and bound before the transaction starts. The outer
                // finally releases it after endTransaction, so the statement returns for reuse
                // whether the delete commits or rolls back.
                SupportSQLiteStatement _stmt = FitFileErrorDaoImpl.this.deleteByDeviceAdapter.acquire();
                _stmt.bindLong(1, deviceId);
                try {
                    FitFileErrorDaoImpl.this.database.beginTransaction();
                    try {
                        // The count of affected rows is discarded. Deleting for a device that has
                        // no rows still completes the future with null.
                        _stmt.executeUpdateDelete();
                        FitFileErrorDaoImpl.this.database.setTransactionSuccessful();
                        return null;
                    } finally {
                        FitFileErrorDaoImpl.this.database.endTransaction();
                    }
                } finally {
                    FitFileErrorDaoImpl.this.deleteByDeviceAdapter.release(_stmt);
                }
            }
        });
    }

    @Override
    public ListenableFuture<Void> deleteByUid(final long uid) {
        return GuavaRoom.createListenableFuture(this.database, true, new Callable<Void>() {
            @Override
            @Nullable
            public Void call() throws Exception {
                // deleteByUid follows the same acquire, bind, transaction and release order as
                // deleteByDeviceId, using its own shared statement.
                SupportSQLiteStatement _stmt = FitFileErrorDaoImpl.this.deleteByUidAdapter.acquire();
                _stmt.bindLong(1, uid);
                try {
                    FitFileErrorDaoImpl.this.database.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        FitFileErrorDaoImpl.this.database.setTransactionSuccessful();
                        return null;
                    } finally {
                        FitFileErrorDaoImpl.this.database.endTransaction();
                    }
                } finally {
                    FitFileErrorDaoImpl.this.deleteByUidAdapter.release(_stmt);
                }
            }
        });
    }

    @Override
    public ListenableFuture<Void> deleteByDeviceIdInRange(final long deviceId, final long startTimestamp, final long endTimestamp) {
        return GuavaRoom.createListenableFuture(this.database, true, new Callable<Void>() {
            @Override
            @Nullable
            public Void call() throws Exception {
                // The binding order deviceId, startTimestamp, endTimestamp must match the three
                // placeholders in the DELETE text.
                SupportSQLiteStatement _stmt = FitFileErrorDaoImpl.this.deleteByDeviceAndTimeAdapter.acquire();
                _stmt.bindLong(1, deviceId);
                _stmt.bindLong(2, startTimestamp);
                _stmt.bindLong(3, endTimestamp);
                try {
                    FitFileErrorDaoImpl.this.database.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        FitFileErrorDaoImpl.this.database.setTransactionSuccessful();
                        return null;
                    } finally {
                        FitFileErrorDaoImpl.this.database.endTransaction();
                    }
                } finally {
                    FitFileErrorDaoImpl.this.deleteByDeviceAndTimeAdapter.release(_stmt);
                }
            }
        });
    }

    @Override
    public ListenableFuture<List<FitFileError>> getStepCountErrors(final long deviceId) {
        // The query is acquired and bound on the caller's thread. The cursor is opened and read
        // later, on Room's executor, inside call.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM fit_file_errors WHERE error = 'STEP_COUNT_ERROR' AND device_id = ?", 1);
        _statement.bindLong(1, deviceId);
        // The signal is handed to both the query and the future, so cancelling the returned future
        // can stop a query that is already running.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false means the read runs outside a transaction, unlike the writes above.
        return GuavaRoom.createListenableFuture(this.database, false, new Callable<List<FitFileError>>() {
            @Override
            @Nullable
            public List<FitFileError> call() throws Exception {
                // The cancellation signal is passed into the query itself, which is what lets a
                // cancelled future interrupt the read.
                Cursor _cursor = DBUtil.query(FitFileErrorDaoImpl.this.database, _statement, false, _cancellationSignal);
                try {
                    // Column indexes are resolved by name once, before the loop.
                    // getColumnIndexOrThrow fails at once if the result lacks any of these
                    // columns.
                    int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
                    int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "start_timestamp");
                    int _cursorIndexOfEndTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "end_timestamp");
                    int _cursorIndexOfLocalDateBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "local_date_begin");
                    int _cursorIndexOfLocalDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "local_date_end");
                    int _cursorIndexOfIdTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "id_timestamp");
                    int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
                    int _cursorIndexOfEncryptedFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "is_encrypted");
                    int _cursorIndexOfLoggingFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "is_logging_file");
                    int _cursorIndexOfCompressedFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "is_compressed");
                    int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
                    // Presized to the row count. No matching rows gives an empty list, never null.
                    List<FitFileError> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        byte[] _tmpContent;

                        long _tmpIdTimestamp;
                        // A NULL blob becomes a null array rather than an empty one, mirroring how
                        // bind writes a null content.
                        if (_cursor.isNull(_cursorIndexOfContent)) {
                            _tmpContent = null;
                        } else {
                            _tmpContent = _cursor.getBlob(_cursorIndexOfContent);
                        }
                        long _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
                        long _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
                        long _tmpEndTimestamp = _cursor.getLong(_cursorIndexOfEndTimestamp);
                        // The two local dates are read as ints, the same type that
                        // getByDeviceAndDate compares them against.
                        int _tmpLocalDateBegin = _cursor.getInt(_cursorIndexOfLocalDateBegin);
                        int _tmpLocalDateEnd = _cursor.getInt(_cursorIndexOfLocalDateEnd);
                        _tmpIdTimestamp = _cursor.getLong(_cursorIndexOfIdTimestamp);
                        // error is the only other nullable column. The query's WHERE clause
                        // already fixes it to STEP_COUNT_ERROR for every row returned here.
                        String _tmpError = _cursor.isNull(_cursorIndexOfError) ? null : _cursor.getString(_cursorIndexOfError);
                        int _tmpEncryptedFlag = _cursor.getInt(_cursorIndexOfEncryptedFlag);
                        int _tmpLoggingFlag = _cursor.getInt(_cursorIndexOfLoggingFlag);
                        int _tmpCompressedFlag = _cursor.getInt(_cursorIndexOfCompressedFlag);
                        FitFileError _item = new FitFileError(_tmpContent, _tmpDeviceId, _tmpStartTimestamp, _tmpEndTimestamp, _tmpLocalDateBegin, _tmpLocalDateEnd, _tmpIdTimestamp, _tmpError, _tmpEncryptedFlag, _tmpLoggingFlag, _tmpCompressedFlag);
                        // uid is not a constructor argument, so it is copied onto the item after
                        // construction. Without this line, every returned item would lack its key.
                        _item.setUid(_cursor.getLong(_cursorIndexOfUid));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed here. The pooled query itself is released by GuavaRoom
                    // because of the true argument that follows this callable.
                    _cursor.close();
                }
            }
        }, _statement, true, _cancellationSignal);
    }

    @Override
    public List<FitFileError> getByDeviceIdInRange(final long deviceId, final long startTimestamp, final long endTimestamp) {
        // Uses the same whole-span rule as deleteByDeviceIdInRange and sorts the results by
        // start_timestamp, oldest first.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM fit_file_errors WHERE device_id = ? AND start_timestamp >= ? AND end_timestamp <= ? ORDER BY start_timestamp", 3);
        _statement.bindLong(1, deviceId);
        _statement.bindLong(2, startTimestamp);
        _statement.bindLong(3, endTimestamp);
        // Runs synchronously on the caller's thread. It throws if that thread is inside a
        // suspending transaction.
        this.database.assertNotSuspendingTransaction();
        // No cancellation signal is passed, so this read cannot be interrupted once started.
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
            int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "start_timestamp");
            int _cursorIndexOfEndTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "end_timestamp");
            int _cursorIndexOfLocalDateBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "local_date_begin");
            int _cursorIndexOfLocalDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "local_date_end");
            int _cursorIndexOfIdTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "id_timestamp");
            int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
            int _cursorIndexOfEncryptedFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "is_encrypted");
            int _cursorIndexOfLoggingFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "is_logging_file");
            int _cursorIndexOfCompressedFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "is_compressed");
            int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            // Presized to the row count. An empty range gives an empty list.
            List<FitFileError> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                byte[] _tmpContent;

                long _tmpIdTimestamp;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getBlob(_cursorIndexOfContent);
                }
                long _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
                long _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
                long _tmpEndTimestamp = _cursor.getLong(_cursorIndexOfEndTimestamp);
                int _tmpLocalDateBegin = _cursor.getInt(_cursorIndexOfLocalDateBegin);
                int _tmpLocalDateEnd = _cursor.getInt(_cursorIndexOfLocalDateEnd);
                _tmpIdTimestamp = _cursor.getLong(_cursorIndexOfIdTimestamp);
                String _tmpError = _cursor.isNull(_cursorIndexOfError) ? null : _cursor.getString(_cursorIndexOfError);
                int _tmpEncryptedFlag = _cursor.getInt(_cursorIndexOfEncryptedFlag);
                int _tmpLoggingFlag = _cursor.getInt(_cursorIndexOfLoggingFlag);
                int _tmpCompressedFlag = _cursor.getInt(_cursorIndexOfCompressedFlag);
                FitFileError _item = new FitFileError(_tmpContent, _tmpDeviceId, _tmpStartTimestamp, _tmpEndTimestamp, _tmpLocalDateBegin, _tmpLocalDateEnd, _tmpIdTimestamp, _tmpError, _tmpEncryptedFlag, _tmpLoggingFlag, _tmpCompressedFlag);
                // Sets the key after construction, for the same reason as in getStepCountErrors.
                _item.setUid(_cursor.getLong(_cursorIndexOfUid));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The pooled query is released after the cursor is closed, inside finally, so it is
            // returned even if reading a row throws.
            _statement.release();
        }
    }

    @Override
    public List<FitFileError> getByDeviceAndDate(final long deviceId, final int dateInt) {
        // Matches a row whose local_date_begin or local_date_end equals dateInt. A row that spans
        // dateInt without starting or ending on it is not returned. Example: for dateInt 5, a row
        // from date 4 to date 6 is skipped.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM fit_file_errors WHERE device_id = ? AND (local_date_begin = ? OR local_date_end = ?) ORDER BY start_timestamp", 3);
        _statement.bindLong(1, deviceId);
        // The same date is bound twice, once for each placeholder in the OR.
        _statement.bindLong(2, (long) dateInt);
        _statement.bindLong(3, (long) dateInt);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
            int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "start_timestamp");
            int _cursorIndexOfEndTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "end_timestamp");
            int _cursorIndexOfLocalDateBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "local_date_begin");
            int _cursorIndexOfLocalDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "local_date_end");
            int _cursorIndexOfIdTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "id_timestamp");
            int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
            int _cursorIndexOfEncryptedFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "is_encrypted");
            int _cursorIndexOfLoggingFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "is_logging_file");
            int _cursorIndexOfCompressedFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "is_compressed");
            int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            // Presized to the row count. A device or date with no rows gives an empty list.
            List<FitFileError> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                byte[] _tmpContent;

                long _tmpIdTimestamp;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getBlob(_cursorIndexOfContent);
                }
                long _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
                long _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
                long _tmpEndTimestamp = _cursor.getLong(_cursorIndexOfEndTimestamp);
                int _tmpLocalDateBegin = _cursor.getInt(_cursorIndexOfLocalDateBegin);
                int _tmpLocalDateEnd = _cursor.getInt(_cursorIndexOfLocalDateEnd);
                _tmpIdTimestamp = _cursor.getLong(_cursorIndexOfIdTimestamp);
                String _tmpError = _cursor.isNull(_cursorIndexOfError) ? null : _cursor.getString(_cursorIndexOfError);
                int _tmpEncryptedFlag = _cursor.getInt(_cursorIndexOfEncryptedFlag);
                int _tmpLoggingFlag = _cursor.getInt(_cursorIndexOfLoggingFlag);
                int _tmpCompressedFlag = _cursor.getInt(_cursorIndexOfCompressedFlag);
                FitFileError _item = new FitFileError(_tmpContent, _tmpDeviceId, _tmpStartTimestamp, _tmpEndTimestamp, _tmpLocalDateBegin, _tmpLocalDateEnd, _tmpIdTimestamp, _tmpError, _tmpEncryptedFlag, _tmpLoggingFlag, _tmpCompressedFlag);
                _item.setUid(_cursor.getLong(_cursorIndexOfUid));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<FitFileError> getAll() {
        // Unfiltered and unordered: loads every row, blobs included, into memory at once, and
        // binds no arguments.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM fit_file_errors", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
            int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "start_timestamp");
            int _cursorIndexOfEndTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "end_timestamp");
            int _cursorIndexOfLocalDateBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "local_date_begin");
            int _cursorIndexOfLocalDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "local_date_end");
            int _cursorIndexOfIdTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "id_timestamp");
            int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
            int _cursorIndexOfEncryptedFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "is_encrypted");
            int _cursorIndexOfLoggingFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "is_logging_file");
            int _cursorIndexOfCompressedFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "is_compressed");
            int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            // Presized to the row count. An empty table gives an empty list.
            List<FitFileError> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                byte[] _tmpContent;

                long _tmpIdTimestamp;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getBlob(_cursorIndexOfContent);
                }
                long _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
                long _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
                long _tmpEndTimestamp = _cursor.getLong(_cursorIndexOfEndTimestamp);
                int _tmpLocalDateBegin = _cursor.getInt(_cursorIndexOfLocalDateBegin);
                int _tmpLocalDateEnd = _cursor.getInt(_cursorIndexOfLocalDateEnd);
                _tmpIdTimestamp = _cursor.getLong(_cursorIndexOfIdTimestamp);
                String _tmpError = _cursor.isNull(_cursorIndexOfError) ? null : _cursor.getString(_cursorIndexOfError);
                int _tmpEncryptedFlag = _cursor.getInt(_cursorIndexOfEncryptedFlag);
                int _tmpLoggingFlag = _cursor.getInt(_cursorIndexOfLoggingFlag);
                int _tmpCompressedFlag = _cursor.getInt(_cursorIndexOfCompressedFlag);
                FitFileError _item = new FitFileError(_tmpContent, _tmpDeviceId, _tmpStartTimestamp, _tmpEndTimestamp, _tmpLocalDateBegin, _tmpLocalDateEnd, _tmpIdTimestamp, _tmpError, _tmpEncryptedFlag, _tmpLoggingFlag, _tmpCompressedFlag);
                _item.setUid(_cursor.getLong(_cursorIndexOfUid));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countByDeviceId(final long deviceId) {
        // Counts only the given device's rows and binds one argument.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM fit_file_errors WHERE device_id = ?", 1);
        _statement.bindLong(1, deviceId);
        this.database.assertNotSuspendingTransaction();
        int _result = 0;
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // COUNT(*) without grouping returns exactly one row. If no row came back, this check
            // would leave the result at 0.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
        return _result;
    }
}
