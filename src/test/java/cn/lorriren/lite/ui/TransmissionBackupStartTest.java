/*
 * Drives a full run from the app's start to a finished photo backup, against a mock API server
 * whose dispatcher answers each request by its path. Five solid-colour photos are placed on the
 * device, and the md5s of the first two are put in a refused set. The test signs in, opens the
 * mine tab, turns on automatic backup, and follows the status card to the transfers page. Only
 * then does it release the held uploads, whose answers refuse the two listed md5s with 403. The
 * page must end showing only the failed group's title and those two photos. Frames stay paused,
 * and waitFor advances the main looper in steps while polling each condition.
 */
package cn.lorriren.lite.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import account.entity.UserProfileManager;
import app.ep5.photo.DevicePhotos;
import app.home.MainTabPresenter;
import app.home.ResourceIds;
import app.network.api.LocalApiServer;
import app.prefs2.SettingsStore;
import app.util3.Permissions;
import cn.lorriren.lite.MainActivity;
import cn.lorriren.lite.ui.backup.BackupSettingsActivity;
import cn.lorriren.lite.ui.transmission.TransmissionMergeRV;
import cn.lorriren.presentation.base.BaseActivity;
import cn.lorriren.user.domain.entity.Profile;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import tc.lorriren.R;

/** From the start, the transfers page open while a backup of the device's photos runs, with some uploads refused. */
@RunWith(RobolectricTestRunner.class)
public class TransmissionBackupStartTest {
    @Rule
    public final LocalApiServer api = new LocalApiServer(true);

    private final CountDownLatch uploadsHeld = new CountDownLatch(1); // the server answers the uploads once the page shows them

    @After
    public void forget() {
        // Unpauses the frames that start() paused, since the paused state would otherwise outlast
        // this test.
        ShadowChoreographer.setPaused(false);
        BaseActivity.lifecycleListener = null; // the start's guard stays with this test's application
    }

