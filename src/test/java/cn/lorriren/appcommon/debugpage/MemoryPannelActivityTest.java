package cn.lorriren.appcommon.debugpage;

import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.os.Debug;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MemoryPannelActivityTest.ProcessMemoryShadow.class)
public class MemoryPannelActivityTest {

    /** Robolectric's activity manager has no process memory; a device gives one record a pid. */
    @Implements(ActivityManager.class)
    public static class ProcessMemoryShadow extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
            }
            return infos;
        }
    }

    @Test
    public void showsTheHeapAndSystemMemory() {
        MemoryPannelActivity activity = Robolectric.buildActivity(MemoryPannelActivity.class).setup().get();
        String info = ((TextView) activity.findViewById(R.id.text)).getText().toString();
        assertTrue(info, info.startsWith("Java heap:\nfree:"));
        assertTrue(info, info.contains("\n\nnative heap: free:"));
        assertTrue(info, info.contains("totalPss:0MB, availMem:"));
        assertTrue(info, info.contains("MBlowMemory:false\n\nDebug.MemoryInfo\ndalvikPss:"));
    }
}
