/*
 * Describes four tables to Room and connects that schema to the SQLite open helper.
 * createOpenHelper wraps a delegate in RoomOpenHelper; the delegate creates, drops and validates
 * the tables and passes create, open and destructive-migration events on to the callbacks in
 * mCallbacks. onOpen stores the opened database in mDatabase and starts the invalidation tracker,
 * which watches the table names listed in createInvalidationTracker. clearAllTables empties the
 * same four tables, and the DAO getters bind their DAOs to this database so their queries use this
 * helper.
 */
package cn.lorriren.repository.persistent;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Database holding four tables (DbFileAssetMap, DbGlobalBackupState, DbGlobalDownloadState,
 * DbSynoRioTemplateUploadState). Its three DAOs are created lazily and at most once.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each DAO field stays null until its getter first runs. Because the field is volatile, the
     * getter's unlocked null check sees an instance that another thread has already stored.
     */
    public volatile FileAssetDao _fileAssetDao;
    public volatile GlobalStateDao _globalStateDao;
    public volatile SynoRioStateDao _synoRioStateDao;

    /**
     * Builds the helper that opens the database file. The Room delegate below is wrapped in
     * RoomOpenHelper, which becomes the SQLite callback, and the configured factory creates the
     * helper from it. If config.context is null, it throws IllegalArgumentException after the
     * delegate is built but before any helper is made.
     */
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // 12 is the schema version handed to the delegate. The first of the two strings after the
        // delegate is the same value that createAllTables writes into room_master_table, so if the
        // schema changes, that row literal and this argument must change together.
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(12) {
            // Builds every table and the index. IF NOT EXISTS makes a statement do nothing when
            // its table already exists. The column lists here must agree exactly with the
            // TableInfo built in onValidateSchema, or validation fails on open.
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbFileAssetMap` (`filePath` TEXT NOT NULL, `assetUid` TEXT, `crc` INTEGER, `size` INTEGER NOT NULL, `isExists` INTEGER NOT NULL, `checkStatusAt` INTEGER NOT NULL, `importAt` INTEGER NOT NULL, `mediaStoreId` INTEGER NOT NULL, PRIMARY KEY(`filePath`))");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DbFileAssetMap_filePath` ON `DbFileAssetMap` (`filePath`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbGlobalBackupState` (`spaceId` INTEGER NOT NULL, `remain` INTEGER NOT NULL, `error` INTEGER NOT NULL, `state` INTEGER NOT NULL, `holdReason` INTEGER NOT NULL, `errorStatus` INTEGER NOT NULL, PRIMARY KEY(`spaceId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbGlobalDownloadState` (`spaceId` INTEGER NOT NULL, `remain` INTEGER NOT NULL, `error` INTEGER NOT NULL, `state` INTEGER NOT NULL, PRIMARY KEY(`spaceId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbSynoRioTemplateUploadState` (`templateId` TEXT NOT NULL, `agreeUploading` INTEGER NOT NULL, PRIMARY KEY(`templateId`))");
                // INSERT OR REPLACE with a fixed id overwrites the one identity row instead of
                // failing when it already exists, so the table never holds more than that single
                // row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4597f2daf056bbaff83e336ec2603418')");
            }

            // Drops the four data tables but keeps room_master_table, then reports a destructive
            // migration to each callback in list order. When mCallbacks is null, the null check
            // skips notification.
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `DbFileAssetMap`");
                _db.execSQL("DROP TABLE IF EXISTS `DbGlobalBackupState`");
                _db.execSQL("DROP TABLE IF EXISTS `DbGlobalDownloadState`");
                _db.execSQL("DROP TABLE IF EXISTS `DbSynoRioTemplateUploadState`");
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Does no work of its own besides passing the creation event to each registered
            // callback in list order.
            public void onCreate(SupportSQLiteDatabase _db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // mDatabase is set first, so the invalidation tracker setup and every onOpen callback
            // can already reach the open database through this instance.
            public void onOpen(SupportSQLiteDatabase _db) {
                AppDatabase_Impl.this.mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Removes FTS sync triggers before a migration runs. onPostMigrate below adds nothing
            // back.
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Checks the tables in the order DbFileAssetMap, DbGlobalBackupState,
            // DbGlobalDownloadState, DbSynoRioTemplateUploadState, comparing each expected
            // TableInfo with what TableInfo.read finds in the file. Each match nests the next
            // check, so the first table that differs ends the method: it returns false with a
            // message naming that entity class and showing the Expected and Found descriptions,
            // and later tables are never read. It returns true with a null message only when all
            // four match.
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columnsDbFileAssetMap = new HashMap(8);
                // The third Column argument marks NOT NULL and the fourth gives the primary-key
                // position. filePath gets true and 1 as the sole key, while assetUid and crc get
                // false and 0, matching their nullable columns in the CREATE statement.
                _columnsDbFileAssetMap.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 1, null, 1));
                _columnsDbFileAssetMap.put("assetUid", new TableInfo.Column("assetUid", "TEXT", false, 0, null, 1));
                _columnsDbFileAssetMap.put("crc", new TableInfo.Column("crc", "INTEGER", false, 0, null, 1));
                _columnsDbFileAssetMap.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
                _columnsDbFileAssetMap.put("isExists", new TableInfo.Column("isExists", "INTEGER", true, 0, null, 1));
                _columnsDbFileAssetMap.put("checkStatusAt", new TableInfo.Column("checkStatusAt", "INTEGER", true, 0, null, 1));
                _columnsDbFileAssetMap.put("importAt", new TableInfo.Column("importAt", "INTEGER", true, 0, null, 1));
                _columnsDbFileAssetMap.put("mediaStoreId", new TableInfo.Column("mediaStoreId", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysDbFileAssetMap = new HashSet(0);
                HashSet<TableInfo.Index> _indicesDbFileAssetMap = new HashSet(1);
                // Because TableInfo equality includes indices, this entry has to match the index
                // created in createAllTables by name, non-unique flag and column list.
                _indicesDbFileAssetMap.add(new TableInfo.Index("index_DbFileAssetMap_filePath", false, Arrays.asList("filePath")));
                TableInfo _infoDbFileAssetMap = new TableInfo("DbFileAssetMap", _columnsDbFileAssetMap, _foreignKeysDbFileAssetMap, _indicesDbFileAssetMap);
                TableInfo _existingDbFileAssetMap = TableInfo.read(_db, "DbFileAssetMap");
                if (_infoDbFileAssetMap.equals(_existingDbFileAssetMap)) {
                    HashMap<String, TableInfo.Column> _columnsDbGlobalBackupState = new HashMap(6);
                    _columnsDbGlobalBackupState.put("spaceId", new TableInfo.Column("spaceId", "INTEGER", true, 1, null, 1));
                    _columnsDbGlobalBackupState.put("remain", new TableInfo.Column("remain", "INTEGER", true, 0, null, 1));
                    _columnsDbGlobalBackupState.put("error", new TableInfo.Column("error", "INTEGER", true, 0, null, 1));
                    _columnsDbGlobalBackupState.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
                    _columnsDbGlobalBackupState.put("holdReason", new TableInfo.Column("holdReason", "INTEGER", true, 0, null, 1));
                    _columnsDbGlobalBackupState.put("errorStatus", new TableInfo.Column("errorStatus", "INTEGER", true, 0, null, 1));
                    HashSet _foreignKeysDbGlobalBackupState = new HashSet(0);
                    HashSet<TableInfo.Index> _indicesDbGlobalBackupState = new HashSet(0);
                    TableInfo _infoDbGlobalBackupState = new TableInfo("DbGlobalBackupState", _columnsDbGlobalBackupState, _foreignKeysDbGlobalBackupState, _indicesDbGlobalBackupState);
                    TableInfo _existingDbGlobalBackupState = TableInfo.read(_db, "DbGlobalBackupState");
                    if (_infoDbGlobalBackupState.equals(_existingDbGlobalBackupState)) {
                        HashMap<String, TableInfo.Column> _columnsDbGlobalDownloadState = new HashMap(4);
                        _columnsDbGlobalDownloadState.put("spaceId", new TableInfo.Column("spaceId", "INTEGER", true, 1, null, 1));
                        _columnsDbGlobalDownloadState.put("remain", new TableInfo.Column("remain", "INTEGER", true, 0, null, 1));
                        _columnsDbGlobalDownloadState.put("error", new TableInfo.Column("error", "INTEGER", true, 0, null, 1));
                        _columnsDbGlobalDownloadState.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
                        HashSet _foreignKeysDbGlobalDownloadState = new HashSet(0);
                        HashSet<TableInfo.Index> _indicesDbGlobalDownloadState = new HashSet(0);
                        TableInfo _infoDbGlobalDownloadState = new TableInfo("DbGlobalDownloadState", _columnsDbGlobalDownloadState, _foreignKeysDbGlobalDownloadState, _indicesDbGlobalDownloadState);
                        TableInfo _existingDbGlobalDownloadState = TableInfo.read(_db, "DbGlobalDownloadState");
                        if (_infoDbGlobalDownloadState.equals(_existingDbGlobalDownloadState)) {
                            HashMap<String, TableInfo.Column> _columnsDbSynoRioTemplateUploadState = new HashMap(2);
                            _columnsDbSynoRioTemplateUploadState.put("templateId", new TableInfo.Column("templateId", "TEXT", true, 1, null, 1));
                            _columnsDbSynoRioTemplateUploadState.put("agreeUploading", new TableInfo.Column("agreeUploading", "INTEGER", true, 0, null, 1));
                            HashSet _foreignKeysDbSynoRioTemplateUploadState = new HashSet(0);
                            HashSet<TableInfo.Index> _indicesDbSynoRioTemplateUploadState = new HashSet(0);
                            TableInfo _infoDbSynoRioTemplateUploadState = new TableInfo("DbSynoRioTemplateUploadState", _columnsDbSynoRioTemplateUploadState, _foreignKeysDbSynoRioTemplateUploadState, _indicesDbSynoRioTemplateUploadState);
                            TableInfo _existingDbSynoRioTemplateUploadState = TableInfo.read(_db, "DbSynoRioTemplateUploadState");
                            if (_infoDbSynoRioTemplateUploadState.equals(_existingDbSynoRioTemplateUploadState)) {
                                return new RoomOpenHelper.ValidationResult(true, null);
                            }
                            StringBuilder sb = new StringBuilder();
                            sb.append("DbSynoRioTemplateUploadState(cn.lorriren.repository.persistent.DbSynoRioTemplateUploadState).\n Expected:\n");
                            sb.append(_infoDbSynoRioTemplateUploadState);
                            sb.append("\n Found:\n");
                            sb.append(_existingDbSynoRioTemplateUploadState);
                            return new RoomOpenHelper.ValidationResult(false, sb.toString());
                        }
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("DbGlobalDownloadState(cn.lorriren.repository.persistent.DbGlobalDownloadState).\n Expected:\n");
                        sb2.append(_infoDbGlobalDownloadState);
                        sb2.append("\n Found:\n");
                        sb2.append(_existingDbGlobalDownloadState);
                        return new RoomOpenHelper.ValidationResult(false, sb2.toString());
                    }
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append("DbGlobalBackupState(cn.lorriren.repository.persistent.DbGlobalBackupState).\n Expected:\n");
                    sb3.append(_infoDbGlobalBackupState);
                    sb3.append("\n Found:\n");
                    sb3.append(_existingDbGlobalBackupState);
                    return new RoomOpenHelper.ValidationResult(false, sb3.toString());
                }
                StringBuilder sb4 = new StringBuilder();
                sb4.append("DbFileAssetMap(cn.lorriren.repository.persistent.DbFileAssetMap).\n Expected:\n");
                sb4.append(_infoDbFileAssetMap);
                sb4.append("\n Found:\n");
                sb4.append(_existingDbFileAssetMap);
                return new RoomOpenHelper.ValidationResult(false, sb4.toString());
            }
        }, "4597f2daf056bbaff83e336ec2603418", "590a1aec7df7b5633d68570607b31cdd");
        Context context = config.context;
        String name = config.name;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The RoomOpenHelper built above is installed as the SQLite callback, so creating,
        // upgrading and opening the file all go through the delegate's hooks.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    /**
     * The two empty maps mean no shadow tables and no views are tracked. Only these four table
     * names can trigger change notifications to observers.
     */
    public InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "DbFileAssetMap", "DbGlobalBackupState", "DbGlobalDownloadState", "DbSynoRioTemplateUploadState");
    }

    /**
     * Must not run on the main thread. All four DELETEs share one transaction, so if one fails,
     * the rows already deleted are rolled back with it.
     */
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `DbFileAssetMap`");
            _db.execSQL("DELETE FROM `DbGlobalBackupState`");
            _db.execSQL("DELETE FROM `DbGlobalDownloadState`");
            _db.execSQL("DELETE FROM `DbSynoRioTemplateUploadState`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in the finally block, even after a failed DELETE. A FULL WAL checkpoint copies
            // logged changes back into the main database file before the VACUUM below.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction. When clearAllTables is called inside an
            // outer transaction, endTransaction leaves that outer one open, so the file is not
            // compacted.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Uses double-checked creation. An existing DAO is returned without locking, and the second
     * null check inside synchronized(this) stops two threads that both saw null from each building
     * an instance.
     */
    public FileAssetDao fileAssetDao() {
        FileAssetDao fileAssetDao;
        if (this._fileAssetDao != null) {
            return this._fileAssetDao;
        }
        synchronized (this) {
            if (this._fileAssetDao == null) {
                this._fileAssetDao = new FileAssetDao_Impl(this);
            }
            fileAssetDao = this._fileAssetDao;
        }
        return fileAssetDao;
    }

    /**
     * Uses the same pattern as fileAssetDao on _globalStateDao. All three getters lock on this
     * same instance, so their first creations run one at a time.
     */
    public GlobalStateDao globalStateDao() {
        GlobalStateDao globalStateDao;
        if (this._globalStateDao != null) {
            return this._globalStateDao;
        }
        synchronized (this) {
            if (this._globalStateDao == null) {
                this._globalStateDao = new GlobalStateDao_Impl(this);
            }
            globalStateDao = this._globalStateDao;
        }
        return globalStateDao;
    }

    /**
     * Uses the same double-checked pattern for _synoRioStateDao.
     */
    public SynoRioStateDao synoRioStateDao() {
        SynoRioStateDao synoRioStateDao;
        if (this._synoRioStateDao != null) {
            return this._synoRioStateDao;
        }
        synchronized (this) {
            if (this._synoRioStateDao == null) {
                this._synoRioStateDao = new SynoRioStateDao_Impl(this);
            }
            synoRioStateDao = this._synoRioStateDao;
        }
        return synoRioStateDao;
    }

    /**
     * Pairs each DAO interface with the converter classes its implementation reports as required.
     * The map always has exactly these three keys.
     */
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap();
        _typeConvertersMap.put(FileAssetDao.class, FileAssetDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(GlobalStateDao.class, GlobalStateDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(SynoRioStateDao.class, SynoRioStateDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
