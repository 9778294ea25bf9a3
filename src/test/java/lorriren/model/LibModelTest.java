/*
 * Each test opens its own SessionDb, wraps it in a LibDao and a LibModel, and closes it
 * afterwards. The first test tags one of two local items, uploads it, and checks that the cloud
 * record then takes its place in the public lists, in tag queries and in tag entries, while still
 * leading back to the local row. The second test checks that the pick list leaves out media whose
 * md5 is passed in and secret cloud media, that deleting by folder removes only local rows under
 * that path, and that deleting a cloud id empties the secret list.
 */
package lorriren.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import lorriren.model.data.CV;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.Tag;
import lorriren.model.data.TagEntry;
import lorriren.model.db.session.SessionDb;
import lorriren.model.internal.dao.LibDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibModelTest {
    private SessionDb db;
    private LibDao dao;
    private LibModel model;

    @Before
    public void setUp() {
        // Built fresh for each test and closed in tearDown, so no database handle stays open
        // between tests.
        db = new SessionDb(RuntimeEnvironment.getApplication(), 40, 42);
        dao = new LibDao(db);
        model = new LibModel(dao);
    }

    @After
    public void tearDown() {
        db.close();
    }

    private static LocalMedia local(long id, String path, long generatedAt, String md5) {
        // generatedAt fills all three time arguments; a larger value sorts first in the lists
        // below.
        LocalMedia media = new LocalMedia(id, path, generatedAt, generatedAt, "jpg", 100, generatedAt, 0, 0, 0);
        media.md5 = md5;
        return media;
    }

    private static CloudMedia cloud(long id, long generatedAt, String md5) {
        // Only the id, time and md5 vary; the md5 is what ties a cloud record to a local one.
        return new CloudMedia(id, generatedAt, md5, Media.FORMAT_JPG, 100, generatedAt, null, generatedAt, 0, 0,
                null, 0, "token", 80, 0, false, 0, 0, 0);
    }

    @Test
    public void backedUpMediaTakesItsCloudPlaceInTheLibraryWithItsTags() {
        LocalMedia first = local(1, "/sdcard/DCIM/a.jpg", 1000, "md5-a");
        LocalMedia second = local(2, "/sdcard/DCIM/b.jpg", 2000, "md5-b");
        model.insertLocalMediaList(Arrays.asList(first, second));
        CV cv = new CV();
        cv.tags = new long[]{9};
        // The CV result links tag 9 to local id 1.
        model.saveLocalMediaCVResult(1, cv);
        // The tag row is saved straight through the dao so that tag 9 has a name when it is looked
        // up.
        dao.saveTags(Collections.singletonList(new Tag(9, 1, "beach", "Beach")));

        List<? extends Media> all = model.queryPickMediaList(true, 0, new HashSet<String>()).toBlocking().single();
        // Newest first: second, at 2000, comes before first, at 1000.
        assertEquals(Arrays.asList(second, first), all);

        CloudMedia uploaded = cloud(100, 1000, "md5-a");
        // The cloud record has first's md5 and time, so it stands in for first from here on.
        model.uploadLocalMediaSuccess(first, uploaded);

        // Order still follows time: second at 2000, then the uploaded record at 1000 in first's
        // place.
        assertEquals(Arrays.asList(second, uploaded), model.queryAllPublicMedia());
        // Tag 9 now finds the cloud record, so the tag moved with the upload.
        assertEquals(Collections.singletonList(uploaded), model.queryAllPublicMedia(9));
        // The TagModel gets no Api; only the first emission is taken.
        TagModel tags = new TagModel(dao, null);
        List<TagEntry> entries = tags.loadTagEntries().toBlocking().first();
        assertEquals("beach", entries.get(0).tag.getName());
        assertEquals(uploaded, entries.get(0).media);
        assertEquals(1, entries.get(0).mediaCount);
        // The cloud record leads back to local row 1.
        assertEquals(first.localId, model.queryLocalMediaByMedia(uploaded).localId);
    }

    @Test
    public void pickListLeavesOutUsedAndSecretMediaAndDeletesFollowTheirFolder() {
        model.insertLocalMediaList(Arrays.asList(local(1, "/sdcard/DCIM/a.jpg", 1000, "md5-a"),
                local(2, "/sdcard/Pictures/b.jpg", 2000, "md5-b")));
        CloudMedia secret = cloud(100, 3000, "md5-c");
        model.saveCloudMediaListSync(Collections.singletonList(secret));
        // The cloud record is saved first and then marked secret.
        model.updateCloudMediaSecret(Collections.singletonList(secret), true);

        // md5-b is passed as used, which drops b.jpg; the secret cloud record is left out too,
        // leaving only md5-a.
        List<? extends Media> picked = model.queryPickMediaList(false, 0, new HashSet<>(Arrays.asList("md5-b")))
                .toBlocking().single();
        assertEquals(1, picked.size());
        assertEquals("md5-a", picked.get(0).md5);
        assertEquals(Collections.singletonList(secret), model.querySecretMediaList().toBlocking().single());

        // Only a.jpg lies under /sdcard/DCIM, so local id 2 in /sdcard/Pictures is what remains.
        model.deleteLocalMediaInPaths(new HashSet<>(Collections.singletonList("/sdcard/DCIM")));
        List<LocalMedia> left = model.queryLocalMedia();
        assertEquals(1, left.size());
        assertEquals(2, left.get(0).localId);
        model.deleteCloudMedia(Collections.singletonList(100L));
        assertTrue(model.querySecretMediaList().toBlocking().single().isEmpty());
    }
}
