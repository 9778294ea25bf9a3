/*
 * Tests the template page, which lists story themes for a set of photos. openWithPhotoSeven starts
 * the page through startWithKeys with one cloud media key and the source "album" and builds it
 * from the captured intent. It then waits until both the theme grid and the page's
 * StoriesRepository are filled, and lays the grid out so its children exist to be clicked. One
 * test saves a two-theme template in the story model beforehand; the other saves none and gets a
 * single theme. tearDown destroys whichever controllers were built.
 */
package lorriren.music.feature;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.List;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.model.AppModel;
import lorriren.model.StoryModel;
import lorriren.model.api.response.NStoryTemplate;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Profile;
import lorriren.model.data.StoryTheme;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class StoryTempleteActivityTest {
    private ActivityController<StoryTempleteActivity> controller;
    private ActivityController<StoryPreviewActivity> preview;

    @After
    public void tearDown() {
        if (preview != null) {
            preview.destroy();
        }
        if (controller != null) {
            controller.destroy();
        }
    }

    private StoryTempleteActivity openWithPhotoSeven() throws Exception {
        App app = App.getInstance();
        // One key, from cloud media 7; the 0 is passed as it stands, and "album" is later read
        // back as the repository's from value.
        StoryTempleteActivity.startWithKeys(app, new String[] {MediaKey.ofCloudMedia(7).toString()}, 0, "album");
        controller = Robolectric.buildActivity(StoryTempleteActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        StoryTempleteActivity page = controller.get();
        RecyclerView grid = page.findViewById(R.id.rv_stories_templete_content);
        // The loop ends only once the adapter exists, has items and the repository holds
        // resources, or after 100 rounds of a 30 ms sleep and 50 ms of looper time.
        for (int i = 0; i < 100 && (grid.getAdapter() == null || grid.getAdapter().getItemCount() == 0
                || page.storiesRepository.resources.isEmpty()); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Until it is measured and laid out, a RecyclerView attaches no child views, so getChildAt
        // would return null in the test.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        return page;
    }

    /** A tapped theme opens the story's preview in its create mode, on the template page's photos and that theme. */
    @Test
    public void aTappedThemeOpensThePreviewOfThePhotosInThatTheme() throws Exception {
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        NStoryTemplate template = new NStoryTemplate();
        // Two themes, classic and film, with no music, saved in the story model before the page
        // opens.
        template.themes = List.of(theme("classic"), theme("film"));
        template.bgm = List.of();
        ((StoryModel) app.getBean(BeanKeys.BEAN_SESSION_STORY_MODEL)).saveStoryTemplate(app, template);
        StoryTempleteActivity page = openWithPhotoSeven();
        RecyclerView grid = page.findViewById(R.id.rv_stories_templete_content);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("album", page.storiesRepository.getFrom());

        // Child 1 is the second theme, film, so the preview opens with mid_7 and theme_id=film.
        grid.getChildAt(1).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(StoryPreviewActivity.class.getName(), opened.getComponent().getClassName());
        // Only create runs, so the url checked is the one loaded while the preview is created.
        preview = Robolectric.buildActivity(StoryPreviewActivity.class, opened).create();
        assertEquals("http://gallery.example/stories/preview?resource_id=mid_7&theme_id=film",
                shadowOf((WebView) preview.get().findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** With no template fetched yet, the themes are the app's own. */
    @Test
    public void theAppsOwnTemplateGivesTheThemes() throws Exception {
        ((AppModel) App.getInstance().getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        StoryTempleteActivity page = openWithPhotoSeven();
        // With no saved template, exactly one theme is listed.
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.rv_stories_templete_content)).getAdapter().getItemCount());
    }

    /**
     * The id doubles as the title; no other field is set.
     */
    private static StoryTheme theme(String id) {
        StoryTheme theme = new StoryTheme();
        theme.id = id;
        theme.title = id;
        return theme;
    }
}
