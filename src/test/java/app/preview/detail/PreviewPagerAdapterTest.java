/*
 * Builds a real PreviewPagerAdapter inside a Robolectric activity, gives it one video entry and
 * checks the page it instantiates from start to teardown. The page's scene must be a VideoScene.
 * Loading that scene must bind a player to the PlayerView at the front of video_layout, and the
 * player must then receive the stream URI that AssetEntryPresenter derives for the same entry.
 * Destroying the page must leave that player idle.
 */
package app.preview.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import api.client.RequestBuilder;
import app.asset.query.MosaicContext;
import app.listener.empty.VideoScene;
import app.space.SpaceContext;
import app.space.ui2.SpaceContextWrapperApi;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.AssetEntryPresenter;
import cn.lorriren.presentation.ui.preview.PreviewBigImgView;
import kotlin.Unit;
import tc.lorriren.R;

/** The preview pager gives a video page the video scene, which plays the asset through ExoPlayer. */
@RunWith(RobolectricTestRunner.class)
public class PreviewPagerAdapterTest {

    @Test
    public void aVideoPagePlaysTheCloudStreamInItsPlayerView() throws Exception {
        // A signed-in user: the stream requests carry the account's passport headers.
        RequestBuilder.setPassportHeaders(Collections.singletonMap("x-tt-token", "token"));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The FrameLayout is the container that instantiateItem adds the page to and destroyItem
        // removes it from; making it the content view attaches it to a window.
        FrameLayout pager = new FrameLayout(activity);
        activity.setContentView(pager);
        // The wrapper hands the adapter the activity as its context and the user's own space.
        PreviewPagerAdapter adapter = new PreviewPagerAdapter(new SpaceContextWrapperApi() {
            @Override
            public Context getContext() {
                return activity;
            }

            @Override
            public SpaceContext getSpaceContext() {
                return SpaceContext.mySpace();
            }
        }, MosaicContext.lib);
        Asset asset = new Asset("md5-v", 5, Asset.TYPE_VIDEO, 1024L, 0L, 0, 0, (byte) 0, 1920, 1080, 0);
        // The entry gets a cloud id, since the page is expected to play the cloud stream for it.
        asset.cloudId = 7L;
        AssetEntry entry = new AssetEntry(asset);
        // instantiateItem's position indexes this list, so position 0 is this single entry.
        adapter.assetEntries = Collections.singletonList(entry);

        PreviewBigImgView page = (PreviewBigImgView) adapter.instantiateItem(pager, 0);
        assertTrue(page.scene instanceof VideoScene);
        // Loading is what creates the player. The callback ignores the shown value and returns
        // Unit because the Kotlin function type requires a result.
        page.scene.loadImage(shown -> Unit.INSTANCE);

        // The player view is expected as the first child of the video layout container.
        PlayerView playerView = (PlayerView) ((ViewGroup) page.findViewById(R.id.video_layout)).getChildAt(0);
        Player player = playerView.getPlayer();
        assertNotNull("the scene binds its player to the view", player);
        // The stream address is resolved off the main thread, then handed to the player.
        for (int i = 0; i < 100 && player.getMediaItemCount() == 0; i++) {
            // Each round waits 20 ms for the background resolution and then idles the main looper
            // so the hand-off posted there runs; after at most 100 rounds, about 2 seconds, the
            // assertions run whatever the state.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The expected URI comes from the same presenter call, so the test follows any change to
        // how the address is built.
        Uri expected = AssetEntryPresenter.getVideoThumbnailStreamUrl(entry);
        assertEquals(expected, player.getCurrentMediaItem().playbackProperties.uri);
        // and prepared: it loads the stream, or holds the error that loading met
        assertTrue(player.getPlaybackState() != Player.STATE_IDLE || player.getPlayerError() != null);

        adapter.destroyItem(pager, 0, page);
        // The same player object must report STATE_IDLE once the page is destroyed.
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
        // The passport headers are static, so they are reset before other tests run.
        RequestBuilder.setPassportHeaders(null);
    }
}
