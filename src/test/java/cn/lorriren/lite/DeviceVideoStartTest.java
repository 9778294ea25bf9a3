package cn.lorriren.lite;

import static cn.lorriren.lite.SignInStartTest.signIn;
import static cn.lorriren.lite.SignInStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

import api.client.RequestBuilder;
import app.ep5.photo.DevicePhotos;
import app.ep5.photo.Ep5PhotoFragment;
import app.home.MainTabPresenter;
import app.prefs2.SettingsStore;
import app.preview.detail.PreviewFragment;
import app.util3.Permissions;
import okhttp3.mockwebserver.MockWebServer;
import tc.lorriren.R;

/**
 * From the program's start, signed in as SignInStartTest signs in: a video of the device's photos. A class of its own,
 * so that its start is the first of its process: the start's stages (InitScheduler) are one queue for the whole
 * process, and an earlier test's stages would still hold it, so this start's hosts and photos would come late.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceVideoStartTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void forget() throws Exception {
        ShadowChoreographer.setPaused(false);
        server.shutdown();
    }

    /**
     * Signed in with the code, a video of the device's photos opens from the photos grid and plays the file; the
     * sign-in service's session headers are handed over then, and again at the next start, for the user who signed in.
     */
    @Test
    public void aVideoOfTheDevicesPhotosOpensFromTheGridWithTheSessionsHeaders() throws Exception {
        ShadowEnvironment.setIsExternalStorageEmulated(true); // a device's primary storage
        DevicePhotos.install();
        DevicePhotos.take("DCIM/Camera", "a.jpg", Color.RED);
        File video = DevicePhotos.film("DCIM/Camera", "v.mp4");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.permissions);
        MainActivity home = signIn(server, "13300000000");
        Map<String, String> session = Collections.singletonMap("x-lorriren-token", SettingsStore.getInstance().getSessionToken());
        assertEquals(session, RequestBuilder.getPassportHeaders());

        Ep5PhotoFragment photos = ((MainTabPresenter) home.getPresenter()).getPhotoFragment();
        RecyclerView grid = photos.requireView().findViewById(R.id.grid);
        int[] cell = {-1};
        waitFor(() -> photos.mediaAdapter.getData().stream().filter(entry -> video.getPath().equals(entry.getResourcePath()))
                .anyMatch(entry -> grid.findViewHolderForAdapterPosition(cell[0] = photos.mediaAdapter.indexOfAsset(entry.getId())) != null));
        grid.findViewHolderForAdapterPosition(cell[0]).itemView.performClick();
        Player[] player = new Player[1];
        waitFor(() -> (player[0] = player(home)) != null && player[0].getMediaItemCount() > 0);
        assertEquals(Uri.fromFile(video), player[0].getCurrentMediaItem().playbackProperties.uri);

        RequestBuilder.setPassportHeaders(null); // as a new process has them
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> RequestBuilder.getPassportHeaders() != null);
        assertEquals(session, RequestBuilder.getPassportHeaders());
    }

    /** The player of the video page that the preview opened from the grid shows, once it has one. */
    private static Player player(MainActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PreviewFragment && fragment.getView() != null && ((PreviewFragment) fragment).pager.getCurrentView() != null) {
                View page = ((PreviewFragment) fragment).pager.getCurrentView().findViewById(R.id.video_layout);
                return page instanceof ViewGroup && ((ViewGroup) page).getChildAt(0) instanceof PlayerView
                        ? ((PlayerView) ((ViewGroup) page).getChildAt(0)).getPlayer() : null;
            }
        }
        return null;
    }
}
