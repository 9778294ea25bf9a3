package lorriren.ui.feature.auth.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.ShareBucket;
import lorriren.ui.data.ValidateResult;
import lorriren.presentation.ServiceLocator;
import lorriren.ErrorMessages;
import lorriren.ui.feature.auth.presenter.ForgotPasswordPresenter;
import lorriren.ToastHelper;
import solid.rx.SimpleSubscriber;

/**
 * Scene that asks for a mobile number and requests a password reset code for it.
 */
public final class ForgotPasswordSceneView extends AbsActionSceneView {
    private ForgotPasswordPresenter presenter;

    public ForgotPasswordSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @BindView(R.id.back_btn) View backBtn;
    @BindView(R.id.tv_country) TextView tvCountry;
    @BindView(R.id.mobile_edit) EditText mobileEdit;
    @BindView(R.id.request_code_btn) View requestCodeBtn;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped in the layout editor, where no presenter or stored preferences exist. A new
        // presenter is created on every attach.
        if (!isInEditMode()) {
            presenter = new ForgotPasswordPresenter(getContext());
            backBtn.setOnClickListener(this::onBackClick);
            String defaultRegionCode = (String)((ShareBucket) ServiceLocator.getInstance().getService("share_bucket")).get("share.region_code");
            // An empty or missing stored region code falls back to "+86".
            if(!TextUtils.isEmpty(defaultRegionCode)) {
                tvCountry.setText(defaultRegionCode);
            } else {
                tvCountry.setText("+86");
            }
            tvCountry.setOnClickListener(this::onCountryClick);
            requestCodeBtn.setOnClickListener(this::onRequestCodeClick);
        }
    }

    void onBackClick(View view) {
        hideKeyboard();
        presenter.goBack();
    }

    void onCountryClick(View view) {
        presenter.chooseCountry();
    }

    void onRequestCodeClick(View view) {
        // Surrounding spaces are trimmed before validation, so " 123 " is checked and sent as
        // "123".
        String mobile = mobileEdit.getText().toString().trim();
        ValidateResult result = this.presenter.validateMobile(mobile);
        if (!result.ok) {
            ToastHelper.showAlert(getContext(), result.errMsg).subscribe(new SimpleSubscriber<>());
        } else {
            showProgress();
            // The prefix text and the number are joined with no separator. For example, "+86" and
            // "1234567" give "+861234567".
            final String fullNumber = tvCountry.getText().toString() + mobile;
            this.addSceneSubscription(this.presenter.requestCode(fullNumber).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber<Object>() {
                @Override
                public void onError(Throwable e) {
                    ForgotPasswordSceneView.this.hideProgress();
                    ToastHelper.showAlert(getContext(), ErrorMessages.getMessage(getContext(), e)).subscribe(new SimpleSubscriber<>());
                }

                @Override
                public void onCompleted() {
                    // goToVerify receives the bare prefix text and also the joined number.
                    presenter.goToVerify(tvCountry.getText().toString(), fullNumber);
                }
            }));
        }
    }
}
