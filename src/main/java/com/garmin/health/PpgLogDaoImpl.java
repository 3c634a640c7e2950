/*
 * Implements the raw PPG log DAO over the Room table ppg_log, whose rows hold a device address, a
 * millisecond timestamp, an interval value and a JSON-encoded PPG array. Writes use statements
 * created once in the constructor and reused, and each write runs inside its own transaction.
 * Reads build a RoomSQLiteQuery per call and map the cursor directly. Every range query filters on
 * one address and an inclusive timestamp range. getRecords, countRecords and onLoggingResult hand
 * off to the interface's DefaultImpls with this DAO as receiver.
 */
package com.garmin.health;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.annotation.NonNull;

import com.garmin.health.customlog.LoggingResult;
import com.garmin.health.database.dtos.RawPpgLog;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class PpgLogDaoImpl implements RawPpgLogDao {
  /**
   * The database that every statement below runs against. Each public method checks that it is not
   * inside a suspending transaction before using it.
   */
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<RawPpgLog> __insertionAdapterOfRawPpgLog;
  private final SharedSQLiteStatement __deletionAdapterOfRawPpgLog;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Creates the DAO on the given database.
   * @param __db The database.
   */
  public PpgLogDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The bind order 1 to 4 must follow the column list in createQuery; swapping two binds would
    // store values in the wrong columns.
    this.__insertionAdapterOfRawPpgLog = new EntityInsertionAdapter<RawPpgLog>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final RawPpgLog entity) {
        statement.bindString(1, entity.getMacAddress());
        statement.bindLong(2, entity.getTimestampMs());
        statement.bindLong(3, entity.getIntervalValue());
        statement.bindString(4, entity.getPpgArrayJson());
      }

      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE makes a row that conflicts with an existing unique key overwrite that row
        // instead of failing the insert.
        return "INSERT OR REPLACE INTO `ppg_log` (`mac_address`,`unix_timestamp_ms`,`interval_value`,`ppg_array_json`) VALUES (?,?,?,?)";
      }
    };
    this.__deletionAdapterOfRawPpgLog = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM ppg_log WHERE mac_address = ? AND unix_timestamp_ms >= ? AND unix_timestamp_ms <= ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM ppg_log";
      }
    };
  }

  /**
   * No type converters are needed because every column maps to a String, long or int.
   */
  @NonNull
  public static List<Class<?>> requiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final Collection<RawPpgLog> ppgLogs) {
    __db.assertNotSuspendingTransaction();
    // The whole batch runs in one transaction. If any insert throws, setTransactionSuccessful is
    // skipped before endTransaction, so none of the logs are committed.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRawPpgLog.insert(ppgLogs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final RawPpgLog ppgLog) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRawPpgLog.insert(ppgLog);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteInRange(final String macAddress, final long start, final long end) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired here and released in the outer finally, so the next call
    // can reuse it even when the delete throws.
    final SupportSQLiteStatement _stmt = __deletionAdapterOfRawPpgLog.acquire();
    int _argIndex = 1;
    // A null address is bound as SQL NULL. Because mac_address = NULL is never true in SQL, such a
    // call deletes no rows.
    if (macAddress == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, macAddress);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, start);
    _argIndex = 3;
    // Both bounds are inclusive: with start 1000 and end 2000, rows stamped 1000 and 2000 are
    // deleted. A start greater than end matches nothing.
    _stmt.bindLong(_argIndex, end);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __deletionAdapterOfRawPpgLog.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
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
  public int countInRange(final String macAddress, final long start, final long end) {
    final String _sql = "SELECT COUNT(*) FROM ppg_log WHERE mac_address = ? AND unix_timestamp_ms >= ? AND unix_timestamp_ms <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindString(_argIndex, macAddress);
    _argIndex = 2;
    _statement.bindLong(_argIndex, start);
    _argIndex = 3;
    _statement.bindLong(_argIndex, end);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) without GROUP BY yields exactly one row, so the zero branch is only a fallback
      // for an empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor and the query are both released in finally, so neither leaks when reading
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RawPpgLog> loadInRange(final String macAddress, final long start, final long end) {
    final String _sql = "SELECT * FROM ppg_log WHERE mac_address = ? AND unix_timestamp_ms >= ? AND unix_timestamp_ms <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindString(_argIndex, macAddress);
    _argIndex = 2;
    _statement.bindLong(_argIndex, start);
    _argIndex = 3;
    _statement.bindLong(_argIndex, end);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once before the loop. getColumnIndexOrThrow throws if a
      // column is missing, so a schema mismatch fails before any row is read.
      final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
      final int _cursorIndexOfTimestampMs = CursorUtil.getColumnIndexOrThrow(_cursor, "unix_timestamp_ms");
      final int _cursorIndexOfIntervalValue = CursorUtil.getColumnIndexOrThrow(_cursor, "interval_value");
      final int _cursorIndexOfPpgArrayJson = CursorUtil.getColumnIndexOrThrow(_cursor, "ppg_array_json");
      // The list is presized from the cursor's row count and filled in cursor order. An empty
      // range yields an empty list, never null.
      final List<RawPpgLog> _result = new ArrayList<RawPpgLog>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpMacAddress;
        _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
        final long _tmpTimestampMs;
        _tmpTimestampMs = _cursor.getLong(_cursorIndexOfTimestampMs);
        final int _tmpIntervalValue;
        _tmpIntervalValue = _cursor.getInt(_cursorIndexOfIntervalValue);
        final String _tmpPpgArrayJson;
        _tmpPpgArrayJson = _cursor.getString(_cursorIndexOfPpgArrayJson);
        _result.add(new RawPpgLog(_tmpMacAddress, _tmpTimestampMs, _tmpIntervalValue, _tmpPpgArrayJson));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RawPpgLog> getRecords(final String macAddress, final long start, final long end) {
    // Delegates to the interface's default implementation, passing this DAO as the receiver.
    return RawPpgLogDao.DefaultImpls.getRecords(this, macAddress, start, end);
  }

  @Override
  public int countRecords(final String macAddress, final long start, final long end) {
    return RawPpgLogDao.DefaultImpls.countRecords(this, macAddress, start, end);
  }

  @Override
  public void onLoggingResult(final LoggingResult.Builder builder, final String macAddress, final long start,
      final long end) {
    RawPpgLogDao.DefaultImpls.onLoggingResult(this, builder, macAddress, start, end);
  }
}
