/*
 * Shows the list of secret stream entries and reloads it whenever the presenter reports a list or
 * media change, while a debug-stream flag from the presenter toggles a screen setting. Screen
 * events are forwarded: a stream click goes to the presenter, and the modify and set password
 * buttons both open the same password screen under different request codes. onActivityResult turns
 * that screen's result into a toast, and onResume shows the set-password prompt when the presenter
 * asks for it. The presenter and screen are created in onCreate before any wiring, so every
 * handler can rely on both.
 */
package lorriren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import lorriren.ui.MvpGlideActivity;
import lorriren.ui.convention.SessionUI;
import lorriren.ui.presenter.SecretStreamPresenter;
import lorriren.ui.screen.SecretStreamScreen;
import lorriren.model.data.StreamEntry;
import lorriren.util.NavUtils;
import lorriren.util.analytics.AnalyticKit;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import solid.rx.IgnoreErrorSubscriber;

import tc.lorriren.R;

public final class SecretStreamActivity extends MvpGlideActivity<SecretStreamPresenter, SecretStreamScreen>
        implements SessionUI {

    /**
     * Request codes let onActivityResult tell the two password flows apart, since both open the
     * same screen; cancelling either returns RESULT_CANCELED (0), which matches no branch and
     * shows no toast.
     */
    private static final int RC_MODIFY_PASSWORD = 1;
    private static final int RC_SET_PASSWORD = 2;

    @Override
    protected void onResume() {
        super.onResume();
        // The prompt is marked shown before it is displayed, so later resumes skip it unless the
        // presenter reports it is needed again.
        if (this.presenter.needShowSetPasswordDialog()) {
            this.presenter.markSetPasswordDialogShown();
            this.screen.showSetPasswordDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_secret_stream);

        this.presenter = new SecretStreamPresenter(this);
        this.screen = new SecretStreamScreen(this, this.getWindow().getDecorView(), this.getRequestManager());

        // Wiring happens only after presenter and screen exist, and the first load runs last
        // because its result is delivered to the screen.
        this.connect(this.presenter.debugStreamChangeEvent(), this.provideDebugStreamChangeAction());
        this.connect(this.presenter.streamListChangeEvent(), this.provideStreamListChangeAction());
        this.connect(this.presenter.streamMediaChangeEvent(), this.provideStreamMediaChangeAction());
        this.connect(this.screen.clickStreamEvent(), this.provideClickStreamAction());
        this.connect(this.screen.modifyPasswordEvent, this.provideModifyPasswordAction());
        this.connect(this.screen.setPasswordEvent, this.provideSetPasswordAction());

        this.loadStreamList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result code 2 is set by SetPasswordActivity on failure
        if (requestCode == RC_MODIFY_PASSWORD) {
            if (resultCode == Activity.RESULT_OK) {
                solid.util.ToastUtils.show(this, R.string.password_modify_success);
            } else if (resultCode == 2) {
                solid.util.ToastUtils.show(this, R.string.password_modify_fail);
            }
        } else if (requestCode == RC_SET_PASSWORD) {
            if (resultCode == Activity.RESULT_OK) {
                solid.util.ToastUtils.show(this, R.string.password_set_success);
            } else if (resultCode == 2) {
                solid.util.ToastUtils.show(this, R.string.password_set_fail);
            }
        }
    }

    private Action1<? super Long> provideClickStreamAction() {

        return new Action1<Long>() {
            @Override
            public void call(Long id) {
                SecretStreamActivity.this.presenter.gotoStream(id);
            }
        };
    }

    private Action1<? super Boolean> provideDebugStreamChangeAction() {
        return new Action1<Boolean>() {
            @Override
            public void call(Boolean visible) {
                SecretStreamActivity.this.screen.setDebugStream(visible);
            }
        };
    }

    private Action1<? super Void> provideStreamListChangeAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void none) {
                SecretStreamActivity.this.loadStreamList();
            }
        };
    }

    /**
     * The changed id is not used; any media change reloads the whole list.
     */
    private Action1<? super Long> provideStreamMediaChangeAction() {
        return new Action1<Long>() {
            @Override
            public void call(Long id) {
                SecretStreamActivity.this.loadStreamList();
            }
        };
    }

    private Action1<Void> provideModifyPasswordAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void v) {
                // Only the modify flow reports an analytics event; the set flow below does not.
                NavUtils.gotoSetSecretPassword(SecretStreamActivity.this, RC_MODIFY_PASSWORD);
                AnalyticKit.enterSetPassword("SecretStream");
            }
        };
    }

    private Action1<Void> provideSetPasswordAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void v) {
                NavUtils.gotoSetSecretPassword(SecretStreamActivity.this, RC_SET_PASSWORD);
            }
        };
    }

    /**
     * Loads entries on the io scheduler and delivers them on the main thread, where the screen is
     * updated. The returned subscription is not kept, so nothing cancels an earlier load, and
     * overlapping reloads update the screen in whatever order they finish.
     */
    final void loadStreamList() {
        this.presenter.loadStreamEntryList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreErrorSubscriber<List<StreamEntry>>() {
                    @Override
                    public void onNext(List<StreamEntry> streamEntryList) {
                        SecretStreamActivity.this.screen.setStreamList(streamEntryList);
                    }
                });
    }
}
