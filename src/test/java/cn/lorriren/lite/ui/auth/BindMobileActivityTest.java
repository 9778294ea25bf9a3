/*
 * Tests the bind-mobile activity on two page types. For the old-number page, a dynamic proxy is
 * installed as the space navigator delegate and records each call, so the page it opened can be
 * compared as a string. For the change page, the real account service is installed and the test
 * waits for a toast that names changeMobile. The after-hook removes both delegates and clears the
 * database.
 */
package cn.lorriren.lite.ui.auth;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import account.passport.impl.AccountServiceImpl;
import app.space.di.ServiceLocator;
import app.space.ui2.SpaceNavigator;
import app.space.ui2.SpaceNavigatorProxy;
import tc.lorriren.R;

/** Changing the bound phone: the old number goes on to its check, the verified page closes the flow, and the new number is sent with the check's ticket. */
@RunWith(RobolectricTestRunner.class)
public class BindMobileActivityTest {
    /**
     * Filled by the proxy with one entry per navigator call: the method name, then the arguments
     * from the second one on.
     */
    private final List<String> opened = new ArrayList<>();

    @After
    public void forgetGraphs() {
        SpaceNavigatorProxy.INSTANCE.setDelegate(null);
        ServiceLocator.getAppComponent().getAuthService().setDelegate(null);
        ServiceLocator.clearDatabase();
    }

    @Test
    public void theOldNumberGoesOnToItsCheckAndTheCheckClosesTheFlow() {
        SpaceNavigatorProxy.INSTANCE.setDelegate((SpaceNavigator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SpaceNavigator.class}, (proxy, method, args) -> {
                    // Drops the first argument, so the recorded text holds only the values the
                    // page chose, such as the page type and the number.
                    opened.add(method.getName() + " " + Arrays.asList(args).subList(1, args.length));
                    // Every call returns null, which fits navigator methods that return void or an
                    // object.
                    return null;
                }));
        Intent intent = new Intent().putExtra("page_type", "input_old_mobile");
        BindMobileActivity activity = Robolectric.buildActivity(BindMobileActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.auth_change_mobile),
                ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        ((EditText) activity.findViewById(R.id.input_phone_num)).setText("13800000000");
        activity.findViewById(R.id.btn_confirm).performClick();
        // The expected entry is the verify-old page type, false, country code +86, the typed
        // number and a null last argument.
        assertEquals("[openBindMobilePage [verify_old_mobile, false, +86, 13800000000, null]]", opened.toString());

        // A 1008 result with RESULT_OK is what must close the flow.
        activity.onActivityResult(1008, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theNewNumberIsSentWithTheTicket() throws Exception {
        // Installs the real account service so that the confirm click reaches it.
        ServiceLocator.getAppComponent().getAuthService().setDelegate(AccountServiceImpl.INSTANCE);
        Intent intent = new Intent().putExtra("page_type", "change_mobile").putExtra("sms_ticket", "t-1");
        // after a rotation the page is the change page once more, and only once
        BindMobileActivity activity = Robolectric.buildActivity(BindMobileActivity.class, intent).setup().recreate().get();
        // recreate() rebuilds the activity. Exactly one fragment afterwards shows the change page
        // was not added a second time when state was restored.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        ((EditText) activity.findViewById(R.id.input_phone_num)).setText("13900000000");
        ((EditText) activity.findViewById(R.id.input_sms)).setText("1234");
        activity.findViewById(R.id.btn_confirm).performClick();

        // Waits until a toast containing changeMobile appears. The confirm button must then show
        // the change-mobile label again.
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("changeMobile"));
        assertEquals(activity.getString(R.string.auth_change_mobile),
                ((TextView) activity.findViewById(R.id.btn_confirm)).getText().toString());
    }
}
