/*
 * Tests the template preview screen under Robolectric. Each test builds templates from an effect
 * and a JSON extra, opens the screen through the router's intent, and waits on the main looper
 * until the first page shows. It then clicks a view or a menu item. The make-the-same test
 * replaces the process-wide space navigator with a proxy that records each picker call into picks,
 * and the after-method clears it. The favorite tests read their result from the screen's
 * presenter.
 */
package cn.lorriren.inspirecreativity.ui.template;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import androidx.lifecycle.ViewModelProvider;

import app.album.ui.AssetListCallback;
import app.effect.SynoRioTemplate;
import app.template.preview.TemplatePreviewPresenter;
import app.router.Router;
import app.space.ui2.SpaceNavigator;
import app.space.ui2.SpaceNavigatorProxy;
import com.ss.ugc.effectplatform.model.Effect;
import tc.lorriren.R;

/** The template preview that a template grid opens: its pages, its "make the same" button and its favorite item. */
@RunWith(RobolectricTestRunner.class)
public class TemplatePreviewActivityTest {
    /**
     * Argument arrays of each openPickWithCallback call the proxy saw, one entry per call; JUnit
     * makes a new instance per test, so the list starts empty each time.
     */
    private final List<Object[]> picks = new ArrayList<>();

    @After
    public void forgetNavigator() {
        // The navigator proxy is a singleton that outlives the test, so a delegate left set would
        // keep recording into an ended test's list.
        SpaceNavigatorProxy.INSTANCE.setDelegate(null);
    }

    // Effect's own fields (id, extra) would hide parameters of those names inside its initializer.
    private static SynoRioTemplate template(String effectId, String title, String extraJson) {
        return new SynoRioTemplate(effectId, new Effect() {{
            effect_id = effectId;
            name = title;
            extra = extraJson;
        }});
    }

    // As EffectPageFragment opens it for a tapped template.
    private static TemplatePreviewActivity open(ArrayList<SynoRioTemplate> templates) throws Exception {
        // The first page's preview video, which the page plays as it opens.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://cdn.example/obj/ies.fe.effect/" + templates.get(0).getExtraInfo().getPreview_url()),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        Context app = RuntimeEnvironment.getApplication();
        // The router gives the intent for the preview path; the template list and the starting
        // position are added to it as extras.
        Intent intent = Router.build(app, "//template/preview", null).intent;
        intent.putExtra("photo_movie_template_list", templates);
        intent.putExtra("pos", 0);
        // setup() takes the activity through create, start and resume before the test touches its
        // views.
        TemplatePreviewActivity activity = Robolectric.buildActivity(TemplatePreviewActivity.class, intent).setup().get();
        // Pages are added to the pager after setup returns, so the test waits until one exists and
        // the name view can be found.
        await(() -> activity.mViewPager.getChildCount() > 0 && activity.findViewById(R.id.tv_template_name) != null);
        return activity;
    }

    @Test
    public void theMakeTheSameButtonOpensThePickerWithinTheTemplatesLimits() throws Exception {
        // Every method of the proxy returns null, and only calls named openPickWithCallback are
        // recorded.
        SpaceNavigatorProxy.INSTANCE.setDelegate((SpaceNavigator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SpaceNavigator.class}, (proxy, method, args) -> {
                    if (method.getName().equals("openPickWithCallback")) picks.add(args);
                    return null;
                }));
        // The second template, with an empty extra, gives the pager a second page; position 0
        // shows Spring.
        TemplatePreviewActivity activity = open(new ArrayList<>(Arrays.asList(
                template("e1", "Spring", "{\"preview_url\":\"spring.mp4\",\"photo_max\":3,\"photo_min\":2,\"need_server_algorithm\":\"false\",\"select_photo_tips\":\"Two or three photos\"}"),
                template("e2", "Summer", "{}"))));

        assertEquals("Spring", ((TextView) activity.findViewById(R.id.tv_template_name)).getText().toString());
        assertEquals("Two or three photos", ((TextView) activity.findViewById(R.id.tv_template_desc)).getText().toString());
        activity.findViewById(R.id.btn_pick_photo).performClick();
        await(() -> !picks.isEmpty());

        assertEquals(1, picks.size());
        // Arguments 3 and 4 carry Spring's photo_max of 3 and photo_min of 2 as they stand in its
        // extra.
        assertEquals(3, picks.get(0)[3]);
        assertEquals(2, picks.get(0)[4]);
        // The picker opens on the photos handed to it: none yet.
        assertTrue(((AssetListCallback) picks.get(0)[5]).getAssetList().isEmpty());
    }

    @Test
    public void theFavoriteItemStoresTheShownTemplateAsFavorite() throws Exception {
        TemplatePreviewActivity activity = open(new ArrayList<>(Arrays.asList(template("e7", "Autumn", "{\"preview_url\":\"autumn.mp4\"}"))));

        // The provider returns the same presenter instance that the screen got from this activity.
        TemplatePreviewPresenter presenter = new ViewModelProvider(activity).get(TemplatePreviewPresenter.class);
        shadowOf(activity).clickMenuItem(R.id.favorite);
        // The favorite state stays null until the click's work posts a value.
        await(() -> presenter.getFavoriteState().getValue() != null);

        assertEquals(Boolean.TRUE, presenter.getFavoriteState().getValue());
    }

    @Test
    public void theFavoriteItemDoesNothingWithoutTemplates() {
        Intent intent = Router.build(RuntimeEnvironment.getApplication(), "//template/preview", null).intent;
        // The intent has no template list, so the screen opens with no pages.
        TemplatePreviewActivity activity = Robolectric.buildActivity(TemplatePreviewActivity.class, intent).setup().get();

        shadowOf(activity).clickMenuItem(R.id.favorite);

        // Still null: with no template shown, the click posted no favorite state.
        assertEquals(null, new ViewModelProvider(activity).get(TemplatePreviewPresenter.class).getFavoriteState().getValue());
    }
}
