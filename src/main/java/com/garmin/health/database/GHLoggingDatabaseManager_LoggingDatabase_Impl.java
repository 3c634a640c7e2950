/*
 * Defines the SQLite schema for a logging database of sixteen tables, checks an existing file
 * against that schema, and hands out one lazily created DAO per table. Every table is keyed first
 * by device MAC address. createOpenHelper plugs a RoomOpenHelper delegate into the configured
 * SQLiteOpenHelper factory; the framework calls that delegate to create, drop, validate or open
 * the file, and onOpen records the live database and starts invalidation tracking. Each DAO getter
 * shares the instance monitor for double-checked creation and passes this database to the DAO. The
 * create, drop and validate blocks, the converter map, the invalidation tracker and clearAllTables
 * each list the same tables, so a new table needs an entry in every one of them.
 */
package com.garmin.health.database;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.InvalidationTracker;
import androidx.room.DatabaseConfiguration;

import com.garmin.health.ZeroCrossingDao;
import com.garmin.health.ZeroCrossingLogDao_Impl;
import com.garmin.health.ActigraphyDao;
import com.garmin.health.ActigraphyDaoImpl;
import com.garmin.health.AccelerometerLogDaoImpl;
import com.garmin.health.EcgLogDao;
import com.garmin.health.EcgLogDaoImpl;
import com.garmin.health.EnhancedBbiDao;
import com.garmin.health.EnhancedBBIDao;
import com.garmin.health.HeartRateLogDao;
import com.garmin.health.HeartRateLogDaoImpl;
import com.garmin.health.HeartRateVariabilityDao;
import com.garmin.health.HeartRateVariabilityLogDao;
import com.garmin.health.LoggingSettingsDao;
import com.garmin.health.LoggingSettingsDaoImpl;
import com.garmin.health.PulseOxDao;
import com.garmin.health.PpgLogDaoImpl;
import com.garmin.health.RawAccelerometerDao;
import com.garmin.health.RawGyroscopeDao;
import com.garmin.health.RawPpgLogDao;
import com.garmin.health.RespirationDao;
import com.garmin.health.PulseOxDaoImpl;
import com.garmin.health.RespirationLogDaoImpl;
import com.garmin.health.RoomGyroscopeLogDao;
import com.garmin.health.SkinTemperatureDao;
import com.garmin.health.SkinTemperatureDaoImpl;
import com.garmin.health.StepDao;
import com.garmin.health.StepLogDao;
import com.garmin.health.StressDao;
import com.garmin.health.StressLogDaoImpl;
import com.garmin.health.WristStatusDao;
import com.garmin.health.WristStatusDaoImpl;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database behind GHLoggingDatabaseManager.LoggingDatabase: it supplies the open helper,
 * the schema check, the tracked table list and one getter per DAO interface. The class is final,
 * so changes in behaviour belong in the delegate and getters here rather than in a subclass.
 */
@SuppressWarnings("unchecked")
public final class GHLoggingDatabaseManager_LoggingDatabase_Impl extends GHLoggingDatabaseManager.LoggingDatabase {
  /**
   * Cached ActigraphyDao; stays null until getActigraphyDao first runs. It is volatile so the
   * unlocked fast-path read in the getter sees a fully constructed instance published by another
   * thread.
   */
  private volatile ActigraphyDao actigraphyLogDao;

  /**
   * Cached EcgLogDao for getEcgLogDao; volatile for the same double-checked publication as the
   * other DAO fields.
   */
  private volatile EcgLogDao ecgLogDao;

  /**
   * Cached EnhancedBbiDao for getEnhancedBbiDao; its implementation class is EnhancedBBIDao.
   */
  private volatile EnhancedBbiDao enhancedBbiDao;

  /**
   * Cached HeartRateLogDao, filled by getHeartRateDao.
   */
  private volatile HeartRateLogDao heartRateLogDao;

  /**
   * Cached HeartRateVariabilityDao, filled by getBbiDao with a HeartRateVariabilityLogDao
   * instance.
   */
  private volatile HeartRateVariabilityDao heartRateVariabilityLogDao;

  /**
   * Cached LoggingSettingsDao, filled by getLoggingSettingsDao.
   */
  private volatile LoggingSettingsDao loggingSettingsDao;

  /**
   * Cached PulseOxDao, filled by getSpo2Dao.
   */
  private volatile PulseOxDao pulseOxLogDao;

  /**
   * Cached RawAccelerometerDao, filled by getAccelerometerDao with an AccelerometerLogDaoImpl.
   */
  private volatile RawAccelerometerDao accelerometerLogDao;

  /**
   * Cached RawGyroscopeDao, filled by getGyroscopeDao with a RoomGyroscopeLogDao.
   */
  private volatile RawGyroscopeDao gyroscopeLogDao;

  /**
   * Cached RawPpgLogDao, filled by getRawPpgDao with a PpgLogDaoImpl.
   */
  private volatile RawPpgLogDao ppgLogDao;

  /**
   * Cached RespirationDao, filled by getRespirationDao.
   */
  private volatile RespirationDao respirationLogDao;

  /**
   * Holds the SkinTemperatureDao returned by getSkinTemperatureDao. It is a separate field from
   * wristEventsDao, which backs getWristEventsDao, so the two getters never share an instance.
   */
  private volatile SkinTemperatureDao wristEventsLogDao;

  /**
   * Cached StepDao, filled by getStepDao with a StepLogDao.
   */
  private volatile StepDao stepLogDao;

  /**
   * Cached StressDao, filled by getStressDao with a StressLogDaoImpl.
   */
  private volatile StressDao stressLogDao;

  /**
   * Holds the WristStatusDao returned by getWristEventsDao.
   */
  private volatile WristStatusDao wristEventsDao;

  /**
   * Cached ZeroCrossingDao, filled by getZeroCrossingDao with a ZeroCrossingLogDao_Impl.
   */
  private volatile ZeroCrossingDao zeroCrossingLogDao;

