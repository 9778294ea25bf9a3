/*
 * Drives the editor's bling tool under Robolectric against a MockWebServer. The server's
 * dispatcher records every request path in calls and serves three replies: the template list, an
 * error for the "bad" template's detail, and a one-sticker detail for any other template. setUp
 * runs RxJava's IO work synchronously and registers an ApiClient aimed at the server, so a tool
 * opening's requests run before openBling returns. Each test writes a 400x300 JPEG, registers it
 * as local media, opens the editor on it and enters the tool, then checks tabs, requested paths,
 * toasts and previews. listDown makes the list endpoint fail, to reach the cached and empty
 * fallbacks.
 */
package lorriren.xeditor.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lorriren.AccountManager;
import lorriren.App;
import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.model.api.ApiClient;
import lorriren.model.data.LocalMedia;
import lorriren.xeditor.EditorActivity;
import lorriren.xeditor.R;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * The editor's bling tool over a template server on this machine: "hot" holds Star and Moon,
 * "new" Moon, and "old" Ghost, whose stickers the server refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class BlingPluginTest {
    /**
     * Three templates whose types form the tabs hot, new and old; Moon belongs to both hot and
     * new, so hot lists two templates and new only Moon.
     */
    private static final String LIST = "{\"code\":0,\"data\":{\"templates\":["
        + "{\"id\":\"t1\",\"name\":\"Star\",\"types\":[\"hot\"],\"responseType\":\"application/json\"},"
        + "{\"id\":\"t2\",\"name\":\"Moon\",\"types\":[\"hot\",\"new\"],\"responseType\":\"application/json\"},"
        + "{\"id\":\"bad\",\"name\":\"Ghost\",\"types\":[\"old\"],\"responseType\":\"application/json\"}]}}";

    /**
     * Request paths in arrival order, written from the server's threads and read from the test
     * thread, hence a copy-on-write list; tests read only the last entry to learn which detail was
     * fetched most recently.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private final MockWebServer server = new MockWebServer();
    private ActivityController<EditorActivity> controller;
    /**
     * Volatile because the test thread sets it and dispatch reads it on a server thread; it is
     * read per list request, so setting it before openBling makes that opening's list fetch fail
     * with 500.
     */
    private volatile boolean listDown;

    @Before
    public void setUp() throws Exception {
        // With the IO scheduler replaced by an immediate one, requests run on the subscribing
        // thread; tearDown's RxJavaHooks.reset puts the default back so other test classes are
        // unaffected.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                calls.add(request.getPath());
                // An exact match works because the list request carries no query string, while
                // detail requests are told apart by their id parameter.
                if (request.getPath().equals("/v1/template/list")) {
                    return listDown ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(LIST);
                } else if ("bad".equals(request.getRequestUrl().queryParameter("id"))) {
                    return new MockResponse().setBody("{\"code\":1,\"message\":\"Template gone\"}");
                }
                // One pipeline with one sticker is all a template needs to apply here.
                return new MockResponse().setBody("{\"code\":0,\"data\":{\"pipelines\":[{\"sticker\":[{\"id\":\"s1\"}]}]}}");
            }
        });
        server.start();
        // The root URL from url("") ends in a slash, which is stripped before the address is
        // passed as both hosts of the ApiClient.
        String host = server.url("").toString().replaceAll("/$", "");
        ServiceLocator.getInstance().put(BeanKeys.BEAN_API, new ApiClient(host, host, null, null));
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            // controller is still null if openBling failed before building the activity.
            controller.destroy();
        }
        server.shutdown();
        RxJavaHooks.reset();
    }

    /**
     * localId gives each opening its own file name and media row, so a test that opens the tool
     * twice uses two ids. The JPEG is written before the LocalMedia row so file.length() records
     * its real size.
     */
    private EditorActivity openBling(long localId) throws Exception {
        File file = new File(App.getInstance().getCacheDir(), "bling" + localId + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AccountManager.mediaSource().insertLocalMediaList(Collections.singletonList(
                new LocalMedia(localId, file.getPath(), 0, 0, "jpg", file.length(), 0, 0, 0, 0)));
        Intent intent = new Intent(App.getInstance(), EditorActivity.class)
                .putExtra("media_path", file.getPath())
                .putExtra("media_key", "local-" + localId);
        // setup() takes the activity through create, start, resume and visible; the controller is
        // kept so tearDown, or a test itself, can destroy it.
        controller = Robolectric.buildActivity(EditorActivity.class, intent).setup();
        EditorActivity activity = controller.get();
        activity.findViewById(R.id.editor_tool_bling).performClick();
        activity.findViewById(R.id.editor_bling_panel).performClick();
        // The clicks queue main-thread work; idling lets it, and what the synchronous requests
        // hand back, finish before the tests look.
        idle();
        return activity;
    }

    private static void idle() {
        // Moves the paused main looper's clock forward one second, running every task due in that
        // span, delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    private static Bitmap shown(ImageView view) {
        // The cast fails if the view holds anything but a BitmapDrawable; results are compared by
        // identity to tell a new bitmap from the old.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static ViewGroup tabs(EditorActivity activity) {
        // The category layout's first child is the group whose children are the tabs, one per
        // template type.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.category_layout)).getChildAt(0);
    }

    @Test
    public void theFirstTemplateAppliedAndConfirmedBecomesThePhoto() throws Exception {
        EditorActivity activity = openBling(61);
        ImageView preview = activity.findViewById(R.id.editor_preview);
        // The tool has its own editor_preview; the activity-wide lookup above finds the editor's,
        // so this one is found by searching inside bling_plugin.
        ImageView blingView = activity.findViewById(R.id.bling_plugin).findViewById(R.id.editor_preview);
        assertEquals(3, tabs(activity).getChildCount());
        assertEquals("hot", ((TextView) tabs(activity).getChildAt(0)).getText().toString());
        assertTrue(tabs(activity).getChildAt(0).isSelected());
        // Opening the tool selects hot and applies its first template, t1, so t1's detail is the
        // last request.
        assertEquals("/v1/template/detail?id=t1&session_id=", calls.get(calls.size() - 1));
        Bitmap result = shown(blingView);
        assertNotSame(shown(preview), result);

        activity.findViewById(R.id.confirm_btn).performClick();
        idle();

        // Confirming removes the tool's view, so the lookup returns null.
        assertNull(activity.findViewById(R.id.bling_plugin));
        assertEquals(400, shown(preview).getWidth());
        assertEquals(300, shown(preview).getHeight());
        // The photo keeps the written 400x300 size, yet is a different bitmap from the tool's
        // preview.
        assertNotSame(result, shown(preview));
    }

    @Test
    public void choosingACategoryShowsItsTemplatesAndAppliesTheFirst() throws Exception {
        EditorActivity activity = openBling(62);
        // Tab 1 is new, which holds only Moon, so the bar has one item and t2 is fetched.
        tabs(activity).getChildAt(1).performClick();
        idle();

        RecyclerView bar = activity.findViewById(R.id.details);
        assertEquals(1, bar.getAdapter().getItemCount());
        assertTrue(tabs(activity).getChildAt(1).isSelected());
        assertFalse(tabs(activity).getChildAt(0).isSelected());
        assertEquals("/v1/template/detail?id=t2&session_id=", calls.get(calls.size() - 1));
    }

    @Test
    public void aRefusedTemplateShowsTheServersMessageAndTheToolStays() throws Exception {
        EditorActivity activity = openBling(63);
        // Tab 2 is old, holding only Ghost, whose detail answers code 1 with a message.
        tabs(activity).getChildAt(2).performClick();
        idle();

        assertEquals("Template gone", ShadowToast.getTextOfLatestToast());
        // The failure leaves the tool open and visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bling_plugin).getVisibility());
    }

    @Test
    public void withTheListRefusedTheTemplatesKeptLastTimeAreShown() throws Exception {
        openBling(64);
        // The first opening fetched the list; destroying it and then setting listDown makes the
        // next opening's list request fail.
        controller.destroy();
        listDown = true;

        EditorActivity activity = openBling(65);

        // Three tabs appear though the list failed, so the earlier result outlived the first
        // activity.
        assertEquals(3, tabs(activity).getChildCount());
    }

    @Test
    public void withTheListRefusedAndNoneKeptTheWaitEndsWithAToast() throws Exception {
        // Set before any opening, so this test has no earlier list result to fall back on.
        listDown = true;
        EditorActivity activity = openBling(66);

        assertEquals(activity.getString(R.string.network_toast_checkNetworkDueToNoData), ShadowToast.getTextOfLatestToast());
        // The latest dialog is no longer showing, so the wait ended along with the toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
