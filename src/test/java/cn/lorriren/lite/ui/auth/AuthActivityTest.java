/*
 * Builds the sign-in activity with different page extras and checks which fragment it hosts and
 * what it shows. The page helper sets the page name. A carrier protocol extra supplies a number
 * and terms for one-tap sign-in. The remembered login settings, the signed-in profile and the
 * navigator delegate are shared global state, so the after-hook undoes each of them.
 */
package cn.lorriren.lite.ui.auth;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import account.entity.CarrierProtocol;
import account.entity.UserProfileManager;
import app.auth.ui.OldUserLoginFragment;
import app.auth.ui.OperatorLoginFragment;
import app.auth.ui.SmsAuthFragment;
import app.misc.Navigator;
import app.prefs2.SettingKey;
import app.prefs2.SettingsStore;
import app.space.di.ServiceLocator;
import app.space.ui2.SpaceNavigatorProxy;
import cn.lorriren.user.domain.entity.Profile;
import tc.lorriren.R;

/** The sign-in screen hosts the page that its extras choose. */
@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {
    /**
     * Logs out, removes the two remembered login settings, clears the navigator delegate and then
     * the service-locator database, so no test sees state that another test wrote.
     */
    @After
    public void forgetGraphs() {
        UserProfileManager.logout();
        SettingsStore.getInstance().configCache.remove(SettingKey.LAST_LOGIN_METHOD);
        SettingsStore.getInstance().configCache.remove(SettingKey.LAST_MIGRATED_USER);
        SpaceNavigatorProxy.INSTANCE.setDelegate(null);
        ServiceLocator.clearDatabase();
    }

    private static Intent page(String authPage) {
        return new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class).putExtra("auth_page", authPage);
    }

    @Test
    public void oneTapSignInWaitsForTheTermsAndKeepsTheNumberWhenTheCarrierRefuses() throws Exception {
        // Holds a number, a type value of 2, a carrier name, a terms title and a terms link; the
        // terms title must appear in the agreement hint.
        CarrierProtocol carrier = new CarrierProtocol("13800000000", 2, "China Mobile", "China Mobile terms", "https://example.invalid/terms");
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class,
                page("one_key").putExtra("platform_mobile", carrier)).setup().get();
        TextView confirm = activity.findViewById(R.id.btn_confirm);

        assertEquals("13800000000", ((TextView) activity.findViewById(R.id.tv_mobile)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_agree_hint)).getText().toString().contains("China Mobile terms"));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_title).getVisibility());
        // With the terms box unchecked, the click only shows a toast asking the user to agree
        // first.
        confirm.performClick();
        assertEquals("请先勾选阅读并同意相关协议", ShadowToast.getTextOfLatestToast());

        ((CheckBox) activity.findViewById(R.id.agree_policy_checkbox)).setChecked(true);
        // Once the terms are agreed, the click starts the carrier sign-in. The button label
        // returning to the operator sign-in text marks the end of the attempt, and the number must
        // still be shown afterwards.
        confirm.performClick();
        String label = activity.getString(R.string.auth_login_by_operator);
        await(() -> label.contentEquals(confirm.getText()));

        assertEquals(label, confirm.getText().toString());
        assertEquals("13800000000", ((TextView) activity.findViewById(R.id.tv_mobile)).getText().toString());
    }

    @Test
    public void aFirstSignInWithoutACarrierNumberGetsTheSmsPageUnderItsHeader() {
        // With no carrier number and no remembered method, the login-history page hosts the SMS
        // fragment and shows the title bar.
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class, page("login_history")).setup().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SmsAuthFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_title).getVisibility());

        // The same page with a carrier number hosts the operator fragment instead.
        activity = Robolectric.buildActivity(AuthActivity.class, page("login_history")
                .putExtra("platform_mobile", new CarrierProtocol("13800000000", 2, "b", "t", "u"))).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OperatorLoginFragment);
    }

    @Test
    public void aLastSignInWithNoSavedUserMovesOnToOneTapSignIn() {
        // Sets the delegate so the activity's navigation reaches the real navigator and starts an
        // activity that the shadow can record.
        SpaceNavigatorProxy.INSTANCE.setDelegate(Navigator.INSTANCE);
        // A remembered method of 7, with no saved user, makes the activity start a one-tap page
        // instead of hosting a fragment.
        SettingsStore.getInstance().configCache.put(SettingKey.LAST_LOGIN_METHOD, 7);
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class, page("login_history")
                .putExtra("platform_mobile", new CarrierProtocol("13800000000", 2, "b", "t", "u"))).setup().get();

        assertEquals("one_key", shadowOf(activity).getNextStartedActivity().getStringExtra("auth_page"));
    }

    @Test
    public void aSignInFromTheStartPageIsRememberedForTheNextVisit() throws Exception {
        // Signs in a profile with id 7 so that the result below has a user to remember.
        UserProfileManager.updateProfile(new Profile(7));
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class,
                page("get_sms").putExtra("is_start_page", true)).setup().get();

        // Request code 1001 with RESULT_OK from the start page, carrying method 6. The activity
        // must finish with OK, and the next login-history page must host the old-user fragment.
        activity.onActivityResult(1001, Activity.RESULT_OK,
                new Intent().putExtra("is_start_page", true).putExtra("last_login_method", 6));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        activity = Robolectric.buildActivity(AuthActivity.class, page("login_history")).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OldUserLoginFragment);
    }
}
