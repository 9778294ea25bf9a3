/*
 * Walks the photo-movie flow under Robolectric. openEditor signs in, writes small JPEG files,
 * stores them as phone photos and starts MovieEditActivity through the intent that
 * ActionFactory.createMovie fires from a host activity. The first test saves a movie from three
 * photos and checks it was stored as a non-empty .mp4. It then opens the share page with the
 * result intent, serving replies from a local StreamApiServer and checking both the upload and the
 * send intent. The second test checks that two photos close the editor with a toast. Each activity
 * built through start is kept so tear-down can destroy it, and the server is stopped if it was
 * created.
 */
package lorriren.ui.feature.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import lorriren.AccountManager;
import lorriren.ActionFactory;
import lorriren.App;
import lorriren.BeanKeys;
import lorriren.activity.StreamApiServer;
import lorriren.model.AppModel;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Profile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class MovieEditActivityTest {
    /**
     * Filled by start; tearDown destroys each entry, so activities built any other way are not
     * cleaned up.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private StreamApiServer server;

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.destroy();
        }
        if (server != null) {
            server.stop();
        }
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Runs at most 200 rounds of a 30 ms sleep and a 50 ms looper run, about 6 s of real time;
        // on time-out it returns quietly, so callers assert afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The next screen the activity started, taken from both of Robolectric's lists of started screens. */
    private static ShadowActivity.IntentForResult next(Activity activity) {
        shadowOf(activity).getNextStartedActivity();
        // Only the for-result entry is returned, so callers get its request code along with its
        // intent.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private <A extends Activity> A start(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Signs in, puts photos 101.. of the phone in the library and opens the editor over them as the album screen's movie row does. */
    private MovieEditActivity openEditor(int count) throws Exception {
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token", new Profile(5));
        List<LocalMedia> photos = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            File file = new File(app.getFilesDir(), "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each file holds a real 40 by 30 JPEG, so the files are readable images and the
                // size recorded below from file.length() is their true size.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Ids run upward from 101 and times are 1000 × i, so with count 3 the photos are 101,
            // 102 and 103 at 1000, 2000 and 3000.
            photos.add(new LocalMedia(100 + i, file.getPath(), 1000, 1000, "jpg", file.length(), 1000 * i, 0, 0, 0));
        }
        AccountManager.mediaSource().insertLocalMediaList(photos);
        Activity host = start(Activity.class, new Intent());
        // The callback does nothing; the test relies only on the activity that the call starts
        // from host.
        ActionFactory.createMovie(host, medias -> { }).call(new ArrayList<Media>(photos));
        return start(MovieEditActivity.class, next(host).intent);
    }

    @Test
    public void theMovieOfThePickedPhotosIsSavedToTheLibraryAndSharedFromItsPage() throws Exception {
        MovieEditActivity editor = openEditor(3);
        RecyclerView templates = editor.findViewById(R.id.tmpl_list);
        assertEquals(2, templates.getAdapter().getItemCount());
        idleUntil(() -> editor.findViewById(R.id.movie_play_btn).getVisibility() != android.view.View.VISIBLE);

        editor.findViewById(R.id.btn_save).performClick();
        // Saving ends by starting the share page for a result; peeking leaves that entry in place
        // for next to take.
        idleUntil(() -> shadowOf(editor).peekNextStartedActivityForResult() != null);
        assertEquals(editor.getString(R.string.movies_toast_didAddedToLibrary), ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult share = next(editor);
        assertEquals(MovieShareActivity.class.getName(), share.intent.getComponent().getClassName());
        assertEquals(4096, share.requestCode);
        LocalMedia movie = AccountManager.mediaSource()
                .queryLocalMediaById(MediaKey.parse(share.intent.getStringExtra("key")).getLocalId());
        assertNotNull(movie);
        assertTrue(movie.localPath.endsWith(".mp4") && new File(movie.localPath).length() > 0);

        // the share page uploads the movie's thumbnail once and sends its page to QQ
        server = new StreamApiServer(200, "{\"code\":0}").reply("/blob",
                "{\"code\":0,\"data\":{\"id\":9,\"thumb_url\":\"http://t.example/9.png\",\"share_url\":\"http://s.example/9\"}}");
        MovieShareActivity sharePage = start(MovieShareActivity.class, share.intent);
        RecyclerView targets = sharePage.findViewById(R.id.share_list);
        // The third row of the share list is tapped; the package check below pins which target
        // that row is.
        targets.getChildAt(2).performClick();
        // nextChange returns the first request the server received, which must be the POST to
        // /blob.
        assertTrue(server.nextChange().startsWith("POST /blob "));
        idleUntil(() -> shadowOf(sharePage).peekNextStartedActivity() != null);
        Intent sent = shadowOf(sharePage).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        // The text is two fixed lines followed by the share_url taken from the /blob reply.
        assertEquals("Photo movie\nGraceful\nhttp://s.example/9", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void fewerThanThreeLoadedPhotosMakeNoMovie() throws Exception {
        MovieEditActivity editor = openEditor(2);
        // The editor is expected to finish on its own, so the wait ends as soon as isFinishing
        // turns true.
        idleUntil(editor::isFinishing);
        assertTrue(editor.isFinishing());
        // The expected text fills the resource's placeholder with 3.
        assertEquals(editor.getString(R.string.info_create_movie_min_photos, 3), ShadowToast.getTextOfLatestToast());
    }
}
