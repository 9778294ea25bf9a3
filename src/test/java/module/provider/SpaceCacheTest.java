/*
 * Builds a real space database for a share space and checks that SpaceCache, obtained from
 * ProviderFactory over a member repository, updates members by user id both in memory and in the
 * database. The second save replaces user 1's fields and leaves user 2 alone, so two rows remain.
 * Database work runs inside off(...), and the database is closed in finally.
 */
package module.provider;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.space.SpaceContext;
import cn.lorriren.repository.persistent.SpaceDatabase;
import cn.lorriren.repository.persistent.SpaceDatabaseModule;
import cn.lorriren.repository.persistent.space.SpaceMemberRepositoryImpl;

@RunWith(RobolectricTestRunner.class)
public class SpaceCacheTest {

    @Test
    public void savedMembersStayInMemoryAndInTheSpaceDatabaseOneAUser() throws Exception {
        SpaceDatabase db = new SpaceDatabaseModule(RuntimeEnvironment.getApplication())
                .provideSpaceDatabase(new SpaceContext(21L, 1L, SpaceContext.SpaceType.SHARE));
        try {
            SpaceMemberRepositoryImpl repo = new SpaceMemberRepositoryImpl(db);
            SpaceCache cache = (SpaceCache) new ProviderFactory(() -> repo).get();
            off(() -> {
                cache.saveMembers(Arrays.asList(new SpaceMember(1L, "Ann", 2, "f1", 10L, false, 0),
                        new SpaceMember(2L, "Bo", 1, "f2", 11L, false, 0)));
                cache.saveMembers(Arrays.asList(new SpaceMember(1L, "Anna", 3, "f1", 10L, true, 1)));
                return null;
            });
            assertEquals("Anna", cache.getCache().get(1L).getNickname());
            // A fresh repository over the same database reads what the cache wrote.
            List<SpaceMember> stored = off(new SpaceMemberRepositoryImpl(db)::getSpaceMembers);
            assertEquals(2, stored.size());
            // Row order is not assumed, so user 1's row is picked by its id.
            SpaceMember ann = stored.get(0).getUserId() == 1L ? stored.get(0) : stored.get(1);
            assertEquals(new SpaceMember(1L, "Anna", 3, "f1", 10L, true, 1), ann);
            // blockingFirst takes the first value membersChange emits, which must be 2 after these
            // saves.
            assertEquals(Integer.valueOf(2), off(() -> repo.membersChange().blockingFirst()));
        } finally {
            db.close();
        }
    }
}