    @Test
    public void aBackupWithRefusedUploadsEndsWithTheRefusedPhotosInTheFailedGroup() throws Exception {
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        // Every permission is granted up front so neither the start nor the backup stops to ask.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.permissions);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)); // on wifi, where backup runs
        DevicePhotos.install();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN};
        Set<String> refused = new HashSet<>();
        for (int i = 0; i < colors.length; i++) {
            File photo = DevicePhotos.take("DCIM/Camera", i + ".jpg", colors[i]);
            // Only 0.jpg and 1.jpg are refused, so 2 of the 5 uploads fail and 3 succeed.
            if (i < 2) {
                // The md5 is written as 32 lowercase hex digits padded with leading zeros. A
                // digest that begins with a zero byte would give only 30 digits as a plain
                // BigInteger, and %032x restores the two zeros.
                refused.add(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(photo.toPath())))));
            }
        }
        // The dispatcher is set before the start so it answers the very first requests.
        serve(refused);
        MainActivity home = start();

        MainTabPresenter tabs = (MainTabPresenter) home.getPresenter();
        waitFor(() -> tabs.getPhotoFragment() != null && tabs.getPhotoFragment().getView() != null); // the first tab shown
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(4).select();
        waitFor(() -> tabs.getMineFragment().isVisible());
        tabs.getMineFragment().requireView().findViewById(R.id.backup_settings).performClick();
        Activity settings = open(home, BackupSettingsActivity.class);
        ((SwitchCompat) settings.findViewById(ResourceIds.auto_backup_switch)).performClick();
        View card = tabs.getMineFragment().requireView().findViewById(R.id.card_data_status);
        String uploading = home.getString(R.string.data_status_indicator_uploading);
        waitFor(() -> uploading.equals(((TextView) card.findViewById(R.id.tv_msg)).getText().toString())); // the card: backing up
        card.performClick();
        TransmissionMgrActivity transfers = open(home, TransmissionMgrActivity.class);
        // 5 is the number of photos taken. The uploads are still held at the server, so every
        // photo is still pending and none has failed yet.
        waitFor(() -> shownRows(transfers).contains("备份中 (5)")); // the page shows the photos being backed up
        // Releases the upload handler that is blocked in the dispatcher below.
        uploadsHeld.countDown();

        Set<String> end = new HashSet<>(Arrays.asList("备份失败 (2)", "0.jpg", "1.jpg"));
        // With 2 of 5 refused, only three visible rows may remain: the failed group's title with
        // its count of 2, and the two refused photo names.
        waitFor(() -> shownRows(transfers).size() == 3 && end.equals(new HashSet<>(shownRows(transfers))));
        // The group title must come first, above its photos, while the photos may appear in either
        // order.
        assertEquals("备份失败 (2)", shownRows(transfers).get(0)); // the refused photos under their group, and nothing else
        assertEquals(end, new HashSet<>(shownRows(transfers)));
    }

    /** The API and backup server: the user's profile, an empty library, and uploads that refuse the photos of these md5s. */
    private void serve(Set<String> refused) {
        // Each accepted asset gets a fresh id, starting at 101 because incrementAndGet runs before
        // the first use.
        AtomicInteger ids = new AtomicInteger(100);
        // Captures the quoted value of the first "md5" key in a JSON body, allowing spaces around
        // the colon.
        Pattern md5 = Pattern.compile("\"md5\"\\s*:\\s*\"([^\"]+)\"");
        api.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                String path = request.getPath();
                // The GET and the send share the upload path prefix, so the method tells them
                // apart, and only the GET is answered without waiting.
                if (path.startsWith("/asset/upload") && "GET".equals(request.getMethod())) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"offset\":0}}");
                } else if (path.startsWith("/asset/upload")) {
                    // Blocks the server's handling thread until the page has shown the pending
                    // photos, or 60 s at most. The result is ignored, so a timeout still answers.
                    uploadsHeld.await(60, TimeUnit.SECONDS);
                    // The md5 is read from the upload's query string, which is where the refused
                    // set is matched.
                    return refused.contains(request.getRequestUrl().queryParameter("md5"))
                            ? new MockResponse().setResponseCode(403) : new MockResponse().setBody("{\"code\":0}");
                } else if (path.endsWith("/AssetUpload")) {
                    Matcher found = md5.matcher(request.getBody().readUtf8());
                    // find() is called for its side effect of positioning the match; the md5 found
                    // is echoed back in the reply along with a new id.
                    found.find();
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"id\":" + ids.incrementAndGet()
                            + ",\"status\":2,\"photo\":{\"resource\":{\"md5\":\"" + found.group(1) + "\"}}}}");
                } else if (path.endsWith("/GetUserSelfProfile")) {
                    // The quota 2147483648 is 2^31, one more than Integer.MAX_VALUE, so it does
                    // not fit in a Java int.
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"id\":1,\"name\":\"Ann\",\"quota\":2147483648,\"usage\":0}}");
                } else if (path.endsWith("/GetUpdates")) {
                    // Reports one page of updates with nothing in it, leaving the server library
                    // empty.
                    return new MockResponse().setBody("{\"code\":0,\"pagination\":{\"has_more\":false},\"data\":{}}");
                }
                // Any other path gets a success reply with empty data.
                return new MockResponse().setBody("{\"code\":0,\"data\":{}}");
            }
        });
    }

    /** What the transfers page's list shows, top to bottom: each shown group's title and each shown row's photo name. */
    private static List<String> shownRows(TransmissionMgrActivity transfers) {
        List<String> rows = new ArrayList<>();
        ViewGroup list = find(transfers.getWindow().getDecorView());
        // When the list is not found yet, the loop is skipped and an empty list is returned, so
        // callers keep waiting instead of failing.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Group header rows have a title view and photo rows have an asset name view, so
            // whichever one the row has is read.
            TextView text = row.findViewById(R.id.tv_title) != null ? row.findViewById(R.id.tv_title) : row.findViewById(R.id.tv_asset_name);
            // Only visible rows count, so hidden rows left in the layout do not show up as
            // entries.
            if (row.getVisibility() == View.VISIBLE) {
                rows.add(text.getText().toString());
            }
        }
        return rows;
    }

    /**
     * Searches depth first and returns the first TransmissionMergeRV met in child order, or null
     * if the tree holds none.
     */
    private static ViewGroup find(View view) {
        if (view instanceof TransmissionMergeRV) {
            return (ViewGroup) view;
        }
        // The loop condition is false for a view that is not a ViewGroup, so leaf views end the
        // search for that branch.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewGroup found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Starts as a user who signed in with a number before, until the tabs show. */
    private static MainActivity start() throws Exception {
        SettingsStore settings = SettingsStore.getInstance();
        // The token, verification and privacy flags are set before the start so the app goes
        // straight to its tabs.
        settings.setAccessToken("token");
        settings.setRealNameVerify(true);
        settings.setPrivacyConfirmed(true);
        Profile profile = new Profile(1L);
        profile.mobile = "13800000000";
        UserProfileManager.updateProfile(profile);
        // With frames paused, layout and animation run only as waitFor advances the main looper.
        ShadowChoreographer.setPaused(true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        waitFor(() -> tabs.getTabCount() == 5);
        return home;
    }

    /** Opens the next screen of this class that the given one starts, as Android does. */
    private static <T extends Activity> T open(Activity from, Class<T> screen) throws Exception {
        // A one-element array lets the lambda hand back the intent it found.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            // Drains the started intents, discarding those for other screens until one for the
            // requested class appears; the discarded ones cannot be read again.
            while ((next[0] = shadowOf(from).getNextStartedActivity()) != null) {
                if (next[0].getComponent() != null && screen.getName().equals(next[0].getComponent().getClassName())) {
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    /** Runs the main looper in 50 ms steps (frames are paused) until done, for at most 75 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each step also sleeps 20 ms of real time so the server and background threads can make
        // progress. When the limit is reached it returns without failing, and the caller's
        // assertions decide.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
