/*
 * Screen where a user who signed in through Weixin enters a mobile number to bind. On attach it
 * shows the Weixin avatar and name from the view model. It pre-fills the country code from a
 * sticky shared value, or the device default, and pre-fills the number from the device. Tapping
 * request-code validates the number, shows progress and asks the view model for a code for the
 * country code plus the number. On success it logs an analytics event and passes the number,
 * Weixin user and profile to the verify step.
 */
package lorriren.ui.stage.auth.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.App;
import lorriren.model.data.WeixinProfileToken;
import lorriren.model.data.WeixinUser;
import lorriren.ShareBucket;
import lorriren.AvatarLoader;
import lorriren.ui.data.ValidateResult;
import lorriren.ui.stage.auth.vm.WeixinBindMobileViewModel;
import lorriren.util.ErrorDisplay;
import lorriren.util.analytics.AnalyticKit;

import solid.rx.IgnoreErrorSubscriber;
import solid.util.PhoneUtils;
import solid.util.ToastUtils;

import tc.lorriren.R;

public final class WeixinBindMobileSceneView extends AbsActionSceneView {
    @Bind(R.id.back_btn)
    View backBtn;
    @Bind(R.id.request_code_btn)
    View requestCodeBtn;
    @Bind(R.id.tv_country)
    TextView tvCountry;
    @Bind(R.id.mobile_edit)
    EditText mobileEdit;
    @Bind(R.id.avatar)
    ImageView avatarView;
    @Bind(R.id.name)
    TextView nameView;

    /**
     * Created only outside edit mode; onAttachedToWindow returns early in edit mode, so the loader
     * is always set before it is used.
     */
    private AvatarLoader avatarLoader;
    WeixinBindMobileViewModel vm;

    public WeixinBindMobileSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must happen here, before onAttachedToWindow reads any of the annotated fields.
        ButterKnife.bind(this);
        if (!isInEditMode()) {
            avatarLoader = new AvatarLoader(getContext());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) {
            return;
        }
        // A fresh view model is created each time the view is attached.
        vm = new WeixinBindMobileViewModel(getContext());
        WeixinUser weixinUser = vm.getWeixinUser();
        avatarLoader.load(weixinUser, avatarView, 1);
        nameView.setText(weixinUser.name);

        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                vm.goBack();
            }
        });

        ShareBucket shareBucket = (ShareBucket) App.getInstance().getBean("share_bucket");
        // A null or empty sticky region falls through to the device's default country code.
        String region = (String) shareBucket.getSticky("share.region_code");
        if (!TextUtils.isEmpty(region)) {
            tvCountry.setText(region);
        } else {
            tvCountry.setText(PhoneUtils.getDefaultCountryCode());
        }
        tvCountry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                vm.gotoSelectCountry();
            }
        });

        // Each attach rewrites the field with the device number, replacing anything typed earlier.
        String autoNumber = PhoneUtils.getPhoneNumber(getContext());
        mobileEdit.setText(autoNumber);

        requestCodeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed value is both validated and sent, so surrounding spaces never reach
                // the request.
                String mobile = mobileEdit.getText().toString().trim();
                ValidateResult result = vm.validate(mobile);
                if (!result.ok) {
                    ToastUtils.show(getContext(), result.errMsg);
                    return;
                }
                // Progress is cleared only in onError; on success it stays up while the flow moves
                // on to verification.
                showProgress();

                // The country text and number are joined with no separator; for example "+1" and
                // "5551234" give "+15551234".
                final String completeMobile = tvCountry.getText().toString() + mobile;
                manage(vm.requestCode(completeMobile).subscribe(new IgnoreErrorSubscriber<WeixinProfileToken>() {
                    @Override
                    public void onError(Throwable e) {
                        showContent();
                        ToastUtils.show(getContext(), ErrorDisplay.getHumanString(e));
                    }

                    @Override
                    public void onNext(WeixinProfileToken s) {
                        AnalyticKit.mobileBindSubmit();
                        vm.gotoVerify(completeMobile, s.weixinUser, s.profile);
                    }
                }));
            }
        });
    }
}
