/*
 * Mobile registration form. On attach it creates the view model, fills the country code from a
 * sticky shared value or the device default, pre-fills the mobile number, and wires the back,
 * country picker and register buttons. Register validates name, mobile and password, puts the
 * shown country code in front of the mobile, requests an SMS code, and on success moves to the
 * code screen with all three values. A global layout listener on the activity content scrolls the
 * form when the soft keyboard covers enough of the screen; detach removes it.
 */
package lorriren.ui.stage.auth.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.App;
import lorriren.model.error.EPServerError;
import lorriren.ShareBucket;
import lorriren.ui.data.ValidateResult;
import lorriren.ui.stage.auth.vm.RegisterViewModel;
import lorriren.util.ErrorDisplay;
import lorriren.util.analytics.AnalyticKit;
import lorriren.util.rx.observable.ExDialogObservable;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import solid.rx.IgnoreErrorSubscriber;
import solid.ui.flow.Stages;
import solid.util.PhoneUtils;
import solid.util.StringUtils;
import solid.util.ToastUtils;

import tc.lorriren.R;

public class RegisterSceneView extends AbsActionSceneView{

    RegisterViewModel vm;
    /**
     * The root the layout listener was added to, kept so that detach removes the listener from the
     * same observer.
     */
    private ViewGroup layoutRoot;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    @Bind(R.id.register_btn)
    View registerBtn;

    @Bind(R.id.name_edit)
    EditText nameEdit;

    @Bind(R.id.password_edit)
    EditText passwordEdit;

    @Bind(R.id.tv_country)
    TextView tvCountry;


    @Bind(R.id.mobile_edit)
    EditText mobileEdit;

    @Bind(R.id.back_btn)
    View backBtn;

    @Bind(R.id.content)
    ScrollView scrollView;

    public RegisterSceneView(Context context, AttributeSet attrs) {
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
        if (!isInEditMode()) {
            vm  = new RegisterViewModel(getContext());
            backBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideSoftKeyboard();
                        vm.goBack();
                    }
                }
            );

            // A region code held in the shared bucket takes precedence; an empty or missing value
            // falls back to PhoneUtils' default.
            ShareBucket shareBucket = (ShareBucket) App.getInstance().getBean("share_bucket");
            String countryCode = (String) shareBucket.getSticky("share.region_code");
            if (!TextUtils.isEmpty(countryCode)) {
                tvCountry.setText(countryCode);
            } else {
                tvCountry.setText(PhoneUtils.getDefaultCountryCode());
            }

            tvCountry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vm.gotoSelectCountry();
                }
            });

            // Pre-filled from the device number, but overwritten further down when the view model
            // already holds a mobile.
            mobileEdit.setText(PhoneUtils.getPhoneNumber(getContext()));
            registerBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String mobile = mobileEdit.getText().toString().trim();
                    final String password = passwordEdit.getText().toString().trim();
                    final String name = nameEdit.getText().toString().trim();
                    // Validation runs on the trimmed values, and the mobile checked here has no
                    // country code yet; the code is added only for the request.
                    ValidateResult result = vm.validate(name, mobile, password);
                    if (result.ok) {

                        showProgress();

                        // The text of tvCountry goes in front with no separator, so "44" and
                        // "7700900123" become "447700900123".
                        String mobileWithCountryCode = tvCountry.getText().toString() + mobile;

                        final String finalMobileWithCountryCode = mobileWithCountryCode;
                        manage(vm.requestRegisterCode(mobileWithCountryCode)
                                .subscribe(new IgnoreErrorSubscriber<Void>() {
                                    @Override
                                    public void onNext(Void aVoid) {
                                        AnalyticKit.mobileRegisterSubmit();
                                        vm.gotoRegisterCode(name, finalMobileWithCountryCode, password);
                                    }

                                    @Override
                                    public void onError(Throwable t) {
                                        showContent();
                                        // Only an EPServerError with code 20103 opens the exist
                                        // dialog; every other failure is shown as a toast.
                                        if (t instanceof EPServerError && ((EPServerError)t).getCode() == 20103) {
                                            showExistDialog();
                                        } else {
                                            ToastUtils.show(getContext(), ErrorDisplay.getHumanString(t));
                                        }
                                    }
                                }));
                    } else {
                        ToastUtils.show(getContext(), result.errMsg);
                    }
                }
            });

            final ViewGroup group = (ViewGroup) Stages.getActivity(getContext()).findViewById(android.R.id.content);
            layoutRoot = group;
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();

                    group.getWindowVisibleDisplayFrame(r);
                    int screenHeight = contentView.getRootView().getHeight();
                    // The keyboard height is taken as the part of the root height below the bottom
                    // of the visible frame. With a root of 2000 px and a visible bottom of 1200,
                    // this gives 800, above the 300 px threshold (15%), so the form scrolls.
                    int keypadHeight = screenHeight - r.bottom;

                    if (keypadHeight > screenHeight * 0.15) {
                        // The target is half the scroll range. Content 1600 high inside a parent
                        // 1000 high gives end 600 and a scroll to 300.
                        int end = (scrollView.getChildAt(0).getMeasuredHeight()) - (((ViewGroup)scrollView.getParent()).getMeasuredHeight());
                        scrollView.smoothScrollTo(0, end >> 1);
                    }
                }
            };
            group.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

            // Runs after the device-number pre-fill above, so a mobile held by the view model
            // wins.
            if (!StringUtils.isEmpty(vm.mobile)) {
                mobileEdit.setText(vm.mobile);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The null check covers a detach where the listener was never added, as in edit mode.
        if (layoutListener != null) {
            layoutRoot.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
            layoutRoot = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Only a true result from the dialog goes on to login, passing the mobile as typed, without
     * the country code or trimming.
     */
    final void showExistDialog() {
        ExDialogObservable.userExistDialog(getContext())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean){
                            String mobile = mobileEdit.getText().toString();
                            vm.gotoLogin(mobile);
                        }
                    }
                });
    }

}
