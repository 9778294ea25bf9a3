/*
 * Runs SchemaAuthActivity as a web page's sign-in helper. start is called from a plain host
 * activity, the recorded intent is replayed into a real SchemaAuthActivity, and an answer is fed
 * in. The result must be RESULT_OK with a reload flag and an account page url whose query reports
 * the outcome. Every controller is kept in a list and torn down after each test.
 */
package lorriren.ui.feature.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import lorriren.WechatAuthHelper;
import lorriren.model.data.WeixinAuthResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SchemaAuthActivityTest {

    /**
     * The base of the expected url extra; the query after it carries response and type, plus code
     * on success or msg on failure.
     */
    private static final String ACCOUNT = "https://web.gallery.example/api/web/webviews/account";

    /**
     * Holds the controllers so that tearDown can pause, stop and destroy each activity after the
     * test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    /** Starts the sign-in from a web page's screen, as the page's account settings do, and returns its result. */
    private Intent signIn(String type, Runnable answer) {
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        controllers.add(page);
        SchemaAuthActivity.start(page.get(), type);
        ShadowActivity.IntentForResult started = shadowOf(page.get()).getNextStartedActivityForResult();
        // SchemaAuthActivity.start asks for a result with request code 2.
        assertEquals(2, started.requestCode);

        ActivityController<SchemaAuthActivity> auth =
                Robolectric.buildActivity(SchemaAuthActivity.class, started.intent).setup();
        controllers.add(auth);
        // The answer runs after setup, so it arrives while the auth activity is resumed.
        answer.run();
        // Idling delivers whatever the answer posted to the main thread before the finish is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(auth.get().isFinishing());
        ShadowActivity shadow = shadowOf(auth.get());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getBooleanExtra("tc.lorriren.extra.RELOAD_ON_RESUME", false));
        return shadow.getResultIntent();
    }

    @Test
    public void aWeixinSignInReturnsTheAccountPageWithWeChatsCode() {
        Intent result = signIn("weixin",
                () -> WechatAuthHelper.onAuthResponse(new WeixinAuthResult(WeixinAuthResult.SUCCESS, "C1")));
        assertEquals(ACCOUNT + "?response=success&type=weixin&code=C1", result.getStringExtra("url"));
    }

    @Test
    public void aCancelledOrFailedSignInIsReportedInTheUrl() {
        Intent cancelled = signIn("weixin",
                () -> WechatAuthHelper.onAuthResponse(new WeixinAuthResult(WeixinAuthResult.CANCEL, null)));
        assertEquals(ACCOUNT + "?response=cancel&type=weixin", cancelled.getStringExtra("url"));

        // QQ can't be reached here: its sign-in fails with the SDK's message.
        Intent failed = signIn("qq", () -> { });
        assertEquals(ACCOUNT + "?response=fail&type=qq&msg=QQ is not reachable", failed.getStringExtra("url"));
    }
}
