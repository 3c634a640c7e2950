/*
 * Stores and reads heart rate samples in the heart_rate_log table through Room. Inserts and
 * deletes each run in their own transaction, while counts and selects run a bound query and map
 * the cursor. Rows are filtered by device MAC address, and every range method treats start and end
 * as inclusive bounds on unix_timestamp. The insertion adapter and both prepared delete statements
 * are built once in the constructor and reused by later calls. countRecords, getRecords and
 * onLoggingResult hand off to the interface's DefaultImpls, with this DAO as the receiver.
 */
package com.garmin.health;

import android.database.Cursor;

import androidx.annotation.NonNull;

import com.garmin.health.customlog.LoggingResult;
import com.garmin.health.database.dtos.HeartRateLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class HeartRateLogDaoImpl implements HeartRateLogDao {
    private final androidx.room.RoomDatabase __db;

    /**
     * Built once per DAO and reused by insert and insertAll; its bind step fills the four
     * placeholders from the entity getters in column order.
     */
    private final androidx.room.EntityInsertionAdapter<HeartRateLog> __insertionAdapterOfHeartRateLog;

    private final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteRange;

    private final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public HeartRateLogDaoImpl(@NonNull final androidx.room.RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfHeartRateLog = new androidx.room.EntityInsertionAdapter<HeartRateLog>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // INSERT OR REPLACE means a row that clashes with an existing key overwrites it
                // instead of raising a constraint error, so inserting the same sample twice is not
                // an error.
                return "INSERT OR REPLACE INTO `heart_rate_log` (`mac_address`,`unix_timestamp`,`heart_rate`,`status_value`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(@NonNull final androidx.sqlite.db.SupportSQLiteStatement statement,
                    @NonNull final HeartRateLog entity) {
                // Placeholder numbers are 1-based and follow the column list in the query above;
                // heart rate and status are widened to long for SQLite's integer binding.
                statement.bindString(1, entity.getMacAddress());
                statement.bindLong(2, entity.getTimestamp());
                statement.bindLong(3, entity.getHeartRate());
                statement.bindLong(4, entity.getStatusValue());
            }
        };
        this.__preparedStmtOfDeleteRange = new androidx.room.SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Both bounds are inclusive: start 100 and end 200 remove rows at 100, 150 and
                // 200, but only for the given address.
                final String _query = "DELETE FROM heart_rate_log WHERE mac_address = ? AND unix_timestamp >= ? AND unix_timestamp <= ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new androidx.room.SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // No WHERE clause, so rows for every device are removed.
                final String _query = "DELETE FROM heart_rate_log";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(final Collection<HeartRateLog> logs) {
        // Room rejects blocking calls made from inside a suspending (coroutine) transaction; this
        // check makes such a call fail fast.
        __db.assertNotSuspendingTransaction();
        // The whole collection is written in one transaction. If any row throws, endTransaction
        // runs without the success flag and the batch is rolled back. An empty collection commits
        // nothing.
        __db.beginTransaction();
        try {
            __insertionAdapterOfHeartRateLog.insert(logs);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insert(final HeartRateLog log) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfHeartRateLog.insert(log);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteInRange(final String macAddress, final long start, final long end) {
        __db.assertNotSuspendingTransaction();
        // Borrows the shared compiled statement. The outer finally must release it so the next
        // call can reuse it.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRange.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, macAddress);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, start);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, end);
        try {
            __db.beginTransaction();
            try {
                // executeUpdateDelete returns the number of rows removed, and this method discards
                // that number.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteRange.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The same acquire and release pattern as deleteInRange, with nothing to bind.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public int countRecords(final String macAddress, final long start, final long end) {
        // Passes this DAO to the interface's DefaultImpls as the receiver, so the counting logic
        // lives with the interface rather than here.
        return HeartRateLogDao.DefaultImpls.countRecords(HeartRateLogDaoImpl.this, macAddress, start, end);
    }

    @Override
    public List<HeartRateLog> getRecords(final String macAddress, final long start, final long end) {
        return HeartRateLogDao.DefaultImpls.getRecords(HeartRateLogDaoImpl.this, macAddress, start, end);
    }

    @Override
    public int countInRange(final String macAddress, final long start, final long end) {
        final String _sql = "SELECT COUNT(*) FROM heart_rate_log WHERE mac_address = ? AND unix_timestamp >= ? AND unix_timestamp <= ?";
        // Takes a pooled query object sized for three arguments. It is released only after the
        // cursor is closed in the finally block.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindString(_argIndex, macAddress);
        _argIndex = 2;
        _statement.bindLong(_argIndex, start);
        _argIndex = 3;
        _statement.bindLong(_argIndex, end);
        __db.assertNotSuspendingTransaction();
        // false asks for no in-memory copy of the cursor, and null means there is no cancellation
        // signal.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) yields one row; an empty cursor still falls back to 0.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<HeartRateLog> selectInRange(final String macAddress, final long start,
            final long end) {
        final String _sql = "SELECT * FROM heart_rate_log WHERE mac_address = ? AND unix_timestamp >= ? AND unix_timestamp <= ?";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindString(_argIndex, macAddress);
        _argIndex = 2;
        _statement.bindLong(_argIndex, start);
        _argIndex = 3;
        _statement.bindLong(_argIndex, end);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
            // getColumnIndexOrThrow throws if a column is missing, so a renamed column fails here
            // rather than reading the wrong values.
            final int _cursorIndexOfMacAddress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
            final int _cursorIndexOfUnixTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unix_timestamp");
            final int _cursorIndexOfHeartRate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "heart_rate");
            final int _cursorIndexOfStatusValue = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status_value");
            // Presized to the row count. Rows come out in whatever order SQLite returns them,
            // since the query has no ORDER BY.
            final List<HeartRateLog> _result = new ArrayList<HeartRateLog>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpMacAddress;
                _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
                final long _tmpUnixTimestamp;
                _tmpUnixTimestamp = _cursor.getLong(_cursorIndexOfUnixTimestamp);
                final int _tmpHeartRate;
                _tmpHeartRate = _cursor.getInt(_cursorIndexOfHeartRate);
                final short _tmpStatusValue;
                // Read as a short to match the type of the HeartRateLog constructor's status
                // parameter.
                _tmpStatusValue = _cursor.getShort(_cursorIndexOfStatusValue);
                final HeartRateLog _item;
                _item = new HeartRateLog(_tmpMacAddress, _tmpUnixTimestamp, _tmpHeartRate, _tmpStatusValue);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @NonNull
    public static List<Class<?>> getConverters() {
        // No type converters are needed, because every column maps to a plain string or integer
        // type.
        return Collections.emptyList();
    }

    @Override
    public void onLoggingResult(LoggingResult.Builder builder, String s, long l,
            long l2) {
        // Delegates with this DAO as the receiver, the same as countRecords and getRecords.
        HeartRateLogDao.DefaultImpls.onLoggingResult(HeartRateLogDaoImpl.this, builder, s, l, l2);
    }
}
