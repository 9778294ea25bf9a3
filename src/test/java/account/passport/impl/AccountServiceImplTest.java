/*
 * Robolectric tests that drive AccountServiceImpl through a DelegatingAuthService and check
 * sign-in state, bound accounts, mobile binding and a refused device check. Asynchronous answers
 * arrive only when the main looper is idled, and an SMS code is read back from the newest log line
 * tagged PassportClient.
 */
package account.passport.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import account.entity.DelegatingAuthService;
import account.entity.UserProfileManager;
import app.account.usecase.DeviceChecker;
import app.account.usecase.MobileBinder;
import app.account.usecase.PasswordResetUseCase;
import app.prefs2.SettingsStore;
import cn.lorriren.user.domain.entity.Profile;
import io.reactivex.observers.TestObserver;
import io.reactivex.subjects.BehaviorSubject;
import multidex.support.context.MultiDexExtensions;
import passport.sdk.PassportClient;

/** The account service as the start-up hands it to the shared DelegatingAuthService. */
@RunWith(RobolectricTestRunner.class)
public class AccountServiceImplTest {

    @After
    public void signOut() {
        // Profiles and sessions live in shared singletons, so logging out after each test keeps
        // the next one independent.
        UserProfileManager.logout();
    }

    @Test
    public void theSignedInUserAndTheirBoundAccountsComeFromTheStoreUntilLogout() throws Exception {
        MultiDexExtensions.appContext = RuntimeEnvironment.getApplication();
        DelegatingAuthService accountMgr = new DelegatingAuthService();
        accountMgr.setDelegate(AccountServiceImpl.INSTANCE);
        Profile profile = new Profile(7);
        profile.mobile = "13800000000";
        profile.weixinAuth = true;
        UserProfileManager.updateProfile(profile);
        // a profile without an access token is no session yet
        assertFalse(accountMgr.checkAuthState().blockingFirst());

        // Adding the token to the saved profile turns the state true; the user id then comes back
        // as the profile id 7 in text.
        SettingsStore.getInstance().setAccessToken("token");
        assertTrue(accountMgr.checkAuthState().blockingFirst());
        assertEquals("7", accountMgr.getUserId());
        assertTrue(accountMgr.isMobileBound());
        // The profile's mobile and weixinAuth fields each yield one bound account, under the keys
        // mobile and weixin in that order.
        assertEquals("[mobile, weixin]", AccountServiceImpl.getBindAccounts().keySet().toString());

        UserProfileManager.logout();
        assertFalse(accountMgr.checkAuthState().blockingFirst());
        assertEquals("", accountMgr.getMobile());
        assertTrue(AccountServiceImpl.getBindAccounts().isEmpty());
    }

    /** A new number is stored once the service takes it, not when it refuses the code; one of another country than the stored code's is kept whole. */
    @Test
    public void aBoundNumberIsStoredOnceTakenAndWholeWhenOfAnotherCountry() throws Exception {
        // Signs in a +86 number first, so the binding below runs within a live session.
        PassportSignIn.signIn("13800000000");
        Profile profile = new Profile(7);
        profile.countryCode = "+86";
        profile.mobile = "13800000000";
        UserProfileManager.updateProfile(profile);
        // Asks the service to send a code to the +852 number; the code is the text after the last
        // space of the newest PassportClient log line.
        AccountServiceImpl.INSTANCE.loginByPassword("+852", "61234567", null, 6, new PasswordResetUseCase.PasswordResetCallback(BehaviorSubject.create()));
        ShadowLooper.idleMainLooper();
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("PassportClient");
        String code = sent.get(sent.size() - 1).msg.replaceAll(".* ", "");

        BehaviorSubject<Boolean> refused = BehaviorSubject.create();
        // Picks a code sure to differ from the sent one: 0001 if the sent code is 0000, else 0000,
        // so the service must refuse it.
        AccountServiceImpl.INSTANCE.bindMobile("+85261234567", code.equals("0000") ? "0001" : "0000", new MobileBinder.MobileBindCallback(refused));
        ShadowLooper.idleMainLooper();
        assertTrue(refused.hasThrowable());
        // The refusal leaves the stored mobile at the old +86 number.
        assertEquals("13800000000", AccountServiceImpl.getBindAccounts().get("mobile").getMNickname());

        AccountServiceImpl.INSTANCE.bindMobile("+85261234567", code, new MobileBinder.MobileBindCallback(BehaviorSubject.create()));
        ShadowLooper.idleMainLooper();
        // Once accepted, the number is stored with its +852 prefix kept rather than cut to the
        // national part.
        assertEquals("+85261234567", AccountServiceImpl.getBindAccounts().get("mobile").getMNickname());
        assertEquals("", AccountServiceImpl.INSTANCE.getWechatName()); // the country code, which the number holds
    }

    @Test
    public void aRefusedSignInRequestReachesTheUseCaseAsItsError() {
        DelegatingAuthService accountMgr = new DelegatingAuthService();
        accountMgr.setDelegate(AccountServiceImpl.INSTANCE);

        TestObserver<Boolean> result = new DeviceChecker(accountMgr).checkDeviceLogin("1").test();
        // Without idling, the observer would still be waiting and assertError would fail.
        ShadowLooper.idleMainLooper(); // the service answers once the request has returned

        result.assertError(PassportClient.RefusedException.class); // nobody signed in
    }
}
