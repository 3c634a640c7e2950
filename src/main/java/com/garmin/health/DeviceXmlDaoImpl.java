/*
 * Stores and reads device_xml rows through Room, each row holding a unit id, a byte blob and an
 * optional uuid string. The constructor builds three reusable statements: insert-or-replace,
 * update keyed by unit_id, and delete by unit_id. The write methods run these inside a
 * transaction. The two reads acquire a fresh query, map cursor columns into DeviceXmlDto objects
 * and release the query afterward, passing a cancellation signal instead of asking for a
 * transaction.
 */
package com.garmin.health;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.CoroutinesRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Data access for the device_xml table, with columns unit_id, xml_bytes and uuid. Each method
 * passes its work and the continuation to CoroutinesRoom and returns what CoroutinesRoom returns.
 */
public final class DeviceXmlDaoImpl implements DeviceXmlDao {
  /**
   * Database that every statement and query runs against; each transaction begins and ends on it.
   */
  private final RoomDatabase __db;

  /**
   * Prepared insert reused by insertOrReplace; Room compiles its SQL from createQuery.
   */
  private final EntityInsertionAdapter<DeviceXmlDto> __insertAdapterOfDeviceXmlDto;

  private final EntityDeletionOrUpdateAdapter<DeviceXmlDto> __updateAdapterOfDeviceXmlDto;

  /**
   * Single shared delete statement; each use must acquire it and release it afterward so later
   * calls can reuse it.
   */
  private final SharedSQLiteStatement __deleteAdapterOfDeviceXmlDto;

