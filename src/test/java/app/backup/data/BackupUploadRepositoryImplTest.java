/*
 * Checks that building a backup item posts the asset's md5 to the mock server and turns the
 * server's reply into a TaskDetail. The detail's asset ID, status and cloud ID must all come from
 * that reply. The LocalApiServer rule supplies the MockWebServer. The test queues one reply, makes
 * one call, and then reads the one recorded request.
 */
package app.backup.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.backup.TaskDetail;
import app.network.api.LocalApiServer;
import app.space.SpaceContext;
import cn.lorriren.domain.core.entity.AssetMeta;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The backup uploader against a local server that the API host setting points at. */
@RunWith(RobolectricTestRunner.class)
public class BackupUploadRepositoryImplTest {
    @Rule
    public final LocalApiServer api = new LocalApiServer();
    /**
     * Shares the rule's server, so the replies queued here and the requests read back are the
     * rule's own.
     */
    private final MockWebServer server = api.server;



    @Test
    public void aFinishedUploadBecomesTheServersAsset() throws Exception {
        // The single queued reply has code 0, asset id 55 and status 2, the values the detail is
        // checked against below.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"id\":55,\"status\":2,"
                + "\"photo\":{\"resource\":{\"md5\":\"0123abcd\",\"size\":10000}}}}"));
        AssetMeta meta = new AssetMeta();
        meta.setSize(10000L);

        // The SpaceContext arguments are 7, 1 and MY; only the request and the parsed reply are
        // checked.
        TaskDetail detail = new BackupUploadRepositoryImpl(new SpaceContext(7L, 1L, SpaceContext.SpaceType.MY))
                .buildBackupItem("0123abcd", meta);

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("0123abcd"));
        // The 55 from the reply reaches the detail both as assetId and as the asset's cloud ID,
        // while the local ID is the md5 passed in.
        assertEquals(55L, detail.assetId);
        assertEquals(2, detail.status);
        assertEquals("0123abcd", detail.asset.getLocalId());
        assertEquals(55L, detail.asset.getCloudId());
    }
}
