/*
 * Presses the after2 button of the stable id debug page. It then checks that the report in the
 * page's text view begins with a count of zero followed by a time.
 */
package cn.lorriren.appcommon.debugpage;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import common.base.ContextHolder;
import org.robolectric.RuntimeEnvironment;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class StableIdPannelActivityTest {

    @Test
    public void eachCheckReportsHowManyEntriesItHashed() {
        // The program's start (not yet in the build) sets this holder.
        ContextHolder.instance.context = RuntimeEnvironment.getApplication();
        // The holder above is a static that the activity may read, so it is filled before the
        // activity is built and set up.
        StableIdPannelActivity activity = Robolectric.buildActivity(StableIdPannelActivity.class).setup().get();
        activity.findViewById(R.id.after2).performClick();
        String report = ((TextView) activity.findViewById(R.id.textView)).getText().toString();
        // The report is passed as the message, so a mismatch prints the whole text.
        assertTrue(report, report.startsWith("number:0 time:"));
    }
}
