/*
 * Stores and reads DeviceFeatureSupportDto rows in the device_feature_support table through a
 * RoomDatabase, with mac_address as the lookup key for updates, deletes and single reads. The
 * constructor builds three reusable statement holders: an INSERT OR REPLACE adapter, an UPDATE
 * adapter and a shared DELETE statement. Every write method runs them inside
 * beginTransaction/setTransactionSuccessful/endTransaction. The async methods wrap that work in
 * Callables that GuavaRoom runs later, and the read methods map each cursor row back into a
 * DeviceFeatureSupportDto by column name. deleteByMacAddress is the only method that runs on the
 * caller's thread.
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

public final class DeviceFeatureDao_Impl implements DeviceFeatureDao {
  private final androidx.room.RoomDatabase __db;

  /**
   * Binds all eight columns of a DeviceFeatureSupportDto into the INSERT OR REPLACE statement;
   * insertAsync uses it.
   */
  private final androidx.room.EntityInsertionAdapter<DeviceFeatureSupportDto> __insertionAdapterOfDeviceFeatureSupportDto;

  /**
   * Binds the same eight columns plus mac_address again for the WHERE clause; updateAsync uses it.
   */
  private final androidx.room.EntityDeletionOrUpdateAdapter<DeviceFeatureSupportDto> __updateAdapterOfDeviceFeatureSupportDto;

  /**
   * A single compiled DELETE statement shared by deleteByMacAddress and deleteByMacAddressAsync,
   * so each use must acquire it, bind it and release it.
   */
  private final androidx.room.SharedSQLiteStatement __deleteAdapter;

  public DeviceFeatureDao_Impl(@NonNull final androidx.room.RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceFeatureSupportDto = new androidx.room.EntityInsertionAdapter<DeviceFeatureSupportDto>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE means an insert that conflicts with a unique constraint overwrites the
        // existing row instead of failing.
        return "INSERT OR REPLACE INTO `device_feature_support` (`mac_address`,`unit_id`,`software_version`,`feature_map`,`logging_map`,`is_complete`,`supports_generic_query`,`hsa_supported_features`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DeviceFeatureSupportDto entity) {
        // Placeholder numbers follow the column order in createQuery; a column added or moved
        // there must be renumbered here and in the update adapter.
        statement.bindString(1, entity.getMacAddress());
        statement.bindLong(2, entity.getUnitId());
        statement.bindLong(3, entity.getSoftwareVersion());
        // Only feature_map and logging_map are checked for null and bound as SQL NULL; every other
        // value goes straight to bindString or bindLong.
        if (entity.getFeatureMapJson() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getFeatureMapJson());
        }
        if (entity.getLoggingJson() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getLoggingJson());
        }
        statement.bindLong(6, entity.getIsComplete());
        statement.bindLong(7, entity.getSupportsGenericQuery());
        statement.bindLong(8, entity.getHsaSupportedFeatures());
      }
    };
    this.__updateAdapterOfDeviceFeatureSupportDto = new androidx.room.EntityDeletionOrUpdateAdapter<DeviceFeatureSupportDto>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT makes a constraint violation abort the statement, and the enclosing transaction
        // in updateAsync is then not marked successful.
        return "UPDATE OR ABORT `device_feature_support` SET `mac_address` = ?,`unit_id` = ?,`software_version` = ?,`feature_map` = ?,`logging_map` = ?,`is_complete` = ?,`supports_generic_query` = ?,`hsa_supported_features` = ? WHERE `mac_address` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DeviceFeatureSupportDto entity) {
        statement.bindString(1, entity.getMacAddress());
        statement.bindLong(2, entity.getUnitId());
        statement.bindLong(3, entity.getSoftwareVersion());
        if (entity.getFeatureMapJson() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getFeatureMapJson());
        }
        if (entity.getLoggingJson() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getLoggingJson());
        }
        statement.bindLong(6, entity.getIsComplete());
        statement.bindLong(7, entity.getSupportsGenericQuery());
        statement.bindLong(8, entity.getHsaSupportedFeatures());
        // Parameter 9 feeds WHERE mac_address = ?, so the row is found by the entity's own MAC
        // address, which is also written back unchanged as parameter 1. If no row has that
        // address, nothing is changed and no error is raised.
        statement.bindString(9, entity.getMacAddress());
      }
    };
    this.__deleteAdapter = new androidx.room.SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The single ? is bound to the MAC address by each delete method before execution.
        final String _query = "DELETE FROM device_feature_support WHERE mac_address = ?";
        return _query;
      }
    };
  }

  @Override
  public com.google.common.util.concurrent.ListenableFuture<Void> updateAsync(
      final DeviceFeatureSupportDto deviceFeatureSupport) {
    // The write runs inside the Callable, so nothing touches the database until GuavaRoom executes
    // it, and callers learn of success or failure only through the returned future.
    return GuavaRoom.createListenableFuture(__db, true, new Callable<Void>() {
      @Override
      @Nullable
      public Void call() throws Exception {
        // If handle throws, setTransactionSuccessful is skipped and endTransaction in the finally
        // block rolls the transaction back; the exception then fails the future.
        __db.beginTransaction();
        try {
          // handle returns the number of rows changed, and that count is discarded here, so an
          // update that matches no row still completes the future normally.
          __updateAdapterOfDeviceFeatureSupportDto.handle(deviceFeatureSupport);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public com.google.common.util.concurrent.ListenableFuture<Void> insertAsync(
      final DeviceFeatureSupportDto deviceFeatureSupport) {
    return GuavaRoom.createListenableFuture(__db, true, new Callable<Void>() {
      @Override
      @Nullable
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Because of OR REPLACE, calling this twice with the same key leaves one row holding the
          // second call's values rather than failing.
          __insertionAdapterOfDeviceFeatureSupportDto.insert(deviceFeatureSupport);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void deleteByMacAddress(final String macAddress) {
    // Room check that refuses to run this blocking call inside a suspending transaction; the async
    // variant below does not make this check.
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement; the outer finally returns it with release,
    // even if the delete throws, so later deletes can reuse it.
    final SupportSQLiteStatement _stmt = __deleteAdapter.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, macAddress);
    try {
      __db.beginTransaction();
      try {
        // Deleting a MAC address that has no row affects zero rows and is not an error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __deleteAdapter.release(_stmt);
    }
  }

  @Override
  public com.google.common.util.concurrent.ListenableFuture<List<DeviceFeatureSupportDto>> getAll() {
    final String _sql = "SELECT * FROM device_feature_support";
    // The second argument is the number of bind arguments, zero here; the pooled query object is
    // handed to GuavaRoom below so it can be released after the read.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
    // The signal is passed to both DBUtil.query and GuavaRoom, so cancelling the returned future
    // can also cancel the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The trailing arguments (_statement, true, _cancellationSignal) let GuavaRoom release the
    // pooled query when the future finishes and cancel it through the signal.
    return GuavaRoom.createListenableFuture(__db, false, new Callable<List<DeviceFeatureSupportDto>>() {
      @Override
      @NonNull
      public List<DeviceFeatureSupportDto> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          // Columns are looked up by name because the query is SELECT *; a renamed or missing
          // column makes getColumnIndexOrThrow throw, which fails the future.
          final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
          final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_id");
          final int _cursorIndexOfSoftwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "software_version");
          final int _cursorIndexOfFeatureMap = CursorUtil.getColumnIndexOrThrow(_cursor, "feature_map");
          final int _cursorIndexOfLoggingMap = CursorUtil.getColumnIndexOrThrow(_cursor, "logging_map");
          final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_complete");
          final int _cursorIndexOfSupportsGenericQuery = CursorUtil.getColumnIndexOrThrow(_cursor, "supports_generic_query");
          final int _cursorIndexOfHsaSupportedFeatures = CursorUtil.getColumnIndexOrThrow(_cursor, "hsa_supported_features");
          // The list is presized from the cursor's row count; an empty table yields an empty list,
          // not null.
          final List<DeviceFeatureSupportDto> _result = new ArrayList<DeviceFeatureSupportDto>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DeviceFeatureSupportDto _item;
            final String _tmpMacAddress;
            _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
            final long _tmpUnitId;
            _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
            final int _tmpSoftwareVersion;
            // software_version and the three flag columns are read as int, while unit_id is read
            // as long, matching the constructor arguments of DeviceFeatureSupportDto.
            _tmpSoftwareVersion = _cursor.getInt(_cursorIndexOfSoftwareVersion);
            final String _tmpFeatureMap;
            // Checked with isNull so a SQL NULL comes back as a Java null rather than as a string
            // from getString.
            if (_cursor.isNull(_cursorIndexOfFeatureMap)) {
              _tmpFeatureMap = null;
            } else {
              _tmpFeatureMap = _cursor.getString(_cursorIndexOfFeatureMap);
            }
            final String _tmpLoggingMap;
            if (_cursor.isNull(_cursorIndexOfLoggingMap)) {
              _tmpLoggingMap = null;
            } else {
              _tmpLoggingMap = _cursor.getString(_cursorIndexOfLoggingMap);
            }
            final int _tmpIsComplete;
            _tmpIsComplete = _cursor.getInt(_cursorIndexOfIsComplete);
            final int _tmpSupportsGenericQuery;
            _tmpSupportsGenericQuery = _cursor.getInt(_cursorIndexOfSupportsGenericQuery);
            final int _tmpHsaSupportedFeatures;
            _tmpHsaSupportedFeatures = _cursor.getInt(_cursorIndexOfHsaSupportedFeatures);
            _item = new DeviceFeatureSupportDto(_tmpMacAddress,_tmpUnitId,_tmpSoftwareVersion,_tmpFeatureMap,_tmpLoggingMap,_tmpIsComplete,_tmpSupportsGenericQuery,_tmpHsaSupportedFeatures);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, _statement, true, _cancellationSignal);
  }

  @Override
  public com.google.common.util.concurrent.ListenableFuture<Void> deleteByMacAddressAsync(
      final String macAddress) {
    return GuavaRoom.createListenableFuture(__db, true, new Callable<Void>() {
      @Override
      @Nullable
      public Void call() throws Exception {
        // Same acquire, bind, execute and release sequence as deleteByMacAddress, but run on
        // GuavaRoom's executor, and the future completes with null.
        final SupportSQLiteStatement _stmt = __deleteAdapter.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, macAddress);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __deleteAdapter.release(_stmt);
        }
      }
    });
  }

  @Override
  public com.google.common.util.concurrent.ListenableFuture<DeviceFeatureSupportDto> getByMacAddress(
      final String macAddress) {
    final String _sql = "SELECT * FROM device_feature_support WHERE mac_address = ?";
    // Acquired with one bind argument, which is filled with the MAC address right away, before the
    // Callable is created.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, macAddress);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return GuavaRoom.createListenableFuture(__db, false, new Callable<DeviceFeatureSupportDto>() {
      @Override
      @NonNull
      public DeviceFeatureSupportDto call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
          final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_id");
          final int _cursorIndexOfSoftwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "software_version");
          final int _cursorIndexOfFeatureMap = CursorUtil.getColumnIndexOrThrow(_cursor, "feature_map");
          final int _cursorIndexOfLoggingMap = CursorUtil.getColumnIndexOrThrow(_cursor, "logging_map");
          final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_complete");
          final int _cursorIndexOfSupportsGenericQuery = CursorUtil.getColumnIndexOrThrow(_cursor, "supports_generic_query");
          final int _cursorIndexOfHsaSupportedFeatures = CursorUtil.getColumnIndexOrThrow(_cursor, "hsa_supported_features");
          final DeviceFeatureSupportDto _result;
          // Only the first row is mapped; any further rows with the same mac_address are ignored.
          if (_cursor.moveToFirst()) {
            final String _tmpMacAddress;
            _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
            final long _tmpUnitId;
            _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
            final int _tmpSoftwareVersion;
            _tmpSoftwareVersion = _cursor.getInt(_cursorIndexOfSoftwareVersion);
            final String _tmpFeatureMap;
            if (_cursor.isNull(_cursorIndexOfFeatureMap)) {
              _tmpFeatureMap = null;
            } else {
              _tmpFeatureMap = _cursor.getString(_cursorIndexOfFeatureMap);
            }
            final String _tmpLoggingMap;
            if (_cursor.isNull(_cursorIndexOfLoggingMap)) {
              _tmpLoggingMap = null;
            } else {
              _tmpLoggingMap = _cursor.getString(_cursorIndexOfLoggingMap);
            }
            final int _tmpIsComplete;
            _tmpIsComplete = _cursor.getInt(_cursorIndexOfIsComplete);
            final int _tmpSupportsGenericQuery;
            _tmpSupportsGenericQuery = _cursor.getInt(_cursorIndexOfSupportsGenericQuery);
            final int _tmpHsaSupportedFeatures;
            _tmpHsaSupportedFeatures = _cursor.getInt(_cursorIndexOfHsaSupportedFeatures);
            _result = new DeviceFeatureSupportDto(_tmpMacAddress,_tmpUnitId,_tmpSoftwareVersion,_tmpFeatureMap,_tmpLoggingMap,_tmpIsComplete,_tmpSupportsGenericQuery,_tmpHsaSupportedFeatures);
          } else {
            // When no row matches, the future completes with null rather than failing.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, _statement, true, _cancellationSignal);
  }

  @NonNull
  public static List<Class<?>> getDependencies() {
    // An empty list tells Room that this DAO depends on no other classes.
    return Collections.emptyList();
  }
}
