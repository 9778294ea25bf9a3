/*
 * Implements SpaceDatabase on Room. createOpenHelper() wires a RoomOpenHelper delegate that
 * creates, drops, opens and validates the schema, and hands that callback to the configured SQLite
 * open helper factory. The invalidation tracker is built over the table names listed in
 * createInvalidationTracker(). clearAllTables() empties the tables in one transaction before
 * compacting the file. Each DAO getter builds its DAO on first use and then returns the same
 * instance, so every caller of one database shares one DAO of each kind.
 */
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

import cn.lorriren.repository.persistent.space.ActivityAssetDao;
import cn.lorriren.repository.persistent.space.ActivityAssetDao_Impl;
import cn.lorriren.repository.persistent.space.PostTaskDao;
import cn.lorriren.repository.persistent.space.PostTaskDao_Impl;
import cn.lorriren.repository.persistent.space.ShortcutDao;
import cn.lorriren.repository.persistent.space.ShortcutDao_Impl;
import cn.lorriren.repository.persistent.space.SpaceActivityDao;
import cn.lorriren.repository.persistent.space.SpaceActivityDao_Impl;
import cn.lorriren.repository.persistent.space.SpaceCommentDao;
import cn.lorriren.repository.persistent.space.SpaceCommentDao_Impl;
import cn.lorriren.repository.persistent.space.SpaceDao;
import cn.lorriren.repository.persistent.space.SpaceDao_Impl;
import cn.lorriren.repository.persistent.space.SpaceMemberDao;
import cn.lorriren.repository.persistent.space.SpaceMemberDao_Impl;

/**
 * The space database at version 206, written the way AppDatabase_Impl is: the tables of the DAOs
 * that SpaceDatabase hands out, created, dropped and validated here; older files come up through
 * SpaceDbMigrationHelper.
 */
public final class SpaceDatabase_Impl extends SpaceDatabase {
    /**
     * Filled lazily by the getters below; volatile, so a thread that sees a non-null reference in
     * the unlocked first check also sees a fully built DAO.
     */
    public volatile AssetCleanReservedDao _assetCleanReservedDao;
    public volatile TagDao _tagDao;
    public volatile SyncActionDao _syncActionDao;
    public volatile CvRecordDao _cvRecordDao;
    public volatile AutoShareDao _autoShareDao;
    public volatile SpaceDao _spaceDao;
    public volatile SpaceActivityDao _spaceActivityDao;
    public volatile ActivityAssetDao _activityAssetDao;
    public volatile SpaceCommentDao _spaceCommentDao;
    public volatile PostTaskDao _postTaskDao;
    public volatile ImportedPathDao _importedPathDao;
    public volatile AssetExtraDao _assetExtraDao;
    public volatile UserStateDao _userStateDao;
    public volatile SpaceMemberDao _spaceMemberDao;
    public volatile FaceDao _faceDao;
    public volatile FaceClusterRelationDao _faceClusterRelationDao;
    public volatile SimilarityDao _similarityDao;
    public volatile MomentDao _momentDao;
    public volatile ClusterDao _clusterDao;
    public volatile PeopleMarkDao _peopleMarkDao;
    public volatile SearchIndexDao _searchIndexDao;
    public volatile ShortcutDao _shortcutDao;
    public volatile DownloadDao _downloadDao;

