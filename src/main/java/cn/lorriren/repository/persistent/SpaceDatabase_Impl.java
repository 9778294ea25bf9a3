package cn.lorriren.repository.persistent;

import android.content.Context;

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
 * The space database at version 206, written the way AppDatabase_Impl is: the tables of the DAOs
 * that SpaceDatabase hands out, created, dropped and validated here; older files come up through
 * SpaceDbMigrationHelper.
 */
public final class SpaceDatabase_Impl extends SpaceDatabase {
    public volatile AssetCleanReservedDao _assetCleanReservedDao;
    public volatile TagDao _tagDao;
    public volatile SyncActionDao _syncActionDao;
    public volatile CvRecordDao _cvRecordDao;

    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(206) {
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The same statement as the 204-to-205 migration, so new and migrated files agree.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbAssetCleanReserved` (`md5` TEXT NOT NULL, `path` TEXT NOT NULL, PRIMARY KEY(`md5`, `path`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbTag` (`tag_id` INTEGER NOT NULL, `name` TEXT, `type` INTEGER NOT NULL, PRIMARY KEY(`tag_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbSyncAction` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sync` INTEGER NOT NULL, `action` TEXT, `params` TEXT, `createdAt` INTEGER NOT NULL, `operateSize` INTEGER NOT NULL)");
                // The same statement as the 205-to-206 migration.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbCvRecord` (`assetId` TEXT NOT NULL, `isBitmapDecodeNull` INTEGER NOT NULL, `isPorn` INTEGER NOT NULL, `isSimilarity` INTEGER NOT NULL, `cloudFaceVersion` INTEGER NOT NULL, `cloudOcrVersion` INTEGER NOT NULL, `localFaceVersion` INTEGER NOT NULL, `localC1Version` INTEGER NOT NULL, `similarityRecognized` INTEGER, PRIMARY KEY(`assetId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a3b7c0d9e1f24a5b8c6d7e8f90a1b2c3')");
            }

            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `DbAssetCleanReserved`");
                _db.execSQL("DROP TABLE IF EXISTS `DbTag`");
                _db.execSQL("DROP TABLE IF EXISTS `DbSyncAction`");
                _db.execSQL("DROP TABLE IF EXISTS `DbCvRecord`");
                if (SpaceDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback callback : SpaceDatabase_Impl.this.mCallbacks) {
                        callback.onDestructiveMigration(_db);
                    }
                }
            }

            public void onCreate(SupportSQLiteDatabase _db) {
                if (SpaceDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback callback : SpaceDatabase_Impl.this.mCallbacks) {
                        callback.onCreate(_db);
                    }
                }
            }

            public void onOpen(SupportSQLiteDatabase _db) {
                SpaceDatabase_Impl.this.mDatabase = _db;
                SpaceDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (SpaceDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback callback : SpaceDatabase_Impl.this.mCallbacks) {
                        callback.onOpen(_db);
                    }
                }
            }

            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columns = new HashMap<>(2);
                _columns.put("md5", new TableInfo.Column("md5", "TEXT", true, 1, null, 1));
                _columns.put("path", new TableInfo.Column("path", "TEXT", true, 2, null, 1));
                TableInfo _info = new TableInfo("DbAssetCleanReserved", _columns, new HashSet<>(0), new HashSet<>(0));
                TableInfo _existing = TableInfo.read(_db, "DbAssetCleanReserved");
                if (!_info.equals(_existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "DbAssetCleanReserved(cn.lorriren.repository.persistent.DbAssetCleanReserved).\n Expected:\n"
                            + _info + "\n Found:\n" + _existing);
                }
                HashMap<String, TableInfo.Column> _columnsDbTag = new HashMap<>(3);
                _columnsDbTag.put("tag_id", new TableInfo.Column("tag_id", "INTEGER", true, 1, null, 1));
                _columnsDbTag.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsDbTag.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                TableInfo _infoDbTag = new TableInfo("DbTag", _columnsDbTag, new HashSet<>(0), new HashSet<>(0));
                TableInfo _existingDbTag = TableInfo.read(_db, "DbTag");
                if (!_infoDbTag.equals(_existingDbTag)) {
                    return new RoomOpenHelper.ValidationResult(false, "DbTag(cn.lorriren.repository.persistent.DbTag).\n Expected:\n"
                            + _infoDbTag + "\n Found:\n" + _existingDbTag);
                }
                HashMap<String, TableInfo.Column> _columnsDbSyncAction = new HashMap<>(6);
                _columnsDbSyncAction.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsDbSyncAction.put("sync", new TableInfo.Column("sync", "INTEGER", true, 0, null, 1));
                _columnsDbSyncAction.put("action", new TableInfo.Column("action", "TEXT", false, 0, null, 1));
                _columnsDbSyncAction.put("params", new TableInfo.Column("params", "TEXT", false, 0, null, 1));
                _columnsDbSyncAction.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
                _columnsDbSyncAction.put("operateSize", new TableInfo.Column("operateSize", "INTEGER", true, 0, null, 1));
                TableInfo _infoDbSyncAction = new TableInfo("DbSyncAction", _columnsDbSyncAction, new HashSet<>(0), new HashSet<>(0));
                TableInfo _existingDbSyncAction = TableInfo.read(_db, "DbSyncAction");
                if (!_infoDbSyncAction.equals(_existingDbSyncAction)) {
                    return new RoomOpenHelper.ValidationResult(false, "DbSyncAction(cn.lorriren.repository.persistent.DbSyncAction).\n Expected:\n"
                            + _infoDbSyncAction + "\n Found:\n" + _existingDbSyncAction);
                }
                HashMap<String, TableInfo.Column> _columnsDbCvRecord = new HashMap<>(9);
                _columnsDbCvRecord.put("assetId", new TableInfo.Column("assetId", "TEXT", true, 1, null, 1));
                for (String flag : new String[]{"isBitmapDecodeNull", "isPorn", "isSimilarity", "cloudFaceVersion", "cloudOcrVersion", "localFaceVersion", "localC1Version"}) {
                    _columnsDbCvRecord.put(flag, new TableInfo.Column(flag, "INTEGER", true, 0, null, 1));
                }
                _columnsDbCvRecord.put("similarityRecognized", new TableInfo.Column("similarityRecognized", "INTEGER", false, 0, null, 1));
                TableInfo _infoDbCvRecord = new TableInfo("DbCvRecord", _columnsDbCvRecord, new HashSet<>(0), new HashSet<>(0));
                TableInfo _existingDbCvRecord = TableInfo.read(_db, "DbCvRecord");
                if (_infoDbCvRecord.equals(_existingDbCvRecord)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "DbCvRecord(cn.lorriren.repository.persistent.DbCvRecord).\n Expected:\n"
                        + _infoDbCvRecord + "\n Found:\n" + _existingDbCvRecord);
            }
        }, "a3b7c0d9e1f24a5b8c6d7e8f90a1b2c3", "5d1e0c7b9a8f4e3d2c1b0a9f8e7d6c5b");
        Context context = config.context;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(context).name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    public InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "DbAssetCleanReserved", "DbTag", "DbSyncAction", "DbCvRecord");
    }

    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `DbAssetCleanReserved`");
            _db.execSQL("DELETE FROM `DbTag`");
            _db.execSQL("DELETE FROM `DbSyncAction`");
            _db.execSQL("DELETE FROM `DbCvRecord`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    public AssetCleanReservedDao assetCleanReservedDao() {
        if (this._assetCleanReservedDao != null) {
            return this._assetCleanReservedDao;
        }
        synchronized (this) {
            if (this._assetCleanReservedDao == null) {
                this._assetCleanReservedDao = new AssetCleanReservedDao_Impl(this);
            }
            return this._assetCleanReservedDao;
        }
    }

    public TagDao tagDao() {
        if (this._tagDao != null) {
            return this._tagDao;
        }
        synchronized (this) {
            if (this._tagDao == null) {
                this._tagDao = new TagDao_Impl(this);
            }
            return this._tagDao;
        }
    }

    public SyncActionDao syncActionDao() {
        if (this._syncActionDao != null) {
            return this._syncActionDao;
        }
        synchronized (this) {
            if (this._syncActionDao == null) {
                this._syncActionDao = new SyncActionDao_Impl(this);
            }
            return this._syncActionDao;
        }
    }

    public CvRecordDao cvRecordDao() {
        if (this._cvRecordDao != null) {
            return this._cvRecordDao;
        }
        synchronized (this) {
            if (this._cvRecordDao == null) {
                this._cvRecordDao = new CvRecordDao_Impl(this);
            }
            return this._cvRecordDao;
        }
    }

    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(AssetCleanReservedDao.class, AssetCleanReservedDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(TagDao.class, TagDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(SyncActionDao.class, SyncActionDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(CvRecordDao.class, CvRecordDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
