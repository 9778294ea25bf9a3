/*
 * Welcome screen shown after a WeChat sign-in, with the user's avatar, a greeting built from the
 * profile name, and two choices. The bind button asks the presenter to link an existing account,
 * while the next button logs in through the presenter and reports the outcome. Views are bound and
 * the screen is tracked as shown in onFinishInflate. The presenter and listeners are set up on
 * attach outside edit mode, where the scene also takes focus so it can swallow the back key.
 */
package lorriren.ui.feature.auth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.data.LoginResult;
import lorriren.ui.feature.auth.presenter.WeixinWelcomePresenter;
import lorriren.ui.widget.AvatarView;
import lorriren.util.analytics.Analytics;
import lorriren.util.analytics.LoginTracker;
import solid.rx.ValueSubscriber;
import solid.util.Toaster;

public class WeixinWelcomeSceneView extends AbsActionSceneView {
    private WeixinWelcomePresenter presenter;

    public WeixinWelcomeSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Public and bound by ButterKnife, so the generated binding and other classes can reach them.
     */
    @BindView(R.id.avatar) public AvatarView avatar;
    @BindView(R.id.name) public TextView name;
    @BindView(R.id.next) public TextView next;
    @BindView(R.id.bind) public TextView bind;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        LoginTracker.trackShown("wechat");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            presenter = new WeixinWelcomePresenter(getContext());
            presenter.loadAvatar(avatar);
            name.setText(presenter.getContext().getString(R.string.auth_imageAlert_welcomeNewUser_title,
                presenter.getProfile().name));
            bind.setOnClickListener(this::onBindClick);
            next.setOnClickListener(this::onNextClick);
            // The view must be focusable and focused to receive key events; the listener returns
            // true for back and false for every other key, which then passes on.
            setFocusableInTouchMode(true);
            requestFocus();
            // consume the back key on this scene
            setOnKeyListener((v, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        }
    }

    void onBindClick(View view) {
        presenter.bindAccount();
        LoginTracker.trackBindClick("wechat");
    }

    void onNextClick(View view) {
        Analytics.trackWeixinNextClick();
        showProgress();
        // On success progress stays visible while the presenter handles the result; on error the
        // parent handler runs first, then a toast with the raw message, then progress is hidden.
        presenter.login().subscribe(new ValueSubscriber<LoginResult>() {
            @Override
            public void onNext(LoginResult result) {
                presenter.onLoginSuccess(result);
                LoginTracker.trackLoginSuccess("wechat");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Toaster.show(getContext(), e.getMessage());
                hideProgress();
            }
        });
    }
}
