/*
 * Sets up a share bar for one scene on an ACTION_SEND intent and records every callback report in
 * the shared and failed lists. A tap on the first cell is reported as success with no component on
 * the result intent. A tap on the second cell, whose app is not installed in the Robolectric
 * environment, is reported as failure with that app's package on the result intent, and a toast is
 * shown. The intent passed to setup is left without a component.
 */
package cn.lorriren.presentation.ui.widgets.bottom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.result3.IntentResult;
import tc.lorriren.R;

/** The share row: one cell a target of the scene; a tap hands the target (its receiving app set on a copy of the intent) to the callback, as a failure when the app is missing. */
@RunWith(RobolectricTestRunner.class)
public class InlineBottomShareBarTest {
    /**
     * Each list keeps reports in arrival order, so index 0 holds the first report of each kind.
     */
    private final List<IntentResult> shared = new ArrayList<>();
    private final List<IntentResult> failed = new ArrayList<>();

    @Test
    public void savingSucceedsWhileAMissingWeChatFailsWithItsToast() {
        Context context = RuntimeEnvironment.getApplication();
        Intent share = new Intent(Intent.ACTION_SEND);
        InlineBottomShareBar bar = new InlineBottomShareBar(context);
        bar.setup(share, 0, InlineBottomShareBar.ShareScene.DARK_MOBILE_WECHAT_QQ, false, new OnShareTargetCallback() {
            @Override
            public void onShareSuccess(IntentResult result) {
                shared.add(result);
            }

            @Override
            public void onShareFail(IntentResult result) {
                failed.add(result);
            }
        });
        // This scene yields three cells, and the name text of the second cell matches the string
        // resource checked here.
        assertEquals(3, bar.gridContainer.getChildCount());
        assertEquals(context.getString(R.string.general_wechat),
                ((TextView) bar.gridContainer.getChildAt(1).findViewById(R.id.name)).getText().toString());

        bar.gridContainer.getChildAt(0).performClick();
        // Result code -2 and an intent without a component mark the success of the first cell.
        assertEquals(-2, shared.get(0).resultCode);
        assertNull(shared.get(0).data.getComponent());

        bar.gridContainer.getChildAt(1).performClick();
        // Idles the looper so that the toast posted for the failure exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, failed.get(0).resultCode);
        assertEquals("com.tencent.mm", failed.get(0).data.getComponent().getPackageName());
        // The failed tap must leave the caller's intent unchanged.
        assertNull(share.getComponent());
        assertEquals(context.getString(R.string.sharing_alert_didNotAddWechat_title), ShadowToast.getTextOfLatestToast());
    }
}
