package cn.lorriren.lite.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class InviteBeforeLoginActivityTest {

    @Test
    public void withoutAnInviteCodeTheScreenClosesWithItsMessage() {
        InviteBeforeLoginActivity activity = Robolectric.buildActivity(InviteBeforeLoginActivity.class).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(activity.getString(R.string.share_space_invite_code_is_empty),
                shadowOf(activity).getResultIntent().getStringExtra("extra_result_msg"));
    }
}
