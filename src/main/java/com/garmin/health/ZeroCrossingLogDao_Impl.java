/*
 * Reads and writes ZeroCrossingLog rows in the zero_crossing_log table through Room. Inserts go
 * through an adapter that binds six columns into an INSERT OR REPLACE, and each write runs inside
 * its own transaction, which commits only if the statement returns without throwing. The two
 * delete statements are shared prepared objects that each call acquires and then releases in a
 * finally block. Range reads, counts and deletes match one MAC address and an inclusive timestamp
 * range, while getRecords, countRecords and onLoggingResult pass this DAO to
 * ZeroCrossingDao.DefaultImpls, which builds those results from the methods here.
 */
package com.garmin.health;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garmin.health.customlog.LoggingResult;
import com.garmin.health.database.dtos.ZeroCrossingLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** Room implementation of {@link ZeroCrossingDao}. */
public final class ZeroCrossingLogDao_Impl implements ZeroCrossingDao {
  /**
   * Database that runs every statement and owns the transactions wrapping each write.
   */
  private final RoomDatabase __db;
  /**
   * Turns a ZeroCrossingLog into one bound INSERT OR REPLACE row.
   */
  private final EntityInsertionAdapter<ZeroCrossingLog> __insertionAdapterOfZeroCrossingLog;
  /**
   * Shared statements are reused between calls, so each acquire must be matched by a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByAddressInRange;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * The whole collection goes in under one transaction, so if any row throws,
   * setTransactionSuccessful is skipped and endTransaction rolls back every row.
   */
  @Override
  public void insertAll(final Collection<ZeroCrossingLog> zeroCrossingLogs) {
    // Room guard that throws if this blocking call is made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfZeroCrossingLog.insert(zeroCrossingLogs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * A row that conflicts with an existing row on a unique key replaces it instead of failing.
   */
  @Override
  public void insert(final ZeroCrossingLog zeroCrossingLog) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfZeroCrossingLog.insert(zeroCrossingLog);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in the outer finally,
    // even when the delete throws.
    SupportSQLiteStatement statement = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        statement.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(statement);
    }
  }

  /**
   * Delegates to the shared default logic, handing over this instance so it can call the range
   * methods below.
   */
  @Override
  public List<ZeroCrossingLog> getRecords(
      final String macAddress, final long startMs, final long endMs) {
    return ZeroCrossingDao.DefaultImpls.getRecords(this, macAddress, startMs, endMs);
  }

  @Override
  public void onLoggingResult(
      final LoggingResult.Builder result,
      final String macAddress,
      final long startMs,
      final long endMs) {
    ZeroCrossingDao.DefaultImpls.onLoggingResult(this, result, macAddress, startMs, endMs);
  }

  /**
   * Room passes in the database here, and the adapter and both shared statements are built once
   * against it.
   */
  public ZeroCrossingLogDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfZeroCrossingLog =
        new EntityInsertionAdapter<ZeroCrossingLog>(__db) {
          @Override
          public void bind(
              @NonNull final SupportSQLiteStatement statement,
              @NonNull final ZeroCrossingLog entity) {
            // Bind positions 1 to 6 must follow the column order in createQuery; reordering one
            // without the other puts values into the wrong columns.
            statement.bindString(1, entity.getMacAddress());
            statement.bindLong(2, entity.getTimestamp());
            statement.bindLong(3, entity.getTimeElapsed());
            statement.bindLong(4, entity.getEnergyTotal());
            statement.bindLong(5, entity.getZeroCrossingCount());
            // A null deadband is stored as SQL NULL rather than as 0.
            if (entity.getDeadband() == null) {
              statement.bindNull(6);
            } else {
              statement.bindLong(6, entity.getDeadband().intValue());
            }
          }

          @Override
          @NonNull
          public String createQuery() {
            return "INSERT OR REPLACE INTO `zero_crossing_log` (`mac_address`,`unix_timestamp`,`time_elapsed`,`energy_total`,`zero_crossing_count`,`deadband`) VALUES (?,?,?,?,?,?)";
          }
        };
    this.__preparedStmtOfDeleteByAddressInRange =
        new SharedSQLiteStatement(__db) {
          @Override
          @NonNull
          public String createQuery() {
            // Both bounds are inclusive, so rows stamped exactly at startTimestamp or endTimestamp
            // are deleted.
            return "DELETE FROM zero_crossing_log WHERE mac_address = ? AND unix_timestamp >= ? AND unix_timestamp <= ?";
          }
        };
    this.__preparedStmtOfDeleteAll =
        new SharedSQLiteStatement(__db) {
          @Override
          @NonNull
          public String createQuery() {
            return "DELETE FROM zero_crossing_log";
          }
        };
  }

  /**
   * No type converters are needed because every column binds as a plain string or long.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Counts rows for one address with timestamps in the inclusive range; for rows at 100, 200 and
   * 300 and a range of 100 to 200, the count is 2.
   */
  @Override
  public int countInRange(
      final String macAddress, final long startTimestamp, final long endTimestamp) {
    RoomSQLiteQuery query =
        RoomSQLiteQuery.acquire(
            "SELECT COUNT(*) FROM zero_crossing_log WHERE mac_address = ? AND unix_timestamp >= ? AND unix_timestamp <= ?",
            3);
    // The address is bound with bindString and, unlike deleteByAddressInRange, has no null branch.
    query.bindString(1, macAddress);
    query.bindLong(2, startTimestamp);
    query.bindLong(3, endTimestamp);
    __db.assertNotSuspendingTransaction();
    RoomDatabase database = __db;
    int defaultCount = 0;
    Cursor cursor = DBUtil.query(database, query, false, null);
    try {
      // COUNT(*) yields one row, and defaultCount 0 is returned only if the cursor has none.
      return cursor.moveToFirst() ? cursor.getInt(0) : defaultCount;
    } finally {
      // Closing the cursor and releasing the pooled query happen even when reading throws.
      cursor.close();
      query.release();
    }
  }

  @Override
  public int countRecords(
      final String macAddress, final long startMs, final long endMs) {
    return ZeroCrossingDao.DefaultImpls.countRecords(this, macAddress, startMs, endMs);
  }

  @Override
  public void deleteByAddressInRange(
      final String address, final long startTimestamp, final long endTimestamp) {
    __db.assertNotSuspendingTransaction();
    SupportSQLiteStatement statement = __preparedStmtOfDeleteByAddressInRange.acquire();
    // In SQL, mac_address = NULL is never true, so a null address deletes no rows.
    if (address == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, address);
    }
    statement.bindLong(2, startTimestamp);
    statement.bindLong(3, endTimestamp);
    // Values are bound before the try, so the transaction and release cover only the execution
    // step.
    try {
      __db.beginTransaction();
      try {
        statement.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByAddressInRange.release(statement);
    }
  }

  @Override
  public List<ZeroCrossingLog> queryInRange(
      final String macAddress, final long startTimestamp, final long endTimestamp) {
    RoomSQLiteQuery query =
        RoomSQLiteQuery.acquire(
            "SELECT * FROM zero_crossing_log WHERE mac_address = ? AND unix_timestamp >= ? AND unix_timestamp <= ?",
            3);
    query.bindString(1, macAddress);
    query.bindLong(2, startTimestamp);
    query.bindLong(3, endTimestamp);
    __db.assertNotSuspendingTransaction();
    Cursor cursor = DBUtil.query(__db, query, false, null);
    List<ZeroCrossingLog> list;
    try {
      // Columns are located by name, so the order of SELECT * does not matter, and a missing
      // column throws here before any row is read.
      int macAddressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mac_address");
      int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unix_timestamp");
      int timeElapsedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time_elapsed");
      int energyTotalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "energy_total");
      int zeroCrossingCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "zero_crossing_count");
      int deadbandIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deadband");
      // Capacity is sized from the row count so the list does not grow while rows are added.
      list = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        String mac = cursor.getString(macAddressIndex);
        long timestamp = cursor.getLong(timestampIndex);
        int timeElapsed = cursor.getInt(timeElapsedIndex);
        long energyTotal = cursor.getLong(energyTotalIndex);
        int zeroCrossingCount = cursor.getInt(zeroCrossingCountIndex);
        // A SQL NULL deadband comes back as a null Integer, mirroring how bind stores it.
        Integer deadband =
            cursor.isNull(deadbandIndex) ? null : Integer.valueOf(cursor.getInt(deadbandIndex));
        list.add(
            new ZeroCrossingLog(
                mac, timestamp, timeElapsed, energyTotal, zeroCrossingCount, deadband));
      }
    } finally {
      cursor.close();
      query.release();
    }
    // When no rows match, an empty list is returned rather than null.
    return list;
  }
}
