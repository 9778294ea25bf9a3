package cn.lorriren.inspirecreativity.ui.mv;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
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

import app.album.ui.AssetListCallback;
import app.cache2.TransferCache;
import app.effect.SynoRioMaterial;
import app.menu.callback.MvPlayFragment;
import app.space.SpaceContext;
import app.space.ui2.SpaceNavigator;
import app.space.ui2.SpaceNavigatorProxy;
import app.template.preview.TemplatePreviewPresenter;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.AssetEntryWithLocal;
import cn.lorriren.presentation.ui.widgets.bottom.InlineBottomShareBar;
import com.ss.ugc.effectplatform.model.Effect;
import app.effect.SynoRioTemplate;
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
        List<AssetListCallback> callbacks = new ArrayList<>();
        SpaceNavigatorProxy.INSTANCE.setDelegate((SpaceNavigator) Proxy.newProxyInstance(MvPlayActivityTest.class.getClassLoader(),
                new Class<?>[]{SpaceNavigator.class}, (proxy, method, args) -> {
                    if (method.getName().equals("openPickWithCallback")) callbacks.add((AssetListCallback) args[5]);
                    return null;
                }));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SynoRioTemplate template = new SynoRioTemplate("t1", new Effect() {{
            effect_id = "t1";
            extra = "{}";
        }});
        new TemplatePreviewPresenter().openPreview(SpaceContext.mySpace(), from, template, Collections.emptyList());
        callbacks.get(0).onResult(new ArrayList<>(picked));

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(MvPlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("t1", started.getStringExtra("effect_id"));
        return Robolectric.buildActivity(MvPlayActivity.class, started).setup().get();
    }

    private static MvPlayFragment player(MvPlayActivity activity) {
        return (MvPlayFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void thePickedPhotosBecomeTheMoviesMaterial() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        AssetEntry entry = new AssetEntryWithLocal(new Asset("photo", 0, 1, 3L, 0L, 0, 0, (byte) 0, 0, 0, 0), photo.getPath(), 1L);

        MvPlayFragment fragment = player(openWith(Collections.singletonList(entry)));
        await(() -> fragment.getPresenter().getTemplate() != null);

        assertEquals(new SynoRioMaterial(Collections.singletonList(photo.getPath())), fragment.getPresenter().getTemplate());
    }

    @Test
    public void aSavedMovieHidesTheControlsAndOffersTheShareTargets() throws Exception {
        MvPlayActivity activity = openWith(Collections.emptyList());
        activity.findViewById(R.id.btn_save).performClick();

        // What the engine's export callback reports once the movie is written.
        File movie = File.createTempFile("movie", ".mp4");
        try (FileOutputStream out = new FileOutputStream(movie)) {
            out.write(new byte[]{1, 2, 3});
        }
        player(activity).getExportCallback().onComplete(movie.getPath(), Collections.emptyList());
        shadowOf(Looper.getMainLooper()).idle();

        InlineBottomShareBar bar = activity.findViewById(R.id.bottom_share_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(bar.gridContainer.getChildCount() > 0);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.operate_layout).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_favorite).getVisibility());
    }
}
