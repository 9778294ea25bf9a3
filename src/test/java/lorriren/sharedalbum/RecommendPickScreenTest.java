/*
 * Builds RecommendPickScreen on a bare AppCompat activity with the recommend-pick layout and a
 * hand-built menu holding the select-all, select-none and next items. Once sections arrive, every
 * medium starts chosen. The title then counts them, only select-none is visible, and next is
 * enabled. Clearing the choice switches the title back to its prompt, shows select-all and
 * disables next. An empty section list hides the mosaic and shows the error view.
 */
package lorriren.sharedalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;

import java.util.Arrays;
import java.util.Collections;

import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.presentation.widget.mosaic.MosaicSection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecommendPickScreenTest {

    @Test
    public void shownRecommendationsStartChosenAndTheTitleAndMenuFollowTheChoice() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setContentView(R.layout.activity_recommend_pick);
        RecommendPickScreen screen = new RecommendPickScreen(activity);
        // A MenuBuilder gives a real Menu without inflating an options menu, and bindMenu finds
        // the three items in it by id.
        Menu menu = new MenuBuilder(activity);
        menu.add(0, R.id.action_select_all, 0, "all");
        menu.add(0, R.id.action_select_none, 0, "none");
        menu.add(0, R.id.action_next, 0, "next");
        screen.bindMenu(menu);
        screen.loadRecommendations();

        // This is one section with three local media, so with all of them chosen the title reads
        // "3 selected".
        screen.showSections(Collections.singletonList(new MosaicSection(256, Arrays.<Media>asList(media(1), media(2), media(3)), null)));

        assertEquals("3 selected", activity.getSupportActionBar().getTitle());
        assertFalse(menu.findItem(R.id.action_select_all).isVisible());
        assertTrue(menu.findItem(R.id.action_select_none).isVisible());
        assertTrue(menu.findItem(R.id.action_next).isEnabled());

        screen.setAllSelected(false);
        assertEquals("Select media", activity.getSupportActionBar().getTitle());
        assertTrue(menu.findItem(R.id.action_select_all).isVisible());
        assertFalse(menu.findItem(R.id.action_next).isEnabled());

        screen.showSections(Collections.<MosaicSection>emptyList());
        assertEquals(View.GONE, activity.findViewById(R.id.mosaic_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_view).getVisibility());
    }

    private static Media media(long id) {
        return new LocalMedia(id, "/sdcard/DCIM/" + id + ".jpg", id, id, "jpg", 10, id, 0, 0, 0);
    }
}
