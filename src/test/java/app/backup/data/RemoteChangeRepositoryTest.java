/*
 * Sends 450 restore IDs through RemoteChangeRepository and checks that they go out as three
 * actions in one request. Each command result in the reply must land in either successIds or
 * failures. The AssetExtraRepository is a dynamic proxy whose every method returns null, so the
 * repository is built without a real store.
 */
package app.backup.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import app.account.usecase.SyncResult;
import app.asset.extra.AssetExtraRepository;
import app.network.api.LocalApiServer;
import app.space.SpaceContext;

/** Pushing the library's changes to a local server that the API host setting points at. */
@RunWith(RobolectricTestRunner.class)
public class RemoteChangeRepositoryTest {
    @Rule
    public final LocalApiServer api = new LocalApiServer();

    @Test
    public void restoredAssetsGoInChunksAndEachResultIsASuccessOrAFailure() throws Exception {
        // Command 1 has code 0, and command 2 has code 7 with message gone; only the first should
        // end up among successIds.
        api.server.enqueue(new okhttp3.mockwebserver.MockResponse().setBody("{\"code\":0,\"data\":{\"results\":["
                + "{\"command_id\":1,\"code\":0},{\"command_id\":2,\"code\":7,\"msg\":\"gone\"}]}}"));
        AssetExtraRepository extras = (AssetExtraRepository) Proxy.newProxyInstance(AssetExtraRepository.class.getClassLoader(),
                new Class<?>[] {AssetExtraRepository.class}, (proxy, method, args) -> null);
        // 450 copies of ID 3; the body is expected to hold three actions, so the IDs must be split
        // into chunks.
        Long[] ids = new Long[450];
        Arrays.fill(ids, 3L);

        SyncResult result = new RemoteChangeRepository(SpaceContext.cloudSpace(7L), extras).recoverAssets(Arrays.asList(ids), 12L);

        String body = api.server.takeRequest().getBody().readUtf8();
        // Counts the action keys by splitting on them: three occurrences give four pieces.
        assertEquals(3, body.split("\"action\"").length - 1);
        // The space_id in the body is the 12 passed to recoverAssets, not the context's 7.
        assertTrue(body, body.contains("\"space_id\":12"));
        assertEquals(Arrays.asList(1L), result.successIds);
        assertEquals(1, result.failures.size());
        assertEquals(2L, result.failures.get(0).getId());
        assertEquals(Integer.valueOf(7), result.failures.get(0).getCode());
        assertEquals("gone", result.failures.get(0).getMsg());
    }
}
