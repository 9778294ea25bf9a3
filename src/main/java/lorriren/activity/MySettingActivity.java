/*
 * Edits the user's profile settings (avatar, name and gender), each through a dialog chain that
 * feeds the chosen value into a presenter update. onCreate creates the presenter and screen,
 * connects the three screen events, shows the presenter's current profile at once and then
 * requests a fresh one through loadProfile. Each update runs under a ProgressDialogSubscriber set
 * up with success and failure messages. On completion the screen is refilled from
 * presenter.getProfile(), so the displayed values come from the presenter rather than from the
 * update results. onResume reapplies that profile whenever it is non-null.
 */
package lorriren.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import lorriren.model.data.Profile;
import lorriren.ui.MvpActivity;
import lorriren.ui.convention.SessionUI;
import lorriren.ui.presenter.MySettingPresenter;
import lorriren.ui.screen.MySettingScreen;
import lorriren.util.rx.observable.ExDialogObservable;
import lorriren.util.rx.observable.ProgressDialogSubscriber;

import java.io.File;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

import solid.rx.IgnoreErrorSubscriber;

import tc.lorriren.R;

public class MySettingActivity extends MvpActivity<MySettingPresenter, MySettingScreen> implements SessionUI {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setting);

        presenter = new MySettingPresenter();
        screen = new MySettingScreen(this);

        connect(screen.clickAvatarEvent, provideClickAvatarAction());
        connect(screen.modifyNameEvent, provideModifyNameAction());
        connect(screen.modifySexEvent, provideModifySexAction());


        // Fills the screen from the presenter's current profile before the loadProfile request
        // returns; loadProfile replaces it when a response arrives.
        screen.setProfile(presenter.getProfile());
        loadProfile();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on each resume so changes made while this activity was in the background show
        // up; a null profile leaves the screen as it is.
        Profile profile = presenter.getProfile();
        if (profile != null) {
            screen.setProfile(profile);
        }
    }

    private Action1<? super View> provideClickAvatarAction() {
        return new Action1<View>() {
            @Override
            public void call(View v) {
                // The avatar dialog emits a File, and only then is a progress dialog created and
                // shown and the upload started.
                ExDialogObservable.uploadAvatarDialog(MySettingActivity.this)
                        .subscribe(new IgnoreErrorSubscriber<File>() {
                            @Override
                            public void onNext(File file) {
                                final ProgressDialog dialog = new ProgressDialog(MySettingActivity.this);
                                dialog.show();
                                // The ProgressDialogSubscriber receives the same dialog that was
                                // just shown, plus the message resources for success and failure.
                                presenter.uploadAvatar(file)
                                        .subscribe(new ProgressDialogSubscriber(MySettingActivity.this, dialog)
                                                .success(R.string.modify_success)
                                                .fail(R.string.modify_fail)
                                                .complete(new Action0() {
                                                    @Override
                                                    public void call() {
                                                        // Refreshes from the presenter rather than from the
                                                        // upload result, so the view shows whatever profile
                                                        // the presenter holds after the upload.
                                                        screen.setProfile(presenter.getProfile());
                                                    }
                                                }));
                            }
                        });
            }
        };
    }

    private Action1<? super String> provideModifyNameAction() {
        return new Action1<String>() {
            @Override
            public void call(String name) {
                // Created here but shown only inside flatMap, so it appears only after the name
                // dialog, which receives the current name, emits a value.
                final ProgressDialog dialog = new ProgressDialog(MySettingActivity.this);

                ExDialogObservable.modifyNameDialog(MySettingActivity.this, name)
                        .flatMap(new Func1<String, Observable<String>>() {
                            @Override
                            public Observable<String> call(String name) {
                                dialog.show();
                                // flatMap turns each entered name into the presenter's update
                                // observable, so the subscriber below sees the outcome of the
                                // update, not of the dialog.
                                return presenter.modifyName(name);
                            }
                        })
                        .subscribe(new ProgressDialogSubscriber(MySettingActivity.this, dialog)
                                .success(R.string.modify_success)
                                .fail(R.string.modify_fail)
                                .complete(new Action0() {
                                    @Override
                                    public void call() {
                                        screen.setProfile(presenter.getProfile());
                                    }
                                }));
            }
        };
    }

    private Action1<? super String> provideModifySexAction() {
        return new Action1<String>() {
            @Override
            public void call(String gender) {
                final ProgressDialog dialog = new ProgressDialog(MySettingActivity.this);
                // The gender dialog emits an Integer that is passed unchanged to modifyGender; the
                // progress dialog is shown the same way as for the name.
                ExDialogObservable.modifyGenderDialog(MySettingActivity.this)
                        .flatMap(new Func1<Integer, Observable<Integer>>() {
                            @Override
                            public Observable<Integer> call(Integer integer) {
                                dialog.show();
                                return presenter.modifyGender(integer);
                            }
                        })
                        .subscribe(new ProgressDialogSubscriber(MySettingActivity.this, dialog)
                                .success(R.string.modify_success)
                                .fail(R.string.modify_fail)
                                .complete(new Action0() {
                                    @Override
                                    public void call() {
                                        screen.setProfile(presenter.getProfile());
                                    }
                                }));
            }
        };
    }

    private void loadProfile() {
        // No subscribeOn or observeOn is applied here, so delivery follows the threading of
        // presenter.loadProfile().
        presenter.loadProfile()
                .subscribe(new IgnoreErrorSubscriber<Profile>() {
                    @Override
                    public void onNext(Profile profile) {
                        screen.setProfile(profile);
                    }
                });
    }


}
