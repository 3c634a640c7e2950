/*
 * Stores raw file records in the raw_fit_files table and reads them back through Room. Each row
 * holds a content blob, a device id, start and end timestamps, local begin and end dates, and int
 * flags for processed, encrypted, logging file and compressed. Writes use one insertion adapter
 * and four shared UPDATE or DELETE statements, all built in the constructor and reused by every
 * call, and each write runs inside its own transaction. Reads bind arguments to a pooled
 * RoomSQLiteQuery, turn each cursor row into a FitFile, then close the cursor and release the
 * query. Inserts, deletes and the by-device listing return ListenableFutures that run on the
 * database's executors, while marking processed, the other reads and the counts block the calling
 * thread.
 */
package com.garmin.health;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.guava.GuavaRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garmin.health.database.dtos.FitFile;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements FitFileDao over one RoomDatabase. The only state is the database handle plus the
 * compiled statements held in final fields, so a single instance can serve every call. The queries
 * split rows by device, by the processed flag and by is_logging_file, and most of them order
 * results by start_timestamp ascending.
 */
public final class RawFitFileDaoImpl implements FitFileDao {
  /**
   * Database handle used by every method. It opens and ends transactions, supplies the executors
   * behind the futures and runs the cursor queries.
   */
  private final RoomDatabase __db;

  /**
   * Insertion adapter that binds the eleven FitFile fields in the column order given by its INSERT
   * text. Both insertFitFile and insertFitFiles go through it, so a change to its SQL or binding
   * order affects every write path.
   */
  private final EntityInsertionAdapter<FitFile> __insertionAdapterOfFitFile;

  /**
   * Reusable UPDATE keyed by device and uid. A SharedSQLiteStatement lends out one compiled
   * statement at a time, so every acquire below is paired with a release in a finally block to
   * make it available to the next caller.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkProcessedByUid;

  /**
   * Reusable UPDATE keyed by device and start timestamp that touches only rows flagged as logging
   * files.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkProcessedByTimestamp;

  /**
   * Reusable DELETE that removes every row of one device, processed or not.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByDevice;

  /**
   * Reusable DELETE that removes a device's rows whose whole span lies inside a timestamp window.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteInRange;

  /**
   * Only builds the adapter and statement objects and makes no database calls. Each object asks
   * its createQuery for SQL when it is first acquired, so a typo in the SQL text shows up on first
   * use rather than at construction.
   */
  public RawFitFileDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFitFile = new EntityInsertionAdapter<FitFile>(__db) {
      // Binds one FitFile to the INSERT placeholders, where positions 1 to 11 must match the
      // column list in createQuery one for one. If you reorder either side without the other,
      // values are silently stored in the wrong columns.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final FitFile entity) {
        // The content blob may be absent. A null array is bound as SQL NULL here, and the read
        // methods turn a NULL content column back into a null array.
        if (entity.getContent() == null) {
          statement.bindNull(1);
        } else {
          statement.bindBlob(1, entity.getContent());
        }
        // Device id and both timestamps are bound as 64-bit integers, the same width the read
        // methods use when they call getLong on these columns.
        statement.bindLong(2, entity.getDeviceId());
        statement.bindLong(3, entity.getStartTimestamp());
        statement.bindLong(4, entity.getEndTimestamp());
        // The four flags come from int getters and are stored exactly as given, without being
        // clamped to 0 or 1. Every filtered query compares them with = 0 or = 1, so a row stored
        // with any other flag value matches none of those queries.
        statement.bindLong(5, entity.isProcessed());
        // Local begin and end dates are bound as longs but read back with getInt. They are
        // compared directly with the int localDate argument of the ByDate queries.
        statement.bindLong(6, entity.getLocalDateBegin());
        statement.bindLong(7, entity.getLocalDateEnd());
        statement.bindLong(8, entity.isEncrypted());
        statement.bindLong(9, entity.isLoggingFile());
        statement.bindLong(10, entity.isCompressed());
        // The uid goes last so that it lines up with the nullif placeholder at the end of the
        // VALUES list.
        statement.bindLong(11, entity.getUid());
      }

