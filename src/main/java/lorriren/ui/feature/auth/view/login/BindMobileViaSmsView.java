/*
 * Drives a phone-binding form built on the SMS login item: tapping the get-code button first asks
 * the account service whether the number is already registered, then warns, asks for confirmation,
 * or requests an SMS code. A successful code request or captcha check stores a server auth state
 * plus the country code and number it was issued for, which enables the login button. On submit,
 * old users bind the number through the API and have their stored profile updated, while new users
 * log in with the auth state and the SMS code. The auth state outlives detach and reattach through
 * static fields, and optional host callbacks switch between progress and content display.
 */
package lorriren.ui.feature.auth.view.login;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AccountManager;
import rx.functions.Action0;
import lorriren.ActivityHelper;
import lorriren.ApiRequest;
import lorriren.model.api.Api;
import lorriren.AuthApi;
import lorriren.BeanKeys;
import lorriren.ErrorMessages;
import rx.schedulers.Schedulers;
import rx.Observable;
import lorriren.R;
import lorriren.ResponseUnwrapper;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.ServiceLocator;
import lorriren.SimpleSubscriber2;
import lorriren.common.util.ToastUtils;
import lorriren.model.AppModel;
import lorriren.model.api.response.NCheckCaptchaResponse;
import lorriren.model.api.response.NMobileCheckResponse;
import lorriren.model.api.response.NMobileSmscodeResponse;
import lorriren.model.api.response.NUserResponse;
import lorriren.model.data.LoginResult;
import lorriren.model.data.UserInfo;
import lorriren.model.error.EPServerError;
import lorriren.ui.feature.auth.host.AuthHost;

public class BindMobileViaSmsView extends SmsLoginItemView {
    /**
     * Each guarded method below starts the same way: when PatchProxy.isSupport returns true for
     * this static field, the call goes to PatchProxy.accessDispatch and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Action0 showProgressAction;
    private Action0 showContentAction;
    /**
     * Set from an SMS-code or captcha response; while it is null or empty, login stays disabled
     * and onSceneChanged returns without doing anything.
     */
    private String authState;
    /**
     * Country code followed by the number the auth state belongs to, built as getCountryCode() +
     * getPhoneNumber(); with code "86" and number "5550100" it is "865550100".
     */
    private String phoneKey;
    // Keep the pending auth state while the view is detached
    private static String savedAuthState;
    private static String savedPhoneKey;
    /**
     * Value 1 means WeChat and 3 means QQ, both for the analytics label and for deciding which
     * existing binding blocks the number in handleMobileCheck.
     */
    private int loginMethod;
    /**
     * True sends submit to the bind-mobile API instead of SMS login, and makes an already
     * registered number a hard stop.
     */
    private boolean isOldUser;

    public BindMobileViaSmsView(Context context) {
        super(context);
    }

