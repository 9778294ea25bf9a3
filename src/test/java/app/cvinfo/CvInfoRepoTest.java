/*
 * Builds a per-space Room database through Dagger's generated factories and stores two assets with
 * cloud ids 7 and 8. The mock server is queued with one reply, and CvInfoRepo.loadEntries is asked
 * for both cloud ids. The results are keyed by local asset id. The test checks that the text and
 * scores for id 7 land on "beach", and that "dog", which the reply lacks, gets a null ocr and a
 * null score.
 */
package app.cvinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import okhttp3.mockwebserver.MockResponse;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.asset.entry.AssetStore;
import app.asset.entry.AssetStoreProvider;
import app.asset.entry.ChangeRelayProvider;
import app.network.api.LocalApiServer;
import app.space.SpaceContext;
import cn.lorriren.repository.persistent.AssetRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.SpaceDatabaseModule;
import cn.lorriren.repository.persistent.SpaceDatabaseModule_ProvideSpaceDatabaseFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import javax.inject.Provider;
import app.pelnelia.CvInfoResult;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.repository.persistent.AssetRepositoryImpl;
import cn.lorriren.repository.persistent.SpaceDatabase;

/** The cloud's recognition results (text and scores) of a space's cloud assets, keyed by their local ids. */
@RunWith(RobolectricTestRunner.class)
public class CvInfoRepoTest {
    /**
     * Rule that supplies the MockWebServer; each enqueued response answers one request made during
     * the test.
     */
    @Rule public final LocalApiServer api = new LocalApiServer();

    @Test
    public void theServersTextAndScoresGoToTheLocalAssetAndAnAssetItLacksKeepsNone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The same space provider (ids 0 and 1, type MY) feeds both the database factory and the
        // asset store.
        Provider<SpaceContext> space = InstanceFactory.create(new SpaceContext(0L, 1L, SpaceContext.SpaceType.MY));
        Provider db = SpaceDatabaseModule_ProvideSpaceDatabaseFactory.create(new SpaceDatabaseModule(context), space);
        AssetRepositoryImpl assets = new AssetRepositoryImpl((SpaceDatabase) db.get());
        AssetStore store = (AssetStore) new AssetStoreProvider(space, AssetRepositoryImpl_Factory.create(db),
                DoubleCheck.provider(ChangeRelayProvider.INSTANCE)).get();
        // The first argument is the local asset id, and cloudId links it to the server's asset_id:
        // "beach" is 7 and "dog" is 8.
        Asset beach = new Asset("beach", 0, 1, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0);
        beach.cloudId = 7L;
        Asset dog = new Asset("dog", 0, 1, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0);
        dog.cloudId = 8L;
        assets.upsert(Arrays.asList(beach, dog));
        // Only asset 7 appears in the reply, so asset 8 has nothing to fill in. The score 0.8 and
        // sharpness 0.5 are checked below with a 0.001 tolerance.
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"assets\":[{\"asset_id\":7,\"ocr\":\"sea view\","
                + "\"quality\":{\"score\":0.8,\"sharpness_score\":0.5}}]}}"));

        Map<String, CvInfoResult> results = new HashMap<>();
        // Results come back with the local asset id, not the cloud id that was asked for, which is
        // why the map is keyed by getAssetId.
        for (CvInfoResult result : new CvInfoRepo(assets, store).loadEntries(Arrays.asList(7L, 8L))) {
            results.put(result.getAssetId(), result);
        }

        assertEquals("sea view", results.get("beach").getOcr());
        assertEquals(0.8f, results.get("beach").getScore().score, 0.001f);
        assertEquals(0.5f, results.get("beach").getScore().sharpnessScore, 0.001f);
        // The lookup for "dog" must find an entry, or getOcr would throw; only that entry's fields
        // are null.
        assertNull(results.get("dog").getOcr());
        assertNull(results.get("dog").getScore());
    }
}
