/*
 * Checks the first account-cancellation step. The next button is enabled only once the policy box
 * is ticked, and both the policy link and the confirmation page are opened through the space
 * navigator. The confirmation opens only when tickets reach the view model. A dynamic proxy takes
 * the navigator's place and records every call, and the executor is made to run work on the
 * calling thread; the After method undoes both.
 */
package cn.lorriren.lite.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.space.SpaceContext;
import app.space.ui2.SpaceNavigator;
import app.space.ui2.SpaceNavigatorProxy;
import app.util.executor.ExecutorHolder;
import cn.lorriren.standard.ui.widget.LoadingButton;
import kotlin.Pair;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class CancellationAccountActivityTest {
    /**
     * Each navigator call the proxy sees: the method name, plus its second and third arguments
     * when it got three.
     */
    private final List<String> opened = new ArrayList<>();

    @After
    public void forgetNavigator() {
        SpaceNavigatorProxy.INSTANCE.setDelegate(null);
        ExecutorHolder.getInstance().initExecutor(null);
    }

    @Test
    public void nextNeedsThePolicyAgreedAndTheServersTicketsOpenTheConfirmation() {
        SpaceNavigatorProxy.INSTANCE.setDelegate((SpaceNavigator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SpaceNavigator.class}, (proxy, method, args) -> {
                    // For a three-argument call such as openCancellationConfirm(x, "value",
                    // "cancel") the entry reads "openCancellationConfirm value cancel"; calls with
                    // other argument counts log just the name.
                    opened.add(method.getName() + (args.length == 3 ? " " + args[1] + " " + args[2] : ""));
                    return null;
                }));
        // Runs executor work on the calling thread, so the request after the tap has finished
        // before the main looper is idled.
        ExecutorHolder.getInstance().initExecutor(Runnable::run);
        // as the navigator opens it: with the space it is opened in
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CancellationAccountActivity.class)
                .putExtra("space_context", SpaceContext.mySpace());
        CancellationAccountActivity activity = Robolectric.buildActivity(CancellationAccountActivity.class, intent).setup().get();
        CheckBox agree = activity.findViewById(R.id.check_box);
        LoadingButton next = activity.findViewById(R.id.btn_next);

        assertFalse(next.isEnabled());
        Spanned text = (Spanned) agree.getText();
        // Clicks the first clickable span in the checkbox text, which must call
        // openCancellationPolicy and nothing else.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(agree);
        assertEquals("[openCancellationPolicy]", opened.toString());

        agree.setChecked(true);
        assertTrue(next.isEnabled());
        next.performClick(); // the sign-in service refuses: no tickets, nothing opens
        ShadowLooper.idleMainLooper();
        // Still one entry: the refused request gives no tickets, so no confirmation is opened.
        assertEquals(1, opened.size());

        // Tickets are posted straight into the view model to play the server's answer; the
        // activity passes them on as the navigator call's second and third arguments.
        activity.vm.postTickets(new Pair<>("value", "cancel"));
        ShadowLooper.idleMainLooper();
        assertEquals("openCancellationConfirm value cancel", opened.get(1));
    }
}
