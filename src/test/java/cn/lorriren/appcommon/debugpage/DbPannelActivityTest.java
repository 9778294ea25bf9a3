package cn.lorriren.appcommon.debugpage;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.lorriren.user.domain.entity.Profile;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class DbPannelActivityTest {

    @Test
    public void thePageNamesTheSignedInUser() {
        DbPannelActivity activity = Robolectric.buildActivity(DbPannelActivity.class).setup().get();
        // No one has signed in, so the stored profile is the invalid one.
        assertEquals("Current User: " + Profile.INVALID, ((TextView) activity.findViewById(R.id.text)).getText().toString());
    }
}
