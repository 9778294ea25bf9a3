/*
 * Hosts the sign-in flow: onCreate builds a starting event from the launch intent, hands the scene
 * made from it to a FlowController, and then uses the Stage view found in the inflated layout to
 * show later scenes through showScreen. Back presses, activity results and resumes go first to the
 * Stage, then to handlers picked by the type of the current scene view. The stage field is set
 * only when onCreate runs to its end, so onDestroy and onBackPressed test it for null. Most
 * methods first ask PatchProxy whether a redirect is registered and, if so, hand over the call and
 * skip their own body.
 */
package lorriren.ui.feature.auth;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.App;
import lorriren.R;
import lorriren.ActivityHelper;
import rx.functions.Action1;
import lorriren.Analytics2;
import lorriren.BeanKeys;
import lorriren.DialogHelper;
import lorriren.FlowController;
import lorriren.Navigator2;
import lorriren.SceneStore;
import lorriren.Screen;
import lorriren.ServiceLocator;
import lorriren.ShareBucket;
import lorriren.SimpleSubscriber2;
import lorriren.InviteCodeParser;
import lorriren.Stage;
import lorriren.Transition;
import lorriren.TransitionController;
import lorriren.WindowHelper;
import lorriren.common.util.ToastUtils;
import lorriren.common.util.Logger2;
import lorriren.model.AppModel;
import lorriren.model.data.UserInfo;
import lorriren.ui.base.BaseActivity;
import lorriren.ui.feature.auth.host.AuthHost;
import lorriren.ui.feature.auth.view.BindMobileAfterLoginVerifyCodeSceneView;
import lorriren.ui.feature.auth.view.LastAccountSceneView;
import lorriren.ui.feature.auth.view.ManualResetPasswordSceneView;
import lorriren.ui.feature.auth.view.QQVerifyCodeSceneView;
import lorriren.ui.feature.auth.view.RegisterSceneView;
import lorriren.ui.feature.auth.view.ResetPasswordSceneView;
import lorriren.ui.feature.auth.view.WeixinAuthSceneView;
import lorriren.ui.feature.auth.view.WeixinVerifyCodeSceneView;

public class AuthActivity extends AuthHost implements TransitionController.Host {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Container that shows the current scene; null until onCreate reaches findViewById, and it
     * stays null when onCreate returns early.
     */
    private Stage stage;
    private ActivityHelper activityHelper;
    /**
     * Set in onPause and cleared at the end of onResume, so onResume can tell a return from the
     * background from the first resume after creation.
     */
    private boolean paused = false;
    /**
     * Invite code from the launch intent; checkInviteCode consumes it once by setting it to null,
     * so later resumes fall back to the clipboard.
     */
    private String inviteCode;
    /**
     * Starts two seconds in the past so that the first back press, made any time after
     * construction, counts as a fresh press and only shows the quit hint.
     */
    private long lastBackPressTime = System.currentTimeMillis() - 2000;
    /**
     * Fetched lazily by checkInviteCode on its first clipboard lookup and reused after that.
     */
    private ClipboardManager clipboardManager;
    private FlowController flowController;

