/*
 * Stores and reads gyroscope log rows in the gyroscope_log table through a Room database. Writes
 * go through an insertion adapter or a shared delete statement, each inside a transaction. Reads
 * build fresh queries whose bound parameters select one mac_address and an inclusive timestamp
 * range. getRecords, onLoggingResult and countRecords forward to the default bodies in
 * RawGyroscopeDao.DefaultImpls, passing this DAO in.
 */
package com.garmin.health;

import android.database.Cursor;

import com.garmin.health.customlog.LoggingResult;
import com.garmin.health.database.dtos.RawGyroscopeLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class RoomGyroscopeLogDao implements RawGyroscopeDao {
  private final androidx.room.RoomDatabase __db;

  private final androidx.room.EntityInsertionAdapter<RawGyroscopeLog> __insertionAdapterOfRawGyroscopeLog;

  private final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteRange;

  public RoomGyroscopeLogDao(@androidx.annotation.NonNull final androidx.room.RoomDatabase __db) {
    this.__db = __db;
    // bind fills the four placeholders in the order of the column list in createQuery, so the two
    // must be changed together.
    this.__insertionAdapterOfRawGyroscopeLog = new androidx.room.EntityInsertionAdapter<RawGyroscopeLog>(__db) {
      @Override
      public void bind(@androidx.annotation.NonNull final androidx.sqlite.db.SupportSQLiteStatement _stmt,
          @androidx.annotation.NonNull final RawGyroscopeLog value) {
        _stmt.bindString(1, value.getMacAddress());
        _stmt.bindLong(2, value.getTimestampMs());
        _stmt.bindLong(3, value.getIntervalValue());
        _stmt.bindString(4, value.getGyroArrayJson());
      }

      @Override
      @androidx.annotation.NonNull
      public String createQuery() {
        // OR REPLACE makes a row that clashes with an existing key overwrite it instead of failing
        // the insert.
        return "INSERT OR REPLACE INTO `gyroscope_log` (`mac_address`,`unix_timestamp_ms`,`interval_value`,`gyro_array_json`) VALUES (?,?,?,?)";
      }
    };
    // One compiled DELETE statement is reused across calls through acquire and release.
    this.__preparedStmtOfDeleteRange = new androidx.room.SharedSQLiteStatement(__db) {
      @Override
      @androidx.annotation.NonNull
      public String createQuery() {
        final String _query = "DELETE FROM gyroscope_log WHERE mac_address = ? AND unix_timestamp_ms >= ? AND unix_timestamp_ms <= ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final Collection<RawGyroscopeLog> gyro) {
    // Room rejects this blocking call when it is made inside a suspending coroutine transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole collection is written in one transaction. If any row fails,
      // setTransactionSuccessful is skipped and endTransaction rolls back every row.
      __insertionAdapterOfRawGyroscopeLog.insert(gyro);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final RawGyroscopeLog gyro) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRawGyroscopeLog.insert(gyro);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RawGyroscopeLog> getRecords(final String macAddress, final long startMs,
      final long endMs) {
    // Kotlin places an interface's default method bodies in DefaultImpls. This DAO passes itself
    // so that the body can use it.
    return RawGyroscopeDao.DefaultImpls.getRecords(this, macAddress, startMs, endMs);
  }

  @Override
  public void onLoggingResult(final LoggingResult.Builder result, final String macAddress,
      final long startMs, final long endMs) {
    RawGyroscopeDao.DefaultImpls.onLoggingResult(this, result, macAddress, startMs, endMs);
  }

  @Override
  public int countRecords(final String macAddress, final long startMs, final long endMs) {
    return RawGyroscopeDao.DefaultImpls.countRecords(this, macAddress, startMs, endMs);
  }

  @Override
  public List<RawGyroscopeLog> queryLogs(final String macAddress, final long startTimestampMs,
      final long endTimestampMs) {
    final String _sql = "SELECT * FROM gyroscope_log WHERE mac_address = ? AND unix_timestamp_ms >= ? AND unix_timestamp_ms <= ?";
    // acquire takes a pooled statement sized for three arguments, and release in the finally block
    // returns it to the pool.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindString(_argIndex, macAddress);
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTimestampMs);
    _argIndex = 3;
    _statement.bindLong(_argIndex, endTimestampMs);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so their order in the table does not matter. A missing
      // column throws IllegalArgumentException.
      final int _cursorIndexOfMacAddress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
      final int _cursorIndexOfTimestampMs = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unix_timestamp_ms");
      final int _cursorIndexOfIntervalValue = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "interval_value");
      final int _cursorIndexOfGyroArrayJson = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "gyro_array_json");
      // The list is sized from the row count. An empty range returns an empty list, not null.
      final List<RawGyroscopeLog> _result = new ArrayList<RawGyroscopeLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(_cursorIndexOfMacAddress);
        final long _item_1;
        _item_1 = _cursor.getLong(_cursorIndexOfTimestampMs);
        final int _item_2;
        _item_2 = _cursor.getInt(_cursorIndexOfIntervalValue);
        final String _item_3;
        _item_3 = _cursor.getString(_cursorIndexOfGyroArrayJson);
        // Each row becomes a RawGyroscopeLog built from mac address, timestamp, interval and gyro
        // JSON, in that constructor order.
        _result.add(new RawGyroscopeLog(_item,_item_1,_item_2,_item_3));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countLogs(final String macAddress, final long startTimestampMs,
      final long endTimestampMs) {
    // Both bounds are inclusive: with a start of 1000 and an end of 2000, rows stamped 1000 and
    // 2000 are both counted.
    final String _sql = "SELECT COUNT(*) FROM gyroscope_log WHERE mac_address = ? AND unix_timestamp_ms >= ? AND unix_timestamp_ms <= ?";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindString(_argIndex, macAddress);
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTimestampMs);
    _argIndex = 3;
    _statement.bindLong(_argIndex, endTimestampMs);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields one row; if the cursor is still empty, the count falls back to 0.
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
  public void deleteRange(final String address, final long startTimestampMs,
      final long endTimestampMs) {
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRange.acquire();
    int _argIndex = 1;
    // In SQL, mac_address = NULL is never true, so a null address deletes no rows.
    if (address == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, address);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, startTimestampMs);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, endTimestampMs);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // The shared statement is released in the outer finally block, so it returns for reuse even
      // when the delete or the commit throws.
      __preparedStmtOfDeleteRange.release(_stmt);
    }
  }

  @androidx.annotation.NonNull
  public static List<Class<?>> emptyClassList() {
    // Returns an immutable empty list of classes.
    return Collections.emptyList();
  }
}
