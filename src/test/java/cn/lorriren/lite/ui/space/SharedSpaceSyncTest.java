/*
 * Tests the sync of cloud space 5 against a local API server whose dispatcher answers by request
 * path. signIn swaps the Rx computation scheduler for a TestScheduler and sets the app context,
 * profile 1, the signal toggle, the photo components factory and an active Wi-Fi network, then
 * installs the dispatcher; forget clears the database and resets the statics. The dispatcher
 * records each request and each upload body in copy-on-write lists, because it runs on the
 * server's threads while the test reads them. One test opens the space, waits for the pulled
 * comment, and checks that a member list shows the other member. The other writes a camera file,
 * posts it, and checks the uploaded bytes and the asset id in the post. Every wait goes through
 * waitFor.
 */
package cn.lorriren.lite.ui.space;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;

import account.entity.UserProfileManager;
import app.disk.SignalToggle;
import app.moment.ui3.SpaceFragmentFactory;
import app.network.api.LocalApiServer;
import app.share.usecase.PosterManager;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.space.ui.SpaceShareViewModel;
import app.util2.CommonUtils;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.user.domain.entity.Profile;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/**
 * A shared space syncs with the server that the settings point at: opening it pulls its members, posts
 * and comments; photos posted to it are backed up into it (their bytes uploaded) before the post
 * names their cloud ids.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedSpaceSyncTest {
    private static final SpaceContext SPACE = SpaceContext.cloudSpace(5L);
    /**
     * A single page (has_more is false) with two members, user 1 "Me" and user 7 "Bo", and post
     * 100 by user 7 with the caption "hello" and one comment, "nice". Every GetUpdates request
     * gets this same reply, so repeated pulls bring the same data.
     */
    private static final String UPDATES = "{\"code\":0,\"pagination\":{\"has_more\":false},\"data\":{\"space_data\":{"
            + "\"member_list\":[{\"user_id\":1,\"nickname\":\"Me\",\"level\":3},{\"user_id\":7,\"nickname\":\"Bo\",\"level\":1}],"
            + "\"activity_list\":[{\"id\":100,\"creator_id\":7,\"created_at\":1700000000,\"type\":1,\"caption\":\"hello\","
            + "\"comment_list\":[{\"id\":1,\"activity_id\":100,\"space_id\":5,\"creator_id\":1,\"content\":\"nice\"}]}]}}}";

    /**
     * The dispatcher installed in signIn replaces queued replies, so every request is answered by
     * its path, whatever the order.
     */
    @Rule
    public final LocalApiServer api = new LocalApiServer(true);
    private final TestScheduler rxClock = new TestScheduler();
    /**
     * Read by the test thread while the dispatcher adds to them from the server's threads, hence
     * copy-on-write lists.
     */
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    private final List<byte[]> bodies = new CopyOnWriteArrayList<>();
    /**
     * The reply to AssetUpload. Its default is a bare code 0; the photo test replaces it before
     * posting with a reply that names asset 77. The dispatcher reads the field at each request, so
     * the change takes effect there.
     */
    private String uploadedAsset = "{\"code\":0}";

    @Before
    public void signIn() throws Exception {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> rxClock); // the sync's and the feed's debounces: the test advances them
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        UserProfileManager.updateProfile(new Profile(1L));
        SignalToggle.Instance.INSTANCE.setEnabled(true); // as the start's ProfileLoader does
        CommonUtils.photoComponentsFactory = SpaceFragmentFactory.INSTANCE; // as StartupInitializer.setupMediaDelegate does
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        api.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String path = request.getPath();
                // GetUpdates is matched by contains, so any path prefix works. The other endpoints
                // are matched by their start or end.
                if (path.contains("/GetUpdates")) {
                    return new MockResponse().setBody(UPDATES);
                } else if (path.startsWith("/asset/upload") && "GET".equals(request.getMethod())) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"offset\":0}}");
                } else if (path.startsWith("/asset/upload")) {
                    bodies.add(request.getBody().readByteArray());
                } else if (path.endsWith("/AssetUpload")) {
                    return new MockResponse().setBody(uploadedAsset);
                } else if (path.endsWith("/PostSyncCommand")) { // every pushed command taken
                    StringBuilder results = new StringBuilder();
                    for (JsonElement command : new JsonParser().parse(request.getBody().readUtf8()).getAsJsonObject().getAsJsonArray("commands")) {
                        results.append(results.length() == 0 ? "" : ",").append("{\"command_id\":")
                                .append(command.getAsJsonObject().get("id")).append(",\"code\":0}");
                    }
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"results\":[" + results + "]}}");
                } else if (path.endsWith("/PostSpaceActivity")) {
                    // The post comes back as activity 300 by user 1, with asset list [77] and the
                    // caption "trip".
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"activity\":{\"id\":300,\"creator_id\":1,"
                            + "\"created_at\":1700000001,\"type\":0,\"asset_list\":[77],\"caption\":\"trip\"}}}");
                }
                // Any other path gets code 0 with empty data.
                return new MockResponse().setBody("{\"code\":0,\"data\":{}}");
            }
        });
    }

    @After
    public void forget() {
        ServiceLocator.clearDatabase();
        CommonUtils.photoComponentsFactory = null;
        // The toggle is switched back off so the signal state set in signIn does not carry over.
        SignalToggle.Instance.INSTANCE.setEnabled(false);
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    @Test
    public void openingASharedSpacePullsItsMembersPostsAndComments() throws Exception {
        // openTheSpace returns once a GetUpdates request is seen. The pulled rows may be stored
        // later, hence the wait on the comments.
        openTheSpace();

        waitFor(() -> !off(() -> ServiceLocator.getSpaceComponent(SPACE).getActivities().getSpaceRepository().getComments(100L)).isEmpty());
        assertEquals("nice", off(() -> ServiceLocator.getSpaceComponent(SPACE).getActivities().getSpaceRepository().getComments(100L)).get(0).getContent());
        // The member page is opened for the same space. It can only list members that the pull
        // stored.
        Intent members = new Intent(RuntimeEnvironment.getApplication(), SpaceMemberListActivity.class)
                .putExtra("space_context", SPACE).putExtra("space_member_page_type", 0);
        SpaceMemberListActivity page = Robolectric.buildActivity(SpaceMemberListActivity.class, members).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_member_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The EXACTLY specs of 480×800 make the RecyclerView create child rows, whose name views
        // are then read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_member_name)).getText().toString());
        }
        // "Bo", user 7, exists only in the server's reply, so finding the name shows the pull
        // reached the member list.
        assertTrue(names.toString(), names.contains("Bo"));
    }

    @Test
    public void aPostedDevicePhotoIsBackedUpIntoTheSpaceThenPostedUnderItsCloudId() throws Exception {
        // The file holds 23 bytes of text. The MD5 of the same string and that length go into the
        // AssetUpload reply, so the described resource matches the file.
        byte[] photoBytes = "a photo from the camera".getBytes(StandardCharsets.UTF_8);
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/trip.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), photoBytes);
        String md5 = CommonUtils.hashString("a photo from the camera", "MD5");
        uploadedAsset = "{\"code\":0,\"data\":{\"id\":77,\"status\":2,\"photo\":{\"resource\":{\"md5\":\"" + md5
                + "\",\"size\":" + photoBytes.length + "}}}}";
        // The picked entry is read from the own library by the file's path, as the album picker
        // would give it.
        List<AssetEntry> picked = off(() -> ServiceLocator.mySpace().assetEntryMgr().getEntriesByPaths(Collections.singletonList(photo.getPath()), null, true));

        openTheSpace(); // the space's feed opens the post screen
        // as PostFeedFragment posts the picked photos with the typed caption
        new SpaceShareViewModel(SPACE).shareAssets(SpaceContext.mySpace(), picked, "trip", false, "Photo", 0, 0);

        PosterManager poster = ServiceLocator.getSpaceComponent(SPACE).posterManager();
        // The post request marks the end of the upload step, so the upload body is checked only
        // after it.
        waitFor(() -> requests.stream().anyMatch(r -> r.getPath().endsWith("/PostSpaceActivity")));
        // The first recorded upload body must equal the whole file, so the bytes went up in a
        // single body.
        assertArrayEquals(photoBytes, bodies.get(0));
        RecordedRequest post = requests.stream().filter(r -> r.getPath().endsWith("/PostSpaceActivity")).findFirst().get();
        String sent = post.getBody().readUtf8();
        // 77 is the id from the AssetUpload reply, so the post names the photo's cloud id.
        assertTrue(sent, sent.contains("[77]"));
        // The poster manager's map empties once the task is done.
        waitFor(() -> poster.getTaskMap().isEmpty()); // the task is done
    }

    /**
     * Pauses the Choreographer, opens the page as the navigator does, and waits until its first
     * GetUpdates request arrives.
     */
    private void openTheSpace() throws Exception {
        ShadowChoreographer.setPaused(true); // the page's frames keep the looper from going idle
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharedSpaceActivity.class)
                .putExtra("space_context", SPACE); // as Navigator.openSharedSpace opens it
        Robolectric.buildActivity(SharedSpaceActivity.class, intent).setup();
        waitFor(() -> requests.stream().anyMatch(r -> r.getPath().contains("/GetUpdates")));
    }

    /** Runs the main looper and the Rx clock in bounded steps until done, for at most 30 s. */
    private void waitFor(Callable<Boolean> done) throws Exception {
        // 600 rounds give 30 seconds of looper time and of Rx time, with at least 12 seconds of
        // real sleep. After the loop, done is called once more, so running out of rounds fails on
        // the assertion.
        for (int i = 0; i < 600 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            rxClock.advanceTimeBy(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }
}