  public DeviceXmlDaoImpl(@androidx.annotation.NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfDeviceXmlDto = new EntityInsertionAdapter<DeviceXmlDto>(__db) {
      @Override
      @androidx.annotation.NonNull
      public String createQuery() {
        // If this row conflicts with a unique or primary key constraint, SQLite deletes the old
        // row first, so the insert does not fail on such a duplicate.
        return "INSERT OR REPLACE INTO `device_xml` (`unit_id`,`xml_bytes`,`uuid`) VALUES (?,?,?)";
      }

      @Override
      public void bind(@androidx.annotation.NonNull final androidx.sqlite.db.SupportSQLiteStatement statement,
          @androidx.annotation.NonNull final DeviceXmlDto entity) {
        // Positions are 1-based and follow the column list in the query: unit_id, xml_bytes, uuid.
        statement.bindLong(1, entity.getUnitId());
        statement.bindBlob(2, entity.getXmlBytes());
        // A null uuid is bound as SQL NULL, which getByUnitId and getAll read back as null.
        if (entity.getUuid() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUuid());
        }
      }
    };
    this.__updateAdapterOfDeviceXmlDto = new EntityDeletionOrUpdateAdapter<DeviceXmlDto>(__db) {
      @Override
      @androidx.annotation.NonNull
      public String createQuery() {
        // UPDATE OR ABORT undoes this statement on a constraint violation; a DTO whose unit_id
        // matches no row updates nothing and raises no error.
        return "UPDATE OR ABORT `device_xml` SET `unit_id` = ?,`xml_bytes` = ?,`uuid` = ? WHERE `unit_id` = ?";
      }

      @Override
      public void bind(@androidx.annotation.NonNull final androidx.sqlite.db.SupportSQLiteStatement statement,
          @androidx.annotation.NonNull final DeviceXmlDto entity) {
        statement.bindLong(1, entity.getUnitId());
        statement.bindBlob(2, entity.getXmlBytes());
        if (entity.getUuid() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUuid());
        }
        // The WHERE parameter comes from the same DTO as the SET value, so an update keeps the
        // row's unit_id and cannot move a row to a new id.
        statement.bindLong(4, entity.getUnitId());
      }
    };
    this.__deleteAdapterOfDeviceXmlDto = new SharedSQLiteStatement(__db) {
      @Override
      @androidx.annotation.NonNull
      public String createQuery() {
        // The parameter is bound per call in deleteByUnitId; a unit id with no row deletes
        // nothing.
        return "DELETE FROM device_xml WHERE unit_id = ?";
      }
    };
  }

  @Override
  public Object update(final DeviceXmlDto deviceXmlDto,
      final kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
    // The true flag asks CoroutinesRoom to run the callable as a write transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<kotlin.Unit>() {
      @Override
      @androidx.annotation.NonNull
      public kotlin.Unit call() throws Exception {
        // If handle throws, setTransactionSuccessful is skipped and endTransaction in the finally
        // block rolls the change back.
        __db.beginTransaction();
        try {
          // handle returns the number of rows changed, which is ignored here.
          __updateAdapterOfDeviceXmlDto.handle(deviceXmlDto);
          __db.setTransactionSuccessful();
          return kotlin.Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertOrReplace(final DeviceXmlDto deviceXmlDto,
      final kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<kotlin.Unit>() {
      @Override
      @androidx.annotation.NonNull
      public kotlin.Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Same begin, mark-successful, end pattern as update, so a failed insert leaves the
          // table unchanged.
          __insertAdapterOfDeviceXmlDto.insert(deviceXmlDto);
          __db.setTransactionSuccessful();
          return kotlin.Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteByUnitId(final long unitId, final kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<kotlin.Unit>() {
      @Override
      @androidx.annotation.NonNull
      public kotlin.Unit call() throws Exception {
        // The shared statement is acquired and bound before the transaction starts; the outer
        // finally releases it even when the delete or the transaction fails.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = __deleteAdapterOfDeviceXmlDto.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, unitId);
        try {
          __db.beginTransaction();
          try {
            // The count of deleted rows is discarded, and the call completes with Unit either way.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return kotlin.Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __deleteAdapterOfDeviceXmlDto.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getByUnitId(final long unitId,
      final kotlin.coroutines.Continuation<? super DeviceXmlDto> continuation) {
    final String _sql = "SELECT * FROM device_xml WHERE unit_id = ?";
    // Acquired with one argument slot for the unit id; the query is released in the finally block
    // below once the cursor is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, unitId);
    // The signal lets Room cancel the running query if the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    // false means no transaction is opened for this read.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DeviceXmlDto>() {
      @Override
      @androidx.annotation.Nullable
      public DeviceXmlDto call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          // Each column index is looked up once by name and throws IllegalArgumentException if
          // that column is missing from the result.
          final int _cursorIndexOfUnitId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unit_id");
          final int _cursorIndexOfXmlBytes = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "xml_bytes");
          final int _cursorIndexOfUuid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final DeviceXmlDto _result;
          // Only the first row is read; with no row the method yields null, matching the Nullable
          // annotation on call.
          if (_cursor.moveToFirst()) {
            final long _tmpUnitId;
            _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
            final byte[] _tmpXmlBytes;
            _tmpXmlBytes = _cursor.getBlob(_cursorIndexOfXmlBytes);
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            _result = new DeviceXmlDto(_tmpUnitId,_tmpXmlBytes,_tmpUuid);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Runs on success or failure, so the cursor is closed and the query object is handed
          // back to Room for reuse.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAll(final kotlin.coroutines.Continuation<? super List<DeviceXmlDto>> continuation) {
    final String _sql = "SELECT * FROM device_xml";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DeviceXmlDto>>() {
      @Override
      @androidx.annotation.NonNull
      public List<DeviceXmlDto> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUnitId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unit_id");
          final int _cursorIndexOfXmlBytes = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "xml_bytes");
          final int _cursorIndexOfUuid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          // The list is presized to the row count; an empty table yields an empty list, not null.
          final List<DeviceXmlDto> _result = new ArrayList<DeviceXmlDto>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row, including the
          // first, exactly once.
          while (_cursor.moveToNext()) {
            final DeviceXmlDto _item;
            final long _tmpUnitId;
            _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
            final byte[] _tmpXmlBytes;
            _tmpXmlBytes = _cursor.getBlob(_cursorIndexOfXmlBytes);
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            _item = new DeviceXmlDto(_tmpUnitId,_tmpXmlBytes,_tmpUuid);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @androidx.annotation.NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed because every column maps directly to a long, a byte array or
    // a String.
    return Collections.emptyList();
  }
}
