/*
 * Sends a new secret password to the server on the io scheduler and stores the returned user in
 * AppModel. It reports true or false through passwordSetResult, which views read via
 * passwordResultEvent. Because the subject is a PublishSubject, a view that subscribes after the
 * call finishes does not see the result.
 */
package lorriren.ui.presenter;

import lorriren.App;
import lorriren.model.AppModel;
import lorriren.model.api.Api;
import lorriren.model.api.response.NUserResponse;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class SetPasswordPresenter {

    PublishSubject<Boolean> passwordSetResult = PublishSubject.create();

    AppModel appModel;
    Api api;

    public SetPasswordPresenter() {
        appModel = (AppModel) App.getInstance().getBean("app_model");
        api = (Api) App.getInstance().getBean("api");
    }

    public void updateSecretPassword(final String password) {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // An exception from the request or from the profile update skips onNext and
                // reaches the error action, which emits false.
                NUserResponse response = api.updateSecretPassword(password);
                appModel.updateProfileUser(response.data.toUser());
                subscriber.onNext(true);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        passwordSetResult.onNext(true);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        passwordSetResult.onNext(false);
                    }
                });
    }

    public Observable<Boolean> passwordResultEvent() {
        return passwordSetResult.observeOn(AndroidSchedulers.mainThread());
    }
}
