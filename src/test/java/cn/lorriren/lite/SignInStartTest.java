package cn.lorriren.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import account.passport.impl.AccountServiceImpl;
import api.client.RequestBuilder;
import app.account.usecase.LoginUseCase;
import app.home.MainTabPresenter;
import app.prefs2.SettingKey;
import app.prefs2.SettingsStore;
import cn.lorriren.lite.ui.auth.AuthActivity;
import cn.lorriren.lite.ui.auth.BindMobileActivity;
import cn.lorriren.lite.ui.auth.QrCodeLoginCheckActivity;
import cn.lorriren.lite.ui.auth.ResetPswActivity;
import cn.lorriren.lite.ui.profile.AccountManageActivity;
import cn.lorriren.lite.ui.profile.CancellationAccountActivity;
import cn.lorriren.lite.ui.profile.CancellationConfirmActivity;
import cn.lorriren.lite.ui.profile.OtherSettingsActivity;
import cn.lorriren.lite.ui.share.ScanQRCodeActivity;
import cn.lorriren.presentation.base.BaseActivity;
import cn.lorriren.standard.ui.widget.dialog.StandardDialog;
import io.reactivex.subjects.BehaviorSubject;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import tc.lorriren.R;

/**
 * From the program's start, signed out: the sign-in page, a number and the code sent to it (the sign-in
 * service's stand-in writes it to the log in place of the SMS), the account server's profile, the tabs;
 * then, signed in: the settings' log out and the account's cancellation, each back to the sign-in page at
 * the next start, a scanned sign-in code confirmed, and a new password set from the account page with the code
 * sent to the account's number.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInStartTest {
    private final MockWebServer server = new MockWebServer();
    /** The screens that a test opened, whose windows end with it so that no view of theirs is laid out in a later test. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void forget() throws Exception {
        List<ActivityController<?>> ending = new ArrayList<>(opened);
        opened.clear();
        for (ActivityController<?> screen : ending) { // windows only: destroyed screens would take the program's process-wide screen count to none, as when it exits
            screen.get().getWindowManager().removeViewImmediate(screen.get().getWindow().getDecorView());
        }
        ShadowChoreographer.setPaused(false);
        BaseActivity.lifecycleListener = null; // the start's guard stays with this test's application
        server.shutdown();
    }

    @Test
    public void aNewUserSignsInWithANumberAndTheCodeAndReachesTheTabs() throws Exception {
        MainActivity home = signIn(server, "13800000000");

        assertTrue(AccountServiceImpl.isLogin());
        assertEquals("13800000000", AccountServiceImpl.INSTANCE.getMobile()); // the account server's profile
        assertEquals(5, ((TabLayout) home.findViewById(R.id.tab_layout)).getTabCount());
    }

    @Test
    public void loggingOutInTheSettingsEndsTheSessionAndTheNextStartOpensTheSignInPage() throws Throwable {
        Activity settings = openTheSettings(signIn(server, "13900000000")); // another number: a code sent within a minute is not sent again
        settings.findViewById(R.id.logout).performClick();

        assertEquals("one_key", signsOutAndRestarts(settings).getIntent().getStringExtra("auth_page"));
        assertEquals(Collections.emptyMap(), RequestBuilder.getPassportHeaders()); // the sign-out empties the session's headers
    }

    /** The mine tab's scan: a sign-in code that the camera reads opens its confirmation, whose confirming goes through. */
    @Test
    public void aScannedSignInCodeOpensItsConfirmationAndConfirmingItSucceeds() throws Exception {
        MainActivity home = signIn(server, "13700000000");
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA); // as the user does when asked
        mine(home).findViewById(R.id.ic_scan_qr).performClick();
        ScanQRCodeActivity scanner = open(home, ScanQRCodeActivity.class);
        scanner.onScanQRCodeSuccess("{\"codeType\":0,\"content\":\"key-7\"}"); // as the camera's decoder hands it
        shadowOf(home).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        QrCodeLoginCheckActivity check = open(home, QrCodeLoginCheckActivity.class);
        assertEquals("key-7", check.getIntent().getStringExtra("qr_code_token"));

        check.findViewById(R.id.btn_confirm_login).performClick();
        waitFor(check::isFinishing);
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
    }

    /** Account and security's cancellation: confirmed, the account is cancelled, signed out and the next start opens the sign-in page. */
    @Test
    public void aCancelledAccountEndsOnTheSignInPage() throws Throwable {
        MainActivity home = signIn(server, "13600000000");
        Activity settings = openTheSettings(home);
        settings.findViewById(R.id.account_and_password).performClick();
        Activity account = open(settings, AccountManageActivity.class);
        account.findViewById(R.id.btn_delete_account).performClick();
        Activity cancellation = open(account, CancellationAccountActivity.class);
        ((CheckBox) cancellation.findViewById(R.id.check_box)).setChecked(true);
        cancellation.findViewById(R.id.btn_next).performClick();
        Activity confirm = open(cancellation, CancellationConfirmActivity.class);
        confirm.findViewById(R.id.btn_confirm).performClick();

        assertEquals("one_key", signsOutAndRestarts(confirm).getIntent().getStringExtra("auth_page"));
    }

    /** Shows the mine tab of the main page. */
    private static MainActivity mine(MainActivity home) throws Exception {
        MainTabPresenter tabs = (MainTabPresenter) home.getPresenter();
        waitFor(() -> tabs.getPhotoFragment() != null && tabs.getPhotoFragment().getView() != null); // the first tab shown
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(4).select();
        waitFor(() -> tabs.getMineFragment().isVisible());
        return home;
    }

    /** The mine tab's settings row. */
    private static Activity openTheSettings(MainActivity home) throws Exception {
        mine(home).findViewById(R.id.other_settings).performClick();
        return open(home, OtherSettingsActivity.class);
    }

    /** The account page's reset-password row: the code sent to the account's number, then a new password that signs in. */
    @Test
    public void theResetPasswordRowSetsANewPasswordWithTheCodeSent() throws Throwable {
        Activity reset = openTheResetPage(signIn(server, "13500000000"), false);
        ((EditText) reset.findViewById(R.id.input_password)).setText("new-password");
        exitingTheProcess(() -> {
            reset.findViewById(R.id.btn_confirm).performClick();
            waitFor(() -> !AccountServiceImpl.isLogin());
        });

        assertTrue(ShadowToast.showedToast("密码重置成功！"));
        assertTrue(signsIn("+8613500000000", "new-password"));
    }

    /** A code other than the one sent is refused on the reset page: the page stays, signed in, with no password set. */
    @Test
    public void theResetPasswordRowRefusesAWrongCode() throws Exception {
        Activity reset = openTheResetPage(signIn(server, "13400000000"), true);
        ((EditText) reset.findViewById(R.id.input_password)).setText("new-password");
        reset.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertFalse(ShadowToast.showedToast("密码重置成功！")); // the refusal is shown instead
        assertFalse(reset.isFinishing());
        assertTrue(AccountServiceImpl.isLogin());
        assertFalse(signsIn("+8613400000000", "new-password"));
    }

    /** The account page's number row: the old number's code, then a new number, refused with a wrong code and changed with the one sent; back on the account page, the row shows the new number. */
    @Test
    public void aNumberChangedAfterAWrongCodeShowsOnTheAccountPageOnceBack() throws Exception {
        Activity settings = openTheSettings(signIn(server, "13300000000"));
        settings.findViewById(R.id.account_and_password).performClick();
        Activity account = open(settings, AccountManageActivity.class);
        SettingsStore.getInstance().sessionCache.putLong(SettingKey.SMS_CODE_SENT_AT, System.currentTimeMillis() - 61_000); // a minute later: a new code is sent
        int sent = ShadowLog.getLogsForTag("PassportClient").size();
        account.findViewById(R.id.btn_change_mobile).performClick();
        BindMobileActivity old = open(account, BindMobileActivity.class);
        ((EditText) old.findViewById(R.id.input_phone_num)).setText("13300000000");
        old.findViewById(R.id.btn_confirm).performClick();
        BindMobileActivity verify = open(old, BindMobileActivity.class); // sends the code to the old number
        ((EditText) verify.findViewById(R.id.input_sms)).setText(nextCode(sent));
        verify.findViewById(R.id.btn_confirm).performClick();
        BindMobileActivity change = open(verify, BindMobileActivity.class);
        ((EditText) change.findViewById(R.id.input_phone_num)).setText("13200000000");
        change.findViewById(R.id.tv_send_sms).performClick();
        String code = nextCode(sent + 1);
        ((EditText) change.findViewById(R.id.input_sms)).setText(code.equals("0000") ? "0001" : "0000");
        ShadowToast.reset();
        change.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("wrong or expired verification code"));

        ((EditText) change.findViewById(R.id.input_sms)).setText(code);
        change.findViewById(R.id.btn_confirm).performClick();
        waitFor(change::isFinishing);
        assertEquals("更换手机号成功！", ShadowToast.getTextOfLatestToast());
        Activity[] pages = {change, verify, old, account};
        for (int i = 1; i < pages.length; i++) { // each page's result to the one that opened it
            shadowOf(pages[i]).receiveResult(pages[i - 1].getIntent(), shadowOf(pages[i - 1]).getResultCode(), shadowOf(pages[i - 1]).getResultIntent());
        }
        TextView number = account.findViewById(R.id.tv_mobile);
        waitFor(() -> "(13200000000)".contentEquals(number.getText()));
        assertEquals("(13200000000)", number.getText().toString());
    }

    /** Mine, settings, account and security, its reset-password row, and the code sent (or another one) on the SMS page. */
    private Activity openTheResetPage(MainActivity home, boolean wrongCode) throws Exception {
        SettingsStore.getInstance().sessionCache.putLong(SettingKey.SMS_CODE_SENT_AT, System.currentTimeMillis() - 61_000); // a minute later: a new code is sent
        Activity settings = openTheSettings(home);
        settings.findViewById(R.id.account_and_password).performClick();
        Activity account = open(settings, AccountManageActivity.class);
        int sent = ShadowLog.getLogsForTag("PassportClient").size();
        account.findViewById(R.id.btn_reset_psw).performClick();
        ResetPswActivity sms = open(account, ResetPswActivity.class);
        String code = nextCode(sent);
        ((EditText) sms.findViewById(R.id.input_sms)).setText(wrongCode ? String.format("%04d", 9999 - Integer.parseInt(code)) : code);
        sms.findViewById(R.id.btn_confirm).performClick();
        ShadowToast.reset();
        return open(sms, ResetPswActivity.class);
    }

    /** The code that the sign-in service's stand-in writes to the log in place of the SMS, once more than the given codes were sent. */
    private static String nextCode(int sent) throws Exception {
        waitFor(() -> ShadowLog.getLogsForTag("PassportClient").size() > sent);
        List<ShadowLog.LogItem> codes = ShadowLog.getLogsForTag("PassportClient");
        return codes.get(codes.size() - 1).msg.replaceAll(".* ", "");
    }

    /** Whether the number signs in with the password, as the password sign-in page asks the account service. */
    private static boolean signsIn(String mobile, String password) throws Exception {
        BehaviorSubject<Boolean> signedIn = BehaviorSubject.create();
        AccountServiceImpl.INSTANCE.loginByPassword(mobile, password, null, new LoginUseCase.LoginCallback(signedIn));
        waitFor(() -> signedIn.hasValue() || signedIn.hasThrowable());
        return signedIn.hasValue();
    }

    /** Confirms the shown dialog, after which the program signs out and ends its process; gives the sign-in page of the restart. */
    private static AuthActivity signsOutAndRestarts(Activity from) throws Throwable {
        Intent[] restart = new Intent[1];
        exitingTheProcess(() -> {
            ((StandardDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> !AccountServiceImpl.isLogin() && (restart[0] = shadowOf(from).getNextStartedActivity()) != null);
        });
        assertFalse(AccountServiceImpl.isLogin());

        assertEquals(MainActivity.class.getName(), restart[0].getComponent().getClassName());
        ActivityController<MainActivity> next = Robolectric.buildActivity(MainActivity.class, restart[0]).setup();
        opened.add(next);
        AuthActivity signInPage = open(next.get(), AuthActivity.class);
        next.pause().stop(); // as Android stops the main page behind the sign-in page
        return signInPage;
    }

    /** Runs what ends the program's process (after its log out) with the exit turned into an exception. */
    private static void exitingTheProcess(ThrowingRunnable run) throws Throwable {
        SecurityManager kept = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() { // the program ends its process after the sign-out
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            run.run();
        } finally {
            System.setSecurityManager(kept);
        }
    }

    /** Starts signed out and signs in as a user does; gives the main page once its tabs and the photos page show. */
    static MainActivity signIn(MockWebServer server, String mobile) throws Exception {
        SettingsStore settings = SettingsStore.getInstance();
        settings.setDeviceId("7"); // a registered device, nobody signed in
        settings.setAccessToken(""); // the store outlives a test: no sign-in left from another
        settings.setPrivacyConfirmed(true);
        settings.setRealNameVerify(true);
        ShadowChoreographer.setPaused(true);
        MainActivity home = setUp(MainActivity.class, null);
        AuthActivity oneTap = open(home, AuthActivity.class);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().endsWith("/SyncPassportUser") || request.getPath().endsWith("/PreCancelUser")) {
                    return new MockResponse().setBody("{\"code\":0}");
                }
                if (request.getPath().endsWith("/GetUser") || request.getPath().endsWith("/GetUserSelfProfile")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"id\":21,\"name\":\"Ann\",\"country_code\":\"+86\",\"mobile\":\"" + mobile + "\"}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        settings.clearBackupApiHost(); // after the start wrote the built-in hosts
        settings.setApiHost(server.url("/").toString().replaceAll("/$", ""));
        app.network.api.OpenApiService.defaultInstance = null;
        app.network.api.OpenApiService.instance = null;

        oneTap.findViewById(R.id.btn_mobile_login).performClick();
        AuthActivity number = open(oneTap, AuthActivity.class);
        ((EditText) number.findViewById(R.id.input_phone_num)).setText(mobile);
        ((CheckBox) number.findViewById(R.id.agree_policy_checkbox)).setChecked(true);
        number.findViewById(R.id.btn_confirm).performClick();
        AuthActivity code = open(number, AuthActivity.class);
        waitFor(() -> !ShadowLog.getLogsForTag("PassportClient").isEmpty());
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("PassportClient");
        String message = sent.get(sent.size() - 1).msg;
        assertTrue(message, message.startsWith("verification code for +86" + mobile + ": "));
        ((EditText) code.findViewById(R.id.input_sms)).setText(message.substring(message.lastIndexOf(' ') + 1));
        code.findViewById(R.id.btn_confirm).performClick();
        Activity child = open(code, AuthActivity.class); // the result page, which closes at once
        for (Activity parent : new Activity[]{code, number, oneTap, home}) {
            ShadowActivity shadowChild = shadowOf(child);
            Activity closing = child;
            waitFor(closing::isFinishing); // each page closes once its answer has come, later on a busy machine
            assertTrue(child.isFinishing());
            shadowOf(parent).receiveResult(child.getIntent(), shadowChild.getResultCode(), shadowChild.getResultIntent());
            child = parent;
        }
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        MainTabPresenter pages = (MainTabPresenter) home.getPresenter();
        waitFor(() -> tabs.getTabCount() == 5 && pages.getPhotoFragment() != null && pages.getPhotoFragment().getView() != null);
        return home;
    }

    /** Opens the next screen of this class that the given one starts (for a result or not), as Android does. */
    private static <T extends Activity> T open(Activity from, Class<T> screen) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            while ((next[0] = shadowOf(from).getNextStartedActivity()) != null) {
                if (next[0].getComponent() != null && screen.getName().equals(next[0].getComponent().getClassName())) {
                    return true;
                }
            }
            return false;
        });
        return setUp(screen, next[0]);
    }

    /** Creates, starts and resumes the screen for the intent, as Android does. */
    private static <T extends Activity> T setUp(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Runs the main looper in 50 ms steps (frames are paused) until done, for at most 75 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
