/*
 * Tests SpaceRepositoryImpl over a SHARE space database. It checks that a Space2 and its
 * activities, assets and comments round-trip, that deleting over 2000 ids still removes a space,
 * and that an activity asset leaves the no-md5 list once its md5 is set. Each test opens its own
 * space id and closes the database in finally.
 */
package cn.lorriren.repository.persistent.space;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.space.SpaceContext;
import cn.lorriren.repository.persistent.SpaceDatabase;
import cn.lorriren.repository.persistent.SpaceDatabaseModule;
import module.provider.ActivityAsset;
import module.provider.ActivityComment;
import module.provider.Space2;
import module.provider.SpaceActivity;

@RunWith(RobolectricTestRunner.class)
public class SpaceRepositoryImplTest {
    @Test
    public void aSpaceAndItsPostsAreStoredAndReadBack() throws Exception {
        SpaceDatabase db = new SpaceDatabaseModule(RuntimeEnvironment.getApplication())
                .provideSpaceDatabase(new SpaceContext(5L, 1L, SpaceContext.SpaceType.SHARE));
        SpaceRepositoryImpl repository = new SpaceRepositoryImpl(db);
        try {
            // The Space2 carries preview assets 12 and 34 and a nonzero unread count; its id 5 is
            // the id that clearRedDot and getSpace use below.
            Space2 space = new Space2(5L, 1L, "Family", "me", 0, 1, null, 100L, false, false, 0L, false,
                    3, 10, 2, 4, 0L, 0L, 0, 0, Arrays.asList(12L, 34L));
            SpaceActivity post = new SpaceActivity(9L, 1L, 200L, 0);
            // One like by user 1; it should come back on the activity found through its asset.
            post.updateLikes(Collections.singletonList(1L));
            ActivityAsset asset = new ActivityAsset(9L, 77L, 0);
            // Asset id "a1" links this asset to activity 9, so getActivityByAsset("a1") can find
            // the post.
            asset.setAssetId("a1");
            Space2 read = off(() -> {
                repository.saveSpaces(Collections.singletonList(space));
                // clearRedDot(5) runs after the save. The assertions expect unreadAll to read 0
                // while unread keeps its value of 2.
                repository.clearRedDot(5L);
                repository.saveActivities(Collections.singletonList(post));
                repository.saveActivityAsset(Collections.singletonList(asset));
                // Comment 3 on activity 9 in space 5; getRealActivities must return it attached to
                // the activity.
                repository.saveComments(Collections.singletonList(new ActivityComment(3L, 9L, 5L, 1L, "nice", null)));
                return repository.getSpace(5L);
            });
            assertEquals(Arrays.asList(12L, 34L), read.getPreviewAssets());
            assertEquals(0, read.getUnreadAll());
            assertEquals(2, read.getUnread());

            SpaceActivity byAsset = off(() -> repository.getActivityByAsset("a1")).get(0);
            assertEquals(Collections.singletonList(1L), byAsset.getLikes());
            assertEquals("nice", off(repository::getRealActivities).get(0).getComments().get(0).getContent());
            // commentChange(9) emits the number of comments on activity 9, and blockingFirst takes
            // the first emission: 1.
            assertEquals(Integer.valueOf(1), off(() -> repository.commentChange(9L).blockingFirst()));

            off(() -> {
                repository.deleteActivity(9L);
                return null;
            });
            // After deleteActivity(9) removes the only activity, the count drops to 0.
            assertEquals(0, (int) off(repository::getActivitiesSize));
        } finally {
            db.close();
        }
    }

    @Test
    public void deletingMoreIdsThanOneStatementTakesGoesInBatches() throws Exception {
        SpaceDatabase db = new SpaceDatabaseModule(RuntimeEnvironment.getApplication())
                .provideSpaceDatabase(new SpaceContext(6L, 1L, SpaceContext.SpaceType.SHARE));
        SpaceRepositoryImpl repository = new SpaceRepositoryImpl(db);
        try {
            List<Long> ids = new ArrayList<>();
            for (long id = 1000; id < 3000; id++) {
                ids.add(id);
            }
            ids.add(6L);
            assertNull(off(() -> {
                repository.saveSpaces(Collections.singletonList(new Space2(6L, 1L, "Trip", "me", 0, 1, null, 0L,
                        false, false, 0L, false, 1, 0, 0, 0, 0L, 0L, 0, 0, new ArrayList<>())));
                repository.deleteSpaces(ids);
                return repository.getSpace(6L);
            }));
        } finally {
            db.close();
        }
    }

    @Test
    public void anActivityAssetWhoseMd5WasMatchedNoLongerWaitsForOne() throws Exception {
        SpaceDatabase db = new SpaceDatabaseModule(RuntimeEnvironment.getApplication())
                .provideSpaceDatabase(new SpaceContext(7L, 1L, SpaceContext.SpaceType.SHARE));
        SpaceRepositoryImpl repository = new SpaceRepositoryImpl(db);
        try {
            ActivityAsset matched = new ActivityAsset(9L, 77L, 0);
            List<ActivityAsset> waiting = off(() -> {
                repository.saveActivityAsset(Arrays.asList(matched, new ActivityAsset(9L, 78L, 1)));
                matched.setMd5("md5-of-77");
                // The md5 is set on the object after it was saved, so it reaches the database only
                // through updateActivityAssets.
                repository.updateActivityAssets(Collections.singletonList(matched));
                return repository.getNoMd5ActivityAssets();
            });
            assertEquals(1, waiting.size());
            assertEquals(78L, waiting.get(0).getCloudId());
            // The first asset of activity 9 is cloud 77, whose getPath returns the md5 string set
            // above.
            assertEquals("md5-of-77", off(() -> repository.getActivityAssets(9L)).get(0).getPath());
        } finally {
            db.close();
        }
    }
}
