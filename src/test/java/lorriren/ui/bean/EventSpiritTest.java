/*
 * Runs the app's session events end to end against a local MockWebServer. The API client is
 * pointed at the server, the session events start, a user signs in, and opening the story template
 * page brings the app to the foreground. The dispatcher records every request path in calls, and
 * the assertions read it to see which requests were made. Every activity the helpers open is kept
 * in opened, so tearDown can take it down before signing out.
 */
package lorriren.ui.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.model.AppModel;
import lorriren.model.LibModel;
import lorriren.model.StoryModel;
import lorriren.model.api.ApiClient;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Profile;
import lorriren.music.feature.StoryTempleteActivity;
import lorriren.xeditor.online.OnlineFilterActivity;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import tc.lorriren.R;

/** The signed-in user's event bean, as the program's start has lorriren.App start it, over the server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class EventSpiritTest {
    /**
     * Answers every request through the dispatcher that the test sets; tearDown shuts it down.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Copy-on-write because the dispatcher adds paths on the server's threads while the test
     * thread reads the list.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * Every activity controller the helpers open, so that tearDown can end each one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Each screen is taken through pause, stop and destroy in that order, so none keeps
        // running into the next test.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        // a sign-out ends the session's event bean, which the activities' shared monitor would otherwise keep
        ((AppModel) App.getInstance().getBean(BeanKeys.BEAN_APP_MODEL)).logout();
    }

    /** The app back in the foreground takes the server's settings and story template: later pages show its themes and filters. */
    @Test
    public void theServersSettingsAndTemplateReachTheStoryAndFilterPages() throws Exception {
        // Routes by encoded path. Settings return one filter, the themes file returns two themes,
        // the upload returns a url, and the icon and apply paths return a small PNG. Any other
        // path gets a bare success code.
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                calls.add(path);
                // The server's base URL without its trailing slash, so that appending
                // /icon/sky.png gives a single slash.
                String host = server.url("").toString().replaceAll("/$", "");
                if (path.equals("/application/settings")) {
                    // The one filter's cover is an absolute URL on this same server, which is how
                    // /icon/sky.png can later appear in calls.
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"filters\":[{\"name\":\"Sky\",\"redo\":1,"
                        + "\"cover\":\"" + host + "/icon/sky.png\"}]}}");
                } else if (path.equals("/slides/themes.json")) {
                    return new MockResponse().setBody("{\"themes\":[{\"id\":\"classic\",\"title\":\"Classic\"},"
                        + "{\"id\":\"film\",\"title\":\"Film\"}],\"bgm\":[]}");
                } else if (path.equals("/v1/filter/upload")) {
                    return new MockResponse().setBody("{\"code\":0,\"url\":\"u1\"}");
                } else if (path.startsWith("/icon/") || path.equals("/v1/filter/apply")) {
                    // Both icons and the apply call get a real encoded PNG body, so a client that
                    // decodes the image gets a valid one.
                    return png();
                }
                return new MockResponse().setBody("{\"code\":0}");
            }
        });
        server.start();
        String host = server.url("").toString().replaceAll("/$", "");
        // The client, with this host as both base addresses, is registered before the session
        // starts and the user signs in.
        ServiceLocator.getInstance().put(BeanKeys.BEAN_API, new ApiClient(host, host, null, null));
        App app = App.getInstance();
        AppModel appModel = app.getBean(BeanKeys.BEAN_APP_MODEL);
        // as cn.lorriren.lite.App's start does, then the user signs in
        app.startSessionEvents();
        // Signs in as user id 5, the same id as the profile passed with it.
        appModel.login(1, "token-5", new Profile(5));

        // the first page brings the app to the foreground
        openThemes(app);
        // The story bean is fetched only after sign-in.
        StoryModel stories = app.getBean(BeanKeys.BEAN_SESSION_STORY_MODEL);
        // The settings and the themes both arrive asynchronously. The test therefore polls until
        // the filter config is set and the theme list holds both served themes.
        waitFor(() -> appModel.getFilterConfig() != null && stories.getThemeList().size() == 2);
        // calls is given as the failure message, so a failed check shows which paths were actually
        // requested.
        assertTrue(calls.toString(), calls.contains("/application/settings") && calls.contains("/slides/themes.json"));

        // A second themes page, opened after the data arrived, must list both served themes.
        assertEquals(2, openThemes(app).getAdapter().getItemCount());
        // The filter bar id comes from the editor module's R class, not from the app's.
        RecyclerView filters = openFilter(app).findViewById(lorriren.xeditor.R.id.filter_bar);
        // The bar only gets its adapter later, so the test waits for it before reading items.
        waitFor(() -> filters.getAdapter() != null);
        assertTrue(calls.contains("/icon/sky.png"));
        assertEquals(2, filters.getAdapter().getItemCount());
    }

    /**
     * Starts the template page for one cloud media key through the page's own starter, then builds
     * the activity from the intent that call queued. The page thus gets exactly the extras it
     * builds for itself. The helper returns once the grid has at least one item.
     */
    private RecyclerView openThemes(App app) throws Exception {
        StoryTempleteActivity.startWithKeys(app, new String[] {MediaKey.ofCloudMedia(7).toString()}, 0, "album");
        ActivityController<StoryTempleteActivity> controller =
            Robolectric.buildActivity(StoryTempleteActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        opened.add(controller);
        RecyclerView grid = controller.get().findViewById(R.id.rv_stories_templete_content);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        return grid;
    }

    /** The online filter on a library photo, as a caller with a result listener opens it. */
    private OnlineFilterActivity openFilter(App app) throws Exception {
        // Writes a real 64 by 48 JPEG into files storage, so the page has a decodable photo at
        // preview_path.
        File photo = new File(app.getFilesDir(), "photo4.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ((LibModel) app.getBean(BeanKeys.BEAN_SESSION_LIB_MODEL)).insertLocalMediaList(Collections.singletonList(
            new LocalMedia(4, photo.getPath(), 1000, 1000, "jpg", photo.length(), 1000, 0, 0, 0)));
        // createIntent needs a calling activity; the result listener given to it does nothing.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The media key names the local media with id 4 just inserted, and preview_path points to
        // the same file.
        Intent intent = OnlineFilterActivity.createIntent(caller, done -> { })
            .putExtra("media_key", "local-4").putExtra("preview_path", photo.getPath());
        ActivityController<OnlineFilterActivity> controller = Robolectric.buildActivity(OnlineFilterActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Polls up to 200 times. Each round sleeps 20 ms for background threads, then runs 50 ms of
     * main-looper time, so the wait ends after about 4 real seconds at most. It returns without
     * failing if the condition never holds, which leaves the caller's asserts to fail.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // A final idle runs whatever the last round posted, including when the condition already
        // held on the first check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Encodes an 8 by 8 RGB image as PNG with ImageIO. The IOException is rethrown unchecked, so
     * the dispatcher need not declare it.
     */
    private static MockResponse png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return new MockResponse().setBody(new Buffer().write(out.toByteArray()));
    }
}