      // INSERT OR ABORT makes a constraint conflict, such as a uid that already exists, abort the
      // statement and throw. In the two insert methods the throw skips setTransactionSuccessful,
      // so the whole transaction is rolled back.
      @Override
      @NonNull
      public String createQuery() {
        // A uid of 0 is stored as NULL so that SQLite assigns the row id.
        return "INSERT OR ABORT INTO `raw_fit_files` (`content`,`device_id`,`start_timestamp`,`end_timestamp`,`processed`,`local_date_begin`,`local_date_end`,`is_encrypted`,`is_logging_file`,`is_compressed`,`uid`) VALUES (?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }
    };
    this.__preparedStmtOfMarkProcessedByUid = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Sets processed to 1 whatever its current value, so marking the same row twice has no
        // further effect. A uid that does not exist for that device updates nothing.
        final String _query = "UPDATE raw_fit_files SET processed = 1 WHERE device_id = ? AND uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkProcessedByTimestamp = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Matches rows by start_timestamp rather than uid. Every logging-file row of the device
        // with that start, and only those, is marked; non-logging rows with the same start stay
        // unchanged.
        final String _query = "UPDATE raw_fit_files SET processed = 1 WHERE device_id = ? AND is_logging_file = 1 AND start_timestamp = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByDevice = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Has no filter on flags or time. Processed and unprocessed rows of the device, logging or
        // not, are all removed.
        final String _query = "DELETE FROM raw_fit_files WHERE device_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteInRange = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Both bounds are inclusive, and a row must lie wholly inside the window. With 100 and
        // 200, a row spanning 120 to 200 is deleted, while rows spanning 90 to 150 or 150 to 210
        // are kept.
        final String _query = "DELETE FROM raw_fit_files WHERE device_id = ? AND start_timestamp >= ? AND end_timestamp <= ?";
        return _query;
      }
    };
  }

  /**
   * Runs the insert on the database's transaction executor, not on the caller's thread. A thrown
   * exception, such as an ABORT conflict, fails the returned future instead of reaching the caller
   * directly.
   */
  @Override
  public ListenableFuture<Void> insertFitFile(final FitFile fitFile) {
    return GuavaRoom.createListenableFuture(__db, true, new Callable<Void>() {
      @Override
      @Nullable
      public Void call() throws Exception {
        // The transaction is marked successful only after insert returns. If insert throws,
        // endTransaction in the finally block rolls back and the exception propagates into the
        // future.
        __db.beginTransaction();
        try {
          // The adapter's insert returns nothing here, so the row id that SQLite picks when uid is
          // 0 is never passed back. The caller's FitFile keeps its old uid, and the stored uid can
          // only be learned by reading the row back.
          __insertionAdapterOfFitFile.insert(fitFile);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        // The future completes with null once the transaction has committed.
        return null;
      }
    });
  }

  /**
   * Runs synchronously and blocks the caller until the UPDATE commits. Room's transaction calls
   * refuse to run on the main thread unless the database allows main-thread queries.
   */
  @Override
  public void markFitFileProcessed(final long deviceId, final long fileUid) {
    // Throws if the current thread is inside a suspending transaction, so this blocking call
    // cannot join such a transaction.
    __db.assertNotSuspendingTransaction();
    // The compiled statement is acquired before binding and handed back only in the outer finally
    // block. No other caller can get this instance until the release below has run.
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkProcessedByUid.acquire();
    int _argIndex = 1;
    // Placeholder 1 is device_id and placeholder 2 is uid, matching the order in the UPDATE text.
    _stmt.bindLong(_argIndex, deviceId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, fileUid);
    try {
      __db.beginTransaction();
      try {
        // The number of changed rows is discarded. When no row matches, the method returns
        // normally and nothing in the table changes.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Releasing in finally hands the statement back even when the update or the commit throws.
      // Without it the shared statement stays checked out, and each later call has to compile a
      // fresh one.
      __preparedStmtOfMarkProcessedByUid.release(_stmt);
    }
  }

  /**
   * Marks logging-file rows by their start instead of their uid. For example, if two logging rows
   * of device 5 both start at 1000, markLoggingFileProcessed(5, 1000) marks both of them
   * processed.
   */
  @Override
  public void markLoggingFileProcessed(final long deviceId, final long startTimestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkProcessedByTimestamp.acquire();
    int _argIndex = 1;
    // Placeholder 2 receives startTimestamp and is compared for exact equality with
    // start_timestamp. A value off by any amount matches nothing.
    _stmt.bindLong(_argIndex, deviceId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, startTimestamp);
    try {
      // Gives this single UPDATE its own transaction, committed before the statement is released
      // in the outer finally block.
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfMarkProcessedByTimestamp.release(_stmt);
    }
  }

  /**
   * Stores the whole list in one transaction on the transaction executor. If any element hits an
   * ABORT conflict, the rows already inserted from the same list are rolled back, so the batch is
   * stored in full or not at all.
   */
  @Override
  public ListenableFuture<Void> insertFitFiles(final List<FitFile> fitFiles) {
    return GuavaRoom.createListenableFuture(__db, true, new Callable<Void>() {
      @Override
      @Nullable
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter runs the same compiled INSERT once per element, in list order. An empty
          // list commits a transaction that contains no writes.
          __insertionAdapterOfFitFile.insert(fitFiles);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  /**
   * Deletes every row of the device asynchronously on the transaction executor. The future fails
   * if the delete or the commit throws.
   */
  @Override
  public ListenableFuture<Void> deleteByDevice(final long deviceId) {
    return GuavaRoom.createListenableFuture(__db, true, new Callable<Void>() {
      @Override
      @Nullable
      public Void call() throws Exception {
        // The shared statement is acquired inside the callable, so it is bound and used on the
        // executor thread rather than on the caller's thread.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByDevice.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, deviceId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Released in finally so that a failed delete still returns the statement for later
          // calls to deleteByDevice.
          __preparedStmtOfDeleteByDevice.release(_stmt);
        }
        return null;
      }
    });
  }

  /**
   * Asynchronous delete of a device's rows that fall fully inside the inclusive window from
   * startTimestamp to endTimestamp. Flags are not checked, so unprocessed and logging rows in that
   * window are removed as well.
   */
  @Override
  public ListenableFuture<Void> deleteFitFilesInRange(final long deviceId, final long startTimestamp,
      final long endTimestamp) {
    return GuavaRoom.createListenableFuture(__db, true, new Callable<Void>() {
      @Override
      @Nullable
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteInRange.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, deviceId);
        _argIndex = 2;
        // The window bounds go to placeholders 2 and 3. If startTimestamp is greater than
        // endTimestamp, no row can satisfy both conditions and nothing is deleted.
        _stmt.bindLong(_argIndex, startTimestamp);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, endTimestamp);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteInRange.release(_stmt);
        }
        return null;
      }
    });
  }

  /**
   * Returns a device's oldest unprocessed logging files, at most limit of them, ordered by
   * start_timestamp ascending. Rows that share a start_timestamp come back in an order SQLite does
   * not define.
   */
  @Override
  public List<FitFile> getUnprocessedLoggingFiles(final long deviceId, final int limit) {
    // SQLite treats a negative LIMIT as no limit, so -1 returns every match, and a LIMIT of 0
    // returns an empty list.
    final String _sql = "SELECT * FROM raw_fit_files WHERE device_id = ? AND processed = 0 AND is_logging_file = 1 ORDER BY start_timestamp LIMIT ?";
    // Takes a pooled query object sized for two bound arguments. The count must equal the number
    // of placeholders in the SQL text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deviceId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    // Checked before the query runs so that this blocking read is not issued from inside a
    // suspending transaction on the same thread.
    __db.assertNotSuspendingTransaction();
    // Passing false skips copying the cursor into memory before it is read, and null supplies no
    // cancellation signal, so the read cannot be cancelled once it starts.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once per query, not per row. getColumnIndexOrThrow throws
      // if the table lacks a column named here, which keeps these names tied to the table schema.
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "start_timestamp");
      final int _cursorIndexOfEndTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "end_timestamp");
      final int _cursorIndexOfProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "processed");
      final int _cursorIndexOfLocalDateBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "local_date_begin");
      final int _cursorIndexOfLocalDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "local_date_end");
      final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_encrypted");
      final int _cursorIndexOfIsLoggingFile = CursorUtil.getColumnIndexOrThrow(_cursor, "is_logging_file");
      final int _cursorIndexOfIsCompressed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_compressed");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      // The list is sized from the cursor's row count, so it does not need to grow while rows are
      // added.
      final List<FitFile> _result = new ArrayList<FitFile>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FitFile _item;
        final byte[] _tmpContent;
        // A NULL content column becomes a null array, mirroring the bindNull case in the insertion
        // adapter.
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getBlob(_cursorIndexOfContent);
        }
        final long _tmpDeviceId;
        _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
        final long _tmpStartTimestamp;
        _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
        final long _tmpEndTimestamp;
        _tmpEndTimestamp = _cursor.getLong(_cursorIndexOfEndTimestamp);
        final int _tmpIsProcessed;
        // Flags and local dates are read as ints and passed on unchanged, so the FitFile gets
        // exactly the values that were stored.
        _tmpIsProcessed = _cursor.getInt(_cursorIndexOfProcessed);
        final int _tmpLocalDateBegin;
        _tmpLocalDateBegin = _cursor.getInt(_cursorIndexOfLocalDateBegin);
        final int _tmpLocalDateEnd;
        _tmpLocalDateEnd = _cursor.getInt(_cursorIndexOfLocalDateEnd);
        final int _tmpIsEncrypted;
        _tmpIsEncrypted = _cursor.getInt(_cursorIndexOfIsEncrypted);
        final int _tmpIsLoggingFile;
        _tmpIsLoggingFile = _cursor.getInt(_cursorIndexOfIsLoggingFile);
        final int _tmpIsCompressed;
        _tmpIsCompressed = _cursor.getInt(_cursorIndexOfIsCompressed);
        // The constructor takes ten values in this order and has no uid parameter, so the row id
        // has to be applied afterwards.
        _item = new FitFile(_tmpContent, _tmpDeviceId, _tmpStartTimestamp, _tmpEndTimestamp, _tmpIsProcessed, _tmpLocalDateBegin, _tmpLocalDateEnd, _tmpIsEncrypted, _tmpIsLoggingFile, _tmpIsCompressed);
        // setUid attaches the row id. A FitFile returned from here can be passed to
        // markFitFileProcessed to address this exact row.
        _item.setUid(_cursor.getLong(_cursorIndexOfUid));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first and the query is then returned to its pool. The released query
      // object must not be used again by this method.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same filter and order as getUnprocessedLoggingFiles but with no limit. Every unprocessed
   * logging row of the device is loaded, content blobs included, into a single list.
   */
  @Override
  public List<FitFile> getAllUnprocessedLoggingFiles(final long deviceId) {
    final String _sql = "SELECT * FROM raw_fit_files WHERE device_id = ? AND processed = 0 AND is_logging_file = 1 ORDER BY start_timestamp";
    // Only device_id is bound, since this SQL has a single placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deviceId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "start_timestamp");
      final int _cursorIndexOfEndTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "end_timestamp");
      final int _cursorIndexOfProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "processed");
      final int _cursorIndexOfLocalDateBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "local_date_begin");
      final int _cursorIndexOfLocalDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "local_date_end");
      final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_encrypted");
      final int _cursorIndexOfIsLoggingFile = CursorUtil.getColumnIndexOrThrow(_cursor, "is_logging_file");
      final int _cursorIndexOfIsCompressed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_compressed");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      // An empty cursor gives an empty list, never null.
      final List<FitFile> _result = new ArrayList<FitFile>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FitFile _item;
        final byte[] _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getBlob(_cursorIndexOfContent);
        }
        final long _tmpDeviceId;
        _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
        final long _tmpStartTimestamp;
        _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
        final long _tmpEndTimestamp;
        _tmpEndTimestamp = _cursor.getLong(_cursorIndexOfEndTimestamp);
        final int _tmpIsProcessed;
        _tmpIsProcessed = _cursor.getInt(_cursorIndexOfProcessed);
        final int _tmpLocalDateBegin;
        _tmpLocalDateBegin = _cursor.getInt(_cursorIndexOfLocalDateBegin);
        final int _tmpLocalDateEnd;
        _tmpLocalDateEnd = _cursor.getInt(_cursorIndexOfLocalDateEnd);
        final int _tmpIsEncrypted;
        _tmpIsEncrypted = _cursor.getInt(_cursorIndexOfIsEncrypted);
        final int _tmpIsLoggingFile;
        _tmpIsLoggingFile = _cursor.getInt(_cursorIndexOfIsLoggingFile);
        final int _tmpIsCompressed;
        _tmpIsCompressed = _cursor.getInt(_cursorIndexOfIsCompressed);
        _item = new FitFile(_tmpContent, _tmpDeviceId, _tmpStartTimestamp, _tmpEndTimestamp, _tmpIsProcessed, _tmpLocalDateBegin, _tmpLocalDateEnd, _tmpIsEncrypted, _tmpIsLoggingFile, _tmpIsCompressed);
        _item.setUid(_cursor.getLong(_cursorIndexOfUid));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Selects unprocessed rows whose is_logging_file is 0, oldest start first, with no cap on how
   * many rows are returned.
   */
  @Override
  public List<FitFile> getUnprocessedNonLoggingFiles(final long deviceId) {
    final String _sql = "SELECT * FROM raw_fit_files WHERE device_id = ? AND processed = 0 AND is_logging_file = 0 ORDER BY start_timestamp";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deviceId);
    __db.assertNotSuspendingTransaction();
    // Blocks the caller for the whole read, including every content blob of the matching rows.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "start_timestamp");
      final int _cursorIndexOfEndTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "end_timestamp");
      final int _cursorIndexOfProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "processed");
      final int _cursorIndexOfLocalDateBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "local_date_begin");
      final int _cursorIndexOfLocalDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "local_date_end");
      final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_encrypted");
      final int _cursorIndexOfIsLoggingFile = CursorUtil.getColumnIndexOrThrow(_cursor, "is_logging_file");
      final int _cursorIndexOfIsCompressed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_compressed");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final List<FitFile> _result = new ArrayList<FitFile>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FitFile _item;
        final byte[] _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getBlob(_cursorIndexOfContent);
        }
        final long _tmpDeviceId;
        _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
        final long _tmpStartTimestamp;
        _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
        final long _tmpEndTimestamp;
        _tmpEndTimestamp = _cursor.getLong(_cursorIndexOfEndTimestamp);
        final int _tmpIsProcessed;
        _tmpIsProcessed = _cursor.getInt(_cursorIndexOfProcessed);
        final int _tmpLocalDateBegin;
        _tmpLocalDateBegin = _cursor.getInt(_cursorIndexOfLocalDateBegin);
        final int _tmpLocalDateEnd;
        _tmpLocalDateEnd = _cursor.getInt(_cursorIndexOfLocalDateEnd);
        final int _tmpIsEncrypted;
        _tmpIsEncrypted = _cursor.getInt(_cursorIndexOfIsEncrypted);
        final int _tmpIsLoggingFile;
        _tmpIsLoggingFile = _cursor.getInt(_cursorIndexOfIsLoggingFile);
        final int _tmpIsCompressed;
        _tmpIsCompressed = _cursor.getInt(_cursorIndexOfIsCompressed);
        _item = new FitFile(_tmpContent, _tmpDeviceId, _tmpStartTimestamp, _tmpEndTimestamp, _tmpIsProcessed, _tmpLocalDateBegin, _tmpLocalDateEnd, _tmpIsEncrypted, _tmpIsLoggingFile, _tmpIsCompressed);
        // The uid is applied after construction in the same way as in every list query here.
        _item.setUid(_cursor.getLong(_cursorIndexOfUid));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Capped version of getUnprocessedNonLoggingFiles. The same LIMIT rules apply: a negative limit
   * returns all matching rows and 0 returns none.
   */
  @Override
  public List<FitFile> getUnprocessedNonLoggingFilesLimited(final long deviceId, final int limit) {
    final String _sql = "SELECT * FROM raw_fit_files WHERE device_id = ? AND processed = 0 AND is_logging_file = 0 ORDER BY start_timestamp LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deviceId);
    _argIndex = 2;
    // The int limit is widened to a long for binding. Any int value is accepted.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "start_timestamp");
      final int _cursorIndexOfEndTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "end_timestamp");
      final int _cursorIndexOfProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "processed");
      final int _cursorIndexOfLocalDateBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "local_date_begin");
      final int _cursorIndexOfLocalDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "local_date_end");
      final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_encrypted");
      final int _cursorIndexOfIsLoggingFile = CursorUtil.getColumnIndexOrThrow(_cursor, "is_logging_file");
      final int _cursorIndexOfIsCompressed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_compressed");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final List<FitFile> _result = new ArrayList<FitFile>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FitFile _item;
        final byte[] _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getBlob(_cursorIndexOfContent);
        }
        final long _tmpDeviceId;
        _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
        final long _tmpStartTimestamp;
        _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
        final long _tmpEndTimestamp;
        _tmpEndTimestamp = _cursor.getLong(_cursorIndexOfEndTimestamp);
        final int _tmpIsProcessed;
        _tmpIsProcessed = _cursor.getInt(_cursorIndexOfProcessed);
        final int _tmpLocalDateBegin;
        _tmpLocalDateBegin = _cursor.getInt(_cursorIndexOfLocalDateBegin);
        final int _tmpLocalDateEnd;
        _tmpLocalDateEnd = _cursor.getInt(_cursorIndexOfLocalDateEnd);
        final int _tmpIsEncrypted;
        _tmpIsEncrypted = _cursor.getInt(_cursorIndexOfIsEncrypted);
        final int _tmpIsLoggingFile;
        _tmpIsLoggingFile = _cursor.getInt(_cursorIndexOfIsLoggingFile);
        final int _tmpIsCompressed;
        _tmpIsCompressed = _cursor.getInt(_cursorIndexOfIsCompressed);
        _item = new FitFile(_tmpContent, _tmpDeviceId, _tmpStartTimestamp, _tmpEndTimestamp, _tmpIsProcessed, _tmpLocalDateBegin, _tmpLocalDateEnd, _tmpIsEncrypted, _tmpIsLoggingFile, _tmpIsCompressed);
        _item.setUid(_cursor.getLong(_cursorIndexOfUid));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns processed non-logging rows whose local begin date or local end date equals localDate.
   * A row that begins on day 10 and ends on day 11 is returned for both 10 and 11, while a row
   * spanning 9 to 11 is returned for neither 9+1 nor any day between its ends.
   */
  @Override
  public List<FitFile> getProcessedNonLoggingFilesByDate(final long deviceId,
      final int localDate) {
    final String _sql = "SELECT * FROM raw_fit_files WHERE device_id = ? AND processed = 1 AND is_logging_file = 0 AND (local_date_begin = ? OR local_date_end = ?) ORDER BY start_timestamp";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deviceId);
    _argIndex = 2;
    // localDate is bound twice because the OR clause has two separate placeholders, at positions 2
    // and 3.
    _statement.bindLong(_argIndex, localDate);
    _argIndex = 3;
    _statement.bindLong(_argIndex, localDate);
    __db.assertNotSuspendingTransaction();
    // Results come back in start_timestamp order, so a row that crosses into the next day is
    // listed according to its start.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "start_timestamp");
      final int _cursorIndexOfEndTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "end_timestamp");
      final int _cursorIndexOfProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "processed");
      final int _cursorIndexOfLocalDateBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "local_date_begin");
      final int _cursorIndexOfLocalDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "local_date_end");
      final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_encrypted");
      final int _cursorIndexOfIsLoggingFile = CursorUtil.getColumnIndexOrThrow(_cursor, "is_logging_file");
      final int _cursorIndexOfIsCompressed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_compressed");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final List<FitFile> _result = new ArrayList<FitFile>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FitFile _item;
        final byte[] _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getBlob(_cursorIndexOfContent);
        }
        final long _tmpDeviceId;
        _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
        final long _tmpStartTimestamp;
        _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
        final long _tmpEndTimestamp;
        _tmpEndTimestamp = _cursor.getLong(_cursorIndexOfEndTimestamp);
        final int _tmpIsProcessed;
        _tmpIsProcessed = _cursor.getInt(_cursorIndexOfProcessed);
        final int _tmpLocalDateBegin;
        _tmpLocalDateBegin = _cursor.getInt(_cursorIndexOfLocalDateBegin);
        final int _tmpLocalDateEnd;
        _tmpLocalDateEnd = _cursor.getInt(_cursorIndexOfLocalDateEnd);
        final int _tmpIsEncrypted;
        _tmpIsEncrypted = _cursor.getInt(_cursorIndexOfIsEncrypted);
        final int _tmpIsLoggingFile;
        _tmpIsLoggingFile = _cursor.getInt(_cursorIndexOfIsLoggingFile);
        final int _tmpIsCompressed;
        _tmpIsCompressed = _cursor.getInt(_cursorIndexOfIsCompressed);
        _item = new FitFile(_tmpContent, _tmpDeviceId, _tmpStartTimestamp, _tmpEndTimestamp, _tmpIsProcessed, _tmpLocalDateBegin, _tmpLocalDateEnd, _tmpIsEncrypted, _tmpIsLoggingFile, _tmpIsCompressed);
        _item.setUid(_cursor.getLong(_cursorIndexOfUid));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Logging-file counterpart of getProcessedNonLoggingFilesByDate. Only processed rows whose begin
   * or end local date equals localDate are returned.
   */
  @Override
  public List<FitFile> getProcessedLoggingFilesByDate(final long deviceId, final int localDate) {
    final String _sql = "SELECT * FROM raw_fit_files WHERE device_id = ? AND processed = 1 AND is_logging_file = 1 AND (local_date_begin = ? OR local_date_end = ?) ORDER BY start_timestamp";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deviceId);
    _argIndex = 2;
    // Placeholders 2 and 3 receive the same localDate and are compared with local_date_begin and
    // local_date_end respectively.
    _statement.bindLong(_argIndex, localDate);
    _argIndex = 3;
    _statement.bindLong(_argIndex, localDate);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "start_timestamp");
      final int _cursorIndexOfEndTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "end_timestamp");
      final int _cursorIndexOfProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "processed");
      final int _cursorIndexOfLocalDateBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "local_date_begin");
      final int _cursorIndexOfLocalDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "local_date_end");
      final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_encrypted");
      final int _cursorIndexOfIsLoggingFile = CursorUtil.getColumnIndexOrThrow(_cursor, "is_logging_file");
      final int _cursorIndexOfIsCompressed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_compressed");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final List<FitFile> _result = new ArrayList<FitFile>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FitFile _item;
        final byte[] _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getBlob(_cursorIndexOfContent);
        }
        final long _tmpDeviceId;
        _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
        final long _tmpStartTimestamp;
        _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
        final long _tmpEndTimestamp;
        _tmpEndTimestamp = _cursor.getLong(_cursorIndexOfEndTimestamp);
        final int _tmpIsProcessed;
        _tmpIsProcessed = _cursor.getInt(_cursorIndexOfProcessed);
        final int _tmpLocalDateBegin;
        _tmpLocalDateBegin = _cursor.getInt(_cursorIndexOfLocalDateBegin);
        final int _tmpLocalDateEnd;
        _tmpLocalDateEnd = _cursor.getInt(_cursorIndexOfLocalDateEnd);
        final int _tmpIsEncrypted;
        _tmpIsEncrypted = _cursor.getInt(_cursorIndexOfIsEncrypted);
        final int _tmpIsLoggingFile;
        _tmpIsLoggingFile = _cursor.getInt(_cursorIndexOfIsLoggingFile);
        final int _tmpIsCompressed;
        _tmpIsCompressed = _cursor.getInt(_cursorIndexOfIsCompressed);
        _item = new FitFile(_tmpContent, _tmpDeviceId, _tmpStartTimestamp, _tmpEndTimestamp, _tmpIsProcessed, _tmpLocalDateBegin, _tmpLocalDateEnd, _tmpIsEncrypted, _tmpIsLoggingFile, _tmpIsCompressed);
        _item.setUid(_cursor.getLong(_cursorIndexOfUid));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns processed logging rows lying wholly inside the inclusive window, using the same
   * containment test as deleteFitFilesInRange. With 100 and 200, a row spanning 100 to 200 is
   * returned and one spanning 150 to 250 is not.
   */
  @Override
  public List<FitFile> getProcessedLoggingFilesInRange(final long deviceId, final long startTime,
      final long endTime) {
    final String _sql = "SELECT * FROM raw_fit_files WHERE device_id = ? AND processed = 1 AND is_logging_file = 1 AND start_timestamp >= ? AND end_timestamp <= ? ORDER BY start_timestamp";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deviceId);
    _argIndex = 2;
    // startTime bounds start_timestamp from below and endTime bounds end_timestamp from above. A
    // row whose span is longer than the window can never match.
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 3;
    _statement.bindLong(_argIndex, endTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "start_timestamp");
      final int _cursorIndexOfEndTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "end_timestamp");
      final int _cursorIndexOfProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "processed");
      final int _cursorIndexOfLocalDateBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "local_date_begin");
      final int _cursorIndexOfLocalDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "local_date_end");
      final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_encrypted");
      final int _cursorIndexOfIsLoggingFile = CursorUtil.getColumnIndexOrThrow(_cursor, "is_logging_file");
      final int _cursorIndexOfIsCompressed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_compressed");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final List<FitFile> _result = new ArrayList<FitFile>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FitFile _item;
        final byte[] _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getBlob(_cursorIndexOfContent);
        }
        final long _tmpDeviceId;
        _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
        final long _tmpStartTimestamp;
        _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
        final long _tmpEndTimestamp;
        _tmpEndTimestamp = _cursor.getLong(_cursorIndexOfEndTimestamp);
        final int _tmpIsProcessed;
        _tmpIsProcessed = _cursor.getInt(_cursorIndexOfProcessed);
        final int _tmpLocalDateBegin;
        _tmpLocalDateBegin = _cursor.getInt(_cursorIndexOfLocalDateBegin);
        final int _tmpLocalDateEnd;
        _tmpLocalDateEnd = _cursor.getInt(_cursorIndexOfLocalDateEnd);
        final int _tmpIsEncrypted;
        _tmpIsEncrypted = _cursor.getInt(_cursorIndexOfIsEncrypted);
        final int _tmpIsLoggingFile;
        _tmpIsLoggingFile = _cursor.getInt(_cursorIndexOfIsLoggingFile);
        final int _tmpIsCompressed;
        _tmpIsCompressed = _cursor.getInt(_cursorIndexOfIsCompressed);
        _item = new FitFile(_tmpContent, _tmpDeviceId, _tmpStartTimestamp, _tmpEndTimestamp, _tmpIsProcessed, _tmpLocalDateBegin, _tmpLocalDateEnd, _tmpIsEncrypted, _tmpIsLoggingFile, _tmpIsCompressed);
        _item.setUid(_cursor.getLong(_cursorIndexOfUid));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Non-logging counterpart of getProcessedLoggingFilesInRange, using the same inclusive
   * containment rule and the same ascending start order.
   */
  @Override
  public List<FitFile> getProcessedNonLoggingFilesInRange(final long deviceId, final long startTime,
      final long endTime) {
    final String _sql = "SELECT * FROM raw_fit_files WHERE device_id = ? AND processed = 1 AND is_logging_file = 0 AND start_timestamp >= ? AND end_timestamp <= ? ORDER BY start_timestamp";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deviceId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 3;
    _statement.bindLong(_argIndex, endTime);
    __db.assertNotSuspendingTransaction();
    // Blocks the caller for the whole read, which includes the content blobs of every matched row.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "start_timestamp");
      final int _cursorIndexOfEndTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "end_timestamp");
      final int _cursorIndexOfProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "processed");
      final int _cursorIndexOfLocalDateBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "local_date_begin");
      final int _cursorIndexOfLocalDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "local_date_end");
      final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_encrypted");
      final int _cursorIndexOfIsLoggingFile = CursorUtil.getColumnIndexOrThrow(_cursor, "is_logging_file");
      final int _cursorIndexOfIsCompressed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_compressed");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final List<FitFile> _result = new ArrayList<FitFile>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FitFile _item;
        final byte[] _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getBlob(_cursorIndexOfContent);
        }
        final long _tmpDeviceId;
        _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
        final long _tmpStartTimestamp;
        _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
        final long _tmpEndTimestamp;
        _tmpEndTimestamp = _cursor.getLong(_cursorIndexOfEndTimestamp);
        final int _tmpIsProcessed;
        _tmpIsProcessed = _cursor.getInt(_cursorIndexOfProcessed);
        final int _tmpLocalDateBegin;
        _tmpLocalDateBegin = _cursor.getInt(_cursorIndexOfLocalDateBegin);
        final int _tmpLocalDateEnd;
        _tmpLocalDateEnd = _cursor.getInt(_cursorIndexOfLocalDateEnd);
        final int _tmpIsEncrypted;
        _tmpIsEncrypted = _cursor.getInt(_cursorIndexOfIsEncrypted);
        final int _tmpIsLoggingFile;
        _tmpIsLoggingFile = _cursor.getInt(_cursorIndexOfIsLoggingFile);
        final int _tmpIsCompressed;
        _tmpIsCompressed = _cursor.getInt(_cursorIndexOfIsCompressed);
        _item = new FitFile(_tmpContent, _tmpDeviceId, _tmpStartTimestamp, _tmpEndTimestamp, _tmpIsProcessed, _tmpLocalDateBegin, _tmpLocalDateEnd, _tmpIsEncrypted, _tmpIsLoggingFile, _tmpIsCompressed);
        _item.setUid(_cursor.getLong(_cursorIndexOfUid));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads every row of every device with no filter. Without an ORDER BY, SQLite gives no
   * guaranteed row order, and all content blobs are held in memory at once.
   */
  @Override
  public List<FitFile> getAllFitFiles() {
    final String _sql = "SELECT * FROM raw_fit_files";
    // Zero arguments are declared because this SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "start_timestamp");
      final int _cursorIndexOfEndTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "end_timestamp");
      final int _cursorIndexOfProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "processed");
      final int _cursorIndexOfLocalDateBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "local_date_begin");
      final int _cursorIndexOfLocalDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "local_date_end");
      final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_encrypted");
      final int _cursorIndexOfIsLoggingFile = CursorUtil.getColumnIndexOrThrow(_cursor, "is_logging_file");
      final int _cursorIndexOfIsCompressed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_compressed");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final List<FitFile> _result = new ArrayList<FitFile>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FitFile _item;
        final byte[] _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getBlob(_cursorIndexOfContent);
        }
        final long _tmpDeviceId;
        _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
        final long _tmpStartTimestamp;
        _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
        final long _tmpEndTimestamp;
        _tmpEndTimestamp = _cursor.getLong(_cursorIndexOfEndTimestamp);
        final int _tmpIsProcessed;
        _tmpIsProcessed = _cursor.getInt(_cursorIndexOfProcessed);
        final int _tmpLocalDateBegin;
        _tmpLocalDateBegin = _cursor.getInt(_cursorIndexOfLocalDateBegin);
        final int _tmpLocalDateEnd;
        _tmpLocalDateEnd = _cursor.getInt(_cursorIndexOfLocalDateEnd);
        final int _tmpIsEncrypted;
        _tmpIsEncrypted = _cursor.getInt(_cursorIndexOfIsEncrypted);
        final int _tmpIsLoggingFile;
        _tmpIsLoggingFile = _cursor.getInt(_cursorIndexOfIsLoggingFile);
        final int _tmpIsCompressed;
        _tmpIsCompressed = _cursor.getInt(_cursorIndexOfIsCompressed);
        _item = new FitFile(_tmpContent, _tmpDeviceId, _tmpStartTimestamp, _tmpEndTimestamp, _tmpIsProcessed, _tmpLocalDateBegin, _tmpLocalDateEnd, _tmpIsEncrypted, _tmpIsLoggingFile, _tmpIsCompressed);
        _item.setUid(_cursor.getLong(_cursorIndexOfUid));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a row by device and exact start timestamp, whatever its flags. Returns null when no
   * row matches.
   */
  @Override
  public FitFile getFitFile(final long deviceId, final long timestamp) {
    final String _sql = "SELECT * FROM raw_fit_files WHERE device_id = ? AND start_timestamp = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deviceId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, timestamp);
    __db.assertNotSuspendingTransaction();
    // The SQL has no ORDER BY or LIMIT. If several rows share the device and start timestamp, only
    // the first one the cursor yields is used and the others are ignored.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "start_timestamp");
      final int _cursorIndexOfEndTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "end_timestamp");
      final int _cursorIndexOfProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "processed");
      final int _cursorIndexOfLocalDateBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "local_date_begin");
      final int _cursorIndexOfLocalDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "local_date_end");
      final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_encrypted");
      final int _cursorIndexOfIsLoggingFile = CursorUtil.getColumnIndexOrThrow(_cursor, "is_logging_file");
      final int _cursorIndexOfIsCompressed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_compressed");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final FitFile _result;
      // moveToFirst returns false on an empty cursor, which is the case that produces the null
      // result.
      if (_cursor.moveToFirst()) {
        final byte[] _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getBlob(_cursorIndexOfContent);
        }
        final long _tmpDeviceId;
        _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
        final long _tmpStartTimestamp;
        _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
        final long _tmpEndTimestamp;
        _tmpEndTimestamp = _cursor.getLong(_cursorIndexOfEndTimestamp);
        final int _tmpIsProcessed;
        _tmpIsProcessed = _cursor.getInt(_cursorIndexOfProcessed);
        final int _tmpLocalDateBegin;
        _tmpLocalDateBegin = _cursor.getInt(_cursorIndexOfLocalDateBegin);
        final int _tmpLocalDateEnd;
        _tmpLocalDateEnd = _cursor.getInt(_cursorIndexOfLocalDateEnd);
        final int _tmpIsEncrypted;
        _tmpIsEncrypted = _cursor.getInt(_cursorIndexOfIsEncrypted);
        final int _tmpIsLoggingFile;
        _tmpIsLoggingFile = _cursor.getInt(_cursorIndexOfIsLoggingFile);
        final int _tmpIsCompressed;
        _tmpIsCompressed = _cursor.getInt(_cursorIndexOfIsCompressed);
        // A single FitFile is built from the first row, with the uid attached afterwards, in the
        // same way as in the list queries.
        _result = new FitFile(_tmpContent, _tmpDeviceId, _tmpStartTimestamp, _tmpEndTimestamp, _tmpIsProcessed, _tmpLocalDateBegin, _tmpLocalDateEnd, _tmpIsEncrypted, _tmpIsLoggingFile, _tmpIsCompressed);
        _result.setUid(_cursor.getLong(_cursorIndexOfUid));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the unprocessed logging row with the earliest start for the device, or null when none
   * is left. A caller can repeat this and mark the returned row processed to work through the
   * backlog in start order.
   */
  @Override
  public FitFile getNextUnprocessedLoggingFile(final long deviceId) {
    // LIMIT 1 is fixed in the SQL, so only the device id is bound.
    final String _sql = "SELECT * FROM raw_fit_files WHERE device_id = ? AND processed = 0 AND is_logging_file = 1 ORDER BY start_timestamp LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deviceId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "start_timestamp");
      final int _cursorIndexOfEndTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "end_timestamp");
      final int _cursorIndexOfProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "processed");
      final int _cursorIndexOfLocalDateBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "local_date_begin");
      final int _cursorIndexOfLocalDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "local_date_end");
      final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_encrypted");
      final int _cursorIndexOfIsLoggingFile = CursorUtil.getColumnIndexOrThrow(_cursor, "is_logging_file");
      final int _cursorIndexOfIsCompressed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_compressed");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final FitFile _result;
      if (_cursor.moveToFirst()) {
        final byte[] _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getBlob(_cursorIndexOfContent);
        }
        final long _tmpDeviceId;
        _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
        final long _tmpStartTimestamp;
        _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
        final long _tmpEndTimestamp;
        _tmpEndTimestamp = _cursor.getLong(_cursorIndexOfEndTimestamp);
        final int _tmpIsProcessed;
        _tmpIsProcessed = _cursor.getInt(_cursorIndexOfProcessed);
        final int _tmpLocalDateBegin;
        _tmpLocalDateBegin = _cursor.getInt(_cursorIndexOfLocalDateBegin);
        final int _tmpLocalDateEnd;
        _tmpLocalDateEnd = _cursor.getInt(_cursorIndexOfLocalDateEnd);
        final int _tmpIsEncrypted;
        _tmpIsEncrypted = _cursor.getInt(_cursorIndexOfIsEncrypted);
        final int _tmpIsLoggingFile;
        _tmpIsLoggingFile = _cursor.getInt(_cursorIndexOfIsLoggingFile);
        final int _tmpIsCompressed;
        _tmpIsCompressed = _cursor.getInt(_cursorIndexOfIsCompressed);
        _result = new FitFile(_tmpContent, _tmpDeviceId, _tmpStartTimestamp, _tmpEndTimestamp, _tmpIsProcessed, _tmpLocalDateBegin, _tmpLocalDateEnd, _tmpIsEncrypted, _tmpIsLoggingFile, _tmpIsCompressed);
        _result.setUid(_cursor.getLong(_cursorIndexOfUid));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds and binds the query on the caller's thread, but runs it on the database's query
   * executor. The future's list holds every row of the device, in no guaranteed order.
   */
  @Override
  public ListenableFuture<List<FitFile>> getFitFilesByDeviceAsync(final long deviceId) {
    final String _sql = "SELECT * FROM raw_fit_files WHERE device_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deviceId);
    // The cancellation signal is handed both to the query and to the future, so cancelling the
    // future can stop the cursor work while it is running.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The query is released by the future once it completes.
    return GuavaRoom.createListenableFuture(__db, false, new Callable<List<FitFile>>() {
      @Override
      @Nullable
      public List<FitFile> call() throws Exception {
        // The cursor is opened on the executor thread, so no suspending-transaction check on the
        // caller's thread is needed here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "start_timestamp");
          final int _cursorIndexOfEndTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "end_timestamp");
          final int _cursorIndexOfProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "processed");
          final int _cursorIndexOfLocalDateBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "local_date_begin");
          final int _cursorIndexOfLocalDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "local_date_end");
          final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_encrypted");
          final int _cursorIndexOfIsLoggingFile = CursorUtil.getColumnIndexOrThrow(_cursor, "is_logging_file");
          final int _cursorIndexOfIsCompressed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_compressed");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final List<FitFile> _result = new ArrayList<FitFile>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FitFile _item;
            final byte[] _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getBlob(_cursorIndexOfContent);
            }
            final long _tmpDeviceId;
            _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
            final long _tmpStartTimestamp;
            _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
            final long _tmpEndTimestamp;
            _tmpEndTimestamp = _cursor.getLong(_cursorIndexOfEndTimestamp);
            final int _tmpIsProcessed;
            _tmpIsProcessed = _cursor.getInt(_cursorIndexOfProcessed);
            final int _tmpLocalDateBegin;
            _tmpLocalDateBegin = _cursor.getInt(_cursorIndexOfLocalDateBegin);
            final int _tmpLocalDateEnd;
            _tmpLocalDateEnd = _cursor.getInt(_cursorIndexOfLocalDateEnd);
            final int _tmpIsEncrypted;
            _tmpIsEncrypted = _cursor.getInt(_cursorIndexOfIsEncrypted);
            final int _tmpIsLoggingFile;
            _tmpIsLoggingFile = _cursor.getInt(_cursorIndexOfIsLoggingFile);
            final int _tmpIsCompressed;
            _tmpIsCompressed = _cursor.getInt(_cursorIndexOfIsCompressed);
            // Rows are built the same way as in the blocking list queries, content blob included,
            // so a device with many large files produces a large list.
            _item = new FitFile(_tmpContent, _tmpDeviceId, _tmpStartTimestamp, _tmpEndTimestamp, _tmpIsProcessed, _tmpLocalDateBegin, _tmpLocalDateEnd, _tmpIsEncrypted, _tmpIsLoggingFile, _tmpIsCompressed);
            _item.setUid(_cursor.getLong(_cursorIndexOfUid));
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The pooled query is released by the future and must
          // not be released a second time.
          _cursor.close();
        }
      }
    }, _statement, true, _cancellationSignal);
  }

  /**
   * Counts all rows of the device, whatever their flags, without loading any content.
   */
  @Override
  public int countByDevice(final long deviceId) {
    final String _sql = "SELECT COUNT(*) FROM raw_fit_files WHERE device_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deviceId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always returns exactly one row, so the fallback to 0 covers only a cursor with no
      // rows. The count is read from column 0.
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

  /**
   * Counts the rows that getProcessedNonLoggingFilesInRange would return for the same arguments,
   * without loading them.
   */
  @Override
  public int countProcessedNonLoggingInRange(final long deviceId, final long startTime,
      final long endTime) {
    // The ORDER BY has no effect on the result, because COUNT(*) yields a single row.
    final String _sql = "SELECT COUNT(*) FROM raw_fit_files WHERE device_id = ? AND processed = 1 AND is_logging_file = 0 AND start_timestamp >= ? AND end_timestamp <= ? ORDER BY start_timestamp";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deviceId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 3;
    _statement.bindLong(_argIndex, endTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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

  /**
   * Counts the rows that getAllUnprocessedLoggingFiles would return, so callers can size or skip
   * that read before doing it.
   */
  @Override
  public int countUnprocessedLoggingFiles(final long deviceId) {
    final String _sql = "SELECT COUNT(*) FROM raw_fit_files WHERE device_id = ? AND processed = 0 AND is_logging_file = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deviceId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // The count comes from column 0 of the single aggregate row, and an empty cursor gives 0.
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

  /**
   * Returns an empty list, meaning this DAO needs no type converters. Every column maps directly
   * to a blob, long or int.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
