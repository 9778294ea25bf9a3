/*
 * Shows AssetFilterDialog over a bare FragmentActivity, wired to a FilterablePhotosViewModel for
 * the user's own space. It clicks the "video only" option and checks three effects: the view model
 * gains the video mime filter, the space's saved user state holds it as JSON, and the dialog is
 * dismissed. shownOption lays out the dialog's list by hand so its rows exist as children, then
 * finds a row by its label.
 */
package space.filter;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.photo.viewmodel.FilterablePhotosViewModel;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import cn.lorriren.presentation.ui.filter.AssetFilter;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** The photo filter panel: picking "video only" filters the grid's view model, keeps the choice and closes. */
@RunWith(RobolectricTestRunner.class)
public class AssetFilterDialogTest {
    @After
    public void forgetGraphs() {
        // Runs after each test so the next test does not see this test's database.
        ServiceLocator.clearDatabase();
    }

    @Test
    public void pickingVideoOnlyFiltersThePhotosAndKeepsTheChoice() throws Exception {
        // The app context is set before ServiceLocator is first used.
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        // The first call to ServiceLocator.mySpace runs inside off.
        off(ServiceLocator::mySpace);
        FilterablePhotosViewModel viewModel = new FilterablePhotosViewModel(SpaceContext.mySpace());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AssetFilterDialog dialog = new AssetFilterDialog();
        dialog.setSpaceContext(SpaceContext.mySpace());
        dialog.setFilterState(viewModel);
        // createViewState(null) gives the dialog its starting filter state from the view model.
        dialog.setAssetFilter(viewModel.createViewState(null));
        dialog.show(activity.getSupportFragmentManager(), "filter");
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = dialog.getRecyclerView();
        String videoOnly = activity.getString(R.string.lib_video_only);
        shownOption(list, videoOnly).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(viewModel.filters.contains(AssetFilter.MimeType.Video));
        // The saved filters are a JSON string, so the check looks for the exact "mimeType":"video"
        // pair.
        assertTrue(ServiceLocator.mySpace().getUserState().getAssetFilters().contains("\"mimeType\":\"video\""));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("filter"));
        // The list reloads after the click has changed the filter, so the picked option shows as checked.
        assertTrue(((Checkable) shownOption(list, videoOnly)).isChecked());
    }

    /**
     * Measures the list at 720 px wide and up to 5000 px tall, then lays it out at that size, so
     * rows attach without a window. Returns the last child whose tv_name text equals the label, or
     * null if none matches.
     */
    private static View shownOption(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, 5000);
        View option = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && text.contentEquals(name.getText())) {
                option = list.getChildAt(i);
            }
        }
        return option;
    }
}
