package cn.lorriren.appcommon.debugpage;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import account.entity.UserProfileManager;
import cn.lorriren.user.domain.entity.Profile;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class DbPannelActivityTest {

    @Test
    public void thePageNamesTheSignedInUser() throws Exception {
        Profile me = new Profile(42L);
        UserProfileManager.updateProfile(me);
        DbPannelActivity activity = Robolectric.buildActivity(DbPannelActivity.class).setup().get();
        assertEquals("Current User: " + me, ((TextView) activity.findViewById(R.id.text)).getText().toString());
    }
}
