/*
 * Makes ProcessUtils see a chosen process name by registering a hook in HookRegistry that answers
 * a running-process list with one entry for this pid. The test checks that a process whose name
 * adds a suffix to the package name is not the main process, while one named exactly after the
 * package is. Both the registry and the cached name are static, so the teardown clears them after
 * the test.
 */
package app.process4;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.hook.registry.HookEntry;
import app.hook.registry.HookRegistry;
import timon.core.hook.bridge.ApiHook;
import timon.core.hook.bridge.HookResult;

@RunWith(RobolectricTestRunner.class)
public class ProcessUtilsTest {
    @After
    public void tearDown() {
        HookRegistry.entries.clear();
        ProcessUtils.processName = null;
    }

    private static void answerProcessName(String name) {
        // The entry carries this process's pid, so a lookup for the current process finds it.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(name, Process.myPid(), null);
        // The hook ignores all its arguments and answers with the one-element list.
        ApiHook hook = (id, target, method, subject, args, entrance, options) ->
                new HookResult(true, Collections.singletonList(info));
        HookRegistry.entries.put(101303, new HookEntry(new ApiHook[]{hook}));
        // Clearing the cached name makes the next isMainProcess call look the name up again
        // instead of reusing the last answer.
        ProcessUtils.processName = null;
    }

    @Test
    public void onlyTheProcessNamedAfterThePackageIsTheMainOne() {
        Context context = RuntimeEnvironment.getApplication();
        answerProcessName(context.getPackageName() + ":push");
        assertFalse(ProcessUtils.isMainProcess(context));
        answerProcessName(context.getPackageName());
        assertTrue(ProcessUtils.isMainProcess(context));
    }
}
