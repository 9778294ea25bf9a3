/*
 * Opens the effect image preview in three ways. With a null asset id, the activity finishes before
 * it adds a fragment. With a fake effect server, a photo written to a temporary album and the
 * navigator's own intent, the second test waits for the share bar, checks the algorithm request,
 * saves, and waits for one jpeg in the maker's output folder. The third test drives
 * EffectImagePresenter directly, setting and then clearing the template id, and expects
 * EmptyEffectState. The @After method resets the default album id and the shared database.
 */
package cn.lorriren.inspirecreativity.ui.image;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import account.entity.UserProfileManager;
import app.info.AppInfoHolder;
import app.cache.MovieEngineHolder;
import app.effect.EffectImageMaterial;
import app.effect.LoadingCallback;
import app.misc.Navigator;
import app.misc.SpaceContextWrapper;
import app.movie.repo.EffectServer;
import app.photo.viewmodel.MediaStoreProvider;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.space.di.SpaceComponent;
import cn.lorriren.presentation.ui.widgets.bottom.InlineBottomShareBar;
import support.app.global.AppContextHolder;
import cn.lorriren.user.domain.entity.Profile;
import synorio.presenter.EffectImagePresenter;
import synorio.presenter.EmptyEffectState;
import tc.lorriren.R;

/** The effect image preview, opened as the navigator's openEffectImagePreview opens it. */
@RunWith(RobolectricTestRunner.class)
public class EffectImagePreviewActivityTest {

    /**
     * Builds the intent from the asset id, effect id and effect name extras; only the asset id
     * varies between callers.
     */
    private static Intent intent(String assetId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EffectImagePreviewActivity.class);
        intent.putExtra("asset_id", assetId);
        intent.putExtra("effect_id", "effect-1");
        intent.putExtra("effect_name", "Sketch");
        return intent;
    }

    @Test
    public void withoutItsPhotoTheScreenClosesBeforeShowingAnything() {
        Intent intent = intent(null);
        EffectImagePreviewActivity activity = Robolectric.buildActivity(EffectImagePreviewActivity.class, intent).setup().get();

        // The activity finished during setup, and the container holds no fragment.
        assertTrue(activity.isFinishing());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @After
    public void forget() {
        // These are shared statics, and the second test points the album at a temporary folder, so
        // both are reset after each test.
        SpaceContext.mySpace().defaultAlbumAssetId = null;
        ServiceLocator.clearDatabase();
    }

    /** A library photo and an image tool whose package asks for the server's algorithm: the server's picture is the effect image, saved to the album. */
    @Test
    public void anEffectImageIsMadeFromAPhotoThroughTheServersAlgorithm() throws Exception {
        // The fake server answers the config request with an algorithm and serves one template,
        // s1, named Sketch.
        EffectServer effects = EffectServer.start().config("{\"algorithm\":\"cartoon\",\"algorithm_conf\":\"{}\"}")
                .template("imagetools", "tools", "s1", "Sketch", "{\"pic_fill_mode\":\"AspectFill\"}");
        // Declared outside the try so that the finally block can tear the activity down.
        ActivityController<EffectImagePreviewActivity> preview = null;
        try {
            AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
            UserProfileManager.updateProfile(new Profile(1L)); // signed in: the watermark names the user
            AppInfoHolder.INSTANCE.setAppInfo(new AppInfoHolder.AppInfo("0", "Album", "album")); // App.onCreate sets it
            // Cleared before the media store provider and the album are set up, so the space is
            // built fresh over them.
            ServiceLocator.clearDatabase();
            Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
            File album = temp.newFolder("album");
            try (FileOutputStream out = new FileOutputStream(new File(album, "a.jpg"))) {
                // A 200 by 100 bitmap written as a JPEG at quality 90 gives the scan a real image
                // file.
                Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            SpaceContext.mySpace().defaultAlbumAssetId = album.getPath(); // the library's photos
            SpaceComponent space = ServiceLocator.mySpace();
            // Blocks until the entry count emits 1. It fails with a timeout error after 10 s.
            space.assetEntryMgr().observeEntryCount().filter(count -> count == 1).timeout(10, TimeUnit.SECONDS).blockingFirst();
            // The asset's localId is the asset id passed to the navigator.
            String assetId = space.assetEntryMgr().getAllEntries().get(0).asset.localId;

            Activity tools = Robolectric.buildActivity(Activity.class).setup().get();
            Navigator.INSTANCE.openEffectImagePreview(new SpaceContextWrapper(tools, SpaceContext.mySpace()), "e-s1", "Sketch", assetId);
            // The preview is started from the intent that the navigator started from the tools
            // activity, so the test uses the same extras the navigator sets.
            preview = Robolectric.buildActivity(EffectImagePreviewActivity.class, shadowOf(tools).getNextStartedActivity()).setup();
            EffectImagePreviewActivity activity = preview.get();
            InlineBottomShareBar bar = activity.findViewById(R.id.bottom_share_bar);
            // The share bar becoming visible marks the effect image as ready.
            await(() -> bar.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, bar.getVisibility());
            assertTrue(effects.requests.contains("/effect/api/v3/algorithm")); // the photo went to the server's algorithm

            bar.gridContainer.getChildAt(0).performClick(); // save to the phone
            // The made image is kept in the maker's output folder and handed to the media store.
            File made = new File(MovieEngineHolder.INSTANCE.getRegistry().getEffectImageMaker().getDefaultOutDir());
            // list returns null while the folder does not exist, so the null check must come
            // before the length check.
            await(() -> made.list((dir, name) -> name.endsWith(".jpeg")) != null
                    && made.list((dir, name) -> name.endsWith(".jpeg")).length > 0); // the folder comes before the file

            assertEquals(1, made.list((dir, name) -> name.endsWith(".jpeg")).length);
        } finally {
            if (preview != null) {
                // Tears down in the order pause, stop, destroy. The server is stopped even when an
                // assertion fails.
                preview.pause().stop().destroy(); // its photo's query ends with its view
            }
            effects.stop();
        }
    }

    /** The user leaves an effect while its package still loads: the preview moves on to no effect. */
    @Test
    public void leavingAnEffectBeforeItsPackageLoadsSwitchesItOff() {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        // A loading callback that ignores every event.
        EffectImagePresenter presenter = new EffectImagePresenter(RuntimeEnvironment.getApplication(), new LoadingCallback() {
            @Override public void onPrepare() {}
            @Override public void onPrepareEnd() {}
            @Override public void onError(Throwable error) {}
        });
        presenter.setMaterial(new EffectImageMaterial("/photo.jpg", 0));
        presenter.setTemplateId("e-s1");
        // The first refresh starts loading the package for template e-s1.
        presenter.refresh();

        // Clearing the id and refreshing again, before that load finishes, must move the presenter
        // to EmptyEffectState.
        presenter.setTemplateId(null);
        presenter.refresh();

        assertTrue(presenter.getState() instanceof EmptyEffectState);
    }
}
