/*
 * Runs the profile loader and the pre-cancel use case against the local mock server, with the
 * source setting at "3". The first test feeds a profile reply and checks the POST path, the
 * returned profile, the profile held by UserProfileManager and the quota signal. The second feeds
 * a bare 503 and checks the error type and code. Teardown clears the source and the stored profile
 * so neither reaches later tests.
 */
package app.account.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import account.entity.UserProfileManager;
import api.client.exception.ApiServerException;
import app.disk.SyncSignal;
import app.network.api.LocalApiServer;
import app.prefs2.SettingsStore;
import cn.lorriren.user.domain.entity.Profile;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import s.b.b.repo.ApiClientHolder;

/** The account use cases against a local server that the API host setting points at. */
@RunWith(RobolectricTestRunner.class)
public class ProfileLoaderTest {
    @Rule
    public final LocalApiServer api = new LocalApiServer();
    private final MockWebServer server = api.server;

    @Before
    public void setTheSource() throws Exception {
        SettingsStore.getInstance().setSourceFrom("3");
    }

    @After
    public void clearTheSourceAndProfile() throws Exception {
        SettingsStore.getInstance().setSourceFrom(null);
        // Loading stores the fetched profile in UserProfileManager, as the id check below shows,
        // so it has to be cleared here as well.
        SettingsStore.getInstance().clearProfile();
    }

    @Test
    public void theSignedInUsersProfileIsFetchedStoredAndTurnsTheQuotaSignal() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"id\":42,\"name\":\"Ann\","
                + "\"quota\":100,\"usage\":100,\"member_till\":1700000000}}"));
        SyncSignal quotaSignal = new SyncSignal();
        // The signal starts enabled, so the final assertion shows the load turning it off.
        quotaSignal.setEnabled(true);

        // blockingFirst waits for the first emitted profile, so the request has been made before
        // the checks below read it.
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
        // A 503 with no body. The use case must surface it as ApiServerException with the HTTP
        // status as errorCode, not report the account as cancelled.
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
