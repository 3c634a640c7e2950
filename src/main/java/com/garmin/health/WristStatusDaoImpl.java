/*
 * Stores, deletes, counts and lists rows of the wrist_events_log table through Room; each row is a
 * device address, a Unix timestamp and an integer event code. Inserts go through one
 * EntityInsertionAdapter and the two deletes through reusable SharedSQLiteStatements, all built in
 * the constructor from the same RoomDatabase. Reads bind a fresh RoomSQLiteQuery per call. Every
 * write runs in its own transaction, and every method that touches the database directly first
 * calls assertNotSuspendingTransaction. getRecords, onLoggingResult and countRecords hand off to
 * WristStatusDao.DefaultImpls with this instance.
 */
package com.garmin.health;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.annotation.NonNull;

import com.garmin.health.customlog.LoggingResult;
import com.garmin.health.database.dtos.WristStatusDto;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class WristStatusDaoImpl implements WristStatusDao {

    private final RoomDatabase database;

    /**
     * Compiled once and reused for both insert methods; its binding of DTO fields to the three
     * placeholders is defined below.
     */
    private final EntityInsertionAdapter<WristStatusDto> insertionAdapter;

    /**
     * Shared statements are borrowed with acquire and must be handed back with release, as both
     * delete methods do in an outer finally.
     */
    private final SharedSQLiteStatement deleteInRangeStatement;

    private final SharedSQLiteStatement deleteAllStatement;

    public WristStatusDaoImpl(@NonNull final RoomDatabase database) {
        this.database = database;

        this.insertionAdapter = new EntityInsertionAdapter<WristStatusDto>(database) {

            @NonNull
            @Override
            public String createQuery() {
                // INSERT OR REPLACE means a row that violates a uniqueness constraint of the table
                // replaces the existing row instead of failing the insert.
                return "INSERT OR REPLACE INTO `wrist_events_log` (`mac_address`,`unix_timestamp`,`event`) VALUES (?,?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final WristStatusDto value) {
                // Indexes 1 to 3 follow the column order in the query above; reordering either
                // side without the other would store values in the wrong columns.
                statement.bindString(1, value.getMacAddress());
                statement.bindLong(2, value.getUnixTimestamp());
                statement.bindLong(3, value.getEvent());
            }
        };

        this.deleteInRangeStatement = new SharedSQLiteStatement(database) {
            @NonNull
            @Override
            public String createQuery() {
                return "DELETE FROM wrist_events_log WHERE mac_address = ? AND unix_timestamp >= ? AND unix_timestamp <= ?";
            }
        };

        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @NonNull
            @Override
            public String createQuery() {
                return "DELETE FROM wrist_events_log";
            }
        };
    }

    /**
     * Returns an empty list: this DAO declares no type converters.
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertAll(final Collection<WristStatusDto> wristEventLogs) {
        this.database.assertNotSuspendingTransaction();
        // All rows of the collection commit together: if any insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row inserted in
        // this call.
        this.database.beginTransaction();

        try {
            this.insertionAdapter.insert(wristEventLogs);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public void insert(final WristStatusDto wristEventLogs) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            // A single row still gets its own transaction, committed or rolled back as one.
            this.insertionAdapter.insert(wristEventLogs);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteByAddress(final String address, final long startTimestamp, final long endTimestamp) {
        this.database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in the outer finally, so
        // it goes back even if the delete or commit throws.
        final SupportSQLiteStatement _stmt = this.deleteInRangeStatement.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, address);
        _argIndex = 2;
        // Both bounds are inclusive: with start 1000 and end 2000, rows at exactly 1000 and 2000
        // for that address are deleted, and one at 2001 is not.
        _stmt.bindLong(_argIndex, startTimestamp);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, endTimestamp);
        try {
            this.database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteInRangeStatement.release(_stmt);
        }

    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        // Clears rows of every device, not just one address.
        final SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
        try {
            this.database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteAllStatement.release(_stmt);
        }

    }

    @Override
    public List<WristStatusDto> getRecords(final String macAddress, final long startMs, final long endMs) {
        // Delegates to the interface's DefaultImpls helper, passing this instance along with the
        // arguments.
        return WristStatusDao.DefaultImpls.getRecords(this, macAddress, startMs, endMs);
    }

    @Override
    public void onLoggingResult(final LoggingResult.Builder result, final String macAddress, final long startMs, final long endMs) {
        WristStatusDao.DefaultImpls.onLoggingResult(this, result, macAddress, startMs, endMs);
    }

    @Override
    public int countWristEvents(final String macAddress, final long startTimestamp, final long endTimestamp) {
        final String _sql =
                "SELECT COUNT(*) FROM wrist_events_log WHERE mac_address = ? AND unix_timestamp >= ? AND unix_timestamp <= ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // A null address binds SQL NULL; since mac_address = NULL is never true in SQL, the count
        // comes out 0.
        if (macAddress == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, macAddress);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, startTimestamp);
        _argIndex = 3;
        _statement.bindLong(_argIndex, endTimestamp);
        this.database.assertNotSuspendingTransaction();
        // Runs the query without a cancellation signal; the cursor is closed and the query
        // released in the finally below even if reading fails.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) yields one row, so the 0 fallback applies only if the cursor is
            // unexpectedly empty.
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
    public int countRecords(final String macAddress, final long startMs, final long endMs) {
        return WristStatusDao.DefaultImpls.countRecords(this, macAddress, startMs, endMs);
    }


    @Override
    public int countEventsInRange(final String macAddress, final long start, final long end) {
        // Uses the same range and address filter as countWristEvents, but counts only rows whose
        // event code is 22, 23 or 24; codes 21 and 25 are excluded.
        final String _sql = "SELECT COUNT(*) FROM wrist_events_log WHERE mac_address = ? AND unix_timestamp >= ? AND unix_timestamp <= ? AND event >= 22 AND event <= 24";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (macAddress == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, macAddress);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, start);
        _argIndex = 3;
        _statement.bindLong(_argIndex, end);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _result;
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
    public List<WristStatusDto> findEvents(final String macAddress, final long startTimestamp, final long endTimestamp) {
        final String _sql = "SELECT * FROM wrist_events_log WHERE mac_address = ? AND unix_timestamp >= ? AND unix_timestamp <= ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // Unlike the count queries, a null address is passed straight to bindString with no
        // bindNull branch.
        _statement.bindString(_argIndex, macAddress);
        _argIndex = 2;
        _statement.bindLong(_argIndex, startTimestamp);
        _argIndex = 3;
        _statement.bindLong(_argIndex, endTimestamp);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column positions are looked up by name once before the loop; a missing column throws
            // instead of returning mismatched data.
            final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
            final int _cursorIndexOfUnixTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "unix_timestamp");
            final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
            // Sized to the row count up front; the list order is whatever SQLite returns, as the
            // query has no ORDER BY.
            final List<WristStatusDto> _result = new ArrayList<WristStatusDto>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final WristStatusDto _item;
                final String _tmpMacAddress;
                _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
                final long _tmpUnixTimestamp;
                _tmpUnixTimestamp = _cursor.getLong(_cursorIndexOfUnixTimestamp);
                final int _tmpEvent;
                _tmpEvent = _cursor.getInt(_cursorIndexOfEvent);
                // Each row becomes a new WristStatusDto through its three-argument constructor, in
                // the same field order as the insert binding.
                _item = new WristStatusDto(_tmpMacAddress, _tmpUnixTimestamp, _tmpEvent);
                _result.add(_item);
            }

            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<WristStatusDto> getAll() {
        // Loads every row for every device into memory in one list, with no filter or limit.
        final String _sql = "SELECT * FROM wrist_events_log";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
            final int _cursorIndexOfUnixTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "unix_timestamp");
            final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
            final List<WristStatusDto> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final WristStatusDto _item;
                final String _tmpMacAddress;
                _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
                final long _tmpUnixTimestamp;
                _tmpUnixTimestamp = _cursor.getLong(_cursorIndexOfUnixTimestamp);
                final int _tmpEvent;
                _tmpEvent = _cursor.getInt(_cursorIndexOfEvent);
                _item = new WristStatusDto(_tmpMacAddress, _tmpUnixTimestamp, _tmpEvent);
                _result.add(_item);
            }

            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