    public BindMobileViaSmsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BindMobileViaSmsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10938, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10938, new Class[0], void.class);
            return;
        }
        super.onAttachedToWindow();
        // Takes what the last detach saved and clears the statics, so a second attach with no
        // detach in between starts with no auth state.
        authState = savedAuthState;
        phoneKey = savedPhoneKey;
        savedPhoneKey = null;
        savedAuthState = null;
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10939, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10939, new Class[0], void.class);
            return;
        }
        super.onDetachedFromWindow();
        // The statics are shared by every instance of this class, so whichever instance attaches
        // next receives these values.
        savedAuthState = authState;
        savedPhoneKey = phoneKey;
    }

    public void setShowContentAction(Action0 action) {
        showContentAction = action;
    }

    public void setShowProgressAction(Action0 action) {
        showProgressAction = action;
    }

    /**
     * Both show helpers do nothing when the host has not set the matching callback.
     */
    private void invokeShowContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10940, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10940, new Class[0], void.class);
            return;
        }
        if (showContentAction != null) {
            showContentAction.call();
        }
    }

    private void invokeShowProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10941, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10941, new Class[0], void.class);
            return;
        }
        if (showProgressAction != null) {
            showProgressAction.call();
        }
    }

    @Override
    public boolean isLoginEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10942, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10942,
                    new Class[0], boolean.class);
        }
        // Adds a non-empty auth state to the base rule, so login is possible only after an SMS
        // code or captcha step has stored one.
        return super.isLoginEnabled() && !TextUtils.isEmpty(authState);
    }

    @Override
    public void onSceneChanged(Action0 from, final Action0 onComplete) {
        if (PatchProxy.isSupport(new Object[]{from, onComplete}, this, changeQuickRedirect, false, 10943,
                new Class[]{Action0.class, Action0.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{from, onComplete}, this, changeQuickRedirect, false, 10943,
                    new Class[]{Action0.class, Action0.class}, void.class);
            return;
        }
        // Without an auth state submit is ignored silently, and onComplete is not called.
        if (TextUtils.isEmpty(authState)) {
            return;
        }

        invokeShowProgress();

        // Rejects submit when the input changed after the code was sent: key "865550100" fails if
        // the number now reads 5550101, and an empty key always fails.
        if (TextUtils.isEmpty(phoneKey) || !phoneKey.equals(getCountryCode() + getPhoneNumber())) {
            ToastUtils.show(getContext(), "输入的手机号码有误");
            invokeShowContent();
            return;
        }

        // Old users bind the current number with the typed code; the stored auth state is not sent
        // on this path.
        if (isOldUser) {
            verifySmsCode(getSmsText())
                    .subscribe(new SimpleSubscriber2<NUserResponse>() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void onNext(NUserResponse response) {
                            handleUserResponse(response);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, 10963,
                                    new Class[]{Throwable.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, 10963,
                                        new Class[]{Throwable.class}, void.class);
                                return;
                            }
                            // Server error code 20006 gets its own message, any other error uses
                            // ErrorMessages; content is shown again in both cases.
                            if (e instanceof EPServerError
                                    && ((EPServerError) e).getErrorCode() == 20006) {
                                ToastUtils.show(getContext(), R.string.auth_alert_didNotVerifyViaMessage_title);
                            }else {
                                ToastUtils.show(getContext(), ErrorMessages.get(getContext(), e));
                            }
                            invokeShowContent();
                        }

                        public void handleUserResponse(NUserResponse response) {
                            if (PatchProxy.isSupport(new Object[]{response}, this, patchRedirect, false, 10964,
                                    new Class[]{NUserResponse.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{response}, this, patchRedirect, false, 10964,
                                        new Class[]{NUserResponse.class}, void.class);
                                return;
                            }
                            // Exceptions inside this block, for example from reading
                            // response.data, are printed and toasted here, so onError is not
                            // reached for them.
                            if (response != null) {
                                try {
                                    // Writes the number and country code the server returns into
                                    // the stored profile before analytics and finishPhoneLogin
                                    // run.
                                    saveUserMobile(response.data.mobile, response.data.countryCode);
                                    ToastUtils.show(getContext(), R.string.auth_toast_didAddPhone);
                                    recordLoginAnalytics();
                                    finishPhoneLogin();
                                    invokeShowContent();
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                    ToastUtils.show(getContext(), ErrorMessages.get(getContext(), e));
                                    invokeShowContent();
                                }
                            }
                        }
                    });
            return;
        }

        // New users log in with the stored auth state and the typed code; no schedulers are set on
        // this observable here.
        AuthApi.loginWithSmsCode(authState, getSmsText())
                .subscribe(new SimpleSubscriber2<LoginResult>() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onNext(LoginResult loginResult) {
                        handleLoginResult(loginResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, 10965,
                                new Class[]{Throwable.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, 10965,
                                    new Class[]{Throwable.class}, void.class);
                            return;
                        }
                        if (e instanceof EPServerError
                                && ((EPServerError) e).getErrorCode() == 20006) {
                            ToastUtils.show(getContext(), R.string.auth_alert_didNotVerifyViaMessage_title);
                        }else {
                            ToastUtils.show(getContext(), ErrorMessages.get(getContext(), e));
                        }
                        invokeShowContent();
                    }

                    public void handleLoginResult(LoginResult loginResult) {
                        if (PatchProxy.isSupport(new Object[]{loginResult}, this, patchRedirect, false, 10966,
                                new Class[]{LoginResult.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{loginResult}, this, patchRedirect, false, 10966,
                                    new Class[]{LoginResult.class}, void.class);
                            return;
                        }
                        // onComplete runs for every emitted result, including null, before the
                        // result is looked at.
                        if (onComplete != null) {
                            onComplete.call();
                        }

                        // A null result only shows a toast; a non-null one records analytics first
                        // and is then passed to onLoginResult.
                        if(loginResult != null){
                            recordLoginAnalytics();
                            onLoginResult(loginResult);
                            invokeShowContent();
                        } else {
                            ToastUtils.show(getContext(), "token为空！请联系示例应用客服");
                        }

                        invokeShowContent();
                    }
                });
    }

    private void recordLoginAnalytics() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10944, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10944, new Class[0], void.class);
            return;
        }
        // Trace: loginMethod 1 stores "WeChat", 3 stores "QQ", while 0, 2 or any other value keep
        // "phonenumber".
        String loginMethodStr = "phonenumber";
        switch (loginMethod) {
            case 1:
                loginMethodStr = "WeChat";
                break;
            case 3:
                loginMethodStr = "QQ";
                break;
            default: break;
        }
        // Writes the method label and the old/new user flag as strings in preferences; this runs
        // only after a successful bind or login.
        preferences.putString("temp.analytic_login_method", loginMethodStr);
        preferences.putString("temp.analytic_login_user_type", isOldUser ? "oldUser" : "newUser");
    }

    /**
     * Set this and the login method before the user taps get-code, because both drive the
     * branching in handleMobileCheck and onSceneChanged.
     */
    public void setIsOldUserForAnalytic(boolean isOldUser) {
        this.isOldUser = isOldUser;
    }

    public void setLoginMethodForAnalytic(int method) {
        loginMethod = method;
    }

    @OnClick(R.id.tv_get_sms)
    @Override
    public void onClickGetSms(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 10945, new Class[]{View.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 10945,
                    new Class[]{View.class}, void.class);
            return;
        }
        // Focus moves to the code field even when the checks below fail.
        editSms.requestFocus();
        if (TextUtils.isEmpty(getPhoneNumber())) {
            ToastUtils.show(getContext(), R.string.error_mobile_empty);
        } else if (!isPhoneValid()) {
            ToastUtils.show(getContext(), "手机号格式出错");
        } else if (view.isEnabled()) {
            // Checks the number's registration status; progress shows on subscribe and content on
            // terminate, and errors are only printed.
            ApiRequest.wrap(getContext(), 2, AccountManager.getInstance().checkMobile(getPhoneNumber(), getCountryCode())).doOnSubscribe(this::onProgressReady).doOnTerminate(this::onContentReady).subscribe(this::handleMobileCheck, BindMobileViaSmsView::logError);
        } else {
            ToastUtils.show(getContext(), "验证码已发送，请" + remainingSeconds + "秒后重试");
        }
    }

    /**
     * Order of checks when the number can log in: bound to QQ while method is 3, or to WeChat
     * while method is 1, gives a toast; a new user gets a confirm dialog; an old user is refused
     * and the auth state is cleared. A number that cannot log in goes straight to the SMS request.
     */
    final void handleMobileCheck(NMobileCheckResponse response) {
        if (response.data.canLogin) {
            if (response.data.qq && 3 == loginMethod) {
                ToastUtils.show(getContext(), "该手机号已经绑定其他QQ账号");
            } else if (response.data.weixin && 1 == loginMethod) {
                ToastUtils.show(getContext(), "该手机号已经绑定其他微信账号");
            } else if (!isOldUser) {
                new MaterialDialog.Builder(getContext())
                        .content("该手机号已注册，是否绑定到该账号")
                        .positiveText(R.string.general_confirm)
                        .onPositive(this::onConfirmRebind)
                        .negativeText(R.string.general_cancel)
                        .onNegative(BindMobileViaSmsView::dismissDialog)
                        .show();
            } else {
                ToastUtils.show(getContext(), "该手机号已注册，无法绑定");

                clearAuthState();
            }
        } else {
            requestSmsCode();
        }
    }

    final void onConfirmRebind(MaterialDialog dialog, DialogAction which) {
        requestSmsCode();
    }

    static final void dismissDialog(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }

    static final void logError(Throwable throwable) {
        throwable.printStackTrace();
    }

    private void requestSmsCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10946, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10946, new Class[0], void.class);
            return;
        }
        // Clearing the old auth state first keeps login disabled until the new code arrives; the
        // number is captured now so the saved key matches what was sent even if the fields change
        // meanwhile.
        invokeShowProgress();

        clearAuthState();

        final String countryCode = getCountryCode();
        final String phoneNumber = getPhoneNumber();
        fetchSmsCode(countryCode, phoneNumber).subscribe(new SimpleSubscriber2<NMobileSmscodeResponse>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onNext(NMobileSmscodeResponse response) {
                handleSmsCodeResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, 10967,
                        new Class[]{Throwable.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, 10967,
                            new Class[]{Throwable.class}, void.class);
                    return;
                }
                invokeShowContent();
                // Server error code 20013 opens the captcha flow instead of showing an error
                // toast.
                if (e instanceof EPServerError
                        && ((EPServerError) e).getErrorCode() == 20013) {
                    showCaptchaVerify();
                } else {
                    ToastUtils.show(getContext(), ErrorMessages.get(getContext(), e));
                }
            }

            public void handleSmsCodeResponse(NMobileSmscodeResponse response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, patchRedirect, false, 10968,
                        new Class[]{NMobileSmscodeResponse.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, patchRedirect, false, 10968,
                            new Class[]{NMobileSmscodeResponse.class}, void.class);
                    return;
                }
                invokeShowContent();
                // onSmsSent runs before the auth state is read, so a response without data still
                // counts as sent but leaves login disabled and shows an error toast.
                onSmsSent();

                try {
                    saveAuthState(response.data.authState, countryCode + phoneNumber);
                } catch (Throwable throwable) {
                    ToastUtils.show(getContext(), ErrorMessages.get(getContext(), throwable));
                }
            }
        });
    }

    @Override
    public void showCaptchaVerify() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10947, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10947, new Class[0], void.class);
            return;
        }
        // The host activity supplies the session key; when getActivity returns null, nothing
        // happens.
        AuthHost host = (AuthHost) ActivityHelper.getActivity(getContext());
        if (host != null) {
            CaptchaVerifier verifier = CaptchaVerifier.create(getContext(), getPhoneNumber(), getCountryCode(), host.sessionKey);
            // Success stores the auth state with the verifier's phone key; failure shows a toast
            // only for server errors.
            verifier.verify().subscribe(response -> onCaptchaChecked(verifier, response), this::onCaptchaError);
        }
    }

    final void onCaptchaChecked(CaptchaVerifier verifier, NCheckCaptchaResponse response) throws Exception {
        NCheckCaptchaResponse.NCheckCaptchaData data = response.data;
        // Missing data skips saving, yet onSmsSent still runs and login stays disabled.
        if (data != null) {
            saveAuthState(data.auth_state, verifier.getPhoneKey());
        }
        onSmsSent();
    }

    final void onCaptchaError(Throwable throwable) throws Exception {
        if (throwable instanceof EPServerError) {
            ToastUtils.show(getContext(), throwable.getMessage());
        }
    }

    private void saveAuthState(String authState, String phoneKey) {
        if (PatchProxy.isSupport(new Object[]{authState, phoneKey}, this, changeQuickRedirect, false, 10948,
                new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{authState, phoneKey}, this, changeQuickRedirect, false, 10948,
                    new Class[]{String.class, String.class}, void.class);
            return;
        }
        this.authState = authState;
        this.phoneKey = phoneKey;
        // Each change pushes the recomputed flag to the login button, so saving nulls disables it.
        loginBtnEnableSubject.onNext(isLoginEnabled());
    }

    public Observable<NMobileSmscodeResponse> fetchSmsCode(final String countryCode, final String phoneNumber) {
        if (PatchProxy.isSupport(new Object[]{countryCode, phoneNumber}, this, changeQuickRedirect, false, 10949,
                new Class[]{String.class, String.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{countryCode, phoneNumber}, this,
                    changeQuickRedirect, false, 10949, new Class[]{String.class, String.class}, Observable.class);
        }
        // Runs the blocking call on the io scheduler and delivers on the main thread; nothing is
        // sent until someone subscribes.
        return Observable.fromCallable(() -> fetchSmsCodeBlocking(countryCode, phoneNumber))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    final NMobileSmscodeResponse fetchSmsCodeBlocking(String countryCode, String phoneNumber) throws Exception {
        // Uses the host's session key; an exception thrown here reaches the subscriber's onError
        // through fromCallable.
        AuthHost host = (AuthHost) ActivityHelper.getActivity(getContext());
        Api apiService = (Api) ServiceLocator.getInstance().get(BeanKeys.BEAN_API);
        return ResponseUnwrapper.unwrap(apiService.getSmsCode(host.sessionKey,countryCode,phoneNumber));
    }

    public Observable<NUserResponse> verifySmsCode(final String smsCode) {
        if (PatchProxy.isSupport(new Object[]{smsCode}, this, changeQuickRedirect, false, 10950,
                new Class[]{String.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{smsCode}, this, changeQuickRedirect, false,
                    10950, new Class[]{String.class}, Observable.class);
        }
        return Observable.fromCallable(() -> verifySmsCodeBlocking(smsCode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    final NUserResponse verifySmsCodeBlocking(String smsCode) throws Exception {
        Api apiService = (Api) ServiceLocator.getInstance().get(BeanKeys.BEAN_API);
        String countryCode = getCountryCode();
        String phoneNumber = getPhoneNumber();
        // Sends the current input, not the stored phoneKey, so the key check in onSceneChanged is
        // what keeps the two in step.
        return ResponseUnwrapper.unwrap(apiService.bindMobile(countryCode + phoneNumber, smsCode));
    }

    private void saveUserMobile(String mobile, String countryCode) {
        if (PatchProxy.isSupport(new Object[]{mobile, countryCode}, this, changeQuickRedirect, false, 10951,
                new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{mobile, countryCode}, this, changeQuickRedirect, false, 10951,
                    new Class[]{String.class, String.class}, void.class);
            return;
        }
        AppModel appModel = (AppModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_APP_MODEL);
        // When no user info is stored, the profile is left unchanged and no error is raised.
        UserInfo info = UserInfo.load();
        if (info != null) {
            info.mobile = mobile;
            info.countryCode = countryCode;
            appModel.setProfile(info);
        }
    }

    private void clearAuthState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10952, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10952, new Class[0], void.class);
            return;
        }
        // Goes through saveAuthState so the login button is refreshed as well.
        saveAuthState(null, null);
    }

    /**
     * Used as method references for doOnSubscribe and doOnTerminate in onClickGetSms.
     */
    final void onContentReady() {
        invokeShowContent();
    }

    final void onProgressReady() {
        invokeShowProgress();
    }
}
