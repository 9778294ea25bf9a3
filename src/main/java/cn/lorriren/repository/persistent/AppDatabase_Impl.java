package cn.lorriren.repository.persistent;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import o.u.n_2;
import o.u.t_2;
import o.u.v_2;
import o.u.w_2;

/**
 * Database holding four tables (DbFileAssetMap, DbGlobalBackupState, DbGlobalDownloadState,
 * DbSynoRioTemplateUploadState). Its three DAOs are created lazily and at most once.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so the unlocked first check in each DAO accessor sees a fully constructed instance
     * published by another thread.
     */
    public volatile FileAssetDao _fileAssetDao;
    public volatile GlobalStateDao _globalStateDao;
    public volatile SynoRioStateDao _synoRioStateDao;

    /**
     * Throws IllegalArgumentException when the configuration carries no context. The table SQL
     * here and the expectations in onValidateSchema must change together.
     */
    public o.w.a.c createOpenHelper(n_2 config) {
        w_2 _openCallback = new w_2(config, new w_2.a(12) {
            public void createAllTables(o.w.a.b _db) {
                // filePath is the key; only assetUid and crc may be NULL. Any change here must be
                // mirrored in the column map in onValidateSchema, or validation fails.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbFileAssetMap` (`filePath` TEXT NOT NULL, `assetUid` TEXT, `crc` INTEGER, `size` INTEGER NOT NULL, `isExists` INTEGER NOT NULL, `checkStatusAt` INTEGER NOT NULL, `importAt` INTEGER NOT NULL, `mediaStoreId` INTEGER NOT NULL, PRIMARY KEY(`filePath`))");
                // This index only repeats the primary key column, but onValidateSchema expects it.
                // Dropping it in one place without the other makes validation fail.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DbFileAssetMap_filePath` ON `DbFileAssetMap` (`filePath`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbGlobalBackupState` (`spaceId` INTEGER NOT NULL, `remain` INTEGER NOT NULL, `error` INTEGER NOT NULL, `state` INTEGER NOT NULL, `holdReason` INTEGER NOT NULL, `errorStatus` INTEGER NOT NULL, PRIMARY KEY(`spaceId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbGlobalDownloadState` (`spaceId` INTEGER NOT NULL, `remain` INTEGER NOT NULL, `error` INTEGER NOT NULL, `state` INTEGER NOT NULL, PRIMARY KEY(`spaceId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbSynoRioTemplateUploadState` (`templateId` TEXT NOT NULL, `agreeUploading` INTEGER NOT NULL, PRIMARY KEY(`templateId`))");
                // The hash stored under id 42 equals the first string passed after this callback.
                // Keep both identical when the schema changes.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4597f2daf056bbaff83e336ec2603418')");
            }

            // Tables have no foreign keys, so drop order is free. Callbacks are told only after
            // all four are gone.
            public void dropAllTables(o.w.a.b _db) {
                _db.execSQL("DROP TABLE IF EXISTS `DbFileAssetMap`");
                _db.execSQL("DROP TABLE IF EXISTS `DbGlobalBackupState`");
                _db.execSQL("DROP TABLE IF EXISTS `DbGlobalDownloadState`");
                _db.execSQL("DROP TABLE IF EXISTS `DbSynoRioTemplateUploadState`");
                // mCallbacks is null when nothing was registered. Its size is read once before
                // looping.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((v_2.b) AppDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
                    }
                }
            }

            // Tables already exist by this point (createAllTables); this only notifies callbacks.
            public void onCreate(o.w.a.b _db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((v_2.b) AppDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            public void onOpen(o.w.a.b _db) {
                // The handle and the invalidation tracker are set up before any registered onOpen
                // callback runs.
                AppDatabase_Impl.this.mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((v_2.b) AppDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            public void onPreMigrate(o.w.a.b _db) {
                m.a.a.a.a.a.a.a(_db);
            }

            public void onPostMigrate(o.w.a.b _db) {
            }

            // Checks tables in a fixed order and returns at the first mismatch. The message names
            // that table with Expected and Found, and later tables are not checked. Success needs
            // all four to match.
            public w_2.b onValidateSchema(o.w.a.b _db) {
                HashMap<String, o.u.e0.c.a> _columnsDbFileAssetMap = new HashMap(8);
                // The type, NOT NULL flag and key position here must match the CREATE TABLE
                // statement above. For example, filePath is TEXT, required, and key column 1.
                _columnsDbFileAssetMap.put("filePath", new o.u.e0.c.a("filePath", "TEXT", true, 1, null, 1));
                _columnsDbFileAssetMap.put("assetUid", new o.u.e0.c.a("assetUid", "TEXT", false, 0, null, 1));
                _columnsDbFileAssetMap.put("crc", new o.u.e0.c.a("crc", "INTEGER", false, 0, null, 1));
                _columnsDbFileAssetMap.put("size", new o.u.e0.c.a("size", "INTEGER", true, 0, null, 1));
                _columnsDbFileAssetMap.put("isExists", new o.u.e0.c.a("isExists", "INTEGER", true, 0, null, 1));
                _columnsDbFileAssetMap.put("checkStatusAt", new o.u.e0.c.a("checkStatusAt", "INTEGER", true, 0, null, 1));
                _columnsDbFileAssetMap.put("importAt", new o.u.e0.c.a("importAt", "INTEGER", true, 0, null, 1));
                _columnsDbFileAssetMap.put("mediaStoreId", new o.u.e0.c.a("mediaStoreId", "INTEGER", true, 0, null, 1));
                // An empty set still takes part in the comparison, so adding a foreign key in SQL
                // alone breaks validation.
                HashSet _foreignKeysDbFileAssetMap = new HashSet(0);
                HashSet<o.u.e0.c.d> _indicesDbFileAssetMap = new HashSet(1);
                // The name and column list must equal the CREATE INDEX statement. false matches
                // its non-unique form.
                _indicesDbFileAssetMap.add(new o.u.e0.c.d("index_DbFileAssetMap_filePath", false, Arrays.asList("filePath")));
                o.u.e0.c _infoDbFileAssetMap = new o.u.e0.c("DbFileAssetMap", _columnsDbFileAssetMap, _foreignKeysDbFileAssetMap, _indicesDbFileAssetMap);
                o.u.e0.c _existingDbFileAssetMap = o.u.e0.c.a(_db, "DbFileAssetMap");
                if (_infoDbFileAssetMap.equals(_existingDbFileAssetMap)) {
                    HashMap<String, o.u.e0.c.a> _columnsDbGlobalBackupState = new HashMap(6);
                    _columnsDbGlobalBackupState.put("spaceId", new o.u.e0.c.a("spaceId", "INTEGER", true, 1, null, 1));
                    _columnsDbGlobalBackupState.put("remain", new o.u.e0.c.a("remain", "INTEGER", true, 0, null, 1));
                    _columnsDbGlobalBackupState.put("error", new o.u.e0.c.a("error", "INTEGER", true, 0, null, 1));
                    _columnsDbGlobalBackupState.put("state", new o.u.e0.c.a("state", "INTEGER", true, 0, null, 1));
                    _columnsDbGlobalBackupState.put("holdReason", new o.u.e0.c.a("holdReason", "INTEGER", true, 0, null, 1));
                    _columnsDbGlobalBackupState.put("errorStatus", new o.u.e0.c.a("errorStatus", "INTEGER", true, 0, null, 1));
                    HashSet _foreignKeysDbGlobalBackupState = new HashSet(0);
                    HashSet<o.u.e0.c.d> _indicesDbGlobalBackupState = new HashSet(0);
                    o.u.e0.c _infoDbGlobalBackupState = new o.u.e0.c("DbGlobalBackupState", _columnsDbGlobalBackupState, _foreignKeysDbGlobalBackupState, _indicesDbGlobalBackupState);
                    o.u.e0.c _existingDbGlobalBackupState = o.u.e0.c.a(_db, "DbGlobalBackupState");
                    if (_infoDbGlobalBackupState.equals(_existingDbGlobalBackupState)) {
                        HashMap<String, o.u.e0.c.a> _columnsDbGlobalDownloadState = new HashMap(4);
                        _columnsDbGlobalDownloadState.put("spaceId", new o.u.e0.c.a("spaceId", "INTEGER", true, 1, null, 1));
                        _columnsDbGlobalDownloadState.put("remain", new o.u.e0.c.a("remain", "INTEGER", true, 0, null, 1));
                        _columnsDbGlobalDownloadState.put("error", new o.u.e0.c.a("error", "INTEGER", true, 0, null, 1));
                        _columnsDbGlobalDownloadState.put("state", new o.u.e0.c.a("state", "INTEGER", true, 0, null, 1));
                        HashSet _foreignKeysDbGlobalDownloadState = new HashSet(0);
                        HashSet<o.u.e0.c.d> _indicesDbGlobalDownloadState = new HashSet(0);
                        o.u.e0.c _infoDbGlobalDownloadState = new o.u.e0.c("DbGlobalDownloadState", _columnsDbGlobalDownloadState, _foreignKeysDbGlobalDownloadState, _indicesDbGlobalDownloadState);
                        o.u.e0.c _existingDbGlobalDownloadState = o.u.e0.c.a(_db, "DbGlobalDownloadState");
                        if (_infoDbGlobalDownloadState.equals(_existingDbGlobalDownloadState)) {
                            HashMap<String, o.u.e0.c.a> _columnsDbSynoRioTemplateUploadState = new HashMap(2);
                            _columnsDbSynoRioTemplateUploadState.put("templateId", new o.u.e0.c.a("templateId", "TEXT", true, 1, null, 1));
                            _columnsDbSynoRioTemplateUploadState.put("agreeUploading", new o.u.e0.c.a("agreeUploading", "INTEGER", true, 0, null, 1));
                            HashSet _foreignKeysDbSynoRioTemplateUploadState = new HashSet(0);
                            HashSet<o.u.e0.c.d> _indicesDbSynoRioTemplateUploadState = new HashSet(0);
                            o.u.e0.c _infoDbSynoRioTemplateUploadState = new o.u.e0.c("DbSynoRioTemplateUploadState", _columnsDbSynoRioTemplateUploadState, _foreignKeysDbSynoRioTemplateUploadState, _indicesDbSynoRioTemplateUploadState);
                            o.u.e0.c _existingDbSynoRioTemplateUploadState = o.u.e0.c.a(_db, "DbSynoRioTemplateUploadState");
                            if (_infoDbSynoRioTemplateUploadState.equals(_existingDbSynoRioTemplateUploadState)) {
                                // Reached only when all four tables match.
                                return new w_2.b(true, null);
                            }
                            StringBuilder sb = new StringBuilder();
                            sb.append("DbSynoRioTemplateUploadState(cn.lorriren.repository.persistent.DbSynoRioTemplateUploadState).\n Expected:\n");
                            sb.append(_infoDbSynoRioTemplateUploadState);
                            sb.append("\n Found:\n");
                            sb.append(_existingDbSynoRioTemplateUploadState);
                            return new w_2.b(false, sb.toString());
                        }
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("DbGlobalDownloadState(cn.lorriren.repository.persistent.DbGlobalDownloadState).\n Expected:\n");
                        sb2.append(_infoDbGlobalDownloadState);
                        sb2.append("\n Found:\n");
                        sb2.append(_existingDbGlobalDownloadState);
                        return new w_2.b(false, sb2.toString());
                    }
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append("DbGlobalBackupState(cn.lorriren.repository.persistent.DbGlobalBackupState).\n Expected:\n");
                    sb3.append(_infoDbGlobalBackupState);
                    sb3.append("\n Found:\n");
                    sb3.append(_existingDbGlobalBackupState);
                    return new w_2.b(false, sb3.toString());
                }
                StringBuilder sb4 = new StringBuilder();
                sb4.append("DbFileAssetMap(cn.lorriren.repository.persistent.DbFileAssetMap).\n Expected:\n");
                sb4.append(_infoDbFileAssetMap);
                sb4.append("\n Found:\n");
                sb4.append(_existingDbFileAssetMap);
                return new w_2.b(false, sb4.toString());
            }
        }, "4597f2daf056bbaff83e336ec2603418", "590a1aec7df7b5633d68570607b31cdd");
        Context context = config.b;
        String name = config.c;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        o.w.a.c.b _sqliteConfig = new o.w.a.c.b(context, name, _openCallback, false);
        return config.a.a(_sqliteConfig);
    }

    /**
     * Lists the same four tables that createAllTables creates.
     */
    public t_2 createInvalidationTracker() {
        return new t_2(this, new HashMap(0), new HashMap(0), "DbFileAssetMap", "DbGlobalBackupState", "DbGlobalDownloadState", "DbSynoRioTemplateUploadState");
    }

    /**
     * Refuses to run on the main thread. Rows in all four tables are deleted in one transaction,
     * so either all are cleared or none are; the tables themselves remain.
     */
    public void clearAllTables() {
        super.assertNotMainThread();
        o.w.a.b _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `DbFileAssetMap`");
            _db.execSQL("DELETE FROM `DbGlobalBackupState`");
            _db.execSQL("DELETE FROM `DbGlobalDownloadState`");
            _db.execSQL("DELETE FROM `DbSynoRioTemplateUploadState`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally, even if a DELETE threw. VACUUM is skipped while an outer
            // transaction is still open, because SQLite rejects VACUUM inside a transaction.
            _db.d("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Double-checked locking: the fast path avoids the lock, and the second check under the lock
     * keeps it to one FileAssetDao_Impl per database.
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
     * Same once-only lazy creation as fileAssetDao.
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
     * Same once-only lazy creation as fileAssetDao.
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
     * Maps each DAO interface to the converters its implementation asks for. All three are
     * included even when their lists are empty.
     */
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap();
        _typeConvertersMap.put(FileAssetDao.class, FileAssetDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(GlobalStateDao.class, GlobalStateDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(SynoRioStateDao.class, SynoRioStateDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
