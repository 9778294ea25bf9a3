/*
 * Screen where the user enters the SMS code that either completes a Weixin sign-up or binds Weixin
 * to an existing account. On attach it starts a once-per-second countdown that keeps the resend
 * button disabled until the view model reports no seconds left. It also picks the register or bind
 * layout, depending on whether the view model has an existing user. The verify button sends the
 * code through registerOrBind; on success it logs analytics and leaves for the initial screen.
 * Resend disables the button, requests a new code on an IO thread and restarts the countdown
 * whether or not that request succeeds.
 */
package lorriren.ui.stage.auth.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.model.data.ProfileToken;
import lorriren.model.data.User;
import lorriren.model.data.WeixinProfileToken;
import lorriren.model.data.WeixinUser;
import lorriren.AvatarLoader;
import lorriren.ui.stage.auth.vm.WeixinVerifyCodeViewModel;
import lorriren.util.ErrorDisplay;
import lorriren.util.analytics.AnalyticKit;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import solid.rx.EmptySubscriber;
import solid.rx.IgnoreErrorSubscriber;
import solid.ui.flow.Stages;
import solid.util.ToastUtils;

import tc.lorriren.R;

public final class WeixinVerifyCodeSceneView extends AbsActionSceneView {
    @Bind(R.id.verify_btn)
    TextView verifyBtn;
    @Bind(R.id.code_edit)
    EditText codeEdit;
    @Bind(R.id.mobile)
    TextView mobileText;
    @Bind(R.id.register_layout)
    View registerLayout;
    @Bind(R.id.bind_layout)
    View bindLayout;
    @Bind(R.id.user_avatar)
    ImageView userAvatarView;
    @Bind(R.id.user_name)
    TextView userNameView;
    @Bind(R.id.weixin_avatar)
    ImageView weixinAvatarView;
    @Bind(R.id.weixin_name)
    TextView weixinNameView;
    @Bind(R.id.bind_title)
    TextView bindTitle;
    @Bind(R.id.back_btn)
    View backBtn;
    @Bind(R.id.resend_btn)
    TextView resendBtn;

    /**
     * Set in onAttachedToWindow; refreshResend reads it, so startTimer may only run after the view
     * model exists.
     */
    WeixinVerifyCodeViewModel vm;

    private AvatarLoader avatarLoader;

    public WeixinVerifyCodeSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        if (!isInEditMode()) {
            avatarLoader = new AvatarLoader(getContext());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) {
            return;
        }
        vm = new WeixinVerifyCodeViewModel(getContext());

        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                Stages.getFlow(getContext()).goBack();
            }
        });

        // 开始倒计时
        startTimer();

        // A null user means no account is linked to the number, so the register layout is shown.
        // Otherwise the bind layout shows both the existing account and the Weixin identity.
        final User user = vm.getUser();
        if (user == null) {
            registerLayout.setVisibility(VISIBLE);
            bindLayout.setVisibility(GONE);
            mobileText.setText(vm.getMobile());
            verifyBtn.setText(R.string.weixin_complete_register);
        } else {
            registerLayout.setVisibility(GONE);
            bindLayout.setVisibility(VISIBLE);
            bindTitle.setText(getContext().getString(R.string.weixin_bind_mobile_title1, user.getShowName()));
            WeixinUser weixinUser = vm.getWeixinUser();
            avatarLoader.load(weixinUser, weixinAvatarView, 1);
            weixinNameView.setText(weixinUser.name);

            avatarLoader.load(user, userAvatarView, 1);
            userNameView.setText(user.getShowName());
            verifyBtn.setText(R.string.weixin_bind_exist_account);
        }

        verifyBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is not trimmed; only an empty field is rejected, so whitespace-only
                // input is still sent.
                String code = codeEdit.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show(getContext(), R.string.error_code_empty);
                    return;
                }

                showProgress();
                // No schedulers are applied here, so threading depends on what registerOrBind
                // returns.
                manage(vm.registerOrBind(code).subscribe(new IgnoreErrorSubscriber<ProfileToken>() {
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(getContext(), ErrorDisplay.getHumanString(e));
                        // Progress is cleared only on failure, so the user can retry; on success
                        // the flow leaves this screen.
                        showContent();
                    }

                    @Override
                    public void onNext(ProfileToken profileToken) {
                        AnalyticKit.codeSuccess();
                        vm.exitAndEnterInit();
                    }
                }));
            }
        });

        resendBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 禁用按钮，重新发送验证码后再启动倒计时
                resendBtn.setEnabled(false);
                // The request runs on the IO scheduler and its callbacks are delivered on the main
                // thread, because they touch views.
                manage(vm.resendCode().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EmptySubscriber<WeixinProfileToken>() {
                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.show(getContext(), ErrorDisplay.getHumanString(e));
                                // Restarting the timer on error too ensures the button is enabled
                                // again once refreshResend sees no remaining seconds.
                                startTimer();
                            }

                            @Override
                            public void onCompleted() {
                                startTimer();
                            }
                        }));
            }
        });
    }

    /**
     * @return 可以发送
     */
    final boolean refreshResend() {
        // The remaining seconds drive both state and text. For example, 42 disables the button and
        // shows the countdown string with 42. Zero or less enables it and returns true.
        boolean canResend = false;
        int remainSeconds = vm.getResendRemainingSeconds();
        if (remainSeconds > 0) {
            resendBtn.setEnabled(false);
            resendBtn.setText(getContext().getString(R.string.resend_code_remain, remainSeconds));
        } else {
            resendBtn.setEnabled(true);
            resendBtn.setText(getContext().getString(R.string.resend_code, remainSeconds));
            canResend = true;
        }
        return canResend;
    }

    /**
     * interval emits its first tick at once and then every second. Each tick runs refreshResend on
     * the main thread, and the subscriber unsubscribes itself once that returns true, which ends
     * the countdown.
     */
    final void startTimer() {
        Subscription subscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreErrorSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        if (refreshResend()) {
                            unsubscribe();
                        }
                    }
                });
        // The timer subscription goes through manage like the network subscriptions.
        manage(subscription);
    }
}
