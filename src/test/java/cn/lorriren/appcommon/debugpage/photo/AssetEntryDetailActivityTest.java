/*
 * Opens the entry detail page with an entry path that no store knows. It checks that the linear
 * layout then has no child rows.
 */
package cn.lorriren.appcommon.debugpage.photo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class AssetEntryDetailActivityTest {

    @Test
    public void anUnknownEntryShowsAnEmptyPage() {
        Intent intent = new Intent().putExtra("entry", "/sdcard/DCIM/none.jpg");
        AssetEntryDetailActivity activity = Robolectric.buildActivity(AssetEntryDetailActivity.class, intent).setup().get();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.linearLayout)).getChildCount());
    }
}
