/*
 * Runs the WeChat login step. After inflation it creates a WechatAuthHelper; on attach it checks
 * that WeChat is installed, subscribes to the helper's auth results and shows loading. Each auth
 * result finishes the auth flow first. A success code is then exchanged through loginWithCode, and
 * the outcome either completes the login or opens phone confirmation, while failures show a
 * message and close the helper. cancelWechatLogin closes an active helper and sets
 * wechatLoginDone, so a later attach does nothing.
 */
package lorriren.ui.feature.auth.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.SimpleSubscriber2;
import lorriren.ServiceLocator;
import lorriren.BeanKeys;
import lorriren.ShareBucket;
import lorriren.ErrorMessages;
import lorriren.WechatAuthHelper;
import lorriren.DialogHelper;
import rx.Subscriber;
import lorriren.model.data.WeixinAuthResult;
import lorriren.model.data.WechatLoginResult;
import app.util3.AppUtils;

public final class WeixinAuthSceneView extends AbsActionSceneView {
    @BindView(R.id.back_btn) View backBtn;
    private WechatAuthHelper wechatHelper;
    /**
     * Set only by cancelWechatLogin; once true, onAttachedToWindow returns before starting
     * anything.
     */
    private boolean wechatLoginDone = false;

    /**
     * Fetched from the ServiceLocator when the view is constructed, and used to record the login
     * method and user type under the temp.analytic keys.
     */
    protected ShareBucket shareBucket =
      (ShareBucket) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SHARE_BUCKET);

    public void cancelWechatLogin(){
        if(wechatHelper != null && wechatHelper.isActive()){
            wechatHelper.close();
            wechatLoginDone = true;
        }
    }

    @Override public void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        wechatHelper = new WechatAuthHelper(getContext());
    }

    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Edit-mode previews and views whose login was cancelled skip all setup.
        if (isInEditMode() || wechatLoginDone) {
            return;
        }

        if (!AppUtils.isWeChatInstalled(getContext())) {
            DialogHelper.showMessage(getContext(), getContext().getString(R.string.auth_alert_didNotAddWechat_title))
                .subscribe(new SimpleSubscriber2());
            wechatHelper.close();
            return;
        }

        backBtn.setOnClickListener(this::onBackClick);

        wechatHelper.observeAuthResult().forEach(this::onWechatAuthResult);

        showLoading();
    }

    final void onBackClick(View v) {
        wechatHelper.close();
    }

    /**
     * finishAuth runs before the result is examined, for both success and failure.
     */
    final void onWechatAuthResult(WeixinAuthResult res) {
        wechatHelper.finishAuth();

        // errCode 0 is success; any other value shows the login-failed message and closes the
        // helper.
        if (res.errCode == 0) {
            wechatHelper.loginWithCode(res.code)
                .subscribe(new Subscriber<WechatLoginResult>() {
                    @Override public void onCompleted() {
                    }

                    @Override public void onError(Throwable e) {
                        e.printStackTrace();
                        DialogHelper.showMessage(getContext(), ErrorMessages.getMessage(getContext(), e)).subscribe(new SimpleSubscriber2());
                        wechatHelper.close();
                    }

                    @Override public void onNext(WechatLoginResult wechatLoginResult) {
                        handleWechatLoginResult(wechatLoginResult);
                    }

                    public void handleWechatLoginResult(WechatLoginResult wechatLoginResult) {
                        // Status 1 with a user who lacks a mobile number saves the result and
                        // opens phone confirmation with true. Any other status-1 result, including
                        // a null user, completes the login. Any other status opens confirmation
                        // with false.
                        if (wechatLoginResult.status == 1) {
                            if(wechatLoginResult.user != null && TextUtils.isEmpty(wechatLoginResult.user.mobile)){
                                shareBucket.put("temp.analytic_login_method", "WeChat");
                                shareBucket.put("temp.analytic_login_user_type", "oldUser");
                                wechatHelper.saveLoginResult(wechatLoginResult);
                                wechatHelper.openPhoneConfirm(wechatLoginResult.token,
                                        getContext().getString(R.string.auth_wechatLogin_confirmphonenum), true);
                            }else{
                                shareBucket.put("temp.analytic_login_method", "WeChat");
                                shareBucket.put("temp.analytic_login_user_type", "oldUser");
                                wechatHelper.completeLogin(wechatLoginResult);
                            }
                        } else {
                            wechatHelper.openPhoneConfirm(wechatLoginResult.token,
                                    getContext().getString(R.string.auth_wechatLogin_confirmphonenum), false);
                        }
                    }
                });
        } else {
            DialogHelper.showMessage(getContext(), getContext().getString(R.string.auth_alert_didNotLogInViaWechat_title))
                .subscribe(new SimpleSubscriber2());
            wechatHelper.close();
        }
    }

    public WeixinAuthSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
