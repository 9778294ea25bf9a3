/*
 * Tests per-space Room databases opened through SpaceDatabaseModule. They check reserved asset
 * records, tags, sync actions and post tasks, and that a hand-built version 204 file migrates to
 * the current schema. Each test uses its own space id. The first test shows that two spaces opened
 * from one module do not see each other's rows. Database work goes through RoomThread.off, whose
 * return value is whatever the lambda returns, so results can be asserted outside it. Every
 * database is closed in a finally block so the next test starts from its own file.
 */
package cn.lorriren.repository.persistent;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.space.SpaceContext;
import cn.lorriren.repository.persistent.space.PostTaskRepoImpl;
import module.provider.PostTask;

@RunWith(RobolectricTestRunner.class)
public class SpaceDatabaseTest {
    /**
     * The Robolectric application, used as the Context that every SpaceDatabaseModule here opens
     * its files with.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a reserved-asset row from just md5 and path; the first test and the migration test
     * both use it.
     */
    private static DbAssetCleanReserved row(String md5, String path) {
        DbAssetCleanReserved row = new DbAssetCleanReserved();
        row.md5 = md5;
        row.path = path;
        return row;
    }

    @Test
    public void theModuleOpensOneDatabaseASpaceThatStoresReservedAssets() throws Exception {
        SpaceDatabaseModule module = new SpaceDatabaseModule(context);
        // One MY space with id 0 and one SHARE space with id 42, both from the same module, so the
        // isolation check below compares two separate databases.
        SpaceDatabase mine = module.provideSpaceDatabase(new SpaceContext(0L, 1L, SpaceContext.SpaceType.MY));
        SpaceDatabase shared = module.provideSpaceDatabase(new SpaceContext(42L, 1L, SpaceContext.SpaceType.SHARE));
        try {
            AssetCleanReservedDao dao = mine.assetCleanReservedDao();
            off(() -> {
                // Two rows share md5 m1 but differ in path. The record call then repeats the pair
                // (m1, /a.jpg), and the count below stays at 2, so a repeated pair adds no row.
                dao.recordAll(Arrays.asList(row("m1", "/a.jpg"), row("m1", "/b.jpg")));
                dao.record(row("m1", "/a.jpg"));
                return null;
            });
            List<DbAssetCleanReserved> rows = off(dao::getRecord);
            assertEquals(2, rows.size());
            // recordChange emits a row count, and blockingFirst waits for its first emission; 2
            // matches the rows written above.
            assertEquals(Integer.valueOf(2), off(() -> dao.recordChange().blockingFirst()));
            // The shared space's table is empty although the same calls filled mine's, so rows do
            // not leak between space databases.
            assertTrue(off(() -> shared.assetCleanReservedDao().getRecord()).isEmpty());
        } finally {
            mine.close();
            shared.close();
        }
    }

    private static DbTag tag(long id, String name, int type) {
        DbTag tag = new DbTag();
        tag.tag_id = id;
        tag.name = name;
        tag.type = type;
        return tag;
    }

    @Test
    public void tagsKeepTheirFirstNameUntilUpdatedAndGoByType() throws Exception {
        SpaceDatabase db = new SpaceDatabaseModule(context).provideSpaceDatabase(new SpaceContext(3L, 1L, SpaceContext.SpaceType.SHARE));
        try {
            TagDao tags = db.tagDao();
            List<DbTag> found = off(() -> {
                tags.insert(Arrays.asList(tag(1L, "beach", 1), tag(2L, "cat", 2)));
                // A second insert for tag_id 1 with a new name; the next line shows that "beach"
                // is still stored.
                tags.insert(tag(1L, "sea", 1));
                assertEquals("beach", tags.getTag(1L).name);
                tags.update(Arrays.asList(tag(1L, "sea", 1)));
                // deleteTags(2) matches type 2, not tag id 2, and returns the number of rows
                // removed: only "cat" has type 2, so the result is 1.
                assertEquals(1, tags.deleteTags(2));
                // Asks for ids 1, 2 and 1. Id 2 was just deleted and id 1 is repeated, yet only
                // one row comes back, so a repeated id yields one row.
                return tags.getTags(new long[]{1L, 2L, 1L});
            });
            assertEquals(1, found.size());
            assertEquals("sea", found.get(0).name);
        } finally {
            db.close();
        }
    }

    /**
     * operateSize is fixed at 3 so the info returned by getInfoThenDelete can be compared with a
     * known value.
     */
    private static DbSyncAction action(String name, long createdAt) {
        DbSyncAction action = new DbSyncAction();
        action.action = name;
        action.createdAt = createdAt;
        action.operateSize = 3;
        return action;
    }

