/*
 * Offers a returning user a social login, showing one of two login buttons based on how they last
 * signed in, plus a register button. onAttachedToWindow builds the presenter, sets the user label
 * and the description for that platform, and wires the three clicks. Each login button first
 * checks that the matching app is installed and otherwise shows an alert instead of calling the
 * presenter.
 */
package lorriren.ui.feature.auth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import solid.rx.EmptySubscriber;
import lorriren.R;
import lorriren.SocialLoginPresenter;
import lorriren.ToastHelper;
import lorriren.common.util.Logger;
import app.util3.AppUtils;

public class SocialLoginSceneView extends AbsActionSceneView {

    @BindView(R.id.user_avatar) ImageView avatarView;
    @BindView(R.id.des_text) TextView desText;
    @BindView(R.id.user_text) TextView userText;
    @BindView(R.id.weixin_btn) View weixinLoginBtn;
    @BindView(R.id.qq_btn) View qqLoginBtn;
    @BindView(R.id.register_btn) View registerBtn;

    private SocialLoginPresenter presenter;

    public SocialLoginSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // In edit mode the views are never bound, and onAttachedToWindow also returns early there,
        // so no bound field is touched.
        if (isInEditMode()) return;
        ButterKnife.bind(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) return;

        presenter = new SocialLoginPresenter(getContext());

        int loginType = presenter.getLastLoginMethod();
        Logger.log("EP_SocialLoginView", "lastLoginMethod: " + loginType);
        // The label and the name are joined with no separator between them.
        String name = presenter.getUserLabel() + presenter.getUserName();
        userText.setText(name);
        // 3 means the last login was via QQ
        if (loginType == 3) {
            qqLoginBtn.setVisibility(View.VISIBLE);
            weixinLoginBtn.setVisibility(View.GONE);
            desText.setText(getResources().getString(R.string.auth_unverified_phone_number_suggest_social_login,
                    getResources().getString(R.string.sharing_type_qq)));
        } else {
            weixinLoginBtn.setVisibility(View.VISIBLE);
            qqLoginBtn.setVisibility(View.GONE);
            desText.setText(getResources().getString(R.string.auth_unverified_phone_number_suggest_social_login,
                    getResources().getString(R.string.sharing_type_wechat)));
        }

        weixinLoginBtn.setOnClickListener(this::onWechatClick);
        qqLoginBtn.setOnClickListener(this::onQqClick);
        registerBtn.setOnClickListener(this::onRegisterClick);
    }

    /**
     * The presenter starts the WeChat login only when the app is installed; otherwise the alert's
     * result is discarded through EmptySubscriber.
     */
    final void onWechatClick(View v) {
        if (!AppUtils.isWeChatInstalled(getContext())) {
            ToastHelper.showAlert(getContext(), R.string.auth_alert_didNotAddWechat_title)
                    .subscribe(new EmptySubscriber());
        } else {
            presenter.loginWithWechat();
        }
    }

    final void onQqClick(View v) {
        if (!AppUtils.isQqInstalled(getContext())) {
            ToastHelper.showAlert(getContext(), R.string.auth_toast_qqIsNotInstalled)
                    .subscribe(new EmptySubscriber());
        } else {
            presenter.loginWithQq();
        }
    }

    final void onRegisterClick(View v) {
        presenter.register();
    }
}
