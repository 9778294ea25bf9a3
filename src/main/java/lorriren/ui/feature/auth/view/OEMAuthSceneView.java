/*
 * Runs a one-shot OEM authorization and login scene. On first attach the view wires its back
 * button, starts AuthPresenter.authorize and starts the scene. The authorization result goes to
 * onResult. On success, onResult exchanges the returned message for a UserInfo through
 * presenter.login and hands it to presenter.onLoginSuccess. Each failure path shows a toast and
 * calls presenter.cancel(), the same call the back button makes. The presenter is created in
 * onFinishInflate, so it exists before onAttachedToWindow uses it.
 */
package lorriren.ui.feature.auth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import solid.rx.EmptySubscriber;
import lorriren.ErrorMessages;
import lorriren.ui.presenter.AuthPresenter;
import lorriren.ToastHelper;
import lorriren.SimpleSubscriber2;
import lorriren.model.data.AuthResult;
import lorriren.model.data.UserInfo;

public final class OEMAuthSceneView extends AbsActionSceneView {
    public static ChangeQuickRedirect changeQuickRedirect;

    private AuthPresenter presenter;
    Context context;

    @BindView(R.id.back_btn)
    View backBtn;

    /**
     * Makes authorization start once per view instance, even if the view is detached and attached
     * again.
     */
    private boolean initialized = false;

    public OEMAuthSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onFinishInflate() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10577, new Class[0], Void.TYPE)) {
            super.onFinishInflate();
            ButterKnife.bind(this);
            presenter = new AuthPresenter(getContext());
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10577, new Class[0], Void.TYPE);
        }
    }

    @Override
    public boolean canHandleBack() {
        // Always false, so this scene does not consume back presses; the back button instead calls
        // presenter.cancel().
        return false;
    }

    /**
     * Does nothing, so a reset leaves this scene's state, including initialized, as it is.
     */
    public void reset() {
    }

    @Override
    public void onAttachedToWindow() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10578, new Class[0], Void.TYPE)) {
            super.onAttachedToWindow();
            // Edit mode is skipped so that layout previews never start authorization.
            if (!isInEditMode() && !initialized) {
                initialized = true;
                backBtn.setOnClickListener(v -> onBackClick(v));
                // Subscribes with an onNext handler only, and the result lands in onResult.
                presenter.authorize(context).subscribe(this::onResult);
                startScene();
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10578, new Class[0], Void.TYPE);
        }
    }

    final void onBackClick(View v) {
        presenter.cancel();
    }

    // A zero code means authorization succeeded and the message carries the login token
    final void onResult(AuthResult result) {
        if (result.code == 0) {
            // Login runs as a second request after authorization; only onNext and onError do work,
            // and onCompleted is empty.
            presenter.login(result.message).subscribe(new SimpleSubscriber2<UserInfo>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onNext(UserInfo userInfo) {
                    if (PatchProxy.isSupport(new Object[]{userInfo}, this, changeQuickRedirect, false, 10581, new Class[]{UserInfo.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{userInfo}, this, changeQuickRedirect, false, 10581, new Class[]{UserInfo.class}, Void.TYPE);
                    } else {
                        presenter.onLoginSuccess(userInfo);
                    }
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 10582, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 10582, new Class[]{Throwable.class}, Void.TYPE);
                        return;
                    }
                    // The error is printed, turned into a user message by ErrorMessages and shown,
                    // and then the flow is cancelled as in the non-zero branch.
                    e.printStackTrace();
                    ToastHelper.show(getContext(), ErrorMessages.format(getContext(), e)).subscribe(new EmptySubscriber());
                    presenter.cancel();
                }
            });
        } else {
            // For a non-zero code the message is shown to the user as it is; EmptySubscriber
            // discards whatever the toast stream emits.
            ToastHelper.show(getContext(), result.message).subscribe(new EmptySubscriber());
            presenter.cancel();
        }
    }
}
