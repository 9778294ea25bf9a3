/*
 * Drives the stream page in Robolectric with data seeded into the local model. User 5 signs in,
 * stream 42 is saved with its members and two cloud media, and the Api is swapped for a proxy that
 * returns an empty activity list. The tests cover the gallery the page opens on and its title,
 * switching to messages, multi-select and back, a launch without a stream id, and the invite row
 * in the message list. Each test keeps its controller and the original Api in fields so tearDown
 * can end the activity and put the Api back.
 */
package lorriren.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import lorriren.App;
import lorriren.AppServices;
import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.StreamNavigator;
import lorriren.model.AppModel;
import lorriren.model.StreamModel;
import lorriren.model.api.Api;
import lorriren.model.api.response.NActivity;
import lorriren.model.api.response.NActivityResponse;
import lorriren.model.data.Media;
import lorriren.model.data.Profile;
import lorriren.model.data.StreamMedia;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.stream.messages.StreamMessagesFragment;
import lorriren.model.data.Stream;
import lorriren.model.data.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class StreamActivityTest {
    /**
     * Holds the Api bean from before signInWithStream replaced it. It stays null when a test never
     * signs in, and then tearDown leaves the locator alone.
     */
    private Object api;
    /**
     * Set by open. A test whose activity already finished sets it back to null so tearDown skips
     * the rest of the lifecycle.
     */
    private ActivityController<StreamActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            // Runs the remaining lifecycle steps so the activity does not stay alive past its
            // test.
            controller.pause().stop().destroy();
        }
        if (api != null) {
            ServiceLocator.getInstance().put(BeanKeys.BEAN_API, api);
        }
    }

    /**
     * Waits for done for at most 200 rounds of 30 ms real sleep plus 50 ms of main-looper time. On
     * timeout it returns quietly, leaving the caller's assertions to report the failure.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static User user(long id, String name) {
        User user = new User(id);
        user.name = name;
        return user;
    }

    /** Signs in as user 5 with a stored stream 42 of the given type and members, and a server with no messages. */
    private void signInWithStream(int type, String name, User... members) throws Exception {
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        api = app.getBean(BeanKeys.BEAN_API);
        // Any Api method whose return type can hold an NActivityResponse gets one with no
        // activities. Every other call gets null.
        ServiceLocator.getInstance().put(BeanKeys.BEAN_API, Proxy.newProxyInstance(Api.class.getClassLoader(),
                new Class<?>[] {Api.class}, (proxy, method, args) -> {
                    NActivityResponse response = new NActivityResponse();
                    response.data = new NActivity[0];
                    return method.getReturnType().isInstance(response) ? response : null;
                }));
        StreamModel model = (StreamModel) app.getBean(BeanKeys.BEAN_SESSION_STREAM_MODEL);
        Stream stream = new Stream(42, type);
        stream.name = name;
        stream.owner = 7;
        // The stream is saved on the test thread. Members and media are written on a separate
        // thread, and join waits for it, so all of the data is stored before any page opens.
        model.saveStreamList(Collections.singletonList(stream));
        Thread saver = new Thread(() -> {
            model.insertMemberList(42, Arrays.asList(members));
            model.insertCloudStreamMedia(42, Arrays.asList(media(101, 7), media(102, 5)));
        });
        saver.start();
        saver.join();
    }

    private static StreamMedia media(long mediaId, long creator) {
        // Times are derived from the media id, one minute apart: id 101 gives 1_600_000_000_000 +
        // 101 × 60_000 = 1_600_006_060_000 ms.
        long day = 1_600_000_000_000L + mediaId * 60_000L;
        return new StreamMedia(42, mediaId, day, "md5-" + mediaId, "jpg", 1000, day, day, null, day, 0, 0, "",
                0, "token", "fid-" + mediaId, creator, 7);
    }

    private StreamActivity open(Intent intent) throws Exception {
        // setup runs create, start, postCreate, resume and visible. The controller is kept so
        // tearDown can finish the activity.
        controller = Robolectric.buildActivity(StreamActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void aTappedStreamOpensOnItsGalleryOfItsMediaTitledWithItsNameAndMembers() throws Exception {
        signInWithStream(Stream.TYPE_ALBUM, "Trip", user(5, "Me"), user(7, "Ann"));
        App app = App.getInstance();
        StreamNavigator.openStream(app, 42, false, false, false);
        StreamActivity activity = open(shadowOf(app).getNextStartedActivity());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The title is the stream name followed by its member count, so two members give
        // "Trip(2)". The wait ends as soon as that title appears.
        idleUntil(() -> "Trip(2)".equals(String.valueOf(toolbar.getTitle())));

        assertEquals("Trip(2)", String.valueOf(toolbar.getTitle()));
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The page opens on item 1, the gallery. The message tab below switches it to item 0.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((CheckedTextView) activity.findViewById(R.id.stream_gallery)).isChecked());
        View gallery = gallery(activity);
        MosaicView grid = loadedGrid(activity);
        List<Long> shown = new ArrayList<>();
        for (Media media : grid.getAdapter().getMediaList()) {
            shown.add(((StreamMedia) media).mediaId);
        }
        // The ids are sorted before comparing because this test checks which media are shown, not
        // their order.
        assertEquals(Arrays.asList(101L, 102L), shown.stream().sorted().collect(Collectors.toList()));
        assertEquals(View.VISIBLE, grid.getVisibility());
        // With two media present, the gallery's empty view stays hidden.
        assertEquals(View.GONE, gallery.findViewById(R.id.empty).getVisibility());

        activity.findViewById(R.id.stream_message).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((CheckedTextView) activity.findViewById(R.id.stream_message)).isChecked());
    }

    private static View gallery(StreamActivity activity) {
        // The gallery fragment is found by its class name, which serves as its tag.
        return activity.getSupportFragmentManager().findFragmentByTag(StreamMediaFragment.class.getName()).getView();
    }

    private static MosaicView loadedGrid(StreamActivity activity) throws InterruptedException {
        MosaicView grid = gallery(activity).findViewById(R.id.mosaic_view);
        // The grid counts as ready once its adapter holds both seeded media.
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getMediaList().size() == 2);
        return grid;
    }

    @Test
    public void multiSelectChoosesInTheGalleryAndBackLeavesChoosingBeforeThePage() throws Exception {
        signInWithStream(Stream.TYPE_ALBUM, "Trip", user(5, "Me"), user(7, "Ann"));
        App app = App.getInstance();
        StreamNavigator.openStream(app, 42, false, false, false);
        StreamActivity activity = open(shadowOf(app).getNextStartedActivity());
        MosaicView grid = loadedGrid(activity);

        shadowOf(activity).clickMenuItem(R.id.action_multi_select);
        shadowOf(Looper.getMainLooper()).idle();
        // The multi-select menu action puts the grid's adapter into choice mode.
        assertTrue(grid.getAdapter().isChoiceMode());

        // The first back press only leaves choice mode and keeps the page open. Only the second
        // back press finishes the page.
        activity.onBackPressed();
        assertFalse(grid.getAdapter().isChoiceMode());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAStreamIdThePageSaysSoAndCloses() throws Exception {
        StreamActivity activity = open(new Intent());
        // An Intent with no stream id makes the page finish during setup and show the
        // invalid-intent toast.
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.error_invalid_intent), ShadowToast.getTextOfLatestToast());
        // Cleared so tearDown does not drive the already finished activity through pause, stop and
        // destroy.
        controller = null;
    }
    /** The message list of the page, once the first page of messages loaded with the invite row above it. */
    private static RecyclerView messageList(StreamActivity activity) throws InterruptedException {
        // Switches to the message tab so that its fragment's list is the one that gets read.
        activity.findViewById(R.id.stream_message).performClick();
        RecyclerView list = activity.getSupportFragmentManager().findFragmentByTag(StreamMessagesFragment.class.getName())
                .getView().findViewById(R.id.load_more_view);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // A fixed 480 by 4000 layout makes the list bind its rows, so getChildAt returns real
        // views.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list;
    }

    @Test
    public void aSmallGroupStreamsMessagesShowTheInviteRowWhoseButtonOpensTheInvitePage() throws Exception {
        signInWithStream(Stream.TYPE_ALBUM, "Trip", user(5, "Me"), user(7, "Ann"));
        App app = App.getInstance();
        StreamNavigator.openStream(app, 42, true, false, false);
        StreamActivity activity = open(shadowOf(app).getNextStartedActivity());
        RecyclerView list = messageList(activity);

        // The proxy returns no activities, so the single item in the list is the invite row.
        assertEquals(1, list.getAdapter().getItemCount());
        View card = list.getChildAt(0).findViewById(R.id.inline_card);
        assertEquals(activity.getString(R.string.streams_info_inviteFriendsToStreams_title),
                ((TextView) card.findViewById(R.id.title)).getText().toString());
        // The row's OK button must open the invite page, passing stream 42 as its stream_id extra.
        card.findViewById(R.id.btn_ok).performClick();
        Intent invite = shadowOf(app).getNextStartedActivity();
        assertEquals("lorriren.stream.StreamInviteActivity", invite.getComponent().getClassName());
        assertEquals(42, invite.getLongExtra("stream_id", 0));
    }

    @Test
    public void aClosedInviteRowGoesAndStaysOffForTheStream() throws Exception {
        signInWithStream(Stream.TYPE_ALBUM, "Trip", user(5, "Me"), user(7, "Ann"));
        App app = App.getInstance();
        StreamNavigator.openStream(app, 42, true, false, false);
        StreamActivity activity = open(shadowOf(app).getNextStartedActivity());
        RecyclerView list = messageList(activity);

        // Closing the row removes it from the adapter at once. It also records in the user prefs
        // that stream 42 no longer shows the row.
        list.getChildAt(0).findViewById(R.id.cancel).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(AppServices.getUserPrefs().isInviteHeaderEnabled(42));
    }
}
