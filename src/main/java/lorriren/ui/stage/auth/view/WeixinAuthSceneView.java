/*
 * Runs Weixin sign-in. On attach it sends an auth request through WeixinAuthViewModel and shows
 * progress. A result with errCode 0 is exchanged for a profile token, whose status chooses between
 * entering the app and binding a mobile number, and any failure shows a toast and goes back. If
 * onResume finds the view model expecting a response check, the scene goes back and sets finished,
 * so a later attach sends no second request.
 */
package lorriren.ui.stage.auth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.model.data.WeixinAuthResult;
import lorriren.model.data.WeixinProfileToken;
import lorriren.ui.stage.auth.vm.WeixinAuthViewModel;
import lorriren.util.rx.observable.ToastErrorSubscriber;

import rx.functions.Action1;

import solid.util.ToastUtils;

import tc.lorriren.R;

public final class WeixinAuthSceneView extends AbsActionSceneView {

    @Bind(R.id.back_btn)
    View backBtn;
    WeixinAuthViewModel vm;
    private boolean finished = false;

    public WeixinAuthSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        // The view model is created here rather than on attach, so onResume can consult it even
        // when the view has not been attached; onResume still guards against null.
        vm = new WeixinAuthViewModel(getContext());
    }

    public void onResume() {
        if (vm != null && vm.shouldCheckWeixinResponse()) {
            vm.goBack();
            finished = true;
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Once finished is set, re-attaching sets up nothing, so no second auth request goes out.
        if (isInEditMode() || finished)
            return;

        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                vm.goBack();
            }
        });

        vm.sendWeixinAuthRequest()
                .subscribe(new Action1<WeixinAuthResult>() {
                    @Override
                    public void call(WeixinAuthResult response) {
                        // The pending-check flag is cleared as soon as any result arrives, success
                        // or not.
                        vm.clearCheckWeixinResponse();
                        // Only errCode 0 counts as success; any other value shows the failure
                        // toast and goes back.
                        if (response.errCode == 0) {
                            vm.login(response.code)
                                    .subscribe(new ToastErrorSubscriber<WeixinProfileToken>(getContext()) {
                                                   @Override
                                                   public void onNext(WeixinProfileToken weixinProfileToken) {
                                                       // Status 1 enters the app directly; every other
                                                       // status passes weixinUser on to the bind-mobile
                                                       // step.
                                                       if (weixinProfileToken.status == 1) {
                                                           vm.exitAndEnterInit();
                                                       } else {
                                                           vm.gotoBindMobile(weixinProfileToken.weixinUser);
                                                       }
                                                   }

                                                   @Override
                                                   public void onError(Throwable e) {
                                                       // The parent subscriber handles the error first,
                                                       // then the scene backs out.
                                                       super.onError(e);
                                                       vm.goBack();
                                                   }
                                               }
                                    );

                        } else {
                            ToastUtils.show(getContext(), R.string.weixin_auth_fail);
                            vm.goBack();
                        }
                    }
                });

        // Progress is shown right after subscribing and stays up; nothing in this view switches
        // back to content.
        showProgress();
    }
}
