package cn.lorriren.lite.ui.photomovie;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import app.album.ui.AssetListCallback;
import app.cache2.TransferCache;
import app.effect.SynoRioMaterial;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.AssetEntryWithLocal;
import cn.lorriren.lite.ui.synorio.SynoRioPlayFragment;
import cn.lorriren.presentation.ui.widgets.bottom.InlineBottomShareBar;
import tc.lorriren.R;

/** The movie template browser: the photos it is opened with, saving the movie and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class MovieTemplateBrowserActivityTest {

    // As the navigator's openMovieTemplateBrowser does: the assets wait in the transfer cache under the screen's tag.
    private static MovieTemplateBrowserActivity open(List<AssetEntry> assets) {
        TransferCache.getInstance().put2(MovieTemplateBrowserActivity.Companion.getLogTag(), new AssetListCallback() {
            @Override
            public List<AssetEntry> getAssetList() {
                return assets;
            }
        });
        return Robolectric.buildActivity(MovieTemplateBrowserActivity.class).setup().get();
    }

    private static SynoRioPlayFragment preview(MovieTemplateBrowserActivity activity) {
        return (SynoRioPlayFragment) activity.getSupportFragmentManager().findFragmentById(R.id.preview_movie_fragment);
    }

    @Test
    public void theHandedOverPhotosBecomeThePreviewsMaterial() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        AssetEntry entry = new AssetEntryWithLocal(new Asset("photo", 0, 1, 3L, 0L, 0, 0, (byte) 0, 0, 0, 0), photo.getPath(), 1L);

        SynoRioPlayFragment fragment = preview(open(Collections.singletonList(entry)));
        await(() -> fragment.getPresenter().getTemplate() != null);

        assertEquals(new SynoRioMaterial(Collections.singletonList(photo.getPath())), fragment.getPresenter().getTemplate());
    }

    @Test
    public void aSavedMovieIsOfferedToTheShareTargets() throws Exception {
        MovieTemplateBrowserActivity activity = open(Collections.emptyList());
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.edit_photos_layout).getVisibility());

        // What the engine's export callback reports once the movie is written.
        File movie = File.createTempFile("movie", ".mp4");
        try (FileOutputStream out = new FileOutputStream(movie)) {
            out.write(new byte[]{1, 2, 3});
        }
        preview(activity).getExportCallback().onComplete(movie.getPath(), Collections.emptyList());
        shadowOf(android.os.Looper.getMainLooper()).idle();

        InlineBottomShareBar bar = activity.findViewById(R.id.bottom_share_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(3, bar.gridContainer.getChildCount());
        assertTrue(activity.getFinishMenuItem().isVisible());
    }

    @Test
    public void withoutDouyinTheShareItemOnlyWarns() {
        MovieTemplateBrowserActivity activity = open(Collections.emptyList());

        assertTrue(shadowOf(activity).clickMenuItem(R.id.share_to_douyin));

        assertEquals(activity.getString(R.string.sharing_toast_douYinIsNotInstalled), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.getShareRequested());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_photos_layout).getVisibility());
    }
}
