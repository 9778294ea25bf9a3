/*
 * Opens the movie player the way a template's make-the-same does. openWith installs a dynamic
 * proxy as the SpaceNavigatorProxy delegate, which records the callback passed to
 * openPickWithCallback. openWith then opens the template preview, feeds the picked entries to that
 * callback, and starts MvPlayActivity from the intent that gets recorded. The first test checks
 * that the picked path becomes the presenter's SynoRioMaterial. The second runs from a fake effect
 * server's template list, through the preview page and the save button, to one mp4 in the maker's
 * output folder. The @After method drops the delegate and the cached "MvPreview" entry, both
 * shared statics.
 */
package cn.lorriren.inspirecreativity.ui.mv;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import account.entity.UserProfileManager;
import app.info.AppInfoHolder;
import app.album.ui.AssetListCallback;
import app.cache.MovieEngineHolder;
import app.cache2.TransferCache;
import app.effect.MovieTemplateRepository;
import app.effect.SynoRioMaker;
import app.effect.SynoRioMaterial;
import app.photo.viewmodel.MediaStoreProvider;
import app.menu.callback.MvPlayFragment;
import app.movie.repo.EffectServer;
import app.router.Router;
import app.space.SpaceContext;
import app.space.ui2.SpaceNavigator;
import app.space.ui2.SpaceNavigatorProxy;
import app.template.preview.TemplatePreviewPresenter;
import cn.lorriren.inspirecreativity.ui.template.TemplatePreviewActivity;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.AssetEntryWithLocal;
import cn.lorriren.presentation.ui.widgets.bottom.InlineBottomShareBar;
import com.ss.ugc.effectplatform.model.Effect;
import app.effect.SynoRioTemplate;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import cn.lorriren.user.domain.entity.Profile;
import tc.lorriren.R;

/** The movie player that the photo picker opens for a template: it makes the movie of the picked photos and offers the saved one. */
@RunWith(RobolectricTestRunner.class)
public class MvPlayActivityTest {

    @After
    public void forget() {
        SpaceNavigatorProxy.INSTANCE.setDelegate(null);
        TransferCache.getInstance().remove3("MvPreview");
    }

    // As a template's "make the same" does: the presenter opens the picker, and the picker hands its result back.
    private static MvPlayActivity openWith(List<AssetEntry> picked) throws Exception {
        // Filled by the proxy's handler; a list lets the lambda add to it.
        List<AssetListCallback> callbacks = new ArrayList<>();
        // The proxy answers every navigator call with null. For openPickWithCallback only, it
        // keeps the sixth argument, which is the result callback.
        SpaceNavigatorProxy.INSTANCE.setDelegate((SpaceNavigator) Proxy.newProxyInstance(MvPlayActivityTest.class.getClassLoader(),
                new Class<?>[]{SpaceNavigator.class}, (proxy, method, args) -> {
                    if (method.getName().equals("openPickWithCallback")) callbacks.add((AssetListCallback) args[5]);
                    return null;
                }));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // A template whose effect has id t1 and an empty JSON extra.
        SynoRioTemplate template = new SynoRioTemplate("t1", new Effect() {{
            effect_id = "t1";
            extra = "{}";
        }});
        new TemplatePreviewPresenter().openPreview(SpaceContext.mySpace(), from, template, Collections.emptyList());
        // Hands the picked entries back as a new list, as the picker would. If openPreview never
        // asked for a pick, get(0) throws IndexOutOfBoundsException.
        callbacks.get(0).onResult(new ArrayList<>(picked));

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(MvPlayActivity.class.getName(), started.getComponent().getClassName());
        // On this path, the player's intent carries the template id exactly as given.
        assertEquals("t1", started.getStringExtra("effect_id"));
        return Robolectric.buildActivity(MvPlayActivity.class, started).setup().get();
    }

