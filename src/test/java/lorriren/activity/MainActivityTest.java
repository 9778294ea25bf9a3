package lorriren.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import app.testing.MainLooperWait;

import lorriren.AccountManager;
import lorriren.model.data.Profile;
import lorriren.ui.main.MainPresenter;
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
    public void theMineTabShowsTheSignedInUser() throws Exception {
        Profile profile = new Profile(7);
        profile.name = "Lin";
        AccountManager.getAppModel().login(1, "token", profile);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The pager shows its last tabs once the library's first section list has set the static init flag.
        MainLooperWait.await(() -> MainPresenter.isInitDone);

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(MainActivity.TAB_MINE);
        MainLooperWait.await(() -> activity.mineFragment != null && activity.mineFragment.getView() != null);
        assertEquals("Lin", ((TextView) activity.mineFragment.getView().findViewById(R.id.name)).getText().toString());
    }
}
