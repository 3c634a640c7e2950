package com.garmin.android.lib.connectdevicesync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.garmin.health.AuditRecord;
import com.garmin.health.LogbackLoggerFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.slf4j.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * This DAO class maintains a sqlite database containing audit log records describing device syncs. Each log record contains a string describing the device,
 * an audit text and the app version. The size of the log is limited to MAX_ENTRIES: once it is full, inserting a new entry deletes the oldest one
 * in the same transaction.
 */
class DeviceSyncAuditDao
{
  /**
   * The _ID column is autoincrement, so ids only grow and are never reused. The lowest _ID is
   * therefore the oldest row and the highest is the newest, which replaceOldest and getMostRecent
   * rely on.
   */
  public static interface AuditColumns extends BaseColumns
  {
    /**
     * name of the table used to store the audits
     */
    static final String TABLE_NAME         = "device_sync_audit";
    /**
     * name of the column that contains the device info
     */
    final static String DEVICE_INFO_COLUMN = "device_info";
    /**
     * name of the column containing the audit text
     */
    final static String AUDIT_TEXT_COLUMN  = "audit_text";
    /**
     * name of the column containing the app version
     */
    final static String APP_VERSION_COLUMN = "app_version";

    /**
     * name of the column that contains the datetime in unix ms
     */
    final static String CREATED_TIMESTAMP_COLUMN = "created_timestamp";

    /**
     * SQL to create the table that stores audits
     */
    static final String CREATE_TABLE_SQL          = "create table if not exists " + TABLE_NAME +
        " (" + _ID + " integer primary key autoincrement, " + DEVICE_INFO_COLUMN + " text, " + AUDIT_TEXT_COLUMN + " text, " +
        APP_VERSION_COLUMN + " text," + CREATED_TIMESTAMP_COLUMN + " integer);";

    static final String DROP_TABLE_SQL          = "drop table if exists " + TABLE_NAME;
  }

  /*
   * static members
   */
  /** Private instance of this class for singleton pattern */
  private static DeviceSyncAuditDao instance = null;
  /** Tag used for the logger of this audit dao. */
  private static final String TAG = "SYNC#DeviceSyncAuditDAO";
  /** Maximum number of audit log entries */
  private static final long MAX_ENTRIES = 100;
  /**
   * One time initializer - must be called to create the shared instance.
   *
   * @param context
   *          any application context
   */
  public static void initialize(final Context context) {
    // Only the first call creates the instance. Later calls, even with a different context, keep
    // the existing one.
    if (instance == null) {
      instance = new DeviceSyncAuditDao(context);
    }
  }

  /**
   * Get the shared instance of this class
   *
   * @return the shared instance, or null if not initialized
   */
  @Nullable
  public static DeviceSyncAuditDao getInstance() {
    return instance;
  }

  /*
   * local members
   */
  private SQLiteDatabase database;
  private AuditDbHelper   dbHelper;
  private Context         context;
  private final Logger    logger;

  /** Drops and recreates the audit table */
  public void recreateTable() {
    // Drops before creating, so every stored record is lost. The table comes back empty with the
    // same schema.
    dbHelper.dropTables(database);
    dbHelper.onCreate(database);
  }

  @NonNull
  private AuditRecord readRecord(final Cursor cursor) {
    // Reads the row at the cursor's current position, so the caller must already have moved onto a
    // row. Throws if a column is absent.
    return new AuditRecord(cursor.getLong(cursor.getColumnIndexOrThrow(AuditColumns._ID)), cursor.getLong(cursor.getColumnIndexOrThrow(AuditColumns.CREATED_TIMESTAMP_COLUMN)),
        cursor.getString(cursor.getColumnIndexOrThrow(AuditColumns.DEVICE_INFO_COLUMN)), cursor.getString(cursor.getColumnIndexOrThrow(AuditColumns.AUDIT_TEXT_COLUMN)),
        cursor.getString(cursor.getColumnIndexOrThrow(AuditColumns.APP_VERSION_COLUMN)));
  }

