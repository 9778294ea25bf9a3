/*
 * Builds a real space database for one MY space, saves two assets with cloud ids 7 and 8, and
 * waits for an AssetStore over them. The local server answers with faces for asset 7 only, and the
 * test checks that loadItems returns a batch per asset keyed by local id, with feature, rectangle
 * and real-face probability copied from the JSON, and no faces for asset 8.
 */
package api.client.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import app.pelnelia.FaceBatch;
import app.pelnelia.FaceInfo;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.repository.persistent.AssetRepositoryImpl;
import cn.lorriren.repository.persistent.SpaceDatabase;

/** The faces the cloud found on a space's cloud assets, as face batches of their local ids. */
@RunWith(RobolectricTestRunner.class)
public class FaceFeatureRepositoryTest {
    @Rule public final LocalApiServer api = new LocalApiServer();

    @Test
    public void theCloudsFacesComeWithFeatureRectAndQualityAndAnAssetItLacksGetsNone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Provider<SpaceContext> space = InstanceFactory.create(new SpaceContext(0L, 1L, SpaceContext.SpaceType.MY));
        // The provider yields the space database, cast to SpaceDatabase on get.
        Provider db = SpaceDatabaseModule_ProvideSpaceDatabaseFactory.create(new SpaceDatabaseModule(context), space);
        AssetRepositoryImpl assets = new AssetRepositoryImpl((SpaceDatabase) db.get());
        Asset beach = new Asset("beach", 0, 1, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0);
        beach.cloudId = 7L;
        Asset dog = new Asset("dog", 0, 1, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0);
        dog.cloudId = 8L;
        assets.upsert(Arrays.asList(beach, dog));
        // The store uses the same database provider as the repository above, so it sees the two
        // saved assets.
        AssetStore store = (AssetStore) new AssetStoreProvider(space, AssetRepositoryImpl_Factory.create(db),
                DoubleCheck.provider(ChangeRelayProvider.INSTANCE)).get();
        // Blocks until the store's initial load is done, so the lookup below starts from a loaded
        // store.
        store.waitInitDone();
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"assets\":[{\"asset_id\":7,\"faces\":[{\"feature\":[0.5,0.25],"
                + "\"rect\":{\"left\":0.1,\"right\":0.3,\"top\":0.2,\"bottom\":0.4},\"quality\":0.9,\"real_face_prob\":0.8}]}]}}"));

        Map<String, FaceBatch> batches = new HashMap<>();
        // Asks by cloud id; each batch comes back keyed by local id, beach for 7 and dog for 8.
        for (FaceBatch batch : new FaceFeatureRepository(assets, store).loadItems(Arrays.asList(7L, 8L))) {
            batches.put(batch.assetId, batch);
        }

        FaceInfo face = batches.get("beach").faces.get(0);
        assertEquals("beach", face.assetId);
        // The second feature value in the JSON, 0.25, lands at index 1.
        assertEquals(0.25f, face.feature.data[1], 0.001f);
        assertEquals(0.3f, face.region.right, 0.001f);
        assertEquals(0.8f, face.faceQuality.realFaceProb, 0.001f);
        // Asset 8 is missing from the response yet still gets a batch, with no faces.
        assertTrue(batches.get("dog").faces.isEmpty());
    }
}
