/*
 * Checks passcode entry with RxJava IO work run on the calling thread and an Api proxy in the
 * service locator. The proxy records the first argument of each call, or throws while serverFails
 * is set. A passcode is entered by tapping digit keys and then draining the main looper. Every
 * passcode is entered twice to confirm it, and tearDown resets the RxJava hooks.
 */
package lorriren.ui.feature.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import lorriren.ServiceLocator;
import lorriren.model.AppModel;
import lorriren.model.api.Api;
import lorriren.model.api.response.NUser;
import lorriren.model.api.response.NUserResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class SetPasswordActivityTest {

    /**
     * These are the first arguments of successful API calls, in order, which here are the saved
     * passcodes.
     */
    private final List<String> saved = new ArrayList<>();
    /**
     * The proxy reads this at call time, so setting it partway through a test fails only the calls
     * after that.
     */
    private boolean serverFails;

    @Before
    public void setUp() {
        // Immediate scheduling lets the save finish inside the clicks, so the asserts need no
        // waiting.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        ServiceLocator.getInstance().put("app_model", new AppModel(RuntimeEnvironment.getApplication(), 1));
        ServiceLocator.getInstance().put("api", Proxy.newProxyInstance(Api.class.getClassLoader(),
                new Class<?>[]{Api.class}, (proxy, method, args) -> {
                    if (serverFails) {
                        throw new IllegalStateException("offline");
                    }
                    saved.add((String) args[0]);
                    NUserResponse response = new NUserResponse();
                    response.data = new NUser();
                    return response;
                }));
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    /**
     * The tests pass type 0 to set a passcode and type 2 to reset one, and the reset title is
     * checked below.
     */
    private static Activity start(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetPasswordActivity.class)
                .putExtra("type", type);
        return Robolectric.buildActivity(SetPasswordActivity.class, intent).setup().get();
    }

    private static void enter(Activity activity, String digits) {
        int[] keys = {R.id.tv_password_0, R.id.tv_password_1, R.id.tv_password_2, R.id.tv_password_3,
                R.id.tv_password_4, R.id.tv_password_5, R.id.tv_password_6, R.id.tv_password_7,
                R.id.tv_password_8, R.id.tv_password_9};
        for (char digit : digits.toCharArray()) {
            // Subtracting '0' turns a digit character into its key index, so '5' gives keys[5].
            activity.findViewById(keys[digit - '0']).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // idle runs the tasks that are due, and runToEndOfTasks also runs the delayed ones, so
        // everything posted after the last digit completes.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    }

    @Test
    public void aPasscodeEnteredTwiceIsSavedAndSetIsToasted() {
        Activity activity = start(0);
        enter(activity, "2580");
        enter(activity, "2580");
        assertEquals(List.of("2580"), saved);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(activity.getString(R.string.auth_toast_didSetPasscode), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMismatchStartsOverAndAFailedResetEndsWithCodeTwo() {
        Activity activity = start(2);
        TextView info = activity.findViewById(R.id.tv_set_password_info);
        assertEquals(activity.getString(R.string.auth_passcodeLock_resetPasscode_title), info.getText().toString());
        enter(activity, "1111");
        // 1111 and 2222 do not match, so the page shows the mismatch title, saves nothing and
        // waits for a new first entry.
        enter(activity, "2222");
        assertEquals(activity.getString(R.string.auth_passcodeLock_didNotMatchPasscode_title), info.getText().toString());
        assertTrue(saved.isEmpty());
        assertFalse(activity.isFinishing());

        serverFails = true;
        enter(activity, "3333");
        enter(activity, "3333");
        // A reset that the server fails ends with result code 2 instead of RESULT_OK.
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals(activity.getString(R.string.auth_toast_didNotResetPassword), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
