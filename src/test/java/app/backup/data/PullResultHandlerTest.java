/*
 * Feeds one parsed update page through PullResultHandler and checks that each part lands in its
 * store. The parts are the asset and its GPS extra, the album, the tag itself, and the marked
 * person with role and cluster centre. The handler comes from TaskProviderFactory wired to a
 * LocalSpaceGraph in a temporary folder, and store reads go through off. Finally a reply of
 * another type must be refused with IllegalArgumentException.
 */
package app.backup.data;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.inject.Provider;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.asset.entry.LocalSpaceGraph;
import app.domain.people.People;
import app.domain.people.PersonRole;
import app.people.PeopleManager;
import app.util3.JsonUtils;
import cn.lorriren.domain.core.entity.PullInfo;
import cn.lorriren.network.entity.NGetUpdatesResponse;
import cn.lorriren.repository.persistent.AlbumRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.PeopleMarkRepositoryImpl;
import cn.lorriren.repository.persistent.SpaceDatabase;

/**
 * The raw Provider and the casts on what the factory returns need the rawtypes and unchecked
 * suppression.
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings({"rawtypes", "unchecked"})
public class PullResultHandlerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // One page with more to come under next token p2. It holds one asset with GPS, two tags of
    // which the second is marked deleted, and one person with relation MySelf and one cluster
    // centre.
    private static final String PAGE = "{\"code\":0,\"pagination\":{\"has_more\":true,\"next\":\"p2\"},\"data\":{\"user_data\":{"
            + "\"asset_list\":[{\"id\":9,\"asset_type\":1,\"photo\":{\"resource\":{\"md5\":\"m1\",\"size\":3,\"mime\":\"image/jpeg\"}},"
            + "\"gps\":{\"latitude\":1.5,\"longitude\":2.5},\"source_path\":\"/a.jpg\"}],"
            + "\"tag_list\":[{\"id\":40,\"display_name\":\"Trip\",\"type\":104,\"created_at\":2},{\"id\":41,\"type\":2,\"deleted\":true}],"
            + "\"people_list\":[{\"local_people_id\":7,\"relation\":\"MySelf\",\"name\":\"Me\",\"status\":0,"
            + "\"smash_centers\":[{\"center\":[0.5,1.0]}]}]}}}";

    @Test
    public void aPulledPageStoresItsAssetsTagsAlbumsAndMarkedPeople() throws Exception {
        // LocalSpaceGraph is closed when the try block ends, whether the assertions pass or not.
        try (LocalSpaceGraph graph = new LocalSpaceGraph(RuntimeEnvironment.getApplication(), folder.newFolder(), "a.jpg")) {
            SpaceDatabase db = (SpaceDatabase) graph.db.get();
            Provider albums = AlbumRepositoryImpl_Factory.create(graph.db);
            // The last argument builds a new PeopleManager over the graph's people each time it is
            // asked.
            PullResultHandler handler = (PullResultHandler) new TaskProviderFactory(graph.spaceProvider, graph.extras, graph.tagStore,
                    graph.assetStore, albums, () -> new PeopleManager(graph.people)).get();
            NGetUpdatesResponse page = JsonUtils.gson.fromJson(PAGE, NGetUpdatesResponse.class);

            // toPullInfo writes the page into the stores and also returns the counts checked next.
            PullInfo info = off(() -> handler.toPullInfo(page));

            // The expected PullInfo carries has_more as true and the token p2 from the pagination;
            // the five numbers are what the handler is held to for this page.
            assertEquals(new PullInfo(1, 1, 1, 1, 2, true, "p2"), info);
            assertEquals(9L, off(() -> handler.getAssetStore().getAsset("m1", false)).cloudId);
            // The latitude 1.5 from the asset's gps block is stored as an extra keyed by the md5
            // m1.
            assertEquals(1.5, off(() -> graph.extras.get().get("m1")).getLatitude(), 0.0);
            // The album named Trip matches tag 40, the one tag with that display name.
            assertEquals("Trip", off(() -> handler.getAlbumRepository().getAll(false)).get(0).name);
            assertNotNull(graph.tagStore.get().getTagById(40L));
            People me = off(() -> new PeopleMarkRepositoryImpl(db).getAll()).get(0);
            assertEquals(PersonRole.MySelf, me.getRole());
            assertEquals(0.5f, me.getClusterCenters().get(0).getCenter()[0], 0f);
            // The person is also registered under local_people_id 7 in the people map the graph
            // holds.
            assertTrue(graph.people.getPeopleMap().containsKey(7L));
            try {
                // A plain Object must be refused; reaching the next line fails the test.
                handler.toPullInfo(new Object());
                throw new AssertionError("took another reply");
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
