/*
 * Runs QQ sign-in as a scene view. On first attach it listens for QQ authorization results from
 * LoginHelper and starts the action. Each non-null result's openid and access token are exchanged
 * for a LoginResponse through a second subscription. That response either completes login or leads
 * to phone binding, while a null result or a login error sends the user back. LoginHelper is
 * created in onFinishInflate, so inflation must finish before attach or activity results arrive.
 */
package lorriren.ui.feature.auth.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.BeanKeys;
import lorriren.ErrorActions;
import lorriren.LoginHelper;
import lorriren.R;
import lorriren.ServiceLocator;
import lorriren.ShareBucket;
import rx.Subscriber;
import lorriren.model.data.LoginResponse;
import lorriren.model.data.QQAuthResult;

public final class QQAuthSceneView extends AbsActionSceneView {
    /**
     * When PatchProxy.isSupport reports a replacement for a method, accessDispatch runs that
     * instead and the method returns at once; every guarded method below follows this pattern.
     */
    public static ChangeQuickRedirect patchRedirect;

    @BindView(R.id.back_btn)
    View backBtn;

    private LoginHelper loginHelper;
    /**
     * Set after the first attach, so a detach and reattach does not add the back listener, the
     * result subscription or a second startAction call.
     */
    private boolean authStarted = false;

    /**
     * Looked up once from ServiceLocator; the success branches of the login handler write the
     * login method and user type into it.
     */
    protected ShareBucket analyticsTracker;

    public QQAuthSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.analyticsTracker =
                (ShareBucket) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SHARE_BUCKET);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10681, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10681, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        ButterKnife.bind(this);

        // Both onAttachedToWindow and onActivityResult use this helper, so they depend on
        // inflation having finished first.
        loginHelper = new LoginHelper(getContext());
    }

    @Override
    public boolean onBackPressed() {
        // Always returns false, so this view never consumes a back press itself.
        return false;
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10683, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10683, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        // The isInEditMode check keeps this wiring out of the layout editor, where no real login
        // flow exists.
        if (!isInEditMode() && !authStarted) {
            backBtn.setOnClickListener(this::onBackClicked);
            // Errors on the QQ result stream go to the shared default error handler and do not
            // reach handleAuthResult.
            addSubscription(loginHelper.qqAuthResults().subscribe(this::handleAuthResult, ErrorActions.defaultErrorHandler()));
            startAction();
            authStarted = true;
        }
    }

    final void onBackClicked(View v) {
        loginHelper.goBack();
    }

    final void handleAuthResult(QQAuthResult authResult) {
        // A null result makes no login call and goes back instead.
        if (authResult != null) {
            addSubscription(loginHelper.loginWithQQ(authResult.openid, authResult.access_token).subscribe(new Subscriber() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onNext(Object o) {
                    handleLoginResponse((LoginResponse) o);
                }

                public void handleLoginResponse(LoginResponse loginResponse) {
                    if (PatchProxy.isSupport(new Object[]{loginResponse}, this, patchRedirect, false, 10687, new Class[]{LoginResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{loginResponse}, this, patchRedirect, false, 10687, new Class[]{LoginResponse.class}, Void.TYPE);
                        return;
                    }
                    // Result code 1 is the success branch. A null user, or a user with a non-empty
                    // mobile number, completes login. A user whose mobile is empty instead gets
                    // the response saved and phone binding requested with true. Any other code
                    // requests binding with false and saves nothing.
                    if (loginResponse.resultCode == 1) {
                        if (loginResponse.user == null || !TextUtils.isEmpty(loginResponse.user.mobile)) {
                            analyticsTracker.put("temp.analytic_login_method", "QQ");
                            analyticsTracker.put("temp.analytic_login_user_type", "oldUser");
                            loginHelper.completeLogin(loginResponse);
                        } else {
                            // The response is stored before binding is requested, so the saved
                            // login exists while the user binds a phone.
                            loginHelper.saveLoginResponse(loginResponse);
                            loginHelper.requestPhoneBinding(loginResponse.authToken, getContext().getString(R.string.auth_wechatLogin_confirmphonenum), true);
                            analyticsTracker.put("temp.analytic_login_method", "QQ");
                            analyticsTracker.put("temp.analytic_login_user_type", "oldUser");
                        }
                    } else loginHelper.requestPhoneBinding(loginResponse.authToken, getContext().getString(R.string.auth_wechatLogin_confirmphonenum), false);
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, 10688, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, 10688, new Class[]{Throwable.class}, Void.TYPE);
                        return;
                    }
                    // A failed login call is only logged, then the user is sent back.
                    e.printStackTrace();
                    loginHelper.goBack();
                }
            }));
        } else {
            loginHelper.goBack();
        }
    }

    /**
     * View's own result hook (android-all's View declares it as void, so the scene can't take the
     * boolean ActivityResultHandler form here).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 10684, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 10684, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // Passes every result to LoginHelper unchanged; this view does no filtering by request
        // code.
        loginHelper.onActivityResult(requestCode, resultCode, data);
    }
}
