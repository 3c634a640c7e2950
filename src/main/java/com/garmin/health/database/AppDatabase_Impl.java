package com.garmin.health.database;

import androidx.room.e2_2;
import androidx.room.l0_2;
import androidx.room.n_2;

import com.garmin.health.ItemDao;
import com.garmin.health.TestEntityDao;

import h.o0_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room-backed store holding the single TestEntity table. Its columns have to stay identical in
 * createAllTables, onValidateSchema, createInvalidationTracker and clearAllTables.
 */
@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so the unlocked read in getTestEntityDao sees a fully constructed DAO.
     */
    private volatile ItemDao _testEntityDaoImpl;

    @Override
    @o0_2
    public w6.e_2 createOpenHelper(@o0_2 n_2 configuration) {
        final e2_2 _openCallback = new e2_2(configuration, new e2_2.b_2(1) {
            @Override
            public void createAllTables(@o0_2 w6.d_2 _db) {
                // Composite key: a row is identified by the pair (id1, id2), so one id1 may repeat
                // with different id2 values. Every column is NOT NULL.
                _db.A1("CREATE TABLE IF NOT EXISTS `TestEntity` (`id1` INTEGER NOT NULL, `id2` INTEGER NOT NULL, `col1` TEXT NOT NULL, `col2` INTEGER NOT NULL, `col3` REAL NOT NULL, `col4` INTEGER NOT NULL, `col5` INTEGER NOT NULL, PRIMARY KEY(`id1`, `id2`))");
                _db.A1("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Same hash string as the first literal passed after this callback. Change both
                // together.
                _db.A1("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '058659417ccdacf94a8da994eb7dfd02')");
            }

            @Override
            public void dropAllTables(@o0_2 w6.d_2 _db) {
                // room_master_table is kept. Callbacks are told only after the table is gone.
                _db.A1("DROP TABLE IF EXISTS `TestEntity`");
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).b(_db);
                    }
                }
            }

            @Override
            public void onCreate(@o0_2 w6.d_2 _db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void onOpen(@o0_2 w6.d_2 _db) {
                // Assigned before tracker setup and callbacks so that both see the open
                // connection.
                AppDatabase_Impl.this.mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).c(_db);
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
                // Capacity 7 matches the 7 columns. The fourth argument is each column's position
                // in the primary key: id1 is 1, id2 is 2, matching PRIMARY KEY(`id1`, `id2`), and
                // every other column is 0. Reordering the key in only one place makes the two
                // definitions disagree.
                final HashMap<String, t6.g_2.a_2> _columnsTestEntity = new HashMap<String, t6.g_2.a_2>(7);
                _columnsTestEntity.put("id1", new t6.g_2.a_2("id1", "INTEGER", true, 1, null, 1));
                _columnsTestEntity.put("id2", new t6.g_2.a_2("id2", "INTEGER", true, 2, null, 1));
                _columnsTestEntity.put("col1", new t6.g_2.a_2("col1", "TEXT", true, 0, null, 1));
                _columnsTestEntity.put("col2", new t6.g_2.a_2("col2", "INTEGER", true, 0, null, 1));
                _columnsTestEntity.put("col3", new t6.g_2.a_2("col3", "REAL", true, 0, null, 1));
                _columnsTestEntity.put("col4", new t6.g_2.a_2("col4", "INTEGER", true, 0, null, 1));
                _columnsTestEntity.put("col5", new t6.g_2.a_2("col5", "INTEGER", true, 0, null, 1));
                final HashSet<t6.g_2.d_2> _foreignKeysTestEntity = new HashSet<t6.g_2.d_2>(0);
                final HashSet<t6.g_2.f_2> _indicesTestEntity = new HashSet<t6.g_2.f_2>(0);
                final t6.g_2 _infoTestEntity = new t6.g_2("TestEntity", _columnsTestEntity, _foreignKeysTestEntity, _indicesTestEntity);
                final t6.g_2 _existingTestEntity = t6.g_2.a(_db, "TestEntity");
                // A mismatch returns false, with the expected and found layouts in the message.
                if (!_infoTestEntity.equals(_existingTestEntity)) {
                    return new e2_2.c_2(false, "TestEntity(com.garmin.health.database.TestEntity).\n"
                            + " Expected:\n" + _infoTestEntity + "\n"
                            + " Found:\n" + _existingTestEntity);
                }
                return new e2_2.c_2(true, null);
            }
        }, "058659417ccdacf94a8da994eb7dfd02", "be947baab55fa94963e5ac75faa75df6");
        final w6.e_2.b_2 _sqliteConfigBuilder = w6.e_2.b_2.a(configuration.a).d(configuration.b).c(_openCallback).b();
        return configuration.c.a(_sqliteConfigBuilder);
    }

    @Override
    @o0_2
    public l0_2 createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new l0_2(this, _shadowTablesMap, _viewTables, "TestEntity");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final w6.d_2 _db = super.getOpenHelper().c1();
        try {
            // The DELETE runs in a transaction, and endTransaction in finally closes it even on
            // failure. VACUUM comes only after that because SQLite rejects VACUUM inside a
            // transaction.
            super.beginTransaction();
            _db.A1("DELETE FROM `TestEntity`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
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
        // The DAO interface maps to the converters of the class built in getTestEntityDao.
        _typeConvertersMap.put(ItemDao.class, TestEntityDao.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public ItemDao getTestEntityDao() {
        // Double-checked locking gives at most one TestEntityDao per database object.
        if (_testEntityDaoImpl != null) {
            return _testEntityDaoImpl;
        } else {
            synchronized(this) {
                if(_testEntityDaoImpl == null) {
                    _testEntityDaoImpl = new TestEntityDao(this);
                }
                return _testEntityDaoImpl;
            }
        }
    }
}
