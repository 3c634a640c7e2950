package com.garmin.health.database;

import androidx.room.e2_2;
import androidx.room.l0_2;
import androidx.room.n_2;

import com.garmin.health.FitFileDao;
import com.garmin.health.FitFileErrorDao;
import com.garmin.health.FitFileErrorDao2;
import com.garmin.health.RawFitFileDaoImpl;

import h.o0_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room-backed store for two tables, raw_fit_files and fit_file_errors. A table or column change
 * has to be made the same way in createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables, or the definitions here stop agreeing.
 */
@SuppressWarnings("unchecked")
public final class AbstractGHDatabaseManager_FitDatabase_Impl extends AbstractGHDatabaseManager.FitDatabase {
    /**
     * Volatile so the unlocked null check in getFitFileDao sees a fully built instance published
     * by another thread.
     */
    private volatile FitFileDao _fitDaoImpl;

    private volatile FitFileErrorDao _fitErrorsDaoImpl;

    @Override
    @o0_2
    public w6.e_2 createOpenHelper(@o0_2 n_2 configuration) {
        // The hash written into room_master_table below is the same string as the first hash
        // literal passed after this callback. Change both together.
        final e2_2 _openCallback = new e2_2(configuration, new e2_2.b_2(8) {
            @Override
            public void createAllTables(@o0_2 w6.d_2 _db) {
                // IF NOT EXISTS leaves an existing table and its rows untouched. SQLite assigns
                // uid, and content is the only nullable column.
                _db.A1("CREATE TABLE IF NOT EXISTS `raw_fit_files` (`content` BLOB, `device_id` INTEGER NOT NULL, `start_timestamp` INTEGER NOT NULL, `end_timestamp` INTEGER NOT NULL, `processed` INTEGER NOT NULL, `local_date_begin` INTEGER NOT NULL, `local_date_end` INTEGER NOT NULL, `is_encrypted` INTEGER NOT NULL, `is_logging_file` INTEGER NOT NULL, `is_compressed` INTEGER NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                _db.A1("CREATE TABLE IF NOT EXISTS `fit_file_errors` (`content` BLOB, `device_id` INTEGER NOT NULL, `start_timestamp` INTEGER NOT NULL, `end_timestamp` INTEGER NOT NULL, `local_date_begin` INTEGER NOT NULL, `local_date_end` INTEGER NOT NULL, `id_timestamp` INTEGER NOT NULL, `error` TEXT, `is_encrypted` INTEGER NOT NULL, `is_logging_file` INTEGER NOT NULL, `is_compressed` INTEGER NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                _db.A1("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps one row under id 42 and overwrites an earlier hash
                // instead of failing on the duplicate key.
                _db.A1("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8b1e00d6b0142ec365c3e427570edc5e')");
            }

            @Override
            public void dropAllTables(@o0_2 w6.d_2 _db) {
                // Only the two data tables are dropped, so room_master_table stays. Callbacks are
                // told only after both drops.
                _db.A1("DROP TABLE IF EXISTS `raw_fit_files`");
                _db.A1("DROP TABLE IF EXISTS `fit_file_errors`");
                if (AbstractGHDatabaseManager_FitDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AbstractGHDatabaseManager_FitDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AbstractGHDatabaseManager_FitDatabase_Impl.this.mCallbacks.get(_i).b(_db);
                    }
                }
            }

            @Override
            public void onCreate(@o0_2 w6.d_2 _db) {
                if (AbstractGHDatabaseManager_FitDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AbstractGHDatabaseManager_FitDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AbstractGHDatabaseManager_FitDatabase_Impl.this.mCallbacks.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void onOpen(@o0_2 w6.d_2 _db) {
                // The connection is stored before the invalidation tracker is set up and before
                // callbacks run, so both see the open database.
                AbstractGHDatabaseManager_FitDatabase_Impl.this.mDatabase = _db;
                AbstractGHDatabaseManager_FitDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AbstractGHDatabaseManager_FitDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AbstractGHDatabaseManager_FitDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AbstractGHDatabaseManager_FitDatabase_Impl.this.mCallbacks.get(_i).c(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(@o0_2 w6.d_2 _db) {
                t6.b_2.b(_db);
            }

            @Override
            public void onPostMigrate(@o0_2 w6.d_2 _db) {
            }

            @Override
            @o0_2
            public e2_2.c_2 onValidateSchema(
                    @o0_2 w6.d_2 _db) {
                // Capacity 11 matches the 11 columns of raw_fit_files. The third argument is true
                // exactly for the NOT NULL columns. The fourth is 1 only for uid, the single
                // primary key column.
                final HashMap<String, t6.g_2.a_2> _columnsRawFitFiles = new HashMap<String, t6.g_2.a_2>(11);
                _columnsRawFitFiles.put("content", new t6.g_2.a_2("content", "BLOB", false, 0, null, 1));
                _columnsRawFitFiles.put("device_id", new t6.g_2.a_2("device_id", "INTEGER", true, 0, null, 1));
                _columnsRawFitFiles.put("start_timestamp", new t6.g_2.a_2("start_timestamp", "INTEGER", true, 0, null, 1));
                _columnsRawFitFiles.put("end_timestamp", new t6.g_2.a_2("end_timestamp", "INTEGER", true, 0, null, 1));
                _columnsRawFitFiles.put("processed", new t6.g_2.a_2("processed", "INTEGER", true, 0, null, 1));
                _columnsRawFitFiles.put("local_date_begin", new t6.g_2.a_2("local_date_begin", "INTEGER", true, 0, null, 1));
                _columnsRawFitFiles.put("local_date_end", new t6.g_2.a_2("local_date_end", "INTEGER", true, 0, null, 1));
                _columnsRawFitFiles.put("is_encrypted", new t6.g_2.a_2("is_encrypted", "INTEGER", true, 0, null, 1));
                _columnsRawFitFiles.put("is_logging_file", new t6.g_2.a_2("is_logging_file", "INTEGER", true, 0, null, 1));
                _columnsRawFitFiles.put("is_compressed", new t6.g_2.a_2("is_compressed", "INTEGER", true, 0, null, 1));
                _columnsRawFitFiles.put("uid", new t6.g_2.a_2("uid", "INTEGER", true, 1, null, 1));
                final HashSet<t6.g_2.d_2> _foreignKeysRawFitFiles = new HashSet<t6.g_2.d_2>(0);
                final HashSet<t6.g_2.f_2> _indicesRawFitFiles = new HashSet<t6.g_2.f_2>(0);
                final t6.g_2 _infoRawFitFiles = new t6.g_2("raw_fit_files", _columnsRawFitFiles, _foreignKeysRawFitFiles, _indicesRawFitFiles);
                final t6.g_2 _existingRawFitFiles = t6.g_2.a(_db, "raw_fit_files");
                // Returns on the first mismatch, so fit_file_errors is not checked while
                // raw_fit_files differs. The message carries both the expected and the found
                // layout.
                if (!_infoRawFitFiles.equals(_existingRawFitFiles)) {
                    return new e2_2.c_2(false, "raw_fit_files(com.garmin.health.database.dtos.FitFile).\n"
                            + " Expected:\n" + _infoRawFitFiles + "\n"
                            + " Found:\n" + _existingRawFitFiles);
                }
                // 12 columns: the raw_fit_files set without processed, plus id_timestamp and the
                // nullable error text.
                final HashMap<String, t6.g_2.a_2> _columnsFitFileErrors = new HashMap<String, t6.g_2.a_2>(12);
                _columnsFitFileErrors.put("content", new t6.g_2.a_2("content", "BLOB", false, 0, null, 1));
                _columnsFitFileErrors.put("device_id", new t6.g_2.a_2("device_id", "INTEGER", true, 0, null, 1));
                _columnsFitFileErrors.put("start_timestamp", new t6.g_2.a_2("start_timestamp", "INTEGER", true, 0, null, 1));
                _columnsFitFileErrors.put("end_timestamp", new t6.g_2.a_2("end_timestamp", "INTEGER", true, 0, null, 1));
                _columnsFitFileErrors.put("local_date_begin", new t6.g_2.a_2("local_date_begin", "INTEGER", true, 0, null, 1));
                _columnsFitFileErrors.put("local_date_end", new t6.g_2.a_2("local_date_end", "INTEGER", true, 0, null, 1));
                _columnsFitFileErrors.put("id_timestamp", new t6.g_2.a_2("id_timestamp", "INTEGER", true, 0, null, 1));
                _columnsFitFileErrors.put("error", new t6.g_2.a_2("error", "TEXT", false, 0, null, 1));
                _columnsFitFileErrors.put("is_encrypted", new t6.g_2.a_2("is_encrypted", "INTEGER", true, 0, null, 1));
                _columnsFitFileErrors.put("is_logging_file", new t6.g_2.a_2("is_logging_file", "INTEGER", true, 0, null, 1));
                _columnsFitFileErrors.put("is_compressed", new t6.g_2.a_2("is_compressed", "INTEGER", true, 0, null, 1));
                _columnsFitFileErrors.put("uid", new t6.g_2.a_2("uid", "INTEGER", true, 1, null, 1));
                final HashSet<t6.g_2.d_2> _foreignKeysFitFileErrors = new HashSet<t6.g_2.d_2>(0);
                final HashSet<t6.g_2.f_2> _indicesFitFileErrors = new HashSet<t6.g_2.f_2>(0);
                final t6.g_2 _infoFitFileErrors = new t6.g_2("fit_file_errors", _columnsFitFileErrors, _foreignKeysFitFileErrors, _indicesFitFileErrors);
                final t6.g_2 _existingFitFileErrors = t6.g_2.a(_db, "fit_file_errors");
                if (!_infoFitFileErrors.equals(_existingFitFileErrors)) {
                    return new e2_2.c_2(false, "fit_file_errors(com.garmin.health.database.dtos.FitErrorFile).\n"
                            + " Expected:\n" + _infoFitFileErrors + "\n"
                            + " Found:\n" + _existingFitFileErrors);
                }
                // Reached only when both tables matched.
                return new e2_2.c_2(true, null);
            }
        }, "8b1e00d6b0142ec365c3e427570edc5e", "4952529d6eb65c1133e30b4ad0af1903");
        final w6.e_2.b_2 _sqliteConfigBuilder = w6.e_2.b_2.a(configuration.a).d(configuration.b).c(_openCallback).b();
        return configuration.c.a(_sqliteConfigBuilder);
    }

    @Override
    @o0_2
    public l0_2 createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Lists every data table. A new table has to be added here as well.
        return new l0_2(this, _shadowTablesMap, _viewTables, "raw_fit_files","fit_file_errors");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final w6.d_2 _db = super.getOpenHelper().c1();
        try {
            // Both DELETEs share one transaction. If either throws, setTransactionSuccessful is
            // skipped and neither table is emptied.
            super.beginTransaction();
            _db.A1("DELETE FROM `raw_fit_files`");
            _db.A1("DELETE FROM `fit_file_errors`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction is in finally so the transaction closes even after a failed DELETE.
            // The checkpoint and VACUUM come after it because SQLite rejects VACUUM inside an open
            // transaction.
            super.endTransaction();
            // Only the side effect of the FULL checkpoint is wanted, so its result is closed at
            // once.
            _db.P2("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.Z2()) {
                _db.A1("VACUUM");
            }
        }
    }

    @Override
    @o0_2
    public List<r6.b_2> getAutoMigrations(
            @o0_2 Map<Class<? extends r6.a_2>, r6.a_2> autoMigrationSpecs) {
        // No auto migrations. Each call returns a new empty list.
        return new ArrayList<r6.b_2>();
    }

    @Override
    @o0_2
    public Set<Class<? extends r6.a_2>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    @o0_2
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Keyed by the DAO interface, with the converter list of the class the getter below
        // actually builds.
        _typeConvertersMap.put(FitFileDao.class, RawFitFileDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(FitFileErrorDao.class, FitFileErrorDao2.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public FitFileDao getFitFileDao() {
        // Double-checked locking. Once the field is set, the fast path skips the lock. The second
        // check inside the lock stops two threads from each building an instance, so there is at
        // most one RawFitFileDaoImpl per database object.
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
    public FitFileErrorDao getFitErrorFileDao() {
        // Same pattern, giving at most one FitFileErrorDao2 per database object.
        if (_fitErrorsDaoImpl != null) {
            return _fitErrorsDaoImpl;
        } else {
            synchronized(this) {
                if(_fitErrorsDaoImpl == null) {
                    _fitErrorsDaoImpl = new FitFileErrorDao2(this);
                }
                return _fitErrorsDaoImpl;
            }
        }
    }
}
