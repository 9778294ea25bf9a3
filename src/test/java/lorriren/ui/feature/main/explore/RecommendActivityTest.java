/*
 * Opens the recommendations page with a signed-in profile and a proxy API that answers every call
 * with the same two cards, then triggers the first card load and waits for the list. The proxy
 * records each call so the test can check which request went out first. The API bean held before
 * the test is captured at construction and put back in tearDown.
 */
package lorriren.ui.feature.main.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import lorriren.AccountManager;
import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.model.api.ApiService;
import lorriren.model.api.response.NCardListResponse;
import lorriren.model.api.response.NPagination;
import lorriren.model.data.Card;
import lorriren.model.data.Profile;
import lorriren.model.MediaRepository;
import tc.lorriren.R;

/** The recommendations page hosts the mine tab: the user's header, the backup row and the loaded cards. */
@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {
    /**
     * Read when the test instance is built, before the test swaps the bean, so tearDown can
     * restore it.
     */
    private final Object api = ServiceLocator.getInstance().getBean(BeanKeys.BEAN_API);
    private ActivityController<RecommendActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            // Walks the activity back through pause and stop before destroy.
            controller.pause().stop().destroy();
        }
        // Without this the proxy would stay registered for later tests.
        ServiceLocator.getInstance().put(BeanKeys.BEAN_API, api);
    }

    @Test
    public void thePageShowsTheUsersHeaderTheBackupRowAndTheLoadedCards() throws Exception {
        Profile profile = new Profile(7);
        profile.name = "Ann";
        profile.quota = 1000;
        profile.usage = 250;
        AccountManager.getAppModel().login(1, "token", profile);
        // Synchronized because the proxy may be called off the main thread while the page loads.
        List<String> calls = java.util.Collections.synchronizedList(new ArrayList<>());
        ServiceLocator.getInstance().put(BeanKeys.BEAN_API, Proxy.newProxyInstance(ApiService.class.getClassLoader(),
                new Class<?>[] {ApiService.class}, (proxy, method, args) -> {
                    // Arrays.toString gives [null] for a single null argument and null when there
                    // are no arguments.
                    calls.add(method.getName() + " " + Arrays.toString(args));
                    NCardListResponse response = new NCardListResponse();
                    // Every call gets both cards, whatever the method.
                    response.data = Arrays.asList(card(1, "Your best of May"), card(2, "Three years ago"));
                    response.pagination = new NPagination();
                    return response;
                }));

        controller = Robolectric.buildActivity(RecommendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecommendActivity.class)).setup();
        RecommendActivity activity = controller.get();
        // The title is already set once setup has run, before any card arrives.
        assertEquals("Smart recommendations", activity.getSupportActionBar().getTitle().toString());
        MediaRepository.getEventBus().load(12291); // the cards' first page, as the main screen loads it
        RecyclerView list = activity.findViewById(R.id.list);
        waitFor(() -> {
            // Zero specs are unspecified, so the list measures freely; the 4000 px layout is tall
            // enough for all four rows, the header, the backup row and the two cards.
            list.measure(0, 0);
            list.layout(0, 0, 480, 4000);
            return list.getChildCount() == 4;
        });

        // The first request is the card call, made with a single null argument.
        assertEquals("getAssistantCards [null]", calls.get(0));
        assertEquals("Ann", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.open_sync_layout).getVisibility());
        assertEquals("Your best of May", ((TextView) list.getChildAt(2).findViewById(R.id.title)).getText().toString());
        assertEquals("Three years ago", ((TextView) list.getChildAt(3).findViewById(R.id.title)).getText().toString());
        // The progress view is hidden once the cards have shown.
        assertTrue(activity.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
    }

    private static Card card(long id, String title) {
        Card card = new Card();
        card.id = id;
        card.style = Card.STYLE_FLEXIBLE_ACTIONS_1;
        card.title = title;
        // An empty action list rather than null, so the card has no primary actions to show.
        card.primaryActions = new ArrayList<>();
        return card;
    }

    /** Runs the main looper in bounded steps while the page loads in the background, for at most 10 s. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // Each round runs 50 ms of main-looper work and sleeps 20 ms for the background threads;
        // it returns quietly if done never turns true, leaving the callers' assertions to report
        // it.
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
