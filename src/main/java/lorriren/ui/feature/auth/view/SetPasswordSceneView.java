/*
 * Lets the user set a new password after phone verification, or skip that step, and then closes
 * the login flow. On attach it reads the RegisterParams of the current scene and wires the submit,
 * skip, back and show-password buttons. It also tracks the keyboard through a layout listener on
 * the activity's content view, and keeps the submit button dimmed and unclickable until the
 * password has at least 8 characters. Submitting validates the password and sends its digest with
 * the phone data on an IO thread; on success it reports a finished phone login and finishes the
 * activity. Skip, the back arrow and the system back key all end the same way, without sending
 * anything.
 */
package lorriren.ui.feature.auth.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AccountManager;
import lorriren.ActivityHelper;
import lorriren.ConfirmResult;
import lorriren.util.PasswordUtils;
import lorriren.ApiRequest;
import lorriren.Navigator2;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import lorriren.R;
import lorriren.common.util.ToastUtils;
import lorriren.model.api.response.NResponse;
import lorriren.SceneRouter;
import lorriren.ui.data.ValidateResult;
import lorriren.ui.stage.Validation;
import lorriren.ui.feature.auth.scene.RegisterParams;

public class SetPasswordSceneView extends AbsActionSceneView {
    public static ChangeQuickRedirect patchRedirect;
    @BindView(R.id.password_edit)
    public EditText etPassword;
    @BindView(R.id.login_btn)
    public View tvLogin;
    @BindView(R.id.btn_skip)
    public TextView tvSkip;
    @BindView(R.id.content)
    public ScrollView scrollView;
    @BindView(R.id.back_btn)
    public ImageView backBtn;
    @BindView(R.id.password_show)
    ImageButton passwordShow;
    /**
     * Current show/hide state. togglePasswordVisibility reads it, so it must be set before that
     * call.
     */
    private boolean passwordVisible = false;
    /**
     * Kept so that onDetachedFromWindow can remove the listener from the same observer it was
     * added to.
     */
    private ViewGroup keyboardContainer;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    public SetPasswordSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10810, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10810, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10811, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10811, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            Activity activity = ActivityHelper.getActivity(getContext());
            // The current scene's params must be RegisterParams, or this cast throws. They are
            // captured once here and used by every later submit.
            RegisterParams params = (RegisterParams) SceneRouter.of(getContext()).current();
            this.tvLogin.setOnClickListener(view -> onSubmitClick(params, activity, view));
            this.tvSkip.setOnClickListener(view -> onSkipClick(activity, view));
            this.backBtn.setOnClickListener(view -> onBackClick(activity, view));
            // Flips passwordVisible, then applies the new state to the field and to the icon.
            this.passwordShow.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 10821, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 10821, new Class[]{View.class}, Void.TYPE);
                    } else if (SetPasswordSceneView.this.passwordVisible) {
                        SetPasswordSceneView.this.passwordVisible = false;
                        SetPasswordSceneView.this.togglePasswordVisibility();
                    } else {
                        SetPasswordSceneView.this.passwordVisible = true;
                        SetPasswordSceneView.this.togglePasswordVisibility();
                    }
                }
            });
            ViewGroup container = (ViewGroup) ActivityHelper.getActivity(getContext()).findViewById(android.R.id.content);
            this.keyboardContainer = container;
            // Runs on every layout pass of the window content, including when the keyboard opens
            // or closes.
            this.keyboardListener = () -> adjustScrollForKeyboard(container);
            container.getViewTreeObserver().addOnGlobalLayoutListener(this.keyboardListener);
            // Called after setOnClickListener, which makes a view clickable again. Calling it
            // earlier would leave the button clickable with an empty field.
            updateLoginButton();
            this.etPassword.addTextChangedListener(new TextWatcher() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (PatchProxy.isSupport(new Object[]{s}, this, patchRedirect, false, 10822, new Class[]{Editable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{s}, this, patchRedirect, false, 10822, new Class[]{Editable.class}, Void.TYPE);
                    } else {
                        // Re-checks the length on every edit, so the button state follows the
                        // text.
                        SetPasswordSceneView.this.updateLoginButton();
                    }
                }
            });
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Both fields are nulled after removal, so a repeated detach does nothing.
        if (this.keyboardContainer != null && this.keyboardListener != null) {
            this.keyboardContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this.keyboardListener);
            this.keyboardListener = null;
            this.keyboardContainer = null;
        }
        super.onDetachedFromWindow();
    }

    final void onSubmitClick(RegisterParams params, Activity activity, View ignoredView) {
        String pwd = this.etPassword.getText().toString();
        // The length check only enables the button; validatePassword decides validity. An invalid
        // password just shows its message and sends nothing.
        ValidateResult result = Validation.validatePassword(pwd);
        if (result.ok) {
            showLoading();
            // Only the digest of the password is sent. The request runs on the IO scheduler, while
            // both callbacks run on the main thread, where they can touch the loading view.
            ApiRequest.send(getContext(), 2, AccountManager.getInstance().createResetPasswordRequest(params.countryCode, params.phone, params.verifyCode, PasswordUtils.digest(pwd), 0)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> onResetSuccess(activity, response), this::onResetError);
        } else {
            ToastUtils.show(getContext(), result.errMsg);
        }
    }

    /**
     * The response content is not read: any emitted response counts as success and closes the
     * flow.
     */
    final void onResetSuccess(Activity activity, NResponse r) {
        hideLoading();
        Navigator2.onLoginFinished(activity, "phone");
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Only the loading indicator is removed. The user stays on this screen and can submit again.
     */
    final void onResetError(Throwable e) {
        hideLoading();
    }

    /**
     * activity comes from the context at attach time and may be null; the login is still reported
     * in that case.
     */
    static final void onSkipClick(Activity activity, View view) {
        Navigator2.onLoginFinished(activity, "phone");
        if (activity != null) {
            activity.finish();
        }
    }

    static final void onBackClick(Activity activity, View view) {
        Navigator2.onLoginFinished(activity, "phone");
        if (activity != null) {
            activity.finish();
        }
    }

    final void adjustScrollForKeyboard(ViewGroup content) {
        Rect r = new Rect();
        content.getWindowVisibleDisplayFrame(r);
        // Example: with a root height of 2000 px and a visible frame ending at r.bottom 1200, 800
        // px are hidden, which is more than 300, so the view scrolls. At r.bottom 1900 only 100 px
        // are hidden, and nothing happens.
        int screenHeight = contentView.getRootView().getHeight();
        // Treat the keyboard as shown when it hides more than 15% of the root view
        if (((double) (screenHeight - r.bottom)) > ((double) screenHeight) * 0.15d) {
            // The scroll target is the content height minus the measured height of the scroll
            // view's parent, plus the keyboard_bellow offset. A 1500 px child in a 1200 px parent
            // scrolls to 300 px plus that offset.
            this.scrollView.smoothScrollTo(0, (this.scrollView.getChildAt(0).getMeasuredHeight() - ((ViewGroup) this.scrollView.getParent()).getMeasuredHeight()) + getResources().getDimensionPixelOffset(R.dimen.keyboard_bellow));
        }
    }

    @Override
    public boolean onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10812, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10812, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Same exit as skip and the back arrow. Returning true tells the caller that the back
        // press was handled here.
        Navigator2.onLoginFinished(getContext(), "phone");
        Activity activity = ActivityHelper.getActivity(getContext());
        if (activity != null) {
            activity.finish();
        }
        return true;
    }

    private void updateLoginButton() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10813, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10813, new Class[0], Void.TYPE);
        } else if (this.etPassword.getText().length() < 8) {
            this.tvLogin.getBackground().setAlpha(128);
            this.tvLogin.setClickable(false);
        } else {
            this.tvLogin.getBackground().setAlpha(255);
            this.tvLogin.setClickable(true);
        }
    }

    private void togglePasswordVisibility() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10814, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10814, new Class[0], Void.TYPE);
            return;
        }
        // The cursor position is saved because swapping the transformation method can move it;
        // both branches restore it.
        int start = this.etPassword.getSelectionEnd();
        if (this.passwordVisible) {
            // HideReturnsTransformationMethod shows the plain characters, and the icon switches to
            // the unhide image.
            this.etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            this.passwordShow.setImageResource(R.drawable.ic_unhide);
            this.etPassword.setSelection(start);
            return;
        }
        this.etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        this.passwordShow.setImageResource(R.drawable.ic_hide);
        this.etPassword.setSelection(start);
    }
}
