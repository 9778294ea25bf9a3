/*
 * Checks the multi-device page with the real account service set as the auth delegate. When signed
 * in, the page lists one device. Without a session its request is refused, the refusal is shown as
 * a toast and the list stays empty.
 */
package cn.lorriren.lite.ui.profile;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import account.passport.impl.AccountServiceImpl;
import account.passport.impl.PassportSignIn;
import app.home.ui.settings.LoginDevicesFragment;
import app.space.di.ServiceLocator;
import tc.lorriren.R;

/** The multi-device page lists the signed-in account's devices as the sign-in service gives them: this device; signed out, its refusal is shown. */
@RunWith(RobolectricTestRunner.class)
public class LoginDevicesActivityTest {
    /**
     * Unsets the auth delegate and clears the database so a sign-in made in one test does not
     * carry into another.
     */
    @After
    public void forgetGraphs() {
        ServiceLocator.getAppComponent().getAuthService().setDelegate(null);
        ServiceLocator.clearDatabase();
    }

    @Test
    public void listsThisDevice() throws Exception {
        ServiceLocator.getAppComponent().getAuthService().setDelegate(AccountServiceImpl.INSTANCE);
        // A local sign-in creates the session the device request needs.
        PassportSignIn.signIn("13800000000");
        LoginDevicesActivity activity = Robolectric.buildActivity(LoginDevicesActivity.class).setup().get();
        LinearLayout list = activity.findViewById(R.id.device_list);
        // Rows are added once the answer arrives, so the count is awaited before reading.
        await(() -> list.getChildCount() > 0);

        assertEquals(1, list.getChildCount());
        // The only row is this phone, named by Build.MODEL with the this-device suffix.
        assertEquals(Build.MODEL + " (this device)",
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_device_name)).getText().toString());
    }

    @Test
    public void asksTheSignInServiceAndShowsItsRefusal() throws Exception {
        ServiceLocator.getAppComponent().getAuthService().setDelegate(AccountServiceImpl.INSTANCE);
        LoginDevicesActivity activity = Robolectric.buildActivity(LoginDevicesActivity.class).setup().get();

        // The page is a LoginDevicesFragment inside the activity's container.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginDevicesFragment);
        assertEquals("多设备管理", activity.getTitle().toString());
        // No sign-in was made here, so the request is refused; the toast text names the refused
        // loginDevices call.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("loginDevices"));
        // A refusal adds no rows.
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.device_list)).getChildCount());
    }
}
