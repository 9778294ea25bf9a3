/*
 * Gives the account settings screen the user profile, both as the copy cached in the app model and
 * as an observable that fetches a fresh profile from the API, stores it back into that model and
 * emits it on the load scheduler.
 */
package lorriren.ui.presenter;

import lorriren.App;
import lorriren.model.AppModel;
import lorriren.model.api.Api;
import lorriren.model.data.Profile;

import rx.Observable;
import rx.Subscriber;

import solid.rx.ObservableUtils;

public class AccountSettingPresenter {
    final AppModel appModel;
    final Api api;

    public AccountSettingPresenter() {
        appModel = (AppModel) App.getInstance().getBean("app_model");
        api = (Api) App.getInstance().getBean("api");
    }

    public Profile getProfile(){
        return appModel.getProfile();
    }

    public Observable<Profile> loadProfile(){
        return Observable.create(new Observable.OnSubscribe<Profile>() {
            @Override
            public void call(Subscriber<? super Profile> subscriber) {
                // A cached profile, if present, is emitted first so the screen can show it at
                // once; the fetched profile follows, so subscribers see one or two values before
                // completion.
                Profile profile = appModel.getProfile();
                if(profile != null){
                    subscriber.onNext(profile);
                }
                Profile p = api.getProfile().data.toProfile();
                appModel.setProfile(p);
                subscriber.onNext(p);
                subscriber.onCompleted();
            }
        }).subscribeOn(ObservableUtils.loadScheduler());
    }
}
