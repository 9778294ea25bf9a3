/*
 * Shows a profile and lets the user start a password reset. onCreate wires the presenter and
 * screen, shows whatever profile the presenter already holds, then asks the presenter to load one
 * and shows it on the main thread when it arrives. onResume shows the presenter's held profile
 * again, so returning from the reset flow refreshes the screen.
 */
package lorriren.activity;

import android.os.Bundle;
import android.view.View;

import lorriren.model.data.Profile;
import lorriren.ui.MvpActivity;
import lorriren.ui.convention.SessionUI;
import lorriren.ui.presenter.AccountSettingPresenter;
import lorriren.ui.screen.AccountSettingScreen;
import lorriren.util.NavUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import solid.rx.IgnoreErrorSubscriber;

import tc.lorriren.R;

public class AccountSettingActivity extends MvpActivity<AccountSettingPresenter, AccountSettingScreen>
        implements SessionUI {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        presenter = new AccountSettingPresenter();
        screen = new AccountSettingScreen(this);
        connect(screen.clickResetPasswordEvent, provideClickResetPasswordAction());

        // The held profile is shown at once, before the load below finishes, so the screen is not
        // blank while waiting.
        screen.setProfile(presenter.getProfile());
        loadProfile();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Profile profile = presenter.getProfile();
        if (profile != null) {
            screen.setProfile(profile);
        }
    }

    private void loadProfile() {
        // Results are moved to the main thread because setProfile touches views; only onNext is
        // overridden, so the screen changes solely when a profile arrives.
        presenter.loadProfile()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreErrorSubscriber<Profile>() {
                    @Override
                    public void onNext(Profile profile) {
                        screen.setProfile(profile);
                    }
                });
    }

    private Action1<? super View> provideClickResetPasswordAction() {
        return new Action1<View>() {
            @Override
            public void call(View view) {
                // This activity is not finished, so it stays underneath and onResume runs again on
                // return.
                NavUtils.gotoAuth(AccountSettingActivity.this, true);
            }
        };
    }
}
