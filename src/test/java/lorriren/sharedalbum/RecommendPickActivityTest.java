/*
 * Signs a user in, saves three cloud media to the session library, and has StreamApiServer answer
 * the album's recommend_pick path with ids 7 and 8. Opened for album 41, the activity must show
 * the number of chosen media in its title. The next menu item must then start PostFeedActivity
 * with exactly those ids and finish the picker. Opened without an album id, the picker finishes at
 * once and shows a fixed toast.
 */
package lorriren.sharedalbum;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;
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
import lorriren.model.LibraryModel;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.Media;
import lorriren.model.data.Profile;
import lorriren.sharedalbum.post.PostFeedActivity;

/** The album's recommended media are shown chosen, and going on opens the post page with them. */
@RunWith(RobolectricTestRunner.class)
public class RecommendPickActivityTest {
    private StreamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls up to 200 times, sleeping 30 ms and advancing the main looper 50 ms each round, so
     * that results posted from background work get delivered.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static CloudMedia media(long id) {
        // Builds a JPEG cloud media whose id seeds several numeric fields, each 1000 times the id,
        // and its md5 text. Ids 7, 8 and 9 therefore give three distinct records.
        return new CloudMedia(id, 1000 * id, "md5-" + id, Media.FORMAT_JPG, 100, 1000 * id, null, 1000 * id, 0, 0, null, 0, "token", 80, 0, false, 0, 0, 0);
    }

    @Test
    public void theRecommendedMediaArePickedAndPostedToTheAlbum() throws Exception {
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        ((LibraryModel) app.getBean(BeanKeys.BEAN_SESSION_LIB_MODEL)).saveCloudMediaListSync(Arrays.asList(media(7), media(8), media(9)));
        // The default reply answers every other path with code 0. Only recommend_pick returns the
        // two recommended ids, so media 9 stays unchosen.
        server = new StreamApiServer(200, "{\"code\":0}")
                .reply("/streams/41/recommend_pick", "{\"code\":0,\"data\":{\"count\":2,\"media_ids\":[7,8]}}");

        RecommendPickActivity activity = Robolectric.buildActivity(RecommendPickActivity.class,
                new Intent().putExtra("sharedAlbumId", 41L)).setup().get();
        waitFor(() -> "2 selected".equals(String.valueOf(activity.getSupportActionBar().getTitle())));
        assertEquals("2 selected", String.valueOf(activity.getSupportActionBar().getTitle()));

        shadowOf(activity).clickMenuItem(R.id.action_next);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostFeedActivity.class.getName(), post.getComponent().getClassName());
        long[] ids = post.getLongArrayExtra("media_ids");
        // The ids are sorted before the comparison, since the order of the posted ids is not part
        // of what is checked.
        Arrays.sort(ids);
        assertArrayEquals(new long[]{7, 8}, ids);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAnAlbumThePickerClosesWithAToast() throws Exception {
        server = new StreamApiServer(200, "{\"code\":0}");
        // Only create is run, and the activity is expected to be finishing already at this stage.
        RecommendPickActivity activity = Robolectric.buildActivity(RecommendPickActivity.class, new Intent()).create().get();
        assertTrue(activity.isFinishing());
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
    }
}
