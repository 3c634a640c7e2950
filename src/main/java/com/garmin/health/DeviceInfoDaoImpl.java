/*
 * Stores device records in the device_info table through Room and returns every read and write as
 * a Guava ListenableFuture. The constructor builds four reusable statement holders, all tied to
 * one RoomDatabase. Each write method binds its values and runs inside an explicit transaction in
 * the callable that GuavaRoom schedules. Each read method binds its query arguments on the calling
 * thread, then maps cursor rows, column by column, into DeviceInfoDto objects in the order the
 * insert statement binds them. Updates find their row by the pair of unit_id and mac_address.
 */
package com.garmin.health;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.guava.GuavaRoom;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements DeviceInfoDao over one database handle. The adapters and shared statements are built
 * once in the constructor and reused by every call, so their SQL is not compiled again each time.
 */
public final class DeviceInfoDaoImpl implements DeviceInfoDao {
  /**
   * Used to build the statement holders, to run transactions and as the database passed to
   * GuavaRoom.createListenableFuture.
   */
  private final androidx.room.RoomDatabase db;

  /**
   * Writes all thirteen columns with INSERT OR REPLACE, so inserting a row that conflicts on a key
   * replaces the stored row instead of failing.
   */
  private final androidx.room.EntityInsertionAdapter<DeviceInfoDto> insertAdapter;

  /**
   * Rewrites all thirteen columns of the row that matches the entity's own unit_id and
   * mac_address. OR ABORT makes a constraint violation abort the statement.
   */
  private final androidx.room.EntityDeletionOrUpdateAdapter<DeviceInfoDto> updateAdapter;

  /**
   * Deletes by unit_id. Callers must pair acquire with release so the compiled statement can be
   * handed out again.
   */
  private final androidx.room.SharedSQLiteStatement deleteByUnitIdStatement;

  /**
   * Sets logging_setting_dirty for one unit_id and mac_address pair; it follows the same acquire
   * and release rule as the delete statement.
   */
  private final androidx.room.SharedSQLiteStatement updateLoggingDirtyStatement;

