/*
 * Holds two tests on MomentRepository instances made by MomentRepositoryFactory. The first inserts
 * two moments and reads them back ordered by priority. It checks that assets, cover, title, last
 * content time and compose flags survive the round trip, then deletes by id and finally deletes
 * all. The second builds two repositories from one database factory for the same space, and checks
 * that an insert through one makes the other's change tracker emit.
 */
package app.cvinfo;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.moment.importer.ComposeType;
import app.moment.importer.Moment;
import app.moment.importer.MomentBuilder;
import app.moment.repository.MomentRepository;
import app.space.SpaceContext;
import cn.lorriren.repository.persistent.SpaceDatabase;
import cn.lorriren.repository.persistent.SpaceDatabaseModule;
import cn.lorriren.repository.persistent.SpaceDatabaseModule_ProvideSpaceDatabaseFactory;
import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class MomentRepositoryImplTest {

    /**
     * Every moment gets compose flags 13 and 14 and the times 100 and 200. The cover is the first
     * asset, so at least one asset must be passed or assets[0] throws.
     */
    private static Moment moment(String id, int priority, String... assets) {
        MomentBuilder builder = new MomentBuilder();
        builder.id = id;
        builder.title = "title " + id;
        builder.composeType = new ComposeType(Arrays.asList(13, 14));
        // The last argument, 200, is what comes back as lastedContentTime.
        Moment moment = new Moment(builder, priority, 100L, 200L);
        moment.assets = Arrays.asList(assets);
        moment.cover = assets[0];
        return moment;
    }

    @Test
    public void momentsStoredAreReadBackByPriorityAndDeletedById() throws Exception {
        SpaceDatabase db = new SpaceDatabaseModule(RuntimeEnvironment.getApplication())
                .provideSpaceDatabase(new SpaceContext(0L, 1L, SpaceContext.SpaceType.MY));
        try {
            // The factory takes a provider, here a lambda that returns the one open database.
            MomentRepository moments = (MomentRepository) new MomentRepositoryFactory(() -> db).get();
            off(() -> {
                // "b" is inserted first with priority 2 and "a" second with priority 1. Reading
                // back gives "a" then "b", so the order follows priority ascending, not insertion
                // order.
                moments.insert(Arrays.asList(moment("b", 2, "a3"), moment("a", 1, "a1", "a2")));
                return null;
            });
            List<Moment> all = off(() -> moments.getAllOrderByPriority().blockingFirst());
            assertEquals("a", all.get(0).id);
            assertEquals(Arrays.asList("a1", "a2"), all.get(0).assets);
            assertEquals("a1", all.get(0).getCover());
            assertEquals("title a", all.get(0).title);
            assertEquals(200L, all.get(0).lastedContentTime);
            assertTrue(all.get(0).getComposeType().hasFlag(14));
            assertEquals("b", all.get(1).id);

            off(() -> {
                moments.delete(Collections.singletonList("a"));
                // Deleting an empty list must change nothing, so "b" still reads back below.
                moments.delete(Collections.emptyList());
                return null;
            });
            // A deleted id gives null from get and an empty stream from getOb.
            assertNull(off(() -> moments.get("a")));
            assertEquals("b", off(() -> moments.get("b")).id);
            assertTrue(off(() -> moments.getOb("a").toList().blockingGet()).isEmpty());

            off(() -> {
                moments.deleteAll();
                return null;
            });
            assertTrue(off(() -> moments.getAllOrderByPriority().blockingFirst()).isEmpty());
        } finally {
            db.close();
        }
    }

    @Test
    public void aWriteThroughOneRepositoryReachesTheTrackerOfAnotherOfTheSameSpace() throws Exception {
        SpaceContext space = new SpaceContext(0L, 2L, SpaceContext.SpaceType.MY);
        // Both repositories are built from this same factory instance, so the reader's tracker
        // must see writes made through the writer.
        SpaceDatabaseModule_ProvideSpaceDatabaseFactory db = SpaceDatabaseModule_ProvideSpaceDatabaseFactory.create(
                new SpaceDatabaseModule(RuntimeEnvironment.getApplication()), () -> space);
        MomentRepository reader = (MomentRepository) new MomentRepositoryFactory(db).get();
        MomentRepository writer = (MomentRepository) new MomentRepositoryFactory(db).get();
        try {
            // The tracker emits 1 as soon as it is subscribed, before any write, so the first wait
            // needs no insert.
            TestObserver<Integer> changes = reader.changeTracker().changes().test();
            changes.awaitCount(1);
            off(() -> {
                writer.insert(Collections.singletonList(moment("c", 1, "a5")));
                return null;
            });
            // The single insert through the writer makes the reader's tracker emit 2, so the
            // values are exactly 1 then 2.
            changes.awaitCount(2);
            assertEquals(Arrays.asList(1, 2), changes.values());
            changes.dispose();
        } finally {
            // The factory is asked for its database again here, and that database is the one
            // closed.
            db.get().close();
        }
    }
}
