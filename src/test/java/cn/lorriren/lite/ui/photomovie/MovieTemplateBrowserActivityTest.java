/*
 * Drives the movie template browser in three cases. The handed-over photos become the preview
 * fragment's material. Templates from a local effect server are listed, and saving writes one .mp4
 * and shows the share bar with three targets. The share menu item only shows a warning toast when
 * its app is not installed. Every case opens the screen through open(), which puts the asset list
 * in the transfer cache under the screen's log tag before the activity is built.
 */
package cn.lorriren.lite.ui.photomovie;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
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

import account.entity.UserProfileManager;
import app.info.AppInfoHolder;
import app.album.ui.AssetListCallback;
import app.cache.MovieEngineHolder;
import app.cache2.TransferCache;
import app.effect.SynoRioMaker;
import app.effect.SynoRioMaterial;
import app.movie.repo.EffectServer;
import app.photo.viewmodel.MediaStoreProvider;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.AssetEntryWithLocal;
import cn.lorriren.lite.ui.synorio.SynoRioPlayFragment;
import cn.lorriren.presentation.ui.widgets.bottom.InlineBottomShareBar;
import cn.lorriren.user.domain.entity.Profile;
import tc.lorriren.R;

/** The movie template browser: the photos it is opened with, saving the movie and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class MovieTemplateBrowserActivityTest {

    // As the navigator's openMovieTemplateBrowser does: the assets wait in the transfer cache under the screen's tag.
    private static MovieTemplateBrowserActivity open(List<AssetEntry> assets) {
        // The entry is put in place before buildActivity, so it is already waiting when the screen
        // starts.
        TransferCache.getInstance().put2(MovieTemplateBrowserActivity.Companion.getLogTag(), new AssetListCallback() {
            @Override
            public List<AssetEntry> getAssetList() {
                return assets;
            }
        });
        return Robolectric.buildActivity(MovieTemplateBrowserActivity.class).setup().get();
    }

    private static SynoRioPlayFragment preview(MovieTemplateBrowserActivity activity) {
        // Returns the fragment in the preview_movie_fragment slot; the cast throws if a different
        // fragment sits there.
        return (SynoRioPlayFragment) activity.getSupportFragmentManager().findFragmentById(R.id.preview_movie_fragment);
    }

    @Test
    public void theHandedOverPhotosBecomeThePreviewsMaterial() throws Exception {
        // An empty temporary file is enough here, since only its path is compared.
        File photo = File.createTempFile("photo", ".jpg");
        AssetEntry entry = new AssetEntryWithLocal(new Asset("photo", 0, 1, 3L, 0L, 0, 0, (byte) 0, 0, 0, 0), photo.getPath(), 1L);

        SynoRioPlayFragment fragment = preview(open(Collections.singletonList(entry)));
        // The template is set only after the looper runs, so the test waits for it before
        // comparing.
        await(() -> fragment.getPresenter().getTemplate() != null);

        // The expected material lists just the one photo's path and is compared with equals.
        assertEquals(new SynoRioMaterial(Collections.singletonList(photo.getPath())), fragment.getPresenter().getTemplate());
    }

    @Test
    public void theServersTemplatesAreListedAndSaveMakesTheMovieOfferedToTheShareBar() throws Exception {
        // Serves two templates, t1 and t2, in one category; the finally block stops the server
        // even when an assertion fails.
        EffectServer effects = EffectServer.start()
                .template("mv", "Travel", "t1", "Spring", "{\"pic_fill_mode\":\"AspectFill\",\"photo_max\":9}")
                .template("mv", "Travel", "t2", "Summer", "{\"pic_fill_mode\":\"AspectFill\"}");
        try {
            UserProfileManager.updateProfile(new Profile(1L)); // signed in: the watermark names the user
            AppInfoHolder.INSTANCE.setAppInfo(new AppInfoHolder.AppInfo("0", "Album", "album")); // App.onCreate sets it
            // Registers the media store provider under the "media" authority, so the saved movie
            // has a store to be handed to.
            Robolectric.buildContentProvider(MediaStoreProvider.class).create("media"); // the system's media store
            File photo = File.createTempFile("photo", ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // Unlike the first case, this photo is a real 200 by 100 JPEG.
                Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            AssetEntry entry = new AssetEntryWithLocal(new Asset("photo", 0, 1, 3L, 0L, 0, 0, (byte) 0, 0, 0, 0), photo.getPath(), 1L);
            MovieTemplateBrowserActivity activity = open(Collections.singletonList(entry));
            SynoRioMaker maker = MovieEngineHolder.INSTANCE.getRegistry().getSynoRioMaker();
            // Save is pressed only after both templates are listed and the maker is prepared; the
            // first template, t1, is then the current one.
            await(() -> activity.bottomTemplateListAdapter.getItemCount() == 2 && maker.getPrepared());
            assertEquals("t1", activity.getCurrentTemplate().getTemplateId());

            activity.findViewById(R.id.btn_save).performClick();
            InlineBottomShareBar bar = activity.findViewById(R.id.bottom_share_bar);
            // The share bar becomes visible only after the movie has been made, so the test waits
            // for it.
            await(() -> bar.getVisibility() == View.VISIBLE);

            assertEquals(View.VISIBLE, bar.getVisibility());
            // Three children in the bar's grid: the share targets offered for the movie.
            assertEquals(3, bar.gridContainer.getChildCount());
            // The made movie is kept in the maker's output folder and handed to the media store.
            assertEquals(1, new File(maker.getOutputDir()).list((dir, name) -> name.endsWith(".mp4")).length);
        } finally {
            effects.stop();
        }
    }

    @Test
    public void withoutDouyinTheShareItemOnlyWarns() {
        // An empty asset list is enough, since this case never makes a movie.
        MovieTemplateBrowserActivity activity = open(Collections.emptyList());

        // clickMenuItem returns true when the activity handled the share item.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.share_to_douyin));

        assertEquals(activity.getString(R.string.sharing_toast_douYinIsNotInstalled), ShadowToast.getTextOfLatestToast());
        // After the warning no share is pending, and the photo-editing layout is still shown.
        assertFalse(activity.getShareRequested());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_photos_layout).getVisibility());
    }
}