  /**
   * Builds the SupportSQLiteOpenHelper that the database uses for every connection. The delegate
   * below is only invoked when the helper actually opens the file, not when this method returns.
   * The two hash strings passed with it must stay consistent with the value written into
   * room_master_table by createAllTables.
   */
  @Override
  @NonNull
  public androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 13 passed to the Delegate is the schema version. When an existing file reports a
    // different version, RoomOpenHelper runs the configured migrations or, if destructive fallback
    // is allowed, calls dropAllTables and then createAllTables. After a migration it calls
    // onValidateSchema.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(13) {
      // Runs on a fresh file or after a destructive reset. IF NOT EXISTS makes a repeated call
      // harmless. No table declares foreign keys or extra indices, so the creation order carries
      // no dependency.
      @Override
      public void createAllTables(@NonNull final androidx.sqlite.db.SupportSQLiteDatabase db) {
        // Heart rate rows are unique per device and timestamp through the composite primary key.
        // Storing a second row with the same mac_address and unix_timestamp collides on that key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `heart_rate_log` (`mac_address` TEXT NOT NULL, `unix_timestamp` INTEGER NOT NULL, `heart_rate` INTEGER NOT NULL, `status_value` INTEGER NOT NULL, PRIMARY KEY(`mac_address`, `unix_timestamp`))");
        // Keyed on unix_timestamp_ms rather than unix_timestamp. The same millisecond-named key is
        // used by the accelerometer, PPG, ECG and gyroscope tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS `heart_rate_variability_log` (`mac_address` TEXT NOT NULL, `unix_timestamp_ms` INTEGER NOT NULL, `bbi` INTEGER NOT NULL, PRIMARY KEY(`mac_address`, `unix_timestamp_ms`))");
        // deadband is the only nullable column among the sixteen log tables. The matching Column
        // in onValidateSchema passes notNull false, and the two must change together.
        db.execSQL("CREATE TABLE IF NOT EXISTS `zero_crossing_log` (`mac_address` TEXT NOT NULL, `unix_timestamp` INTEGER NOT NULL, `time_elapsed` INTEGER NOT NULL, `energy_total` INTEGER NOT NULL, `zero_crossing_count` INTEGER NOT NULL, `deadband` INTEGER, PRIMARY KEY(`mac_address`, `unix_timestamp`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `stress_log` (`mac_address` TEXT NOT NULL, `unix_timestamp` INTEGER NOT NULL, `stress_score` INTEGER NOT NULL, PRIMARY KEY(`mac_address`, `unix_timestamp`))");
        // Each step row carries step_count, total_steps and duration_sec, all NOT NULL, under the
        // usual device-plus-timestamp key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `step_log` (`mac_address` TEXT NOT NULL, `unix_timestamp` INTEGER NOT NULL, `step_count` INTEGER NOT NULL, `total_steps` INTEGER NOT NULL, `duration_sec` INTEGER NOT NULL, PRIMARY KEY(`mac_address`, `unix_timestamp`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `pulse_ox_log` (`mac_address` TEXT NOT NULL, `unix_timestamp` INTEGER NOT NULL, `pulse_ox` INTEGER NOT NULL, PRIMARY KEY(`mac_address`, `unix_timestamp`))");
        // respiration_value has REAL affinity, so fractional values are kept, unlike the INTEGER
        // score columns in the stress and pulse_ox tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS `respiration_log` (`mac_address` TEXT NOT NULL, `unix_timestamp` INTEGER NOT NULL, `respiration_value` REAL NOT NULL, PRIMARY KEY(`mac_address`, `unix_timestamp`))");
        // The raw accelerometer samples for a row are stored as one JSON text column,
        // accel_array_json. Alongside it sit a REAL micro_fractional and an INTEGER
        // interval_value.
        db.execSQL("CREATE TABLE IF NOT EXISTS `accelerometer_log` (`mac_address` TEXT NOT NULL, `unix_timestamp_ms` INTEGER NOT NULL, `micro_fractional` REAL NOT NULL, `interval_value` INTEGER NOT NULL, `accel_array_json` TEXT NOT NULL, PRIMARY KEY(`mac_address`, `unix_timestamp_ms`))");
        // PPG rows hold their samples in ppg_array_json, with an INTEGER interval_value.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ppg_log` (`mac_address` TEXT NOT NULL, `unix_timestamp_ms` INTEGER NOT NULL, `interval_value` INTEGER NOT NULL, `ppg_array_json` TEXT NOT NULL, PRIMARY KEY(`mac_address`, `unix_timestamp_ms`))");
        // interval_value is REAL here but INTEGER in the accelerometer, PPG and gyroscope tables.
        // The validation entry for ecg_log repeats this affinity, so the two must agree.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ecg_log` (`mac_address` TEXT NOT NULL, `unix_timestamp_ms` INTEGER NOT NULL, `interval_value` REAL NOT NULL, `fractional_ms` REAL NOT NULL, `sample_id` INTEGER NOT NULL, `ecg_array_json` TEXT NOT NULL, PRIMARY KEY(`mac_address`, `unix_timestamp_ms`))");
        // The key is mac_address plus logging_type_name, so each device keeps at most one settings
        // row per logging type. unix_timestamp is an ordinary column and is not part of that key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `logging_settings` (`mac_address` TEXT NOT NULL, `logging_type_name` TEXT NOT NULL, `unix_timestamp` INTEGER NOT NULL, `settings_json` TEXT NOT NULL, PRIMARY KEY(`mac_address`, `logging_type_name`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `gyroscope_log` (`mac_address` TEXT NOT NULL, `unix_timestamp_ms` INTEGER NOT NULL, `interval_value` INTEGER NOT NULL, `gyro_array_json` TEXT NOT NULL, PRIMARY KEY(`mac_address`, `unix_timestamp_ms`))");
        // The only three-column key: device, start timestamp and instance_value. Two rows for the
        // same device and start time can therefore coexist when their instance_value differs.
        // unix_end_timestamp is not part of the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `actigraphy_log` (`mac_address` TEXT NOT NULL, `unix_start_timestamp` INTEGER NOT NULL, `unix_end_timestamp` INTEGER NOT NULL, `instance_value` INTEGER NOT NULL, `total_energy` INTEGER NOT NULL, `zero_crossing_count` INTEGER NOT NULL, `time_above_threshold` REAL NOT NULL, PRIMARY KEY(`mac_address`, `unix_start_timestamp`, `instance_value`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `enhanced_bbi_log` (`mac_address` TEXT NOT NULL, `unix_timestamp` INTEGER NOT NULL, `time` INTEGER NOT NULL, `status_value` INTEGER NOT NULL, PRIMARY KEY(`mac_address`, `unix_timestamp`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `skin_temperature_log` (`mac_address` TEXT NOT NULL, `unix_timestamp` INTEGER NOT NULL, `temperature` REAL NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`mac_address`, `unix_timestamp`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `wrist_events_log` (`mac_address` TEXT NOT NULL, `unix_timestamp` INTEGER NOT NULL, `event` INTEGER NOT NULL, PRIMARY KEY(`mac_address`, `unix_timestamp`))");
        // Room's bookkeeping table, separate from the log tables. It is not listed in
        // dropAllTables, clearAllTables or the invalidation tracker, so it survives those
        // operations.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 always carries the identity hash. On later opens RoomOpenHelper compares the
        // stored hash with the one passed to its constructor to detect a schema change that came
        // without a version bump, so this literal and that argument must stay equal.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '833db283b15d74d82d8d8fcd73de3828')");
      }