    @Test
    public void syncActionsAreNumberedAndTakenNewestFirst() throws Exception {
        SpaceDatabase db = new SpaceDatabaseModule(context).provideSpaceDatabase(new SpaceContext(4L, 1L, SpaceContext.SpaceType.SHARE));
        try {
            SyncActionDao actions = db.syncActionDao();
            off(() -> {
                // "delete" is inserted second and has the larger createdAt (20 against 10); the
                // next lines expect it at ids.get(0).
                actions.insert(action("upload", 10L), action("delete", 20L));
                List<Long> ids = actions.getIds(5);
                assertEquals(2, ids.size());
                assertEquals("delete", actions.getById(ids.get(0)).action);
                // Compares with a new DbSimpleSyncActionInfo, so the check relies on that type
                // comparing by value.
                assertEquals(new DbSimpleSyncActionInfo("delete", 3), actions.getInfoThenDelete(ids.get(0)));
                // After the delete only the older "upload" id is left, and asking for up to 5 ids
                // returns just that one.
                assertEquals(Arrays.asList(ids.get(1)), actions.getIds(5));
                return null;
            });
        } finally {
            db.close();
        }
    }

    /**
     * Varies only id, state and type; the other constructor arguments are fixed filler that the
     * test never reads back.
     */
    private static PostTask postTask(long id, int state, int type) {
        return new PostTask(id, state, 0, "", 0L, 6L, new ArrayList<>(), "", 1L, type, 0L, false, "", 0, 0);
    }

    @Test
    public void postTasksKeepTheirTypeAndIdleOnesGoByState() throws Exception {
        SpaceDatabase db = new SpaceDatabaseModule(context).provideSpaceDatabase(new SpaceContext(6L, 1L, SpaceContext.SpaceType.SHARE));
        try {
            PostTaskRepoImpl tasks = new PostTaskRepoImpl(db);
            List<PostTask> idle = off(() -> {
                tasks.saveTask(postTask(1L, 0, 1));
                tasks.saveTask(postTask(2L, 3, 0));
                return tasks.getIdleTasks();
            });
            assertEquals(1, idle.size());
            assertEquals(1L, idle.get(0).getId());
            assertEquals(1, idle.get(0).getType());
        } finally {
            db.close();
        }
    }

