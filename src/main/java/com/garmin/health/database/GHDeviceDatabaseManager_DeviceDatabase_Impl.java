/*
 * Room database implementation behind the abstract DeviceDatabase: it declares a seven-table
 * device schema at version 13, creates or checks those tables when the file is opened, and hands
 * out seven lazily built DAOs. createOpenHelper plugs a RoomOpenHelper delegate into whatever
 * SQLite helper factory the configuration carries, so table creation, destructive drops, schema
 * validation and open callbacks all run through that delegate. The invalidation tracker watches
 * the same seven tables that clearAllTables empties. Each DAO getter caches its instance in a
 * volatile field, built under a lock on this object. The type converters each DAO implementation
 * reports are gathered for Room to check at build time.
 */
package com.garmin.health.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import com.garmin.health.ConnectionAuth;
import com.garmin.health.ConnectionAuthDaoImpl;
import com.garmin.health.DeviceFeatureDao;
import com.garmin.health.DeviceFeatureDao_Impl;
import com.garmin.health.DeviceInfoDao;
import com.garmin.health.DeviceInfoDaoImpl;
import com.garmin.health.DeviceSettingsDao;
import com.garmin.health.DeviceSettingsDaoImpl;
import com.garmin.health.DeviceXmlDao;
import com.garmin.health.DeviceXmlDaoImpl;
import com.garmin.health.KnownAddressDao;
import com.garmin.health.KnownAddressDaoImpl;
import com.garmin.health.KnownDeviceDao;
import com.garmin.health.KnownDeviceDaoImpl;

import androidx.annotation.NonNull;

import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the abstract DAO accessors and Room hooks of GHDeviceDatabaseManager.DeviceDatabase.
 * Room builds this class and passes itself to every DAO it constructs.
 */
public final class GHDeviceDatabaseManager_DeviceDatabase_Impl extends GHDeviceDatabaseManager.DeviceDatabase {
    /**
     * This field and the six below stay null until their getter first runs. They are volatile so
     * that a thread reading a non-null reference outside the lock also sees a fully constructed
     * DAO.
     */
    private volatile DeviceInfoDao _deviceInfoDao;

    private volatile ConnectionAuth.ConnectionAuthDao _connectionAuthDao;

    private volatile DeviceFeatureDao _deviceFeatureSupportDao;

    private volatile DeviceSettingsDao _deviceSettingsDao;

    private volatile DeviceXmlDao _deviceXmlDao;

    private volatile KnownDeviceDao _knownDeviceDao;

    private volatile KnownAddressDao _knownAddressDao;

