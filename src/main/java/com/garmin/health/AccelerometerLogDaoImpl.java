/*
 * Persists raw accelerometer log rows for a device in the accelerometer_log table through Room.
 * The constructor builds one insertion adapter and two reusable delete statements tied to the
 * database. Writes run inside a transaction that commits only when setTransactionSuccessful is
 * reached. The count and list reads bind a MAC address plus an inclusive timestamp window into a
 * pooled query and read it through a cursor. Statements, queries and cursors are released in
 * finally blocks, so pooled objects go back even when a call throws, and three methods hand
 * control to interface defaults with this DAO as the receiver.
 */
package com.garmin.health;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.garmin.health.customlog.LoggingResult;
import com.garmin.health.database.dtos.RawAccelerometerLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class AccelerometerLogDaoImpl implements RawAccelerometerDao {
  /**
   * Database shared by every statement below; each public method runs a Room check against it
   * before running SQL.
   */
  private final RoomDatabase db;

  private final EntityInsertionAdapter<RawAccelerometerLog> insertAdapter;

  private final SharedSQLiteStatement deleteRangeQuery;

  private final SharedSQLiteStatement deleteAllQuery;

  public AccelerometerLogDaoImpl(@androidx.annotation.NonNull final RoomDatabase __db) {
    this.db = __db;
    this.insertAdapter = new EntityInsertionAdapter<RawAccelerometerLog>(__db) {
      @Override
      @androidx.annotation.NonNull
      public String createQuery() {
        // OR REPLACE makes a row that collides with an existing one on a unique or primary key
        // overwrite it rather than fail; the five placeholders map to bind indices 1 to 5 in this
        // column order.
        return "INSERT OR REPLACE INTO `accelerometer_log` (`mac_address`,`unix_timestamp_ms`,`micro_fractional`,`interval_value`,`accel_array_json`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(@androidx.annotation.NonNull final androidx.sqlite.db.SupportSQLiteStatement statement,
          @androidx.annotation.NonNull final RawAccelerometerLog entity) {
        // Indices follow the column list in the INSERT text, so reordering either side means
        // changing the other as well.
        statement.bindString(1, entity.getMacAddress());
        statement.bindLong(2, entity.getTimestampMs());
        statement.bindDouble(3, entity.getMicroFractional());
        statement.bindLong(4, entity.getIntervalValue());
        statement.bindString(5, entity.getAccelArrayJson());
      }
    };
    // Both bounds are inclusive: a window of 1000 to 2000 removes rows stamped at exactly 1000 and
    // at exactly 2000.
    this.deleteRangeQuery = new SharedSQLiteStatement(__db) {
      @Override
      @androidx.annotation.NonNull
      public String createQuery() {
        final String _query = "DELETE FROM accelerometer_log WHERE mac_address = ? AND unix_timestamp_ms >= ? AND unix_timestamp_ms <= ?";
        return _query;
      }
    };
    this.deleteAllQuery = new SharedSQLiteStatement(__db) {
      @Override
      @androidx.annotation.NonNull
      public String createQuery() {
        final String _query = "DELETE FROM accelerometer_log";
        return _query;
      }
    };
  }

  @Override
  public void insert(final RawAccelerometerLog accelLog) {
    // Room check that fails fast when this is called from inside a suspending transaction on this
    // database.
    db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped, so endTransaction in finally
    // rolls the insert back.
    db.beginTransaction();
    try {
      insertAdapter.insert(accelLog);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insertAll(final Collection<RawAccelerometerLog> accelLogs) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The whole collection goes through one transaction, so either every row is stored or none
      // are.
      insertAdapter.insert(accelLogs);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteInRange(final String address, final long startTimestampMs,
      final long endTimestampMs) {
    db.assertNotSuspendingTransaction();
    // The shared statement is borrowed here and must be released after use, which the outer
    // finally does even if execution fails.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteRangeQuery.acquire();
    int _argIndex = 1;
    // A null address is bound as SQL NULL; since mac_address = NULL is never true in SQL, such a
    // call deletes no rows.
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
      db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }
    } finally {
      deleteRangeQuery.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    db.assertNotSuspendingTransaction();
    // Removes every row for every address, inside its own transaction.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteAllQuery.acquire();
    try {
      db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }
    } finally {
      deleteAllQuery.release(_stmt);
    }
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM accelerometer_log";
    // Pooled query with zero bind arguments; it returns to the pool through release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields one row, so the fallback of 0 only covers a cursor that has no rows.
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
  public int countInRange(final String macAddress, final long startTimestampMs,
      final long endTimestampMs) {
    // Same inclusive window as deleteInRange, so counting and then deleting one range touch the
    // same rows.
    final String _sql = "SELECT COUNT(*) FROM accelerometer_log WHERE mac_address = ? AND unix_timestamp_ms >= ? AND unix_timestamp_ms <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindString(_argIndex, macAddress);
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTimestampMs);
    _argIndex = 3;
    _statement.bindLong(_argIndex, endTimestampMs);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(db, _statement, false, null);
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
  public List<RawAccelerometerLog> queryLogs(final String macAddress, final long startTimestampMs,
      final long endTimestampMs) {
    final String _sql = "SELECT * FROM accelerometer_log WHERE mac_address = ? AND unix_timestamp_ms >= ? AND unix_timestamp_ms <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindString(_argIndex, macAddress);
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTimestampMs);
    _argIndex = 3;
    _statement.bindLong(_argIndex, endTimestampMs);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(db, _statement, false, null);
    try {
      // Column positions are looked up by name, so the column order of SELECT * does not matter,
      // and a missing column throws instead of reading the wrong field.
      final int _cursorIndexOfMacAddress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
      final int _cursorIndexOfTimestampMs = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unix_timestamp_ms");
      final int _cursorIndexOfMicroFractional = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "micro_fractional");
      final int _cursorIndexOfIntervalValue = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "interval_value");
      final int _cursorIndexOfAccelArrayJson = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "accel_array_json");
      // There is no ORDER BY, so SQL does not fix the order of the returned rows; a window with no
      // matches returns an empty list.
      final List<RawAccelerometerLog> _result = new ArrayList<RawAccelerometerLog>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RawAccelerometerLog _item;
        final String _tmpMacAddress;
        _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
        final long _tmpTimestampMs;
        _tmpTimestampMs = _cursor.getLong(_cursorIndexOfTimestampMs);
        final double _tmpMicroFractional;
        _tmpMicroFractional = _cursor.getDouble(_cursorIndexOfMicroFractional);
        final int _tmpIntervalValue;
        _tmpIntervalValue = _cursor.getInt(_cursorIndexOfIntervalValue);
        final String _tmpAccelArrayJson;
        _tmpAccelArrayJson = _cursor.getString(_cursorIndexOfAccelArrayJson);
        // Argument order must match the RawAccelerometerLog constructor: address, timestamp,
        // fractional part, interval, JSON array text.
        _item = new RawAccelerometerLog(_tmpMacAddress,_tmpTimestampMs,_tmpMicroFractional,_tmpIntervalValue,_tmpAccelArrayJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countRecords(final String macAddress, final long startMs, final long endMs) {
    // Delegates to the interface's default implementation, passing this DAO as the receiver; the
    // next two methods do the same.
    return RawAccelerometerDao.DefaultImpls.countRecords(this, macAddress, startMs, endMs);
  }

  @Override
  public List<RawAccelerometerLog> getRecords(final String macAddress, final long startMs,
      final long endMs) {
    return RawAccelerometerDao.DefaultImpls.getRecords(this, macAddress, startMs, endMs);
  }

  @Override
  public void onLoggingResult(final LoggingResult.Builder result, final String macAddress,
      final long startMs, final long endMs) {
    RawAccelerometerDao.DefaultImpls.onLoggingResult(this, result, macAddress, startMs, endMs);
  }

  @androidx.annotation.NonNull
  public static List<Class<?>> dependencies() {
    return Collections.emptyList();
  }
}