  /** @return the number of audit records */
  public long count() {
    return DatabaseUtils.queryNumEntries(database, AuditColumns.TABLE_NAME);
  }

  @NonNull
  private List<AuditRecord> readRecords(final Cursor cursor) {
    final List<AuditRecord> records = new ArrayList<>();
    // A fresh cursor sits before the first row, so this loop reads every row. An empty result
    // gives an empty list, not null.
    while (cursor.moveToNext()) {
      records.add(new AuditRecord(cursor.getLong(cursor.getColumnIndexOrThrow(AuditColumns._ID)), cursor.getLong(cursor.getColumnIndexOrThrow(AuditColumns.CREATED_TIMESTAMP_COLUMN)),
          cursor.getString(cursor.getColumnIndexOrThrow(AuditColumns.DEVICE_INFO_COLUMN)), cursor.getString(cursor.getColumnIndexOrThrow(AuditColumns.AUDIT_TEXT_COLUMN)),
          cursor.getString(cursor.getColumnIndexOrThrow(AuditColumns.APP_VERSION_COLUMN))));
    }
    return records;
  }

  /**
   * Write a new entry to the audit log
   *
   * @param deviceInfoText
   *          text describing the device
   * @param auditText
   *          audit text
   * @param appVersion
   *          appVersion name
   */
  public void logAudit(final String deviceInfoText, final String auditText, final String appVersion) {

    // The capacity of 4 matches the four columns set here. _ID is left out so SQLite assigns it.
    ContentValues values = new ContentValues(4);
    values.put(AuditColumns.APP_VERSION_COLUMN, appVersion);
    values.put(AuditColumns.CREATED_TIMESTAMP_COLUMN, System.currentTimeMillis());
    values.put(AuditColumns.DEVICE_INFO_COLUMN, deviceInfoText);
    values.put(AuditColumns.AUDIT_TEXT_COLUMN, auditText);

    // Below 100 rows this is a plain insert. At 100 or more, one row is swapped for one, so the
    // count stays the same instead of growing.
    if (count() < MAX_ENTRIES) {
      database.insert(AuditColumns.TABLE_NAME, null, values);
    } else {
      replaceOldest(values);
    }
  }

  /**
   * The delete and insert share one transaction, so both take effect or neither does. On an
   * exception the transaction is not marked successful and endTransaction rolls it back. The error
   * is only logged, so the caller sees no failure and the new entry is dropped.
   */
  private void replaceOldest(final ContentValues vals) {
    try {
      database.beginTransaction();

      // Builds "delete from device_sync_audit where _id in (select _id from device_sync_audit
      // order by _id limit 1)", which removes the single row with the lowest _ID.
      final StringBuilder b = new StringBuilder();
      b.append("delete from ").append(AuditColumns.TABLE_NAME);
      b.append(" where ");
      b.append(AuditColumns._ID);
      b.append(" in (select ");
      b.append(AuditColumns._ID);
      b.append(" from ").append(AuditColumns.TABLE_NAME);
      b.append(" order by ");
      b.append(AuditColumns._ID);
      b.append(" limit 1)");

      database.execSQL(b.toString());
      database.insert(AuditColumns.TABLE_NAME, null, vals);
      database.setTransactionSuccessful();
    } catch (final Exception ce) {
      logger.error(null, ce);
    } finally {
      database.endTransaction();
    }
  }

  /**
   * @param rowID
   *          the ID of the record that is to be retrieved.
   *
   * @return the retrieved AuditRecord, otherwise returns null
   */
  @Nullable
  public AuditRecord getByRowId(final long rowID) {
    final String whereClause = AuditColumns._ID + "=?";
    // rowID is bound as an argument rather than spliced into the SQL text.
    final String[] whereArgs = { String.valueOf(rowID) };
    Cursor cursor = null;
    try {
      cursor = database.query(AuditColumns.TABLE_NAME, null, whereClause, whereArgs, null, null, null);
      // _ID is the primary key, so at most one row matches.
      if ((cursor != null) && cursor.moveToFirst()) {
        return readRecord(cursor);
      }
    } catch (final SQLException se) {
      logger.error(".retrieveByRowID(" + rowID + ")", se);
    } finally {
      closeCursor(cursor);
    }
    // Reached when no row matches or the query failed.
    return null;
  }

