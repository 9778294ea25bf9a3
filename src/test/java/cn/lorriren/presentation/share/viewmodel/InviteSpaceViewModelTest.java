/*
 * Checks how the invite view model resolves an invite code. The helper builds a view model for the
 * own space, records every value of its preview live data, then sends the code. Each test queues
 * one canned reply on the local server and waits until a value arrives. An accepted reply gives a
 * preview with the server's name and member count and keeps the code on the view model. A non-zero
 * code posts a single null preview and leaves the stored code null.
 */
package cn.lorriren.presentation.share.viewmodel;

import static app.testing.MainLooperWait.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.network.api.LocalApiServer;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import module.provider.SpacePreview;
import okhttp3.mockwebserver.MockResponse;
import support.app.global.AppContextHolder;

/** An invite code's space preview, asked of a local server that the API host setting points at. */
@RunWith(RobolectricTestRunner.class)
public class InviteSpaceViewModelTest {
    @Rule
    public final LocalApiServer api = new LocalApiServer();

    @After
    public void forgetGraphs() {
        ServiceLocator.clearDatabase();
    }

    /**
     * The observer is added before the request so every posted value lands in seen; observeForever
     * needs no lifecycle owner, so it works outside an activity.
     */
    private InviteSpaceViewModel ask(String code, List<SpacePreview> seen) {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        InviteSpaceViewModel viewModel = new InviteSpaceViewModel(SpaceContext.mySpace());
        viewModel.getInviteSpaceInfoLive().observeForever(seen::add);
        viewModel.requestSpaceInfoByInviteCode(RuntimeEnvironment.getApplication(), code);
        return viewModel;
    }

    @Test
    public void anInviteCodeShowsTheSpaceItOpensAndIsKept() throws Exception {
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"id\":7,\"name\":\"Trip\","
                + "\"owner\":\"Ann\",\"members_count\":3,\"joined\":false}}"));
        List<SpacePreview> seen = new ArrayList<>();
        InviteSpaceViewModel viewModel = ask("ABCD", seen);

        await(() -> !seen.isEmpty());
        // takeRequest returns the request the server recorded, and the code is checked in its
        // body.
        assertTrue(api.server.takeRequest().getBody().readUtf8().contains("ABCD"));
        assertEquals("Trip", seen.get(0).getName());
        assertEquals(3, seen.get(0).getMembersCount());
        assertEquals("ABCD", viewModel.getInviteCode());
    }

    @Test
    public void aCodeTheServerRefusesGivesNoPreviewAndIsNotKept() throws Exception {
        // A non-zero code with no data; the view model is expected to treat it as a refusal.
        api.server.enqueue(new MockResponse().setBody("{\"code\":4001,\"message\":\"bad code\"}"));
        List<SpacePreview> seen = new ArrayList<>();
        InviteSpaceViewModel viewModel = ask("WXYZ", seen);

        await(() -> !seen.isEmpty());
        // Exactly one value is posted for the refusal, and it is null rather than an empty
        // preview.
        assertEquals(1, seen.size());
        assertNull(seen.get(0));
        assertNull(viewModel.getInviteCode());
    }
}