    /**
     * Room calls this while building the database. The helper it returns opens the file named in
     * the configuration and routes create, upgrade and open events to the delegate below.
     */
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // This version is compared with the version stored in the file on open. A new file goes
        // through createAllTables and onCreate, and an older one through the migrations in the
        // configuration. When no migration covers the gap, Room uses dropAllTables and recreates
        // the schema only if the configuration allows destructive migration; otherwise opening
        // fails.
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(206) {
            // Every statement uses IF NOT EXISTS, so a file that already holds some tables does
            // not fail here; for the tables that onValidateSchema checks, these statements must
            // match what it expects.
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The same statement as the 204-to-205 migration, so new and migrated files agree.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbAssetCleanReserved` (`md5` TEXT NOT NULL, `path` TEXT NOT NULL, PRIMARY KEY(`md5`, `path`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbTag` (`tag_id` INTEGER NOT NULL, `name` TEXT, `type` INTEGER NOT NULL, PRIMARY KEY(`tag_id`))");
                // AUTOINCREMENT keeps ids increasing and never reuses the id of a deleted action.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbSyncAction` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sync` INTEGER NOT NULL, `action` TEXT, `params` TEXT, `createdAt` INTEGER NOT NULL, `operateSize` INTEGER NOT NULL)");
                // The same statement as the 205-to-206 migration.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbCvRecord` (`assetId` TEXT NOT NULL, `isBitmapDecodeNull` INTEGER NOT NULL, `isPorn` INTEGER NOT NULL, `isSimilarity` INTEGER NOT NULL, `cloudFaceVersion` INTEGER NOT NULL, `cloudOcrVersion` INTEGER NOT NULL, `localFaceVersion` INTEGER NOT NULL, `localC1Version` INTEGER NOT NULL, `similarityRecognized` INTEGER, PRIMARY KEY(`assetId`))");
                // One row per key, so storing a key again needs a replace or an update rather than
                // a plain insert.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbUserState` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbSpaceMember` (`userId` INTEGER NOT NULL, `nickname` TEXT NOT NULL, `level` INTEGER NOT NULL, `avatarFid` TEXT NOT NULL, `createAt` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `membership` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbAlbum` (`id` INTEGER NOT NULL, `name` TEXT, `type` INTEGER NOT NULL, `coverMd5` TEXT, `createdAt` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, `ownerId` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // avatarUrl and previewAssets are the only nullable columns of DbSpace.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbSpace` (`id` INTEGER NOT NULL, `ownerId` INTEGER NOT NULL, `name` TEXT NOT NULL, `nickName` TEXT NOT NULL, `level` INTEGER NOT NULL, `type` INTEGER NOT NULL, `avatarUrl` TEXT, `createdAt` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `members` INTEGER NOT NULL, `assetsSize` INTEGER NOT NULL, `pin` INTEGER NOT NULL, `pinAt` INTEGER NOT NULL, `mute` INTEGER NOT NULL, `unread` INTEGER NOT NULL, `unreadAll` INTEGER NOT NULL, `quota` INTEGER NOT NULL, `usage` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `permissionAddActivity` INTEGER NOT NULL, `joinApplyPermission` INTEGER NOT NULL, `previewAssets` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbSpaceActivity` (`id` INTEGER NOT NULL, `creatorId` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `type` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `tagId` INTEGER NOT NULL, `likes` TEXT, `caption` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // Keyed by the pair activityId and cloudId, so a cloud asset appears at most once
                // per activity; the index column is quoted because INDEX is an SQL keyword.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbActivityAsset` (`activityId` INTEGER NOT NULL, `cloudId` INTEGER NOT NULL, `assetId` TEXT, `index` INTEGER NOT NULL, PRIMARY KEY(`activityId`, `cloudId`))");
                // replyTo is the only nullable column of DbSpaceComment.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbSpaceComment` (`id` INTEGER NOT NULL, `activityId` INTEGER NOT NULL, `spaceId` INTEGER NOT NULL, `creatorId` INTEGER NOT NULL, `content` TEXT NOT NULL, `replyTo` INTEGER, PRIMARY KEY(`id`))");
                // All four columns form the key, so a row is unique only for the combination of
                // target space, type, numeric id and text id.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbAutoShareSubject` (`toSpaceId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `idLong` INTEGER NOT NULL, `idStr` TEXT NOT NULL, PRIMARY KEY(`toSpaceId`, `type`, `idLong`, `idStr`))");
                // Every DbPostTask column is NOT NULL, so a task row needs totalAssets and caption
                // text even if empty.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbPostTask` (`id` INTEGER NOT NULL, `state` INTEGER NOT NULL, `fromSpace` INTEGER NOT NULL, `toSpace` INTEGER NOT NULL, `totalAssets` TEXT NOT NULL, `caption` TEXT NOT NULL, `publisherId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `useMobile` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // The path itself is the key, so each imported path is recorded once.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbImportedPath` (`filePath` TEXT NOT NULL, PRIMARY KEY(`filePath`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbAssetExtra` (`assetId` TEXT NOT NULL, `manufacturer` TEXT, `model` TEXT, `fNumber` REAL NOT NULL, `exposureTime` TEXT, `iso` INTEGER NOT NULL, `focalLength` REAL NOT NULL, `flash` REAL NOT NULL, `creator` INTEGER NOT NULL, `sourcePath` TEXT, `cloudFaceFeatureVersion` INTEGER NOT NULL, `cloudC1Version` INTEGER NOT NULL, `cloudOcrVersion` INTEGER NOT NULL, `ocr` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `similarId` INTEGER NOT NULL, `qualityScore` REAL NOT NULL, PRIMARY KEY(`assetId`))");
                // The same statement as the migration that brought the library folders in.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbPhotoLibWhiteList` (`key` TEXT NOT NULL, `type` INTEGER NOT NULL, `showInLib` INTEGER NOT NULL, PRIMARY KEY(`key`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbAutoBackupWhiteList` (`key` TEXT NOT NULL, `autoBackup` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`key`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbFace` (`faceId` INTEGER NOT NULL, `faceFeature` BLOB, `region` TEXT, `assetId` TEXT, `videoFrame` INTEGER NOT NULL, `yaw` REAL NOT NULL, `pitch` REAL NOT NULL, `roll` REAL NOT NULL, `realFaceProb` REAL NOT NULL, `happyScore` REAL NOT NULL, `quality` REAL NOT NULL, PRIMARY KEY(`faceId`))");
                // faceId alone is the key, so each face has at most one cluster row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbFaceCluster` (`faceId` INTEGER NOT NULL, `clusterId` INTEGER NOT NULL, PRIMARY KEY(`faceId`))");
                // Matches SimilarityDao_Impl, which writes feature as a blob and reads it back
                // with getBlob.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbSimilarityFeature` (`assetId` TEXT NOT NULL, `feature` BLOB, PRIMARY KEY(`assetId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbCluster` (`id` INTEGER NOT NULL, `coverUri` TEXT, `coverAssetId` TEXT, `coverFaceId` INTEGER NOT NULL, `coverRegion` TEXT, `center` BLOB, PRIMARY KEY(`id`))");
                // The same statement as the migrations that brought the people marks in.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbPeopleMark` (`id` INTEGER NOT NULL, `name` TEXT, `coverImage` TEXT, `relation` TEXT, `status` INTEGER NOT NULL, `centers` TEXT, `clusters` TEXT, PRIMARY KEY(`id`))");
                // Holds only the id column, which is all SearchIndexDao_Impl stores or looks up.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbSearchIndex` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // The same statements as the migration that brought the assets in.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbAsset` (`uid` TEXT NOT NULL, `cloudId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `mime` INTEGER NOT NULL, `generatedAt` INTEGER NOT NULL, `orientation` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `resSize` INTEGER NOT NULL, `status` INTEGER NOT NULL, `deletedAt` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `uploadedTime` INTEGER NOT NULL, `locationId` TEXT, `tags` TEXT, `bizTags` TEXT, `importBy` INTEGER NOT NULL, `memo` TEXT, `flagBitMap` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
                // Index on generatedAt, so lookups and ordering by that column need not scan all
                // of DbAsset.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DbAsset_generatedAt` ON `DbAsset` (`generatedAt`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbLocation` (`id` TEXT NOT NULL, `country` TEXT, `province` TEXT, `city` TEXT, `district` TEXT, `street` TEXT, `business` TEXT, PRIMARY KEY(`id`))");
                // Column for column the list in MomentDao_Impl.COLUMNS; the seven NOT NULL numeric
                // columns are exactly the ones MomentDao_Impl reads with getInt or getLong.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbMoment` (`id` TEXT NOT NULL, `assets` TEXT, `assetsPath` TEXT, `priority` INTEGER NOT NULL, `assetOrderBy` INTEGER NOT NULL, `cover` TEXT, `coverPath` TEXT, `title` TEXT, `briefTitle` TEXT, `type` INTEGER NOT NULL, `subTitle` TEXT, `updateTime` INTEGER NOT NULL, `lastedContentTime` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `composeType` TEXT, `country` TEXT, `province` TEXT, `city` TEXT, `person` TEXT, `version` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // The same statement as the migration that brought the shortcuts in.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbShortcut` (`uri` TEXT NOT NULL, `type` INTEGER NOT NULL, `name` TEXT, `createTime` INTEGER NOT NULL, `idLong` INTEGER NOT NULL, `idStrList` TEXT, `idStr` TEXT, PRIMARY KEY(`uri`))");
                // The same statements as the 196-to-197 migration; the task tables are older.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbBackupItem` (`assetId` TEXT NOT NULL, `resourcePath` TEXT, `state` INTEGER NOT NULL, `errorCode` INTEGER NOT NULL, `errMsg` TEXT, PRIMARY KEY(`assetId`))");
                // Index on state, so selecting backup items by state need not scan every row.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DbBackupItem_state` ON `DbBackupItem` (`state`)");
                // AUTOINCREMENT task ids never repeat after a task is deleted; DbBackupTaskItem,
                // next, pairs a taskId with an assetId under a composite key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbBackupTask` (`taskId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `state` INTEGER NOT NULL, `reason` INTEGER NOT NULL, `event` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbBackupTaskItem` (`taskId` INTEGER NOT NULL, `assetId` TEXT NOT NULL, PRIMARY KEY(`taskId`, `assetId`))");
                // Keyed by requestId rather than assetId, which may be NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbDownloadItem` (`assetId` TEXT, `downloadId` INTEGER NOT NULL, `requestId` INTEGER NOT NULL, `sourcePath` TEXT NOT NULL, `state` INTEGER NOT NULL, `errCode` INTEGER NOT NULL, `errMsg` TEXT, PRIMARY KEY(`requestId`))");
                // Room's own bookkeeping table, whose single row, written next, holds the schema
                // identity hash.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash written here is the same string passed as the identity hash to
                // RoomOpenHelper, so a freshly created file passes Room's identity check on open;
                // a schema change needs both strings changed together.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a3b7c0d9e1f24a5b8c6d7e8f90a1b2c3')");
            }

