/*
 * Runs the personal-info settings page. In onCreate it builds the model, the MySettingScreen and a
 * MySettingPresenter, then subscribes handlers to the screen's click subjects. Some handlers open
 * a dialog chain that writes a change through MySettingModel while a progress dialog is up. Others
 * only record analytics or navigate. The callbacks those chains end in rebind the screen from
 * presenter.getProfile() rather than from the value the dialog produced, and onResume rebinds
 * again each time the page returns. Several methods first check the Robust patch redirect and
 * dispatch to it instead of running their body.
 */
package lorriren.ui.feature.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;
import lorriren.Analytics2;
import lorriren.DialogHelper;
import lorriren.ErrorHandler;
import lorriren.ActivitySubscriber;
import rx.functions.Func1;
import lorriren.Navigator2;
import rx.Observable;
import lorriren.ServiceLocator2;
import lorriren.SimpleSubscriber2;
import lorriren.ui.presenter.MySettingPresenter;
import lorriren.common.util.DialogUtils;
import lorriren.model.data.UserInfo;
import lorriren.presentation.module.service.GioneeAccountService;
import lorriren.presentation.ui.BaseActivity2;
import lorriren.ui.widget.tint.TintUtils;

import java.io.File;

public class MySettingActivity extends BaseActivity2<MySettingModel, MySettingScreen> {
    /**
     * Robust patch hook for this class; when it supports a method, that method's body is replaced
     * by the dispatched call.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Created in onCreate before any click handler is connected, so every handler can read it.
     */
    private MySettingPresenter presenter;

