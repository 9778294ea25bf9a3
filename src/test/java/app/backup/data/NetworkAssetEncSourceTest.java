/*
 * Checks that NetworkAssetEncSource posts the asked asset ID to the mock server. It must map the
 * reply's entry to an EncryptedDownloadInfo with its key bytes and chunk list. An empty data array
 * must yield null. Each loadTask makes one request, so one reply is queued before each call.
 */
package app.backup.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.download3.EncryptedDownloadChunk;
import app.download3.EncryptedDownloadInfo;
import app.network.api.LocalApiServer;
import app.space.SpaceContext;
import okhttp3.mockwebserver.MockResponse;

/** An encrypted asset's key and chunks, asked of a local server that the API host setting points at. */
@RunWith(RobolectricTestRunner.class)
public class NetworkAssetEncSourceTest {
    @Rule
    public final LocalApiServer api = new LocalApiServer();

    @Test
    public void theAssetsKeyAndChunksComeFromTheServerAndAnUnknownAssetHasNone() throws Exception {
        // One entry for asset 11 with a single 8-byte chunk at offset 0; its id, size, offset and
        // link are the four values compared below.
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":[{\"id\":11,\"key\":\"AQID\",\"size\":8,"
                + "\"chunks\":[{\"id\":0,\"size\":8,\"offset\":0,\"link\":\"http://cdn/11/0\"}]}]}"));
        NetworkAssetEncSource source = new NetworkAssetEncSource(SpaceContext.cloudSpace(7L));

        EncryptedDownloadInfo info = source.loadTask(11L);

        assertEquals(11L, info.getCloudId());
        // The reply's key text comes back as these three bytes.
        assertArrayEquals(new byte[] {1, 2, 3}, info.getToken());
        assertEquals(new EncryptedDownloadChunk(0, 8, 0L, "http://cdn/11/0"), info.getChunks().get(0));
        // The request body carries only the asked ID, in an asset_ids array.
        assertEquals("{\"asset_ids\":[11]}", api.server.takeRequest().getBody().readUtf8());

        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":[]}"));
        // With no entry in data, loadTask returns null instead of throwing.
        assertNull(source.loadTask(12L));
    }
}
