/*
 * Runs a first-launch setup screen as a small state machine keyed by an integer phase. onCreate
 * builds the presenter and screen, resumes at the phase the presenter reports, and waits for the
 * screen's confirm event. That event saves the sync choice and creates directories before phase 1
 * starts. moveToState stores each phase in the presenter and then starts that phase's work. Init
 * and upgrade progress goes to the screen, and both finish by moving to phase 100, which hands off
 * to the main flow.
 */
package lorriren.activity;

import android.os.Bundle;
import androidx.core.util.Pair;

import lorriren.ui.MvpActivity;
import lorriren.ui.convention.SessionUI;
import lorriren.ui.presenter.InitPresenter;
import lorriren.ui.screen.InitScreen;
import lorriren.util.rx.observable.ExDialogObservable;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import solid.rx.IgnoreErrorSubscriber;

import tc.lorriren.R;

public class InitActivity extends MvpActivity<InitPresenter, InitScreen>
        implements SessionUI {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init);
        // Both fields must be set before the moveToState call below, because moveToState returns
        // without doing anything while either is null.
        presenter = new InitPresenter(this);
        screen = new InitScreen(getWindow().getDecorView());

        // Resumes at whatever phase the presenter reports; for example 50 starts the upgrade at
        // once, without waiting for the confirm event.
        moveToState(presenter.getInitPhase());

        connect(screen.confirmEvent, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

                boolean syncChecked = screen.isSyncChecked();
                // The sync choice is saved before any directory work, so it is stored even when
                // initDir fails.
                presenter.saveSyncConfig(syncChecked);

                screen.startInit();
                // The emitted Integer is not used; any emission moves on to phase 1. If initDir
                // fails, the phase stays at 0 and the user chooses between confirming again and
                // closing the activity.
                presenter.initDir()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new IgnoreErrorSubscriber<Integer>() {
                            @Override
                            public void onNext(Integer integer) {
                                moveToState(1);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Answering retry here recreates the whole activity rather than
                                // calling initDir again, so onCreate runs afresh and asks the
                                // presenter for the phase.
                                ExDialogObservable.retryInit(InitActivity.this)
                                        .subscribe(new IgnoreErrorSubscriber<Boolean>() {
                                            @Override
                                            public void onNext(Boolean aBoolean) {
                                                if (aBoolean) {
                                                    InitActivity.this.recreate();
                                                } else {
                                                    finish();
                                                }
                                            }
                                        });
                            }
                        });
            }
        });

        // A null pair is ignored; otherwise its first (Integer) and second (Long) are passed
        // straight to setMediaSize.
        presenter.countMedia().subscribe(new IgnoreErrorSubscriber<Pair<Integer, Long>>() {
            @Override
            public void onNext(Pair<Integer, Long> integerLongPair) {
                if (integerLongPair != null && screen != null) {
                    screen.setMediaSize(integerLongPair.first, integerLongPair.second);
                }
            }
        });
    }

    // phases: 0 waits for confirmation, 1 init, 50 upgrade, 100 done
    final void moveToState(int phase) {

        if (presenter == null || screen == null) {
            return;
        }

        // The phase is recorded before the switch runs, so an unknown value is stored in the
        // presenter before the exception below is thrown.
        presenter.setInitPhase(phase);

        switch (phase) {
        case 0:
            break;

        case 100:
            presenter.gotoMain();
            break;

        case 1:
            screen.startInit();
            // Only observeOn is applied, so the progress callbacks that touch the screen run on
            // the main thread.
            presenter.init()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new IgnoreErrorSubscriber<Integer>() {
                        @Override
                        public void onNext(Integer progress) {
                            screen.updateInitProgress(progress);
                        }

                        @Override
                        public void onCompleted() {
                            // Completion of the stream, not any particular progress value, is what
                            // leads to phase 100.
                            moveToState(100);
                        }

                        @Override
                        public void onError(Throwable e) {
                            ExDialogObservable.retryInit(InitActivity.this)
                                    .subscribe(new IgnoreErrorSubscriber<Boolean>() {
                                        @Override
                                        public void onNext(Boolean aBoolean) {
                                            if (aBoolean) {
                                                // Retrying re-enters phase 1 in this same activity,
                                                // calling startInit and presenter.init again.
                                                moveToState(1);
                                            } else {
                                                finish();
                                            }
                                        }
                                    });
                        }
                    });
            break;

        case 50:
            screen.startUpgrade();
            presenter.upgrade()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new IgnoreErrorSubscriber<Integer>() {
                        @Override
                        public void onNext(Integer progress) {
                            screen.updateUpgradeProgress(progress);
                        }

                        @Override
                        public void onCompleted() {
                            moveToState(100);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Upgrade errors are not shown to the user; an error proceeds to phase
                            // 100 just as completion does.
                            moveToState(100);
                        }
                    });
            break;

        default:
            // Any phase other than 0, 1, 50 or 100 reaches here, for example a phase of 2.
            throw new IllegalStateException("unknown init phase: " + phase);
        }
    }
}
