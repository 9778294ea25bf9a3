/*
 * Drives the final cancellation screen against a local HTTP server. The confirm button opens a
 * dialog, its positive button sends the pre-cancel request, and the sign-in step that follows
 * fails. The test checks the request path, the failure toast and that the page stays open.
 */
package cn.lorriren.lite.ui.profile;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.network.api.LocalApiServer;
import app.prefs2.SettingsStore;
import app.space.di.ServiceLocator;
import cn.lorriren.standard.ui.widget.dialog.StandardDialog;
import okhttp3.mockwebserver.MockResponse;
import tc.lorriren.R;

/** Cancelling the account: confirmed in a dialog, pre-cancelled with the server, then refused by the sign-in service, which is shown. */
@RunWith(RobolectricTestRunner.class)
public class CancellationConfirmActivityTest {
    /**
     * A local HTTP server the app's API calls are routed to; enqueued responses are answered in
     * order.
     */
    @Rule
    public final LocalApiServer api = new LocalApiServer();

    @After
    public void forgetGraphs() {
        // The source id is part of every request path, so it is cleared to keep it out of other
        // tests' URLs.
        SettingsStore.getInstance().setSourceFrom(null);
        ServiceLocator.clearDatabase();
    }

    @Test
    public void aConfirmedCancellationThatTheSignInServiceRefusesIsShownAndKeepsThePage() throws Exception {
        // With source 3 the pre-cancel call goes to /sf/3/v4/PreCancelUser, which the path
        // assertion checks.
        SettingsStore.getInstance().setSourceFrom("3");
        // A code of 0 lets the pre-cancel step pass, so the failure seen later comes from the
        // sign-in step.
        api.server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CancellationConfirmActivity.class)
                .putExtra("value_ticket", "value-1").putExtra("cancel_ticket", "cancel-1");
        CancellationConfirmActivity activity = Robolectric.buildActivity(CancellationConfirmActivity.class, intent).setup().get();

        activity.findViewById(R.id.btn_confirm).performClick();
        StandardDialog dialog = (StandardDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // waits for this screen's own toast, not just any toast
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("注销失败: "));
        String shown = ShadowToast.getTextOfLatestToast();

        // takeRequest returns the first request the server received, which must be the pre-cancel
        // call.
        assertEquals("/sf/3/v4/PreCancelUser", api.server.takeRequest().getPath());
        assertTrue(shown, shown.startsWith("注销失败: "));
        // The toast names the refused confirmCancel call.
        assertTrue(shown, shown.contains("confirmCancel"));
        // A failed cancellation must not close the page.
        assertFalse(activity.isFinishing());
    }
}
