package cn.lorriren.appcommon.debugpage;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class BenchmarkPannelActivityTest {

    @Test
    public void aRunLogsEachTimedStep() throws InterruptedException {
        BenchmarkPannelActivity activity = Robolectric.buildActivity(BenchmarkPannelActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.input)).setText("0");
        activity.findViewById(R.id.fab).performClick();
        TextView text = activity.findViewById(R.id.text);
        // The run goes on the executor and posts each step back to the view.
        for (int i = 0; i < 100 && !text.getText().toString().contains("run finished"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        String log = text.getText().toString();
        assertTrue(log, log.contains(": allEntries counting:0\n"));
        assertTrue(log, log.contains(": make target size:0\n"));
        assertTrue(log, log.contains(": pure count:0\n"));
        assertTrue(log, log.endsWith(": run finished"));
    }
}
