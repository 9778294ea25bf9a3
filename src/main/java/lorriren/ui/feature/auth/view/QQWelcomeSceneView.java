/*
 * Welcomes a user who arrived through QQ, showing their avatar and a greeting built from the
 * profile name. It offers two ways on: binding an account through the presenter, or logging in
 * directly. The presenter and click handlers are set up in onAttachedToWindow, so the handlers
 * assume attach has run. While the view holds focus the back key is consumed, leaving the two
 * buttons as the only exits.
 */
package lorriren.ui.feature.auth.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.AuthTracker;
import lorriren.R;
import lorriren.ActivitySubscriber;
import lorriren.WelcomePresenter;
import lorriren.common.util.ToastUtils;
import lorriren.model.data.UserInfo;
import lorriren.ui.widget.AvatarView;

public class QQWelcomeSceneView extends AbsActionSceneView {

    @BindView(R.id.avatar) public AvatarView avatar;
    @BindView(R.id.name) public TextView name;
    @BindView(R.id.next) public TextView next;
    @BindView(R.id.bind) public TextView bind;

    private WelcomePresenter presenter;

    public QQWelcomeSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        // The show event is tracked at inflation, so it fires once per inflated view rather than
        // on each attach.
        AuthTracker.trackWelcomeShow("qq");
    }

    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) return;

        presenter = new WelcomePresenter(getContext());
        presenter.loadAvatar(avatar);
        name.setText(
                presenter.getResources().getString(R.string.auth_imageAlert_welcomeNewUser_title, presenter.getProfile().name));
        bind.setOnClickListener(this::onBindClick);
        next.setOnClickListener(this::onNextClick);

        // Swallow the back key so this scene cannot be left with it
        setFocusableInTouchMode(true);
        requestFocus();
        setOnKeyListener(QQWelcomeSceneView::onBackKey);
    }

    final void onBindClick(View v) {
        AuthTracker.trackBindClick("qq");
        presenter.bindAccount();
    }

    /**
     * On failure the parent subscriber's onError runs first, then progress is hidden and the
     * throwable's message is toasted. A fixed string is used instead when that message is null or
     * empty. On success completeLogin runs before the login-done event is tracked.
     */
    final void onNextClick(View v) {
        showProgress();
        presenter.login().subscribe(new ActivitySubscriber<UserInfo>(getContext()) {
            @Override public void onError(Throwable e) {
                super.onError(e);
                hideProgress();
                if (!TextUtils.isEmpty(e.getMessage())) {
                    ToastUtils.show(getContext(), e.getMessage());
                } else {
                    ToastUtils.show(getContext(), getContext().getString(R.string.auth_toast_didNotLogInViaQq));
                }
            }

            @Override public void onNext(UserInfo userInfo) {
                presenter.completeLogin(userInfo);
                AuthTracker.trackLoginDone("qq");
            }
        });
    }

    /**
     * Returns true for KEYCODE_BACK on both key-down and key-up, so neither reaches other
     * handlers; every other key is passed on.
     */
    static final boolean onBackKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
