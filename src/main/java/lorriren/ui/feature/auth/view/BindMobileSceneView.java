/*
 * Runs the screen where a user binds a mobile number after login. onAttachedToWindow builds a
 * LoginHelper, sets the title and connects the embedded BindMobileViaSmsView. That view's enable
 * events drive the bind button, and it is given callbacks that show or hide progress. A global
 * layout listener on the activity's content view scrolls the form up when the keyboard opens.
 * onDetachedFromWindow removes that listener and clears the subscriptions. loginHelper is first
 * set on attach, so onBackPressed and the click handlers rely on an attach having happened.
 */
package lorriren.ui.feature.auth.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.view.ViewTreeObserver;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ActivityHelper;
import lorriren.Analytics2;
import lorriren.LoginHelper;
import lorriren.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import lorriren.ui.feature.auth.view.login.BindMobileViaSmsView;

public final class BindMobileSceneView extends AbsActionSceneView {
    public static ChangeQuickRedirect patchRedirect;
    @BindView(R.id.avatar)
    ImageView avatarView;

    @BindView(R.id.name)
    TextView nameView;

    @BindView(R.id.title)
    TextView titleView;

    @BindView(R.id.content)
    ScrollView scrollView;

    @BindView(R.id.tv_later)
    TextView tvLater;

    @BindView(R.id.btn_bind_mobile)
    View bindMobileBtn;

    @BindView(R.id.sms_login_layout)
    BindMobileViaSmsView bindMobileViaSmsView;

    private LoginHelper loginHelper;
    /**
     * Holds the enable-event subscription made on attach; it is cleared rather than disposed on
     * detach, so a later attach can add to it again.
     */
    private CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Kept with the listener so onDetachedFromWindow can unregister that same instance from the
     * same observer.
     */
    private ViewGroup layoutRootView;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    public BindMobileSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10520, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10520, new Class[0], Void.TYPE);
            return;
        }

        super.onFinishInflate();

        // Runs before the edit-mode return, so the fields are bound in the layout preview too.
        ButterKnife.bind(this);
        if (isInEditMode()) {
            return;
        }
    }

    @Override
    public boolean onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10521, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10521, new Class[0], Boolean.TYPE);
        }
        Analytics2.trackBindMobile("clickBackButton");
        // super gets the first chance; only when it does not handle the press does
        // loginHelper.goBack run, and true is returned either way, so this view always reports the
        // press as consumed.
        boolean handled = super.onBackPressed();
        if (!handled) {
            loginHelper.goBack();
        }
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10522, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10522, new Class[0], Void.TYPE);
            return;
        }

        super.onAttachedToWindow();
        if (isInEditMode()) {
            return;
        }
        // A fresh LoginHelper is created on every attach.
        loginHelper = new LoginHelper(getContext());

        avatarView.setVisibility(GONE);
        nameView.setVisibility(GONE);

        titleView.setText(loginHelper.getTitle());

        // Starts disabled; setBindButtonEnabled turns it on once BindMobileViaSmsView emits true
        // on its enable event.
        bindMobileBtn.setEnabled(false);
        bindMobileViaSmsView.setIsOldUserForAnalytic(loginHelper.isOldUser());
        bindMobileViaSmsView.setLoginMethodForAnalytic(loginHelper.getLoginMethod());

        bindMobileBtn.setOnClickListener(this::onBindingButtonClick);

        bindMobileViaSmsView.setShowProgressAction(() -> showProgress());
        bindMobileViaSmsView.setShowContentAction(() -> hideProgress());

        // observeOn(mainThread) moves emissions to the UI thread, where setEnabled has to run.
        Disposable loginClickEnable = bindMobileViaSmsView.getLoginBtnEnableEvent()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setBindButtonEnabled);
        subscriptions.add(loginClickEnable);

        ViewGroup rootView = (ViewGroup) ActivityHelper.getActivity(getContext()).findViewById(android.R.id.content);
        layoutRootView = rootView;
        // The lambda captures rootView, so each layout pass measures the same content view the
        // listener is registered on.
        keyboardLayoutListener = () -> onKeyboardShown(rootView);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);

        tvLater.setVisibility(loginHelper.isOldUser() ? View.VISIBLE : View.GONE);//显示跳过按钮
        tvLater.setOnClickListener(this::onSkipClick);
    }

    /**
     * Logs the click under the new-user or old-user event, then gives BindMobileViaSmsView two
     * callbacks: onSmsStateReset hides progress and onSkipFinished shows it.
     */
    void onBindingButtonClick(View view) {
        if (!loginHelper.isOldUser()) {
            Analytics2.trackBindMobileNewUser("clickBindingButton");
        } else {
            Analytics2.trackBindMobileOldUser("clickBindingButton");
        }
        bindMobileViaSmsView.onSceneChanged(this::onSmsStateReset, this::onSkipFinished);
    }

    void onSmsStateReset() {
        hideProgress();
    }

    void onSkipFinished() {
        showProgress();
    }

    void setBindButtonEnabled(Boolean enabled) throws Exception {
        bindMobileBtn.setEnabled(enabled);
    }

    /**
     * Counts the keyboard as open when the gap below the visible frame is over 15% of the root
     * height. Example: root 2000 px and visible bottom 1200 px give 800 > 300, so it scrolls; a
     * bottom of 1900 px gives 100, under 300, so nothing happens. The target is the scroll child's
     * height minus the height of the scroll view's parent, e.g. 1500 − 1000 = 500.
     */
    void onKeyboardShown(ViewGroup rootView) {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);

        int screenHeight = contentView.getRootView().getHeight();
        int keyboardHeight = screenHeight - r.bottom;

        if (keyboardHeight > screenHeight * 0.15) {
            int contentBottom = scrollView.getChildAt(0).getMeasuredHeight() - ((ViewGroup) scrollView.getParent()).getMeasuredHeight();
            scrollView.smoothScrollTo(0, contentBottom);
        }
    }

    /**
     * Reachable only by old users, as tvLater is hidden otherwise; logs under both the generic and
     * old-user events, hides the keyboard and shows progress before asking loginHelper to skip
     * binding.
     */
    void onSkipClick(View view) {
        Analytics2.trackBindMobile("clickSkipButton");
        Analytics2.trackBindMobileOldUser("clickSkipButton");
        hideKeyboard();
        showProgress();
        loginHelper.skipBinding();
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10523, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10523, new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();

        // Without this the listener would keep calling onKeyboardShown on this detached view at
        // every layout pass of the activity.
        if (layoutRootView != null && keyboardLayoutListener != null) {
            layoutRootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        }
        layoutRootView = null;
        keyboardLayoutListener = null;

        // Acts on what onAttachedToWindow added to subscriptions. It is skipped while
        // subscriptions is already disposed.
        if (subscriptions != null && !subscriptions.isDisposed()) {
            subscriptions.clear();
        }
    }
}
