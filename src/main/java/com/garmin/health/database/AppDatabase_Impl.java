/*
 * Binds a single TestEntity table with a composite primary key to Room at schema version 1.
 * createOpenHelper gives Room a delegate that creates, drops and validates the table and forwards
 * lifecycle events to the registered callbacks. onOpen stores the connection and initializes the
 * invalidation tracker before any callback runs. itemDao builds one TestEntityDao per database
 * object and returns it as an ItemDao. clearAllTables empties the table in a transaction,
 * checkpoints the WAL, and vacuums when no transaction is left open.
 */
package com.garmin.health.database;

import androidx.room.RoomOpenHelper;
import androidx.room.InvalidationTracker;
import androidx.room.DatabaseConfiguration;

import com.garmin.health.ItemDao;
import com.garmin.health.TestEntityDao;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database for AppDatabase; the base class supplies mCallbacks, mDatabase, transaction
 * control and the open helper used below.
 */
@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so the unlocked read in itemDao sees a fully constructed DAO.
     */
    private volatile ItemDao _testEntityDaoImpl;

    @Override
    @NonNull
    public androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
        // Version 1 is recorded in the file; opening a file with another version sends Room
        // through migration or destructive recreation.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // A row is identified by the pair id1 and id2 together. Every column is NOT NULL,
                // and col3 is the only REAL one.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `TestEntity` (`id1` INTEGER NOT NULL, `id2` INTEGER NOT NULL, `col1` TEXT NOT NULL, `col2` INTEGER NOT NULL, `col3` REAL NOT NULL, `col4` INTEGER NOT NULL, `col5` INTEGER NOT NULL, PRIMARY KEY(`id1`, `id2`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This identity hash equals the first hash passed to RoomOpenHelper below;
                // changing the schema without keeping the two in step makes Room fail the open.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '058659417ccdacf94a8da994eb7dfd02')");
            }

            @Override
            public void dropAllTables(@NonNull androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Only TestEntity is dropped; room_master_table is kept, and the callbacks are
                // then told about the destructive migration.
                _db.execSQL("DROP TABLE IF EXISTS `TestEntity`");
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull androidx.sqlite.db.SupportSQLiteDatabase _db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // The connection is stored and the tracker initialized before the callbacks'
                // onOpen, so they run against a fully wired database.
                AppDatabase_Impl.this.mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(@NonNull androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // No FTS tables exist in this schema, so there are normally no triggers to drop.
                androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(@NonNull androidx.sqlite.db.SupportSQLiteDatabase _db) {
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(
                    @NonNull androidx.sqlite.db.SupportSQLiteDatabase _db) {
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsTestEntity = new HashMap<String, androidx.room.util.TableInfo.Column>(7);
                // Positions 1 and 2 record id1 and id2 as the first and second members of the
                // composite key, matching PRIMARY KEY(id1, id2); all other columns carry 0.
                _columnsTestEntity.put("id1", new androidx.room.util.TableInfo.Column("id1", "INTEGER", true, 1, null, 1));
                _columnsTestEntity.put("id2", new androidx.room.util.TableInfo.Column("id2", "INTEGER", true, 2, null, 1));
                _columnsTestEntity.put("col1", new androidx.room.util.TableInfo.Column("col1", "TEXT", true, 0, null, 1));
                _columnsTestEntity.put("col2", new androidx.room.util.TableInfo.Column("col2", "INTEGER", true, 0, null, 1));
                _columnsTestEntity.put("col3", new androidx.room.util.TableInfo.Column("col3", "REAL", true, 0, null, 1));
                _columnsTestEntity.put("col4", new androidx.room.util.TableInfo.Column("col4", "INTEGER", true, 0, null, 1));
                _columnsTestEntity.put("col5", new androidx.room.util.TableInfo.Column("col5", "INTEGER", true, 0, null, 1));
                final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysTestEntity = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesTestEntity = new HashSet<androidx.room.util.TableInfo.Index>(0);
                final androidx.room.util.TableInfo _infoTestEntity = new androidx.room.util.TableInfo("TestEntity", _columnsTestEntity, _foreignKeysTestEntity, _indicesTestEntity);
                final androidx.room.util.TableInfo _existingTestEntity = androidx.room.util.TableInfo.read(_db, "TestEntity");
                // Any difference in columns, types, nullability, keys or indices fails validation,
                // with the expected and found shapes in the message.
                if (!_infoTestEntity.equals(_existingTestEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "TestEntity(com.garmin.health.database.TestEntity).\n"
                            + " Expected:\n" + _infoTestEntity + "\n"
                            + " Found:\n" + _existingTestEntity);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "058659417ccdacf94a8da994eb7dfd02", "be947baab55fa94963e5ac75faa75df6");
        final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfigBuilder = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        // The configured factory opens the file under the configured name; that name is null for
        // an in-memory database.
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfigBuilder);
    }

    @Override
    @NonNull
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only TestEntity is observed; the empty maps mean there are no FTS shadow tables and no
        // views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TestEntity");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless main-thread queries were allowed on the builder.
        super.assertNotMainThread();
        final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `TestEntity`");
            super.setTransactionSuccessful();
        } finally {
            // Always closes the transaction, even if the delete throws, before the checkpoint and
            // compaction.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
            // transaction remains open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    public List<androidx.room.migration.Migration> getAutoMigrations(
            @NonNull Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecs) {
        // No auto-migrations are declared for this schema.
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
        // The DAO interface maps to the converters of the class built in itemDao.
        _typeConvertersMap.put(ItemDao.class, TestEntityDao.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public ItemDao itemDao() {
        if (_testEntityDaoImpl != null) {
            return _testEntityDaoImpl;
        } else {
            synchronized(this) {
                // The second check under the lock keeps racing callers from each building a
                // TestEntityDao, so every caller gets the same instance.
                if(_testEntityDaoImpl == null) {
                    _testEntityDaoImpl = new TestEntityDao(this);
                }
                return _testEntityDaoImpl;
            }
        }
    }
}
