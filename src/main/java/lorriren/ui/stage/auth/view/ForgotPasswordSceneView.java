/*
 * Forgot-password screen that takes a mobile number, asks the view model to send a verification
 * code, and moves to the reset-password step on success. The view model and all listeners are
 * created on attach. The country prefix comes from a shared bucket value or a default. While the
 * request runs, progress replaces the content; an error restores the content and shows a toast.
 */
package lorriren.ui.stage.auth.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.App;
import lorriren.ShareBucket;
import lorriren.ui.data.ValidateResult;
import lorriren.ui.stage.auth.vm.ForgotPasswordViewModel;
import lorriren.util.ErrorDisplay;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import solid.rx.EmptySubscriber;
import solid.util.PhoneUtils;
import solid.util.ToastUtils;

import tc.lorriren.R;

public final class ForgotPasswordSceneView extends AbsActionSceneView {
    ForgotPasswordViewModel vm;

    @Bind(R.id.back_btn)
    View backBtn;
    @Bind(R.id.request_code_btn)
    View requestCodeBtn;
    @Bind(R.id.tv_country)
    TextView tvCountry;
    @Bind(R.id.mobile_edit)
    EditText mobileEdit;

    public ForgotPasswordSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // In edit mode the view model and listeners are not created, so the layout preview only
        // renders the bound views.
        if (isInEditMode()) {
            return;
        }

        // A new view model is created on every attach, so attaching again replaces the previous
        // instance.
        vm = new ForgotPasswordViewModel(getContext());

        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                vm.goBack();
            }
        });


        //获取share_bucket上的share.region_code
        String region = (String) ((ShareBucket) App.getInstance().getBean("share_bucket")).getSticky("share.region_code");
        // TextUtils.isEmpty is true for both null and "", so either one falls back to the default
        // country code.
        if (!TextUtils.isEmpty(region)) {
            tvCountry.setText(region);
        } else {
            tvCountry.setText(PhoneUtils.getDefaultCountryCode());
        }

        tvCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               vm.gotoSelectCountry();
            }
        });

        requestCodeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final String mobile = mobileEdit.getText().toString().trim();
                ValidateResult result = vm.validate(mobile);
                // Invalid input shows the validator's message and stops before any progress is
                // shown or any request is made.
                if (!result.ok) {
                    ToastUtils.show(getContext(), result.errMsg);
                    return;
                }

                showProgress();
                // The country text is prepended with no separator, e.g. "+1" and "5550100" become
                // "+15550100".
                final String completeMobile = tvCountry.getText().toString() + mobile;
                // The request subscribes on the io scheduler and delivers results on the main
                // thread, where the view updates in the callbacks must run; the subscription is
                // passed to manage.
                manage(vm.requestCode(completeMobile)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EmptySubscriber<Object>(){
                            @Override
                            public void onError(Throwable e) {
                                showContent();
                                ToastUtils.show(getContext(), ErrorDisplay.getHumanString(e));
                            }

                            @Override
                            public void onCompleted() {
                                // Navigation happens on completion and carries the full number to
                                // the reset step; progress is not hidden here.
                                vm.gotoResetPassword(completeMobile);
                            }
                        }));
            }
        });
    }
}