    @Override
    @NonNull
    public androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
        // 13 is the schema version Room stores in the file. Opening a file that holds another
        // version sends Room down its migration path instead of straight to validation.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(13) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase _db) {
                // The composite key makes only the (unit_id, mac_address) pair unique, so one
                // unit_id may have rows under several addresses. IF NOT EXISTS leaves an existing
                // table untouched.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `device_info` (`unit_id` INTEGER NOT NULL, `mac_address` TEXT NOT NULL, `product_number` INTEGER NOT NULL, `device_name` TEXT NOT NULL, `firmware_version` INTEGER NOT NULL, `json_string` TEXT, `last_connected` INTEGER NOT NULL, `android_version` INTEGER NOT NULL, `categories` TEXT, `ltk` BLOB, `ediv` BLOB, `rand` BLOB, `logging_setting_dirty` INTEGER NOT NULL, PRIMARY KEY(`unit_id`, `mac_address`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `device_xml` (`unit_id` INTEGER NOT NULL, `xml_bytes` BLOB NOT NULL, `uuid` TEXT, PRIMARY KEY(`unit_id`))");
                // Keyed by mac_address alone, so a second row for the same address replaces or
                // conflicts with the first rather than adding another.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `device_feature_support` (`mac_address` TEXT NOT NULL, `unit_id` INTEGER NOT NULL, `software_version` INTEGER NOT NULL, `feature_map` TEXT, `logging_map` TEXT, `is_complete` INTEGER NOT NULL, `supports_generic_query` INTEGER NOT NULL, `hsa_supported_features` INTEGER NOT NULL, PRIMARY KEY(`mac_address`))");
                // Keyed by unit_id alone, so mac_address here is not unique and only one settings
                // row exists per unit.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `device_settings` (`unit_id` INTEGER NOT NULL, `json_string` TEXT NOT NULL, `mac_address` TEXT NOT NULL, PRIMARY KEY(`unit_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `connection_auth_details` (`connection_id` TEXT NOT NULL, `json_string` TEXT NOT NULL, PRIMARY KEY(`connection_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `known_devices` (`unit_id` INTEGER NOT NULL, `usb_id` TEXT, `json` TEXT, PRIMARY KEY(`unit_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `known_addresses` (`mac_address` TEXT NOT NULL, `unit_id` INTEGER NOT NULL, PRIMARY KEY(`mac_address`))");
                // Room's bookkeeping table holds a single fixed-id row. INSERT OR REPLACE keeps it
                // at one row however often this runs. The stored hash must match the identity hash
                // passed to RoomOpenHelper below, or Room refuses the file at open.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9ec0240145ef4d44d921c8767ac5414b')");
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase _db) {
                // The validation below declares no foreign keys, so the drop order carries no
                // dependency.
                _db.execSQL("DROP TABLE IF EXISTS `device_info`");
                _db.execSQL("DROP TABLE IF EXISTS `device_xml`");
                _db.execSQL("DROP TABLE IF EXISTS `device_feature_support`");
                _db.execSQL("DROP TABLE IF EXISTS `device_settings`");
                _db.execSQL("DROP TABLE IF EXISTS `connection_auth_details`");
                _db.execSQL("DROP TABLE IF EXISTS `known_devices`");
                _db.execSQL("DROP TABLE IF EXISTS `known_addresses`");
                // mCallbacks is null when the builder registered none. Each registered callback is
                // told after all seven tables are gone.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase _db) {
                // Runs only for a freshly created file, after createAllTables, so callbacks see
                // the complete empty schema.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase _db) {
                // mDatabase and the invalidation tracker are set up before user callbacks run, so
                // a callback that queries or writes is tracked like any other access.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(@NonNull final SupportSQLiteDatabase _db) {
                // Removes Room's FTS sync triggers before migrations run, so a migration that
                // rebuilds tables is not blocked by stale triggers.
                androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(@NonNull final SupportSQLiteDatabase _db) {
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase _db) {
                // For each table an expected TableInfo is built and compared with what
                // TableInfo.read finds in the file. The first mismatch returns at once, so tables
                // after it are not checked. Column arguments are name, SQL type, NOT NULL flag,
                // 1-based primary-key position (0 for none), default value and a source marker.
                final HashMap<String, TableInfo.Column> _columnsDeviceInfo = new HashMap<String, TableInfo.Column>(13);
                // Positions 1 and 2 on unit_id and mac_address mirror PRIMARY KEY(unit_id,
                // mac_address). Listing them as 2 and 1 would fail against the created table.
                _columnsDeviceInfo.put("unit_id", new TableInfo.Column("unit_id", "INTEGER", true, 1, null, 1));
                _columnsDeviceInfo.put("mac_address", new TableInfo.Column("mac_address", "TEXT", true, 2, null, 1));
                _columnsDeviceInfo.put("product_number", new TableInfo.Column("product_number", "INTEGER", true, 0, null, 1));
                _columnsDeviceInfo.put("device_name", new TableInfo.Column("device_name", "TEXT", true, 0, null, 1));
                _columnsDeviceInfo.put("firmware_version", new TableInfo.Column("firmware_version", "INTEGER", true, 0, null, 1));
                _columnsDeviceInfo.put("json_string", new TableInfo.Column("json_string", "TEXT", false, 0, null, 1));
                _columnsDeviceInfo.put("last_connected", new TableInfo.Column("last_connected", "INTEGER", true, 0, null, 1));
                _columnsDeviceInfo.put("android_version", new TableInfo.Column("android_version", "INTEGER", true, 0, null, 1));
                _columnsDeviceInfo.put("categories", new TableInfo.Column("categories", "TEXT", false, 0, null, 1));
                _columnsDeviceInfo.put("ltk", new TableInfo.Column("ltk", "BLOB", false, 0, null, 1));
                _columnsDeviceInfo.put("ediv", new TableInfo.Column("ediv", "BLOB", false, 0, null, 1));
                _columnsDeviceInfo.put("rand", new TableInfo.Column("rand", "BLOB", false, 0, null, 1));
                _columnsDeviceInfo.put("logging_setting_dirty", new TableInfo.Column("logging_setting_dirty", "INTEGER", true, 0, null, 1));
                // Empty sets state that no foreign keys or indices are expected on this table.
                final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDeviceInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDeviceInfo = new TableInfo("device_info", _columnsDeviceInfo, _foreignKeysDeviceInfo, _indicesDeviceInfo);
                final TableInfo _existingDeviceInfo = TableInfo.read(_db, "device_info");
                // A failed result names the entity class and shows the expected and found layouts.
                // Room then aborts the open with an exception carrying this text.
                if (!_infoDeviceInfo.equals(_existingDeviceInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "device_info(com.garmin.health.database.dtos.DeviceInfoDto).\n"
                            + " Expected:\n" + _infoDeviceInfo + "\n"
                            + " Found:\n" + _existingDeviceInfo);
                }
                // Here only xml_bytes is NOT NULL besides the key, and uuid may be null, matching
                // the CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsDeviceXml = new HashMap<String, TableInfo.Column>(3);
                _columnsDeviceXml.put("unit_id", new TableInfo.Column("unit_id", "INTEGER", true, 1, null, 1));
                _columnsDeviceXml.put("xml_bytes", new TableInfo.Column("xml_bytes", "BLOB", true, 0, null, 1));
                _columnsDeviceXml.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceXml = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDeviceXml = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDeviceXml = new TableInfo("device_xml", _columnsDeviceXml, _foreignKeysDeviceXml, _indicesDeviceXml);
                final TableInfo _existingDeviceXml = TableInfo.read(_db, "device_xml");
                if (!_infoDeviceXml.equals(_existingDeviceXml)) {
                    return new RoomOpenHelper.ValidationResult(false, "device_xml(com.garmin.health.database.dtos.DeviceXmlDto).\n"
                            + " Expected:\n" + _infoDeviceXml + "\n"
                            + " Found:\n" + _existingDeviceXml);
                }
                // mac_address alone carries primary-key position 1, and unit_id is an ordinary NOT
                // NULL column.
                final HashMap<String, TableInfo.Column> _columnsDeviceFeatureSupport = new HashMap<String, TableInfo.Column>(8);
                _columnsDeviceFeatureSupport.put("mac_address", new TableInfo.Column("mac_address", "TEXT", true, 1, null, 1));
                _columnsDeviceFeatureSupport.put("unit_id", new TableInfo.Column("unit_id", "INTEGER", true, 0, null, 1));
                _columnsDeviceFeatureSupport.put("software_version", new TableInfo.Column("software_version", "INTEGER", true, 0, null, 1));
                _columnsDeviceFeatureSupport.put("feature_map", new TableInfo.Column("feature_map", "TEXT", false, 0, null, 1));
                _columnsDeviceFeatureSupport.put("logging_map", new TableInfo.Column("logging_map", "TEXT", false, 0, null, 1));
                _columnsDeviceFeatureSupport.put("is_complete", new TableInfo.Column("is_complete", "INTEGER", true, 0, null, 1));
                _columnsDeviceFeatureSupport.put("supports_generic_query", new TableInfo.Column("supports_generic_query", "INTEGER", true, 0, null, 1));
                _columnsDeviceFeatureSupport.put("hsa_supported_features", new TableInfo.Column("hsa_supported_features", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceFeatureSupport = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDeviceFeatureSupport = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDeviceFeatureSupport = new TableInfo("device_feature_support", _columnsDeviceFeatureSupport, _foreignKeysDeviceFeatureSupport, _indicesDeviceFeatureSupport);
                final TableInfo _existingDeviceFeatureSupport = TableInfo.read(_db, "device_feature_support");
                if (!_infoDeviceFeatureSupport.equals(_existingDeviceFeatureSupport)) {
                    return new RoomOpenHelper.ValidationResult(false, "device_feature_support(com.garmin.health.database.dtos.DeviceFeatureSupportDto).\n"
                            + " Expected:\n" + _infoDeviceFeatureSupport + "\n"
                            + " Found:\n" + _existingDeviceFeatureSupport);
                }
                // unit_id is the only key column, and mac_address is required but not part of the
                // key.
                final HashMap<String, TableInfo.Column> _columnsDeviceSettings = new HashMap<String, TableInfo.Column>(3);
                _columnsDeviceSettings.put("unit_id", new TableInfo.Column("unit_id", "INTEGER", true, 1, null, 1));
                _columnsDeviceSettings.put("json_string", new TableInfo.Column("json_string", "TEXT", true, 0, null, 1));
                _columnsDeviceSettings.put("mac_address", new TableInfo.Column("mac_address", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceSettings = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDeviceSettings = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDeviceSettings = new TableInfo("device_settings", _columnsDeviceSettings, _foreignKeysDeviceSettings, _indicesDeviceSettings);
                final TableInfo _existingDeviceSettings = TableInfo.read(_db, "device_settings");
                if (!_infoDeviceSettings.equals(_existingDeviceSettings)) {
                    return new RoomOpenHelper.ValidationResult(false, "device_settings(com.garmin.health.database.dtos.DeviceSettingsDto).\n"
                            + " Expected:\n" + _infoDeviceSettings + "\n"
                            + " Found:\n" + _existingDeviceSettings);
                }
                // Both columns are NOT NULL; the whole record sits in json_string under its
                // connection_id.
                final HashMap<String, TableInfo.Column> _columnsConnectionAuthDetails = new HashMap<String, TableInfo.Column>(2);
                _columnsConnectionAuthDetails.put("connection_id", new TableInfo.Column("connection_id", "TEXT", true, 1, null, 1));
                _columnsConnectionAuthDetails.put("json_string", new TableInfo.Column("json_string", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysConnectionAuthDetails = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesConnectionAuthDetails = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoConnectionAuthDetails = new TableInfo("connection_auth_details", _columnsConnectionAuthDetails, _foreignKeysConnectionAuthDetails, _indicesConnectionAuthDetails);
                final TableInfo _existingConnectionAuthDetails = TableInfo.read(_db, "connection_auth_details");
                if (!_infoConnectionAuthDetails.equals(_existingConnectionAuthDetails)) {
                    return new RoomOpenHelper.ValidationResult(false, "connection_auth_details(com.garmin.health.database.dtos.ConnectionAuthDto).\n"
                            + " Expected:\n" + _infoConnectionAuthDetails + "\n"
                            + " Found:\n" + _existingConnectionAuthDetails);
                }
                // Only the key is required; usb_id and json may both be null.
                final HashMap<String, TableInfo.Column> _columnsKnownDevices = new HashMap<String, TableInfo.Column>(3);
                _columnsKnownDevices.put("unit_id", new TableInfo.Column("unit_id", "INTEGER", true, 1, null, 1));
                _columnsKnownDevices.put("usb_id", new TableInfo.Column("usb_id", "TEXT", false, 0, null, 1));
                _columnsKnownDevices.put("json", new TableInfo.Column("json", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysKnownDevices = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesKnownDevices = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoKnownDevices = new TableInfo("known_devices", _columnsKnownDevices, _foreignKeysKnownDevices, _indicesKnownDevices);
                final TableInfo _existingKnownDevices = TableInfo.read(_db, "known_devices");
                if (!_infoKnownDevices.equals(_existingKnownDevices)) {
                    return new RoomOpenHelper.ValidationResult(false, "known_devices(com.garmin.health.database.dtos.KnownDeviceDto).\n"
                            + " Expected:\n" + _infoKnownDevices + "\n"
                            + " Found:\n" + _existingKnownDevices);
                }
                // Maps each address to one unit_id; the address is the key, so an address maps to
                // at most one unit.
                final HashMap<String, TableInfo.Column> _columnsKnownAddresses = new HashMap<String, TableInfo.Column>(2);
                _columnsKnownAddresses.put("mac_address", new TableInfo.Column("mac_address", "TEXT", true, 1, null, 1));
                _columnsKnownAddresses.put("unit_id", new TableInfo.Column("unit_id", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysKnownAddresses = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesKnownAddresses = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoKnownAddresses = new TableInfo("known_addresses", _columnsKnownAddresses, _foreignKeysKnownAddresses, _indicesKnownAddresses);
                final TableInfo _existingKnownAddresses = TableInfo.read(_db, "known_addresses");
                if (!_infoKnownAddresses.equals(_existingKnownAddresses)) {
                    return new RoomOpenHelper.ValidationResult(false, "known_addresses(com.garmin.health.database.dtos.KnownAddressDto).\n"
                            + " Expected:\n" + _infoKnownAddresses + "\n"
                            + " Found:\n" + _existingKnownAddresses);
                }
                // Reached only when all seven tables match exactly.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "9ec0240145ef4d44d921c8767ac5414b", "b641574999351351c311d6d15f186def");
        final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqBuilder = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        // The factory from the configuration decides which SQLite implementation opens the file.
        // This class only supplies the name and the callback.
        final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqBuilder);
        return _helper;
    }

    @Override
    @NonNull
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the schema has no FTS shadow tables and no views.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // These names must match the SQL table names exactly. Observers learn of writes only to
        // tables listed here.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "device_info","device_xml","device_feature_support","device_settings","connection_auth_details","known_devices","known_addresses");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All seven deletes share one transaction, so other readers never see a half-cleared
            // database.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `device_info`");
            _db.execSQL("DELETE FROM `device_xml`");
            _db.execSQL("DELETE FROM `device_feature_support`");
            _db.execSQL("DELETE FROM `device_settings`");
            _db.execSQL("DELETE FROM `connection_auth_details`");
            _db.execSQL("DELETE FROM `known_devices`");
            _db.execSQL("DELETE FROM `known_addresses`");
            super.setTransactionSuccessful();
        } finally {
            // If any delete threw, setTransactionSuccessful was skipped and ending the transaction
            // rolls every delete back.
            super.endTransaction();
            // A FULL checkpoint copies the write-ahead log into the main file before VACUUM. The
            // cursor is closed at once because only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction. When the caller still holds an outer
            // transaction, the file is left uncompacted.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public DeviceInfoDao getDeviceInfoDao() {
        // Double-checked locking: the unlocked read serves the common case without contention.
        if (_deviceInfoDao != null) {
            return _deviceInfoDao;
        } else {
            synchronized(this) {
                // Checking again under the lock means two threads that both saw null still build
                // only one DAO, and both receive the same instance.
                if(_deviceInfoDao == null) {
                    _deviceInfoDao = new DeviceInfoDaoImpl(this);
                }
                return _deviceInfoDao;
            }
        }
    }

    @Override
    public ConnectionAuth.ConnectionAuthDao getConnectionAuthDao() {
        // Same lazy, locked construction as getDeviceInfoDao. Each DAO is created once per
        // database object and bound to it.
        if (_connectionAuthDao != null) {
            return _connectionAuthDao;
        } else {
            synchronized(this) {
                if(_connectionAuthDao == null) {
                    _connectionAuthDao = new ConnectionAuthDaoImpl(this);
                }
                return _connectionAuthDao;
            }
        }
    }

    @Override
    public DeviceFeatureDao getFeatureSupportDao() {
        if (_deviceFeatureSupportDao != null) {
            return _deviceFeatureSupportDao;
        } else {
            synchronized(this) {
                if(_deviceFeatureSupportDao == null) {
                    // Built through DeviceFeatureDao_Impl, and cached in _deviceFeatureSupportDao
                    // like the other DAOs.
                    _deviceFeatureSupportDao = new DeviceFeatureDao_Impl(this);
                }
                return _deviceFeatureSupportDao;
            }
        }
    }

    @Override
    public DeviceSettingsDao getDeviceSettingsDao() {
        if (_deviceSettingsDao != null) {
            return _deviceSettingsDao;
        } else {
            synchronized(this) {
                if(_deviceSettingsDao == null) {
                    _deviceSettingsDao = new DeviceSettingsDaoImpl(this);
                }
                return _deviceSettingsDao;
            }
        }
    }

    @Override
    public DeviceXmlDao getDeviceXmlDao() {
        if (_deviceXmlDao != null) {
            return _deviceXmlDao;
        } else {
            synchronized(this) {
                if(_deviceXmlDao == null) {
                    _deviceXmlDao = new DeviceXmlDaoImpl(this);
                }
                return _deviceXmlDao;
            }
        }
    }

    /**
     * This getter and knownAddressDao below follow the same once-per-database caching pattern.
     */
    @Override
    public KnownDeviceDao knownDeviceDao() {
        if (_knownDeviceDao != null) {
            return _knownDeviceDao;
        } else {
            synchronized(this) {
                if(_knownDeviceDao == null) {
                    _knownDeviceDao = new KnownDeviceDaoImpl(this);
                }
                return _knownDeviceDao;
            }
        }
    }

    @Override
    public KnownAddressDao knownAddressDao() {
        if (_knownAddressDao != null) {
            return _knownAddressDao;
        } else {
            synchronized(this) {
                if(_knownAddressDao == null) {
                    _knownAddressDao = new KnownAddressDaoImpl(this);
                }
                return _knownAddressDao;
            }
        }
    }

    @Override
    @NonNull
    public List<androidx.room.migration.Migration> getAutoMigrations(@NonNull final Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecs) {
        // No auto migrations are declared, so Room gets none from this method.
        final List<androidx.room.migration.Migration> _autoMigrations = new ArrayList<androidx.room.migration.Migration>();
        return _autoMigrations;
    }

    @Override
    @NonNull
    public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No AutoMigrationSpec classes are required, consistent with the empty auto migration list
        // above.
        final Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    @NonNull
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the converter classes its implementation reports through its
        // own static method. Room checks that every listed converter was supplied to the builder.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(DeviceInfoDao.class, DeviceInfoDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(DeviceXmlDao.class, DeviceXmlDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(DeviceFeatureDao.class, DeviceFeatureDao_Impl.getDependencies());
        _typeConvertersMap.put(DeviceSettingsDao.class, DeviceSettingsDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(ConnectionAuth.ConnectionAuthDao.class, ConnectionAuthDaoImpl.requiredConverters());
        _typeConvertersMap.put(KnownDeviceDao.class, KnownDeviceDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(KnownAddressDao.class, KnownAddressDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