    @Override
    public void onCreate(Bundle icicle) {
        if (PatchProxy.isSupport(new Object[]{icicle}, this, patchRedirect, false, 14520, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{icicle}, this, patchRedirect, false, 14520, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(icicle);
            this.setContentView(lorriren.R.layout.activity_my_setting);
            this.sessionModel = new MySettingModel();
            // The screen constructor binds views from the window's decor view, so it must run
            // after setContentView has inflated the layout.
            this.screen = new MySettingScreen(this);
            this.presenter = new MySettingPresenter();
            this.setToolbar(true, lorriren.R.string.settings_section_personalInfo_title);
            // Each connect pairs a PublishSubject on the screen with its handler; the name and sex
            // subjects carry the text currently shown in their rows, not a stored value.
            this.connect(((MySettingScreen)this.screen).avatarClicks, this.avatarClickAction());
            this.connect(((MySettingScreen)this.screen).nameClicks, this.nameClickAction());
            this.connect(((MySettingScreen)this.screen).sexClicks, this.sexClickAction());
            // The logout subject is fed by the exit row, which the screen hides when it is built.
            this.connect(((MySettingScreen)this.screen).logoutClicks, v -> this.logout(v));
            // The exit subject is fed by the account-security row, so this click opens account
            // security rather than logging out.
            this.connect(((MySettingScreen)this.screen).exitClicks, v -> this.onLogoutConfirmed(v));
            ((MySettingScreen)this.screen).bindUser(this.presenter.getProfile());
            // The current profile is shown first, then loadUserInfo rebinds with each profile the
            // load emits.
            this.loadUserInfo();
        }
    }

    /**
     * Reached only through logoutClicks; it calls logout with this activity on the
     * GioneeAccountService instance that ServiceLocator2.a returns for that class.
     */
    final void logout(Void v) {
        Analytics2.c("quitLogin", new Object[0]);
        ServiceLocator2.a(GioneeAccountService.class).logout(this);
    }

    /**
     * The argument is the null that the exit subject emits, and it is ignored.
     */
    final void onLogoutConfirmed(Void t) {
        this.openAccountSecurity();
    }

    private void openAccountSecurity() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14521, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14521, new Class[0], Void.TYPE);
        } else {
            Navigator2.u(this);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14522, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14522, new Class[0], Void.TYPE);
        } else {
            super.onResume();
            // The null check keeps a missing profile away from bindUser, which reads the name and
            // gender without checking.
            UserInfo userInfo = this.presenter.getProfile();
            if (userInfo != null) {
                ((MySettingScreen)this.screen).bindUser(userInfo);
            }

        }
    }

    /**
     * If a patch supports this method, the action it returns is used in place of the lambda below.
     */
    private Action1<? super View> avatarClickAction() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14523, new Class[0], Action1.class) ? (Action1)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14523, new Class[0], Action1.class) : view -> this.onModifyPortrait(view);
    }

    /**
     * The clicked view is not used past this point.
     */
    final void onModifyPortrait(View view) {
        Analytics2.c("modifyPortrait", new Object[0]);
        // The picked file goes to the model while a progress dialog is up. A callback attached to
        // the model's observable dismisses the dialog, success rebinds through onAvatarUploaded,
        // and errors go to ActivitySubscriber.
        DialogHelper.p((Context) this).c(new Func1<File, Observable<File>>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public Observable<File> call(File file) {
                return this.uploadAvatar(file);
            }

            public Observable<File> uploadAvatar(File file) {
                if (PatchProxy.isSupport(new Object[]{file}, this, patchRedirect, false, 14537, new Class[]{File.class}, Observable.class)) {
                    return (Observable)PatchProxy.accessDispatch(new Object[]{file}, this, patchRedirect, false, 14537, new Class[]{File.class}, Observable.class);
                } else {
                    // A new dialog is made for each upload and captured by both dismissal paths
                    // below.
                    final ProgressDialog progressDialog = new ProgressDialog(MySettingActivity.this);
                    DialogUtils.a(MySettingActivity.this, progressDialog);
                    TintUtils.a(progressDialog);
                    // The same progressDialog is closed on two paths: by the Action1 below and, if
                    // the observable errors, by doOnError.
                    return ((MySettingModel)MySettingActivity.this.sessionModel).a(file).c(new Action1<File>() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void call(File uri) {
                            this.dismissDialog(uri);
                        }

                        public void dismissDialog(File uri) {
                            if (PatchProxy.isSupport(new Object[]{uri}, this, patchRedirect, false, 14538, new Class[]{File.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{uri}, this, patchRedirect, false, 14538, new Class[]{File.class}, Void.TYPE);
                            } else {
                                DialogUtils.a(progressDialog);
                            }
                        }
                    }).doOnError(error -> DialogUtils.a(progressDialog));
                }
            }
        }).a(file -> this.onAvatarUploaded(file), new ActivitySubscriber(this));
    }

    /**
     * The uploaded file is ignored and the avatar redraws from the presenter's profile; the screen
     * check covers a result that arrives while screen is null.
     */
    final void onAvatarUploaded(File uri) {
        if (this.screen != null) {
            ((MySettingScreen)this.screen).bindUser(this.presenter.getProfile());
        }

    }

    private Action1<? super String> nameClickAction() {
        // Each emitted string is the nickname text currently shown on the screen.
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14524, new Class[0], Action1.class) ? (Action1)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14524, new Class[0], Action1.class) : nickName -> this.onNickNameClicked(nickName);
    }

    /**
     * The ProgressDialog is created here but shown only once updateNickName runs. The same
     * instance goes to the ErrorHandler, together with the modified and not-modified toast strings
     * and onUserInfoChanged as its callback.
     */
    final void onNickNameClicked(String nickName) {
        Analytics2.c("clickNickName", new Object[0]);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        DialogHelper.a(this, nickName).c(name -> this.updateNickName(progressDialog, name)).b((new ErrorHandler(this, progressDialog)).a(lorriren.R.string.streams_toast_didModify).b(lorriren.R.string.streams_toast_didNotModify_title).a(() -> this.onUserInfoChanged()));
    }

    /**
     * Shows the dialog before the model update starts and returns the model's observable
     * unchanged.
     */
    final Observable updateNickName(ProgressDialog progressDialog, String nickName) {
        progressDialog.show();
        TintUtils.a(progressDialog);
        return ((MySettingModel)this.sessionModel).a(nickName);
    }

    final void onUserInfoChanged() {
        ((MySettingScreen)this.screen).bindUser(this.presenter.getProfile());
    }

    private Action1<? super String> sexClickAction() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14525, new Class[0], Action1.class) ? (Action1)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14525, new Class[0], Action1.class) : sexType -> this.onSexChanged(sexType);
    }

    /**
     * Same shape as onNickNameClicked, except the chain hands back an Integer code and the
     * callback is onUserInfoLoaded.
     */
    final void onSexChanged(final String sexType) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        DialogHelper.c(this, sexType).c(sex -> this.updateSex(progressDialog, sex)).b((new ErrorHandler(this, progressDialog)).a(lorriren.R.string.streams_toast_didModify).b(lorriren.R.string.streams_toast_didNotModify_title).a(() -> this.onUserInfoLoaded()));
    }

    /**
     * The sex value must be non-null because it is unboxed; the int goes to the model, while the
     * screen maps codes 1 and 2 to their labels.
     */
    final Observable updateSex(ProgressDialog progressDialog, Integer sex) {
        progressDialog.show();
        TintUtils.a(progressDialog);
        return ((MySettingModel)this.sessionModel).a(sex.intValue());
    }

    /**
     * Identical to onUserInfoChanged; the sex chain uses this one.
     */
    final void onUserInfoLoaded() {
        ((MySettingScreen)this.screen).bindUser(this.presenter.getProfile());
    }

    private void loadUserInfo() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14526, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14526, new Class[0], Void.TYPE);
        } else {
            // Only onNext is overridden, so completion and errors are left to SimpleSubscriber2.
            this.presenter.loadProfile().subscribe(new SimpleSubscriber2<UserInfo>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onNext(UserInfo userInfo) {
                    this.showUserInfo(userInfo);
                }

                // Runs once per emitted profile: it binds that profile directly, not through
                // getProfile, and then calls Analytics2.b.
                public void showUserInfo(UserInfo userInfo) {
                    if (PatchProxy.isSupport(new Object[]{userInfo}, this, patchRedirect, false, 14539, new Class[]{UserInfo.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{userInfo}, this, patchRedirect, false, 14539, new Class[]{UserInfo.class}, Void.TYPE);
                    } else {
                        ((MySettingScreen)MySettingActivity.this.screen).bindUser(userInfo);
                        Analytics2.b();
                    }

                }
            });
        }
    }
}
