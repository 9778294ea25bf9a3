/*
 * Reads check-in info through CheckInUseCase from LocalApiServer's queued replies. Any value
 * cached in SettingsStore is cleared before each test, so the first call must reach the server.
 * The first test shows that a second use case returns the very same object after a single request.
 * The second test shows that a reply lacking data fails with ClientException.
 */
package app.api.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.error.ClientException;
import app.network.api.LocalApiServer;
import app.prefs2.SettingsStore;
import cn.lorriren.appdomain.entity.CheckInInfo;
import okhttp3.mockwebserver.MockResponse;

/** The daily check-in's rules and rewards, read from a local server that the API host setting points at. */
@RunWith(RobolectricTestRunner.class)
public class CheckInUseCaseTest {
    @Rule
    public final LocalApiServer api = new LocalApiServer();

    @Before
    public void noCheckInInfoIsCached() {
        // Without this, a value cached by an earlier test would skip the request and leave the
        // queued reply unused.
        SettingsStore.getInstance().setCheckInInfo(null);
    }

    @Test
    public void theCheckInInfoIsFetchedOnceAndThenServedFromTheSession() throws Exception {
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"can_checkin\":true,\"continuity\":3,"
                + "\"checkin_push\":1,\"factor\":1.5,\"reward_rule_list\":[{\"continuity\":1,\"reward\":\"10M\",\"reward_in_bytes\":10485760}]}}"));

        CheckInInfo info = new CheckInUseCase().getCheckInInfo();

        assertTrue(info.getCanCheckin());
        assertEquals(3L, info.getContinuity());
        assertEquals(1.5, info.getFactor(), 0.0);
        assertEquals(10485760L, info.getRewardRuleList().get(0).getRewardInBytes());
        // The reply has no member list, so it must come back as an empty list rather than null.
        assertTrue(info.getMemberListData().isEmpty());
        // A fresh use case instance still gets the cached object, so the cache is not held per
        // instance.
        assertSame(info, new CheckInUseCase().getCheckInInfo());
        assertEquals(1, api.server.getRequestCount());
        assertEquals("POST", api.server.takeRequest().getMethod());
    }

    @Test
    public void aReplyWithoutDataIsAnEmptyResponseError() {
        api.server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        try {
            new CheckInUseCase().getCheckInInfo();
            fail("no check-in info without data");
        } catch (Exception e) {
            assertTrue(e instanceof ClientException);
        }
    }
}
