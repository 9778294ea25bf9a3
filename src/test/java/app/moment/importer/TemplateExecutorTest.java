/*
 * Runs TemplateExecutor end to end against a Robolectric-backed database. Four moment assets are
 * inserted into the repository's moment table, and a grouping template is executed in the same
 * `off()` call. The test then checks the moments it returns and that the working table no longer
 * exists.
 */
package app.moment.importer;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.threeten.bp.LocalDateTime;

import app.asset.entry.AssetStore;
import app.asset.entry.ChangeRelay;
import app.moment.data.MomentAssetsRepository;
import app.space.SpaceContext;
import cn.lorriren.repository.persistent.AssetRepositoryImpl;
import cn.lorriren.repository.persistent.SpaceDatabaseModule;

/**
 * A template run over the moment assets as the importer stores them: one moment a group, the
 * screenshots filtered out by the template's working table, the brief title's placeholder filled.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateExecutorTest {

    /**
     * Builds a minimal MomentAsset at 10:00 on the given day of May 2020. The day fixes the
     * dateTime order, and `screenshot` goes into `isTag2`, the column the template's first
     * statement filters on.
     */
    private static MomentAsset asset(String id, String city, int day, boolean screenshot) {
        MomentAsset asset = new MomentAsset();
        asset.localId = id;
        asset.city = city;
        asset.dateTime = LocalDateTime.of(2020, 5, day, 10, 0);
        asset.isTag2 = screenshot;
        return asset;
    }

    @Test
    public void groupTemplateMakesOneMomentPerCity() throws Exception {
        SpaceContext space = new SpaceContext(0L, 1L, SpaceContext.SpaceType.MY);
        // The AssetStore wraps its own space database; the test's rows go only into the
        // repository's moment database.
        AssetStore assetStore = new AssetStore(space, new AssetRepositoryImpl(
                new SpaceDatabaseModule(RuntimeEnvironment.getApplication()).provideSpaceDatabase(space)), new ChangeRelay());
        MomentAssetsRepository repository = new MomentAssetsRepository();
        TemplateExecutor executor = new TemplateExecutor(repository, assetStore);
        // The statements run in this order: create the filtered table, list the group keys, select
        // each group's asset ids with the key bound to `?`, then build the moment row with `?1` as
        // the city. The composeType text '13, 5,x' is expected back as [13, 5].
        MomentTemplate template = new MomentTemplate(
                "CREATE TABLE momentAssetTable AS SELECT * FROM MomentAsset WHERE isTag2 = 0",
                "SELECT city FROM momentAssetTable GROUP BY city ORDER BY city",
                "SELECT localId AS assetId FROM momentAssetTable WHERE city = ? ORDER BY dateTime DESC",
                "SELECT 'trip_' || ?1 AS id, 3 AS type, 'Trip' AS title, '13, 5,x' AS composeType, ?1 AS city",
                null, 2, 5, 10, 1, 0, "{city} trip", 1);

        // The insert and the run share one `off()` call, which hands the executor's list back to
        // the test.
        List<Moment> moments = off(() -> {
            repository.database.momentAssetDao().insert(Arrays.asList(asset("a1", "Paris", 1, false),
                    asset("a2", "Paris", 3, false), asset("a3", "Rome", 2, false), asset("a4", "Rome", 4, true)));
            return executor.execute(template);
        });

        // a4 is Rome's screenshot and is filtered out, so the table holds Paris {a1 on day 1, a2
        // on day 3} and Rome {a3}. Grouping gives two moments in name order, and DESC on dateTime
        // puts a2 before a1.
        assertEquals(2, moments.size());
        Moment paris = moments.get(0);
        assertEquals("trip_Paris", paris.id);
        assertEquals(Arrays.asList("a2", "a1"), paris.assets);
        assertEquals("Paris trip", paris.briefTitle);
        assertEquals(Arrays.asList(13, 5), paris.composeType.types);
        assertEquals(2, paris.priority);
        assertEquals(1, paris.assetOrderBy);
        assertEquals(Arrays.asList("a3"), moments.get(1).assets);
        // the working table is dropped after the run
        assertEquals(0, (int) off(() -> repository.database.query("SELECT name FROM sqlite_master WHERE name = 'momentAssetTable'", null).getCount()));
    }
}
