/*
 * Drives the secret-settings screen. Enabling or changing the password opens the set-password
 * screen with mode 1 or 2. Disabling the password and changing the secret type call the Api on the
 * io scheduler, copy the returned user into AppModel, and report the outcome on the main thread.
 * Outcomes are published through the two public PublishSubjects, so a view must subscribe before
 * it triggers an action or it will miss the emission.
 */
package lorriren.ui.presenter;

import android.app.Activity;
import androidx.core.util.Pair;

import lorriren.App;
import lorriren.model.AppModel;
import lorriren.model.api.Api;
import lorriren.model.api.response.NUserResponse;
import lorriren.util.NavUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class SecretSettingPresenter {

    /**
     * Emits true once the server accepted the cleared password and the profile was updated, and
     * false if either step threw.
     */
    public PublishSubject<Boolean> disablePasswordEvent = PublishSubject.create();
    /**
     * Each emission pairs the requested secret type with whether the update succeeded, so a
     * listener can tell which request an outcome belongs to.
     */
    public PublishSubject<Pair<Integer, Boolean>> changeSecretTypeEvent = PublishSubject.create();

    private final Activity activity;
    final AppModel appModel;
    final Api api;

    public SecretSettingPresenter(Activity activity) {
        this.activity = activity;
        appModel = (AppModel) App.getInstance().getBean("app_model");
        api = (Api) App.getInstance().getBean("api");
    }

    /**
     * Passing true only navigates; the password does not change until the set-password screen does
     * its work.
     */
    public void passwordStateChange(boolean isEnable) {
        if(isEnable) {
            enablePassword();
        } else {
            disablePassword();
        }
    }

    private void enablePassword() {
        NavUtils.gotoSetSecretPassword(activity, 1);
    }

    private void disablePassword() {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // An empty password clears the secret password
                NUserResponse response = api.updateSecretPassword("");
                // The profile is updated only after the server call returns. An exception from
                // either call skips onNext and reaches the error action, which emits false.
                appModel.updateProfileUser(response.data.toUser());
                subscriber.onNext(true);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        disablePasswordEvent.onNext(true);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        disablePasswordEvent.onNext(false);
                    }
                });
    }

    /**
     * Follows the same flow as disablePassword. secretType is final so both callbacks can echo it
     * back in the Pair, for example (3, false) when a request for type 3 failed.
     */
    public void changeSecretType(final int secretType) {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                NUserResponse response = api.updateSecretType(secretType);
                appModel.updateProfileUser(response.data.toUser());
                subscriber.onNext(true);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        changeSecretTypeEvent.onNext(Pair.create(secretType, true));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        changeSecretTypeEvent.onNext(Pair.create(secretType, false));
                    }
                });
    }

    /**
     * Mode 2 reuses the set-password screen that enablePassword opens with mode 1.
     */
    public void changePassword() {
        NavUtils.gotoSetSecretPassword(activity, 2);
    }

    public void forgotPassword() {
        NavUtils.gotoForgotSecretPassword(activity);
    }
}
