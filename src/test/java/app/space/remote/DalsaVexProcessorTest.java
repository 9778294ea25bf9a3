/*
 * Feeds a pulled update for cloud space 7 through DalsaVexProcessor.handlePullResult. The update
 * is parsed by Gson from server-shaped JSON into an NGetUpdatesResponse. Members, posts, post
 * asset links and comments are then read back from one in-memory Room database. That database is
 * shared by SpaceRepositoryImpl, SpaceMemberRepositoryImpl and UserStateRepositoryImpl. The asset
 * store gets a proxy DAO, and the database is closed after each test.
 */
package app.space.remote;

import static org.junit.Assert.assertEquals;

import androidx.room.Room;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

import app.asset.entry.AssetStore;
import app.asset.entry.ChangeRelay;
import app.domain.usecase.SpaceUserState;
import app.space.SpaceContext;
import app.asset.extra.AssetDao;
import cn.lorriren.network.entity.NGetUpdatesResponse;
import cn.lorriren.repository.persistent.SpaceDatabase;
import cn.lorriren.repository.persistent.UserStateRepositoryImpl;
import cn.lorriren.repository.persistent.space.SpaceMemberRepositoryImpl;
import cn.lorriren.repository.persistent.space.SpaceRepositoryImpl;
import module.provider.SpaceActivity;
import module.provider.SpaceCache;

/** A pulled update of a shared space, as the server sends it, stored by the space's own repositories. */
@RunWith(RobolectricTestRunner.class)
public class DalsaVexProcessorTest {
    /**
     * JUnit builds a new test instance per test, so each test gets a fresh in-memory database.
     * allowMainThreadQueries lets the repositories be called directly on the test thread.
     */
    private final SpaceDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(),
            SpaceDatabase.class).allowMainThreadQueries().build();

    @After
    public void closeTheDatabase() {
        db.close();
    }

    @Test
    public void aSharedSpacesPullStoresItsMembersPostsAndComments() {
        SpaceContext space = SpaceContext.cloudSpace(7L);
        // The dynamic proxy answers every AssetDao call with null, so no real asset data is read
        // or written.
        AssetDao noAssets = (AssetDao) Proxy.newProxyInstance(AssetDao.class.getClassLoader(),
                new Class<?>[] {AssetDao.class}, (proxy, method, args) -> null);
        SpaceRepositoryImpl spaces = new SpaceRepositoryImpl(db);
        SpaceMemberRepositoryImpl members = new SpaceMemberRepositoryImpl(db);
        // One member, and one post with two asset ids and one comment on that post.
        NGetUpdatesResponse pulled = new Gson().fromJson("{\"code\":0,\"data\":{\"space_data\":{"
                + "\"member_list\":[{\"user_id\":5,\"nickname\":\"Bo\",\"level\":1}],"
                + "\"activity_list\":[{\"id\":100,\"creator_id\":5,\"created_at\":1700000000,\"type\":1,"
                + "\"asset_list\":[11,12],\"comment_list\":[{\"id\":1,\"activity_id\":100,\"space_id\":7,"
                + "\"creator_id\":5,\"content\":\"nice\"}]}]}}}", NGetUpdatesResponse.class);

        // The processor is wired from the space's own repositories, so every result below is read
        // straight from db.
        new DalsaVexProcessor(space, new SpaceCache(members), spaces, new AssetStore(space, noAssets, new ChangeRelay()),
                new SpaceUserState(space, new UserStateRepositoryImpl(db))).handlePullResult(pulled);

        assertEquals("Bo", members.getSpaceMembers().get(0).getNickname());
        SpaceActivity post = spaces.getActivities().get(0);
        assertEquals(100L, post.getId());
        // created_at comes in seconds and is stored in milliseconds: 1700000000 × 1000 =
        // 1700000000000.
        assertEquals(1700000000000L, post.getCreatedAt());
        // The two ids in asset_list become two asset links for post 100.
        assertEquals(2, spaces.getActivityAssets(100L).size());
        assertEquals("nice", spaces.getComments(100L).get(0).getContent());
    }
}
