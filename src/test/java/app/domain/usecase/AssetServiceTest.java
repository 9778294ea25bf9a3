/*
 * Builds a local space graph of four photo files, sets each asset's location id in memory, and
 * checks how AssetService.queryCityLocations groups them through a LocationUseCase. That use case
 * reads a fake AssetDao holding three locations. Two of the locations share country, province and
 * city and differ only in district. The third has a province but no city. The fourth photo points
 * at an id that matches no location. ExecutorHolder is switched to inline execution for the test
 * and handed null again afterwards.
 */
package app.domain.usecase;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.asset.entry.AssetQueryManager;
import app.asset.entry.AssetQueryManagerProvider;
import app.asset.entry.LocalSpaceGraph;
import app.asset.entry.LocationStore;
import app.asset.extra.AssetDao;
import app.util.executor.ExecutorHolder;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.AssetQuery;
import cn.lorriren.domain.core.entity.CityGroupedLocation;
import cn.lorriren.domain.core.entity.Location;

/** The places of a space: its photos grouped by the city of their location. */
@RunWith(RobolectricTestRunner.class)
public class AssetServiceTest {
    /**
     * Gives each test a fresh folder for the graph's photo files.
     */
    @Rule public TemporaryFolder temp = new TemporaryFolder();

    @After
    public void restoreExecutor() {
        // Runs after every test and hands null back to the shared holder, undoing the inline
        // executor that the test installs.
        ExecutorHolder.getInstance().initExecutor(null);
    }

    @Test
    public void groupsPhotosByCityAndLeavesOutThoseWithNoPlace() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // try-with-resources closes the graph even when an assertion fails.
        try (LocalSpaceGraph graph = new LocalSpaceGraph(context, temp.newFolder("album"), "a.jpg", "b.jpg", "c.jpg", "d.jpg")) {
            // The query manager gets the graph's entries, people and folders through lambdas, so
            // it reads them at call time rather than at construction.
            AssetQueryUseCase queries = new AssetQueryUseCase((AssetQueryManager) new AssetQueryManagerProvider(() -> graph.entries,
                    graph.tagStore, () -> graph.people, graph.config, () -> graph.folders).get());
            // With Runnable::run, work handed to the shared executor runs on the submitting thread
            // instead of another one.
            ExecutorHolder.getInstance().initExecutor(Runnable::run);
            // The asserts below show that l3, which has no city, is grouped under its province
            // name.
            LocationStore places = new LocationStore(new Places(
                    new Location("l1", "中国", "浙江", "杭州", null, null, null),
                    new Location("l2", "中国", "浙江", "杭州", "西湖区", null, null),
                    new Location("l3", "中国", "上海", null, null, null, null)));
            Map<String, String> placeOf = new HashMap<>();
            placeOf.put("a.jpg", "l1");
            placeOf.put("b.jpg", "l2");
            placeOf.put("c.jpg", "l3");
            // "unknown" matches no location id, so d.jpg belongs to no group.
            placeOf.put("d.jpg", "unknown");
            // Takes the file name after the last '/' as the key; for example ".../album/b.jpg"
            // gives "b.jpg", which sets locationId "l2".
            for (AssetEntry entry : off(() -> queries.queryAssets(AssetQuery.create(graph.space)))) {
                entry.asset.locationId = placeOf.get(entry.getResourcePath().substring(entry.getResourcePath().lastIndexOf('/') + 1));
            }

            // The 20 s timeout turns a stream that never emits into a failure instead of a hung
            // test.
            List<CityGroupedLocation> cities = new AssetService(new LocationUseCase(places), queries)
                    .queryCityLocations(AssetQuery.create(graph.space)).timeout(20, TimeUnit.SECONDS).blockingFirst();

            Map<String, CityGroupedLocation> byName = new HashMap<>();
            for (CityGroupedLocation city : cities) byName.put(city.getName(), city);
            // Only two groups exist: d.jpg adds none, and l3 forms its own.
            assertEquals(new HashSet<>(Arrays.asList("杭州", "上海")), byName.keySet());
            // The count is 2 because a.jpg (l1) and b.jpg (l2) fall in the same city, even though
            // their districts differ.
            assertEquals(2, byName.get("杭州").getCount());
            assertEquals(new HashSet<>(Arrays.asList("l1", "l2")), byName.get("杭州").getLocationIds());
            assertEquals(1, byName.get("上海").getCount());
        }
    }

    /**
     * Serves only getAllLocations; every other DAO method throws, so any unexpected write or asset
     * read fails the test.
     */
    private static final class Places implements AssetDao {
        private final List<Location> locations;

        Places(Location... locations) {
            this.locations = Arrays.asList(locations);
        }

        @Override public List<Location> getAllLocations() { return locations; }
        @Override public List<Long> insertLocations(List<Location> list) { throw new UnsupportedOperationException(); }
        @Override public List<Long> upsert(List<Asset> list) { throw new UnsupportedOperationException(); }
        @Override public String getAssetIdByCloudId(long cloudId) { throw new UnsupportedOperationException(); }
        @Override public List<Asset> getAssetByPage(int pageNo, int pageSize) { throw new UnsupportedOperationException(); }
        @Override public int updateBatch(Collection<Asset> collection) { throw new UnsupportedOperationException(); }
    }
}
