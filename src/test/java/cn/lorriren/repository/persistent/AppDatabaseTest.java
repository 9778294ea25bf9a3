/*
 * Tests the app-wide AppDatabase: backup and download states keyed by space id, the map from path
 * to file with its exists flag, template upload consent, and migration from a version 11 file. The
 * first two tests share an in-memory database that is opened before and closed after each test.
 * The migration test writes a version 11 schema with plain SQLite and closes it. It then opens the
 * same file through Room with the helper's migrations and reads a row back.
 */
package cn.lorriren.repository.persistent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.lorriren.domain.core.entity.GlobalBackupState;
import cn.lorriren.domain.core.entity.GlobalDownloadState;
import cn.lorriren.domain.core.entity.LocalFileAsset;
import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    /**
     * Rebuilt by open and closed by close for each test, so no rows carry over between tests.
     */
    private AppDatabase db;

    @Before
    public void open() {
        Context context = RuntimeEnvironment.getApplication();
        // Nothing is written to disk, and allowMainThreadQueries lets these tests call
        // repositories directly on Robolectric's main thread without RoomThread.
        db = Room.inMemoryDatabaseBuilder(context, AppDatabase.class).allowMainThreadQueries().build();
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void backupAndDownloadStatesAreKeptPerSpace() {
        GlobalStateRepositoryImpl repository = new GlobalStateRepositoryImpl(db);
        // Subscribed before any insert, so the first count describes the empty table.
        TestObserver<Integer> backupCounts = repository.backupStateChange().test();
        backupCounts.awaitCount(1); // the first count comes from the query executor

        // Space 7 is written twice. The second write replaces the first, which leaves one row per
        // space.
        GlobalBackupState state = new GlobalBackupState(7L, 2, 10, 1, 3, GlobalBackupState.ERROR_EXCEED_QUOTA);
        repository.insertBackupState(state);
        repository.insertBackupState(new GlobalBackupState(7L, 1, 9, 0, 0, GlobalBackupState.ERROR_NORMAL));
        repository.insertDownloadState(new GlobalDownloadState(7L, 1, 4, 0));
        repository.insertBackupState(new GlobalBackupState(8L, 1, 1, 0, 0, GlobalBackupState.ERROR_NORMAL));

        // Inserts for spaces 7, 7 and 8 leave 2 rows, and the row for space 7 holds the later
        // values.
        assertEquals(2, repository.getBackupStates().size());
        assertTrue(repository.getBackupStates().contains(new GlobalBackupState(7L, 1, 9, 0, 0, GlobalBackupState.ERROR_NORMAL)));
        assertEquals(Arrays.asList(new GlobalDownloadState(7L, 1, 4, 0)), repository.getDownloadState());

        // Removes both the backup row and the download row of space 7, while the backup row of
        // space 8 stays; that gives 1 and empty.
        repository.deleteStateBySpaceId(7L);
        assertEquals(1, repository.getBackupStates().size());
        assertTrue(repository.getDownloadState().isEmpty());
        // Only the first emission, 0 from the empty table, is asserted; later emissions are not
        // checked.
        assertEquals(Integer.valueOf(0), backupCounts.values().get(0));
        backupCounts.dispose();
    }

    @Test
    public void fileMapsAndTemplateConsentStoreAndQuery() {
        PathMd5RepositoryImpl files = new PathMd5RepositoryImpl(db);
        LocalFileAsset a = new LocalFileAsset("/a.jpg", "m1", 5L, 10L, true, 1L, 2L, 3L);
        files.insert(a);
        // The second file is stored with a null crc, and getCrc returns null below rather than a
        // default value.
        files.insert(new LocalFileAsset("/b.jpg", "m2", null, 20L, true, 1L, 2L, 4L));
        assertEquals(a, files.getByPath("/a.jpg"));
        // /c.jpg was never stored, so a batch of three paths returns two rows.
        assertEquals(2, files.getBatch(Arrays.asList("/a.jpg", "/b.jpg", "/c.jpg")).size());
        assertNull(files.getByPath("/b.jpg").getCrc());

        // Clears the exists flag of /a.jpg without deleting it; the row remains until deleteAll.
        files.batchUpdateFileExistsStatus(Arrays.asList("/a.jpg"), false);
        assertFalse(files.getByPath("/a.jpg").getExists());
        files.deleteAll(Arrays.asList("/a.jpg"));
        assertNull(files.getByPath("/a.jpg"));
        // Only /b.jpg is left.
        assertEquals(1, files.getAll().size());

        SynoRioStateDao consent = db.synoRioStateDao();
        // A template id with no stored consent reads as false before anything is added.
        assertFalse(consent.getUploadStateByTemplateId("t1"));
        consent.addUploadState(new DbSynoRioTemplateUploadState("t1", true));
        assertTrue(consent.getUploadStateByTemplateId("t1"));
    }

    @Test
    public void version11MigratesToTheCurrentSchema() {
        Context context = RuntimeEnvironment.getApplication();
        // Builds the old database by hand at the path that Room opens for the same name.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("app_v11.db"), null);
        old.execSQL("CREATE TABLE IF NOT EXISTS `DbFileAssetMap` (`filePath` TEXT NOT NULL, `assetUid` TEXT, `crc` INTEGER, `size` INTEGER NOT NULL, `isExists` INTEGER NOT NULL, `checkStatusAt` INTEGER NOT NULL, `mediaStoreId` INTEGER NOT NULL, PRIMARY KEY(`filePath`))");
        old.execSQL("CREATE  INDEX `index_DbFileAssetMap_filePath` ON `DbFileAssetMap` (`filePath`)");
        // importAt is added with default 0, so the INSERT below can leave it out.
        old.execSQL("ALTER TABLE DbFileAssetMap ADD COLUMN importAt INTEGER NOT NULL DEFAULT 0");
        // crc is also left out and stays null, and mediaStoreId 9 is the value the migrated read
        // must return.
        old.execSQL("INSERT INTO DbFileAssetMap (filePath, assetUid, size, isExists, checkStatusAt, mediaStoreId) VALUES ('/kept.jpg', 'm', 1, 1, 0, 9)");
        old.execSQL("CREATE TABLE `DbGlobalDownloadState` (`spaceId` INTEGER NOT NULL, `remain` INTEGER NOT NULL, `error` INTEGER NOT NULL, `state` INTEGER NOT NULL, PRIMARY KEY(`spaceId`))");
        old.execSQL("CREATE TABLE `DbSynoRioTemplateUploadState` (`templateId` TEXT NOT NULL, `agreeUploading` INTEGER NOT NULL, PRIMARY KEY(`templateId`))");
        old.execSQL("CREATE TABLE `DbGlobalBackupState` (`spaceId` INTEGER NOT NULL, `state` INTEGER NOT NULL, PRIMARY KEY(`spaceId`))");
        // Room reads this version on open and applies the supplied migrations from 11 up to its
        // current version.
        old.setVersion(11);
        old.close();

        // Room checks the migrated schema when the database is first used, so a wrong migration
        // fails at the first query below.
        AppDatabase migrated = Room.databaseBuilder(context, AppDatabase.class, "app_v11.db")
                .addMigrations(AppDbMigrationHelper.INSTANCE.migrations()).allowMainThreadQueries().build();
        try {
            assertEquals(9L, migrated.fileAssetDao().getByFile("/kept.jpg").getMediaStoreId());
            // The backup state table, created by the old schema with only two columns, must read
            // back empty.
            assertTrue(migrated.globalStateDao().getBackupStates().isEmpty());
        } finally {
            // Closed in finally so that the file is released even if an assertion fails.
            migrated.close();
        }
    }
}
