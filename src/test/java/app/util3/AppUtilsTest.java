package app.util3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.hook.registry.HookEntry;
import app.hook.registry.HookRegistry;
import timon.core.hook.bridge.ApiHook;
import timon.core.hook.bridge.HookResult;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    @After
    public void tearDown() {
        HookRegistry.entries.clear();
    }

    @Test
    public void packageLookupAsksTheFirstInterceptingHookBeforeTheSystem() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(AppUtils.isPackageInstalled(context, "com.example.absent"));

        ApiHook declining = (id, target, method, subject, args, entrance, options) -> new HookResult(false, null);
        ApiHook throwing = (id, target, method, subject, args, entrance, options) -> {
            throw new IllegalStateException("broken hook");
        };
        ApiHook answering = (id, target, method, subject, args, entrance, options) ->
                new HookResult(true, new PackageInfo());
        HookRegistry.entries.put(101312, new HookEntry(new ApiHook[]{declining, throwing, answering}));
        assertTrue(AppUtils.isPackageInstalled(context, "com.example.absent"));
    }
}
