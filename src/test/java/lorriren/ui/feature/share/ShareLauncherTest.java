/*
 * A Robolectric test for ShareLauncher.show, which opens a bottom sheet with a title and a list of
 * the apps that can take a given intent. A fake target activity with a matching ACTION_SEND
 * text/plain filter is registered in the shadow package manager, so the sheet has one row. Tapping
 * that row hands the callback a ShareAction whose intent is aimed at the target and keeps the
 * extras. The channel is the target's package, and the sheet is dismissed. The test also checks
 * that the intent passed in keeps no component.
 */
package lorriren.ui.feature.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import lorriren.ShareAction;
import tc.lorriren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareLauncherTest {

    /** The sheet lists the app that takes the intent; tapping it hands back the intent aimed at that app. */
    @Test
    public void theTappedAppGetsTheIntentAimedAtIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentName target = new ComponentName("com.example.photopal", "com.example.photopal.ShareActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(target);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The filter must match both the action and the MIME type of the intent below, or the app
        // is not listed.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(target, filter);
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "our trip");
        // A one-element array lets the callback lambda store the picked action.
        ShareAction[] picked = new ShareAction[1];

        BottomSheetDialog dialog = ShareLauncher.show(activity, intent, "Share to", action -> picked[0] = action);
        // Runs the work the sheet posted on show, so the list has its adapter and items.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Share to", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        RecyclerView list = dialog.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getItemCount());
        // Measure and layout make the RecyclerView create its row views; getChildAt(0) would be
        // null without them.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 400);
        list.getChildAt(0).performClick();

        assertNotNull(picked[0]);
        assertEquals(target, picked[0].intent.getComponent());
        assertEquals("our trip", picked[0].intent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("com.example.photopal", picked[0].channel);
        assertFalse(dialog.isShowing());
        // Null here means the launcher left the caller's intent untouched; the component is only
        // on the intent handed to the callback.
        assertEquals(null, intent.getComponent());
    }
}
