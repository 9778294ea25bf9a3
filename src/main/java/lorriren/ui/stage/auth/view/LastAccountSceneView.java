/*
 * Login screen for a returning user. It shows the last account's avatar, with its display name
 * after a Weixin login or its masked mobile otherwise. Through the view model it offers password
 * login, Weixin authorization, registration, account switching and password recovery. Attaching
 * creates the view model and wires the listeners. A global layout listener on the activity content
 * scrolls the form to its bottom when the soft keyboard opens, and detaching removes that
 * listener.
 */
package lorriren.ui.stage.auth.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.model.data.ProfileToken;
import lorriren.model.data.User;
import lorriren.AvatarLoader;
import lorriren.ui.data.ValidateResult;
import lorriren.ui.stage.Validation;
import lorriren.ui.stage.auth.vm.LastAccountViewModel;
import lorriren.util.ErrorDisplay;

import solid.rx.IgnoreErrorSubscriber;
import solid.ui.flow.Stages;
import solid.util.ToastUtils;

import tc.lorriren.R;

public final class LastAccountSceneView extends AbsActionSceneView {
    LastAccountViewModel vm;
    private AvatarLoader avatarLoader;
    /**
     * layoutRoot and layoutListener are kept so that onDetachedFromWindow can remove the listener
     * from the same view tree it was added to.
     */
    private ViewGroup layoutRoot;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    @Bind(R.id.switch_btn)
    View switchAccountBtn;
    @Bind(R.id.forgot_password_btn)
    View forgotPasswordBtn;

    @Bind(R.id.login_btn)
    View loginBtn;
    @Bind(R.id.register_btn)
    View registerBtn;
    @Bind(R.id.weixin_btn)
    View weixinLoginBtn;

    @Bind(R.id.user_text)
    TextView userText;
    @Bind(R.id.password_edit)
    EditText passwordEdit;
    @Bind(R.id.user_avatar)
    ImageView avatarView;

    @Bind(R.id.mobile_login_layout)
    View mobileLoginLayout;
    @Bind(R.id.weixin_login_layout)
    View weixinLoginLayout;

    @Bind(R.id.content)
    ScrollView scrollView;

    public LastAccountSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In edit mode the avatar loader is not created; onAttachedToWindow also returns early, so
        // it is never used there.
        if (isInEditMode()) {
            return;
        }

        avatarLoader = new AvatarLoader(getContext());
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) {
            return;
        }
        vm = new LastAccountViewModel(getContext());
        // The screen needs a last user to exist, because its name, mobile and avatar are read
        // directly from it.
        final User user = vm.getLastUser();
        avatarLoader.load(user, avatarView, 1);

        // 1: last login was via Weixin
        if (vm.getLastLoginMethod() == 1) {
            userText.setText(user.getShowName());

            weixinLoginLayout.setVisibility(View.VISIBLE);
            mobileLoginLayout.setVisibility(View.GONE);
        } else {
            userText.setText(user.getMaskedMobile());

            weixinLoginLayout.setVisibility(View.GONE);
            mobileLoginLayout.setVisibility(View.VISIBLE);
        }

        loginBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mobile comes from the stored user, not from input; only the password is
                // validated, and an invalid one stops with a toast before progress is shown.
                String mobile = user.mobile;
                String password = passwordEdit.getText().toString().trim();

                ValidateResult result = vm.validate(password);
                if (!result.ok) {
                    ToastUtils.show(getContext(), result.errMsg);
                    return;
                }

                showProgress();
                // No schedulers are applied here, so the threads used depend on the observable
                // that login returns.
                manage(vm.login(mobile, password)
                         .subscribe(new IgnoreErrorSubscriber<ProfileToken>() {
                            @Override
                            public void onError(Throwable e) {
                                showContent();
                                ToastUtils.show(getContext(), ErrorDisplay.getHumanString(e));
                            }

                            @Override
                            public void onNext(ProfileToken profileToken) {
                                vm.exitAndEnterInit();
                            }
                        }));
            }
        });

        weixinLoginBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Weixin authorization starts only when the Weixin app is installed; otherwise a
                // toast says it is missing.
                if (!Validation.isWeixinInstalled(getContext())) {
                    ToastUtils.show(getContext(), R.string.weixin_not_install);
                } else {
                    vm.startWeixinAuth();
                }
            }
        });

        registerBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                vm.gotoRegister();
            }
        });

        switchAccountBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               vm.gotoLogin();
            }
        });

        forgotPasswordBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                vm.gotoForgetPasswordCode();
            }
        });

        // The listener sits on the activity's content root, whose visible frame shrinks when the
        // soft keyboard opens.
        final ViewGroup layout = (ViewGroup)Stages.getActivity(getContext()).findViewById(android.R.id.content);
        layoutRoot = layout;
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                layout.getWindowVisibleDisplayFrame(rect);
                int screenHeight = contentView.getRootView().getHeight();
                // The keyboard height is the screen height minus the bottom of the visible frame,
                // e.g. 1920 - 1100 = 820.
                int keypadHeight = screenHeight - rect.bottom;
                // A gap larger than 15% of the screen counts as an open keyboard; for a 1920
                // screen that threshold is 288, and 820 passes it.
                if (keypadHeight > screenHeight * 0.15) {
                    // The scroll target is the scroll child's height minus the parent container's
                    // height, e.g. 1500 - 1000 = 500, which brings the end of the content into
                    // view.
                    int scrollHeight = scrollView.getChildAt(0).getMeasuredHeight() - ((ViewGroup)scrollView.getParent()).getMeasuredHeight();
                    scrollView.smoothScrollTo(0, scrollHeight);
                }
            }
        };
        layout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The null check covers edit mode, where no listener was added; clearing both fields stops
        // a second removal.
        if (layoutListener != null) {
            layoutRoot.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
            layoutRoot = null;
        }
        super.onDetachedFromWindow();
    }
}
