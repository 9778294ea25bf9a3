/*
 * Runs the account security screen, which shows the user's mobile number and has two rows: one
 * opens a web page for changing the number and the other opens the reset password screen. The
 * constructor creates an AccountModel that both display paths read. onViewCreated binds the views,
 * attaches the row listeners and starts loadUser, whose result goes to showMobile. onResume shows
 * whatever accountModel.getUser returns. Because showMobile skips null, a missing user leaves the
 * text as it was.
 */
package lorriren.ui.controller;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import rx.android.schedulers.AndroidSchedulers;

import lorriren.R;
import lorriren.model.data.UserInfo;
import lorriren.presentation.BaseController;
import lorriren.presentation.ControllerContext;
import lorriren.presentation.presenter.AccountModel;

import solid.e.b_2;

public class AccountSettingController extends BaseController {

    @Bind(R.id.mobile_item)
    View mobileItem;
    @Bind(R.id.tv_mobile)
    TextView tvMobile;
    @Bind(R.id.reset_password_item)
    View resetPasswordItem;

    private AccountModel accountModel;

    public AccountSettingController(ControllerContext context) {
        super(context);
        accountModel = new AccountModel();
    }

    @Override
    public int getLayoutId(Uri uri, Bundle extra, Bundle arg) {
        return R.layout.controller_account_setting;
    }

    @Override
    public void onViewCreated(View view) {
        // Binding must come first, because the listeners below and showMobile use the bound
        // fields.
        ButterKnife.bind(this, view);
        getControllerContext().setTitle(R.string.setting_account_security);
        mobileItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getControllerContext().getNavigator().openWebView(Uri.parse("https://app.example/api/web/webviews/account?type=reset-phone"), true);
            }
        });
        resetPasswordItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getControllerContext().getNavigator().openResetPassword();
            }
        });
        loadAccountInfo();
    }

    @Override
    public void onResume() {
        showMobile(accountModel.getUser());
    }

    private void loadAccountInfo() {
        accountModel.loadUser()
                .observeOn(AndroidSchedulers.mainThread())
                .b(new b_2<UserInfo>() {
                    @Override
                    public void a(UserInfo userInfo) {
                        showMobile(userInfo);
                    }
                });
    }

    /**
     * A null userInfo is ignored, so tvMobile keeps its current text instead of being cleared.
     */
    private void showMobile(UserInfo userInfo) {
        if (userInfo != null) {
            tvMobile.setText(userInfo.getMobile());
        }
    }
}
