/*
 * Starts a BaseActivity whose intent holds login method 5 and a start-page flag, then adds
 * LoginResultFragment. It checks that the activity is already finishing with RESULT_OK and that
 * both extras are copied into the result intent.
 */
package app.auth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cn.lorriren.presentation.base.BaseActivity;

/** The sign-in result page hands the method used back to the caller and closes. */
@RunWith(RobolectricTestRunner.class)
public class LoginResultFragmentTest {
    @Test
    public void returnsTheLoginMethodAndStartPageFlagAndFinishes() {
        // The asserts read these keys back with defaults of -1 and false, so a missing extra makes
        // them fail.
        Intent intent = new Intent().putExtra("last_login_method", 5).putExtra("is_start_page", true);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();

        // commitNow runs the fragment's creation at once, so the result is already set when the
        // asserts run, with no wait.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new LoginResultFragment()).commitNow();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(5, shadow.getResultIntent().getIntExtra("last_login_method", -1));
        assertTrue(shadow.getResultIntent().getBooleanExtra("is_start_page", false));
    }
}
