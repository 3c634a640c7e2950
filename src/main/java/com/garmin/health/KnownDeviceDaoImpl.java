/*
 * Implements KnownDeviceDao over a Room database for the known_devices table, whose rows hold
 * unit_id, usb_id and json. Each method returns a Guava ListenableFuture from
 * GuavaRoom.createListenableFuture, so the SQL runs on Room's executor and the caller gets the
 * outcome through the future. insert writes through an INSERT OR REPLACE adapter, and updateUsbId
 * uses a shared UPDATE statement that is acquired, bound and released per call; both run in a
 * transaction. The two finders bind one argument into a pooled RoomSQLiteQuery and map only the
 * first matching row to a KnownDeviceDto, or to null when nothing matches.
 */
package com.garmin.health;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.annotation.NonNull;
import org.jetbrains.annotations.Nullable;
import androidx.room.guava.GuavaRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class KnownDeviceDaoImpl implements KnownDeviceDao {
  private final RoomDatabase __db;

  // Binds a KnownDeviceDto into the three placeholders in column order: unit_id, usb_id, json.
  private final EntityInsertionAdapter<KnownDeviceDto> __insertionAdapterOfKnownDeviceDto;

  // Holds one compiled UPDATE of usb_id by unit_id, reused across calls. Each use must pair
  // acquire with release.
  private final SharedSQLiteStatement __updateAdapterOfKnownDeviceDto;

  public KnownDeviceDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfKnownDeviceDto = new EntityInsertionAdapter<KnownDeviceDto>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final KnownDeviceDto entity) {
        statement.bindLong(1, entity.getUnitId());
        // Null strings go through bindNull because bindString takes a non-null value. unit_id is a
        // primitive long, so it is bound directly.
        if (entity.getUsbId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUsbId());
        }
        if (entity.getJson() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getJson());
        }
      }

      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE turns insert into an upsert: a row that conflicts on a unique key is deleted
        // and the new row written in its place.
        return "INSERT OR REPLACE INTO `known_devices` (`unit_id`,`usb_id`,`json`) VALUES (?,?,?)";
      }
    };
    this.__updateAdapterOfKnownDeviceDto = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE known_devices SET usb_id = ? WHERE unit_id = ?";
        return _query;
      }
    };
  }

  @Override
  public ListenableFuture<Void> insert(final KnownDeviceDto device) {
    // The true argument marks this work as transactional, so Room runs it on its transaction
    // executor.
    return GuavaRoom.createListenableFuture(__db, true, new Callable<Void>() {
      @Override
      @Nullable
      public Void call() throws Exception {
        // The insert commits only if setTransactionSuccessful runs before endTransaction. If
        // insert throws, the finally still ends the transaction without committing.
        __db.beginTransaction();
        try {
          __insertionAdapterOfKnownDeviceDto.insert(device);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public ListenableFuture<Void> updateUsbId(final long deviceUnitId, final String usbId) {
    return GuavaRoom.createListenableFuture(__db, true, new Callable<Void>() {
      @Override
      @Nullable
      public Void call() throws Exception {
        // Placeholder 1 is the new usb_id in SET and placeholder 2 is the unit_id in WHERE, so the
        // bind order below must match that query.
        final SupportSQLiteStatement _stmt = __updateAdapterOfKnownDeviceDto.acquire();
        if (usbId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, usbId);
        }
        _stmt.bindLong(2, deviceUnitId);
        try {
          __db.beginTransaction();
          try {
            // The count of changed rows is discarded. An unknown unit id updates nothing and the
            // future still completes normally.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Returns the statement to the SharedSQLiteStatement so the next call can reuse it,
          // whether the update succeeded or threw.
          __updateAdapterOfKnownDeviceDto.release(_stmt);
        }
      }
    });
  }

  @Override
  public ListenableFuture<KnownDeviceDto> findByUnitId(final long unitId) {
    // Taken from Room's query pool. Passing it with true to createListenableFuture at the end lets
    // the future release it once the query is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM known_devices WHERE unit_id = ?", 1);
    _statement.bindLong(1, unitId);
    // Lets cancelling the returned future stop a query that is still running.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return GuavaRoom.createListenableFuture(__db, false, new Callable<KnownDeviceDto>() {
      @Override
      @Nullable
      public KnownDeviceDto call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfUnitId = CursorUtil.getColumnIndex(_cursor, "unit_id");
          final int _cursorIndexOfUsbId = CursorUtil.getColumnIndex(_cursor, "usb_id");
          final int _cursorIndexOfJson = CursorUtil.getColumnIndex(_cursor, "json");
          final KnownDeviceDto _result;
          // Only the first row is read. With no match, the future completes with null rather than
          // failing.
          if (_cursor.moveToFirst()) {
            final long _tmpUnitId;
            _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
            final String _tmpUsbId;
            if (_cursor.isNull(_cursorIndexOfUsbId)) {
              _tmpUsbId = null;
            } else {
              _tmpUsbId = _cursor.getString(_cursorIndexOfUsbId);
            }
            final String _tmpJson;
            if (_cursor.isNull(_cursorIndexOfJson)) {
              _tmpJson = null;
            } else {
              _tmpJson = _cursor.getString(_cursorIndexOfJson);
            }
            // Nullable columns are checked with isNull first, so a NULL usb_id or json reaches the
            // DTO as null rather than being read with getString.
            _result = new KnownDeviceDto(_tmpUnitId,_tmpUsbId,_tmpJson);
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

  @Override
  public ListenableFuture<KnownDeviceDto> findByUsbId(final String usbId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM known_devices WHERE usb_id = ?", 1);
    // A null usbId binds NULL. Because SQL usb_id = NULL is never true, findByUsbId(null) finds no
    // row and yields null, even when some rows have a null usb_id.
    if (usbId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, usbId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return GuavaRoom.createListenableFuture(__db, false, new Callable<KnownDeviceDto>() {
      @Override
      @Nullable
      public KnownDeviceDto call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfUnitId = CursorUtil.getColumnIndex(_cursor, "unit_id");
          final int _cursorIndexOfUsbId = CursorUtil.getColumnIndex(_cursor, "usb_id");
          final int _cursorIndexOfJson = CursorUtil.getColumnIndex(_cursor, "json");
          final KnownDeviceDto _result;
          if (_cursor.moveToFirst()) {
            final long _tmpUnitId;
            _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
            final String _tmpUsbId;
            if (_cursor.isNull(_cursorIndexOfUsbId)) {
              _tmpUsbId = null;
            } else {
              _tmpUsbId = _cursor.getString(_cursorIndexOfUsbId);
            }
            final String _tmpJson;
            if (_cursor.isNull(_cursorIndexOfJson)) {
              _tmpJson = null;
            } else {
              _tmpJson = _cursor.getString(_cursorIndexOfJson);
            }
            _result = new KnownDeviceDto(_tmpUnitId,_tmpUsbId,_tmpJson);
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

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