            // Drops the entity tables but keeps room_master_table, then tells each callback that a
            // destructive migration happened; RoomOpenHelper follows this with createAllTables
            // when it recreates the schema.
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `DbAssetCleanReserved`");
                _db.execSQL("DROP TABLE IF EXISTS `DbTag`");
                _db.execSQL("DROP TABLE IF EXISTS `DbSyncAction`");
                _db.execSQL("DROP TABLE IF EXISTS `DbCvRecord`");
                _db.execSQL("DROP TABLE IF EXISTS `DbSpace`");
                _db.execSQL("DROP TABLE IF EXISTS `DbSpaceActivity`");
                _db.execSQL("DROP TABLE IF EXISTS `DbActivityAsset`");
                _db.execSQL("DROP TABLE IF EXISTS `DbSpaceComment`");
                _db.execSQL("DROP TABLE IF EXISTS `DbAutoShareSubject`");
                _db.execSQL("DROP TABLE IF EXISTS `DbPostTask`");
                _db.execSQL("DROP TABLE IF EXISTS `DbImportedPath`");
                _db.execSQL("DROP TABLE IF EXISTS `DbAssetExtra`");
                _db.execSQL("DROP TABLE IF EXISTS `DbUserState`");
                _db.execSQL("DROP TABLE IF EXISTS `DbSpaceMember`");
                _db.execSQL("DROP TABLE IF EXISTS `DbAlbum`");
                _db.execSQL("DROP TABLE IF EXISTS `DbPhotoLibWhiteList`");
                _db.execSQL("DROP TABLE IF EXISTS `DbAutoBackupWhiteList`");
                _db.execSQL("DROP TABLE IF EXISTS `DbFace`");
                _db.execSQL("DROP TABLE IF EXISTS `DbFaceCluster`");
                _db.execSQL("DROP TABLE IF EXISTS `DbSimilarityFeature`");
                _db.execSQL("DROP TABLE IF EXISTS `DbCluster`");
                _db.execSQL("DROP TABLE IF EXISTS `DbPeopleMark`");
                _db.execSQL("DROP TABLE IF EXISTS `DbSearchIndex`");
                _db.execSQL("DROP TABLE IF EXISTS `DbAsset`");
                _db.execSQL("DROP TABLE IF EXISTS `DbLocation`");
                _db.execSQL("DROP TABLE IF EXISTS `DbMoment`");
                _db.execSQL("DROP TABLE IF EXISTS `DbShortcut`");
                _db.execSQL("DROP TABLE IF EXISTS `DbBackupItem`");
                _db.execSQL("DROP TABLE IF EXISTS `DbBackupTask`");
                _db.execSQL("DROP TABLE IF EXISTS `DbBackupTaskItem`");
                _db.execSQL("DROP TABLE IF EXISTS `DbDownloadItem`");
                // mCallbacks is null when the builder registered no callbacks, hence the check
                // before each loop.
                if (SpaceDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback callback : SpaceDatabase_Impl.this.mCallbacks) {
                        callback.onDestructiveMigration(_db);
                    }
                }
            }

            // Runs after createAllTables on a new file and only forwards the event to the
            // registered callbacks.
            public void onCreate(SupportSQLiteDatabase _db) {
                if (SpaceDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback callback : SpaceDatabase_Impl.this.mCallbacks) {
                        callback.onCreate(_db);
                    }
                }
            }

            // Order matters: mDatabase and the invalidation tracker are set before any callback
            // sees the open database, so callbacks can already query or observe it.
            public void onOpen(SupportSQLiteDatabase _db) {
                SpaceDatabase_Impl.this.mDatabase = _db;
                SpaceDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (SpaceDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback callback : SpaceDatabase_Impl.this.mCallbacks) {
                        callback.onOpen(_db);
                    }
                }
            }

            // Runs before any migration step and drops Room's FTS content sync triggers from the
            // file.
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Runs after migrations to compare the file with the expected schema. It checks the
            // tables below in order and returns the first mismatch, whose message holds the
            // expected and found descriptions. Room then fails the upgrade instead of opening the
            // file.
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each Column gives the name, type, not null, primary key position (0 for none),
                // no default and a created-from value of 1; here md5 and path form a two-column
                // key in that order.
                HashMap<String, TableInfo.Column> _columns = new HashMap<>(2);
                _columns.put("md5", new TableInfo.Column("md5", "TEXT", true, 1, null, 1));
                _columns.put("path", new TableInfo.Column("path", "TEXT", true, 2, null, 1));
                TableInfo _info = new TableInfo("DbAssetCleanReserved", _columns, new HashSet<>(0), new HashSet<>(0));
                // TableInfo.read describes the table as the file holds it, for comparison with the
                // expected description.
                TableInfo _existing = TableInfo.read(_db, "DbAssetCleanReserved");
                if (!_info.equals(_existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "DbAssetCleanReserved(cn.lorriren.repository.persistent.DbAssetCleanReserved).\n Expected:\n"
                            + _info + "\n Found:\n" + _existing);
                }
                // Only tag_id carries a key position; name is expected nullable and type not null,
                // and the file must agree on both.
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
                // id carries key position 1; AUTOINCREMENT is not part of a column description, so
                // only the type, key position and not null flag are compared.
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
                // From here on the shorter check() form is used; each invalid result is returned
                // at once, so later tables are not read.
                RoomOpenHelper.ValidationResult _resultDbSpace = check(_db, "DbSpace", "id INTEGER 1 1", "ownerId INTEGER 1 0", "name TEXT 1 0", "nickName TEXT 1 0", "level INTEGER 1 0", "type INTEGER 1 0", "avatarUrl TEXT 0 0", "createdAt INTEGER 1 0", "deleted INTEGER 1 0", "members INTEGER 1 0", "assetsSize INTEGER 1 0", "pin INTEGER 1 0", "pinAt INTEGER 1 0", "mute INTEGER 1 0", "unread INTEGER 1 0", "unreadAll INTEGER 1 0", "quota INTEGER 1 0", "usage INTEGER 1 0", "updateTime INTEGER 1 0", "permissionAddActivity INTEGER 1 0", "joinApplyPermission INTEGER 1 0", "previewAssets TEXT 0 0");
                if (!_resultDbSpace.isValid) {
                    return _resultDbSpace;
                }
                RoomOpenHelper.ValidationResult _resultDbSpaceActivity = check(_db, "DbSpaceActivity", "id INTEGER 1 1", "creatorId INTEGER 1 0", "createdAt INTEGER 1 0", "type INTEGER 1 0", "deleted INTEGER 1 0", "tagId INTEGER 1 0", "likes TEXT 0 0", "caption TEXT 1 0");
                if (!_resultDbSpaceActivity.isValid) {
                    return _resultDbSpaceActivity;
                }
                // "cloudId INTEGER 1 2" means not null and second in the key after activityId.
                RoomOpenHelper.ValidationResult _resultDbActivityAsset = check(_db, "DbActivityAsset", "activityId INTEGER 1 1", "cloudId INTEGER 1 2", "assetId TEXT 0 0", "index INTEGER 1 0");
                if (!_resultDbActivityAsset.isValid) {
                    return _resultDbActivityAsset;
                }
                RoomOpenHelper.ValidationResult _resultDbSpaceComment = check(_db, "DbSpaceComment", "id INTEGER 1 1", "activityId INTEGER 1 0", "spaceId INTEGER 1 0", "creatorId INTEGER 1 0", "content TEXT 1 0", "replyTo INTEGER 0 0");
                if (!_resultDbSpaceComment.isValid) {
                    return _resultDbSpaceComment;
                }
                // The four key columns carry positions 1 to 4, the order of the PRIMARY KEY clause
                // in createAllTables.
                RoomOpenHelper.ValidationResult _resultDbAutoShareSubject = check(_db, "DbAutoShareSubject", "toSpaceId INTEGER 1 1", "type INTEGER 1 2", "idLong INTEGER 1 3", "idStr TEXT 1 4");
                if (!_resultDbAutoShareSubject.isValid) {
                    return _resultDbAutoShareSubject;
                }
                RoomOpenHelper.ValidationResult _resultDbPostTask = check(_db, "DbPostTask", "id INTEGER 1 1", "state INTEGER 1 0", "fromSpace INTEGER 1 0", "toSpace INTEGER 1 0", "totalAssets TEXT 1 0", "caption TEXT 1 0", "publisherId INTEGER 1 0", "type INTEGER 1 0", "createdAt INTEGER 1 0", "useMobile INTEGER 1 0");
                if (!_resultDbPostTask.isValid) {
                    return _resultDbPostTask;
                }
                // Expects the same twenty columns that MomentDao_Impl reads and writes, so a
                // column added there needs adding here and in createAllTables.
                RoomOpenHelper.ValidationResult _resultDbMoment = check(_db, "DbMoment", "id TEXT 1 1", "assets TEXT 0 0", "assetsPath TEXT 0 0", "priority INTEGER 1 0", "assetOrderBy INTEGER 1 0", "cover TEXT 0 0", "coverPath TEXT 0 0", "title TEXT 0 0", "briefTitle TEXT 0 0", "type INTEGER 1 0", "subTitle TEXT 0 0", "updateTime INTEGER 1 0", "lastedContentTime INTEGER 1 0", "createTime INTEGER 1 0", "composeType TEXT 0 0", "country TEXT 0 0", "province TEXT 0 0", "city TEXT 0 0", "person TEXT 0 0", "version INTEGER 1 0");
                if (!_resultDbMoment.isValid) {
                    return _resultDbMoment;
                }
                // A single key column; a file whose DbImportedPath lacks it or lets it be NULL
                // fails here.
                RoomOpenHelper.ValidationResult _resultDbImportedPath = check(_db, "DbImportedPath", "filePath TEXT 1 1");
                if (!_resultDbImportedPath.isValid) {
                    return _resultDbImportedPath;
                }
                // The last table checked, written out by hand because its seven flag columns share
                // one description.
                HashMap<String, TableInfo.Column> _columnsDbCvRecord = new HashMap<>(9);
                _columnsDbCvRecord.put("assetId", new TableInfo.Column("assetId", "TEXT", true, 1, null, 1));
                // Each of these seven columns is INTEGER, NOT NULL and outside the key.
                for (String flag : new String[]{"isBitmapDecodeNull", "isPorn", "isSimilarity", "cloudFaceVersion", "cloudOcrVersion", "localFaceVersion", "localC1Version"}) {
                    _columnsDbCvRecord.put(flag, new TableInfo.Column(flag, "INTEGER", true, 0, null, 1));
                }
                // similarityRecognized is the one nullable flag, matching its declaration without
                // NOT NULL in createAllTables.
                _columnsDbCvRecord.put("similarityRecognized", new TableInfo.Column("similarityRecognized", "INTEGER", false, 0, null, 1));
                TableInfo _infoDbCvRecord = new TableInfo("DbCvRecord", _columnsDbCvRecord, new HashSet<>(0), new HashSet<>(0));
                TableInfo _existingDbCvRecord = TableInfo.read(_db, "DbCvRecord");
                // Reaching this point means every earlier table matched, so a match here makes the
                // whole schema valid.
                if (_infoDbCvRecord.equals(_existingDbCvRecord)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "DbCvRecord(cn.lorriren.repository.persistent.DbCvRecord).\n Expected:\n"
                        + _infoDbCvRecord + "\n Found:\n" + _existingDbCvRecord);
            }
        }, "a3b7c0d9e1f24a5b8c6d7e8f90a1b2c3", "5d1e0c7b9a8f4e3d2c1b0a9f8e7d6c5b");
        // Checked after the delegate is built; a configuration without a context cannot open a
        // file.
        Context context = config.context;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The open helper gets the file name from the configuration and the RoomOpenHelper as its
        // callback, so creating, upgrading and opening that file all go through the delegate
        // above.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(context).name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    /**
     * Compares a table with the columns its entity expects, each written as "name TYPE notNull
     * primaryKeyPosition".
     */
    static RoomOpenHelper.ValidationResult check(SupportSQLiteDatabase _db, String table, String... columns) {
        // Each entry splits on single spaces, so "cloudId INTEGER 1 2" gives the name cloudId,
        // type INTEGER, not null and key position 2; a column name with a space would not parse.
        HashMap<String, TableInfo.Column> _columns = new HashMap<>(columns.length);
        for (String column : columns) {
            String[] parts = column.split(" ");
            // Any not-null flag other than "1" counts as nullable, and a non-numeric key position
            // throws NumberFormatException.
            _columns.put(parts[0], new TableInfo.Column(parts[0], parts[1], parts[2].equals("1"), Integer.parseInt(parts[3]), null, 1));
        }
        // Expects no foreign keys and no indices on the checked table.
        TableInfo _info = new TableInfo(table, _columns, new HashSet<>(0), new HashSet<>(0));
        TableInfo _existing = TableInfo.read(_db, table);
        // The message is built even when the tables match; callers read isValid before using it.
        return new RoomOpenHelper.ValidationResult(_info.equals(_existing), table + ".\n Expected:\n" + _info + "\n Found:\n" + _existing);
    }

    /**
     * The two empty maps mean no shadow tables and no views. The names that follow are the tables
     * observers can watch, so the Flowable in MomentDao_Impl depends on DbMoment being listed
     * here.
     */
    public InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "DbAssetCleanReserved", "DbTag", "DbSyncAction", "DbCvRecord", "DbSpace", "DbSpaceActivity", "DbActivityAsset", "DbSpaceComment", "DbAutoShareSubject", "DbPostTask", "DbImportedPath", "DbAssetExtra", "DbUserState", "DbSpaceMember", "DbAlbum", "DbPhotoLibWhiteList", "DbFace", "DbFaceCluster", "DbSimilarityFeature", "DbCluster", "DbPeopleMark", "DbAsset", "DbLocation", "DbMoment", "DbAutoBackupWhiteList", "DbShortcut", "DbBackupItem", "DbBackupTask", "DbBackupTaskItem", "DbDownloadItem");
    }

    /**
     * Deletes the rows of every table created in createAllTables except room_master_table, keeping
     * the schema, then compacts the file; assertNotMainThread throws when called on the main
     * thread.
     */
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The transaction goes through the RoomDatabase, so if any DELETE fails, all of them
            // roll back and every table keeps its rows.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `DbAssetCleanReserved`");
            _db.execSQL("DELETE FROM `DbTag`");
            _db.execSQL("DELETE FROM `DbSyncAction`");
            _db.execSQL("DELETE FROM `DbCvRecord`");
            _db.execSQL("DELETE FROM `DbSpace`");
            _db.execSQL("DELETE FROM `DbSpaceActivity`");
            _db.execSQL("DELETE FROM `DbActivityAsset`");
            _db.execSQL("DELETE FROM `DbSpaceComment`");
            _db.execSQL("DELETE FROM `DbAutoShareSubject`");
            _db.execSQL("DELETE FROM `DbPostTask`");
            _db.execSQL("DELETE FROM `DbImportedPath`");
            _db.execSQL("DELETE FROM `DbAssetExtra`");
            _db.execSQL("DELETE FROM `DbUserState`");
            _db.execSQL("DELETE FROM `DbSpaceMember`");
            _db.execSQL("DELETE FROM `DbAlbum`");
            _db.execSQL("DELETE FROM `DbPhotoLibWhiteList`");
            _db.execSQL("DELETE FROM `DbAutoBackupWhiteList`");
            _db.execSQL("DELETE FROM `DbFace`");
            _db.execSQL("DELETE FROM `DbFaceCluster`");
            _db.execSQL("DELETE FROM `DbSimilarityFeature`");
            _db.execSQL("DELETE FROM `DbCluster`");
            _db.execSQL("DELETE FROM `DbPeopleMark`");
            _db.execSQL("DELETE FROM `DbSearchIndex`");
            _db.execSQL("DELETE FROM `DbAsset`");
            _db.execSQL("DELETE FROM `DbLocation`");
            _db.execSQL("DELETE FROM `DbMoment`");
            _db.execSQL("DELETE FROM `DbShortcut`");
            _db.execSQL("DELETE FROM `DbBackupItem`");
            _db.execSQL("DELETE FROM `DbBackupTask`");
            _db.execSQL("DELETE FROM `DbBackupTaskItem`");
            _db.execSQL("DELETE FROM `DbDownloadItem`");
            super.setTransactionSuccessful();
        } finally {
            // These steps run even if a DELETE threw; the WAL checkpoint copies pending pages into
            // the main file before VACUUM rebuilds it.
            super.endTransaction();
            // Issued as a query whose cursor is closed at once; only its effect on the file is
            // wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while a caller still holds
            // one open around this call.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Double-checked locking: the unlocked read returns an existing DAO cheaply, and the second
     * check under the lock stops two threads that both saw null from building two instances. The
     * getters below follow the same pattern, giving one DAO of each kind per database instance.
     */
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

    /**
     * TagDao_Impl is built on the first call with this database and shared afterwards.
     */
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

    /**
     * The lock is the database object itself, which every getter here shares, so these first calls
     * wait on one another.
     */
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

    /**
     * Created at most once, even when several threads ask at the same moment.
     */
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

    public AutoShareDao autoShareDao() {
        if (this._autoShareDao != null) {
            return this._autoShareDao;
        }
        synchronized (this) {
            if (this._autoShareDao == null) {
                this._autoShareDao = new AutoShareDao_Impl(this);
            }
            return this._autoShareDao;
        }
    }

    /**
     * SpaceDao_Impl receives this database, so it works on the same file as every other DAO here.
     */
    public SpaceDao spaceDao() {
        if (this._spaceDao != null) {
            return this._spaceDao;
        }
        synchronized (this) {
            if (this._spaceDao == null) {
                this._spaceDao = new SpaceDao_Impl(this);
            }
            return this._spaceDao;
        }
    }

    public SpaceActivityDao spaceActivityDao() {
        if (this._spaceActivityDao != null) {
            return this._spaceActivityDao;
        }
        synchronized (this) {
            if (this._spaceActivityDao == null) {
                this._spaceActivityDao = new SpaceActivityDao_Impl(this);
            }
            return this._spaceActivityDao;
        }
    }

    /**
     * Built once; later calls skip the lock entirely through the volatile read.
     */
    public ActivityAssetDao activityAssetDao() {
        if (this._activityAssetDao != null) {
            return this._activityAssetDao;
        }
        synchronized (this) {
            if (this._activityAssetDao == null) {
                this._activityAssetDao = new ActivityAssetDao_Impl(this);
            }
            return this._activityAssetDao;
        }
    }

    public SpaceCommentDao spaceCommentDao() {
        if (this._spaceCommentDao != null) {
            return this._spaceCommentDao;
        }
        synchronized (this) {
            if (this._spaceCommentDao == null) {
                this._spaceCommentDao = new SpaceCommentDao_Impl(this);
            }
            return this._spaceCommentDao;
        }
    }

    /**
     * PostTaskDao_Impl is created with this database on the first call and never replaced.
     */
    public PostTaskDao postTaskDao() {
        if (this._postTaskDao != null) {
            return this._postTaskDao;
        }
        synchronized (this) {
            if (this._postTaskDao == null) {
                this._postTaskDao = new PostTaskDao_Impl(this);
            }
            return this._postTaskDao;
        }
    }

    public FaceClusterRelationDao faceClusterRelationDao() {
        if (this._faceClusterRelationDao != null) {
            return this._faceClusterRelationDao;
        }
        synchronized (this) {
            if (this._faceClusterRelationDao == null) {
                this._faceClusterRelationDao = new FaceClusterRelationDao_Impl(this);
            }
            return this._faceClusterRelationDao;
        }
    }

    /**
     * Same lazy build; ClusterDao_Impl shares this database with the face DAOs handed out here.
     */
    public ClusterDao clusterDao() {
        if (this._clusterDao != null) {
            return this._clusterDao;
        }
        synchronized (this) {
            if (this._clusterDao == null) {
                this._clusterDao = new ClusterDao_Impl(this);
            }
            return this._clusterDao;
        }
    }

    /**
     * SearchIndexDao_Impl holds only this database, so sharing one instance across callers and
     * threads adds no state.
     */
    public SearchIndexDao searchIndexDao() {
        if (this._searchIndexDao != null) {
            return this._searchIndexDao;
        }
        synchronized (this) {
            if (this._searchIndexDao == null) {
                this._searchIndexDao = new SearchIndexDao_Impl(this);
            }
            return this._searchIndexDao;
        }
    }

    /**
     * PeopleMarkRepositoryImpl calls this on every operation and, after the first call, gets the
     * cached instance without locking.
     */
    public PeopleMarkDao peopleMarkDao() {
        if (this._peopleMarkDao != null) {
            return this._peopleMarkDao;
        }
        synchronized (this) {
            if (this._peopleMarkDao == null) {
                this._peopleMarkDao = new PeopleMarkDao_Impl(this);
            }
            return this._peopleMarkDao;
        }
    }

    /**
     * Sharing one SimilarityDao_Impl also shares its single DataConverter among all callers.
     */
    public SimilarityDao similarityDao() {
        if (this._similarityDao != null) {
            return this._similarityDao;
        }
        synchronized (this) {
            if (this._similarityDao == null) {
                this._similarityDao = new SimilarityDao_Impl(this);
            }
            return this._similarityDao;
        }
    }

    public FaceDao faceDao() {
        if (this._faceDao != null) {
            return this._faceDao;
        }
        synchronized (this) {
            if (this._faceDao == null) {
                this._faceDao = new FaceDao_Impl(this);
            }
            return this._faceDao;
        }
    }

    /**
     * The imported path DAO follows the same once-only build as the other getters.
     */
    public ImportedPathDao importedPathDao() {
        if (this._importedPathDao != null) {
            return this._importedPathDao;
        }
        synchronized (this) {
            if (this._importedPathDao == null) {
                this._importedPathDao = new ImportedPathDao_Impl(this);
            }
            return this._importedPathDao;
        }
    }

    /**
     * Room checks this map against the converters given to the builder. Each listed DAO supplies
     * its own list, and MomentDao_Impl's is empty, so it needs none. The map is rebuilt on every
     * call.
     */
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(AssetCleanReservedDao.class, AssetCleanReservedDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(TagDao.class, TagDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(SyncActionDao.class, SyncActionDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(CvRecordDao.class, CvRecordDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(AutoShareDao.class, AutoShareDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(SpaceDao.class, SpaceDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(SpaceActivityDao.class, SpaceActivityDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(ActivityAssetDao.class, ActivityAssetDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(SpaceCommentDao.class, SpaceCommentDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(PostTaskDao.class, PostTaskDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(ImportedPathDao.class, ImportedPathDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(MomentDao.class, MomentDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(ShortcutDao.class, ShortcutDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(DownloadDao.class, DownloadDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    public AssetExtraDao assetExtraDao() {
        if (this._assetExtraDao != null) {
            return this._assetExtraDao;
        }
        synchronized (this) {
            if (this._assetExtraDao == null) {
                this._assetExtraDao = new AssetExtraDao_Impl(this);
            }
            return this._assetExtraDao;
        }
    }

    /**
     * UserStateDao_Impl is created on first use with this database.
     */
    public UserStateDao userStateDao() {
        if (this._userStateDao != null) {
            return this._userStateDao;
        }
        synchronized (this) {
            if (this._userStateDao == null) {
                this._userStateDao = new UserStateDao_Impl(this);
            }
            return this._userStateDao;
        }
    }

    public SpaceMemberDao spaceMemberDao() {
        if (this._spaceMemberDao != null) {
            return this._spaceMemberDao;
        }
        synchronized (this) {
            if (this._spaceMemberDao == null) {
                this._spaceMemberDao = new SpaceMemberDao_Impl(this);
            }
            return this._spaceMemberDao;
        }
    }

    /**
     * One MomentDao_Impl per database means one insertion adapter, with its INSERT statement,
     * shared by all callers.
     */
    public MomentDao momentDao() {
        if (this._momentDao != null) {
            return this._momentDao;
        }
        synchronized (this) {
            if (this._momentDao == null) {
                this._momentDao = new MomentDao_Impl(this);
            }
            return this._momentDao;
        }
    }

    public ShortcutDao shortcutDao() {
        if (this._shortcutDao != null) {
            return this._shortcutDao;
        }
        synchronized (this) {
            if (this._shortcutDao == null) {
                this._shortcutDao = new ShortcutDao_Impl(this);
            }
            return this._shortcutDao;
        }
    }

    /**
     * The last lazily built DAO, created with this database like the others.
     */
    public DownloadDao downloadDao() {
        if (this._downloadDao != null) {
            return this._downloadDao;
        }
        synchronized (this) {
            if (this._downloadDao == null) {
                this._downloadDao = new DownloadDao_Impl(this);
            }
            return this._downloadDao;
        }
    }
}
