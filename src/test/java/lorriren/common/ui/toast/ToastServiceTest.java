/*
 * Checks that ToastService is registered with the package manager and that binding to it returns a
 * Binder. The lookup runs first, so a service that is not declared fails with
 * NameNotFoundException before any service is built.
 */
package lorriren.common.ui.toast;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToastServiceTest {

    @Test
    public void declaredServiceHandsABinderToItsClient() throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        ServiceInfo info = app.getPackageManager().getServiceInfo(new ComponentName(app, ToastService.class), 0);
        assertNotNull(info);

        // The service is built through Robolectric's controller, so its onCreate runs before
        // onBind is called directly with a fresh intent.
        IBinder binder = Robolectric.buildService(ToastService.class, new Intent(app, ToastService.class))
                .create().get().onBind(new Intent(app, ToastService.class));
        assertTrue(binder instanceof Binder);
    }
}
