/*
 * Checks two behaviours of the base activity: which space context it takes, and how back presses
 * are handled. The space comes from the space_context extra when present and falls back to the own
 * space otherwise. A back press first pops a fragment back-stack entry, and only finishes the
 * activity once the stack is empty.
 */
package cn.lorriren.presentation.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.space.SpaceContext;
import cn.lorriren.lite.ui.AppBaseActivity;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void theSpaceComesFromTheIntentElseMySpace() {
        SpaceContext cloud = SpaceContext.Companion.cloudSpace(7L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppBaseActivity.class)
                .putExtra("space_context", cloud);
        assertEquals(cloud, Robolectric.buildActivity(AppBaseActivity.class, intent).setup().get().getSpaceContext());
        assertEquals(SpaceContext.Companion.mySpace(),
                Robolectric.buildActivity(AppBaseActivity.class).setup().get().getSpaceContext());
    }

    @Test
    public void backPopsTheFragmentStackBeforeClosing() {
        AppBaseActivity activity = Robolectric.buildActivity(AppBaseActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(new Fragment(), "page").addToBackStack(null).commit();
        // Commit is asynchronous, so pending transactions are run before pressing back; otherwise
        // the stack would still be empty and the first press would finish the activity.
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.onBackPressed();
        // Applies the pop that the first back press requested before the stack count is read.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse(activity.isFinishing());
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        // With the stack now empty, this second press finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
