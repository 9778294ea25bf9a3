/*
 * Opens PrivacySettingsActivity under Robolectric with a dynamic-proxy navigator that records each
 * openSecretPasswordReset call. The test checks that the activity takes its title from the
 * secret_settings string. It also checks that one tap on the reset-password view makes exactly one
 * reset call, passing the activity and a null second argument.
 */
package app.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.space.ui2.SpaceNavigator;
import app.space.ui2.SpaceNavigatorProxy;
import cn.lorriren.lite.ui.secure.PrivacySettingsActivity;
import tc.lorriren.R;

/** The privacy settings screen, opened through its activity, hands the reset-password tap to the navigator. */
@RunWith(RobolectricTestRunner.class)
public class PrivacySettingsFragmentTest {
    @After
    public void dropNavigator() {
        // The navigator proxy is a singleton, so the recording delegate is removed after each
        // test.
        SpaceNavigatorProxy.INSTANCE.setDelegate(null);
    }

    @Test
    public void tappingResetPasswordAsksTheNavigatorToRunTheResetWithNoCallback() {
        List<Object[]> calls = new ArrayList<>();
        SpaceNavigatorProxy.INSTANCE.setDelegate((SpaceNavigator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SpaceNavigator.class}, (proxy, method, args) -> {
                    // Other navigator calls made while the activity starts are ignored and
                    // answered with null.
                    if (method.getName().equals("openSecretPasswordReset")) calls.add(args);
                    return null;
                }));
        Activity activity = Robolectric.buildActivity(PrivacySettingsActivity.class).setup().get();

        activity.findViewById(R.id.reset_psw).performClick();

        assertEquals(activity.getString(R.string.secret_settings), activity.getTitle().toString());
        assertEquals(1, calls.size());
        assertEquals(activity, calls.get(0)[0]);
        // The second argument is null: the reset is started with no callback.
        assertNull(calls.get(0)[1]);
    }
}
