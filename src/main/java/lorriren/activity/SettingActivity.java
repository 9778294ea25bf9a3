/*
 * Builds the settings page: screen clicks and toggles are forwarded to the presenter, which
 * handles navigation, sync flags, update checks and logout. Sync switches are filled from the
 * presenter in onCreate and read again in onResume, along with the secret state, so values changed
 * while another screen was on top are shown on return. Turning sync off and logging out both wait
 * for a confirmation dialog, and an update check shows a progress dialog until the request
 * finishes.
 */
package lorriren.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import lorriren.ui.MvpActivity;
import lorriren.ui.convention.SessionUI;
import lorriren.ui.presenter.SettingPresenter;
import lorriren.ui.screen.SettingScreen;
import lorriren.util.rx.observable.ExDialogObservable;

import rx.functions.Action1;

import solid.rx.IgnoreErrorSubscriber;
import solid.util.ToastUtils;

import tc.lorriren.R;

public class SettingActivity extends MvpActivity<SettingPresenter, SettingScreen> implements SessionUI {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_setting);

        // Presenter and screen are built before wiring because the connect calls read event fields
        // straight from the screen.
        this.presenter = new SettingPresenter(this);
        this.screen = new SettingScreen(this);

        // Each handler reaches the presenter, some only after a confirmation dialog; the sync
        // handler alone writes back to the screen.
        this.connect(this.screen.clickAccountEvent, this.provideAccountAction());
        this.connect(this.screen.clickSecretSettingEvent, this.provideSecretSettingAction());
        this.connect(this.screen.clickDirSettingEvent, this.provideDirSettingAction());
        this.connect(this.screen.syncChangeEvent, this.provideSyncChangeAction());
        this.connect(this.screen.syncInMobileChangeEvent, this.provideSyncInMobileChangeAction());
        this.connect(this.screen.clickAboutEvent, this.provideClickAboutAction());
        this.connect(this.screen.checkUpdateEvent, this.provideCheckUpdateAction());
        this.connect(this.screen.clickLogoutEvent, this.provideClickLogoutAction());
        this.connect(this.screen.clickBackupDirEvent, this.provideClickBackupDirAction());

        // 初始值
        this.screen.setAppVersion(this.presenter.getVersion());
        this.screen.setIsSyncEnable(this.presenter.isSyncEnable());
        this.screen.setIsSyncInMobileEnable(this.presenter.isSyncInMobileEnable());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading here keeps the switches and secret state in step with values changed on
        // screens opened from this one.
        this.screen.setIsSyncEnable(this.presenter.isSyncEnable());
        this.screen.setIsSyncInMobileEnable(this.presenter.isSyncInMobileEnable());
        this.screen.refreshSecretState();
    }

    /**
     * Navigation handlers ignore the clicked view and only ask the presenter to open the matching
     * page.
     */
    private Action1<? super View> provideAccountAction() {

        return new Action1<View>() {
            @Override
            public void call(View v) {
                SettingActivity.this.presenter.gotoAccount();
            }
        };
    }

    private Action1<? super View> provideSecretSettingAction() {

        return new Action1<View>() {
            @Override
            public void call(View v) {
                SettingActivity.this.presenter.gotoSecretSetting();
            }
        };
    }

    private Action1<? super View> provideDirSettingAction() {

        return new Action1<View>() {
            @Override
            public void call(View v) {
                SettingActivity.this.presenter.gotoDirSetting();
            }
        };
    }

    /**
     * The mobile-sync switch takes effect at once, with no confirmation.
     */
    private Action1<? super Boolean> provideSyncInMobileChangeAction() {

        return new Action1<Boolean>() {
            @Override
            public void call(Boolean checked) {
                SettingActivity.this.presenter.setSyncInMobileEnable(checked);
            }
        };
    }

    private Action1<? super Boolean> provideSyncChangeAction() {

        return new Action1<Boolean>() {
            @Override
            public void call(Boolean checked) {
                // Turning sync off waits for confirmation: on yes the presenter disables it, on no
                // the switch is set back to on so it matches the stored value, which is left
                // unchanged. Turning it on applies immediately.
                if (!checked) {
                    ExDialogObservable.confirmDisableSync(SettingActivity.this).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean confirm) {
                            if (confirm) {
                                SettingActivity.this.presenter.setSyncEnable(false);
                            } else {
                                SettingActivity.this.screen.setIsSyncEnable(true);
                            }
                        }
                    });
                } else {
                    SettingActivity.this.presenter.setSyncEnable(true);
                }
            }
        };
    }

    private Action1<? super View> provideClickAboutAction() {

        return new Action1<View>() {
            @Override
            public void call(View view) {
                SettingActivity.this.presenter.gotoAbout();
            }
        };
    }

    private Action1<? super View> provideCheckUpdateAction() {

        return new Action1<View>() {
            @Override
            public void call(View view) {
                // The progress dialog stays up until the request completes or fails; both paths
                // dismiss it.
                final ProgressDialog dialog = new ProgressDialog(SettingActivity.this);
                dialog.setMessage(SettingActivity.this.getString(R.string.checking_update));
                dialog.show();

                SettingActivity.this.presenter.checkUpdate()
                        .subscribe(new IgnoreErrorSubscriber<Boolean>() {
                            @Override
                            public void onNext(Boolean found) {
                                // Only a false result gives feedback here, a no-update toast; a
                                // true result shows nothing from this handler.
                                if (!found) {
                                    ToastUtils.show(SettingActivity.this, R.string.no_update);
                                }
                            }

                            @Override
                            public void onCompleted() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // This override replaces the subscriber's error handling, so a
                                // failed check only closes the dialog and shows no message.
                                dialog.dismiss();
                            }
                        });
            }
        };
    }

    private Action1<? super View> provideClickLogoutAction() {

        return new Action1<View>() {
            @Override
            public void call(View view) {
                ExDialogObservable.logout(SettingActivity.this)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean confirm) {
                                // presenter.logout runs only on a true answer; declining does
                                // nothing.
                                if (confirm) SettingActivity.this.presenter.logout();
                            }
                        });
            }
        };
    }

    private Action1<? super View> provideClickBackupDirAction() {

        return new Action1<View>() {
            @Override
            public void call(View view) {
                SettingActivity.this.presenter.gotoBackupDir();
            }
        };
    }

}