      // Drops every log table during a destructive migration, then tells any registered callbacks.
      // Without foreign keys the drop order does not matter. room_master_table is left in place,
      // and createAllTables overwrites its row afterwards.
      @Override
      public void dropAllTables(@NonNull final androidx.sqlite.db.SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `heart_rate_log`");
        db.execSQL("DROP TABLE IF EXISTS `heart_rate_variability_log`");
        db.execSQL("DROP TABLE IF EXISTS `zero_crossing_log`");
        db.execSQL("DROP TABLE IF EXISTS `stress_log`");
        db.execSQL("DROP TABLE IF EXISTS `step_log`");
        db.execSQL("DROP TABLE IF EXISTS `pulse_ox_log`");
        db.execSQL("DROP TABLE IF EXISTS `respiration_log`");
        db.execSQL("DROP TABLE IF EXISTS `accelerometer_log`");
        db.execSQL("DROP TABLE IF EXISTS `ppg_log`");
        db.execSQL("DROP TABLE IF EXISTS `ecg_log`");
        db.execSQL("DROP TABLE IF EXISTS `logging_settings`");
        db.execSQL("DROP TABLE IF EXISTS `gyroscope_log`");
        db.execSQL("DROP TABLE IF EXISTS `actigraphy_log`");
        db.execSQL("DROP TABLE IF EXISTS `enhanced_bbi_log`");
        db.execSQL("DROP TABLE IF EXISTS `skin_temperature_log`");
        db.execSQL("DROP TABLE IF EXISTS `wrist_events_log`");
        // mCallbacks comes from the builder and is null when none were registered, hence the null
        // check before iterating here and in onCreate and onOpen.
        final List<? extends RoomDatabase.Callback> _callbacks = GHLoggingDatabaseManager_LoggingDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Called after createAllTables on a new file, so registered callbacks see the tables already
      // present. The method itself only forwards to those callbacks.
      @Override
      public void onCreate(@NonNull final androidx.sqlite.db.SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = GHLoggingDatabaseManager_LoggingDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // Runs each time a connection to the file opens, after creation, migration or validation
      // have completed.
      @Override
      public void onOpen(@NonNull final androidx.sqlite.db.SupportSQLiteDatabase db) {
        // mDatabase must be set before the tracker is initialised and before callbacks run, so
        // work they start through this object uses the connection that was just opened.
        GHLoggingDatabaseManager_LoggingDatabase_Impl.this.mDatabase = db;
        // Prepares invalidation tracking on this connection for the table list given in
        // createInvalidationTracker, so observers of those tables are notified of writes.
        GHLoggingDatabaseManager_LoggingDatabase_Impl.this.internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = GHLoggingDatabaseManager_LoggingDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Runs before migrations. It removes full-text-search sync triggers so a migration can alter
      // tables freely; this schema defines no FTS tables.
      @Override
      public void onPreMigrate(@NonNull final androidx.sqlite.db.SupportSQLiteDatabase db) {
        androidx.room.util.DBUtil.dropFtsSyncTriggers(db);
      }

      // Left empty because onPreMigrate removes nothing that needs restoring afterwards.
      @Override
      public void onPostMigrate(@NonNull final androidx.sqlite.db.SupportSQLiteDatabase db) {
      }

      // Builds the expected TableInfo for each table, reads the real table with TableInfo.read and
      // returns a failed result at the first mismatch. The message names the table and its entity
      // class and prints both the expected and found structures. A false result makes the open
      // fail, so any change to the CREATE statements must be mirrored here.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final androidx.sqlite.db.SupportSQLiteDatabase db) {
        // Column arguments are name, type affinity, notNull, 1-based primary-key position (0 means
        // not in the key), default value, and created-from. For example mac_address at position 1
        // and unix_timestamp at position 2 reproduce PRIMARY KEY(mac_address, unix_timestamp).
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsHeartRateLog = new HashMap<String, androidx.room.util.TableInfo.Column>(4);
        _columnsHeartRateLog.put("mac_address", new androidx.room.util.TableInfo.Column("mac_address", "TEXT", true, 1, null, 1));
        _columnsHeartRateLog.put("unix_timestamp", new androidx.room.util.TableInfo.Column("unix_timestamp", "INTEGER", true, 2, null, 1));
        _columnsHeartRateLog.put("heart_rate", new androidx.room.util.TableInfo.Column("heart_rate", "INTEGER", true, 0, null, 1));
        _columnsHeartRateLog.put("status_value", new androidx.room.util.TableInfo.Column("status_value", "INTEGER", true, 0, null, 1));
        // The foreign-key and index sets are empty to match createAllTables. Adding an index in
        // the CREATE statements without listing it here would make equals fail on every open.
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysHeartRateLog = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesHeartRateLog = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoHeartRateLog = new androidx.room.util.TableInfo("heart_rate_log", _columnsHeartRateLog, _foreignKeysHeartRateLog, _indicesHeartRateLog);
        // Reads the table's columns, foreign keys and indices from the open file. A missing table
        // yields an info object with no columns, which never equals the expected one and so also
        // fails validation.
        final androidx.room.util.TableInfo _existingHeartRateLog = androidx.room.util.TableInfo.read(db, "heart_rate_log");
        // TableInfo equality compares name, columns by name and their affinity, nullability and
        // key position, plus the foreign keys and indices. Column declaration order in the file
        // therefore does not matter, but a changed key position does.
        if (!_infoHeartRateLog.equals(_existingHeartRateLog)) {
          // The failure message starts with the table name and, in parentheses, the entity class
          // it is checked for, followed by the expected and found dumps.
          return new RoomOpenHelper.ValidationResult(false, "heart_rate_log(com.garmin.health.database.dtos.HeartRateLog).\n"
                  + " Expected:\n" + _infoHeartRateLog + "\n"
                  + " Found:\n" + _existingHeartRateLog);
        }
        // Same pattern as heart_rate_log, with unix_timestamp_ms as the second key column to match
        // the millisecond-keyed CREATE statement.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsHeartRateVariabilityLog = new HashMap<String, androidx.room.util.TableInfo.Column>(3);
        _columnsHeartRateVariabilityLog.put("mac_address", new androidx.room.util.TableInfo.Column("mac_address", "TEXT", true, 1, null, 1));
        _columnsHeartRateVariabilityLog.put("unix_timestamp_ms", new androidx.room.util.TableInfo.Column("unix_timestamp_ms", "INTEGER", true, 2, null, 1));
        _columnsHeartRateVariabilityLog.put("bbi", new androidx.room.util.TableInfo.Column("bbi", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysHeartRateVariabilityLog = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesHeartRateVariabilityLog = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoHeartRateVariabilityLog = new androidx.room.util.TableInfo("heart_rate_variability_log", _columnsHeartRateVariabilityLog, _foreignKeysHeartRateVariabilityLog, _indicesHeartRateVariabilityLog);
        final androidx.room.util.TableInfo _existingHeartRateVariabilityLog = androidx.room.util.TableInfo.read(db, "heart_rate_variability_log");
        if (!_infoHeartRateVariabilityLog.equals(_existingHeartRateVariabilityLog)) {
          return new RoomOpenHelper.ValidationResult(false, "heart_rate_variability_log(com.garmin.health.database.dtos.HeartRateVariabilityLog).\n"
                  + " Expected:\n" + _infoHeartRateVariabilityLog + "\n"
                  + " Found:\n" + _existingHeartRateVariabilityLog);
        }
        // Six columns are expected, matching the six in the zero_crossing_log CREATE statement.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsZeroCrossingLog = new HashMap<String, androidx.room.util.TableInfo.Column>(6);
        _columnsZeroCrossingLog.put("mac_address", new androidx.room.util.TableInfo.Column("mac_address", "TEXT", true, 1, null, 1));
        _columnsZeroCrossingLog.put("unix_timestamp", new androidx.room.util.TableInfo.Column("unix_timestamp", "INTEGER", true, 2, null, 1));
        _columnsZeroCrossingLog.put("time_elapsed", new androidx.room.util.TableInfo.Column("time_elapsed", "INTEGER", true, 0, null, 1));
        _columnsZeroCrossingLog.put("energy_total", new androidx.room.util.TableInfo.Column("energy_total", "INTEGER", true, 0, null, 1));
        _columnsZeroCrossingLog.put("zero_crossing_count", new androidx.room.util.TableInfo.Column("zero_crossing_count", "INTEGER", true, 0, null, 1));
        // notNull false is what lets the nullable deadband column validate. Setting it to true
        // here alone would reject every existing file.
        _columnsZeroCrossingLog.put("deadband", new androidx.room.util.TableInfo.Column("deadband", "INTEGER", false, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysZeroCrossingLog = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesZeroCrossingLog = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoZeroCrossingLog = new androidx.room.util.TableInfo("zero_crossing_log", _columnsZeroCrossingLog, _foreignKeysZeroCrossingLog, _indicesZeroCrossingLog);
        final androidx.room.util.TableInfo _existingZeroCrossingLog = androidx.room.util.TableInfo.read(db, "zero_crossing_log");
        if (!_infoZeroCrossingLog.equals(_existingZeroCrossingLog)) {
          return new RoomOpenHelper.ValidationResult(false, "zero_crossing_log(com.garmin.health.database.dtos.ZeroCrossingLog).\n"
                  + " Expected:\n" + _infoZeroCrossingLog + "\n"
                  + " Found:\n" + _existingZeroCrossingLog);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsStressLog = new HashMap<String, androidx.room.util.TableInfo.Column>(3);
        _columnsStressLog.put("mac_address", new androidx.room.util.TableInfo.Column("mac_address", "TEXT", true, 1, null, 1));
        _columnsStressLog.put("unix_timestamp", new androidx.room.util.TableInfo.Column("unix_timestamp", "INTEGER", true, 2, null, 1));
        _columnsStressLog.put("stress_score", new androidx.room.util.TableInfo.Column("stress_score", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysStressLog = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesStressLog = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoStressLog = new androidx.room.util.TableInfo("stress_log", _columnsStressLog, _foreignKeysStressLog, _indicesStressLog);
        final androidx.room.util.TableInfo _existingStressLog = androidx.room.util.TableInfo.read(db, "stress_log");
        if (!_infoStressLog.equals(_existingStressLog)) {
          return new RoomOpenHelper.ValidationResult(false, "stress_log(com.garmin.health.database.dtos.StressLog).\n"
                  + " Expected:\n" + _infoStressLog + "\n"
                  + " Found:\n" + _existingStressLog);
        }
        // Expects five columns; total_steps and duration_sec both have to be present and NOT NULL
        // for step_log to validate.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsStepLog = new HashMap<String, androidx.room.util.TableInfo.Column>(5);
        _columnsStepLog.put("mac_address", new androidx.room.util.TableInfo.Column("mac_address", "TEXT", true, 1, null, 1));
        _columnsStepLog.put("unix_timestamp", new androidx.room.util.TableInfo.Column("unix_timestamp", "INTEGER", true, 2, null, 1));
        _columnsStepLog.put("step_count", new androidx.room.util.TableInfo.Column("step_count", "INTEGER", true, 0, null, 1));
        _columnsStepLog.put("total_steps", new androidx.room.util.TableInfo.Column("total_steps", "INTEGER", true, 0, null, 1));
        _columnsStepLog.put("duration_sec", new androidx.room.util.TableInfo.Column("duration_sec", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysStepLog = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesStepLog = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoStepLog = new androidx.room.util.TableInfo("step_log", _columnsStepLog, _foreignKeysStepLog, _indicesStepLog);
        final androidx.room.util.TableInfo _existingStepLog = androidx.room.util.TableInfo.read(db, "step_log");
        if (!_infoStepLog.equals(_existingStepLog)) {
          return new RoomOpenHelper.ValidationResult(false, "step_log(com.garmin.health.database.dtos.StepLog).\n"
                  + " Expected:\n" + _infoStepLog + "\n"
                  + " Found:\n" + _existingStepLog);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsPulseOxLog = new HashMap<String, androidx.room.util.TableInfo.Column>(3);
        _columnsPulseOxLog.put("mac_address", new androidx.room.util.TableInfo.Column("mac_address", "TEXT", true, 1, null, 1));
        _columnsPulseOxLog.put("unix_timestamp", new androidx.room.util.TableInfo.Column("unix_timestamp", "INTEGER", true, 2, null, 1));
        _columnsPulseOxLog.put("pulse_ox", new androidx.room.util.TableInfo.Column("pulse_ox", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysPulseOxLog = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesPulseOxLog = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoPulseOxLog = new androidx.room.util.TableInfo("pulse_ox_log", _columnsPulseOxLog, _foreignKeysPulseOxLog, _indicesPulseOxLog);
        final androidx.room.util.TableInfo _existingPulseOxLog = androidx.room.util.TableInfo.read(db, "pulse_ox_log");
        if (!_infoPulseOxLog.equals(_existingPulseOxLog)) {
          return new RoomOpenHelper.ValidationResult(false, "pulse_ox_log(com.garmin.health.database.dtos.PulseOxLog).\n"
                  + " Expected:\n" + _infoPulseOxLog + "\n"
                  + " Found:\n" + _existingPulseOxLog);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsRespirationLog = new HashMap<String, androidx.room.util.TableInfo.Column>(3);
        _columnsRespirationLog.put("mac_address", new androidx.room.util.TableInfo.Column("mac_address", "TEXT", true, 1, null, 1));
        _columnsRespirationLog.put("unix_timestamp", new androidx.room.util.TableInfo.Column("unix_timestamp", "INTEGER", true, 2, null, 1));
        // REAL affinity, matching the respiration_value declaration; a file with INTEGER here
        // would fail validation.
        _columnsRespirationLog.put("respiration_value", new androidx.room.util.TableInfo.Column("respiration_value", "REAL", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysRespirationLog = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesRespirationLog = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoRespirationLog = new androidx.room.util.TableInfo("respiration_log", _columnsRespirationLog, _foreignKeysRespirationLog, _indicesRespirationLog);
        final androidx.room.util.TableInfo _existingRespirationLog = androidx.room.util.TableInfo.read(db, "respiration_log");
        if (!_infoRespirationLog.equals(_existingRespirationLog)) {
          return new RoomOpenHelper.ValidationResult(false, "respiration_log(com.garmin.health.database.dtos.RespirationLog).\n"
                  + " Expected:\n" + _infoRespirationLog + "\n"
                  + " Found:\n" + _existingRespirationLog);
        }
        // Five columns, including the REAL micro_fractional and the JSON text array, all NOT NULL.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsAccelerometerLog = new HashMap<String, androidx.room.util.TableInfo.Column>(5);
        _columnsAccelerometerLog.put("mac_address", new androidx.room.util.TableInfo.Column("mac_address", "TEXT", true, 1, null, 1));
        _columnsAccelerometerLog.put("unix_timestamp_ms", new androidx.room.util.TableInfo.Column("unix_timestamp_ms", "INTEGER", true, 2, null, 1));
        _columnsAccelerometerLog.put("micro_fractional", new androidx.room.util.TableInfo.Column("micro_fractional", "REAL", true, 0, null, 1));
        _columnsAccelerometerLog.put("interval_value", new androidx.room.util.TableInfo.Column("interval_value", "INTEGER", true, 0, null, 1));
        _columnsAccelerometerLog.put("accel_array_json", new androidx.room.util.TableInfo.Column("accel_array_json", "TEXT", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysAccelerometerLog = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesAccelerometerLog = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoAccelerometerLog = new androidx.room.util.TableInfo("accelerometer_log", _columnsAccelerometerLog, _foreignKeysAccelerometerLog, _indicesAccelerometerLog);
        final androidx.room.util.TableInfo _existingAccelerometerLog = androidx.room.util.TableInfo.read(db, "accelerometer_log");
        if (!_infoAccelerometerLog.equals(_existingAccelerometerLog)) {
          return new RoomOpenHelper.ValidationResult(false, "accelerometer_log(com.garmin.health.database.dtos.RawAccelerometerLog).\n"
                  + " Expected:\n" + _infoAccelerometerLog + "\n"
                  + " Found:\n" + _existingAccelerometerLog);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsPpgLog = new HashMap<String, androidx.room.util.TableInfo.Column>(4);
        _columnsPpgLog.put("mac_address", new androidx.room.util.TableInfo.Column("mac_address", "TEXT", true, 1, null, 1));
        _columnsPpgLog.put("unix_timestamp_ms", new androidx.room.util.TableInfo.Column("unix_timestamp_ms", "INTEGER", true, 2, null, 1));
        _columnsPpgLog.put("interval_value", new androidx.room.util.TableInfo.Column("interval_value", "INTEGER", true, 0, null, 1));
        _columnsPpgLog.put("ppg_array_json", new androidx.room.util.TableInfo.Column("ppg_array_json", "TEXT", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysPpgLog = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesPpgLog = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoPpgLog = new androidx.room.util.TableInfo("ppg_log", _columnsPpgLog, _foreignKeysPpgLog, _indicesPpgLog);
        final androidx.room.util.TableInfo _existingPpgLog = androidx.room.util.TableInfo.read(db, "ppg_log");
        if (!_infoPpgLog.equals(_existingPpgLog)) {
          return new RoomOpenHelper.ValidationResult(false, "ppg_log(com.garmin.health.database.dtos.RawPpgLog).\n"
                  + " Expected:\n" + _infoPpgLog + "\n"
                  + " Found:\n" + _existingPpgLog);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsEcgLog = new HashMap<String, androidx.room.util.TableInfo.Column>(6);
        _columnsEcgLog.put("mac_address", new androidx.room.util.TableInfo.Column("mac_address", "TEXT", true, 1, null, 1));
        _columnsEcgLog.put("unix_timestamp_ms", new androidx.room.util.TableInfo.Column("unix_timestamp_ms", "INTEGER", true, 2, null, 1));
        // REAL, unlike interval_value in the other sample tables, matching the ecg_log CREATE
        // statement.
        _columnsEcgLog.put("interval_value", new androidx.room.util.TableInfo.Column("interval_value", "REAL", true, 0, null, 1));
        _columnsEcgLog.put("fractional_ms", new androidx.room.util.TableInfo.Column("fractional_ms", "REAL", true, 0, null, 1));
        _columnsEcgLog.put("sample_id", new androidx.room.util.TableInfo.Column("sample_id", "INTEGER", true, 0, null, 1));
        _columnsEcgLog.put("ecg_array_json", new androidx.room.util.TableInfo.Column("ecg_array_json", "TEXT", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysEcgLog = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesEcgLog = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoEcgLog = new androidx.room.util.TableInfo("ecg_log", _columnsEcgLog, _foreignKeysEcgLog, _indicesEcgLog);
        final androidx.room.util.TableInfo _existingEcgLog = androidx.room.util.TableInfo.read(db, "ecg_log");
        if (!_infoEcgLog.equals(_existingEcgLog)) {
          return new RoomOpenHelper.ValidationResult(false, "ecg_log(com.garmin.health.database.dtos.RawEcgLog).\n"
                  + " Expected:\n" + _infoEcgLog + "\n"
                  + " Found:\n" + _existingEcgLog);
        }
        // Key positions 1 and 2 go to mac_address and logging_type_name. unix_timestamp gets
        // position 0 because it is outside the key.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsLoggingSettings = new HashMap<String, androidx.room.util.TableInfo.Column>(4);
        _columnsLoggingSettings.put("mac_address", new androidx.room.util.TableInfo.Column("mac_address", "TEXT", true, 1, null, 1));
        _columnsLoggingSettings.put("logging_type_name", new androidx.room.util.TableInfo.Column("logging_type_name", "TEXT", true, 2, null, 1));
        _columnsLoggingSettings.put("unix_timestamp", new androidx.room.util.TableInfo.Column("unix_timestamp", "INTEGER", true, 0, null, 1));
        _columnsLoggingSettings.put("settings_json", new androidx.room.util.TableInfo.Column("settings_json", "TEXT", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysLoggingSettings = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesLoggingSettings = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoLoggingSettings = new androidx.room.util.TableInfo("logging_settings", _columnsLoggingSettings, _foreignKeysLoggingSettings, _indicesLoggingSettings);
        final androidx.room.util.TableInfo _existingLoggingSettings = androidx.room.util.TableInfo.read(db, "logging_settings");
        if (!_infoLoggingSettings.equals(_existingLoggingSettings)) {
          return new RoomOpenHelper.ValidationResult(false, "logging_settings(com.garmin.health.database.dtos.LoggingSettings).\n"
                  + " Expected:\n" + _infoLoggingSettings + "\n"
                  + " Found:\n" + _existingLoggingSettings);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsGyroscopeLog = new HashMap<String, androidx.room.util.TableInfo.Column>(4);
        _columnsGyroscopeLog.put("mac_address", new androidx.room.util.TableInfo.Column("mac_address", "TEXT", true, 1, null, 1));
        _columnsGyroscopeLog.put("unix_timestamp_ms", new androidx.room.util.TableInfo.Column("unix_timestamp_ms", "INTEGER", true, 2, null, 1));
        _columnsGyroscopeLog.put("interval_value", new androidx.room.util.TableInfo.Column("interval_value", "INTEGER", true, 0, null, 1));
        _columnsGyroscopeLog.put("gyro_array_json", new androidx.room.util.TableInfo.Column("gyro_array_json", "TEXT", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysGyroscopeLog = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesGyroscopeLog = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoGyroscopeLog = new androidx.room.util.TableInfo("gyroscope_log", _columnsGyroscopeLog, _foreignKeysGyroscopeLog, _indicesGyroscopeLog);
        final androidx.room.util.TableInfo _existingGyroscopeLog = androidx.room.util.TableInfo.read(db, "gyroscope_log");
        if (!_infoGyroscopeLog.equals(_existingGyroscopeLog)) {
          return new RoomOpenHelper.ValidationResult(false, "gyroscope_log(com.garmin.health.database.dtos.RawGyroscopeLog).\n"
                  + " Expected:\n" + _infoGyroscopeLog + "\n"
                  + " Found:\n" + _existingGyroscopeLog);
        }
        // Seven columns; the key positions below are 1 for mac_address, 2 for unix_start_timestamp
        // and 3 for instance_value, which reproduces the three-part PRIMARY KEY.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsActigraphyLog = new HashMap<String, androidx.room.util.TableInfo.Column>(7);
        _columnsActigraphyLog.put("mac_address", new androidx.room.util.TableInfo.Column("mac_address", "TEXT", true, 1, null, 1));
        _columnsActigraphyLog.put("unix_start_timestamp", new androidx.room.util.TableInfo.Column("unix_start_timestamp", "INTEGER", true, 2, null, 1));
        _columnsActigraphyLog.put("unix_end_timestamp", new androidx.room.util.TableInfo.Column("unix_end_timestamp", "INTEGER", true, 0, null, 1));
        // Position 3 places instance_value last in the key even though it is declared after
        // unix_end_timestamp.
        _columnsActigraphyLog.put("instance_value", new androidx.room.util.TableInfo.Column("instance_value", "INTEGER", true, 3, null, 1));
        _columnsActigraphyLog.put("total_energy", new androidx.room.util.TableInfo.Column("total_energy", "INTEGER", true, 0, null, 1));
        _columnsActigraphyLog.put("zero_crossing_count", new androidx.room.util.TableInfo.Column("zero_crossing_count", "INTEGER", true, 0, null, 1));
        _columnsActigraphyLog.put("time_above_threshold", new androidx.room.util.TableInfo.Column("time_above_threshold", "REAL", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysActigraphyLog = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesActigraphyLog = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoActigraphyLog = new androidx.room.util.TableInfo("actigraphy_log", _columnsActigraphyLog, _foreignKeysActigraphyLog, _indicesActigraphyLog);
        final androidx.room.util.TableInfo _existingActigraphyLog = androidx.room.util.TableInfo.read(db, "actigraphy_log");
        if (!_infoActigraphyLog.equals(_existingActigraphyLog)) {
          return new RoomOpenHelper.ValidationResult(false, "actigraphy_log(com.garmin.health.database.dtos.ActigraphyDto).\n"
                  + " Expected:\n" + _infoActigraphyLog + "\n"
                  + " Found:\n" + _existingActigraphyLog);
        }
        // enhanced_bbi_log repeats the heart_rate_log shape under another table name, with a time
        // column in place of heart_rate.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsEnhancedBbiLog = new HashMap<String, androidx.room.util.TableInfo.Column>(4);
        _columnsEnhancedBbiLog.put("mac_address", new androidx.room.util.TableInfo.Column("mac_address", "TEXT", true, 1, null, 1));
        _columnsEnhancedBbiLog.put("unix_timestamp", new androidx.room.util.TableInfo.Column("unix_timestamp", "INTEGER", true, 2, null, 1));
        _columnsEnhancedBbiLog.put("time", new androidx.room.util.TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        _columnsEnhancedBbiLog.put("status_value", new androidx.room.util.TableInfo.Column("status_value", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysEnhancedBbiLog = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesEnhancedBbiLog = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoEnhancedBbiLog = new androidx.room.util.TableInfo("enhanced_bbi_log", _columnsEnhancedBbiLog, _foreignKeysEnhancedBbiLog, _indicesEnhancedBbiLog);
        final androidx.room.util.TableInfo _existingEnhancedBbiLog = androidx.room.util.TableInfo.read(db, "enhanced_bbi_log");
        if (!_infoEnhancedBbiLog.equals(_existingEnhancedBbiLog)) {
          return new RoomOpenHelper.ValidationResult(false, "enhanced_bbi_log(com.garmin.health.database.dtos.EnhancedBBIDto).\n"
                  + " Expected:\n" + _infoEnhancedBbiLog + "\n"
                  + " Found:\n" + _existingEnhancedBbiLog);
        }
        // temperature is REAL and status is INTEGER, both NOT NULL.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsSkinTemperatureLog = new HashMap<String, androidx.room.util.TableInfo.Column>(4);
        _columnsSkinTemperatureLog.put("mac_address", new androidx.room.util.TableInfo.Column("mac_address", "TEXT", true, 1, null, 1));
        _columnsSkinTemperatureLog.put("unix_timestamp", new androidx.room.util.TableInfo.Column("unix_timestamp", "INTEGER", true, 2, null, 1));
        _columnsSkinTemperatureLog.put("temperature", new androidx.room.util.TableInfo.Column("temperature", "REAL", true, 0, null, 1));
        _columnsSkinTemperatureLog.put("status", new androidx.room.util.TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysSkinTemperatureLog = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesSkinTemperatureLog = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoSkinTemperatureLog = new androidx.room.util.TableInfo("skin_temperature_log", _columnsSkinTemperatureLog, _foreignKeysSkinTemperatureLog, _indicesSkinTemperatureLog);
        final androidx.room.util.TableInfo _existingSkinTemperatureLog = androidx.room.util.TableInfo.read(db, "skin_temperature_log");
        if (!_infoSkinTemperatureLog.equals(_existingSkinTemperatureLog)) {
          return new RoomOpenHelper.ValidationResult(false, "skin_temperature_log(com.garmin.health.database.dtos.SkinTemperatureDto).\n"
                  + " Expected:\n" + _infoSkinTemperatureLog + "\n"
                  + " Found:\n" + _existingSkinTemperatureLog);
        }
        // The last table checked; reaching the end of this block means all sixteen comparisons
        // succeeded.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsWristEventsLog = new HashMap<String, androidx.room.util.TableInfo.Column>(3);
        _columnsWristEventsLog.put("mac_address", new androidx.room.util.TableInfo.Column("mac_address", "TEXT", true, 1, null, 1));
        _columnsWristEventsLog.put("unix_timestamp", new androidx.room.util.TableInfo.Column("unix_timestamp", "INTEGER", true, 2, null, 1));
        _columnsWristEventsLog.put("event", new androidx.room.util.TableInfo.Column("event", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysWristEventsLog = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesWristEventsLog = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoWristEventsLog = new androidx.room.util.TableInfo("wrist_events_log", _columnsWristEventsLog, _foreignKeysWristEventsLog, _indicesWristEventsLog);
        final androidx.room.util.TableInfo _existingWristEventsLog = androidx.room.util.TableInfo.read(db, "wrist_events_log");
        if (!_infoWristEventsLog.equals(_existingWristEventsLog)) {
          return new RoomOpenHelper.ValidationResult(false, "wrist_events_log(com.garmin.health.database.dtos.WristStatusDto).\n"
                  + " Expected:\n" + _infoWristEventsLog + "\n"
                  + " Found:\n" + _existingWristEventsLog);
        }
        // A true result with no message lets the open continue to onOpen.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "833db283b15d74d82d8d8fcd73de3828", "68e4540ec28c51c81c45a7ce288fe294");
    // The helper configuration takes the context and file name from the Room configuration and
    // routes open events to _openCallback. When config.name is null, Room opens an in-memory
    // database instead of a file.
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory comes from the same DatabaseConfiguration, so the builder decides which SQLite
    // helper implementation backs the returned object.
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Returns an empty list, so no automatic migrations exist. A version change relies on migrations
   * supplied to the builder or on destructive fallback.
   */
  @Override
  @NonNull
  public List<androidx.room.migration.Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecsMap) {
    final List<androidx.room.migration.Migration> _autoMigrations = new ArrayList<androidx.room.migration.Migration>();
    return _autoMigrations;
  }

  /**
   * No AutoMigrationSpec classes are required, consistent with the empty auto-migration list.
   */
  @Override
  @NonNull
  public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> _autoMigrationSpecs = new HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>>();
    return _autoMigrationSpecs;
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports through a static
   * method. Room checks this map against the converters supplied to the builder, so every DAO
   * getter's interface should have an entry here. The keys are the interfaces, not the
   * implementation classes.
   */
  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ZeroCrossingDao.class, ZeroCrossingLogDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ActigraphyDao.class, ActigraphyDaoImpl.getDependencies());
    _typeConvertersMap.put(HeartRateLogDao.class, HeartRateLogDaoImpl.getConverters());
    _typeConvertersMap.put(HeartRateVariabilityDao.class, HeartRateVariabilityLogDao.getRequiredConverters());
    _typeConvertersMap.put(EnhancedBbiDao.class, EnhancedBBIDao.getRequiredConverters());
    _typeConvertersMap.put(StressDao.class, StressLogDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PulseOxDao.class, PulseOxDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(StepDao.class, StepLogDao.getRequiredConverters());
    _typeConvertersMap.put(RespirationDao.class, RespirationLogDaoImpl.getDependencies());
    _typeConvertersMap.put(RawAccelerometerDao.class, AccelerometerLogDaoImpl.dependencies());
    _typeConvertersMap.put(RawGyroscopeDao.class, RoomGyroscopeLogDao.emptyClassList());
    _typeConvertersMap.put(WristStatusDao.class, WristStatusDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(RawPpgLogDao.class, PpgLogDaoImpl.requiredConverters());
    _typeConvertersMap.put(EcgLogDao.class, EcgLogDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(LoggingSettingsDao.class, LoggingSettingsDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SkinTemperatureDao.class, SkinTemperatureDaoImpl.getDependencies());
    return _typeConvertersMap;
  }

  /**
   * Both maps are empty because the schema has no FTS shadow tables and no views. The table names
   * listed must match the created names exactly; a misspelt name would leave observers of that
   * table without notifications.
   */
  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "heart_rate_log","heart_rate_variability_log","zero_crossing_log","stress_log","step_log","pulse_ox_log","respiration_log","accelerometer_log","ppg_log","ecg_log","logging_settings","gyroscope_log","actigraphy_log","enhanced_bbi_log","skin_temperature_log","wrist_events_log");
  }

  /**
   * Empties every log table but keeps the tables and room_master_table. Room's assertNotMainThread
   * throws when this is called on the main thread unless the builder allowed main-thread queries.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // The writable database is fetched before the transaction so the finally block can checkpoint
    // and vacuum on the same handle.
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All sixteen DELETE statements run in one transaction, so either every table is emptied or,
      // if any statement throws, none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `heart_rate_log`");
      _db.execSQL("DELETE FROM `heart_rate_variability_log`");
      _db.execSQL("DELETE FROM `zero_crossing_log`");
      _db.execSQL("DELETE FROM `stress_log`");
      _db.execSQL("DELETE FROM `step_log`");
      _db.execSQL("DELETE FROM `pulse_ox_log`");
      _db.execSQL("DELETE FROM `respiration_log`");
      _db.execSQL("DELETE FROM `accelerometer_log`");
      _db.execSQL("DELETE FROM `ppg_log`");
      _db.execSQL("DELETE FROM `ecg_log`");
      _db.execSQL("DELETE FROM `logging_settings`");
      _db.execSQL("DELETE FROM `gyroscope_log`");
      _db.execSQL("DELETE FROM `actigraphy_log`");
      _db.execSQL("DELETE FROM `enhanced_bbi_log`");
      _db.execSQL("DELETE FROM `skin_temperature_log`");
      _db.execSQL("DELETE FROM `wrist_events_log`");
      // Marks success only after the last DELETE. If any statement throws, endTransaction in the
      // finally block rolls everything back.
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even on failure, closing the transaction whether it committed or
      // rolled back.
      super.endTransaction();
      // A full WAL checkpoint writes the log back into the main file so the following VACUUM can
      // shrink it. The returned cursor is closed at once to release it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. When the caller still holds an outer transaction,
      // the call skips it and the space stays allocated.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation. The volatile read returns quickly once the DAO exists. Otherwise
   * the lock on this database is taken and the field re-checked, so if two threads both see null,
   * only the first constructs an ActigraphyDaoImpl and the second returns that same instance.
   * Every getter below locks the same monitor, so first-time creation of different DAOs is
   * serialised.
   */
  @Override
  public ActigraphyDao getActigraphyDao() {
    if (actigraphyLogDao != null) {
      return actigraphyLogDao;
    } else {
      synchronized(this) {
        if(actigraphyLogDao == null) {
          actigraphyLogDao = new ActigraphyDaoImpl(this);
        }
        return actigraphyLogDao;
      }
    }
  }

  /**
   * Same double-checked creation as getActigraphyDao, producing a single EcgLogDaoImpl for the
   * lifetime of this database.
   */
  @Override
  public EcgLogDao getEcgLogDao() {
    if (ecgLogDao != null) {
      return ecgLogDao;
    } else {
      synchronized(this) {
        if(ecgLogDao == null) {
          ecgLogDao = new EcgLogDaoImpl(this);
        }
        return ecgLogDao;
      }
    }
  }

  /**
   * Returns the EnhancedBbiDao interface but constructs the EnhancedBBIDao class. Only the field's
   * null state decides whether a new instance is made.
   */
  @Override
  public EnhancedBbiDao getEnhancedBbiDao() {
    if (enhancedBbiDao != null) {
      return enhancedBbiDao;
    } else {
      synchronized(this) {
        if(enhancedBbiDao == null) {
          enhancedBbiDao = new EnhancedBBIDao(this);
        }
        return enhancedBbiDao;
      }
    }
  }

  /**
   * The getter name differs from the types it returns: it hands back the PulseOxDao held in
   * pulseOxLogDao, created as a PulseOxDaoImpl on first use.
   */
  @Override
  public PulseOxDao getSpo2Dao() {
    if (pulseOxLogDao != null) {
      return pulseOxLogDao;
    } else {
      synchronized(this) {
        if(pulseOxLogDao == null) {
          pulseOxLogDao = new PulseOxDaoImpl(this);
        }
        return pulseOxLogDao;
      }
    }
  }

  /**
   * Lazily creates the AccelerometerLogDaoImpl stored in accelerometerLogDao. The re-check inside
   * the lock prevents a second instance when two threads race past the first null test.
   */
  @Override
  public RawAccelerometerDao getAccelerometerDao() {
    if (accelerometerLogDao != null) {
      return accelerometerLogDao;
    } else {
      synchronized(this) {
        if(accelerometerLogDao == null) {
          accelerometerLogDao = new AccelerometerLogDaoImpl(this);
        }
        return accelerometerLogDao;
      }
    }
  }

  /**
   * Lazily creates the RoomGyroscopeLogDao stored in gyroscopeLogDao, using the same locking as
   * the other getters.
   */
  @Override
  public RawGyroscopeDao getGyroscopeDao() {
    if (gyroscopeLogDao != null) {
      return gyroscopeLogDao;
    } else {
      synchronized(this) {
        if(gyroscopeLogDao == null) {
          gyroscopeLogDao = new RoomGyroscopeLogDao(this);
        }
        return gyroscopeLogDao;
      }
    }
  }

  /**
   * Lazily creates the HeartRateLogDaoImpl; after the first call the synchronized block is never
   * entered again for this DAO.
   */
  @Override
  public HeartRateLogDao getHeartRateDao() {
    if (heartRateLogDao != null) {
      return heartRateLogDao;
    } else {
      synchronized(this) {
        if(heartRateLogDao == null) {
          heartRateLogDao = new HeartRateLogDaoImpl(this);
        }
        return heartRateLogDao;
      }
    }
  }

  /**
   * Despite its name, this getter returns the HeartRateVariabilityDao, backed by a
   * HeartRateVariabilityLogDao instance held in heartRateVariabilityLogDao.
   */
  @Override
  public HeartRateVariabilityDao getBbiDao() {
    if (heartRateVariabilityLogDao != null) {
      return heartRateVariabilityLogDao;
    } else {
      synchronized(this) {
        if(heartRateVariabilityLogDao == null) {
          heartRateVariabilityLogDao = new HeartRateVariabilityLogDao(this);
        }
        return heartRateVariabilityLogDao;
      }
    }
  }

  /**
   * Uses wristEventsDao and WristStatusDaoImpl. It does not read wristEventsLogDao, which belongs
   * to getSkinTemperatureDao.
   */
  @Override
  public WristStatusDao getWristEventsDao() {
    if (wristEventsDao != null) {
      return wristEventsDao;
    } else {
      synchronized(this) {
        if(wristEventsDao == null) {
          wristEventsDao = new WristStatusDaoImpl(this);
        }
        return wristEventsDao;
      }
    }
  }

  /**
   * Lazily creates the ZeroCrossingLogDao_Impl; the result is the same object on every later call.
   */
  @Override
  public ZeroCrossingDao getZeroCrossingDao() {
    if (zeroCrossingLogDao != null) {
      return zeroCrossingLogDao;
    } else {
      synchronized(this) {
        if(zeroCrossingLogDao == null) {
          zeroCrossingLogDao = new ZeroCrossingLogDao_Impl(this);
        }
        return zeroCrossingLogDao;
      }
    }
  }

  /**
   * Lazily creates the LoggingSettingsDaoImpl used for the per-device, per-type settings rows.
   */
  @Override
  public LoggingSettingsDao getLoggingSettingsDao() {
    if (loggingSettingsDao != null) {
      return loggingSettingsDao;
    } else {
      synchronized(this) {
        if(loggingSettingsDao == null) {
          loggingSettingsDao = new LoggingSettingsDaoImpl(this);
        }
        return loggingSettingsDao;
      }
    }
  }

  /**
   * Lazily creates the PpgLogDaoImpl stored in ppgLogDao.
   */
  @Override
  public RawPpgLogDao getRawPpgDao() {
    if (ppgLogDao != null) {
      return ppgLogDao;
    } else {
      synchronized(this) {
        if(ppgLogDao == null) {
          ppgLogDao = new PpgLogDaoImpl(this);
        }
        return ppgLogDao;
      }
    }
  }

  /**
   * Lazily creates the StressLogDaoImpl stored in stressLogDao.
   */
  @Override
  public StressDao getStressDao() {
    if (stressLogDao != null) {
      return stressLogDao;
    } else {
      synchronized(this) {
        if(stressLogDao == null) {
          stressLogDao = new StressLogDaoImpl(this);
        }
        return stressLogDao;
      }
    }
  }

  /**
   * Lazily creates a StepLogDao instance as the StepDao.
   */
  @Override
  public StepDao getStepDao() {
    if (stepLogDao != null) {
      return stepLogDao;
    } else {
      synchronized(this) {
        if(stepLogDao == null) {
          stepLogDao = new StepLogDao(this);
        }
        return stepLogDao;
      }
    }
  }

  /**
   * Reads and writes wristEventsLogDao, the field typed SkinTemperatureDao, and creates a
   * SkinTemperatureDaoImpl on first use. Renaming this field must also update every reference
   * inside this method.
   */
  @Override
  public SkinTemperatureDao getSkinTemperatureDao() {
    if (wristEventsLogDao != null) {
      return wristEventsLogDao;
    } else {
      synchronized(this) {
        if(wristEventsLogDao == null) {
          wristEventsLogDao = new SkinTemperatureDaoImpl(this);
        }
        return wristEventsLogDao;
      }
    }
  }

  /**
   * The last lazily created DAO, a RespirationLogDaoImpl stored in respirationLogDao, following
   * the same double-checked pattern.
   */
  @Override
  public RespirationDao getRespirationDao() {
    if (respirationLogDao != null) {
      return respirationLogDao;
    } else {
      synchronized(this) {
        if(respirationLogDao == null) {
          respirationLogDao = new RespirationLogDaoImpl(this);
        }
        return respirationLogDao;
      }
    }
  }
}