    @Test
    public void version204MigratesToTheCurrentSchema() throws Exception {
        SpaceContext space = new SpaceContext(7L, 1L, SpaceContext.SpaceType.SHARE);
        // The file name must be the one the module opens for this space; under any other name the
        // module would open a separate file and no migration would run.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("space_" + space.getName() + ".db"), null);
        old.execSQL("CREATE TABLE IF NOT EXISTS `DbPhotoLibWhiteList` (`key` TEXT NOT NULL, `type` INTEGER NOT NULL, `showInLib` INTEGER NOT NULL, PRIMARY KEY(`key`))");
        old.execSQL("CREATE TABLE IF NOT EXISTS `DbCvRecord` (`assetId` TEXT NOT NULL, `isBitmapDecodeNull` INTEGER NOT NULL, `isPorn` INTEGER NOT NULL, `isSimilarity` INTEGER NOT NULL, `cloudFaceVersion` INTEGER NOT NULL, `cloudOcrVersion` INTEGER NOT NULL, `localFaceVersion` INTEGER NOT NULL, `localC1Version` INTEGER NOT NULL, PRIMARY KEY(`assetId`))");
        old.execSQL("CREATE TABLE IF NOT EXISTS `DbTag` (`tag_id` INTEGER NOT NULL, `name` TEXT, `type` INTEGER NOT NULL, PRIMARY KEY(`tag_id`))");
        old.execSQL("CREATE TABLE IF NOT EXISTS `DbSyncAction` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sync` INTEGER NOT NULL, `action` TEXT, `params` TEXT, `createdAt` INTEGER NOT NULL, `operateSize` INTEGER NOT NULL)");
        // The space tables stood long before 204: 201 to 202 altered DbSpace and created DbAutoShareSubject.
        old.execSQL("CREATE TABLE IF NOT EXISTS `DbSpace` (`id` INTEGER NOT NULL, `ownerId` INTEGER NOT NULL, `name` TEXT NOT NULL, `nickName` TEXT NOT NULL, `level` INTEGER NOT NULL, `type` INTEGER NOT NULL, `avatarUrl` TEXT, `createdAt` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `members` INTEGER NOT NULL, `assetsSize` INTEGER NOT NULL, `pin` INTEGER NOT NULL, `pinAt` INTEGER NOT NULL, `mute` INTEGER NOT NULL, `unread` INTEGER NOT NULL, `unreadAll` INTEGER NOT NULL, `quota` INTEGER NOT NULL, `usage` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `permissionAddActivity` INTEGER NOT NULL, `joinApplyPermission` INTEGER NOT NULL, `previewAssets` TEXT, PRIMARY KEY(`id`))");
        old.execSQL("CREATE TABLE IF NOT EXISTS `DbSpaceActivity` (`id` INTEGER NOT NULL, `creatorId` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `type` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `tagId` INTEGER NOT NULL, `likes` TEXT, `caption` TEXT NOT NULL, PRIMARY KEY(`id`))");
        old.execSQL("CREATE TABLE IF NOT EXISTS `DbActivityAsset` (`activityId` INTEGER NOT NULL, `cloudId` INTEGER NOT NULL, `assetId` TEXT, `index` INTEGER NOT NULL, PRIMARY KEY(`activityId`, `cloudId`))");
        old.execSQL("CREATE TABLE IF NOT EXISTS `DbSpaceComment` (`id` INTEGER NOT NULL, `activityId` INTEGER NOT NULL, `spaceId` INTEGER NOT NULL, `creatorId` INTEGER NOT NULL, `content` TEXT NOT NULL, `replyTo` INTEGER, PRIMARY KEY(`id`))");
        old.execSQL("CREATE TABLE IF NOT EXISTS `DbAutoShareSubject` (`toSpaceId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `idLong` INTEGER NOT NULL, `idStr` TEXT NOT NULL, PRIMARY KEY(`toSpaceId`, `type`, `idLong`, `idStr`))");
        old.execSQL("CREATE TABLE IF NOT EXISTS `DbPostTask` (`id` INTEGER NOT NULL, `state` INTEGER NOT NULL, `fromSpace` INTEGER NOT NULL, `toSpace` INTEGER NOT NULL, `totalAssets` TEXT NOT NULL, `caption` TEXT NOT NULL, `publisherId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `useMobile` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        old.execSQL("CREATE TABLE IF NOT EXISTS `DbMoment` (`id` TEXT NOT NULL, `assets` TEXT, `assetsPath` TEXT, `priority` INTEGER NOT NULL, `assetOrderBy` INTEGER NOT NULL, `cover` TEXT, `coverPath` TEXT, `title` TEXT, `briefTitle` TEXT, `type` INTEGER NOT NULL, `subTitle` TEXT, `updateTime` INTEGER NOT NULL, `lastedContentTime` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `composeType` TEXT, `country` TEXT, `province` TEXT, `city` TEXT, `person` TEXT, `version` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        old.execSQL("CREATE TABLE DbImportedPath (filePath TEXT NOT NULL, PRIMARY KEY(filePath)) ");
        // Seeds a DbCvRecord row with key 'a' so the query at the end can show whether it
        // survived.
        old.execSQL("INSERT INTO DbCvRecord VALUES ('a', 0, 0, 0, 1, 1, 1, 1)");
        // Sets SQLite's user_version to 204, which is the version Room reads to choose the
        // migrations to run.
        old.setVersion(204);
        // The file is closed before the module reopens it for migration.
        old.close();

        SpaceDatabase migrated = new SpaceDatabaseModule(context).provideSpaceDatabase(space);
        try {
            off(() -> {
                // The reserved-asset table is not created in the 204 schema above, so this write
                // only works if migration added it.
                migrated.assetCleanReservedDao().record(row("m2", "/c.jpg"));
                return null;
            });
            assertEquals("/c.jpg", off(() -> migrated.assetCleanReservedDao().getRecord()).get(0).path);
            // 205 to 206 recreated DbCvRecord with the similarityRecognized column, dropping old rows.
            CvRecordDao cv = migrated.cvRecordDao();
            List<DbCvRecord> records = off(() -> {
                DbCvRecord record = new DbCvRecord();
                record.assetId = "b";
                record.similarityRecognized = Boolean.TRUE;
                cv.insert(record);
                // Asks for 'a' and 'b'. Only 'b' comes back, with similarityRecognized TRUE, so
                // the seeded 'a' row is gone and the new column stores a Boolean.
                return cv.queryBatch(Arrays.asList("a", "b"));
            });
            assertEquals(1, records.size());
            assertEquals(Boolean.TRUE, records.get(0).similarityRecognized);
        } finally {
            migrated.close();
        }
    }
}
