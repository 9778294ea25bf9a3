/*
 * Login scene that wires its bound views to package-private listener classes, which read its
 * fields directly. Views are bound in onFinishInflate. Each attach then creates a LoginViewModel,
 * fetches the shared ShareBucket, restores the region code from the sticky value the listeners
 * store before leaving, and prefills the mobile number. It also registers a keyboard layout
 * listener on the activity content root, which detach removes.
 */
package lorriren.ui.stage.auth.view;

import android.content.Context;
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
import lorriren.ShareBucket;
import lorriren.ui.stage.auth.vm.LoginViewModel;

import solid.ui.flow.Stages;
import solid.util.PhoneUtils;

import tc.lorriren.R;

public final class LoginSceneView extends AbsActionSceneView {

    @Bind(R.id.back_btn)
    View backBtn;

    @Bind(R.id.login_btn)
    View loginBtn;

    @Bind(R.id.weixin_btn)
    View weixinLoginBtn;

    @Bind(R.id.password_edit)
    EditText passwordEdit;

    @Bind(R.id.tv_country)
    TextView tvCountry;

    @Bind(R.id.mobile_edit)
    EditText mobileEdit;

    @Bind(R.id.forgot_password_btn)
    View forgotPasswordBtn;

    @Bind(R.id.content)
    ScrollView scrollView;

    LoginViewModel vm;
    ShareBucket shareBucket;
    private ViewGroup layoutRoot;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public LoginSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding here ensures the fields are set before onAttachedToWindow attaches listeners to
        // them.
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // In the layout editor no model, bucket or listeners are created, so layoutListener stays
        // null and detach skips removal.
        if (isInEditMode()) {
            return;
        }

        vm = new LoginViewModel(getContext());
        shareBucket = (ShareBucket) App.getInstance().getBean("share_bucket");
        backBtn.setOnClickListener(new BackClickListener(this));
        shareBucket = (ShareBucket) App.getInstance().getBean("share_bucket");
        // An empty or missing sticky value falls back to PhoneUtils.getDefaultCountryCode.
        String countryCode = (String) shareBucket.getSticky("share.region_code");
        if (!TextUtils.isEmpty(countryCode)) {
            tvCountry.setText(countryCode);
        } else {
            tvCountry.setText(PhoneUtils.getDefaultCountryCode());
        }
        tvCountry.setOnClickListener(new CountryClickListener(this));
        // With a known mobile number the user only needs the password, so focus moves there.
        if (!TextUtils.isEmpty(vm.getInitialMobile())) {
            mobileEdit.setText(vm.getInitialMobile());
            passwordEdit.requestFocus();
        }
        loginBtn.setOnClickListener(new LoginClickListener(this));
        forgotPasswordBtn.setOnClickListener(new ForgotPasswordClickListener(this));
        weixinLoginBtn.setOnClickListener(new WeixinClickListener(this));
        // The listener goes on the activity content root rather than this view, since detection
        // needs the window's visible frame; the root is kept so detach can unregister from the
        // same observer.
        final ViewGroup root = (ViewGroup) ((Stages.getActivity(getContext())).findViewById(android.R.id.content));
        layoutRoot = root;
        layoutListener = new LayoutListener(this, root);
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The null check covers edit mode, where no listener was added.
        if (layoutListener != null) {
            layoutRoot.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
            layoutRoot = null;
        }
        super.onDetachedFromWindow();
    }
}
