/*
 * Points the package debug page at an empty temporary folder, presses apply, and checks that the
 * asset list it prints is the empty list "[]". The page fills its result text after the click
 * without blocking, so the test polls for it.
 */
package cn.lorriren.appcommon.debugpage;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class PackagePanelActivityTest {

    /**
     * JUnit gives each test a fresh empty folder and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aFolderWithNoMediaListsNoAssets() throws Exception {
        PackagePanelActivity activity = Robolectric.buildActivity(PackagePanelActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_path)).setText(folder.getRoot().getAbsolutePath());
        activity.findViewById(R.id.btn_apply).performClick();
        TextView result = activity.findViewById(R.id.tv_result);
        // Polls at most 100 times, 20 ms apart (about two seconds), and stops as soon as the text
        // is non-empty. Each pass idles the main looper so that posted UI updates run.
        for (int i = 0; i < 100 && result.getText().length() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("[]", result.getText().toString());
    }
}