    private static MvPlayFragment player(MvPlayActivity activity) {
        // The player fragment is the one placed in the container.
        return (MvPlayFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void thePickedPhotosBecomeTheMoviesMaterial() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        AssetEntry entry = new AssetEntryWithLocal(new Asset("photo", 0, 1, 3L, 0L, 0, 0, (byte) 0, 0, 0, 0), photo.getPath(), 1L);

        MvPlayFragment fragment = player(openWith(Collections.singletonList(entry)));
        // The template is set in the background, so the test waits for it.
        await(() -> fragment.getPresenter().getTemplate() != null);

        // Compared by equals against a material built from the single picked photo's path.
        assertEquals(new SynoRioMaterial(Collections.singletonList(photo.getPath())), fragment.getPresenter().getTemplate());
    }

    @Test
    public void makeTheSameOnAPreviewedTemplateMakesItsMovie() throws Exception {
        // The fake server serves one mv template, t1, named Spring, which takes 1 to 3 photos and
        // has a preview video.
        EffectServer effects = EffectServer.start().template("mv", "Travel", "t1", "Spring",
                "{\"pic_fill_mode\":\"AspectFill\",\"photo_max\":3,\"photo_min\":1,\"preview_url\":\"spring.mp4\"}");
        try {
            UserProfileManager.updateProfile(new Profile(1L)); // signed in: the watermark names the user
            AppInfoHolder.INSTANCE.setAppInfo(new AppInfoHolder.AppInfo("0", "Album", "album")); // App.onCreate sets it
            Robolectric.buildContentProvider(MediaStoreProvider.class).create("media"); // the system's media store
            List<AssetListCallback> pickers = new ArrayList<>();
            // The same recording proxy as in openWith, kept local to this test.
            SpaceNavigatorProxy.INSTANCE.setDelegate((SpaceNavigator) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{SpaceNavigator.class}, (proxy, method, args) -> {
                        if (method.getName().equals("openPickWithCallback")) pickers.add((AssetListCallback) args[5]);
                        return null;
                    }));
            // The template grid's list, as the effect server gives it, opens the preview (as EffectPageFragment does).
            MovieTemplateRepository repository = MovieEngineHolder.INSTANCE.getRegistry().getMovieTemplateRepository();
            // runBlocking drives the suspending loadAllTemplates from Java, passing it the
            // continuation c.
            List<SynoRioTemplate> listed = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.loadAllTemplates(c));
            // Registers the preview video with ShadowMediaPlayer as 1000 ms long and prepared with
            // no delay, so the preview's player can prepare it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://cdn.example/obj/ies.fe.effect/spring.mp4"), new ShadowMediaPlayer.MediaInfo(1000, 0));
            Intent route = Router.build(RuntimeEnvironment.getApplication(), "//template/preview", null).intent;
            // The route carries the listed templates and position 0, so the preview shows the
            // first template.
            route.putExtra("photo_movie_template_list", new ArrayList<>(listed));
            route.putExtra("pos", 0);
            TemplatePreviewActivity preview = Robolectric.buildActivity(TemplatePreviewActivity.class, route).setup().get();
            await(() -> preview.findViewById(R.id.btn_pick_photo) != null);

            preview.findViewById(R.id.btn_pick_photo).performClick();
            await(() -> !pickers.isEmpty());
            File photo = File.createTempFile("photo", ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The picked entry points at the JPEG just written, so the maker has a real image to
            // read.
            pickers.get(0).onResult(new ArrayList<>(Collections.singletonList(
                    new AssetEntryWithLocal(new Asset("photo", 0, 1, 3L, 0L, 0, 0, (byte) 0, 0, 0, 0), photo.getPath(), 1L))));
            Intent started = shadowOf(preview).getNextStartedActivity();
            // Through the template list, the player receives the effect id "e-t1", not the bare
            // "t1" that openWith sees.
            assertEquals("e-t1", started.getStringExtra("effect_id"));
            MvPlayActivity activity = Robolectric.buildActivity(MvPlayActivity.class, started).setup().get();
            SynoRioMaker maker = MovieEngineHolder.INSTANCE.getRegistry().getSynoRioMaker();
            // Waits until the maker reports it is prepared before pressing save.
            await(maker::getPrepared);

            activity.findViewById(R.id.btn_save).performClick();
            InlineBottomShareBar bar = activity.findViewById(R.id.bottom_share_bar);
            await(() -> bar.getVisibility() == View.VISIBLE);

            assertTrue(bar.gridContainer.getChildCount() > 0);
            // Once saving ends, the operate layout is hidden while the share bar shows.
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.operate_layout).getVisibility());
            // The made movie is kept in the maker's output folder and handed to the media store.
            assertEquals(1, new File(maker.getOutputDir()).list((dir, name) -> name.endsWith(".mp4")).length);
        } finally {
            // The server is stopped even when an assertion fails.
            effects.stop();
        }
    }
}