  public DeviceInfoDaoImpl(@NonNull final androidx.room.RoomDatabase database) {
    this.db = database;
    this.insertAdapter = new androidx.room.EntityInsertionAdapter<DeviceInfoDto>(database) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final DeviceInfoDto entity
          ) {
        // Parameter positions 1 to 13 must follow the column list in createQuery exactly; moving
        // one would store values in the wrong columns.
        statement.bindLong(1, entity.getUnitId());
        statement.bindString(2, entity.getMacAddress());
        statement.bindLong(3, entity.getProductNumber());
        statement.bindString(4, entity.getDeviceName());
        statement.bindLong(5, entity.getFirmwareVersion());
        // json_string, categories, ltk, ediv and rand are nullable. A null getter value binds SQL
        // NULL, which the readers below turn back into null through isNull.
        if (entity.getJsonString() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getJsonString());
        }
        statement.bindLong(7, entity.getLastConnectedTimestamp());
        statement.bindLong(8, entity.getMinAndroidVersionCode());
        if (entity.getCategories() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getCategories());
        }
        if (entity.getLtk() == null) {
          statement.bindNull(10);
        } else {
          // Byte arrays are stored as BLOB values and read back with getBlob.
          statement.bindBlob(10, entity.getLtk());
        }
        if (entity.getEdiv() == null) {
          statement.bindNull(11);
        } else {
          statement.bindBlob(11, entity.getEdiv());
        }
        if (entity.getRand() == null) {
          statement.bindNull(12);
        } else {
          statement.bindBlob(12, entity.getRand());
        }
        // The int flag is widened to long for binding.
        statement.bindLong(13, entity.getLoggingSettingsDirty());
      }

      @Override
      @NonNull
      public String createQuery() {
        // The thirteen placeholders line up one to one with the bind positions above.
        return "INSERT OR REPLACE INTO `device_info` (`unit_id`,`mac_address`,`product_number`,`device_name`,`firmware_version`,`json_string`,`last_connected`,`android_version`,`categories`,`ltk`,`ediv`,`rand`,`logging_setting_dirty`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.updateAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<DeviceInfoDto>(database) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final DeviceInfoDto entity
          ) {
        // Positions 1 to 13 fill the SET list in the same order as the insert adapter. Positions
        // 14 and 15 fill the WHERE clause from the same entity.
        statement.bindLong(1, entity.getUnitId());
        statement.bindString(2, entity.getMacAddress());
        statement.bindLong(3, entity.getProductNumber());
        statement.bindString(4, entity.getDeviceName());
        statement.bindLong(5, entity.getFirmwareVersion());
        if (entity.getJsonString() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getJsonString());
        }
        statement.bindLong(7, entity.getLastConnectedTimestamp());
        statement.bindLong(8, entity.getMinAndroidVersionCode());
        if (entity.getCategories() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getCategories());
        }
        if (entity.getLtk() == null) {
          statement.bindNull(10);
        } else {
          statement.bindBlob(10, entity.getLtk());
        }
        if (entity.getEdiv() == null) {
          statement.bindNull(11);
        } else {
          statement.bindBlob(11, entity.getEdiv());
        }
        if (entity.getRand() == null) {
          statement.bindNull(12);
        } else {
          statement.bindBlob(12, entity.getRand());
        }
        statement.bindLong(13, entity.getLoggingSettingsDirty());
        // Because the key comes from the entity itself, the update can only match an existing row
        // and never moves a row to a new key. For example, an entity with unitId 7 and mac "AA"
        // touches only the row where unit_id = 7 AND mac_address = 'AA'; if no such row exists,
        // nothing is written.
        statement.bindLong(14, entity.getUnitId());
        statement.bindString(15, entity.getMacAddress());
      }

      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `device_info` SET `unit_id` = ?,`mac_address` = ?,`product_number` = ?,`device_name` = ?,`firmware_version` = ?,`json_string` = ?,`last_connected` = ?,`android_version` = ?,`categories` = ?,`ltk` = ?,`ediv` = ?,`rand` = ?,`logging_setting_dirty` = ? WHERE `unit_id` = ? AND `mac_address` = ?";
      }
    };
    this.deleteByUnitIdStatement = new androidx.room.SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes every row with this unit_id, whatever its mac_address.
        return "DELETE FROM device_info WHERE unit_id = ?";
      }
    };
    this.updateLoggingDirtyStatement = new androidx.room.SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        // The placeholder order is flag, mac address, then unit id, which matches bind positions
        // 1, 2 and 3 in updateLoggingSettingDirty.
        return "UPDATE device_info SET logging_setting_dirty=? WHERE mac_address = ? AND unit_id = ?";
      }
    };
  }

  /**
   * Passing true to createListenableFuture runs the callable on Room's transaction executor; the
   * future resolves to null once the row is written.
   */
  @Override
  public com.google.common.util.concurrent.ListenableFuture<Void> insertDevice(final DeviceInfoDto device) {
    return GuavaRoom.createListenableFuture(db, true, new Callable<Void>() {
      @Override
      @Nullable
      public Void call() throws Exception {
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // write back. The exception then fails the returned future.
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

  /**
   * Writes the whole entity over the row that has the same unit_id and mac_address.
   */
  @Override
  public com.google.common.util.concurrent.ListenableFuture<Void> updateDevice(final DeviceInfoDto device) {
    return GuavaRoom.createListenableFuture(db, true, new Callable<Void>() {
      @Override
      @Nullable
      public Void call() throws Exception {
        db.beginTransaction();
        try {
          // The count of affected rows is dropped, so a device with no matching row still
          // completes successfully with nothing changed.
          updateAdapter.handle(device);
          db.setTransactionSuccessful();
        } finally {
          db.endTransaction();
        }
        return null;
      }
    });
  }

  /**
   * Removes every stored row for the given unit id in one transaction.
   */
  @Override
  public com.google.common.util.concurrent.ListenableFuture<Void> deleteDevice(final long unitId) {
    return GuavaRoom.createListenableFuture(db, true, new Callable<Void>() {
      @Override
      @Nullable
      public Void call() throws Exception {
        // The shared statement is bound before the try. The outer finally returns it to the holder
        // even when the delete throws, so later calls can reuse it.
        final SupportSQLiteStatement stmt = deleteByUnitIdStatement.acquire();
        stmt.bindLong(1, unitId);
        try {
          db.beginTransaction();
          try {
            // The number of deleted rows is ignored, so deleting a unit id that is not stored
            // still succeeds.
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

  /**
   * Looks up one device by unit id; the future resolves to null when no row matches.
   */
  @Override
  public com.google.common.util.concurrent.ListenableFuture<DeviceInfoDto> getDeviceByUnitId(
      final long deviceUnitId) {
    // The query object comes from Room's pool, sized for one argument, and is bound here on the
    // caller's thread. Passing it to createListenableFuture with true releases it back to the pool
    // when the future finishes, so it must not be touched after this method returns.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM device_info WHERE unit_id = ?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deviceUnitId);
    // The same signal goes to DBUtil.query and to the future, so cancelling the future can cancel
    // a query that is still running.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return GuavaRoom.createListenableFuture(db, false, new Callable<DeviceInfoDto>() {
      @Override
      @Nullable
      public DeviceInfoDto call() throws Exception {
        // Passing false means the cursor is read directly rather than copied first.
        final Cursor _cursor = DBUtil.query(db, _statement, false, _cancellationSignal);
        try {
          // Columns are looked up by name once per query, so the mapping does not depend on the
          // column order of SELECT *. A missing column throws and fails the future.
          final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_id");
          final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
          final int _cursorIndexOfProductNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "product_number");
          final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_name");
          final int _cursorIndexOfFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_version");
          final int _cursorIndexOfJsonString = CursorUtil.getColumnIndexOrThrow(_cursor, "json_string");
          final int _cursorIndexOfLastConnectedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "last_connected");
          final int _cursorIndexOfMinAndroidVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "android_version");
          final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
          final int _cursorIndexOfLtk = CursorUtil.getColumnIndexOrThrow(_cursor, "ltk");
          final int _cursorIndexOfEdiv = CursorUtil.getColumnIndexOrThrow(_cursor, "ediv");
          final int _cursorIndexOfRand = CursorUtil.getColumnIndexOrThrow(_cursor, "rand");
          final int _cursorIndexOfLoggingSettingDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "logging_setting_dirty");
          final DeviceInfoDto _result;
          // Only the first row is read. Several rows can share a unit_id with different mac
          // addresses, and with no ORDER BY the one returned is whichever SQLite yields first.
          if (_cursor.moveToFirst()) {
            final long _tmpUnitId;
            // Columns that are never bound as NULL are read straight through primitive getters;
            // product number, firmware version, version code and the flag are read as int.
            _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
            final String _tmpMacAddress;
            _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
            final int _tmpProductNumber;
            _tmpProductNumber = _cursor.getInt(_cursorIndexOfProductNumber);
            final String _tmpDeviceName;
            _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
            final int _tmpFirmwareVersion;
            _tmpFirmwareVersion = _cursor.getInt(_cursorIndexOfFirmwareVersion);
            final String _tmpJsonString;
            // Nullable columns are checked with isNull first, so a stored NULL becomes Java null
            // rather than an empty or default value.
            if (_cursor.isNull(_cursorIndexOfJsonString)) {
              _tmpJsonString = null;
            } else {
              _tmpJsonString = _cursor.getString(_cursorIndexOfJsonString);
            }
            final long _tmpLastConnectedTimestamp;
            _tmpLastConnectedTimestamp = _cursor.getLong(_cursorIndexOfLastConnectedTimestamp);
            final int _tmpMinAndroidVersionCode;
            _tmpMinAndroidVersionCode = _cursor.getInt(_cursorIndexOfMinAndroidVersionCode);
            final String _tmpCategories;
            if (_cursor.isNull(_cursorIndexOfCategories)) {
              _tmpCategories = null;
            } else {
              _tmpCategories = _cursor.getString(_cursorIndexOfCategories);
            }
            final byte[] _tmpLtk;
            if (_cursor.isNull(_cursorIndexOfLtk)) {
              _tmpLtk = null;
            } else {
              _tmpLtk = _cursor.getBlob(_cursorIndexOfLtk);
            }
            final byte[] _tmpEdiv;
            if (_cursor.isNull(_cursorIndexOfEdiv)) {
              _tmpEdiv = null;
            } else {
              _tmpEdiv = _cursor.getBlob(_cursorIndexOfEdiv);
            }
            final byte[] _tmpRand;
            if (_cursor.isNull(_cursorIndexOfRand)) {
              _tmpRand = null;
            } else {
              _tmpRand = _cursor.getBlob(_cursorIndexOfRand);
            }
            final int _tmpLoggingSettingDirty;
            _tmpLoggingSettingDirty = _cursor.getInt(_cursorIndexOfLoggingSettingDirty);
            // Arguments follow the constructor's order, which matches the column order used by the
            // insert adapter.
            _result = new DeviceInfoDto(_tmpUnitId,_tmpMacAddress,_tmpProductNumber,_tmpDeviceName,_tmpFirmwareVersion,_tmpJsonString,_tmpLastConnectedTimestamp,_tmpMinAndroidVersionCode,_tmpCategories,_tmpLtk,_tmpEdiv,_tmpRand,_tmpLoggingSettingDirty);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed on every path, including when column lookup or mapping throws.
          _cursor.close();
        }
      }
    }, _statement, true, _cancellationSignal);
  }

  /**
   * Sets the flag for the row keyed by both unit id and mac address.
   */
  @Override
  public com.google.common.util.concurrent.ListenableFuture<Void> updateLoggingSettingDirty(final long unitId,
      final String address, final int loggingSettingDirty) {
    // Runs on the transaction executor, like the other writes.
    return GuavaRoom.createListenableFuture(db, true, new Callable<Void>() {
      @Override
      @Nullable
      public Void call() throws Exception {
        final SupportSQLiteStatement stmt = updateLoggingDirtyStatement.acquire();
        int _argIndex = 1;
        stmt.bindLong(_argIndex, loggingSettingDirty);
        _argIndex = 2;
        // A null address binds NULL, and mac_address = NULL is never true in SQL. So with a null
        // address no row is updated, yet the future still succeeds.
        if (address == null) {
          stmt.bindNull(_argIndex);
        } else {
          stmt.bindString(_argIndex, address);
        }
        _argIndex = 3;
        stmt.bindLong(_argIndex, unitId);
        try {
          db.beginTransaction();
          try {
            // The affected-row count is dropped, so a missing row is not reported.
            stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
          } finally {
            db.endTransaction();
          }
        } finally {
          // Returns the shared statement even if the update threw.
          updateLoggingDirtyStatement.release(stmt);
        }
        return null;
      }
    });
  }

  /**
   * Returns every stored row with this mac address, across all unit ids.
   */
  @Override
  public com.google.common.util.concurrent.ListenableFuture<List<DeviceInfoDto>> getDevicesByMacAddress(
      final String macAddress) {
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM device_info WHERE mac_address = ?", 1);
    int _argIndex = 1;
    // The address is bound with bindString; unlike the address-and-unit lookups, there is no NULL
    // branch here.
    _statement.bindString(_argIndex, macAddress);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return GuavaRoom.createListenableFuture(db, false, new Callable<List<DeviceInfoDto>>() {
      @Override
      @Nullable
      public List<DeviceInfoDto> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_id");
          final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
          final int _cursorIndexOfProductNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "product_number");
          final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_name");
          final int _cursorIndexOfFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_version");
          final int _cursorIndexOfJsonString = CursorUtil.getColumnIndexOrThrow(_cursor, "json_string");
          final int _cursorIndexOfLastConnectedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "last_connected");
          final int _cursorIndexOfMinAndroidVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "android_version");
          final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
          final int _cursorIndexOfLtk = CursorUtil.getColumnIndexOrThrow(_cursor, "ltk");
          final int _cursorIndexOfEdiv = CursorUtil.getColumnIndexOrThrow(_cursor, "ediv");
          final int _cursorIndexOfRand = CursorUtil.getColumnIndexOrThrow(_cursor, "rand");
          final int _cursorIndexOfLoggingSettingDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "logging_setting_dirty");
          // The list is sized from the cursor's row count. With no matching rows it comes back
          // empty, never null.
          final List<DeviceInfoDto> _result = new ArrayList<DeviceInfoDto>(_cursor.getCount());
          // A fresh cursor sits before the first row, so moveToNext visits each row exactly once.
          while (_cursor.moveToNext()) {
            final DeviceInfoDto _item;
            final long _tmpUnitId;
            _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
            final String _tmpMacAddress;
            _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
            final int _tmpProductNumber;
            _tmpProductNumber = _cursor.getInt(_cursorIndexOfProductNumber);
            final String _tmpDeviceName;
            _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
            final int _tmpFirmwareVersion;
            _tmpFirmwareVersion = _cursor.getInt(_cursorIndexOfFirmwareVersion);
            final String _tmpJsonString;
            if (_cursor.isNull(_cursorIndexOfJsonString)) {
              _tmpJsonString = null;
            } else {
              _tmpJsonString = _cursor.getString(_cursorIndexOfJsonString);
            }
            final long _tmpLastConnectedTimestamp;
            _tmpLastConnectedTimestamp = _cursor.getLong(_cursorIndexOfLastConnectedTimestamp);
            final int _tmpMinAndroidVersionCode;
            _tmpMinAndroidVersionCode = _cursor.getInt(_cursorIndexOfMinAndroidVersionCode);
            final String _tmpCategories;
            if (_cursor.isNull(_cursorIndexOfCategories)) {
              _tmpCategories = null;
            } else {
              _tmpCategories = _cursor.getString(_cursorIndexOfCategories);
            }
            final byte[] _tmpLtk;
            if (_cursor.isNull(_cursorIndexOfLtk)) {
              _tmpLtk = null;
            } else {
              _tmpLtk = _cursor.getBlob(_cursorIndexOfLtk);
            }
            final byte[] _tmpEdiv;
            if (_cursor.isNull(_cursorIndexOfEdiv)) {
              _tmpEdiv = null;
            } else {
              _tmpEdiv = _cursor.getBlob(_cursorIndexOfEdiv);
            }
            final byte[] _tmpRand;
            if (_cursor.isNull(_cursorIndexOfRand)) {
              _tmpRand = null;
            } else {
              _tmpRand = _cursor.getBlob(_cursorIndexOfRand);
            }
            final int _tmpLoggingSettingDirty;
            _tmpLoggingSettingDirty = _cursor.getInt(_cursorIndexOfLoggingSettingDirty);
            // Each row becomes its own DeviceInfoDto, built with the same field order as the
            // single-row readers.
            _item = new DeviceInfoDto(_tmpUnitId,_tmpMacAddress,_tmpProductNumber,_tmpDeviceName,_tmpFirmwareVersion,_tmpJsonString,_tmpLastConnectedTimestamp,_tmpMinAndroidVersionCode,_tmpCategories,_tmpLtk,_tmpEdiv,_tmpRand,_tmpLoggingSettingDirty);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, _statement, true, _cancellationSignal);
  }

  /**
   * Reads only the flag column for one unit id and mac address pair.
   */
  @Override
  public com.google.common.util.concurrent.ListenableFuture<Integer> getLoggingSettingDirty(final long unitId,
      final String address) {
    // LIMIT 1 and a single selected column let the reader use column index 0 instead of looking it
    // up by name.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT logging_setting_dirty FROM device_info WHERE mac_address = ? AND unit_id = ? LIMIT 1", 2);
    int _argIndex = 1;
    // As in the flag update, a null address matches no row, so the result resolves to null.
    if (address == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, address);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, unitId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return GuavaRoom.createListenableFuture(db, false, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, _cancellationSignal);
        try {
          final Integer _result;
          // The result is null both when no row matches and when the stored flag is NULL;
          // otherwise it is the boxed int value.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, _statement, true, _cancellationSignal);
  }

  /**
   * Loads every row in device_info with no filter or ordering.
   */
  @Override
  public com.google.common.util.concurrent.ListenableFuture<List<DeviceInfoDto>> getAllDevices() {
    // The query takes no arguments, so it is acquired with a bind count of 0 and nothing is bound.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM device_info", 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return GuavaRoom.createListenableFuture(db, false, new Callable<List<DeviceInfoDto>>() {
      @Override
      @Nullable
      public List<DeviceInfoDto> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_id");
          final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
          final int _cursorIndexOfProductNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "product_number");
          final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_name");
          final int _cursorIndexOfFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_version");
          final int _cursorIndexOfJsonString = CursorUtil.getColumnIndexOrThrow(_cursor, "json_string");
          final int _cursorIndexOfLastConnectedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "last_connected");
          final int _cursorIndexOfMinAndroidVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "android_version");
          final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
          final int _cursorIndexOfLtk = CursorUtil.getColumnIndexOrThrow(_cursor, "ltk");
          final int _cursorIndexOfEdiv = CursorUtil.getColumnIndexOrThrow(_cursor, "ediv");
          final int _cursorIndexOfRand = CursorUtil.getColumnIndexOrThrow(_cursor, "rand");
          final int _cursorIndexOfLoggingSettingDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "logging_setting_dirty");
          // An empty table gives an empty list.
          final List<DeviceInfoDto> _result = new ArrayList<DeviceInfoDto>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DeviceInfoDto _item;
            final long _tmpUnitId;
            _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
            final String _tmpMacAddress;
            _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
            final int _tmpProductNumber;
            _tmpProductNumber = _cursor.getInt(_cursorIndexOfProductNumber);
            final String _tmpDeviceName;
            _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
            final int _tmpFirmwareVersion;
            _tmpFirmwareVersion = _cursor.getInt(_cursorIndexOfFirmwareVersion);
            final String _tmpJsonString;
            if (_cursor.isNull(_cursorIndexOfJsonString)) {
              _tmpJsonString = null;
            } else {
              _tmpJsonString = _cursor.getString(_cursorIndexOfJsonString);
            }
            final long _tmpLastConnectedTimestamp;
            _tmpLastConnectedTimestamp = _cursor.getLong(_cursorIndexOfLastConnectedTimestamp);
            final int _tmpMinAndroidVersionCode;
            _tmpMinAndroidVersionCode = _cursor.getInt(_cursorIndexOfMinAndroidVersionCode);
            final String _tmpCategories;
            if (_cursor.isNull(_cursorIndexOfCategories)) {
              _tmpCategories = null;
            } else {
              _tmpCategories = _cursor.getString(_cursorIndexOfCategories);
            }
            final byte[] _tmpLtk;
            if (_cursor.isNull(_cursorIndexOfLtk)) {
              _tmpLtk = null;
            } else {
              _tmpLtk = _cursor.getBlob(_cursorIndexOfLtk);
            }
            final byte[] _tmpEdiv;
            if (_cursor.isNull(_cursorIndexOfEdiv)) {
              _tmpEdiv = null;
            } else {
              _tmpEdiv = _cursor.getBlob(_cursorIndexOfEdiv);
            }
            final byte[] _tmpRand;
            if (_cursor.isNull(_cursorIndexOfRand)) {
              _tmpRand = null;
            } else {
              _tmpRand = _cursor.getBlob(_cursorIndexOfRand);
            }
            final int _tmpLoggingSettingDirty;
            _tmpLoggingSettingDirty = _cursor.getInt(_cursorIndexOfLoggingSettingDirty);
            _item = new DeviceInfoDto(_tmpUnitId,_tmpMacAddress,_tmpProductNumber,_tmpDeviceName,_tmpFirmwareVersion,_tmpJsonString,_tmpLastConnectedTimestamp,_tmpMinAndroidVersionCode,_tmpCategories,_tmpLtk,_tmpEdiv,_tmpRand,_tmpLoggingSettingDirty);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, _statement, true, _cancellationSignal);
  }

  /**
   * Looks up the row matching both mac address and unit id; the future resolves to null when there
   * is none or when the address is null.
   */
  @Override
  public com.google.common.util.concurrent.ListenableFuture<DeviceInfoDto> getDeviceByAddress(
      final long unitId, final String address) {
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM device_info WHERE mac_address = ? AND unit_id = ?", 2);
    int _argIndex = 1;
    // A null address binds NULL, which matches no row, so the callable returns null.
    if (address == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, address);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, unitId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return GuavaRoom.createListenableFuture(db, false, new Callable<DeviceInfoDto>() {
      @Override
      @Nullable
      public DeviceInfoDto call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_id");
          final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
          final int _cursorIndexOfProductNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "product_number");
          final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_name");
          final int _cursorIndexOfFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_version");
          final int _cursorIndexOfJsonString = CursorUtil.getColumnIndexOrThrow(_cursor, "json_string");
          final int _cursorIndexOfLastConnectedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "last_connected");
          final int _cursorIndexOfMinAndroidVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "android_version");
          final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
          final int _cursorIndexOfLtk = CursorUtil.getColumnIndexOrThrow(_cursor, "ltk");
          final int _cursorIndexOfEdiv = CursorUtil.getColumnIndexOrThrow(_cursor, "ediv");
          final int _cursorIndexOfRand = CursorUtil.getColumnIndexOrThrow(_cursor, "rand");
          final int _cursorIndexOfLoggingSettingDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "logging_setting_dirty");
          final DeviceInfoDto _result;
          // With both key columns in the WHERE clause, at most the first matching row is mapped.
          if (_cursor.moveToFirst()) {
            final long _tmpUnitId;
            _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
            final String _tmpMacAddress;
            _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
            final int _tmpProductNumber;
            _tmpProductNumber = _cursor.getInt(_cursorIndexOfProductNumber);
            final String _tmpDeviceName;
            _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
            final int _tmpFirmwareVersion;
            _tmpFirmwareVersion = _cursor.getInt(_cursorIndexOfFirmwareVersion);
            final String _tmpJsonString;
            if (_cursor.isNull(_cursorIndexOfJsonString)) {
              _tmpJsonString = null;
            } else {
              _tmpJsonString = _cursor.getString(_cursorIndexOfJsonString);
            }
            final long _tmpLastConnectedTimestamp;
            _tmpLastConnectedTimestamp = _cursor.getLong(_cursorIndexOfLastConnectedTimestamp);
            final int _tmpMinAndroidVersionCode;
            _tmpMinAndroidVersionCode = _cursor.getInt(_cursorIndexOfMinAndroidVersionCode);
            final String _tmpCategories;
            if (_cursor.isNull(_cursorIndexOfCategories)) {
              _tmpCategories = null;
            } else {
              _tmpCategories = _cursor.getString(_cursorIndexOfCategories);
            }
            final byte[] _tmpLtk;
            if (_cursor.isNull(_cursorIndexOfLtk)) {
              _tmpLtk = null;
            } else {
              _tmpLtk = _cursor.getBlob(_cursorIndexOfLtk);
            }
            final byte[] _tmpEdiv;
            if (_cursor.isNull(_cursorIndexOfEdiv)) {
              _tmpEdiv = null;
            } else {
              _tmpEdiv = _cursor.getBlob(_cursorIndexOfEdiv);
            }
            final byte[] _tmpRand;
            if (_cursor.isNull(_cursorIndexOfRand)) {
              _tmpRand = null;
            } else {
              _tmpRand = _cursor.getBlob(_cursorIndexOfRand);
            }
            final int _tmpLoggingSettingDirty;
            _tmpLoggingSettingDirty = _cursor.getInt(_cursorIndexOfLoggingSettingDirty);
            _result = new DeviceInfoDto(_tmpUnitId,_tmpMacAddress,_tmpProductNumber,_tmpDeviceName,_tmpFirmwareVersion,_tmpJsonString,_tmpLastConnectedTimestamp,_tmpMinAndroidVersionCode,_tmpCategories,_tmpLtk,_tmpEdiv,_tmpRand,_tmpLoggingSettingDirty);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed whether mapping succeeds or throws.
          _cursor.close();
        }
      }
    }, _statement, true, _cancellationSignal);
  }

  /**
   * Lists the type converter classes this DAO needs. It is empty because every field binds as a
   * long, String or byte array.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
