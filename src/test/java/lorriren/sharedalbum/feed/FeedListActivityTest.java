/*
 * Starts the feed list activity for album 41 against a local `StreamApiServer` and checks two
 * things. The post caption from the feeds reply must appear in the list, and the album name from
 * the `/streams/41` reply must become the collapsing toolbar's title. Both values arrive
 * asynchronously, so the test polls until both are present. The fields hold the server and the
 * activity controller so `tearDown` can release them.
 */
package lorriren.sharedalbum.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.activity.StreamApiServer;
import lorriren.model.AppModel;
import lorriren.model.data.Profile;
import lorriren.sharedalbum.R;

/** The album's feed page lists the posts of the shared album that the album list opens. */
@RunWith(RobolectricTestRunner.class)
public class FeedListActivityTest {
    private StreamApiServer server;
    private ActivityController<FeedListActivity> controller;

    /**
     * Destroys the activity before stopping the server, then unpauses the choreographer. Otherwise
     * the paused frame clock set in the test would carry over into later tests.
     */
    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
        ShadowChoreographer.setPaused(false);
    }

    /**
     * Same bounded poll as elsewhere: at most 200 passes of a 30 ms sleep plus 50 ms of
     * main-looper time.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Depth-first search for the first `TextView` whose text equals the given string, returning
     * null if there is none. Each `ViewGroup` is measured and laid out at exactly 480 by 1600
     * before its children are walked, so RecyclerViews inside it create and bind their rows.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            group.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            group.layout(0, 0, 480, 1600);
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theAlbumPageListsItsPosts() throws Exception {
        ((AppModel) App.getInstance().getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        // The first body is the default reply and carries one feed with caption "Beach day". The
        // `.reply` entry answers `/streams/41` with the album named "Family" and members 5 and 6.
        server = new StreamApiServer(200, "{\"code\":0,\"data\":{\"feeds\":[{\"feed_id\":7,\"caption\":\"Beach day\","
                + "\"created_at\":1600000000000,\"creator\":{\"id\":6,\"name\":\"Ann\"}}],\"unread_count\":0}}")
                .reply("/streams/41", "{\"code\":0,\"data\":{\"id\":41,\"name\":\"Family\",\"owner\":5,\"members\":[5,6]}}");
        ShadowChoreographer.setPaused(true); // the collapsing title's layout can ask for every next frame
        // The stream id is passed as a long (`41L`), since a long extra is what `getLongExtra`
        // reads back.
        controller = Robolectric.buildActivity(FeedListActivity.class, new Intent().putExtra("stream_id", 41L)).setup();
        View list = controller.get().findViewById(R.id.feed_list);
        com.google.android.material.appbar.CollapsingToolbarLayout title =
                controller.get().findViewById(R.id.collapsing_toolbar_layout);
        // the post and the album's name come by two requests, in either order
        waitFor(() -> findText(list, "Beach day") != null && "Family".equals(String.valueOf(title.getTitle())));
        // Repeating the checks after the poll turns a timeout into a clear assertion failure
        // instead of a silent pass.
        assertNotNull(findText(list, "Beach day"));
        assertEquals("Family", String.valueOf(title.getTitle()));
    }
}
