/*
 * Robolectric tests of the stream screens: the stream tab in MainActivity, StreamActivity and the
 * preview it opens. signInWithStream logs in user 5 through AppModel and saves stream 41,
 * "Seaside", of album type in StreamModel. Tests that reach the network start StreamApiServer,
 * which points the app's API at a local HTTP server, and stop it in a finally block; nextChange
 * waits up to five seconds for the next non-GET call, recorded as "METHOD uri body". That work
 * runs on other threads, so idleUntil alternates real sleeps with advancing the main looper's
 * clock until a condition holds.
 */
package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.model.AppModel;
import lorriren.model.StreamModel;
import lorriren.model.data.Profile;
import lorriren.model.data.Stream;
import lorriren.model.data.StreamMedia;
import lorriren.ui.main.MainPresenter;
import lorriren.util.NavUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class StreamActivityTest {

    /**
     * Builds a stream media of stream 41 whose id and day vary per call; the same day value is
     * passed to several constructor slots and the rest are fixed.
     */
    private static StreamMedia media(long id, long day) {
        return new StreamMedia(41, id, day, "md5-" + id, "jpg", 100, day, day, "", day, 0, 0, "", 0, "t", "", 5, 5);
    }

    /**
     * Runs at most 200 rounds of a 30 ms sleep plus 50 ms of looper time, about 6 s of real time;
     * on timeout it returns quietly and the caller's asserts report the failure.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static StreamModel signInWithStream() {
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        StreamModel model = (StreamModel) app.getBean(BeanKeys.BEAN_SESSION_STREAM_MODEL);
        Stream stream = new Stream(41, Stream.TYPE_ALBUM);
        stream.name = "Seaside";
        model.saveStreamList(Collections.singletonList(stream));
        return model;
    }

    private static MainActivity openStreamTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainPresenter.isInitDone is a static flag that the test polls until the main screen
        // finishes its setup.
        idleUntil(() -> MainPresenter.isInitDone);
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(MainActivity.TAB_STREAM);
        // The stream tab is ready once its view holds a title view, that is, once at least one
        // stream row has been laid out.
        idleUntil(() -> main.tabStreamFragment.getView().findViewById(R.id.title) != null);
        return main;
    }

    @Test
    public void theStreamTabListsTheStreamsAndOpensTheOneClicked() throws Exception {
        signInWithStream();
        MainActivity main = openStreamTab();
        RecyclerView list = main.tabStreamFragment.getView().findViewById(R.id.list);

        // findViewById returns the first title in the list, here the one stream saved.
        TextView title = list.findViewById(R.id.title);
        assertEquals("Seaside", title.getText().toString());
        // findContainingItemView climbs from the title to its whole row, which is what takes the
        // click.
        list.findContainingItemView(title).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(StreamActivity.class.getName(), started.getComponent().getClassName());
        // 41 is the id of the stream saved in signInWithStream.
        assertEquals(41, started.getLongExtra("stream_id", 0));
    }

    @Test
    public void theStreamTabsAddSheetOpensTheNewStreamScreen() throws Exception {
        signInWithStream();
        MainActivity main = openStreamTab();
        main.tabStreamFragment.getView().findViewById(R.id.add_btn).performClick();
        // The add button opens a sheet, and its new-stream item is tapped through the fragment's
        // view.
        main.tabStreamFragment.getView().findViewById(R.id.action_new_stream).performClick();
        assertEquals(NewStreamActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStreamJoinedByItsInviteCodeOpens() throws Exception {
        signInWithStream();
        // The server starts before the tab opens, so the API already points at it; its reply gives
        // the joined stream the id 63.
        StreamApiServer server = new StreamApiServer(200, "{\"code\":0,\"data\":{\"id\":63,\"name\":\"Picnic\"}}");
        try {
            MainActivity main = openStreamTab();
            main.tabStreamFragment.getView().findViewById(R.id.add_btn).performClick();
            main.tabStreamFragment.getView().findViewById(R.id.action_join_stream).performClick();
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.getCustomView().findViewById(R.id.code_edit)).setText("K7Q2");
            dialog.getActionButton(DialogAction.POSITIVE).performClick();

            // The invite code is sent form-encoded in the body, as "code=K7Q2".
            assertEquals("POST /streams/invitecode code=K7Q2", server.nextChange());
            // getNextStartedActivity removes the intent it returns, so the lambda keeps it in this
            // one-element array for the asserts below.
            Intent[] started = new Intent[1];
            idleUntil(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
            assertEquals(StreamActivity.class.getName(), started[0].getComponent().getClassName());
            assertEquals(63, started[0].getLongExtra("stream_id", 0));
        } finally {
            server.stop();
        }
    }

    @Test
    public void anInvitationAcceptedOnTheStreamTabIsSentToTheServer() throws Exception {
        signInWithStream();
        // Every path answers {"code":0} except /users/self/pendings, which lists one pending
        // invitation to stream 77, "Wedding".
        StreamApiServer server = new StreamApiServer(200, "{\"code\":0}").reply("/users/self/pendings",
                "{\"code\":0,\"data\":[{\"stream_id\":77,\"title\":\"Wedding\",\"type\":1,\"pending_id\":3}]}");
        try {
            MainActivity main = openStreamTab();
            View root = main.tabStreamFragment.getView();
            // The invitation card is laid out only after the pendings call returns, so the test
            // waits for its confirm button.
            idleUntil(() -> root.findViewById(R.id.btn_confirm) != null);
            assertEquals("Wedding", ((TextView) root.findViewById(R.id.text_title)).getText().toString());
            root.findViewById(R.id.btn_confirm).performClick();
            // Accepting is sent as a DELETE of the pending entry with accept=true.
            assertEquals("DELETE /streams/77/pendings?accept=true", server.nextChange());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aStreamOpenedFromTheListShowsItsPhotosAndATapPreviewsOne() throws Exception {
        StreamModel model = signInWithStream();
        // Two photos of stream 41, taken 100000 ms apart.
        model.insertCloudStreamMedia(41, Arrays.asList(media(1, 1_600_000_000_000L), media(2, 1_600_000_100_000L)));

        App app = App.getInstance();
        NavUtils.gotoStream(app, 41);
        Intent started = shadowOf(app).getNextStartedActivity();
        StreamActivity activity = Robolectric.buildActivity(StreamActivity.class, started).setup().get();
        RecyclerView mosaic = activity.findViewById(R.id.mosaic_view);
        // The mosaic turns visible once the stored photos are loaded.
        idleUntil(() -> mosaic.getVisibility() == View.VISIBLE);
        assertEquals("Seaside", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());
        // Both inserted photos are counted by the screen's adapter.
        assertEquals(2, activity.screen.getAdapter().getMediaSize());

        // A photo tapped opens the stream's preview at that photo.
        Intent preview = null;
        // Positions are tried in order, each scrolled into view and laid out; a position with no
        // holder, or whose tap starts nothing, is passed over until a tap opens something.
        for (int i = 0; i < mosaic.getAdapter().getItemCount() && preview == null; i++) {
            mosaic.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            RecyclerView.ViewHolder cell = mosaic.findViewHolderForAdapterPosition(i);
            if (cell != null) {
                cell.itemView.performClick();
                preview = shadowOf(activity).getNextStartedActivity();
            }
        }
        assertEquals(StreamPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(41, preview.getLongExtra("stream_id", 0));
        // The media key carries the stream id 41.
        assertTrue(preview.getStringExtra("media_key").contains("41"));
    }

    /** Opens stream 41 as the stream list does, once its name shows. */
    private static StreamActivity openStream() throws Exception {
        App app = App.getInstance();
        NavUtils.gotoStream(app, 41);
        StreamActivity activity = Robolectric.buildActivity(StreamActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar title reaches "Seaside" only after the stream loads, which marks the screen
        // as ready for its menu.
        idleUntil(() -> "Seaside".equals(String.valueOf(toolbar.getTitle())));
        return activity;
    }

    @Test
    public void aStreamPinnedFromItsMenuIsSentAndTheMenuThenOffersToUnpin() throws Exception {
        StreamApiServer server = new StreamApiServer(200, "{\"code\":0}");
        try {
            signInWithStream();
            App app = App.getInstance();
            StreamActivity activity = openStream();
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            // performIdentifierAction runs the menu item's handler as a tap on it would.
            toolbar.getMenu().performIdentifierAction(R.id.action_stream_pin, 0);

            // Pinning is sent as a PATCH of stream 41 with pin=1.
            assertEquals("PATCH /streams/41 pin=1", server.nextChange());
            String unpin = app.getString(R.string.unpin_stream);
            // The item's title turns to the unpin text only after the server's reply is handled.
            idleUntil(() -> unpin.equals(String.valueOf(toolbar.getMenu().findItem(R.id.action_stream_pin).getTitle())));
            assertEquals(unpin, toolbar.getMenu().findItem(R.id.action_stream_pin).getTitle().toString());
            assertEquals(app.getString(R.string.pin_stream_success), ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aStreamRenamedFromItsMenuIsSentAndItsTitleFollows() throws Exception {
        StreamApiServer server = new StreamApiServer(200, "{\"code\":0}");
        try {
            signInWithStream();
            StreamActivity activity = openStream();
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            toolbar.getMenu().performIdentifierAction(R.id.action_stream_rename, 0);
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            EditText name = dialog.getCustomView().findViewById(R.id.name_edit);
            assertEquals("Seaside", name.getText().toString());
            name.setText("Lakeside");
            dialog.getActionButton(DialogAction.POSITIVE).performClick();

            assertEquals("PATCH /streams/41 name=Lakeside", server.nextChange());
            idleUntil(() -> "Lakeside".equals(String.valueOf(toolbar.getTitle())));
            assertEquals("Lakeside", toolbar.getTitle().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aMemberWhoLeavesTheStreamIsTakenOffItAndItsScreenCloses() throws Exception {
        StreamApiServer server = new StreamApiServer(200, "{\"code\":0}");
        try {
            StreamModel model = signInWithStream();
            App app = App.getInstance();
            StreamActivity activity = openStream();
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            // Not the owner's stream: the menu's delete item leaves it.
            assertEquals(app.getString(R.string.exit_stream), toolbar.getMenu().findItem(R.id.action_stream_delete).getTitle().toString());
            // The delete item is run, then its confirmation dialog is accepted.
            toolbar.getMenu().performIdentifierAction(R.id.action_stream_delete, 0);
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

            // Leaving removes member 5, the user who logged in.
            assertEquals("DELETE /streams/41/members/5", server.nextChange());
            idleUntil(activity::isFinishing);
            assertTrue(activity.isFinishing());
            // After leaving, stream 41 is gone from the local store too.
            assertNull(model.loadStreamSync(41));
        } finally {
            server.stop();
        }
    }

    @Test
    public void withoutAStreamIdTheScreenSaysSoAndCloses() {
        // Only create is run, with no intent extras, which is enough for the screen to report the
        // bad intent and finish.
        StreamActivity activity = Robolectric.buildActivity(StreamActivity.class).create().get();
        assertTrue(activity.isFinishing());
        assertEquals(App.getInstance().getString(R.string.error_invalid_intent), ShadowToast.getTextOfLatestToast());
    }
}