    @Override
    public Object getSystemService(String str) {
        // Any service name that ActivityHelper claims is answered with the helper that
        // flowController.start returned; before onCreate assigns it, that answer is null.
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 10396, new Class[]{String.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 10396, new Class[]{String.class}, Object.class);
        } else if (ActivityHelper.isOwnService(str)) {
            return this.activityHelper;
        } else {
            return super.getSystemService(str);
        }
    }

    @Override
    public void showScreen(Screen screen, TransitionController.Mode mode, TransitionController.Listener listener) {
        if (PatchProxy.isSupport(new Object[]{screen, mode, listener}, this, changeQuickRedirect, false, 10397, new Class[]{Screen.class, TransitionController.Mode.class, TransitionController.Listener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{screen, mode, listener}, this, changeQuickRedirect, false, 10397, new Class[]{Screen.class, TransitionController.Mode.class, TransitionController.Listener.class}, void.class);
            return;
        }
        // The Stage needs a Transition, not a Screen, so the one held by the screen is taken out
        // and an exception is thrown if it is absent.
        Transition transition = screen.getTransitionHolder().get();
        if (transition == null) {
            throw new NullPointerException("Screen can't be null");
        }
        this.stage.showScene(transition, mode, listener);
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 10398, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 10398, new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onCreate(bundle);
        AppModel appModel = (AppModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_APP_MODEL);
        this.inviteCode = getIntent().getStringExtra("inviteCode");
        // A saved profile is copied into AppModel only when nobody is signed in, so the
        // last-account data is present before the first scene is built below.
        if (!appModel.hasLoggedIn()) {
            loadLastLoginUser();
        }
        // Launched for an account authenticator while already signed in: an error dialog is shown
        // and the activity finishes before any scene or Stage is created.
        if (getIntent().getParcelableExtra("accountAuthenticatorResponse") != null && appModel.hasLoggedIn()) {
            DialogHelper.alertError(this, R.string.auth_alert_accountDidExsit_title).subscribe(new SimpleSubscriber2());
            finish();
            return;
        }
        // The start event picks the first scene; FlowController.start restores from the bundle
        // when there is one and returns the helper that getSystemService serves.
        SceneBinder sceneBinder = new SceneBinder(createStartEvent());
        this.flowController = new FlowController(sceneBinder.createScene(), this, new SceneStore<>());
        this.activityHelper = this.flowController.start(bundle);
        // The layout must be set before findViewById, or the Stage lookup would find nothing.
        setContentView(sceneBinder.getView());
        this.stage = (Stage) findViewById(R.id.path_container_view);
        ((ShareBucket) ServiceLocator.getInstance().get(BeanKeys.BEAN_SHARE_BUCKET)).put("guest_cold_start_auth_shown", Boolean.TRUE);
        // When AppModel is not ready yet, login-state changes are observed and passed to a
        // LoginStateAction made for this model.
        if (!appModel.isReady()) {
            DialogHelper.observeLoginState(this).subscribe(LoginStateAction.of(appModel));
        }
    }

    private void loadLastLoginUser() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10399, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10399, new Class[0], void.class);
            return;
        }
        AppModel appModel = (AppModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_APP_MODEL);
        Logger2.info("AuthActivity", "read profile");
        // Nothing is written when no profile is stored or when a last-login user is already
        // recorded, so an existing record is never overwritten.
        UserInfo load = UserInfo.load();
        if (load == null || appModel.getUserProperty(AppModel.Property.LastLoginUser) != null) {
            Logger2.info("AuthActivity", "profile == null");
            return;
        }
        // WeChat is checked before QQ, so a profile with both flags stores method 3; a profile
        // with neither stores 0.
        if (load.isWechat) {
            appModel.setIntProperty(AppModel.Property.LastLoginMethod, 3);
        } else if (load.isQQ) {
            appModel.setIntProperty(AppModel.Property.LastLoginMethod, 1);
        } else {
            appModel.setIntProperty(AppModel.Property.LastLoginMethod, 0);
        }
        appModel.setLastLoginUser(load);
        StringBuilder sb = new StringBuilder();
        sb.append("setLastLoginUser: ");
        sb.append(load);
        Logger2.debug("AuthActivity", sb.toString());
    }

    // Picks the first screen event from the launching intent's flags; "bind" wins over the others.
    private Object createStartEvent() {
        // Later checks overwrite earlier ones: with reset_password, weixin and qq all true the
        // result is QQLoginEvent; with none set and no bind flag it is null.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10400, new Class[0], Object.class)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10400, new Class[0], Object.class);
        }
        Object startEvent = null;
        if (getIntent().getBooleanExtra("reset_password", false)) {
            startEvent = new AuthScreen.ResetPasswordEvent();
        }
        if (getIntent().getBooleanExtra("weixin", false)) {
            startEvent = new AuthScreen.WeChatLoginEvent();
        }
        if (getIntent().getBooleanExtra("qq", false)) {
            startEvent = new AuthScreen.QQLoginEvent();
        }
        boolean booleanExtra = getIntent().getBooleanExtra("bind", false);
        // goto_init defaults to true and retrieve_password to false; both are passed only to
        // BindMobileEvent.
        boolean booleanExtra2 = getIntent().getBooleanExtra("goto_init", true);
        boolean booleanExtra3 = getIntent().getBooleanExtra("retrieve_password", false);
        if (booleanExtra) {
            return new AuthScreen.BindMobileEvent(getString(R.string.settings_alert_addMobileForSecurity_secondaryButton), booleanExtra2, booleanExtra3);
        }
        return startEvent;
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 10401, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 10401, new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onPostCreate(bundle);
        // Runs after super.onPostCreate, when onCreate has already set up the helper and the
        // content view.
        ActivityHelper.attach(this);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10402, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10402, new Class[0], void.class);
        } else if (this.stage == null) {
            super.onDestroy();
        } else {
            ShareBucket shareBucket = (ShareBucket) ServiceLocator.getInstance().get(BeanKeys.BEAN_SHARE_BUCKET);
            // Drops the region code and QQ authorization result left in the shared bucket so a
            // later flow does not read stale values.
            shareBucket.remove("share.region_code");
            shareBucket.remove("share.qq.author.result");
            this.stage.getSceneView();
            super.onDestroy();
        }
    }

    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, 10403, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, 10403, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, void.class);
        } else if (!this.stage.handleActivityResult(requestCode, resultCode, intent)) {
            super.onActivityResult(requestCode, resultCode, intent);
            // Request code 1 is the one passed to Navigator2.fillCode in checkInviteCode; the
            // returned extras choose the next login scene, checked as mobile, then weixin, then
            // qq.
            if (requestCode == 1 && resultCode == RESULT_OK) {
                if (intent.getBooleanExtra("mobile", false)) {
                    ActivityHelper.getNavigator(this).push(new AuthScreen.MobileLoginEvent());
                } else if (intent.getBooleanExtra("weixin", false)) {
                    ActivityHelper.getNavigator(this).push(new AuthScreen.WeChatLoginEvent());
                } else if (intent.getBooleanExtra("qq", false)) {
                    ActivityHelper.getNavigator(this).push(new AuthScreen.QQLoginEvent());
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10404, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10404, new Class[0], void.class);
            return;
        }
        // With no Stage, from an onCreate that ended early, the press is ignored.
        if (this.stage != null) {
            ViewGroup sceneView = this.stage.getSceneView();
            // Both password-reset scenes ask for confirmation before leaving instead of going back
            // at once.
            if ((sceneView instanceof ResetPasswordSceneView) || (sceneView instanceof ManualResetPasswordSceneView)) {
                if (sceneView instanceof ResetPasswordSceneView) {
                    ((ResetPasswordSceneView) sceneView).createVerifyObservable().subscribe(new Action1() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(Object obj) {
                            onBackConfirmed((Void) obj);
                        }

                        public void onBackConfirmed(Void voidR) {
                            if (PatchProxy.isSupport(new Object[]{voidR}, this, changeQuickRedirect, false, 10416, new Class[]{Void.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{voidR}, this, changeQuickRedirect, false, 10416, new Class[]{Void.class}, void.class);
                            } else if (!AuthActivity.this.stage.handleBack()) {
                                AuthActivity.super.onBackPressed();
                            }
                        }
                    });
                } else {
                    // The manual reset scene uses a generic exit confirmation dialog in place of
                    // the scene's own observable.
                    DialogHelper.confirmExit(this).subscribe(new BackConfirmAction(this));
                }
            } else if (!this.stage.handleBack()) {
                // From the last-account scene the activity closes on the first press, with no
                // hint.
                if (sceneView instanceof LastAccountSceneView) {
                    finish();
                    return;
                }
                // A second back press within two seconds quits; the first one only shows a hint.
                long currentTimeMillis = System.currentTimeMillis();
                // Example: presses at 10,000 ms and 11,500 ms differ by 1,500, so the second one
                // finishes; presses at 10,000 and 12,500 differ by 2,500, so the hint shows again
                // and the timestamp moves to 12,500.
                if (currentTimeMillis - this.lastBackPressTime > 2000) {
                    this.lastBackPressTime = currentTimeMillis;
                    ToastUtils.show(this, getString(R.string.android_toast_willQuit));
                    return;
                }
                finish();
            }
        }
    }

    /**
     * Same step as the anonymous subscriber above: go back in the Stage if it can, otherwise use
     * the default back handling.
     */
    final void onBackConfirmed(Void voidR) {
        if (!this.stage.handleBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10407, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10407, new Class[0], void.class);
            return;
        }
        this.paused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10408, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10408, new Class[0], void.class);
            return;
        }
        super.onResume();
        AppModel appModel = (AppModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_APP_MODEL);
        // A launch flagged with clear_session_bean signs out an existing session each time the
        // activity resumes.
        if (getIntent() != null && getIntent().getBooleanExtra("clear_session_bean", false) && appModel.hasLoggedIn()) {
            App.getInstance().logout();
        }
        ViewGroup sceneView = this.stage.getSceneView();
        // Only a resume that follows a pause triggers these callbacks, and only the one matching
        // the current scene view's type runs.
        if ((sceneView instanceof WeixinAuthSceneView) && this.paused) {
            ((WeixinAuthSceneView) sceneView).cancelWechatLogin();
        } else if ((sceneView instanceof ResetPasswordSceneView) && this.paused) {
            ((ResetPasswordSceneView) sceneView).onReturnFromBackground();
        } else if ((sceneView instanceof QQVerifyCodeSceneView) && this.paused) {
            ((QQVerifyCodeSceneView) sceneView).showSuccessIfReady();
        } else if ((sceneView instanceof BindMobileAfterLoginVerifyCodeSceneView) && this.paused) {
            ((BindMobileAfterLoginVerifyCodeSceneView) sceneView).maybeShowSentNotice();
        } else if ((sceneView instanceof WeixinVerifyCodeSceneView) && this.paused) {
            ((WeixinVerifyCodeSceneView) sceneView).showSentTipIfReady();
        } else if ((sceneView instanceof RegisterSceneView) && this.paused) {
            ((RegisterSceneView) sceneView).onReturnFromBackground();
        }
        // Cleared after the checks so the next resume counts as a return only if onPause runs
        // again first.
        this.paused = false;
        // Below API 29 the clipboard is read right away; on API 29 and above, where the platform
        // lets only the focused app read it, the read waits 100 ms on this thread's Handler after
        // WindowHelper.prepareClipboardRead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            checkInviteCode();
        } else {
            WindowHelper.prepareClipboardRead();
            new Handler().postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10417, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10417, new Class[0], void.class);
                    } else {
                        AuthActivity.this.checkInviteCode();
                    }
                }
            }, 100);
        }
    }

    // Uses the invite code from the intent, or else one found in the clipboard, which is then cleared.
    private void checkInviteCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10409, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10409, new Class[0], void.class);
        } else if (!TextUtils.isEmpty(this.inviteCode)) {
            Navigator2.fillCode(this, 1, this.inviteCode);
            this.inviteCode = null;
        } else {
            if (this.clipboardManager == null) {
                this.clipboardManager = (ClipboardManager) getSystemService("clipboard");
            }
            if (this.clipboardManager != null && this.clipboardManager.hasPrimaryClip()) {
                // Only the first item of the primary clip is examined, and only when it holds
                // text.
                ClipData.Item itemAt = this.clipboardManager.getPrimaryClip().getItemAt(0);
                if (itemAt.getText() != null) {
                    String parse = InviteCodeParser.parse(itemAt.getText().toString());
                    // An empty parse result means the text held no invite code, and the clipboard
                    // is left as it is.
                    if (!TextUtils.isEmpty(parse)) {
                        Analytics2.trackEvent("codeGuide");
                        Navigator2.fillCode(this, 1, parse);
                        if (this.clipboardManager != null) {
                            // Replacing the clip with empty text keeps the next resume from
                            // opening the fill screen again for the same code.
                            this.clipboardManager.setPrimaryClip(ClipData.newPlainText(null, ""));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 10410, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 10410, new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onSaveInstanceState(bundle);
        // The saved state is what FlowController.start reads from the bundle when onCreate runs
        // again.
        this.flowController.saveState(bundle);
    }
}
