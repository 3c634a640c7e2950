/*
 * Concrete Room database behind GNCSApplicationsDatabase, at schema version 2 to match its
 * annotation. It creates the DAO lazily and builds the SQLite open helper, whose delegate creates,
 * validates, drops and opens the application_info table. When the database opens, the delegate
 * stores the connection, starts invalidation tracking and then runs the registered callbacks, in
 * that order. The static access$ helpers give the anonymous delegate the callback list, the
 * connection field and the tracker setup.
 */
package com.garmin.android.gncs.persistence;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.garmin.health.ApplicationInfoDao;
import com.garmin.health.ApplicationInfoDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("deprecation")
public final class GNCSApplicationsDatabase_Impl extends GNCSApplicationsDatabase {

  /**
   * volatile pairs with the unlocked check in applicationDao, so a DAO built by one thread is seen
   * complete by the others.
   */
  private volatile ApplicationInfoDao _applicationInfoDao;

  /**
   * Double-checked creation gives at most one ApplicationInfoDaoImpl per database object, built on
   * first use and returned from then on.
   */
  @Override
  public ApplicationInfoDao applicationDao() {
    if (_applicationInfoDao != null) {
      return _applicationInfoDao;
    } else {
      synchronized (this) {
        if (_applicationInfoDao == null) {
          _applicationInfoDao = new ApplicationInfoDaoImpl(this);
        }
        return _applicationInfoDao;
      }
    }
  }

  /**
   * access$000, access$100 and access$400 all return the same mCallbacks list, which may be null
   * when no callbacks were registered; dropAllTables, onCreate and onOpen each check for that.
   */
  public static List access$000(final GNCSApplicationsDatabase_Impl param) {
    return param.mCallbacks;
  }

  public static List access$100(final GNCSApplicationsDatabase_Impl param) {
    return param.mCallbacks;
  }

  public static SupportSQLiteDatabase access$202(final GNCSApplicationsDatabase_Impl param,
      final SupportSQLiteDatabase v) {
    return param.mDatabase = v;
  }

  public static void access$300(final GNCSApplicationsDatabase_Impl param,
      final SupportSQLiteDatabase obj) {
    param.internalInitInvalidationTracker(obj);
  }

  public static List access$400(final GNCSApplicationsDatabase_Impl param) {
    return param.mCallbacks;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // The shadow-table and view maps are empty because only the plain application_info table is
    // observed for change notifications.
    final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, shadowTablesMap, viewTables, new String[] {"application_info"});
  }

  @Override
  public void clearAllTables() {
    // This throws on the main thread, and the builder in GNCSApplicationsDatabase does not allow
    // main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `application_info`");
      super.setTransactionSuccessful();
    } finally {
      // These steps run even when the delete failed. The checkpoint flushes the write-ahead log,
      // and VACUUM is skipped while an outer transaction is open, because SQLite rejects VACUUM
      // inside a transaction.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate(2) carries the schema version. The first hash string is the identity hash that
    // createAllTables writes into room_master_table, and Room compares it with the stored value
    // when opening.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase _db) {
        // IF NOT EXISTS lets this run on a file that already has the tables without failing.
        _db.execSQL(
            "CREATE TABLE IF NOT EXISTS `application_info` (`packageName` TEXT NOT NULL, `enabled` INTEGER NOT NULL, PRIMARY KEY(`packageName`))");
        _db.execSQL(
            "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL(
            "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8abdadbb68b32735a33af8cc678999b6')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase _db) {
        // This runs on a destructive fallback. The for loop has an empty body, and its update step
        // calls onDestructiveMigration on each callback.
        _db.execSQL("DROP TABLE IF EXISTS `application_info`");
        if (GNCSApplicationsDatabase_Impl.access$000(GNCSApplicationsDatabase_Impl.this) != null) {
          for (Iterator<RoomDatabase.Callback> iterator =
               GNCSApplicationsDatabase_Impl.access$000(GNCSApplicationsDatabase_Impl.this)
                   .iterator(); iterator.hasNext(); iterator.next().onDestructiveMigration(_db)) {
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase _db) {
        if (GNCSApplicationsDatabase_Impl.access$100(GNCSApplicationsDatabase_Impl.this) != null) {
          for (Iterator<RoomDatabase.Callback> iterator =
               GNCSApplicationsDatabase_Impl.access$100(GNCSApplicationsDatabase_Impl.this)
                   .iterator(); iterator.hasNext(); iterator.next().onCreate(_db)) {
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase _db) {
        // The connection is stored and the tracker started before the callbacks run, so a callback
        // that queries finds the database ready.
        GNCSApplicationsDatabase_Impl.access$202(GNCSApplicationsDatabase_Impl.this, _db);
        GNCSApplicationsDatabase_Impl.access$300(GNCSApplicationsDatabase_Impl.this, _db);
        if (GNCSApplicationsDatabase_Impl.access$400(GNCSApplicationsDatabase_Impl.this) != null) {
          for (Iterator<RoomDatabase.Callback> iterator =
               GNCSApplicationsDatabase_Impl.access$400(GNCSApplicationsDatabase_Impl.this)
                   .iterator(); iterator.hasNext(); iterator.next().onOpen(_db)) {
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase _db) {
        // Drops FTS sync triggers before migrating; onPostMigrate below does nothing afterwards.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase _db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase _db) {
        // The Column arguments give the name, the affinity, NOT NULL and the primary-key position.
        // packageName is key column 1, and enabled is not in the key (0). For example, a file
        // whose enabled column allows NULL reads back with notNull false, equals fails, and the
        // open is rejected with the Expected/Found text.
        final HashMap<String, TableInfo.Column> _columnsApplicationInfo =
            new HashMap<String, TableInfo.Column>(2);
        _columnsApplicationInfo.put("packageName",
            new TableInfo.Column("packageName", "TEXT", true, 1, null, 1));
        _columnsApplicationInfo.put("enabled",
            new TableInfo.Column("enabled", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysApplicationInfo =
            new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesApplicationInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoApplicationInfo =
            new TableInfo("application_info", _columnsApplicationInfo,
                _foreignKeysApplicationInfo, _indicesApplicationInfo);
        final TableInfo _existingApplicationInfo =
            TableInfo.read(_db, "application_info");
        if (!_infoApplicationInfo.equals(_existingApplicationInfo)) {
          return new RoomOpenHelper.ValidationResult(false,
              "application_info(com.garmin.android.gncs.GNCSApplicationInfo).\n"
                  + " Expected:\n" + _infoApplicationInfo + "\n"
                  + " Found:\n" + _existingApplicationInfo);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8abdadbb68b32735a33af8cc678999b6", "e1153d86fc68b1b88d829e987407296e");
    // The helper comes from the factory in the Room configuration and is named after the database
    // file. RoomOpenHelper is its callback, so creating, upgrading and opening all pass through
    // the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig =
        SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(_openCallback)
            .build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations are declared, so upgrades come only from the Migration objects added in
    // init or from the destructive fallback.
    return new ArrayList<Migration>();
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet =
        new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Lists the converter classes that ApplicationInfoDaoImpl reports for the DAO, so Room knows
    // which converters that DAO needs.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap =
        new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ApplicationInfoDao.class,
        ApplicationInfoDaoImpl.getConverterClasses());
    return _typeConvertersMap;
  }
}
