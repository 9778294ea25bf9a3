package app.account.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import account.entity.UserProfileManager;
import api.client.exception.ApiServerException;
import app.disk.SyncSignal;
import app.network.api.OpenApiService;
import app.prefs2.SettingsStore;
import cn.lorriren.user.domain.entity.Profile;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import s.b.b.repo.ApiClientHolder;

/** The account use cases against a local server that the API host setting points at. */
@RunWith(RobolectricTestRunner.class)
public class ProfileLoaderTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void pointTheApiHostAtTheServer() throws Exception {
        server.start();
        SettingsStore.getInstance().clearBackupApiHost();
        SettingsStore.getInstance().setApiHost(server.url("/").toString().replaceAll("/$", ""));
        SettingsStore.getInstance().setSourceFrom("3");
        OpenApiService.defaultInstance = null;
        OpenApiService.instance = null;
    }

    @After
    public void stopTheServer() throws Exception {
        server.shutdown();
        SettingsStore.getInstance().clearApiHost();
        SettingsStore.getInstance().setSourceFrom(null);
        SettingsStore.getInstance().clearProfile();
        OpenApiService.defaultInstance = null;
        OpenApiService.instance = null;
    }

    @Test
    public void theSignedInUsersProfileIsFetchedStoredAndTurnsTheQuotaSignal() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"id\":42,\"name\":\"Ann\","
                + "\"quota\":100,\"usage\":100,\"member_till\":1700000000000}}"));
        SyncSignal quotaSignal = new SyncSignal();
        quotaSignal.setEnabled(true);

        Profile profile = new ProfileLoader(new ApiClientHolder(), quotaSignal).observeProfile().blockingFirst();

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/sf/3/v4/GetUserSelfProfile", request.getPath());
        assertEquals("Ann", profile.name);
        assertEquals(42L, UserProfileManager.getProfile().id);
        // quota all used: no room left
        assertFalse(quotaSignal.enabled.getValue());
    }

    @Test
    public void cancellingTheAccountFailsWithTheServersError() {
        server.enqueue(new MockResponse().setResponseCode(503));
        try {
            new PreCancelUserUseCase(new api.client.service.PassportSyncService()).preCancelUser();
            fail("a server error must not count as cancelled");
        } catch (Exception e) {
            assertTrue(e instanceof ApiServerException);
            assertEquals(503, ((ApiServerException) e).errorCode);
        }
    }
}