  private void closeCursor(final Cursor cursor) {
    if (cursor != null) {
      cursor.close();
    }
  }

  private DeviceSyncAuditDao(final Context context) {
    this.context = context;
    dbHelper = new AuditDbHelper(this.context);
    // Opens or creates the database file, running AuditDbHelper.onCreate on first creation. This
    // may do disk I/O on the calling thread.
    database = dbHelper.getWritableDatabase();
    logger = LogbackLoggerFactory.getLogger(TAG);
  }

  /**
   * @return a list of at most MAX_ENTRIES audit records
   */
  @Nullable
  public List<AuditRecord> getRecent() {
    Cursor cursor = null;
    try {
      // There is no order by, so row order is whatever SQLite returns. The limit equals
      // MAX_ENTRIES, the size logAudit holds the table to. Null is returned only after an
      // SQLException.
      cursor = database.query(AuditColumns.TABLE_NAME, null, null, null, null, null, null, Long.toString(MAX_ENTRIES));
      if (cursor != null) {
        return readRecords(cursor);
      }
    } catch (final SQLException se) {
      logger.error(".retrieveMostRecent()", se);
    } finally {
      closeCursor(cursor);
    }
    return null;
  }

  @Nullable
  public AuditRecord getMostRecent() {
    Cursor cursor = null;
    try {
      // The highest _ID is the row inserted last. An empty table gives null.
      cursor = database.rawQuery("select * from " + AuditColumns.TABLE_NAME + " order by " + AuditColumns._ID + " desc limit 1", null);
      if ((cursor == null) || !cursor.moveToFirst()) {
        return null;
      }
      return readRecord(cursor);
    } catch (final SQLException se) {
      logger.error(".retrieveMostRecent()", se);
    } finally {
      closeCursor(cursor);
    }
    return null;
  }

  /**
   * Database helper for the sync audit table
   */
  public static class AuditDbHelper extends SQLiteOpenHelper
  {

    private Logger         logger;
    /** the name of the database */
    private static final String  DB_NAME    = "sync_cache.db";
    /** the version of the database */
    private static final int     DB_VERSION = 1;
    private final static String  TAG        = "SYNC#DeviceSyncAuditDBHelper";

    /**
     * Constructs a new DBHelper object.
     *
     * @param context
     *          Context to use to open or create the database.
     */
    public AuditDbHelper(final Context context) {
      // Changing DB_VERSION makes SQLiteOpenHelper call onUpgrade on existing installs.
      super(context, DB_NAME, null, DB_VERSION);
      logger = LogbackLoggerFactory.getLogger(TAG);
    }

    public void dropTables(final SQLiteDatabase db) {
      db.execSQL(AuditColumns.DROP_TABLE_SQL);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
      logger.debug("CacheHelper:onCreate " + "**** BEGIN");
      db.beginTransaction();
      try {
        db.execSQL(AuditColumns.CREATE_TABLE_SQL);
        db.setTransactionSuccessful();
        logger.info("CacheHelper:onCreate: database [" + DB_NAME + "], version [" + DB_VERSION + "]");
      } finally {
        db.endTransaction();
      }
      logger.debug("CacheHelper:onCreate " + "**** END");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
      // Only logs. The existing table and its rows are left as they are.
      logger.info("CacheHelper:onUpgrade: from version [" + oldVersion + "] to [" + newVersion + "]");
      logger.info("CacheHelper:onUpgrade: upgrade from version [" + oldVersion + "] to [" + newVersion + "] successful");
    }
  }
}
