package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import lorriren.AccountManager;
import lorriren.model.data.Profile;
import lorriren.ui.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tc.lorriren.R;

/** The older main screen: its pager holds the library, stream and mine tabs of the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void theMineTabShowsTheSignedInUser() {
        Profile profile = new Profile(7);
        profile.name = "Lin";
        AccountManager.getAppModel().login(1, "token", profile);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(MainActivity.TAB_MINE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lin", ((TextView) activity.mineFragment.getView().findViewById(R.id.name)).getText().toString());
    }
}
