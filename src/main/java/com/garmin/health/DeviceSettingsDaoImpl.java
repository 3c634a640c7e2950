/*
 * Implements the settings DAO on Room with hand-written statements: two insertion adapters that
 * differ only in their conflict clause, one shared delete statement, and two SELECT queries. Each
 * public method wraps its work in a Callable and hands it to GuavaRoom, which runs it on Room's
 * executors and completes the returned future with the result or the thrown exception. Both reads
 * map rows through readRow, so a change to the table's columns must be made in the adapters' SQL
 * and binds and in readRow together.
 */
package com.garmin.health;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.guava.GuavaRoom;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room data access for the device_settings table, one row per unit id. Every method returns a
 * ListenableFuture; writes run in their own transaction.
 */
public final class DeviceSettingsDaoImpl implements DeviceSettingsDao {
  private final androidx.room.RoomDatabase db;

  /**
   * Used by replace: with OR REPLACE, SQLite deletes a row that conflicts on a unique key before
   * writing the new one.
   */
  private final androidx.room.EntityInsertionAdapter<DeviceSettingsDto> replaceAdapter;

  /**
   * Used by insert: with OR ABORT, a conflicting row makes the statement throw, which fails the
   * returned future.
   */
  private final androidx.room.EntityInsertionAdapter<DeviceSettingsDto> insertAdapter;

  /**
   * Compiled once and reused; each acquire must be matched by release, as deleteByUnitId does in
   * its outer finally.
   */
  private final androidx.room.SharedSQLiteStatement deleteByUnitIdStatement;

  public DeviceSettingsDaoImpl(@NonNull final androidx.room.RoomDatabase database) {
    this.db = database;
    this.replaceAdapter = new androidx.room.EntityInsertionAdapter<DeviceSettingsDto>(database) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `device_settings` (`unit_id`,`json_string`,`mac_address`) VALUES (?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final DeviceSettingsDto entity) {
        statement.bindLong(1, entity.getUnitId());
        // bindString takes no null, so a dto with a null json string or MAC address makes the
        // write throw.
        statement.bindString(2, entity.getJsonString());
        statement.bindString(3, entity.getMacAddress());
      }
    };
    this.insertAdapter = new androidx.room.EntityInsertionAdapter<DeviceSettingsDto>(database) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR ABORT INTO `device_settings` (`unit_id`,`json_string`,`mac_address`) VALUES (?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final DeviceSettingsDto entity) {
        statement.bindLong(1, entity.getUnitId());
        statement.bindString(2, entity.getJsonString());
        statement.bindString(3, entity.getMacAddress());
      }
    };
    this.deleteByUnitIdStatement = new androidx.room.SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM device_settings WHERE unit_id = ?";
      }
    };
  }

  @Override
  public com.google.common.util.concurrent.ListenableFuture<Void> deleteByUnitId(final long deviceUnitID) {
    // true asks Room to run the callable on its transaction executor, so this delete is serialised
    // with the other writes.
    return GuavaRoom.createListenableFuture(db, true, new Callable<Void>() {
      @Override
      @Nullable
      public Void call() throws Exception {
        final SupportSQLiteStatement stmt = deleteByUnitIdStatement.acquire();
        stmt.bindLong(1, deviceUnitID);
        try {
          db.beginTransaction();
          try {
            // A unit id with no row deletes nothing, and the future still completes with null.
            stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
          } finally {
            db.endTransaction();
          }
        } finally {
          deleteByUnitIdStatement.release(stmt);
        }
        return null;
      }
    });
  }

  @Override
  public com.google.common.util.concurrent.ListenableFuture<List<DeviceSettingsDto>> getAllSettings() {
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM device_settings", 0);
    // The same signal goes to the query and to the future, so cancelling the future can stop the
    // cursor query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false runs the read outside the transaction executor; the trailing arguments let the future
    // release _statement once it finishes.
    return GuavaRoom.createListenableFuture(db, false, new Callable<List<DeviceSettingsDto>>() {
      @Override
      @NonNull
      public List<DeviceSettingsDto> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, _cancellationSignal);
        try {
          // An empty table yields an empty list, never null; the list is sized from the cursor
          // count.
          final List<DeviceSettingsDto> _result = new ArrayList<DeviceSettingsDto>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(readRow(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, _statement, true, _cancellationSignal);
  }

  @Override
  public com.google.common.util.concurrent.ListenableFuture<DeviceSettingsDto> getByUnitId(final long deviceUnitID) {
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM device_settings WHERE unit_id = ?", 1);
    _statement.bindLong(1, deviceUnitID);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return GuavaRoom.createListenableFuture(db, false, new Callable<DeviceSettingsDto>() {
      @Override
      @Nullable
      public DeviceSettingsDto call() throws Exception {
        // No row yields null.
        final Cursor _cursor = DBUtil.query(db, _statement, false, _cancellationSignal);
        try {
          // Only the first row is read; with one row per unit id there is at most one.
          return _cursor.moveToFirst() ? readRow(_cursor) : null;
        } finally {
          _cursor.close();
        }
      }
    }, _statement, true, _cancellationSignal);
  }

  /**
   * Declared with @Insert, so it adds a new row; a row with the same unit id already stored makes
   * it fail.
   */
  @Override
  public com.google.common.util.concurrent.ListenableFuture<Void> insert(final DeviceSettingsDto device) {
    return GuavaRoom.createListenableFuture(db, true, new Callable<Void>() {
      @Override
      @Nullable
      public Void call() throws Exception {
        db.beginTransaction();
        try {
          insertAdapter.insert(device);
          db.setTransactionSuccessful();
        } finally {
          db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public com.google.common.util.concurrent.ListenableFuture<Void> replace(final DeviceSettingsDto device) {
    return GuavaRoom.createListenableFuture(db, true, new Callable<Void>() {
      @Override
      @Nullable
      public Void call() throws Exception {
        db.beginTransaction();
        try {
          replaceAdapter.insert(device);
          db.setTransactionSuccessful();
        } finally {
          db.endTransaction();
        }
        return null;
      }
    });
  }

  /**
   * Column indexes are looked up by name, so the order of columns in SELECT * does not matter; a
   * missing column throws IllegalArgumentException.
   */
  private static DeviceSettingsDto readRow(final Cursor cursor) {
    final long unitId = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "unit_id"));
    final String jsonString = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "json_string"));
    final String macAddress = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "mac_address"));
    return new DeviceSettingsDto(unitId, jsonString, macAddress);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, since every column maps to a long or a String.
    return Collections.emptyList();
  }
}
