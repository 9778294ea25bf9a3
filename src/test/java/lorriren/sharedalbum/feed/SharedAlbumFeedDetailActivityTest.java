/*
 * Covers the shared-album feed detail page in two cases. In the first, given an album id and a
 * feed id as extras, the page fetches the feed from a local `StreamApiServer` and shows its
 * caption. A comment typed into the input is then sent as a POST to that feed's comments path,
 * after which the input is cleared. In the second, without an album id, the page closes itself
 * during creation and shows an error toast. `stopServer` runs after each test, so each test
 * assigns `server`.
 */
package lorriren.sharedalbum.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.activity.StreamApiServer;
import lorriren.model.AppModel;
import lorriren.model.data.Profile;
import lorriren.sharedalbum.R;

/** One feed of a shared album is shown from its extras, and a typed comment is posted to it. */
@RunWith(RobolectricTestRunner.class)
public class SharedAlbumFeedDetailActivityTest {
    private StreamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Bounded poll: up to 200 passes, each sleeping 30 ms and then running 50 ms of main-looper
     * time.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Returns the first `TextView` in depth-first order whose text matches exactly, or null. Each
     * `ViewGroup` is measured and laid out at 480 by 1600 first, so nested lists bind their rows
     * before they are searched.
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
    public void theFeedIsShownAndATypedCommentIsPosted() throws Exception {
        ((AppModel) App.getInstance().getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        // The default reply is a single feed 7 with caption "Beach day"; `/streams/41` describes
        // album 41.
        server = new StreamApiServer(200, "{\"code\":0,\"data\":{\"feed_id\":7,\"caption\":\"Beach day\","
                + "\"created_at\":1600000000000,\"creator\":{\"id\":6,\"name\":\"Ann\"}}}")
                .reply("/streams/41", "{\"code\":0,\"data\":{\"id\":41,\"name\":\"Family\",\"owner\":5,\"members\":[5,6]}}");
        // Both ids are long extras, `shared_album_id` 41 and `feed_id` 7, and together they form
        // the comment path asserted below.
        SharedAlbumFeedDetailActivity activity = Robolectric.buildActivity(SharedAlbumFeedDetailActivity.class,
                new Intent().putExtra("shared_album_id", 41L).putExtra("feed_id", 7L)).setup().get();
        View list = activity.findViewById(R.id.feed_view);
        waitFor(() -> findText(list, "Beach day") != null);
        assertNotNull(findText(list, "Beach day"));

        ((EditText) activity.findViewById(R.id.input)).setText("Lovely");
        // The send request is checked right after the click, with no poll, so `nextChange` must
        // yield the recorded POST by itself. The expected string gives the method, path, and form
        // body `content=Lovely`.
        activity.findViewById(R.id.btn_send_comment).performClick();
        assertEquals("POST /streams/41/feeds/7/comments content=Lovely", server.nextChange());
        // The input is only cleared once the post has gone through, so the test waits for an empty
        // field.
        waitFor(() -> ((EditText) activity.findViewById(R.id.input)).getText().length() == 0);
        assertEquals("", ((EditText) activity.findViewById(R.id.input)).getText().toString());
    }

    @Test
    public void withoutAnAlbumThePageClosesWithAToast() throws Exception {
        // A server is started even though this test expects no request, because `stopServer` calls
        // `server.stop()` after every test.
        server = new StreamApiServer(200, "{\"code\":0}");
        // Only `create()` is run, not `setup()`, because the activity finishes itself during
        // creation when `shared_album_id` is absent.
        SharedAlbumFeedDetailActivity activity = Robolectric.buildActivity(SharedAlbumFeedDetailActivity.class,
                new Intent().putExtra("feed_id", 7L)).create().get();
        assertTrue(activity.isFinishing());
        assertEquals("param {shared_album_id} is illegal!", ShadowToast.getTextOfLatestToast());
    }
}
