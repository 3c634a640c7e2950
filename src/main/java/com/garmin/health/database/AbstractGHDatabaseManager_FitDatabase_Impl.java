/*
 * Binds a two-table SQLite schema, one table for raw FIT file records and one for FIT file error
 * records, to Room at schema version 8. createOpenHelper gives Room a delegate that creates, drops
 * and validates both tables and relays create, open and destructive-migration events to the
 * registered callbacks. On open, the connection is stored and the invalidation tracker is wired up
 * before any callback runs. Each DAO accessor builds its implementation lazily, once per database
 * object, and passes this database to the constructor. clearAllTables empties both tables in one
 * transaction, then checkpoints the WAL and compacts the file.
 */
package com.garmin.health.database;

import androidx.room.RoomOpenHelper;
import androidx.room.InvalidationTracker;
import androidx.room.DatabaseConfiguration;

import com.garmin.health.FitFileDao;
import com.garmin.health.FitFileErrorDao;
import com.garmin.health.FitFileErrorDaoImpl;
import com.garmin.health.RawFitFileDaoImpl;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database for FitDatabase; the base class supplies mCallbacks, mDatabase, transaction
 * control and the open helper that the methods below rely on.
 */
@SuppressWarnings("unchecked")
public final class AbstractGHDatabaseManager_FitDatabase_Impl extends AbstractGHDatabaseManager.FitDatabase {
    /**
     * Volatile so the unlocked null check in fitFileDao sees a fully built instance published
     * by another thread.
     */
    private volatile FitFileDao _fitDaoImpl;

    /**
     * Cached FitFileErrorDao, volatile for the same reason as _fitDaoImpl; it stays null until
     * fitFileErrorDao is first called.
     */
    private volatile FitFileErrorDao _fitErrorsDaoImpl;

    @Override
    @NonNull
    public androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
        // Version 8 is the schema version Room records in the file; opening a file with another
        // version makes Room run the configured migrations or, if allowed, dropAllTables followed
        // by createAllTables.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
            @Override
            public void createAllTables(@NonNull androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // uid is an AUTOINCREMENT key, so SQLite never hands out a uid again after its row
                // is deleted; content is the only nullable column, and every other column is
                // INTEGER NOT NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `raw_fit_files` (`content` BLOB, `device_id` INTEGER NOT NULL, `start_timestamp` INTEGER NOT NULL, `end_timestamp` INTEGER NOT NULL, `processed` INTEGER NOT NULL, `local_date_begin` INTEGER NOT NULL, `local_date_end` INTEGER NOT NULL, `is_encrypted` INTEGER NOT NULL, `is_logging_file` INTEGER NOT NULL, `is_compressed` INTEGER NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // Same layout as raw_fit_files without processed, plus id_timestamp and a nullable
                // error TEXT column; any change here must be mirrored in onValidateSchema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `fit_file_errors` (`content` BLOB, `device_id` INTEGER NOT NULL, `start_timestamp` INTEGER NOT NULL, `end_timestamp` INTEGER NOT NULL, `local_date_begin` INTEGER NOT NULL, `local_date_end` INTEGER NOT NULL, `id_timestamp` INTEGER NOT NULL, `error` TEXT, `is_encrypted` INTEGER NOT NULL, `is_logging_file` INTEGER NOT NULL, `is_compressed` INTEGER NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The single row with id 42 stores the identity hash, which equals the first hash
                // passed to RoomOpenHelper below; if the two drift apart, Room fails the open.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8b1e00d6b0142ec365c3e427570edc5e')");
            }

