package cn.lorriren.presentation.ui.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.category.view.CategoryListFragment;
import tc.lorriren.R;

/** The category screen: the list fragment in its container, a grid of three, titled with the categories found. */
@RunWith(RobolectricTestRunner.class)
public class CategoryListActivityTest {

    @Test
    public void showsTheCategoryGridForTheSpace() throws Exception {
        CategoryListActivity activity = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        CategoryListFragment fragment = (CategoryListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.container);
        assertNotNull(fragment);
        RecyclerView grid = fragment.requireView().findViewById(R.id.recycler_view);
        assertEquals(fragment.getCategoryAdapter(), grid.getAdapter());
        assertEquals(3, ((androidx.recyclerview.widget.GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // An empty space has no categories: the title carries no count.
        assertEquals("事物", activity.getTitle().toString());
    }
}