            @Override
            public void dropAllTables(@NonNull androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Only the entity tables are dropped; room_master_table stays, and createAllTables
                // later rewrites its row through INSERT OR REPLACE.
                _db.execSQL("DROP TABLE IF EXISTS `raw_fit_files`");
                _db.execSQL("DROP TABLE IF EXISTS `fit_file_errors`");
                // mCallbacks may be null, so each relay loop checks it first; the list size is
                // read once before looping.
                if (AbstractGHDatabaseManager_FitDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AbstractGHDatabaseManager_FitDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AbstractGHDatabaseManager_FitDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull androidx.sqlite.db.SupportSQLiteDatabase _db) {
                if (AbstractGHDatabaseManager_FitDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AbstractGHDatabaseManager_FitDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AbstractGHDatabaseManager_FitDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // The connection is stored and the invalidation tracker initialized on it before
                // any callback's onOpen runs, so callbacks see a fully wired database.
                AbstractGHDatabaseManager_FitDatabase_Impl.this.mDatabase = _db;
                AbstractGHDatabaseManager_FitDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AbstractGHDatabaseManager_FitDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AbstractGHDatabaseManager_FitDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AbstractGHDatabaseManager_FitDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(@NonNull androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Removes FTS sync triggers before migrations run; this schema declares no FTS
                // tables, so there is normally nothing to drop.
                androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
            }

            // Nothing to restore after a migration, since no FTS triggers belong to this schema.
            @Override
            public void onPostMigrate(@NonNull androidx.sqlite.db.SupportSQLiteDatabase _db) {
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(
                    @NonNull androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Builds the expected shape of raw_fit_files to compare with what TableInfo.read
                // finds in the file; capacity 11 is its column count. The fourth Column argument
                // is the primary-key position: 0 for ordinary columns and 1 for uid.
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsRawFitFiles = new HashMap<String, androidx.room.util.TableInfo.Column>(11);
                _columnsRawFitFiles.put("content", new androidx.room.util.TableInfo.Column("content", "BLOB", false, 0, null, 1));
                _columnsRawFitFiles.put("device_id", new androidx.room.util.TableInfo.Column("device_id", "INTEGER", true, 0, null, 1));
                _columnsRawFitFiles.put("start_timestamp", new androidx.room.util.TableInfo.Column("start_timestamp", "INTEGER", true, 0, null, 1));
                _columnsRawFitFiles.put("end_timestamp", new androidx.room.util.TableInfo.Column("end_timestamp", "INTEGER", true, 0, null, 1));
                _columnsRawFitFiles.put("processed", new androidx.room.util.TableInfo.Column("processed", "INTEGER", true, 0, null, 1));
                _columnsRawFitFiles.put("local_date_begin", new androidx.room.util.TableInfo.Column("local_date_begin", "INTEGER", true, 0, null, 1));
                _columnsRawFitFiles.put("local_date_end", new androidx.room.util.TableInfo.Column("local_date_end", "INTEGER", true, 0, null, 1));
                _columnsRawFitFiles.put("is_encrypted", new androidx.room.util.TableInfo.Column("is_encrypted", "INTEGER", true, 0, null, 1));
                _columnsRawFitFiles.put("is_logging_file", new androidx.room.util.TableInfo.Column("is_logging_file", "INTEGER", true, 0, null, 1));
                _columnsRawFitFiles.put("is_compressed", new androidx.room.util.TableInfo.Column("is_compressed", "INTEGER", true, 0, null, 1));
                _columnsRawFitFiles.put("uid", new androidx.room.util.TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
                final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysRawFitFiles = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesRawFitFiles = new HashSet<androidx.room.util.TableInfo.Index>(0);
                final androidx.room.util.TableInfo _infoRawFitFiles = new androidx.room.util.TableInfo("raw_fit_files", _columnsRawFitFiles, _foreignKeysRawFitFiles, _indicesRawFitFiles);
                final androidx.room.util.TableInfo _existingRawFitFiles = androidx.room.util.TableInfo.read(_db, "raw_fit_files");
                // TableInfo equality compares columns, foreign keys and indices. Any difference,
                // such as a missing processed column, fails validation with both shapes in the
                // message.
                if (!_infoRawFitFiles.equals(_existingRawFitFiles)) {
                    return new RoomOpenHelper.ValidationResult(false, "raw_fit_files(com.garmin.health.database.dtos.FitFile).\n"
                            + " Expected:\n" + _infoRawFitFiles + "\n"
                            + " Found:\n" + _existingRawFitFiles);
                }
                // Capacity 12 is the error table's column count: one more than raw_fit_files,
                // because id_timestamp and error take the place of processed.
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsFitFileErrors = new HashMap<String, androidx.room.util.TableInfo.Column>(12);
                _columnsFitFileErrors.put("content", new androidx.room.util.TableInfo.Column("content", "BLOB", false, 0, null, 1));
                _columnsFitFileErrors.put("device_id", new androidx.room.util.TableInfo.Column("device_id", "INTEGER", true, 0, null, 1));
                _columnsFitFileErrors.put("start_timestamp", new androidx.room.util.TableInfo.Column("start_timestamp", "INTEGER", true, 0, null, 1));
                _columnsFitFileErrors.put("end_timestamp", new androidx.room.util.TableInfo.Column("end_timestamp", "INTEGER", true, 0, null, 1));
                _columnsFitFileErrors.put("local_date_begin", new androidx.room.util.TableInfo.Column("local_date_begin", "INTEGER", true, 0, null, 1));
                _columnsFitFileErrors.put("local_date_end", new androidx.room.util.TableInfo.Column("local_date_end", "INTEGER", true, 0, null, 1));
                _columnsFitFileErrors.put("id_timestamp", new androidx.room.util.TableInfo.Column("id_timestamp", "INTEGER", true, 0, null, 1));
                _columnsFitFileErrors.put("error", new androidx.room.util.TableInfo.Column("error", "TEXT", false, 0, null, 1));
                _columnsFitFileErrors.put("is_encrypted", new androidx.room.util.TableInfo.Column("is_encrypted", "INTEGER", true, 0, null, 1));
                _columnsFitFileErrors.put("is_logging_file", new androidx.room.util.TableInfo.Column("is_logging_file", "INTEGER", true, 0, null, 1));
                _columnsFitFileErrors.put("is_compressed", new androidx.room.util.TableInfo.Column("is_compressed", "INTEGER", true, 0, null, 1));
                _columnsFitFileErrors.put("uid", new androidx.room.util.TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
                final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysFitFileErrors = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesFitFileErrors = new HashSet<androidx.room.util.TableInfo.Index>(0);
                final androidx.room.util.TableInfo _infoFitFileErrors = new androidx.room.util.TableInfo("fit_file_errors", _columnsFitFileErrors, _foreignKeysFitFileErrors, _indicesFitFileErrors);
                final androidx.room.util.TableInfo _existingFitFileErrors = androidx.room.util.TableInfo.read(_db, "fit_file_errors");
                if (!_infoFitFileErrors.equals(_existingFitFileErrors)) {
                    return new RoomOpenHelper.ValidationResult(false, "fit_file_errors(com.garmin.health.database.dtos.FitErrorFile).\n"
                            + " Expected:\n" + _infoFitFileErrors + "\n"
                            + " Found:\n" + _existingFitFileErrors);
                }
                // Reached only when both tables match; the first mismatch returns early, so a
                // raw_fit_files problem is reported before any fit_file_errors problem.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "8b1e00d6b0142ec365c3e427570edc5e", "4952529d6eb65c1133e30b4ad0af1903");
        // The name comes from the configuration; Room passes a null name for an in-memory
        // database. The configured factory decides which SQLite implementation opens the file.
        final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfigBuilder = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfigBuilder);
    }

    @Override
    @NonNull
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because there are no FTS shadow tables and no views; the tracker
        // watches only the two entity tables listed.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "raw_fit_files","fit_file_errors");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the builder allowed main-thread queries,
        // since the deletes and VACUUM below block on disk work.
        super.assertNotMainThread();
        final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so neither table is emptied unless the other is
            // too.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `raw_fit_files`");
            _db.execSQL("DELETE FROM `fit_file_errors`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even if a delete throws, so the transaction opened above is always closed.
            super.endTransaction();
            // A FULL checkpoint copies the write-ahead log back into the main database file before
            // it is compacted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction; when a caller's outer transaction is
            // still open, compaction is skipped.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    public List<androidx.room.migration.Migration> getAutoMigrations(
            @NonNull Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecs) {
        // No auto-migrations are declared, so version changes depend on manual migrations or
        // destructive recreation.
        return new ArrayList<androidx.room.migration.Migration>();
    }

    @Override
    @NonNull
    public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    @NonNull
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Keys each DAO interface to the converter classes its implementation needs, so Room can
        // check that those converters are registered on the builder.
        _typeConvertersMap.put(FitFileDao.class, RawFitFileDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(FitFileErrorDao.class, FitFileErrorDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public FitFileDao fitFileDao() {
        // Double-checked lazy init: the unlocked read returns the cached DAO on the fast path, and
        // the second null check under the lock stops two racing threads from each building one, so
        // at most one RawFitFileDaoImpl exists per database object.
        if (_fitDaoImpl != null) {
            return _fitDaoImpl;
        } else {
            synchronized(this) {
                if(_fitDaoImpl == null) {
                    _fitDaoImpl = new RawFitFileDaoImpl(this);
                }
                return _fitDaoImpl;
            }
        }
    }

    @Override
    public FitFileErrorDao fitFileErrorDao() {
        // Same pattern, giving at most one FitFileErrorDaoImpl per database object.
        if (_fitErrorsDaoImpl != null) {
            return _fitErrorsDaoImpl;
        } else {
            synchronized(this) {
                if(_fitErrorsDaoImpl == null) {
                    _fitErrorsDaoImpl = new FitFileErrorDaoImpl(this);
                }
                return _fitErrorsDaoImpl;
            }
        }
    }
}
